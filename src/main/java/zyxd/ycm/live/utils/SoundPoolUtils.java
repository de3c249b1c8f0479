/*
 * A lazily created singleton: the first getInstance call fixes the sound and vibrate choices, and
 * later calls return that instance whatever they pass. release frees the pool and the vibrator and
 * clears the instance, so the next getInstance builds a new one with new settings.
 */
package zyxd.ycm.live.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;

/**
 * Click feedback: a short vibration wave and, when sound is on, a sound pool for effects.
 */
public class SoundPoolUtils {

    private static SoundPoolUtils instance;
    private final boolean vibrate;
    private SoundPool soundPool;
    private Vibrator vibrator;

    private SoundPoolUtils(Context context, boolean sound, boolean vibrate) {
        this.vibrate = vibrate;
        if (sound) {
            // Plays one stream at a time on the system stream; without sound, soundPool stays
            // null.
            soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
        }
        vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static synchronized SoundPoolUtils getInstance(Context context, boolean sound, boolean vibrate) {
        if (instance == null) {
            instance = new SoundPoolUtils(context, sound, vibrate);
        }
        return instance;
    }

    public void startVibratorWave() {
        if (vibrate && vibrator != null && vibrator.hasVibrator()) {
            // The pattern is off/on times in ms: wait 0, vibrate 30, pause 60, vibrate 30; repeat
            // index -1 plays it once.
            vibrator.vibrate(new long[]{0, 30, 60, 30}, -1);
        }
    }

    public void release() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
        instance = null;
    }
}
