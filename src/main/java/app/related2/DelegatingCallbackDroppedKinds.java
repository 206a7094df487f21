/*
 * Routes two stored values, chosen by a kind number, to one call each: every method casts first
 * and second to the types its branch expects and forwards them, with the argument it receives, to
 * a helper or library method. The kind is read in apply, accept and invoke, while a and g use
 * fixed casts whatever the kind. The longest branch, apply kind 1, queries the events table for
 * one context, then the event_metadata table for those events, and rebuilds each event that has
 * metadata rows.
 */
package app.related2;

// Kinds of DelegatingCallback that reach only library internals no program caller selects (GUIDE item 4); kept verbatim, out of the build.

import android.database.sqlite.SQLiteDatabase;
import app.entrydetail.CallbackHandler;

import java.util.List;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.collect.r_2;
import com.google.common.collect.u_2;
import com.smaato.sdk.core.Task;
import com.smaato.sdk.core.ad.AdPresenterBuilder;
import com.smaato.sdk.core.flow.Action1;
import com.smaato.sdk.video.fi.CheckedFunction;
import com.smaato.sdk.video.fi.CheckedFunctionUtils;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.network.VastParsingConsumerFactory;
import com.smaato.sdk.video.vast.build.VastResult;
import com.smaato.sdk.video.vast.build.VastTreeBuilder;
import com.smaato.sdk.video.vast.model.Creative;
import com.smaato.sdk.video.vast.model.InLine;
import com.smaato.sdk.video.vast.model.Linear;
import com.smaato.sdk.video.vast.model.VideoClicks;
import com.smaato.sdk.video.vast.parser.CreativeParser;
import com.smaato.sdk.video.vast.parser.InLineParser;
import com.smaato.sdk.video.vast.parser.LinearParser;
import com.smaato.sdk.video.vast.parser.ParseResult;
import com.smaato.sdk.video.vast.parser.VideoClicksParser;

import h7.m_2;
import h7.q;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Set;

import o7.n_2;

import p9.p_2;

import pb.z;

import s7.a1_2;
import s7.c0_2;
import s7.c1_2;

import s8.m0_2;

final class DelegatingCallbackDroppedKinds {
    /**
     * Selects the branch in apply, accept and invoke; a kind that no case names falls to that
     * method's default branch.
     */
    public final int kind;
    /**
     * First stored value, whose type depends on the kind, such as the store in apply kind 1 or the
     * TaskCompletionSource in g.
     */
    public final Object first;
    /**
     * Second stored value, cast alongside first, such as the transport context in apply kind 1 or
     * the report passed to trySetResult in g.
     */
    public final Object second;

    /**
     * Builds one m9.d_2.g_2 per index from 0 to group.a - 1, pairing supports at that index with
     * the stored parameters and string; supports must hold at least group.a values or the loop
     * throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public List a(int index, m0_2 group, int[] supports) {
        m9.d_2.d_3 parameters = (m9.d_2.d_3) this.first;
        String value = (String) this.second;
        com.google.common.collect.m0_2<Integer> ordering = m9.d_2.f;
        com.google.common.collect.a_2 iterator = u_2.b;
        r_2.b(4, "initialCapacity");
        Object[] items = new Object[4];
        int i = 0;
        int size = 0;
        while (i < group.a) {
            m9.d_2.g_2 info = new m9.d_2.g_2(index, group, i, parameters, supports[i], value);
            int newSize = size + 1;
            // The array starts with four slots and grows only when the next item does not fit:
            // with group.a = 6, items 0 to 3 fill it and the fifth passes (4, 5) to s_2.b_2.b for
            // the new length.
            if (items.length < newSize) {
                items = Arrays.copyOf(items, com.google.common.collect.s_2.b_2.b(items.length, newSize));
            }
            items[size] = info;
            i++;
            size = newSize;
        }
        // The count goes along with the array because after growth the array can have more slots
        // than items.
        return u_2.j(items, size);
    }

    @Override
    public Object apply(Object obj) {
        // Kind 1 reads from the SQLiteDatabase it is given; every other kind treats the input as
        // the argument for the two stored functions.
        switch (this.kind) {
            case 1:
                // Loads the events of a transport context and attaches their metadata
                n_2 store = (n_2) this.first;
                q transportContext = (q) this.second;
                SQLiteDatabase database = (SQLiteDatabase) obj;
                e7.b_2 encoding = n_2.f;
                ArrayList<o7.i_2> arrayList = new ArrayList();
                Long contextId = store.v(database, transportContext);
                // With no context id the events query is skipped, so the list stays empty.
                if (contextId != null) {
                    n_2.y(database.query("events", new String[]{"_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload", "code", "inline"}, "context_id = ?", new String[]{contextId.toString()}, null, null, null, String.valueOf(store.d.c())), new m7.b_2(store, arrayList, transportContext, 2));
                }
                HashMap hashMap = new HashMap();
                // The ids go inline into the metadata query: events with ids 3 and 7 give event_id
                // IN (3,7), the check below placing a comma only between ids.
                StringBuilder sql = new StringBuilder("event_id IN (");
                for (int i = 0; i < arrayList.size(); i++) {
                    sql.append(((o7.i_2) arrayList.get(i)).b());
                    if (i < arrayList.size() - 1) {
                        sql.append(',');
                    }
                }
                sql.append(')');
                n_2.y(database.query("event_metadata", new String[]{"event_id", "name", "value"}, sql.toString(), null, null, null, null), new CallbackHandler(hashMap, 13));
                // A ListIterator lets each event be replaced in place with set, so the list keeps
                // its order and size while it is walked.
                ListIterator<o7.i_2> listIterator = arrayList.listIterator();
                while (listIterator.hasNext()) {
                    o7.i_2 event = listIterator.next();
                    // Events with no entry in hashMap keep their object; the others get a copy
                    // whose builder gained the a and b of each item in the Set stored under the
                    // event id.
                    if (hashMap.containsKey(event.b())) {
                        m_2.a_2 builder = event.a().j();
                        Iterator it = ((Set) hashMap.get(event.b())).iterator();
                        while (it.hasNext()) {
                            n_2.c_2 metadata = (n_2.c_2) it.next();
                            builder.a(metadata.a, metadata.b);
                        }
                        listIterator.set(new o7.b_2(event.b(), event.c(), builder.b()));
                    }
                }
                return arrayList;
            default:
                // Any other kind passes both stored functions and the input to
                // CheckedFunctionUtils.b.
                return CheckedFunctionUtils.b((CheckedFunction) this.first, (CheckedFunction) this.second, obj);
        }
    }

    @Override
    public void accept(Object obj) {
        Task.Listener listener;
        // Each branch forwards first, second and the incoming value to one static method; kinds 12
        // to 16 are named, and any other kind goes to VideoClicksParser.c.
        switch (this.kind) {
            case 12:
                listener = (Task.Listener) this.first;
                VastParsingConsumerFactory.b(listener, (Task) this.second, (ParseResult) obj);
                break;
            case 13:
                VastTreeBuilder.a((Set) this.first, (NonNullConsumer) this.second, (VastResult) obj);
                break;
            case 14:
                CreativeParser.d((Creative.Builder) this.first, (List) this.second, (ParseResult) obj);
                break;
            case 15:
                InLineParser.l((InLine.Builder) this.first, (List) this.second, (ParseResult) obj);
                break;
            case 16:
                LinearParser.f((Linear.Builder) this.first, (List) this.second, (ParseResult) obj);
                break;
            default:
                VideoClicksParser.c((VideoClicks.Builder) this.first, (List) this.second, (ParseResult) obj);
                break;
        }
    }

    /**
     * Completes the stored TaskCompletionSource with the exception when one is given, else with
     * the stored report; the try variants leave a task that is already complete unchanged instead
     * of throwing.
     */
    @Override
    public void g(Exception exc) {
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.first;
        z report = (z) this.second;
        sb.a_2 transform = vb.a_2.b;
        if (exc != null) {
            taskCompletionSource.trySetException(exc);
            return;
        }
        taskCompletionSource.trySetResult(report);
    }

    @Override
    public void invoke(Object obj) {
        Exception exc;
        // Kinds 3 to 7 call one method on the incoming listener with the stored event and a second
        // value; kind 2 passes info.h rather than the stored info itself.
        switch (this.kind) {
            case 2: {
                a1_2 info = (a1_2) this.first;
                m9.i_2 selections = (m9.i_2) this.second;
                c1_2.d_2 listener = (c1_2.d_2) obj;
                int flag = c0_2.n0;
                listener.K(info.h, selections);
                break;
            }
            case 3: {
                t7.b_2.a_2 event = (t7.b_2.a_2) this.first;
                s7.m_2 value = (s7.m_2) this.second;
                ((t7.b_2) obj).Z(event, value);
                break;
            }
            case 4: {
                t7.b_2.a_2 event = (t7.b_2.a_2) this.first;
                List list = (List) this.second;
                ((t7.b_2) obj).b0(event, list);
                break;
            }
            case 5: {
                t7.b_2.a_2 event = (t7.b_2.a_2) this.first;
                v7.e data = (v7.e) this.second;
                t7.b_2 listener = (t7.b_2) obj;
                // Kind 5 makes two calls in this order: q0 with the data, then B with the same
                // event, the constant 2 and the data.
                listener.q0(event, data);
                listener.B(event, 2, data);
                break;
            }
            case 6: {
                t7.b_2.a_2 event = (t7.b_2.a_2) this.first;
                exc = (Exception) this.second;
                ((t7.b_2) obj).Y(event, exc);
                break;
            }
            case 7: {
                t7.b_2.a_2 event = (t7.b_2.a_2) this.first;
                s8.r_2 data = (s8.r_2) this.second;
                ((t7.b_2) obj).T(event, data);
                break;
            }
            // Any kind outside 2 to 7 hands first, second and the input, cast to Throwable, to
            // c_2.i.
            default:
                com.smaato.sdk.richmedia.ad.c_2.i((com.smaato.sdk.richmedia.ad.c_2) this.first, (AdPresenterBuilder.Listener) this.second, (Throwable) obj);
                break;
        }
    }
}
