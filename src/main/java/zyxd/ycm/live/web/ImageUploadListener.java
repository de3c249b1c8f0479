/*
 * Receives the outcome of an image upload started by MyRealPersonVerifyWebView.uploadImage. On
 * success it builds the image's address from the source domain, the path client/video-auth/img/,
 * the current user id and the uploaded file name, then passes it to the host. The host forwards it
 * to the page's JavaScript. Progress and failure callbacks do nothing.
 */
package zyxd.ycm.live.web;

import android.content.Context;

import app.util.AppConfig3;
import app.util.AppLog;

import zyxd.ycm.live.utils.DataUtil;
import zyxd.ycm.live.utils.UploadListener;

class ImageUploadListener implements UploadListener {
    final MyRealPersonVerifyWebView host;
    final Context appContext;

    ImageUploadListener(MyRealPersonVerifyWebView host, Context context) {
        this.host = host;
        appContext = context;
    }

    @Override
    public void uploadSuccess(String file, int type) {
        AppLog.logDebug("MyRealPersonVerifyWebView_上传成功fileName= " + file);
        // The name is joined as userId + "_" + file. For example, user 42 and file
        // 1700000000000.png give the source domain followed by
        // client/video-auth/img/42_1700000000000.png.
        String imageUrl = DataUtil.getSourceDomain(appContext) + "client/video-auth/img/" + AppConfig3.INSTANCE.getMUserId() + "_" + file;
        AppLog.logDebug("MyRealPersonVerifyWebView_上传成功imageUrl= " + imageUrl);
        host.sendImageUrlToJs(imageUrl);
    }

    @Override
    public void uploadProgress(long bytesWritten, long contentLength) {
    }

    @Override
    public void uploadFail(String errMsg) {
    }
}
