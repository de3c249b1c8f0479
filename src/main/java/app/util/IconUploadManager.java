/*
 * Picks one image, for example an avatar, and returns its path. checkAndPick requests the two
 * storage permissions. Only a result of 1 opens a picker limited to one image, with optional
 * cropping and ImageCompressEngine compression. The picked item goes through pickFirstPath, then a
 * size check through FileUtils.getFileSize, and only a path within the limit reaches the callback.
 */
package app.util;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.jaltavel.baselibrary.callback.CallbackString;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;

public class IconUploadManager {

    private final String logPrefix = "UploadIconManager_";

    private void requestPermissions(FragmentActivity activity, CallbackString callback, boolean isCrop) {
        IconUploadManager that = this;
        PermissionUtils.requestPermissionsWithDialog(activity, result -> that.onPermissionResult(activity, callback, isCrop, result),
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"
        );
    }

    private void onPermissionResult(FragmentActivity activity, CallbackString callback, boolean isCrop, int result) {
        // 1 = permissions granted
        if (result == 1) {
            // Any other result ends the flow silently and the callback is never called.
            openPicker(activity, callback, isCrop);
        }
    }
    // 打开相册
    private void openPicker(Activity activity, CallbackString callback, boolean isCrop) {
        CommonUtils.createRequest(activity, SelectMimeType.ofImage(), isCrop)
                .setMaxVideoSelectNum(1)
                .setMaxSelectNum(1)
                .setCompressEngine(new ImageCompressEngine())
                .forResult(
                        new CancelListenerAdapter() {
                            @Override
                            public void onResult(ArrayList list) {
                                if (callback != null) {
                                    // resultPath is null when the picker returned nothing usable,
                                    // and it is still passed to the size check below.
                                    String resultPath = pickFirstPath(list);
                                    AppLog.logFlow(logPrefix+"选中的头像结果："+resultPath);
                                    double  fileSize = FileUtils.getFileSize(resultPath, 2);
                                    AppLog.logPrint(logPrefix+"上传相册信息啊 图片压缩成功,size:" + fileSize);
                                    AppLog.logPrint(logPrefix+"上传相册信息啊 图片压缩成功,path:" + resultPath);
                                    // Sizes above 500, as returned by getFileSize with argument 2,
                                    // show a toast and return without calling the callback.
                                    if (fileSize > 500) {
                                        ToastUtils2.showMessage("文件过大，换一个试试哦");
                                        return;
                                    }
                                    callback.onBack(resultPath);
                                }
                            }
                        }
                );
    }


    /**
     * Items are tried in order, and the first item with any usable path wins. Within an item the
     * compressed path comes first, then the real path, the plain path and the cut path. Null is
     * returned when no item has one.
     */
    private String pickFirstPath(List mediaList) {
        if (mediaList == null || mediaList.size() == 0) {
            AppLog.logFlow("UploadIconManager_mediaList == null");
            return null;
        }
        Iterator it = mediaList.iterator();
        while (it.hasNext()) {
            LocalMedia item = (LocalMedia) it.next();
            if (item == null) {
                continue;
            }
            String selectedPath = item.getCompressPath();
            if (!TextUtils.isEmpty(selectedPath)) {
                AppLog.logFlow(logPrefix+"CompressPath="+selectedPath);
                return selectedPath;
            }
            selectedPath = item.getRealPath();
            if (!TextUtils.isEmpty(selectedPath)) {
                AppLog.logFlow(logPrefix+"RealPath="+selectedPath);
                return selectedPath;
            }
            selectedPath = item.getPath();
            if (!TextUtils.isEmpty(selectedPath)) {
                AppLog.logFlow(logPrefix+"Path="+selectedPath);
                return selectedPath;
            }
            selectedPath = item.getCutPath();
            if (!TextUtils.isEmpty(selectedPath)) {
                AppLog.logFlow(logPrefix+"CutPath="+selectedPath);
                return selectedPath;
            }
        }
        AppLog.logFlow(logPrefix+"Result=null");
        return null;
    }

    public void checkAndPick(Activity activity, CallbackString callback, boolean isCrop) {
        // The activity must be a FragmentActivity; the cast below throws otherwise.
        if (activity == null || activity.isFinishing()) return;
        FragmentActivity fragmentActivity = (FragmentActivity) activity;
        requestPermissions(fragmentActivity, callback, isCrop);
    }
}
