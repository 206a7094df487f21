// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which can't be had
// here: the base activity of a screen that holds a YouTubePlayerView.
package com.google.android.youtube.player;

import android.app.Activity;

/** An activity that hosts YouTubePlayerViews. */
public class YouTubeBaseActivity extends Activity {
}
