package app.listener;

// Kinds of DelayedTask that reach only library internals no program caller selects (GUIDE item 4); kept verbatim, out of the build.

import android.media.AudioManager;
import android.util.Log;

final class DelayedTaskDroppedKinds {
    void dropped() {
        switch (kind) {
			default:
				s7.c_2.a_2 audioFocusListener;
				audioFocusListener = (s7.c_2.a_2) target;
				int focusChange = this.entryId;
				s7.c_2 audioFocusManager = audioFocusListener.this$0;
				Objects.requireNonNull(audioFocusManager);
				// GAIN calls d(1) then b(1). A permanent LOSS calls b(-1) then a(), and no later
				// gain is handled specially here.
				switch (focusChange) {
					case AudioManager.AUDIOFOCUS_GAIN:
						audioFocusManager.d(1);
						audioFocusManager.b(1);
						break;
					case AudioManager.AUDIOFOCUS_LOSS:
						audioFocusManager.b(-1);
						audioFocusManager.a();
						break;
					case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
					case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
						// A ducking loss is handled like a transient loss only when the attributes' type is 1
						boolean pauseOnLoss = focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT;
						if (!pauseOnLoss) {
							u7.d_2 focusRequest = audioFocusManager.d;
							pauseOnLoss = focusRequest != null && focusRequest.a == 1;
						}
						if (pauseOnLoss) {
							audioFocusManager.b(0);
							audioFocusManager.d(2);
						} else {
							audioFocusManager.d(3);
						}
						break;
					default:
						// 38 is only an initial capacity; longer messages still fit.
						Log.w("AudioFocusManager", new StringBuilder(38).append("Unknown focus change type: ").append(focusChange).toString());
						break;
				}
				break;
        }
    }

}
