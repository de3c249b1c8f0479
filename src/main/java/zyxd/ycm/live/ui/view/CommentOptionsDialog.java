/*
 * Shows a bottom sheet of actions for one comment: cancel, reply, report and delete. Which rows
 * are visible depends on whether the comment is the user's own and on the delete flag. Each action
 * closes the sheet through dismissDialog before doing its work. Reply reports 2 to the caller
 * after a delay, report opens the report page, and delete goes through CommentOptionClickListener.
 */
package zyxd.ycm.live.ui.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import app.dialog.CommonDialog;
import app.filter.RxHelper;
import app.util.ViewIconHelper;
import app.util.ReportUtils;

import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.callback.CallbackInt;

import kotlin.Unit;

import zyxd.ycm.live.ui.activity.DynamicDetailPageData;

public class CommentOptionsDialog {
    /**
     * Static bridge that lets ReportClickListener reach the private reportUser.
     */
    public static void dispatchReport(CommentOptionsDialog owner, Activity activity, CommonDialog dialog, long userId, View view) {
        owner.reportUser(activity, dialog, userId, view);
    }

    final void dismissDialog(Activity activity, CommonDialog dialog) {
        // Dismissal is skipped for a destroyed or finishing activity or a null dialog. Any
        // exception from dismiss() is printed instead of propagated.
        if (activity == null || activity.isDestroyed() || activity.isFinishing() || dialog == null) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onCancelClick(Activity activity, CommonDialog dialog, View view) {
        dismissDialog(activity, dialog);
    }

    private void reportUser(Activity activity, CommonDialog dialog, long userId, View view) {
        dismissDialog(activity, dialog);
        // Opens the report page for the userId given to show().
        ReportUtils.openReportPage(activity, userId, 7);
    }

    private static Unit callbackCancel(CallbackInt callback) {
        callback.onBack(2);
        return null;
    }

    private void onReplyClick(final Activity activity, final CommonDialog dialog, final CallbackInt callback, View view) {
        dismissDialog(activity, dialog);
        // With no callback, reply only closes the sheet.
        if (callback != null) {
            // Code 2 tells the caller to open the reply input once this dialog is gone
            RxHelper.INSTANCE.scheduleDelayed(300L, () -> callbackCancel(callback));
        }
    }

    public void show(Activity activity, final long userId, final String dynamicId, final String commentId,
                     boolean selfComment, final boolean delete, boolean deletable, final CallbackInt callback) {
        if (TextUtils.isEmpty(dynamicId) || TextUtils.isEmpty(commentId)) {
            return;
        }
        // Captured now and handed to the delete listener, which checks it for zero when tapped.
        final long pageUserId = DynamicDetailPageData.getInstance().getUserId();
        CommonDialog dialog = new CommonDialog.CustomDialogBuilder(activity).setLayout(R.layout.tccl_comment_delete_dialog_view).
                setCanceledOnTouchOutside(false).setGravityBottom().setCancelable(true).setFullWidth().build();
        dialog.findViewById(R.id.dialogCancel).setOnClickListener(view -> onCancelClick(activity, dialog, view));
        View replyView = dialog.findViewById(R.id.dialogReply);
        View lineView = dialog.findViewById(R.id.lineView);
        View reportView = dialog.findViewById(R.id.dialogReport);
        ViewIconHelper viewIconHelper = ViewIconHelper.instance;
        // The reply row and its divider are hidden on the user's own comments.
        viewIconHelper.setVisible(replyView, !selfComment);
        viewIconHelper.setVisible(lineView, !selfComment);
        reportView.setOnClickListener(new ReportClickListener(this, activity, dialog, userId));
        replyView.setOnClickListener(view -> onReplyClick(activity, dialog, callback, view));
        View deleteView = dialog.findViewById(R.id.dialogDelete);
        // Delete shows for the user's own comment or when delete is true. deletable only decides
        // whether a confirmation step follows.
        viewIconHelper.setVisible(deleteView, selfComment || delete);
        deleteView.setOnClickListener(new CommentOptionClickListener(this, pageUserId, deletable, activity, dialog, dynamicId, commentId, callback));
        dialog.show();
    }
}
