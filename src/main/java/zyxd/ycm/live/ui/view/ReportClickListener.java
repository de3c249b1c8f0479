/*
 * Forwards a tap on the report row to CommentOptionsDialog, which closes the options sheet and
 * opens the report page for targetUserId.
 */
package zyxd.ycm.live.ui.view;

import android.app.Activity;
import android.view.View;

import app.dialog.CommonDialog;

public final class ReportClickListener implements View.OnClickListener {
    public final Activity activity;
    public final long targetUserId;
    public final CommentOptionsDialog owner;
    public final CommonDialog dialog;

    public ReportClickListener(CommentOptionsDialog commentOptionsDialog, Activity activity, CommonDialog commonDialog, long targetUserId) {
        this.owner = commentOptionsDialog;
        this.activity = activity;
        this.dialog = commonDialog;
        this.targetUserId = targetUserId;
    }

    @Override
    public final void onClick(View view) {
        // Goes through the static dispatchReport because reportUser is private to the owner.
        CommentOptionsDialog.dispatchReport(this.owner, this.activity, this.dialog, this.targetUserId, view);
    }
}
