/*
 * Handles the server reply when a comment is deleted straight from the options dialog's delete
 * button, with no confirmation step. It reads its context from the listener that sent the request.
 * Both outcomes show a toast and reload the page data. Only success also closes the options dialog
 * and reports 1 to the caller.
 */
package zyxd.ycm.live.ui.view;

import app.request.ResultCallbackAdapter;
import app.util.AppLog;
import app.util.ToastUtils2;

import com.jaltavel.baselibrary.callback.CallbackInt;

import zyxd.ycm.live.ui.activity.DynamicDetailPageData;

class CommentDeleteCallback extends ResultCallbackAdapter {
    /**
     * Supplies the dialog, activity, ids and caller callback. Its userId is the page value
     * captured when the options dialog opened, and it is used for the reload.
     */
    final CommentOptionClickListener clickListener;

    CommentDeleteCallback(CommentOptionClickListener listener) {
        super();
        this.clickListener = listener;
    }

    @Override
    public void onFail(String message, int code, int type) {
        super.onFail(message, code, type);
        ToastUtils2.showMessage(message);
        AppLog.logFlow("删除评论：" + message);
        DynamicDetailPageData instance = DynamicDetailPageData.getInstance();
        CommentOptionClickListener listener = this.clickListener;
        instance.load(listener.userId, listener.dynamicId);
    }

    @Override
    public void onSuccess(Object obj, String message, int code, int type) {
        super.onSuccess(obj, message, code, type);
        AppLog.logFlow("删除评论：成功" + message);
        ToastUtils2.showMessage("删除成功");
        CommentOptionClickListener listener = this.clickListener;
        listener.owner.dismissDialog(listener.activity, listener.dialog);
        DynamicDetailPageData instance = DynamicDetailPageData.getInstance();
        CommentOptionClickListener sameListener = this.clickListener;
        instance.load(sameListener.userId, sameListener.dynamicId);
        CallbackInt callbackInt = this.clickListener.callback;
        if (callbackInt != null) {
            callbackInt.onBack(1);
        }
    }
}
