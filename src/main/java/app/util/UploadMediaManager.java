/*
 * Lets a screen pick media and receive file paths, using one instance per owner instead of a
 * shared singleton. pickWithConfig resets the settings, applies the caller's count and mode, draws
 * a session id, checks that the activity is still alive and then requests storage permissions.
 * When the result is granted, openPicker builds a request with count, duration and grid limits
 * plus a compression engine. It then converts the picked LocalMedia items into paths through
 * extractPaths. Calling requestPermissionAndPick or openPicker directly skips both the reset and
 * the activity check.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.jaltavel.baselibrary.callback.CallbackListStringMedia;

import java.util.ArrayList;
import java.util.List;

import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;

public class UploadMediaManager {

    private final String tagPrefix = "UploadMediaManager_";

    // 默认参数
    private int maxCount = 9;           // 最多选择数量
    private int mode = 0;               // 选择模式
    /**
     * Stays 0 until pickWithConfig first assigns it. openPicker passes it to
     * createRequestWithType.
     */
    private int sessionId;
    /**
     * Used as the maximum video duration in seconds, 15 by default. The minimum duration is fixed
     * at 5.
     */
    private int maxSelect = 15;
    /**
     * Number of grid columns in the picker.
     */
    private int spanCount = 5;
    /**
     * Set through setWithCamera. In openPicker it only appears in a log line.
     */
    private boolean withCamera = true;


    // :modulename:构造函数------------------------------------------------------------------

    public UploadMediaManager() {
    }

    // :modulename:Private methods------------------------------------------------------------------

    /**
     * 检查 Activity 有效性并打开选择器
     */
    private void pickIfActive(Activity activity, List selection, CallbackListStringMedia callback) {
        // Unlike PhotoUploadManager, also rejects an activity that has been destroyed. No callback
        // fires when the method returns here.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        requestPermissionAndPick(activity, selection, callback);
    }

    private void onPermissionResult(Activity activity, List selection, CallbackListStringMedia callback, int result) {
        // Only a result of 1 opens the picker.
        if(result == 1)  openPicker(activity, selection, callback);
    }

    // :modulename:Public methods------------------------------------------------------------------

    /**
     * 检查权限并打开选择器
     */
    public void requestPermissionAndPick(Activity activity, List selection, CallbackListStringMedia callback) {
        // 申请运行时权限
        PermissionUtils.requestPermissionsWithDialog((FragmentActivity) activity,result -> onPermissionResult(activity,selection,callback,result),
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);

    }

    /**
     * 使用自定义参数打开选择器
     */
    public void pickWithConfig(Activity activity, List selection, int maxCount, int mode, CallbackListStringMedia callback) {
        // Resetting first brings maxSelect and spanCount back to 15 and 5, whatever an earlier
        // call left behind.
        resetConfig(); // 先重置配置
        this.maxCount = maxCount;
        this.mode = mode;
        // A new session id from SelectMimeType.ofImage() is drawn on every configured pick. openPicker() reuses the
        // last one if it is called directly.
        this.sessionId = SelectMimeType.ofImage();
        pickIfActive(activity, selection, callback);
    }

    public void openPicker(Activity activity, List selection, CallbackListStringMedia callback) {
        // The value is passed as the maximum number of videos. For example, maxCount 1 allows 1
        // video, while maxCount 9 allows only 2.
        int columnCount = maxCount == 1 ? 1 : 2;
        AppLog.logPrint("当前是否是在视频小窗，是否带相机" + withCamera);
        // Requires at least one item and limits videos to between 5 and maxSelect seconds.
        // VideoLengthLimitChecker receives the limit tips. Whenever a compressed path is present,
        // extractPaths prefers it over the other paths.
        CommonUtils.createRequestWithType(activity, sessionId)
                .setMaxSelectNum(maxCount)
                .setSelectionMode(mode)
                .setMaxVideoSelectNum(columnCount)
                .setSelectMaxDurationSecond(maxSelect)
                .setSelectMinDurationSecond(5)
                .setSelectLimitTipsListener(new VideoLengthLimitChecker(  ))
                .setCompressEngine(new ImageCompressEngine())
                .setImageSpanCount(spanCount)
                .setMinSelectNum(1)
                .setSelectedData(selection)
                .forResult(new CancelListenerAdapter() {

                    @Override
                    public void onResult(ArrayList result) {
                        if (callback != null) {
                            List<String> resultString = extractPaths(result);
                            // resultString is null when the picker returned nothing, and it can be
                            // empty when no item had a usable path.
                            callback.onCallback(resultString, result);  // 回调给调用方
                        }
                    }
                });
    }


    /**
     * Uses the same fallback order as PhotoUploadManager.extractPaths: compressed, then real, then
     * plain, then cut path. Items with no path are dropped. It returns null only for null or empty
     * input, and expects every element to be a LocalMedia.
     */
    public List<String> extractPaths(List mediaList) {
        if (mediaList == null || mediaList.size() == 0) {
            AppLog.logFlow(tagPrefix + "mediaList == null");
            return null;
        }

        List<String> list = new ArrayList<>();

        for (LocalMedia item : (List<LocalMedia>) mediaList) {
            if (item == null) continue;

            String path = item.getCompressPath();
            if (!TextUtils.isEmpty(path)) {
                AppLog.logFlow(tagPrefix + "CompressPath=" + path);
                list.add(path);
                continue;
            }

            path = item.getRealPath();
            if (!TextUtils.isEmpty(path)) {
                AppLog.logFlow(tagPrefix + "RealPath=" + path);
                list.add(path);
                continue;
            }

            path = item.getPath();
            if (!TextUtils.isEmpty(path)) {
                AppLog.logFlow(tagPrefix + "Path=" + path);
                list.add(path);
                continue;
            }

            path = item.getCutPath();
            if (!TextUtils.isEmpty(path)) {
                AppLog.logFlow(tagPrefix + "CutPath=" + path);
                list.add(path);
            }
        }

        // 日志打印结果
        if (list.size() > 0) {
            for (String each : list) {
                AppLog.logFlow(tagPrefix + "Result:" + each);
            }
        }

        return list;
    }


    /**
     * 重置所有配置到默认值
     */
    public void resetConfig() {
        maxCount = 9;
        mode = 0;
        maxSelect = 15;
        spanCount = 5;
    }

    // Setters
    public void setWithCamera(boolean withCamera) {
        this.withCamera = withCamera;
    }
}
