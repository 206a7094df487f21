package app.repository;

// Kinds of StartupTask that reach only library internals no program caller selects (GUIDE item 4); kept verbatim, out of the build.

import com.smaato.sdk.openmeasurement.OMViewabilityPlugin;

/**
 * Type 0 clears stored module versions and resets the database. Any other value passes the context
 * to OMViewabilityPlugin.e.
 */
final class StartupTaskDroppedKinds {

    public final void run() {
        switch (this.taskType) {
            default:
                OMViewabilityPlugin.e(this.context);
        }
    }
}
