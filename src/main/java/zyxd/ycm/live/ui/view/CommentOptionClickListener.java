/*
 * Handles a tap on the options dialog's delete row, using values captured when it was built. A
 * zero page user id stops the action with a log line. With deletable set, the options dialog
 * closes and a CommentDeleter confirmation opens. Otherwise the delete request is sent at once,
 * and CommentDeleteCallback handles the reply.
 */
package zyxd.ycm.live.ui.view;

import android.app.Activity;
import android.view.View;

import app.dialog.CommonDialog;
import app.request.ApiRequests;
import app.util.AppLog;
import app.util.CommonUtils;

import com.jaltavel.baselibrary.bean.CommentDeleteReq;
import com.jaltavel.baselibrary.callback.CallbackInt;

class CommentOptionClickListener implements View.OnClickListener {
    final CommentOptionsDialog owner;
    /**
     * Page user id, read when the options dialog was shown. It serves the zero check and the
     * reload, and is not sent with the request.
     */
    final long userId;
    final boolean deletable;
    final Activity activity;
    final CommonDialog dialog;
    final String dynamicId;
    final String commentId;
    final CallbackInt callback;

    CommentOptionClickListener(CommentOptionsDialog commentOptionsDialog, long userId, boolean deletable, Activity activity, CommonDialog commonDialog, String dynamicId, String commentId, CallbackInt callbackInt) {
        this.owner = commentOptionsDialog;
        this.userId = userId;
        this.deletable = deletable;
        this.activity = activity;
        this.dialog = commonDialog;
        this.dynamicId = dynamicId;
        this.commentId = commentId;
        this.callback = callbackInt;
    }

    @Override
    public void onClick(View view) {
        if (this.userId == 0) {
            AppLog.logFlow("删除评论：userId=0");
        } else if (this.deletable) {
            // Ask for confirmation in a separate dialog before deleting
            this.owner.dismissDialog(this.activity, this.dialog);
            new CommentDeleter().showDeleteDialog(this.activity, this.dynamicId, this.commentId, this.callback);
        } else {
            ApiRequests.deleteComment(new CommentDeleteReq(CommonUtils.getMyUserIdLong(), this.commentId), new CommentDeleteCallback(this));
        }
    }
}
