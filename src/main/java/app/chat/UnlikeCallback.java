/*
 * Handles a successful unlike request: it sets I1 to 0, binds the like row again so it offers
 * like, and dismisses the sheet; only success is handled here.
 */
package app.chat;

import android.app.Activity;

import com.jaltavel.baselibrary.bean.ImPageInfo;

import app.request.ResultCallbackAdapter;

import app.dialog.CommonDialog;

import app.manager.DialogManager;

class UnlikeCallback extends ResultCallbackAdapter{

    private final ImPageInfo info;
    private final Activity activity;
    private final CommonDialog dialog;
    private final long userId;

    UnlikeCallback(ImPageInfo info, Activity activity, CommonDialog dialog, long userId) {
        this.info = info;
        this.activity = activity;
        this.dialog = dialog;
        this.userId = userId;
    }


    @Override
    public void onSuccess(Object obj, String message, int errorCode, int code) {
        info.setI1(0);
        ChatMoreDialog.bindLikeButton(activity,dialog, info, userId);
        DialogManager.getInstance().dismissDialog(dialog);
    }
}
