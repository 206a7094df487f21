/*
 * Decodes a byte array of MP4 WebVTT boxes into an Mp4WebvttSubtitle holding one cue per vttc box.
 * j points the shared buffer at the given bytes, then walks the top-level boxes, each led by 8
 * header bytes giving its size and type. Inside a vttc box it reads child boxes, turning sttg
 * payloads into cue settings and payl payloads into cue text through WebvttCueParser. Boxes of any
 * other type add no cue. A header with fewer than 8 bytes left raises c9.h_2.
 */
package app.subtitle.mp4;

import java.util.ArrayList;
import java.util.Collections;

import p9.g0_2;
import p9.w_2;

public final class Mp4WebvttDecoder extends c9.e {

    // Box type codes
    private static final int TYPE_vttc = 1987343459;
    private static final int TYPE_sttg = 1937011815;
    private static final int TYPE_payl = 1885436268;

    public final w_2 buffer;

    public Mp4WebvttDecoder() {
        super("Mp4WebvttDecoder");
        buffer = new w_2();
    }

    @Override
    public c9.f_2 j(byte[] bytes, int length, boolean reset) throws c9.h_2 {
        buffer.a = bytes;
        buffer.c = length;
        buffer.b = 0;
        ArrayList<c9.a_2> resultingCueList = new ArrayList<>();
        while (buffer.a() > 0) {
            if (buffer.a() < 8) {
                throw new c9.h_2("Incomplete Mp4Webvtt Top Level box header found.");
            }
            int boxSize = buffer.f();
            int boxType = buffer.f();
            if (boxType == TYPE_vttc) {
                c9.a_2.b_2 cueBuilder = null;
                CharSequence cueText = null;
                // boxSize counts its own 8 header bytes, so the children fill boxSize - 8.
                // Example: boxSize 30 leaves 22; a child of size 14 carries a 6-byte payload and
                // leaves 22 - 8 - 6 = 8, and a child of size 8 then leaves 0, which ends the loop.
                int remainingCueBoxBytes = boxSize - 8;
                // This is the same object as buffer, so reading the children also moves the
                // top-level walk past this vttc box.
                w_2 vttCueBuffer = buffer;
                while (remainingCueBoxBytes > 0) {
                    if (remainingCueBoxBytes < 8) {
                        throw new c9.h_2("Incomplete vtt cue box header found.");
                    }
                    int boxSize2 = vttCueBuffer.f();
                    int boxType2 = vttCueBuffer.f();
                    int payloadLength = boxSize2 - 8;
                    String boxPayload = g0_2.p(vttCueBuffer.a, vttCueBuffer.b, payloadLength);
                    vttCueBuffer.G(payloadLength);
                    remainingCueBoxBytes = (remainingCueBoxBytes - 8) - payloadLength;
                    // A later sttg or payl child in the same vttc replaces the value taken from an
                    // earlier one.
                    if (boxType2 == TYPE_sttg) {
                        WebvttCueParser.CueInfoBuilder cueInfo = new WebvttCueParser.CueInfoBuilder();
                        WebvttCueParser.parseCueSettingsList(boxPayload, cueInfo);
                        cueBuilder = cueInfo.toCueBuilder();
                    } else if (boxType2 == TYPE_payl) {
                        cueText = WebvttCueParser.parseCueText(null, boxPayload.trim(), Collections.emptyList());
                    }
                }
                // A vttc with no payl child still yields a cue, with empty text.
                if (cueText == null) {
                    cueText = "";
                }
                // With no sttg child, a fresh CueInfoBuilder supplies the default settings for the
                // text.
                if (cueBuilder != null) {
                    cueBuilder.a = cueText;
                    resultingCueList.add(cueBuilder.a());
                } else {
                    WebvttCueParser.CueInfoBuilder cueInfo = new WebvttCueParser.CueInfoBuilder();
                    cueInfo.text = cueText;
                    resultingCueList.add(cueInfo.toCueBuilder().a());
                }
            } else {
                buffer.G(boxSize - 8);
            }
        }
        return new Mp4WebvttSubtitle(resultingCueList);
    }
}
