/*
 * Static helpers that fetch the logged-in user's own album, using the CacheData user id as both
 * viewer and target, and deliver results on ActivityStack.mainHandler. requestPhotoInfo hands back
 * the raw response; requestPhotoList builds full image links into the shared static photoList,
 * which getPhotoList also returns. Failures show the server message as a toast and call no
 * callback.
 */
package zyxd.ycm.live.ui.activity;

import app.util.ActivityStack;
import app.util.AppLog;
import app.util.ToastUtils2;

import com.jaltavel.baselibrary.bean.PicOrVideoList;
import com.jaltavel.baselibrary.callback.CallBackObj;
import com.jaltavel.baselibrary.callback.CallbackListString;

import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;

import java.util.ArrayList;
import java.util.List;

import zyxd.ycm.live.data.CacheData;

/**
 * 把数据相关请求放这里，前缀 request
 */
public class AlbumOwnData {

    /**
     * One static list for the process; requestPhotoList clears and refills the same instance, so a
     * list obtained earlier changes on the next request. It is null until the first successful
     * requestPhotoList.
     */
    private static List<String> photoList;

    public static List<String> getPhotoList() {
        return photoList;
    }

    /**
     * 获取相册信息
     */
    public static void requestPhotoInfo(CallBackObj callback) {
        long mUserId = CacheData.INSTANCE.getMUserId();
        ApiRequests.getImageList(mUserId, mUserId, null, new ResultCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int failType) {
                super.onFail(msg, code, failType);
                ToastUtils2.showMessage(msg);
            }
            @Override
            public void onSuccess(Object obj, String msg, int code, int requestType) {
                super.onSuccess(obj, msg, code, requestType);
                // A null response, or one that is not a PicOrVideoList, ends silently without
                // calling the callback.
                if (obj == null) {
                    return;
                }
                if (obj instanceof PicOrVideoList) {
                    ActivityStack.mainHandler.post(() -> {
                        if (callback != null) {
                            callback.onBack(obj);
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取相册信息
     */
    public static void requestPhotoList(CallbackListString callback) {
        long mUserId = CacheData.INSTANCE.getMUserId();
        ApiRequests.getImageList(mUserId, mUserId, null, new ResultCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int failType) {
                super.onFail(msg, code, failType);
                ToastUtils2.showMessage(msg);
            }
            @Override
            public void onSuccess(Object obj, String msg, int code, int requestType) {
                super.onSuccess(obj, msg, code, requestType);
                if (obj == null) {
                    return;
                }
                if (obj instanceof PicOrVideoList) {
                    // Names from getC come before those from getB: C = [x] and B = [y] give links
                    // prefix+id+"_x" then prefix+id+"_y".
                    List<String> data = new ArrayList<>();
                    if (photoList != null) {
                        photoList.clear();
                    }else{
                        photoList = new ArrayList<>();
                    }
                    PicOrVideoList customerInfo = (PicOrVideoList) obj;
                    List<String> otherPt = customerInfo.getC();
                    if (otherPt != null && otherPt.size() > 0) {
                        data.addAll(otherPt);
                    }
                    List<String> chekedImg = customerInfo.getB();
                    if (chekedImg != null && chekedImg.size() > 0) {
                        data.addAll(chekedImg);
                    }
                    if (data.size() > 0) {
                        for (String s : data) {
                            // Uses the response prefix plus the own user id, matching the link
                            // format AlbumActivity builds for other users.
                            String link = customerInfo.getA() + mUserId + "_" + s;
                            AppLog.logFlow("相册信息链接：" + link);
                            photoList.add(link);
                        }
                    }
                    // The list is rebuilt on the thread running onSuccess; only the callback is
                    // posted to the main thread, and it receives the shared list itself.
                    ActivityStack.mainHandler.post(() -> {
                        if (callback != null) {
                            callback.onCallback(photoList);
                        }
                    });
                }
            }
        });
    }

}
