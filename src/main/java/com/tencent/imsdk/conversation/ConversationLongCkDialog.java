/*
 * Builds a bottom-anchored long-press menu for one IMConversation on top of NoDisturbDialog, with
 * items to toggle pinning, delete, clear by type, mark read and cancel. The constructor calls show
 * at once, so the menu is laid out and displayed as soon as it is created. allRead and delete each
 * open a second NoDisturbDialog, on the close-live layout, as a confirmation. Its confirm button
 * performs the action and its cancel button only dismisses it.
 */
package com.tencent.imsdk.conversation;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppLog;
import app.util.ViewIconHelper;

import com.tcchangliao.yikuo.R;

import app.manager.DialogManager;

import zyxd.ycm.live.page.ConversationManagerPage;
import zyxd.ycm.live.ui.view.NoDisturbDialog;
import zyxd.ycm.live.utils.BusinessHelper;

public class ConversationLongCkDialog extends NoDisturbDialog {

    /**
     * The conversation goes straight to show, which reads its pin state to label the pin item.
     */
    public ConversationLongCkDialog(Context context, IMConversation conversation) {
        super(context);
        show(context, conversation);
    }

    private void allRead() {
        NoDisturbDialog dialog = new NoDisturbDialog(getContext(), R.layout.tccl_dialog_close_live);
        dialog.show();
        TextView tvTitle = (TextView) dialog.getView(R.id.tv_title);
        tvTitle.setText("标记全部消息已读后，消息提示会清除。确定标记全部消息为已读吗？");
        TextView btnSure = (TextView) dialog.getView(R.id.btn_sure);
        btnSure.setOnClickListener(view -> {
            AppLog.logFlow("标记全部已读");
            DialogManager.getInstance().dismissDialog(dialog);
            // Local system-conversation unread state is cleared first. IMAgent.setAllRead then
            // marks C2C messages and every family group read.
            SystemConversationManager.getInstance().updateAllRead();
            IMAgent.setAllRead();
        });
        TextView btnCancel = (TextView) dialog.getView(R.id.btn_cancel);
        btnCancel.setOnClickListener(view -> {
            AppLog.logFlow("标记全部取消");
            DialogManager.getInstance().dismissDialog(dialog);
        });
    }

    private void delete(IMConversation conversation) {
        NoDisturbDialog dialog = new NoDisturbDialog(getContext(), R.layout.tccl_dialog_close_live);
        dialog.show();
        TextView tvTitle = (TextView) dialog.getView(R.id.tv_title);
        tvTitle.setText("确定删除这条对话？");
        TextView tv = (TextView) dialog.getView(R.id.contentTv);
        // Only this confirmation tints contentTv; the mark-all-read variant leaves that view
        // untouched.
        ViewIconHelper.instance.applyTint(tv);
        TextView btnSure = (TextView) dialog.getView(R.id.btn_sure);
        btnSure.setOnClickListener(view -> {
            AppLog.logFlow("标记全部已读");
            DialogManager.getInstance().dismissDialog(dialog);
            // Deletion only happens on confirm. IMAgentManager.deleteConversation returns silently
            // if the conversation or its key is null.
            IMAgentManager.deleteConversation(conversation);
        });
        TextView btnCancel = (TextView) dialog.getView(R.id.btn_cancel);
        btnCancel.setOnClickListener(view -> {
            AppLog.logFlow("标记全部取消");
            DialogManager.getInstance().dismissDialog(dialog);
        });
    }

    private void show(Context dialogContext, IMConversation conversation) {
        // Inflated with a null parent, so the layout's own root params are ignored; it is then
        // placed inside a full-screen FrameLayout.
        View view = LayoutInflater.from(dialogContext).inflate(R.layout.tccl_dialog_conversation_long_click_view, null);
        FrameLayout parentLayout = new FrameLayout(dialogContext);
        FrameLayout.LayoutParams parentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        parentParams.gravity = Gravity.BOTTOM;
        parentLayout.setLayoutParams(parentParams);

        // emptyLayout fills the frame behind the menu as a tap-outside area: touching it clears
        // the frame and dismisses the dialog.
        RelativeLayout emptyLayout = new RelativeLayout(dialogContext);
        emptyLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        parentLayout.addView(emptyLayout);
        // Added after emptyLayout, so the menu is drawn on top and takes taps over its own area
        // first.
        parentLayout.addView(view);
        setContentView(parentLayout);
        // fromBottom and updateTopState run after setContentView, so the item views they look up
        // by id are already in the dialog.
        fromBottom();
        // The label reflects the state before the tap, and IMAgentManager.setPinned inverts that
        // same state.
        updateTopState(conversation.isPinned());
        emptyLayout.setOnClickListener(v -> {
            parentLayout.removeAllViews();
            dismiss();
        });
        //置顶
        setOnClick(R.id.conversationTopBt, v -> {
            IMAgentManager.setPinned(conversation);
            dismiss();
        });
        //删除
        setOnClick(R.id.conversationDeleteBt, v -> {
            delete(conversation);
            // The menu closes right after delete has opened its separate confirmation dialog,
            // which stays on screen.
            dismiss();
        });
        //按类型清除
        setOnClick(R.id.conversationClear, v -> {
            dismiss();
            Context pageContext = dialogContext;
            // Opens ConversationManagerPage from the context the dialog was built with, after the
            // menu is dismissed.
            pageContext.startActivity(new Intent(pageContext, ConversationManagerPage.class));
        });
        //标记已读
        setOnClick(R.id.conversationReadBt, v -> {
            // This item calls BusinessHelper.clearMessage directly, without the allRead
            // confirmation.
            BusinessHelper.clearMessage();
            dismiss();
        });
        //取消
        setOnClick(R.id.conversationCancelBt, v -> dismiss());
    }

    /**
     * true selects the first label and false the second, so the text follows the current pin state
     * passed from show.
     */
    private void updateTopState(boolean state) {
        TextView tv = (TextView) getItemView(R.id.conversationTopText);
        if (state) {
            tv.setText("取消置顶");
        } else {
            tv.setText("置顶消息");
        }
    }
}
