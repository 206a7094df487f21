// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which can't be had
// here: the player interface. No player is ever created, as initialisation always fails with
// SERVICE_MISSING (the YouTube app isn't on the device).
package com.google.android.youtube.player;

/** A YouTube player, as the app drives it. */
public interface YouTubePlayer {
    void loadVideo(String videoId, int timeMillis);

    boolean isPlaying();

    void pause();

    void release();

    void setFullscreen(boolean fullscreen);

    void setFullscreenControlFlags(int controlFlags);

    void setPlayerStyle(PlayerStyle style);

    /** Looks of the player's controls. */
    enum PlayerStyle {
        DEFAULT,
        MINIMAL,
        CHROMELESS
    }

    /** What a player is initialised from (a YouTubePlayerView). */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    /** Hears whether the player could be initialised. */
    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }
}
