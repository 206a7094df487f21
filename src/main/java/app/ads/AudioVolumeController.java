/*
 * Raises or lowers the music stream volume by one step through a lazily created AudioManager that
 * all callers share, showing the system volume panel only on request.
 */
package app.ads;

import android.content.Context;
import android.media.AudioManager;

public class AudioVolumeController {

    public static AudioManager audioManager;

    public static final Object lock = new Object();

    public static void adjustVolume(Context context, boolean isPlus, boolean isShowUi) {
        AudioManager audioManager = getAudioManager(context);
        int direction = isPlus ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER;

        int flags = 0;
        if (isShowUi) {
            flags |= AudioManager.FLAG_SHOW_UI;
        }
        // Always added, so the adjustment plays no feedback sound or vibration.
        flags |= AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE;
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, flags);
    }

    private static AudioManager getAudioManager(Context context) {
        synchronized (lock) {
            if (audioManager == null) {
                // Cached from the first context passed in; later calls reuse it whatever context
                // they give.
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
            return audioManager;
        }
    }
}
