/*
 * Gathers callback bodies of ActionDispatcher, picked by kind and by which interface method is
 * called. accept passes a parse result, with a builder from x and a list from y, to a VAST
 * parser's static helper. execute hands an iterable to the object in x, go passes a redirect step
 * to NetworkActions, and invoke calls one method on the listener it receives. x and y are cast to
 * whatever the kind and method expect, so a wrong pairing throws ClassCastException, and kinds not
 * named in a switch fall to its default branch.
 */
package app.muv;

// Kinds of ActionDispatcher that reach only library internals no program caller selects (GUIDE item 4); kept verbatim, out of the build.

import com.smaato.sdk.core.network.execution.NetworkActions;
import com.smaato.sdk.core.network.execution.RedirectConnection;
import com.smaato.sdk.core.network.execution.TaskStepResult;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.fi.NonNullConsumerUtils;
import com.smaato.sdk.video.vast.model.Ad;
import com.smaato.sdk.video.vast.model.Companion;
import com.smaato.sdk.video.vast.model.Creative;
import com.smaato.sdk.video.vast.model.Icon;
import com.smaato.sdk.video.vast.model.InLine;
import com.smaato.sdk.video.vast.model.Linear;
import com.smaato.sdk.video.vast.model.Wrapper;
import com.smaato.sdk.video.vast.parser.AdParser;
import com.smaato.sdk.video.vast.parser.CompanionParser;
import com.smaato.sdk.video.vast.parser.CreativeParser;
import com.smaato.sdk.video.vast.parser.IconParser;
import com.smaato.sdk.video.vast.parser.InLineParser;
import com.smaato.sdk.video.vast.parser.LinearParser;
import com.smaato.sdk.video.vast.parser.ParseResult;
import com.smaato.sdk.video.vast.parser.WrapperParser;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import p9.p_2;

import s7.b1_2;
import s7.r1_2;


final class ActionDispatcherDroppedKinds {
    /**
     * kind only matters in accept and invoke; execute and go ignore it.
     */
    public final int kind;
    public final Object x;
    public final Object y;

    @Override // com.smaato.sdk.video.fi.NonNullConsumer
    public final void accept(Object obj) {
        // Kinds 7 to 13 each pick a parser; any other kind, such as 0 or 5, goes to WrapperParser,
        // so the builder in x must match the kind.
        switch (this.kind) {
            case 7:
                // Kind 7 is the only accept branch that does not cast obj to ParseResult; both
                // consumers and the raw value go to one static helper.
                NonNullConsumerUtils.a((NonNullConsumer) this.x, (NonNullConsumer) this.y, obj);
                return;
            case 8:
                AdParser.d((Ad.Builder) this.x, (List) this.y, (ParseResult) obj);
                return;
            case 9:
                CompanionParser.c((Companion.Builder) this.x, (List) this.y, (ParseResult) obj);
                return;
            case 10:
                CreativeParser.b((Creative.Builder) this.x, (List) this.y, (ParseResult) obj);
                return;
            case 11:
                IconParser.g((Icon.Builder) this.x, (List) this.y, (ParseResult) obj);
                return;
            case 12:
                InLineParser.f((InLine.Builder) this.x, (List) this.y, (ParseResult) obj);
                return;
            case 13:
                LinearParser.g((Linear.Builder) this.x, (List) this.y, (ParseResult) obj);
                return;
            default:
                WrapperParser.a((Wrapper.Builder) this.x, (List) this.y, (ParseResult) obj);
                return;
        }
    }


    @Override // p7.b_2.a_2
    public final Object execute() {
        n7.i_2 source = (n7.i_2) this.x;
        Iterable iterable = (Iterable) this.y;
        // The iterable from y goes to source.c as it is.
        source.c.I(iterable);
        // Always returns null, so callers get no value from this step.
        return null;
    }

    @Override // com.smaato.sdk.core.network.execution.RedirectConnection
    public final TaskStepResult go(String str, int i) {
        // Both arguments are passed on unchanged, and the step result returned is the one
        // NetworkActions gives.
        return NetworkActions.g((AtomicReference) this.x, (RedirectConnection) this.y, str, i);
    }

    @Override // p9.p_2.a_2
    public final void invoke(Object obj) {
        // Each invoke kind treats obj as the listener and passes x as the first argument; only the
        // default branch treats y as an Exception.
        switch (this.kind) {
            case 2:
                ((t7.b_2) obj).x((t7.b_2.a_2) this.x, (r1_2) this.y);
                return;
            case 3:
                t7.b_2.a_2 source = (t7.b_2.a_2) this.x;
                v7.e payload = (v7.e) this.y;
                t7.b_2 target = (t7.b_2) obj;
                // Kind 3 makes two calls on the same listener with the same source and payload: U
                // first, then B with the constant 1 between them.
                target.U(source, payload);
                target.B(source, 1, payload);
                return;
            case 4:
                ((t7.b_2) obj).h0((t7.b_2.a_2) this.x, (b1_2) this.y);
                return;
            default:
                ((t7.b_2) obj).M((t7.b_2.a_2) this.x, (Exception) this.y);
                return;
        }
    }
}
