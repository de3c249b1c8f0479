/*
 * Shows a bottom confirmation dialog for deleting one comment, and sends the delete request when
 * the user confirms. Both request outcomes show a toast with the result and reload the detail page
 * data for the same dynamic. Success also closes the dialog and passes 1 to the optional callback.
 * Cancel only closes the dialog.
 */
package zyxd.ycm.live.ui.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.dialog.CommonDialog;
import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.ToastUtils2;

import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.bean.CommentDeleteReq;
import com.jaltavel.baselibrary.callback.CallbackInt;

import zyxd.ycm.live.ui.activity.DynamicDetailPageData;

public class CommentDeleter {
    /**
     * Dismisses the confirmation dialog, printing any exception thrown by dismiss() instead of
     * letting it escape the click handler.
     */
    private static void dismissQuietly(CommonDialog dialog, View view) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDeleteDialog(Activity activity, String dynamicId, String commentId, CallbackInt callbackInt) {
        // Without both ids there is nothing to delete or reload, so no dialog is shown.
        if (TextUtils.isEmpty(dynamicId) || TextUtils.isEmpty(commentId)) {
            return;
        }
        CommonDialog dialog = new CommonDialog.CustomDialogBuilder(activity).setLayout(R.layout.tccl_comment_delete_dialog_view).setCanceledOnTouchOutside(false).setGravityBottom().setCancelable(true).setFullWidth().build();
        dialog.findViewById(R.id.dialogCancel).setOnClickListener(view -> dismissQuietly(dialog, view));
        TextView textView = (TextView) dialog.findViewById(R.id.dialogDelete);
        textView.setText("确认删除");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at click time, not when the dialog was built, so it holds the page data's
                // current user id. Both callbacks reload with this same value.
                long userId = DynamicDetailPageData.getInstance().getUserId();
                if (userId == 0L) {
                    AppLog.logFlow("删除评论：userId=0");
                    return;
                }
                // The request carries the signed-in user's own id from CommonUtils and the comment
                // id. The dynamic id is used only for the reload.
                ApiRequests.deleteComment(new CommentDeleteReq(CommonUtils.getMyUserIdLong(), commentId), new ResultCallbackAdapter() {
                    @Override
                    public void onFail(String message, int code, int type) {
                        super.onFail(message, code, type);
                        ToastUtils2.showMessage(message);
                        AppLog.logFlow("删除评论：" + message);
                        // On failure the dialog stays open, and the page is still reloaded so it
                        // matches the server.
                        DynamicDetailPageData.getInstance().load(userId, dynamicId);
                    }

                    @Override
                    public void onSuccess(Object obj, String message, int code, int type) {
                        super.onSuccess(obj, message, code, type);
                        AppLog.logFlow("删除评论：成功" + message);
                        ToastUtils2.showMessage("删除成功");
                        dialog.dismiss();
                        DynamicDetailPageData.getInstance().load(userId, dynamicId);
                        if (callbackInt != null) {
                            callbackInt.onBack(1);
                        }
                    }
                });
            }
        });
        dialog.show();
    }
}
