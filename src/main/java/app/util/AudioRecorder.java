/*
 * Records microphone audio into an MPEG-4 file with AAC audio, stored in a "sounds" folder under
 * the app's external Movies directory, and reports the result through a string callback.
 * requestPermissionsAndRecord asks for the needed permissions. When the result is granted,
 * initRecorder builds a new MediaRecorder and startRecording creates the file and starts a
 * one-second tick on the main handler. Each tick can cancel the recording or, after 60 ticks, stop
 * it and deliver it. cancel passes "" to the callback and stopAndDeliver passes the file path, and
 * both release the media through releaseMedia. setCallback has to be called before recording
 * starts for any result to reach the caller.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.jaltavel.baselibrary.callback.CallbackString;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class AudioRecorder {

    /**
     * Holds a recorder only from initRecorder until releaseMedia, which sets it back to null.
     */
    private MediaRecorder recorder;
    /**
     * Receives a single outcome, either the file path or "". It is set to null after cancel and
     * after the 60-second automatic stop.
     */
    private CallbackString callback;
    /**
     * Holds the pending tick. A non-null value means ticking is active, and releaseMedia removes
     * it from the handler.
     */
    private Runnable tickRunnable;
    /**
     * Counts the ticks since recording started. cancel and reset set it back to zero.
     */
    private int elapsedSeconds = 0;
    /**
     * Holds the absolute path of the current recording. It is null when creating the file failed.
     */
    private String outputPath;
    // 为 true 时，仅允许在单聊页面继续录音
    private boolean singleChatOnly;

    private MediaPlayer player;


    public AudioRecorder() {
    }

    /**
     * Calls reset first, so a previous recorder is released and the counter cleared before a new
     * recorder is made. The audio source is set first and the output format before the encoder,
     * which is the order MediaRecorder requires.
     */
    private void initRecorder() {
        reset();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the runnable in a field so that onTick can post the same instance again and
     * releaseMedia can remove it.
     */
    private void scheduleTick() {
        tickRunnable = this::onTick;
        ActivityStack.mainHandler.postDelayed(tickRunnable, 1000);
    }

    // 每秒计时一次，满 60 秒自动结束录音
    private void onTick() {
        // Cancels the recording as soon as the foreground activity is no longer valid, so
        // recording never continues behind a closed screen.
        FragmentActivity activity = ActivityStack.getFragmentActivity();
        if (CommonUtils.isActivityInvalid(activity)) {
            cancel();
            return;
        }

        // When singleChatOnly is set, any foreground activity whose simple class name lacks
        // "SingleChatActivity" cancels the recording.
        if (singleChatOnly) {
            String activityName = activity.getClass().getSimpleName();
            if (TextUtils.isEmpty(activityName)) {
                cancel();
                return;
            }
            if (!activityName.contains("SingleChatActivity")) {
                cancel();
                return;
            }
        }

        // On the 60th tick elapsedSeconds reaches 60, so the recording is delivered. The callback
        // is then set to null so that a later cancel cannot also report "".
        elapsedSeconds++;
        if (elapsedSeconds >= 60) {
            stopAndDeliver();
            callback = null;
            ToastUtils2.showMessage("已达到最大语音长度");
        } else if (tickRunnable != null) {
            ActivityStack.mainHandler.postDelayed(tickRunnable, 1000);
        }
    }

    /**
     * Only a result of 1 starts recording. Any other value leaves the recorder untouched.
     */
    private void onPermissionResult(Activity activity, int result) {
        if(result == 1) {
            initRecorder();
            startRecording(activity);
        }
    }

    /**
     * outputPath is cleared first, so any failure while creating the file leaves it empty and
     * skips the recorder start below. The tick is scheduled before prepare(), and the recording is
     * cancelled if prepare() or start() throws.
     */
    private void startRecording(Activity activity) {
        try {
            outputPath = null;
            File dir = activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            // getExternalFilesDir can return null, for example when external storage is
            // unavailable. Returning here leaves outputPath null, so no tick is scheduled and the
            // recorder is not started.
            if(dir == null) return;
            File soundDir = new File(dir.getAbsolutePath(), "sounds");

            AppLog.logFlow("当前的录音文件地址 目录：" + soundDir.getAbsolutePath());
            // This loop only logs the files that already exist. Deleting them is left to
            // clearRecordings.
            boolean isDir = soundDir.isDirectory();
            if (isDir){
                File[] files = soundDir.listFiles();
                if (files != null && files.length > 0) {
                    for (File item : files) {
                        if (item.isFile()){
                            AppLog.logFlow("当前的录音文件地址 删除：" + item.getAbsolutePath());
                        }
                    }
                }
            }
            if (!soundDir.exists()){
                soundDir.mkdirs();
            }
            // Names the file from the current time down to the second. Two starts within the same
            // second therefore share a name, and the old file is deleted and recreated.
            String currentTime = CommonUtils.getCurrentTimeString(new SimpleDateFormat("yyyyMMdd_HH_mm_ss", Locale.SIMPLIFIED_CHINESE));
            File file = new File(soundDir, currentTime + ".mp3");
            if (file.exists()){
                file.delete();
            }
            file.createNewFile();

            outputPath = file.getAbsolutePath();
            scheduleTick();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(outputPath)) return;
        try {
            recorder.setOutputFile(outputPath);
            recorder.prepare();
            recorder.start();
            AppLog.logFlow("录制语音：开始:"+ outputPath);
        } catch (Exception e) {
            e.printStackTrace();
            cancel();
        }
    }

    /**
     * Removes the tick before touching the recorder, so onTick cannot run against a recorder that
     * has been released.
     */
    private void releaseMedia() {
        if(tickRunnable != null) {
            ActivityStack.mainHandler.removeCallbacks(tickRunnable);
            tickRunnable = null;
        }
        try {
            if (recorder != null) {
                // A failing pause or stop is only printed, so the recorder is still reset and
                // released.
                try {
                    recorder.pause();
                    recorder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                recorder.reset();
                recorder.release();
                recorder = null;
                AppLog.logFlow("录制语音：播放结束1");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Stops and releases the player only while it is playing. A player that is not playing
            // keeps its reference.
            if (player != null && player.isPlaying()) {
                player.stop();
                player.release();
                player = null;
                AppLog.logFlow("录制语音：播放结束2");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // :modulename:Public methods------------------------------------------------------------------

    public void cancel() {
        if (callback != null) {
            callback.onBack("");
        }
        callback = null;
        elapsedSeconds = 0;
        releaseMedia();
    }

    /**
     * Deletes only the plain files directly inside the sounds folder, leaving subfolders alone. It
     * does nothing when the context or the external directory is null.
     */
    public void clearRecordings(Context context){
        if(context == null) return;
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if(dir == null) return;
        File soundDir = new File(dir.getAbsolutePath(), "sounds");

        AppLog.logFlow("当前的录音文件地址 目录："+soundDir.getAbsolutePath());
        boolean isDir = soundDir.isDirectory();
        if (isDir){
            File[] files = soundDir.listFiles();
            if (files != null){
                if (files.length > 0){
                    for (File item : files) {
                        if (item.isFile()){
                            AppLog.logFlow("当前的录音文件地址 删除："+item.getAbsolutePath());
                            try {
                                item.delete();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Releases the recorder before delivering outputPath, so the file is finalised by stop() when
     * the callback runs.
     */
    public void stopAndDeliver() {
        releaseMedia();
        if (callback != null) {
            callback.onBack(outputPath);
        }
    }

    /**
     * Unlike cancel, leaves the callback set and does not notify it.
     */
    public void reset() {
        releaseMedia();
        elapsedSeconds = 0;
    }

    public void setCallback(CallbackString callback) {
        this.callback = callback;
    }

    /**
     * The activity is cast to FragmentActivity, so any other Activity type throws
     * ClassCastException. The permission result is passed on to onPermissionResult.
     */
    public void requestPermissionsAndRecord(Activity activity) {
        PermissionUtils.requestPermissions((FragmentActivity) activity, result -> onPermissionResult(activity, result),
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.RECORD_AUDIO);
    }
}
