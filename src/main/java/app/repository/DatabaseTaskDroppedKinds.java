package app.repository;

// Kinds of DatabaseTask that reach only library internals no program caller selects (GUIDE item 4); kept verbatim, out of the build.

import com.smaato.sdk.core.ub.UbId;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.nativead.NativeAdRequest;
import com.smaato.sdk.nativead.repository.NativeAdRepository;

final class DatabaseTaskDroppedKinds {

    public final void run() {
        switch (this.taskType) {
            // Every other type forwards the five fields in order to NativeAdRepository.j.
            // Mismatched types throw ClassCastException.
            default:
                NativeAdRepository.j((NativeAdRepository) this.first, (NativeAdRequest) this.second, (UbId) this.third, (Consumer) this.fourth, (Consumer) this.fifth);
        }
    }
}
