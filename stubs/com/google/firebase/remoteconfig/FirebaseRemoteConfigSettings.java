// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig), which can't be had here: the
// fetch settings.
package com.google.firebase.remoteconfig;

/** Settings of the remote config: the minimum interval between fetches. */
public class FirebaseRemoteConfigSettings {
    private final long minimumFetchIntervalInSeconds;

    private FirebaseRemoteConfigSettings(Builder builder) {
        this.minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds;
    }

    /** Builds the settings; the interval defaults to 12 hours, as in the SDK. */
    public static class Builder {
        private long minimumFetchIntervalInSeconds = 43200L;

        /** A negative interval is refused, as in the SDK. */
        public Builder setMinimumFetchIntervalInSeconds(long duration) {
            if (duration < 0) {
                throw new IllegalArgumentException("Minimum interval between fetches has to be a non-negative number. "
                        + duration + " is an invalid argument");
            }
            this.minimumFetchIntervalInSeconds = duration;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
