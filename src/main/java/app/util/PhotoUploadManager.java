/*
 * Lets a screen pick images and receive their file paths. The caller first gets a
 * storage-permission request with a dialog. When the result is granted, an image picker opens, and
 * the chosen LocalMedia items are converted to paths. Those paths are returned together with the
 * raw selection. Because the manager is a shared singleton, cropMode and maxCount stay as the last
 * pick call set them, and each public method overwrites both before requesting permission.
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

public class PhotoUploadManager {

    /**
     * This single instance is shared, so the picker settings from the latest call apply to every
     * caller.
     */
    private static PhotoUploadManager instance;
    /**
     * Prefix for every log line written by this class.
     */
    private final String tagPrefix = "UploadPhotoManager_";

    // 默认参数
    private int cropMode = 0;           // 裁剪模式
    private int maxCount = 5;           // 最多上传数量

    private PhotoUploadManager() {
    }

    public static PhotoUploadManager getInstance() {
        if (instance == null) {
            synchronized (PhotoUploadManager.class) {
                instance = new PhotoUploadManager();
            }
        }
        return instance;
    }

    // :modulename:Private methods------------------------------------------------------------------

    private void onPermissionResult(FragmentActivity activity, List selection, CallbackListStringMedia callback, int result) {
        // Only a result of 1 opens the picker. Any other result ends the flow without a callback.
        if(result == 1) openPicker(activity,selection,callback);
    }

    private void openPicker(Activity activity, List selectEd, CallbackListStringMedia callback) {
        // maxCount limits how many items can be picked and cropMode is passed as the selection
        // mode. The selection list marks which items appear already chosen when the picker opens.
        CommonUtils.createRequest(activity, SelectMimeType.ofImage(), false)
                .setMaxSelectNum(maxCount)
                .setSelectedData(selectEd)
                .setSelectionMode(cropMode)
                .forResult(new CancelListenerAdapter() {
                    @Override public void onResult(ArrayList selected) {
                        if (callback != null) {
                            // The path list is null when nothing came back, so the callback can
                            // receive null paths with an empty or null selection.
                            List<String> pathList = extractPaths(selected);
                            if(pathList != null){
                                AppLog.logFlow(tagPrefix + "选中的头像结果：" + pathList.size());
                            }
                            callback.onCallback(pathList, selected);  // 回调给调用方
                        }
                    }
                });
    }

    private void requestPermissionAndPick(FragmentActivity activity, List selection, CallbackListStringMedia callback) {
        // 申请运行时权限
        PermissionUtils.requestPermissionsWithDialog(activity,
                result -> onPermissionResult(activity,selection,callback,result),
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * For each item, takes the first non-empty path in this order: compressed, real, plain, cut.
     * For example, an item with no compressed path and real path "/a.jpg" yields "/a.jpg". Null
     * items and items with no path are skipped, so the list can be shorter than the input, or even
     * empty. The method returns null only when the input itself is null or empty.
     */
    private List<String> extractPaths(List selected) {
        List<String> list = null;
        if (selected == null || selected.size() == 0) {
            AppLog.logFlow(tagPrefix+"mediaList == null");
            return null;
        }

        list = new ArrayList<>();

        // The unchecked cast expects every element to be a LocalMedia. Any other type throws
        // ClassCastException during the loop.
        for (LocalMedia item : (List<LocalMedia>) selected) {
            if (item == null) continue;

            String path = item.getCompressPath();
            if (!TextUtils.isEmpty(path)) {
                AppLog.logFlow(tagPrefix+"CompressPath="+ path);
                list.add(path);
                continue;
            }

            path = item.getRealPath();
            if (!TextUtils.isEmpty(path)) {
                AppLog.logFlow(tagPrefix+"RealPath="+ path);
                list.add(path);
                continue;
            }

            path = item.getPath();
            if (!TextUtils.isEmpty(path)) {
                AppLog.logFlow(tagPrefix+"Path="+ path);
                list.add(path);
                continue;
            }

            path = item.getCutPath();
            if (!TextUtils.isEmpty(path)) {
                AppLog.logFlow(tagPrefix+"CutPath="+ path);
                list.add(path);
            }
        }

        // 日志打印结果
        if (list.size() > 0) {
            for (String each : list) {
                AppLog.logFlow(tagPrefix+"Result:" + each);
            }
        }

        return list;
    }

    // :modulename:Public methods------------------------------------------------------------------

    /**
     * 使用自定义参数打开选择器
     */
    public void pickWithConfig(Activity activity, List selection, int cropMode, int maxCount, CallbackListStringMedia callback) {
        // Returns without a callback when the activity is null or finishing. Later, the activity
        // is cast to FragmentActivity.
        if (activity == null || activity.isFinishing()) return;
        // These values stay on the singleton and also apply to the next pick, until a public
        // method sets them again.
        this.cropMode = cropMode;
        this.maxCount = maxCount;
        requestPermissionAndPick((FragmentActivity) activity, selection, callback);
    }

    /**
     * 使用默认参数打开选择器
     */
    public void pickWithDefaults(Activity activity, List selection, CallbackListStringMedia callback) {
        // Resets to the defaults, which are selection mode 0 and at most 5 images.
        if (activity == null || activity.isFinishing()) return;
        this.cropMode = 0;
        this.maxCount = 5;
        requestPermissionAndPick((FragmentActivity) activity, selection, callback);
    }

}
