package app.entrydetail;

// Kinds of FragmentResultHandler that reach only library internals no program caller selects (GUIDE item 4); kept verbatim, out of the build.
// (The position mapping through the ad adapter of an unknown library, k3.g_2, that the list no longer has.)

final class FragmentResultHandlerDroppedKinds {
    void dropped() {
            try {
                k3.g_2 adAdapter = fragment.adAdapter;
                if (adAdapter != null) {
                    // The stored index is passed through adAdapter.f.f with adAdapter.x(). If this
                    // throws, the raw stored index is kept.
                    lastSeenIndex = adAdapter.f.f(lastSeenIndex, adAdapter.x());
                }
            } catch (Exception ignored) {
            }
            try {
                k3.g_2 adAdapter = fragment.adAdapter;
                if (adAdapter != null) {
                    lastSeenIndex = adAdapter.f.f(lastSeenIndex, adAdapter.x());
                }
            } catch (Exception ignored) {
            }
    }
}
