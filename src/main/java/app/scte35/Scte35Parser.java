/*
 * Decodes one SCTE-35 splice info section into ExoPlayer Metadata holding at most one splice
 * command. g first reads header fields (PTS adjustment, command length, command type) with the
 * bit-level reader, then moves the byte-level reader to the command body and branches on the type.
 * The timestamp adjuster persists between calls and is used by the insert and time-signal
 * branches, so it must exist before any branch runs. Command types other than 0, 4, 5, 6 and 255
 * produce an empty Metadata.
 */
package app.scte35;

import android.support.v4.media.b_2;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.scte35.PrivateCommand;
import com.google.android.exoplayer2.metadata.scte35.SpliceCommand;
import com.google.android.exoplayer2.metadata.scte35.SpliceInsertCommand;
import com.google.android.exoplayer2.metadata.scte35.SpliceNullCommand;
import com.google.android.exoplayer2.metadata.scte35.SpliceScheduleCommand;
import com.google.android.exoplayer2.metadata.scte35.TimeSignalCommand;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.player.metadata.c_2;

import p9.d0_2;
import p9.v_2;
import p9.w_2;

public final class Scte35Parser extends b_2 {

    /**
     * Both readers are pointed at the same section bytes on every call: bitArray handles the
     * bit-packed header and payload handles the command body.
     */
    public final w_2 payload;
    public final v_2 bitArray;

    /**
     * Null until the first call, then reused for later sections as long as the check in g keeps
     * matching.
     */
    public d0_2 timestampAdjuster;

    public Scte35Parser() {
        payload = new w_2();
        bitArray = new v_2();
    }

    @Override
    public Metadata g(c_2 inputBuffer, ByteBuffer buffer) {
        SpliceCommand command = null;

        // A new adjuster is built on the first section and again whenever the input buffer's i
        // field differs from what the current adjuster's d() returns; otherwise the existing one
        // is kept.
        if (timestampAdjuster == null || inputBuffer.i != timestampAdjuster.d()) {
            timestampAdjuster = new d0_2(inputBuffer.e);
            timestampAdjuster.a(inputBuffer.e - inputBuffer.i);
        }

        // array() and limit() are used directly, so the buffer needs an accessible backing array
        // with the section starting at index 0; position and arrayOffset are not taken into
        // account.
        byte[] sectionData = buffer.array();
        int sectionSize = buffer.limit();
        payload.D(sectionData, sectionSize);
        bitArray.m(sectionData, sectionSize);
        bitArray.p(39); // skip to pts_adjustment
        // The cast to long must come before the shift, because an int shifted by 32 is left
        // unchanged in Java; the single top bit joined to the next 32 gives a 33-bit value.
        long ptsAdjustment = (long) bitArray.i(1) << 32 | bitArray.i(32);
        bitArray.p(20); // skip to splice_command_length
        // The command length is used only by the private-command branch below.
        int spliceCommandLength = bitArray.i(12);
        int spliceCommandType = bitArray.i(8);

        // The header fields read by the bit reader span 39 + 33 + 20 + 12 + 8 = 112 bits, which is
        // 14 bytes, so the command body starts at byte 14.
        payload.G(14); // skip to the splice command
        // A null command carries no body, so nothing more is read.
        if (spliceCommandType == 0) {
            command = new SpliceNullCommand();
        } else if (spliceCommandType == 4) {
            int eventCount = payload.u();
            ArrayList<SpliceScheduleCommand.c_2> events = new ArrayList<>(eventCount);
            for (int i = 0; i < eventCount; i++) {
                long eventId = payload.v();
                boolean eventCancelIndicator = (payload.u() & 0x80) != 0;
                // Stays empty when the event is program-wide, since components are read only when
                // programSpliceFlag is clear.
                ArrayList<SpliceScheduleCommand.b_2> componentSplices = new ArrayList<>();
                boolean autoReturn;
                long breakDurationUs;
                int uniqueProgramId;
                boolean outOfNetworkIndicator;
                boolean programSpliceFlag;
                long utcSpliceTime;
                int availNum;
                int availsExpected;
                // A cancelled event carries no further fields, so every remaining value falls back
                // to false, zero or the unset marker.
                if (!eventCancelIndicator) {
                    int flags = payload.u();
                    outOfNetworkIndicator = (flags & 0x80) != 0;
                    programSpliceFlag = (flags & 0x40) != 0;
                    boolean durationFlag = (flags & 0x20) != 0;
                    // -9223372036854775807L (Long.MIN_VALUE + 1) is the marker this parser stores
                    // whenever a time or duration is absent.
                    utcSpliceTime = programSpliceFlag ? payload.v() : -9223372036854775807L;
                    if (!programSpliceFlag) {
                        int componentCount = payload.u();
                        componentSplices = new ArrayList<>(componentCount);
                        for (int j = 0; j < componentCount; j++) {
                            int componentTag = payload.u();
                            long componentUtcSpliceTime = payload.v();
                            componentSplices.add(new SpliceScheduleCommand.b_2(componentTag, componentUtcSpliceTime, null));
                        }
                    }
                    // Bit 0 of this byte is the 33rd bit of the duration in 90 kHz ticks;
                    // multiplying before dividing keeps precision, for example 2,700,000 ticks *
                    // 1000 / 90 = 30,000,000 µs (30 s), and a 33-bit value times 1000 still fits
                    // in a long.
                    if (durationFlag) {
                        long firstByte = payload.u();
                        autoReturn = (firstByte & 0x80L) != 0L;
                        // 90 kHz ticks to microseconds
                        breakDurationUs = ((firstByte & 1L) << 32 | payload.v()) * 1000L / 90L;
                    } else {
                        autoReturn = false;
                        breakDurationUs = -9223372036854775807L;
                    }
                    uniqueProgramId = payload.z();
                    availNum = payload.u();
                    availsExpected = payload.u();
                } else {
                    outOfNetworkIndicator = false;
                    programSpliceFlag = false;
                    utcSpliceTime = -9223372036854775807L;
                    autoReturn = false;
                    breakDurationUs = -9223372036854775807L;
                    uniqueProgramId = 0;
                    availNum = 0;
                    availsExpected = 0;
                }
                events.add(new SpliceScheduleCommand.c_2(eventId, eventCancelIndicator, outOfNetworkIndicator,
                        programSpliceFlag, componentSplices, utcSpliceTime, autoReturn, breakDurationUs,
                        uniqueProgramId, availNum, availsExpected));
            }
            command = new SpliceScheduleCommand(events);
        } else if (spliceCommandType == 5) {
            // Insert command: the same layout as a schedule event, but its times are PTS values
            // adjusted by ptsAdjustment rather than UTC times.
            long spliceEventId = payload.v();
            boolean spliceEventCancelIndicator = (payload.u() & 0x80) != 0;
            List<SpliceInsertCommand.b_2> componentSpliceList = Collections.emptyList();
            boolean outOfNetworkIndicator;
            boolean programSpliceFlag;
            boolean spliceImmediateFlag;
            long programSplicePts;
            boolean autoReturn;
            long breakDurationUs;
            int uniqueProgramId;
            int availNum;
            int availsExpected;
            if (!spliceEventCancelIndicator) {
                int flags = payload.u();
                outOfNetworkIndicator = (flags & 0x80) != 0;
                programSpliceFlag = (flags & 0x40) != 0;
                boolean durationFlag = (flags & 0x20) != 0;
                spliceImmediateFlag = (flags & 0x10) != 0;
                // A program-level PTS is present only for a program-wide splice that is not
                // immediate; every other case gets the unset marker.
                programSplicePts = programSpliceFlag && !spliceImmediateFlag
                        ? TimeSignalCommand.a(payload, ptsAdjustment) : -9223372036854775807L;
                if (!programSpliceFlag) {
                    int componentCount = payload.u();
                    ArrayList<SpliceInsertCommand.b_2> components = new ArrayList<>(componentCount);
                    for (int i = 0; i < componentCount; i++) {
                        int componentTag = payload.u();
                        long componentSplicePts;
                        // An immediate splice carries no per-component time, so the component gets
                        // the unset marker.
                        if (!spliceImmediateFlag) {
                            componentSplicePts = TimeSignalCommand.a(payload, ptsAdjustment);
                        } else {
                            componentSplicePts = -9223372036854775807L;
                        }
                        components.add(new SpliceInsertCommand.b_2(componentTag, componentSplicePts,
                                timestampAdjuster.b(componentSplicePts), null));
                    }
                    componentSpliceList = components;
                }
                // Same duration encoding as in the schedule branch: a 33-bit tick count converted
                // to microseconds.
                if (durationFlag) {
                    long firstByte = payload.u();
                    autoReturn = (firstByte & 0x80L) != 0L;
                    // 90 kHz ticks to microseconds
                    breakDurationUs = ((firstByte & 1L) << 32 | payload.v()) * 1000L / 90L;
                } else {
                    autoReturn = false;
                    breakDurationUs = -9223372036854775807L;
                }
                uniqueProgramId = payload.z();
                availNum = payload.u();
                availsExpected = payload.u();
            } else {
                programSplicePts = -9223372036854775807L;
                outOfNetworkIndicator = false;
                programSpliceFlag = false;
                spliceImmediateFlag = false;
                autoReturn = false;
                breakDurationUs = -9223372036854775807L;
                uniqueProgramId = 0;
                availNum = 0;
                availsExpected = 0;
            }
            command = new SpliceInsertCommand(spliceEventId, spliceEventCancelIndicator, outOfNetworkIndicator,
                    programSpliceFlag, spliceImmediateFlag, programSplicePts, timestampAdjuster.b(programSplicePts),
                    componentSpliceList, autoReturn, breakDurationUs, uniqueProgramId, availNum, availsExpected);
        } else if (spliceCommandType == 6) {
            // Time signal: one adjusted PTS, converted to a playback position through the
            // timestamp adjuster.
            long ptsTime = TimeSignalCommand.a(payload, ptsAdjustment);
            long playbackPositionUs = timestampAdjuster.b(ptsTime);
            command = new TimeSignalCommand(ptsTime, playbackPositionUs);
        } else if (spliceCommandType == 255) {
            // Private command: a 4-byte identifier followed by opaque bytes.
            long identifier = payload.v();
            // The command length includes the identifier, so it is removed first; a length of 10
            // leaves 6 private bytes.
            spliceCommandLength -= 4;
            byte[] privateBytes = new byte[spliceCommandLength];
            System.arraycopy(payload.a, payload.b, privateBytes, 0, spliceCommandLength);
            // The copy bypasses the reader's own methods, so b is moved forward by the same count
            // to stay in step with the bytes taken.
            payload.b += spliceCommandLength;
            command = new PrivateCommand(identifier, privateBytes, ptsAdjustment);
        }

        // A type matched by no branch leaves command null and returns an empty Metadata rather
        // than failing.
        return command == null ? new Metadata() : new Metadata(command);
    }

}
