/*
 * Handles a successful like request: it sets the page's I1 flag to 1, binds the like row again
 * through ChatMoreDialog.bindLikeButton so it now offers unlike, and dismisses the sheet; failures
 * fall through to ResultCallbackAdapter.
 */
package app.chat;

import android.app.Activity;

import com.jaltavel.baselibrary.bean.ImPageInfo;

import app.request.ResultCallbackAdapter;

import app.dialog.CommonDialog;

import app.manager.DialogManager;

/**
 * 点击喜欢成功回调
 *
 */
class LikeCallback extends ResultCallbackAdapter{
    /**
     * The fields hold the same objects ChatMoreDialog bound the row with, so the success path
     * updates the page info the caller still holds.
     */
    private final ImPageInfo info;
    private final Activity activity;
    private final CommonDialog dialog;
    private final long userId;

    LikeCallback(ImPageInfo info, Activity activity, CommonDialog dialog, long userId) {
        this.info = info;
        this.activity = activity;
        this.dialog = dialog;
        this.userId = userId;
    }


    @Override
    public void onSuccess(Object obj, String message, int errorCode, int code) {
        info.setI1(1);
        ChatMoreDialog.bindLikeButton(activity,dialog, info, userId);
        DialogManager.getInstance().dismissDialog(dialog);
    }
}
