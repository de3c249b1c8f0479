/*
 * Decides whether an incoming notification should sound the message tone and forwards that request
 * to VoiceMediaManager. The static ringing flag can block the tone; onCallEnded, releasePlayer and
 * resetRinging clear it. releasePlayer also tears down the static MediaPlayer held in player.
 */
package app.manager;

import android.content.Context;
import android.media.MediaPlayer;

import app.util.CommonUtils;
import app.util.AppLog;

public class PhoneRingPlayer {
    private static final Runnable endCallTask;
    private static MediaPlayer player;
    private static boolean ringing;
    private static PhoneRingPlayer mInstance;

    static {
        // Wraps onCallEnded, which clears ringing and releases the static player.
        endCallTask = () -> onCallEnded();
    }

    private PhoneRingPlayer() {}

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static PhoneRingPlayer getInstance() {
        if (mInstance == null) {
            synchronized (PhoneRingPlayer.class) {
                mInstance = new PhoneRingPlayer();
            }
        }
        return mInstance;
    }

    private static void onCallEnded() {
        AppLog.logFlow("电话铃响：结束");
        ringing = false;
        releasePlayer();
    }

    private void notifyMessageTone() {
        try {
            VoiceMediaManager.getInstance().playMessageTone();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops only a player that is playing, then resets and releases it and sets the field to null.
     * Any later use needs a new player. Exceptions are printed and swallowed.
     */
    private static void releasePlayer() {
        try {
            ringing = false;
            MediaPlayer mediaPlayer = player;
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    player.pause();
                    player.stop();
                }
                player.reset();
                player.release();
                player = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void onNotificationSound(Context context, int play) {
        AppLog.logFlow("通知栏消息 消息声音提示 playRing:" + play);
        synchronized (PhoneRingPlayer.class) {
            switch (play) {
                case 30:
                    break;
                default:
                    // For example, play 12 with ringing false and the feature enabled sounds the
                    // tone, play 45 does nothing, and 30 is already handled by the case above.
                    if (play < 30 && !ringing && CommonUtils.isFeatureTwoEnabled()) {
                        notifyMessageTone();
                    }
                    break;
            }
        }
    }

    public synchronized void resetRinging() {
        ringing = false;
    }
}
