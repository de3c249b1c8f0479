/*
 * Shows a bottom sheet with one top-level comment and its replies, and routes taps on that comment
 * either to a reply input or to an options dialog. show() stores the dynamic id, the count label
 * and the reply adapter in fields. refreshCount() later updates the label and list through those
 * fields. Both onDismiss and reset() clear them, so refreshCount() no longer touches any view once
 * the sheet is gone. A tap opens the shared input bar, whose send callback posts a reply. A long
 * press opens CommentOptionsDialog: its result 2 reopens the reply input, and any other result
 * closes the sheet and resets this object.
 */
package zyxd.ycm.live.ui.view;

import app.chat.CommentInputManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.CommonDialog;
import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.ImageLoader;
import app.manager.SoftKeyboardManager;
import app.ui.adapter.ChildCommentAdapter;

import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.bean.DynamicCommentRequest;
import com.jaltavel.baselibrary.bean.DynamicDetailCommentInfo;
import com.jaltavel.baselibrary.callback.Callback;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.callback.CallbackStringInt;

import java.util.List;

import zyxd.ycm.live.ui.activity.DynamicDetailPageData;
import zyxd.ycm.live.utils.MFGT;

public class CommentDetailDialog {
    /**
     * Reply count label. It is null before show() and after dismissal or reset(), and
     * refreshCount() checks for that.
     */
    private TextView countView;
    private String dynamicId;
    /**
     * Adapter for the reply list, built on each show() and set to null on dismissal and on
     * reset().
     */
    private ChildCommentAdapter adapter;
    /**
     * One input bar reused for every reply from this instance. reset() resets it as well.
     */
    private final CommentInputManager inputBar = new CommentInputManager();

    private void showReplyDialog(final Activity activity, RecyclerView recyclerView, final DynamicDetailCommentInfo dynamicDetailCommentInfo, View view, final CallbackInt callback) {
        // Closes any open keyboard before the input bar is shown for the new reply target.
        SoftKeyboardManager.hideKeyboard(activity, null);
        AppLog.logFlow("评论弹框设置底部间距 点击评论");
        // The hint is '回复 ' plus getD() and a colon. The stored dynamic id and the tapped
        // comment's getB() are passed along with it.
        this.inputBar.show(activity, view, recyclerView, null, 0, 0, "回复 " + dynamicDetailCommentInfo.getD() + ":", this.dynamicId,
                dynamicDetailCommentInfo.getB(), true, 6);
        // Set again on every tap, so a send is tied to the comment tapped here.
        this.inputBar.setSendCallback(new CallbackStringInt() {
            @Override
            public void onBack(String content, int type) {
                CommentDetailDialog.this.onReplySelected(activity, dynamicDetailCommentInfo, callback, content, type);
            }
        });
    }

    private void bindClickListener(final Activity activity, RecyclerView recyclerView, final DynamicDetailCommentInfo dynamicDetailCommentInfo, final View view, String dynamicId, final CallbackInt callback) {
        // Handles a tap on the header comment row. bindLongClick binds the long press on the same
        // view.
        view.findViewById(R.id.dynamicDetailCommentClickParent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentDetailDialog.this.onCommentClick(activity, recyclerView, dynamicDetailCommentInfo, view, callback, v);
            }
        });
    }

    private void bindUserIcon(final Activity activity, View view, final DynamicDetailCommentInfo dynamicDetailCommentInfo) {
        ImageView imageView = (ImageView) view.findViewById(R.id.dynamicDetailCommentUserIcon);
        // Loads the header icon image from getG().
        ImageLoader.load(imageView, dynamicDetailCommentInfo.getG());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentDetailDialog.onUserIconClick(dynamicDetailCommentInfo, activity, v);
            }
        });
    }

    private void onCommentClick(Activity activity, RecyclerView recyclerView, DynamicDetailCommentInfo dynamicDetailCommentInfo,
                                View view, CallbackInt callback, View v) {
        showReplyDialog(activity, recyclerView, dynamicDetailCommentInfo, view, callback);
    }

    private void onReplySelected(Activity activity, DynamicDetailCommentInfo dynamicDetailCommentInfo, CallbackInt callback, String content, int type) {
        AppLog.logFlow("当前点击回复：dat:" + content);
        // Only type 1 sends a reply. Any other type from the input bar is logged and dropped.
        if (type == 1) {
            submitComment(activity, dynamicDetailCommentInfo, this.dynamicId, content, callback);
        }
    }

    private static void onUserIconClick(DynamicDetailCommentInfo dynamicDetailCommentInfo, Activity activity, View v) {
        // Opening getA()'s profile needs two things: getH() must differ from
        // CommonUtils.loadGenderCode(), and the activity must still be valid.
        if (dynamicDetailCommentInfo.getH() == CommonUtils.loadGenderCode()) {
            return;
        }
        if (!CommonUtils.isActivityInvalid(activity)) {
            MFGT.INSTANCE.gotoUserInfoActivity(activity, dynamicDetailCommentInfo.getA());
        }
    }

    private void onDialogResult(Activity activity, RecyclerView recyclerView, DynamicDetailCommentInfo dynamicDetailCommentInfo,
                                View view, CallbackInt callback, Dialog dialog, int result) {
        // 2 means a reply was requested from the options dialog
        if (result == 2) {
            showReplyDialog(activity, recyclerView, dynamicDetailCommentInfo, view, callback);
        } else {
            // Any other result, such as the 1 sent after a successful delete, closes the sheet and
            // clears this object's state, so a later refreshCount() has no effect.
            dialog.dismiss();
            reset();
        }
    }

    private boolean onCommentLongClick(Activity activity, DynamicDetailCommentInfo dynamicDetailCommentInfo, boolean canDelete,
                                       RecyclerView recyclerView, View view, CallbackInt callback, Dialog dialog, View v) {
        CommentOptionsDialog commentOptionsDialog = new CommentOptionsDialog();
        // The dynamic id comes from the page data, not the stored field. deletable is passed as
        // true, so a delete from this sheet goes through CommentDeleter's confirmation dialog.
        String pageDynamicId = DynamicDetailPageData.getInstance().getDynamicId();
        long userId = dynamicDetailCommentInfo.getA();
        String commentId = dynamicDetailCommentInfo.getB();
        // For the user's own comment this hides the reply row in the options dialog and shows its
        // delete row.
        boolean isSelfComment = dynamicDetailCommentInfo.isSelfComment();
        commentOptionsDialog.show(activity, userId, pageDynamicId, commentId, isSelfComment, canDelete, true, new CallbackInt() {
            @Override
            public void onBack(int result) {
                CommentDetailDialog.this.onDialogResult(activity, recyclerView, dynamicDetailCommentInfo, view, callback, dialog, result);
            }
        });
        // Returning true consumes the long press, so the row's click listener does not also fire.
        return true;
    }

    private void onDismiss(Callback callback, DialogInterface dialogInterface) {
        // Only the view references are dropped. dynamicId stays until reset() or the next show().
        this.countView = null;
        this.adapter = null;
        if (callback != null) {
            callback.callback();
        }
    }

    private void bindLongClick(final Activity activity, RecyclerView recyclerView, final View view, final Dialog dialog,
                               final DynamicDetailCommentInfo dynamicDetailCommentInfo, final boolean canDelete, final CallbackInt callback) {
        view.findViewById(R.id.dynamicDetailCommentClickParent).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return CommentDetailDialog.this.onCommentLongClick(activity, dynamicDetailCommentInfo, canDelete, recyclerView, view, callback, dialog, v);
            }
        });
    }

    private void submitComment(final Activity activity, DynamicDetailCommentInfo dynamicDetailCommentInfo, final String dynamicId, final String dat, final CallbackInt callbackInt) {
        String commentId = dynamicDetailCommentInfo.getB();
        // The reply request carries the user's own id, the dynamic id, the parent comment id from
        // getB() and the typed text. onFail is not overridden here.
        ApiRequests.submitComment(
                new DynamicCommentRequest(CommonUtils.getMyUserIdLong(), dynamicId, commentId, dat),
                new ResultCallbackAdapter() {
                    @Override
                    public void onSuccess(Object obj, String message, int code, int type) {
                        super.onSuccess(obj, message, code, type);
                        AppLog.logFlow("评论提交成功");
                        DynamicDetailPageData instance = DynamicDetailPageData.getInstance();
                        // The reload uses the page data's current user id with this dialog's
                        // dynamic id.
                        instance.load(instance.getUserId(), dynamicId);
                        // Three steps run only while a keyboard height callback is still
                        // registered: hiding the keyboard, clearing the callback and reporting 1.
                        // Otherwise success only reloads.
                        if (SoftKeyboardManager.getHeightCallback() != null) {
                            SoftKeyboardManager.hideKeyboard(activity, null);
                            SoftKeyboardManager.setHeightCallback(null);
                            callbackInt.onBack(1);
                        }
                    }
                });
    }

    public String getDynamicId() {
        return this.dynamicId;
    }

    public void reset() {
        // Clears the adapter's input first, then resets the shared input bar, then nulls all three
        // fields.
        ChildCommentAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.clearInput();
        }
        this.inputBar.reset();
        this.adapter = null;
        this.countView = null;
        this.dynamicId = null;
    }

    public void show(Activity activity, DynamicDetailCommentInfo dynamicDetailCommentInfo, List list,
                     String dynamicId, final CallbackInt callback, boolean canDelete, final Callback dismissCallback) {
        // With no header comment or no replies, no sheet is shown and no state changes.
        if (dynamicDetailCommentInfo == null) {
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        int size = list.size();
        // Stored before any view is built so the reply path can read it.
        this.dynamicId = dynamicId;
        Dialog dialog = new CommonDialog.CustomDialogBuilder(activity).setLayout(R.layout.tccl_comment_detail_dialog_view).setCanceledOnTouchOutside(
                true).setGravityBottom().setCancelable(true).setFullWidth().build();
        View parentView = dialog.findViewById(R.id.commentDialogParent);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) parentView.getLayoutParams();
        // Sheet height is half the screen plus the status bar, using integer division. For
        // example, 1920 / 2 + 60 = 1020 px.
        layoutParams.height = (CommonUtils.getScreenHeight(activity) / 2) + CommonUtils.getStatusBarHeight();
        parentView.setLayoutParams(layoutParams);
        this.countView = (TextView) dialog.findViewById(R.id.commentDialogCount);
        TextView nameView = (TextView) dialog.findViewById(R.id.dynamicDetailCommentUserName);
        TextView timeView = (TextView) dialog.findViewById(R.id.dynamicDetailCommentTime);
        TextView contentView = (TextView) dialog.findViewById(R.id.dynamicDetailCommentContent);
        TextView textView = this.countView;
        StringBuilder sb = new StringBuilder();
        // The label is built from the list size. For example, three replies give 全部回复（3).
        sb.append("全部回复（");
        sb.append(size);
        sb.append(")");
        textView.setText(sb.toString());
        nameView.setText(dynamicDetailCommentInfo.getD());
        contentView.setText(dynamicDetailCommentInfo.getC());
        timeView.setText(dynamicDetailCommentInfo.getE());
        bindUserIcon(activity, parentView, dynamicDetailCommentInfo);
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.commentDialogRecycleView);
        // The adapter gets the same dynamic id, canDelete flag and callback as the header bindings
        // below.
        this.adapter = new ChildCommentAdapter(activity, recyclerView, parentView, list, dynamicId, canDelete, callback);
        CommonUtils.setupRecyclerView(activity, recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
        bindClickListener(activity, recyclerView, dynamicDetailCommentInfo, parentView, dynamicId, callback);
        bindLongClick(activity, recyclerView, parentView, dialog, dynamicDetailCommentInfo, canDelete, callback);
        dialog.show();
        // Registered after show(); it still runs for the first dismissal, which clears references
        // and calls dismissCallback.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                CommentDetailDialog.this.onDismiss(dismissCallback, dialogInterface);
            }
        });
    }

    /**
     * Sets the label to the given count and redraws the list. The count comes from the argument,
     * not from the adapter's data, so refreshCount(4) shows 全部回复(4).
     */
    public void refreshCount(int i) {
        AppLog.logFlow("刷新评论弹窗 size:" + i);
        ChildCommentAdapter adapter = this.adapter;
        if (adapter != null) {
            AppLog.logFlow("刷新评论弹窗");
            adapter.notifyDataSetChanged();
        }
        TextView textView = this.countView;
        if (textView != null) {
            textView.setText("全部回复(" + i + ")");
        }
    }
}
