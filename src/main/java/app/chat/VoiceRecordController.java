/*
 * Drives press-to-talk voice recording on a chat screen. A touch listener on the press button
 * starts recording on press, switches to a cancel hint when the finger slides up far enough, and
 * stops on release. bindRecordButton must run first, because it creates the recorder that release
 * and the finish callback use. Recording starts only once all four permissions are granted. The
 * recorder then hands a file path to onRecordFinished, which either discards it or measures its
 * duration and passes duration and path to the callback from setResultCallback.
 */
package app.chat;

import android.Manifest;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.chat.helper.ChatHelper;
import app.chat.helper.ImLogger;
import app.util.AppConfig;
import app.util.AppLog;
import app.util.AudioRecorder;
import app.util.CommonUtils;
import app.util.PermissionUtils;

import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.utils.http.CallbackIntString;

import java.util.Arrays;
import java.util.List;

public class VoiceRecordController {

    private CallbackIntString resultCallback;
    private AudioRecorder recorder;
    /**
     * Set on release and cleared on press, so a permission grant arriving after the finger is
     * lifted does not start recording.
     */
    private boolean startBlocked;
    /**
     * Guards showRecordingUi so that repeated move events do not restart the volume animation.
     */
    private boolean volumeVisible;
    private AnimationDrawable volumeAnimation;
    /**
     * Y of the press within the button; the slide-up cancel check measures from this origin.
     */
    private float touchStartY;
    /**
     * When true at finish time, the recording is discarded instead of delivered.
     */
    private boolean inCancelZone;
    private boolean recordStarted;

    private void showCancelHint(Activity ctx) {
        inCancelZone = true;
        volumeVisible = false;
        resetVolumeAnimation();
        ImageView iv = ctx.findViewById(R.id.chatPageRecordVoiceIcon);
        iv.setImageResource(R.mipmap.tccl_ic_volume_dialog_cancel);//切换成取消发送的图片
        TextView tv = ctx.findViewById(R.id.chatPageRecordVoiceTips);
        tv.setText("松开手指,取消发送");
    }

    private static void onPressClick(View v) {
    }

    /**
     * Always returns false, so the button's own touch handling and its click listener still run
     * afterwards.
     */
    private boolean onTouchRecord(TextView tv, FragmentActivity ctx, View v, MotionEvent e) {
        final int act = e.getAction();
        switch (act) {
            case MotionEvent.ACTION_MOVE: {
                if (AppConfig.voiceTouchLocked) {
                    return false;
                }
                float dy = e.getY();
                // Sliding up more than 100 pixels enters the cancel zone. With a press at y 500, a
                // move to y 380 gives -120 and shows the cancel hint, while y 420 gives -80 and
                // restores the recording UI.
                if (dy - touchStartY < -100f) {
                    showCancelHint(ctx);
                } else {
                    inCancelZone = false;
                    ImLogger.logInfo("录音返回路径_ACTION_MOVE:" + recordStarted);
                    resumeRecordingUi(ctx);
                }
            }
            break;
            case MotionEvent.ACTION_DOWN: {
                if (CommonUtils.isCallingBlocked()) {
                    return false;
                }
                startBlocked = false;
                inCancelZone = false;
                touchStartY = e.getY();
                tv.setText("松开结束");
                checkPermissionsAndRecord(ctx);
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (AppConfig.voiceTouchLocked) {
                    return false;
                }
                // A cancelled gesture ends the press and discards the recording.
                if (act == MotionEvent.ACTION_CANCEL) {
                    inCancelZone = true;
                }
                // Late starts are blocked and the flags reset before the recorder stops; its
                // finish callback reads inCancelZone to choose between cancel and delivery.
                startBlocked = true;
                recordStarted = false;
                volumeVisible = false;
                tv.setText("按住说话");
                recorder.stopAndDeliver();
                hideRecordingUi(ctx);
            }
            break;
        }
        return false;
    }

    private void onRecordResult(String path, int durationMs) {
        if (resultCallback != null) {
            AppLog.logPrint("录音返回路径_回调");
            resultCallback.onCallback(durationMs, path);
        }
    }

    /**
     * In the cancel zone the recording is cancelled and the UI is left as the release already hid
     * it. Otherwise a non-null path has its duration measured asynchronously before the result
     * callback receives duration and path.
     */
    private void onRecordFinished(FragmentActivity ctx, String result) {
        volumeVisible = false;
        if (inCancelZone) {
            inCancelZone = false;
            recorder.cancel();
            return;
        }
        if (result != null) {
            AppLog.logPrint("录音返回路径_" + result + "_" + inCancelZone);
            CommonUtils.measureAudioDurationDelayed(result, duration -> onRecordResult(result, duration));
        }
        hideRecordingUi(ctx);
    }

    /**
     * Only result code 1 starts recording; any other code leaves the press without a recording.
     */
    private void onPermissionResult(FragmentActivity ctx, int code) {
        if (code == 1) {
            startRecording(ctx);
        }
    }

    private void resetVolumeAnimation() {
        volumeVisible = false;
        if (volumeAnimation != null) {
            if (volumeAnimation.isRunning()) {
                volumeAnimation.stop();
            }
            volumeAnimation = null;
        }
    }

    private void resumeRecordingUi(FragmentActivity ctx) {
        showRecordingUi(ctx);
    }

    private void showRecordingUi(Activity MC) {
        if (volumeVisible) {
            return;
        }
        volumeVisible = true;
        View parent = MC.findViewById(R.id.chatPageRecordVoiceParent);
        parent.setVisibility(View.VISIBLE);
        AppLog.logFlow("播放背景动图啊");
        ImageView iv = MC.findViewById(R.id.chatPageRecordVoiceIcon);
        iv.setImageResource(R.drawable.tccl_chat_recording_volume);
        // The drawable resource must be an animation list, or this cast fails.
        volumeAnimation = (AnimationDrawable) iv.getDrawable();
        volumeAnimation.start();
        TextView tv = MC.findViewById(R.id.chatPageRecordVoiceTips);
        tv.setText("手指上滑,取消发送");
    }

    private void startRecording(FragmentActivity ctx) {
        if (startBlocked) {
            return;
        }
        if (!recordStarted) {
            recordStarted = true;
            showRecordingUi(ctx);
        }
        recorder.setCallback(path -> onRecordFinished(ctx, path));
        recorder.requestPermissionsAndRecord(ctx);
    }

    private void checkPermissionsAndRecord(FragmentActivity MC) {
        // If any of the four is missing, all four are requested together and recording starts from
        // the permission callback. When all are already held, recording starts at once.
        List<String> needed = Arrays.asList(
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        );
        for (String perm : needed) {
            if (!ChatHelper.hasPermission(MC, perm)) {
                PermissionUtils.requestPermissions(MC,
                        code -> onPermissionResult(MC, code),
                        Manifest.permission.MODIFY_AUDIO_SETTINGS,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
                return;
            }
        }
        startRecording(MC);
    }

    private void hideRecordingUi(Activity MC) {
        // Resetting the start Y means any move event arriving after the hide measures from zero.
        touchStartY = 0f;
        resetVolumeAnimation();
        View parent = MC.findViewById(R.id.chatPageRecordVoiceParent);
        if (parent != null) {
            parent.setVisibility(View.GONE);
        }
    }

    /**
     * Resets and replaces any earlier recorder and clears the press state, so a repeat call starts
     * clean.
     */
    public void bindRecordButton(FragmentActivity MC) {
        inCancelZone = false;
        recordStarted = false;
        startBlocked = false;
        ImLogger.logInfo("录音返回路径_longClickRecordVoice");
        if (recorder != null) {
            recorder.reset();
            recorder = null;
        }
        recorder = new AudioRecorder();
        TextView btnPress = MC.findViewById(R.id.chatPagePressVoice);
        btnPress.setOnClickListener(v -> onPressClick(v));
        btnPress.setOnTouchListener((v, e) -> onTouchRecord(btnPress, MC, v, e));
    }

    /**
     * Clears only the start block and the UI guard; the cancel flag, the started flag and the
     * recorder stay as they are.
     */
    public void reset() {
        startBlocked = false;
        volumeVisible = false;
    }

    public void setResultCallback(CallbackIntString cb) {
        this.resultCallback = cb;
    }
}
