/*
 * Publishes a post with images by walking the image list one entry at a time, and also sets and
 * reads the chosen flag on SendRemind user lists. start resets the per-run state and waits for an
 * activity. After that, uploadNext advances the index, and each non-empty path is compressed, then
 * uploaded. Each success appends the remote path to a semicolon-joined string. Empty paths, failed
 * compressions and failed uploads all skip to the next entry. Past the last index, sendDynamic
 * publishes the joined paths and reports to the stored callback. imageIndex, uploadedUrls and
 * callback live on the instance, so a second start on the same object overwrites a run still in
 * progress.
 */
package app.chat;

import android.app.Activity;
import android.text.TextUtils;

import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;
import app.util.ActivityStack;
import app.util.CommonUtils;
import app.util.AppLog;

import com.jaltavel.baselibrary.bean.SendRemind;
import com.jaltavel.baselibrary.utils.http.CallbackIntString;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.UploadListener;
import zyxd.ycm.live.utils.UploadUtils;

public class DynamicPublisher {


    /**
     * Starts at -1 so the first uploadNext increment lands on index 0.
     */
    private int imageIndex = -1;
    /**
     * Semicolon-joined remote paths of the images uploaded so far. start resets it to "".
     */
    private String uploadedUrls;
    private CallbackIntString callback;

    private void onImageCompressed(Activity activity, List<String> imageUrls, String textContent, List<Long> remindUsers, int moduleType, String linkUrl, int extraType, List<Long> tagIds, File file) {
        uploadCompressed(activity, imageUrls, textContent, file, remindUsers, moduleType, linkUrl, extraType, tagIds);
    }

    private void onActivityReady(List<String> imageUrls, String textContent, List<Long> remindUsers, int moduleType, String linkUrl, int extraType, List<Long> tagIds, Activity activity) {
        uploadNext(activity,imageUrls, textContent, remindUsers, moduleType, linkUrl, extraType, tagIds);
    }

    private void sendDynamic(String textContent, List<Long> remindUsers, int moduleType, String linkUrl, int extraType, List<Long> tagIds) {

        // If no image was uploaded, nothing is published and the callback gets 0. This covers an
        // empty list, all-empty paths and all-failed uploads, so a post without images never
        // reaches the server through this class.
        if (TextUtils.isEmpty(uploadedUrls)) {
            if (callback != null) {
                callback.onCallback(0, "");
            }
            return;
        }

        ApiRequests.publishDynamicImages(CommonUtils.getMyUserIdLong(), textContent, uploadedUrls, null, remindUsers, moduleType, linkUrl, extraType, tagIds, new ResultCallbackAdapter() {
            @Override
            public void onFail(String source, int errorCode, int statusCode) {
                super.onFail(source, errorCode, statusCode);
                if (callback != null) {
                    callback.onCallback(errorCode, source);
                }
            }

            @Override
            public void onSuccess(Object data, String message, int statusCode, int errorCode) {
                super.onSuccess(data, message, statusCode, errorCode);
                if (callback != null) {

                    // Reports 200 on success whatever statusCode the server returned; on failure
                    // the errorCode and source are passed through instead.
                    callback.onCallback(200, "");
                }
            }
        });

    }

    private void uploadImage(Activity activity, List<String> imageUrls, String imagePath, String textContent, List<Long> remindUsers, int moduleType, String linkUrl, int extraType, List<Long> tagIds) {
        // The file name comes from the current time in milliseconds with a .png suffix.
        String imageFileName = System.currentTimeMillis() + ".png";
        UploadUtils.INSTANCE.upload("client/dynamic/img/", imageFileName, imagePath, 1, new UploadListener() {
            @Override
            public void uploadProgress(long currentOffset, long totalLength) {

            }

            @Override
            public void uploadSuccess(String source, int status) {
                AppLog.logFlow("上传动态图片 上传阿里云成功：" + imageFileName);
                // The recorded path adds the user id and "_" in front of the file name. Example:
                // user 42 and file 123.png give "client/dynamic/img/42_123.png".
                String imageUrl = "client/dynamic/img/" + CommonUtils.getMyUserIdLong() + "_";
                if (TextUtils.isEmpty(uploadedUrls)) {
                    uploadedUrls = imageUrl + imageFileName;
                } else {
                    // Later images are joined with ";". Two successes give
                    // "…/42_123.png;…/42_124.png".
                    uploadedUrls = uploadedUrls + ";" + imageUrl + imageFileName;
                }
                uploadNext(activity, imageUrls, textContent, remindUsers, moduleType, linkUrl, extraType, tagIds);
            }

            @Override
            public void uploadFail(String source) {

                AppLog.logFlow("上传动态图片 上传阿里云失败：" + imageFileName);

                // A failed upload drops only this image; the chain moves on to the next entry.
                uploadNext(activity, imageUrls, textContent, remindUsers, moduleType, linkUrl, extraType, tagIds);
            }
        }, activity, CommonUtils.getMyUserIdLong());
    }

    private void uploadNext(Activity activity, List<String> imageUrls, String textContent, List<Long> remindUsers, int moduleType, String linkUrl, int extraType, List<Long> tagIds) {
        // Each call advances exactly one entry before checking the end. Every path through the
        // chain ends in another uploadNext call, so sendDynamic runs once per run.
        imageIndex++;
        if (imageIndex >= imageUrls.size()) {
            // 所有图片处理完毕后发布动态
            sendDynamic(textContent, remindUsers, moduleType, linkUrl, extraType, tagIds);
        } else {
            String imagePath = imageUrls.get(imageIndex);
            // Empty entries are skipped without compressing; this recursion is direct, one level
            // per empty entry.
            if (TextUtils.isEmpty(imagePath)) {
                uploadNext(activity, imageUrls, textContent, remindUsers, moduleType, linkUrl, extraType, tagIds);
            } else {

                // The chain continues only when compressImage calls back; onImageCompressed then
                // hands the file to uploadCompressed.
                AppUtil.compressImage(activity, imagePath, file -> onImageCompressed(activity,imageUrls, textContent, remindUsers, moduleType, linkUrl, extraType, tagIds, file));

            }
        }
    }

    private void uploadCompressed(Activity activity, List<String> imageUrls, String textContent, File file, List<Long> remindUsers, int moduleType, String linkUrl, int extraType, List<Long> tagIds) {
        // A null result from compression skips this image rather than ending the run.
        if (file == null) {
            AppLog.logFlow("上传动态图片 压缩失败：file null");
            uploadNext(activity, imageUrls, textContent, remindUsers, moduleType, linkUrl, extraType, tagIds);
            return;
        }

        String path = file.getAbsolutePath();
        if (TextUtils.isEmpty((path))) {
            AppLog.logFlow("上传动态图片 压缩失败 path null");
            uploadNext(activity, imageUrls, textContent, remindUsers, moduleType, linkUrl, extraType, tagIds);
            return;
        }

        uploadImage(activity, imageUrls, path, textContent, remindUsers, moduleType, linkUrl, extraType, tagIds);
    }

    /**
     * Returns the user ids of the entries flagged as chosen, in list order. A null or empty list
     * gives an empty list.
     */
    public ArrayList<Long> getChosenIds(List<SendRemind> list) {
        ArrayList ids = new ArrayList();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isChose()) {
                    ids.add(list.get(i).getUserId());
                }
            }
        }
        return ids;
    }

    /**
     * Same filter as getChosenIds but returns the SendRemind entries themselves. A null or empty
     * list gives a new empty list.
     */
    public List<SendRemind> getChosenUsers(List<SendRemind> list) {
        AppLog.logDebug("传进来的用户列表= " + list);
        List users = new ArrayList();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isChose()) {
                    users.add(list.get(i));
                }
            }
        }
        return users;
    }


    /**
     * Changes the given list in place: every entry is first cleared, then set chosen when its id
     * equals any id in chosenIds. An empty userList returns a new empty list; an empty chosenIds
     * clears all flags. Both arguments are dereferenced by the log lines, so neither may be null.
     */
    public List<SendRemind> markChosen(List<SendRemind> userList, List<Long> chosenIds) {
        AppLog.logDebug("传进来的--用户列表= " + userList.size());
        AppLog.logDebug("传进来的--选中列表= " + chosenIds.size() + "__" + chosenIds);
        ArrayList result = new ArrayList();
        if (userList.size() <= 0) {
            return result;
        } else if (chosenIds.size() <= 0) {
            for (int i = 0; i < userList.size(); i++) {
                userList.get(i).setChose(false);
            }
            return userList;
        } else {
            for (int i = 0; i < userList.size(); i++) {
                userList.get(i).setChose(false);
                for (int j = 0; j < chosenIds.size(); j++) {
                    if (userList.get(i).getUserId() == chosenIds.get(j)) {
                        userList.get(i).setChose(true);
                    }
                }
            }

            AppLog.logDebug("传进来的--最终列表值= " + userList.size());
            return userList;
        }

    }

    /**
     * The state is reset before waiting for an activity, so the upload chain always starts from
     * index 0 with no stored paths.
     */
    public void start(List<String> imageUrls, String textContent, List<Long> remindUsers, int moduleType, String linkUrl, int extraType, List<Long> tagIds, CallbackIntString callback) {
        imageIndex = -1;
        uploadedUrls = "";
        this.callback = callback;
        ActivityStack.waitForActivity(activity -> onActivityReady(imageUrls, textContent, remindUsers, moduleType, linkUrl, extraType, tagIds, activity));

    }

}
