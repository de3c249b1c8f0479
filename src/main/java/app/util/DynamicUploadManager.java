/*
 * Drives multi-item media picking through a lazily created shared instance. startUpload requests
 * the two storage permissions. On a granted result it clears the video flag and opens a picker for
 * up to 9 images or videos, with videos limited to 5 to 60 seconds. The picker result is kept in
 * selectedMedia and turned into a list of file paths for the callback. After that callback,
 * getContainsVideo reports whether the first picked item was a video, and clearSelectedMedia
 * releases the kept list.
 */
package app.util;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.jaltavel.baselibrary.callback.CallbackListString;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;

public class DynamicUploadManager {

    /**
     * Holds the last picker result, even when no callback was given, until clearSelectedMedia
     * drops it.
     */
    private List selectedMedia;

    private final String logPrefix = "UploadDynamicManager_";

    private static DynamicUploadManager instance;
    /**
     * Static and shared by every caller. It is reset on each permission grant and set true only
     * when the first selected item's MIME type contains "video", so a selection whose video is not
     * first reports false.
     */
    private static boolean containsVideo = false;

    private DynamicUploadManager() { }

    public static DynamicUploadManager getInstance() {
        if (instance == null) {
            synchronized (DynamicUploadManager.class) {
                instance = new DynamicUploadManager();
            }
        }
        return instance;
    }

    public void startUpload(Activity activity, CallbackListString callback) {
        if (activity == null || activity.isFinishing()) return;
        // The activity must be a FragmentActivity; the cast throws for any other Activity.
        FragmentActivity fragmentActivity = (FragmentActivity) activity;
        checkPermissionThen(fragmentActivity, callback);
    }

    private void checkPermissionThen(FragmentActivity activity, CallbackListString callback) {
        DynamicUploadManager that = this;
        PermissionUtils.requestPermissionsWithDialog(activity, result -> that.onPermissionResult(activity, callback, result),
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
    }

    private void onPermissionResult(FragmentActivity activity, CallbackListString callback, int result) {
        // 1 = permissions granted
        if (result == 1) {
            containsVideo = false;
            openPicker(activity, callback);
        }
    }

    private void openPicker(Activity activity, CallbackListString callback) {
        CommonUtils.createRequestWithType(activity, SelectMimeType.ofAll())
                .setMaxSelectNum(9).setSelectMaxDurationSecond(60)
                .setSelectMinDurationSecond(5)
                .setSelectLimitTipsListener(new VideoLengthLimitChecker())
                .forResult(
                        new CancelListenerAdapter() {
                            @Override
                            public void onResult(ArrayList list) {
                                selectedMedia = list;
                                if (callback != null) {
                                    // pathList is null for an empty selection, otherwise a list
                                    // that may be shorter than the selection.
                                    List pathList = processSelectedMedia(list);
                                    callback.onCallback(pathList);
                                }
                            }
                        }
                );
    }

    private List processSelectedMedia(List mediaList) {
        if (mediaList == null || mediaList.size() == 0) {
            AppLog.logFlow(logPrefix+"mediaList == null");
            return null;
        }
        // Only the first item decides the video flag.
        LocalMedia media = (LocalMedia) mediaList.get(0);
        String mimeType = media.getMimeType();
        if (!TextUtils.isEmpty(mimeType) && mimeType.contains("video")) {
            containsVideo = true;
        }
        List<String> resultList = new ArrayList<>();
        Iterator iterator = mediaList.iterator();
        // Each item is checked for a compressed, real, plain and then cut path, and the first
        // non-empty one is used. For example, an item with no compressed path but a real path
        // contributes the real path. Items with none of the four are skipped.
        while (iterator.hasNext()) {
            LocalMedia item = (LocalMedia) iterator.next();
            if (item == null) {
                continue;
            }
            String url = null;
            url = item.getCompressPath();
            if (!TextUtils.isEmpty(url)) {
                AppLog.logFlow(logPrefix+"CompressPath="+url);
                resultList.add(url);
                continue;
            }
            url = item.getRealPath();
            if (!TextUtils.isEmpty(url)) {
                AppLog.logFlow(logPrefix+"RealPath="+url);
                resultList.add(url);
                continue;
            }
            url = item.getPath();
            if (!TextUtils.isEmpty(url)) {
                AppLog.logFlow(logPrefix+"Path="+url);
                resultList.add(url);
                continue;
            }
            url = item.getCutPath();
            if (!TextUtils.isEmpty(url)) {
                AppLog.logFlow(logPrefix+"CutPath="+url);
                resultList.add(url);
            }
        }
        if (resultList.size()>0){
            for (String url:resultList){
                AppLog.logFlow(logPrefix+"Result:"+url);
            }
        }
        // Returns an empty list, not null, when every item lacked all four paths.
        return resultList;
    }

    public boolean getContainsVideo() {
        return containsVideo;
    }

    public void clearSelectedMedia() {
        if (selectedMedia != null) {
            selectedMedia.clear();
            selectedMedia = null;
        }
    }
}
