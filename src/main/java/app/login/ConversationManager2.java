/*
 * Drives the conversation-management screen. It loads the conversation list on a background
 * thread, keeps only entries whose C2C user ID parses to a nonzero number, and hands the result
 * back on the main handler. It then keeps the delete button, the select-all icon and the
 * empty-state views in step with each item's check-delete flag. The checkedList field is the
 * snapshot that updateAllCheckIcon compares the current selection against. Deletion runs from the
 * delete button through a confirm dialog to deleteSelectedConversations, which removes items from
 * the IM agent and from the shared list, posts the deleted items on EventBus and refreshes the
 * check state.
 */
package app.login;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ActivityStack;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.FamilyConfigCache;
import app.util.ToastUtils2;

import com.tcchangliao.yikuo.R;
import com.tencent.imsdk.conversation.IMAgentManager;
import com.tencent.imsdk.conversation.IMConversation;
import com.tencent.imsdk.conversation.NewConversationTask;

import app.chat.helper.ActionRouter;
import app.chat.helper.ChatViewHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import app.loading.LoadingManager;

import app.ui.adapter.ConversationAdapter;

import dialog.CommonDialogFactory;

import org.greenrobot.eventbus.EventBus;

import app.callback.ConversationListCallback;

import zyxd.ycm.live.page.ConversationManagerPage;
import zyxd.ycm.live.utils.AppUtil;

// 专门管理消息列表页面的对象
public class ConversationManager2 {

    // 单例
    private static ConversationManager2 instance;

    // 日志tag
    private final String logTag = "ConversationManager_";

    // 是否取消
    private boolean cancelled = false;

    // 选中的数据
    private final List checkedList = new ArrayList();

    // 私有构造函数
    private ConversationManager2() {

    }

    /**
     * Adds a conversation to the target list only when its check-delete flag is set;
     * updateAllCheckIcon uses this to build the current selection.
     */
    private static void addIfCheckDelete(List targetList, IMConversation conversation) {
        if (conversation.isCheckDelete()) {
            targetList.add(conversation);
        }
    }

    /**
     * Sets the flag when both conversations have equal C2C user IDs; Objects.equals also treats
     * two null IDs as a match.
     */
    private static void markIfSameUser(IMConversation conversation, AtomicBoolean found, IMConversation other) {
        if (Objects.equals(conversation.getC2cUserID(), other.getC2cUserID())) {
            found.set(true);
        }
    }

    /**
     * Clears isAllCheck when this conversation's user ID is missing from the cached checkedList. A
     * match never sets the flag back to true, so the caller's starting true survives only if every
     * item is found.
     */
    private void updateAllChecked(AtomicBoolean isAllCheck, IMConversation conversation) {
        AtomicBoolean allChecked = new AtomicBoolean(false);
        checkedList.forEach(
                item -> markIfSameUser(conversation, allChecked, (IMConversation) item)
        );
        // 缓存中未找到该会话则不是全选
        if (!allChecked.get()) {
            isAllCheck.set(false);
        }
    }

    // 获取单例
    public static ConversationManager2 getInstance() {
        // Creates the instance lazily on the first call; later calls return that same object.
        if (instance == null) {
            synchronized (ConversationManager2.class) {
                instance = new ConversationManager2();
            }
        }
        return instance;
    }

    private void onNullButtonClick(ConversationManagerPage conversationManagerPage, View v) {
        AppLog.logDebug(logTag + "点击去聊天3");
        try {
            // Routes the action through ActionRouter and then recycles the page. Any exception
            // from either step is printed and swallowed, so recycle is skipped if the dispatch
            // throws.
            ActionRouter.dispatchAction(
                    17,
                    null,
                    null,
                    0,
                    null,
                    null,
                    0,
                    false
            );
            // 释放对象
            conversationManagerPage.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a single chat with the conversation's user, converting the string C2C user ID to a
     * long; a null conversation does nothing.
     */
    private static void openUserProfile(IMConversation conversation, View view) {
        if (conversation != null) {
            ChatViewHelper.INSTANCE.openSingleChat(
                    AppUtil.toLong(conversation.getC2cUserID()),
                    conversation.getC2cFaceUrl()
            );
        }
    }

    /**
     * Shows the count only when it is positive, e.g. 3 selected gives 删除(3); zero falls back to
     * the plain label.
     */
    private static void updateDeleteButtonText(int count, TextView deleteView) {
        if (count > 0) {
            deleteView.setText("删除(" + count + ")");
        } else {
            deleteView.setText("删除");
        }
    }

    // 删除
    private void deleteSelectedConversations(ConversationManagerPage conversationManagerPage, List checkedItems, List list, TextView deleteText, int which) {
        // Only a dialog result of 1 deletes; any other value leaves both the list and the
        // selection untouched.
        if (which == 1) {
            // 删除
            LoadingManager.getInstance().show(conversationManagerPage);
            // Each checked conversation is deleted through the IM agent and removed from the list
            // that backs the page. The list therefore shrinks before the check state and the
            // select-all icon are recomputed below.
            checkedItems.forEach(
                    item -> {
                        IMAgentManager.deleteConversation(
                                (IMConversation) item
                        );
                        list.remove(item);
                    }
            );
            // The delete calls run inline on this thread, so the loading indicator is up only
            // while the loop runs.
            LoadingManager.getInstance().dismiss();
            ToastUtils2.showMessage("列表删除成功");
            // 恢复删除按钮文字
            deleteText.setText("删除");
            // Check state is reloaded after the removals, so the page reflects the shortened list
            // before the checked items are posted and cleared.
            conversationManagerPage.reloadCheckState();
            // 更新全选框状态
            updateAllCheckIcon(conversationManagerPage, list);
            // 发送已删除的会话
            EventBus.getDefault().post(checkedItems);
            // 清空删除数据
            checkedItems.clear();
        }
    }

    /**
     * Does nothing when no items are checked. Otherwise it shows a confirm dialog titled from
     * buildDeleteMessage, using the page's filtrateType and the count captured when the button was
     * bound, and passes the pressed button index on to deleteSelectedConversations.
     */
    private void confirmDelete(List checkedItems, ConversationManagerPage conversationManagerPage, int count, List allItems, TextView deleteText, View view) {
        if (checkedItems.isEmpty()) {
            return;
        }

        // The dialog text depends on the page's filtrateType; see buildDeleteMessage.
        String message = buildDeleteMessage(conversationManagerPage.filtrateType, count);
        ConversationManager2 manager2 = this;
        CommonDialogFactory.getInstance().showConfirmDialog(
                conversationManagerPage,
                message,
                "删除对话将永久删除聊天记录",
                "取消",
                "确认删除",
                which -> manager2.deleteSelectedConversations(conversationManagerPage, checkedItems, allItems, deleteText, which)
        );
    }

    /**
     * An empty selection makes the label unclickable and half transparent, but leaves any earlier
     * listener in place. A non-empty selection restores full opacity and installs a listener that
     * captures this selection and its count.
     */
    private void bindDeleteButton(List checkedItems, TextView deleteText, ConversationManagerPage page, int count, List list) {
        if (checkedItems.isEmpty()) {
            deleteText.setClickable(false);
            // 设置不可点击配色
            deleteText.setAlpha(0.5f);
            return;
        }

        deleteText.setClickable(true);
        // 设置可点击配色
        deleteText.setAlpha(1.0f);
        ConversationManager2 manager = this;
        deleteText.setOnClickListener(v -> {
            manager.confirmDelete(checkedItems, page, count, list, deleteText, v);
        });

    }

    /**
     * Runs on a worker thread: it filters newItems by their check-delete flag, then sends the
     * label update and the listener binding to the main thread, because Android views may only be
     * changed there.
     */
    private void refreshDeleteButton(List newItems, ConversationManagerPage conversationManagerPage, TextView deleteText) {
        List checkedItems = new ArrayList();
        newItems.forEach(item -> {
            if (((IMConversation) item).isCheckDelete()) {
                checkedItems.add(item);
            }
        });

        // The count is taken once from this snapshot, so the label and the later dialog title
        // agree; e.g. 2 checked out of 5 gives 删除(2) and a dialog count of 2.
        int count = checkedItems.size();
        // 设置删除按钮
        // 在主线程更新文字
        conversationManagerPage.runOnUiThread(() -> updateDeleteButtonText(count, deleteText));
        // 在主线程绑定点击
        ConversationManager2 manager = this;
        ActivityStack.mainHandler.post(() -> {
            manager.bindDeleteButton(checkedItems, deleteText, conversationManagerPage, count, newItems);
        });
    }

    private static void notifyCallback(ConversationListCallback conversationCallback, List checkable) {
        if (conversationCallback != null) {
            conversationCallback.onCallback(checkable);
        }
    }

    /**
     * Worker-thread body of loadConversations. It copies the full list from NewConversationTask
     * and keeps only items whose C2C user ID parses to a nonzero long, resetting each kept item's
     * check-delete flag to false.
     */
    private void loadCheckableConversations(ConversationListCallback conversationCallback) {
        List newItems = new ArrayList();

        // 从会话管理类获取全量会话列表
        List<IMConversation> list = NewConversationTask.getInstance().getConversationList();
        List checkable = new ArrayList();

        if (list.size() > 0) {
            newItems.addAll(list);
        }

        if (newItems.size() > 0) {
            for (IMConversation conversation : (List<IMConversation>) newItems) {
                // A pending cancel stops the loop, resets the flag so the next load can run, and
                // drops the callback entirely.
                if (cancelled) {
                    cancelled = false;
                    return;
                }
                // Items whose user ID parses to 0 are left out and keep whatever check flag they
                // had.
                if (CommonUtils.parseLongSafe(conversation.getC2cUserID()) != 0) {
                    AppLog.logFlow(logTag + "添加的用户信息：" + conversation.getC2cNickname());
                    conversation.setCheckDelete(false);
                    checkable.add(conversation);
                }
            }
        }

        // Checked again after the loop, so a cancel that arrives during the last iteration still
        // suppresses the callback.
        if (cancelled) {
            cancelled = false;
            return;
        }

        // 执行回调
        if (conversationCallback != null) {
            // The callback is posted to the main handler, so the receiver can touch views;
            // notifyCallback repeats the null check there.
            ActivityStack.mainHandler.post(() -> notifyCallback(conversationCallback, checkable));
        }
    }

    // 获取会话列表
    public void loadConversations(ConversationListCallback callback) {
        // Clears any earlier cancel before starting, so a cancelLoading issued before this call
        // has no effect. Each call starts its own thread.
        cancelled = false;
        ConversationManager2 manager = this;
        new Thread(() -> manager.loadCheckableConversations(callback)).start();
    }

    // 空状态页面
    public void showEmptyPlaceholder(Activity conversationManager) {
        // Skips an activity that is null, finishing or destroyed. Otherwise it fills the
        // empty-state icon and tip and makes the go-chat button visible.
        if (conversationManager != null && !conversationManager.isFinishing() && !conversationManager.isDestroyed()) {
            // 空状态图标
            ImageView nullIcon = conversationManager.findViewById(R.id.nullIcon);
            nullIcon.setImageResource(R.mipmap.tccl_lib_icon_null_chat_close);

            TextView nullTip = conversationManager.findViewById(R.id.nullTip);
            nullTip.setText(R.string.chat_null);

            // 去聊天按钮
            TextView tvNullChatBtn = conversationManager.findViewById(R.id.nullBtn);
            tvNullChatBtn.setVisibility(View.VISIBLE);
            tvNullChatBtn.setText(R.string.flirt_btn);
        }
    }

    // 取消本次的加载
    public void cancelLoading() {
        // The loader thread reads this flag between items, and it is reset either by the loader
        // when it stops early or by the next loadConversations call.
        cancelled = true;
    }

    // 设置全选按钮的状态
    public void updateAllCheckIcon(ConversationManagerPage conversationManagerPage, List list) {

        // Starts as true and is cleared when the current selection's size differs from the cached
        // checkedList, or when any selected user ID is missing from that cache. Example: cache
        // {A,B} with selection {A,B} gives select-all; selection {A} alone is a size mismatch and
        // shows the unchecked icon.
        AtomicBoolean isAllCheck = new AtomicBoolean(true);
        List currentCheckedList = new ArrayList();
        list.forEach(item -> addIfCheckDelete(currentCheckedList, (IMConversation) item));
        if (currentCheckedList.size() != checkedList.size()) {
            isAllCheck.set(false);
        } else {
            currentCheckedList.forEach(
                    item -> updateAllChecked(isAllCheck, (IMConversation) item)
            );
        }

        // 查询全选按钮
        ImageView allCheckIcon = conversationManagerPage.findViewById(R.id.conversationManagerAllCheck);
        // Two empty lists leave isAllCheck true. The image is still the unchecked one because of
        // the isEmpty test, while the selected state below follows isAllCheck alone.
        if (!isAllCheck.get() || currentCheckedList.isEmpty()) {
            // 未全选
            allCheckIcon.setImageResource(R.mipmap.tccl_app_conversation_manager_icon_un_check);
        } else {
            // 全选
            allCheckIcon.setImageResource(R.mipmap.tccl_app_conversation_manager_icon_check);
        }
        allCheckIcon.setSelected(isAllCheck.get());
    }

    // 更新空状态
    public void updateEmptyView(Activity conversationManager, List list) {

        // Uses the same activity guard as showEmptyPlaceholder. A null or empty list fills and
        // shows the empty-state container; otherwise the container is hidden.
        if (conversationManager != null && !conversationManager.isFinishing() && !conversationManager.isDestroyed()) {
            // 无数据情况
            LinearLayout emptyParent = conversationManager.findViewById(R.id.conversationManagerEmptyParent);
            if (list == null || list.size() <= 0) {
                showEmptyPlaceholder(conversationManager);
                emptyParent.setVisibility(View.VISIBLE);
            } else {
                emptyParent.setVisibility(View.GONE);
            }
        }
    }

    // 设置缓存的checkedList
    public void setCheckedList(List newItems) {
        // Replaces the cache with the items currently flagged for deletion; updateAllCheckIcon
        // later compares selections against this snapshot by user ID.
        checkedList.clear();
        newItems.forEach(item -> {
            if (((IMConversation) item).isCheckDelete()) {
                checkedList.add(item);
            }
        });
    }

    // 绑定去聊天按钮
    public void bindNullButton(ConversationManagerPage conversationManagerPage) {
        AppLog.logFlow(logTag + "点击去聊天 1");
        ConversationManager2 manager2 = this;
        // 点击去聊天
        View viewById = conversationManagerPage.findViewById(R.id.nullBtn);
        viewById.setOnClickListener(view -> {
            manager2.onNullButtonClick(conversationManagerPage, view);
        });
    }

    // 绑定item的点击
    public void bindItemClick(Activity conversationManager, ConversationAdapter.ConversationViewHolder holder, IMConversation item) {
        // Only checks that the activity exists and is not finishing; the listener on the holder's
        // right container opens a chat with the item's user.
        if (conversationManager != null && !conversationManager.isFinishing()) {
            // 打开头像
            holder.rightContainer.setOnClickListener(
                    view -> openUserProfile(item, view)
            );
        }
    }

    /*
    * 设置删除按钮
    * conversationManagerPage activity
    * newItems 数据项
    * */
    public void updateDeleteButton(ConversationManagerPage conversationManagerPage, List newItems) {
        // 设置删除按钮
        TextView deleteView = conversationManagerPage.findViewById(R.id.conversationManagerDelete);
        // 无数据时设置为不可删除的样式，否则在子线程中过滤已选中的item
        if (newItems == null || newItems.size() == 0) {
            // With no items the button gets the grey unselectable look and its listener is left
            // unchanged; otherwise the filtering runs on a new thread.
            deleteView.setTextColor(Color.parseColor("#999999"));
            deleteView.setBackgroundResource(R.drawable.tccl_conversation_delete_un_check_bg);
            return;
        }

        // Each call starts its own thread, and refreshDeleteButton hands all view work back to the
        // main thread.
        new Thread(() -> refreshDeleteButton(newItems, conversationManagerPage, deleteView)).start();
    }

    /**
     * Picks the dialog title by delete type. Type 1 uses the cached clear-day and intimacy
     * settings, types 2 and 3 use fixed wording plus the count, and any other value gets a generic
     * question. Example: type 3 with count 4 gives 确定删除全部的4个对话？
     */
    public String buildDeleteMessage(int deleteType, int count) {
        if (deleteType == 1) {
            return FamilyConfigCache.getImClearDay() + "天前亲密度不足" + FamilyConfigCache.getImClearIntimacy() + "的" + count + "个对话";
        } else if (deleteType == 2) {
            return "确定删除亲密度为0的" + count + "个对话？";
        } else if (deleteType == 3) {
            return "确定删除全部的" + count + "个对话？";
        }
        return "确认删除会话吗？";
    }
}
