/*
 * Plays three kinds of audio through one shared MediaPlayer stored in PlayerBase: a looping
 * incoming-call ring from R.raw.call, a one-shot message tone from R.raw.message_voice, and voice
 * messages loaded from a path. PlayerBase.muted marks that the ring is active and
 * PlayerBase.paused marks that a voice message is active. Each public entry point first calls
 * initResources, checks these flags on the caller's thread, then prepares the player on a new
 * thread. The ring takes priority: voice messages are refused while it rings, and the tone is
 * suppressed during the ring, a voice message or the dial page. A task posted to the main handler
 * stops the ring after 30 seconds.
 */
package app.manager;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.text.TextUtils;

import app.util.ActivityStack;
import app.util.AppConfig;
import app.util.AppContextHolder;
import app.util.AppLog;
import app.util.ToastUtils2;

import com.jaltavel.baselibrary.R;
import com.jaltavel.baselibrary.callback.CallbackInt;

public class VoiceMediaManager {
    private static VoiceMediaManager mInstance;

    private VoiceMediaManager() {
        initResources();
    }

    public static VoiceMediaManager getInstance() {
        if (mInstance == null) {
            synchronized (VoiceMediaManager.class) {
                mInstance = new VoiceMediaManager();
            }
        }
        return mInstance;
    }

    /**
     * Creates only the pieces that are still null, so repeated calls are cheap. The raw-resource
     * descriptors are opened once and then reused for every ring and tone.
     */
    public void initResources() {
        if (PlayerBase.mediaPlayer == null) {
            PlayerBase.mediaPlayer = new MediaPlayer();
        }
        if (PlayerBase.loopAsset == null) {
            PlayerBase.loopAsset = AppContextHolder.Companion.getContextRef().getResources().openRawResourceFd(R.raw.call);
        }
        if (PlayerBase.introAsset == null) {
            PlayerBase.introAsset = AppContextHolder.Companion.getContextRef().getResources().openRawResourceFd(R.raw.message_voice);
        }
        if (PlayerBase.pendingTask == null) {
            // Created once, so startRing and stopRinging pass the same Runnable instance to
            // removeCallbacks that was posted.
            PlayerBase.pendingTask = () -> onRingTimeout();
        }
    }

    private static void onRingPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
        AppLog.logFlow("MediaVoiceManager_来电铃响：响铃东东送，东东送~");
    }

    /**
     * Runs on a worker thread started by startRing. It clears the previous source and listeners
     * through reset, loads the ring asset, prepares synchronously, enables looping and queues the
     * timeout.
     */
    private static void startRinging() {
        try {
            AppLog.logFlow("MediaVoiceManager_来电铃响：响铃开始");
            if (PlayerBase.mediaPlayer.isPlaying()) {
                PlayerBase.mediaPlayer.pause();
                PlayerBase.mediaPlayer.stop();
            }
            PlayerBase.mediaPlayer.reset();
            PlayerBase.mediaPlayer.setOnPreparedListener(null);
            PlayerBase.mediaPlayer.setOnCompletionListener(null);
            // A raw resource is read from a descriptor shared with the package file, so the start
            // offset and length select just that resource's bytes.
            PlayerBase.mediaPlayer.setDataSource(PlayerBase.loopAsset.getFileDescriptor(), PlayerBase.loopAsset.getStartOffset(), PlayerBase.loopAsset.getLength());
            PlayerBase.mediaPlayer.prepare();
            PlayerBase.mediaPlayer.setLooping(true);
            PlayerBase.mediaPlayer.setOnPreparedListener(mediaPlayer -> onRingPrepared(mediaPlayer));
            // Stop the ringtone automatically after 30 seconds
            ActivityStack.mainHandler.postDelayed(PlayerBase.pendingTask, 30000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void onMessagePrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
        AppLog.logFlow("MediaVoiceManager_消息提示音，播放");
    }

    /**
     * Runs on a worker thread started by playMessageTone. Preparation is asynchronous, and
     * playback begins in onMessagePrepared once it completes.
     */
    private static void playMessageSound() {
        try {
            AppLog.logFlow("MediaVoiceManager_消息提示音，开始");
            if (PlayerBase.mediaPlayer.isPlaying()) {
                PlayerBase.mediaPlayer.pause();
                PlayerBase.mediaPlayer.stop();
            }
            PlayerBase.mediaPlayer.setOnPreparedListener(null);
            PlayerBase.mediaPlayer.setOnCompletionListener(null);
            PlayerBase.mediaPlayer.reset();
            PlayerBase.mediaPlayer.setDataSource(PlayerBase.introAsset.getFileDescriptor(), PlayerBase.introAsset.getStartOffset(), PlayerBase.introAsset.getLength());
            PlayerBase.mediaPlayer.prepareAsync();
            PlayerBase.mediaPlayer.setLooping(false);
            PlayerBase.mediaPlayer.setOnPreparedListener(mediaPlayer -> onMessagePrepared(mediaPlayer));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void onVoicePrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
        AppLog.logFlow("MediaVoiceManager_播放语音消息 播放中");
    }

    private static void onVoiceCallback(CallbackInt listener) {
        AppLog.logFlow("MediaVoiceManager_播放语音消息 回调");
        listener.onBack(1);
    }

    /**
     * stopVoice clears the paused flag and both listeners before the caller is told. It gets the
     * value 1, posted to the main thread rather than called on the player's callback thread.
     */
    private void onVoiceCompleted(CallbackInt listener, MediaPlayer mp) {
        AppLog.logFlow("MediaVoiceManager_播放语音消息 结束");
        stopVoice();
        if (listener != null) {
            ActivityStack.mainHandler.post(() -> onVoiceCallback(listener));
        }
    }

    /**
     * Runs on a worker thread. It stops any current sound, resets the player, loads the path and
     * prepares asynchronously. onVoicePrepared starts playback and onVoiceCompleted ends it. Any
     * exception calls stopVoice, which clears the paused flag.
     */
    private void playVoice(String path, final CallbackInt listener) {
        try {
            if (TextUtils.isEmpty(path)) {
                return;
            }
            if (PlayerBase.mediaPlayer == null) {
                return;
            }
            AppLog.logFlow("MediaVoiceManager_播放语音消息 开始");
            if (PlayerBase.mediaPlayer.isPlaying()) {
                PlayerBase.mediaPlayer.pause();
                PlayerBase.mediaPlayer.stop();
            }
            PlayerBase.mediaPlayer.reset();
            PlayerBase.mediaPlayer.setOnPreparedListener(null);
            PlayerBase.mediaPlayer.setOnCompletionListener(null);
            if (TextUtils.isEmpty(path)) {
                stopVoice();
                return;
            }
            // Content type 1 is AudioAttributes.CONTENT_TYPE_SPEECH.
            PlayerBase.mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(1).build());
            PlayerBase.mediaPlayer.setLooping(false);
            PlayerBase.mediaPlayer.setDataSource(path);
            PlayerBase.mediaPlayer.prepareAsync();
            PlayerBase.mediaPlayer.setOnPreparedListener(mediaPlayer -> onVoicePrepared(mediaPlayer));
            PlayerBase.mediaPlayer.setOnCompletionListener(mediaPlayer -> onVoiceCompleted(listener, mediaPlayer));
        } catch (Exception e) {
            e.printStackTrace();
            stopVoice();
        }
    }

    private void onRingTimeout() {
        AppLog.logFlow("MediaVoiceManager_30s停止来电铃响");
        stopRinging();
    }

    /**
     * muted is set before the worker thread starts, so a second call arriving during preparation
     * returns at the check above. An active voice message is stopped first. Any pending timeout
     * from an earlier ring is removed so it cannot cut the new ring short.
     */
    public void startRing() {
        AppLog.logFlow("MediaVoiceManager_来电铃响：触发");
        initResources();
        if (PlayerBase.muted) {
            AppLog.logFlow("MediaVoiceManager_来电铃响：正在铃响");
            return;
        }
        if (PlayerBase.paused) {
            stopVoice();
        }
        PlayerBase.muted = true;
        ActivityStack.mainHandler.removeCallbacks(PlayerBase.pendingTask);
        new Thread(() -> startRinging()).start();
    }

    public void playMessageTone() {
        initResources();
        AppLog.logFlow("MediaVoiceManager_消息提示音，触发");
        // Checks run in order: dial page, then voice message, then ring. The tone plays only when
        // none of them applies.
        if (AppConfig.isDialPage) {
            AppLog.logFlow("MediaVoiceManager_消息提示音，当前页面是拨打界面");
        } else if (PlayerBase.paused) {
            AppLog.logFlow("MediaVoiceManager_消息提示音，正在播放语音消息");
        } else if (PlayerBase.muted) {
            AppLog.logFlow("MediaVoiceManager_消息提示音，正在播放来电铃声");
        } else {
            new Thread(() -> playMessageSound()).start();
        }
    }

    /**
     * Acts only while muted is true and clears it first, so a repeated call just logs. It cancels
     * the timeout and stops playback without resetting the player; the next start resets it.
     */
    public void stopRinging() {
        try {
            AppLog.logFlow("MediaVoiceManager_来电铃响：停止触发");
            if (PlayerBase.muted) {
                PlayerBase.muted = false;
                ActivityStack.mainHandler.removeCallbacks(PlayerBase.pendingTask);
                if (PlayerBase.mediaPlayer != null) {
                    AppLog.logFlow("MediaVoiceManager_来电铃响：停止开始");
                    PlayerBase.mediaPlayer.setLooping(false);
                    if (PlayerBase.mediaPlayer.isPlaying()) {
                        PlayerBase.mediaPlayer.pause();
                        PlayerBase.mediaPlayer.stop();
                    }
                    PlayerBase.mediaPlayer.setOnPreparedListener(null);
                    PlayerBase.mediaPlayer.setOnCompletionListener(null);
                    AppLog.logFlow("MediaVoiceManager_来电铃响：停止结束");
                    return;
                }
                return;
            }
            AppLog.logFlow("MediaVoiceManager_来电铃响：已经停止");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * paused is set to true before the worker thread starts, so playMessageTone stays silent from
     * this point on. stopVoice runs first so that the stop is applied to the previous voice
     * message rather than skipped.
     */
    public void playVoiceMessage(String voicePath, final CallbackInt listener) {
        initResources();
        AppLog.logFlow("MediaVoiceManager_播放语音消息 触发");
        if (PlayerBase.muted) {
            ToastUtils2.showMessage("当前正在通话中");
            return;
        }
        stopVoice();
        PlayerBase.paused = true;
        new Thread(() -> playVoice(voicePath, listener)).start();
    }

    /**
     * Acts only while paused is true and clears it before touching the player, so a second call
     * only logs. The player is stopped but not reset or released, and it stays usable for the next
     * sound.
     */
    public void stopVoice() {
        AppLog.logFlow("MediaVoiceManager_播放语音消息 停止触发");
        if (PlayerBase.paused) {
            PlayerBase.paused = false;
            try {
                if (PlayerBase.mediaPlayer != null) {
                    AppLog.logFlow("MediaVoiceManager_播放语音消息 停止开始");
                    PlayerBase.mediaPlayer.setLooping(false);
                    if (PlayerBase.mediaPlayer.isPlaying()) {
                        PlayerBase.mediaPlayer.pause();
                        PlayerBase.mediaPlayer.stop();
                    }
                    PlayerBase.mediaPlayer.setOnPreparedListener(null);
                    PlayerBase.mediaPlayer.setOnCompletionListener(null);
                    AppLog.logFlow("MediaVoiceManager_播放语音消息 停止完成");
                    return;
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        AppLog.logFlow("MediaVoiceManager_播放语音消息 停止结束无需再停止");
    }
}
