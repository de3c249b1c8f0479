/*
 * Lists second-level replies under a dynamic post in a RecyclerView. For each reply the user can
 * respond to it, open the commenter's profile, or act on it from a menu. bindChild fills the
 * avatar, name, time, content and author badge for the comment at a position, then attaches click
 * and long-press handlers. A tap, or the reply menu item, opens the shared CommentInputManager;
 * its send callback submits a reply and, on success, reloads DynamicDetailPageData for this
 * dynamic. The long-press menu can also remove a comment from the list the adapter was given,
 * which changes that same list object.
 */
package app.ui.adapter;

import app.chat.CommentInputManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.manager.SoftKeyboardManager;
import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.ImageLoader;

import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.bean.DynamicCommentRequest;
import com.jaltavel.baselibrary.bean.DynamicDetailCommentSecondInfo;
import com.jaltavel.baselibrary.callback.CallbackInt;

import java.util.List;

import zyxd.ycm.live.ui.activity.DynamicDetailPageData;
import zyxd.ycm.live.ui.view.CommentOptionsDialog;
import zyxd.ycm.live.utils.MFGT;

public class ChildCommentAdapter extends RecyclerView.Adapter {

    private final Activity activity;
    private final RecyclerView recyclerView;
    private final View anchorView;
    private final List comments;
    /**
     * One input manager per adapter, reused for every reply target; clearInput resets it.
     */
    private final CommentInputManager inputHelper = new CommentInputManager();
    private final String dynamicId;
    /**
     * Receives 1 after a reply is submitted successfully, but only when a keyboard height callback
     * was still registered.
     */
    private final CallbackInt callback;
    /**
     * Set once in the constructor and handed to the options dialog on each long press.
     */
    private boolean selfFlag;

    public ChildCommentAdapter(Activity activity, RecyclerView recyclerView, View anchorView,
                               List comments, String dynamicId, boolean selfFlag, CallbackInt callback) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.anchorView = anchorView;
        this.comments = comments;
        this.dynamicId = dynamicId;
        this.callback = callback;
        this.selfFlag = selfFlag;
    }

    /**
     * 设置评论提交事件
     *
     * @param comment 回复的评论
     */
    private void onReplyInputResult(DynamicDetailCommentSecondInfo comment, String result, int pos) {
        // Only a send result of 1 submits the typed text; other values from the input manager are
        // ignored.
        if (pos == 1) {
            submitReply(comment, result);
        }
    }

    /**
     * 提交评论回复
     *
     * @param comment 被回复的评论
     * @param content 评论内容
     */
    private void submitReply(DynamicDetailCommentSecondInfo comment, String content) {
        // Built from the signed-in user's id, this adapter's dynamic id, the replied-to comment's
        // id and the typed text.
        DynamicCommentRequest request = new DynamicCommentRequest(CommonUtils.getMyUserIdLong(), dynamicId, comment.getCommentId(), content);
        ApiRequests.submitComment(request, new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object data, String message, int code, int msg) {
                super.onSuccess(data, message, code, msg);
                AppLog.logFlow("评论提交成功");
                // Reloads the detail page data for this dynamic, using the user id the page data
                // already holds.
                DynamicDetailPageData.getInstance().load(DynamicDetailPageData.getInstance().getUserId(), dynamicId);
                // Hiding the keyboard, clearing the height callback and reporting 1 happen
                // together. They run only while a height callback is registered, so a later
                // success after the callback was cleared reports nothing.
                if (SoftKeyboardManager.getHeightCallback() != null) {
                    SoftKeyboardManager.hideKeyboard(activity, null);
                    SoftKeyboardManager.setHeightCallback(null);
                    callback.onBack(1);
                }
            }
        });
    }

    private void onReplyClick(DynamicDetailCommentSecondInfo comment, View v) {
        openReplyInput(comment);
    }

    private void onAvatarClick(DynamicDetailCommentSecondInfo comment, View v) {
        // Tapping a commenter whose gender code matches the current user's does nothing. Otherwise
        // the profile opens only while the activity is still valid.
        if (comment.getGender() == CommonUtils.loadGenderCode()) return;
        if (!CommonUtils.isActivityInvalid(activity)) {
            MFGT.INSTANCE.gotoUserInfoActivity(activity, comment.getUserId());
        }
    }

    /**
     * 二级评论操作菜单回调
     */
    private void onMenuAction(DynamicDetailCommentSecondInfo comment, ChildCommentViewHolder holder, int pos) {
        // Menu codes: 2 opens the reply input, 1 removes the comment locally, and any other code
        // does nothing.
        if (pos == 2) {
            //回复
            openReplyInput(comment);
        } else if (pos == 1) {
            //删除
            if (comments != null) {
                // The comment is removed from the list by object before notifyItemRemoved is
                // called. The holder's adapter position still reports the removed row, because
                // RecyclerView has not yet been told of the change.
                comments.remove(comment);
                notifyItemRemoved(holder.getAdapterPosition());
            }
        }
    }

    private boolean onLongPress(DynamicDetailCommentSecondInfo cdata, ChildCommentViewHolder holder, View v) {
        CommentOptionsDialog dialog = new CommentOptionsDialog();
        // The dynamic id comes from the shared page data, not the adapter's dynamicId field. The
        // dialog's result goes to onMenuAction along with the holder captured at bind time.
        String dId = DynamicDetailPageData.getInstance().getDynamicId();
        dialog.show(activity, cdata.getUserId(), dId, cdata.getCommentId(),
                cdata.isSelfComment(), selfFlag, false, integer -> {
                    onMenuAction(cdata, holder, integer);
                });
        // Returning true consumes the long press, so the row's click listener does not also fire.
        return true;
    }

    /**
     * 打开二级回复评论输入框
     * @param comment 回复的评论信息
     */
    private void openReplyInput(DynamicDetailCommentSecondInfo comment) {
        // Example: a comment whose nickname is abc gives the hint "回复 abc:".
        String hint = "回复 " + comment.getNickname() + ":";
        // The input is anchored to anchorView, with no custom input view and zero height offsets.
        // The send callback is set afterwards and is bound to the comment chosen here.
        inputHelper.show(activity, anchorView, recyclerView,
                null, 0, 0, hint, dynamicId, comment.getCommentId(), true, 6);
        inputHelper.setSendCallback((content, pos) -> onReplyInputResult(comment, content, pos));
    }
    @Override
    public int getItemCount() {
        // Logs the count on every call; a null list counts as zero rows.
        if(comments!=null){
            AppLog.logFlow("当前的二级评论信息 size:"+comments.size());
        }
        return comments != null ? comments.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindChild((ChildCommentViewHolder) holder,position);
    }




    @SuppressLint("SetTextI18n")
    public void bindChild(ChildCommentViewHolder holder, int pos) {
        // pos must be a valid index; comments is non-null here because a null list reports zero
        // rows and so is never bound.
        DynamicDetailCommentSecondInfo comment = (DynamicDetailCommentSecondInfo) comments.get(pos);
        //加载用户头像
        ImageView headView = (ImageView) holder.findChildView(R.id.dynamicDetailCommentReplyUserIcon);
        ImageLoader.load(headView, comment.getAvatar());
        //加载用户昵称
        ((TextView) holder.findChildView(R.id.dynamicDetailCommentReplyUserName)).setText(comment.getNickname());
        //加载评论时间
        ((TextView) holder.findChildView(R.id.dynamicDetailCommentReplyTime)).setText(comment.getTime());

        //头像点击事件
        bindAvatar(holder, comment);
        // Each helper touches its own child view, except reply click and long press, which both
        // attach to dynamicDetailCommentReply2Parent.
        bindAuthorBadge(holder, comment);
        bindContent(holder, comment);
        AppLog.logFlow("当前的二级评论信息,内容："+comment.getContent());
        bindReplyClick(holder, comment);
        bindLongPress(holder, comment);
    }

    /**
     * 绑定子评论昵称高亮
     */
    private void bindContent(ChildCommentViewHolder holder, DynamicDetailCommentSecondInfo comment) {
        //子评论内容
        String contentStr = comment.getContent();
        //父级评论用户名
        String parentUserName = comment.getParentUserName();

        //更新子评论的内容
        TextView contentView = (TextView) holder.findChildView(R.id.dynamicDetailCommentReply2Content);
        // With parent name abc and content hi, the view shows "回复 abc：hi" and highlights "abc：" in
        // #8E8E93. An empty parent name shows the content alone.
        if (!TextUtils.isEmpty(parentUserName)) {//回复别人的评论
            //回复别人
            String parentName = parentUserName + "：";
            String showStr = "回复 " + parentName;
            contentStr = showStr + contentStr;
            contentView.setText(contentStr);
            //高亮被回复人昵称
            CommonUtils.highlightText(contentView, contentStr,parentName,"#8E8E93");
        } else {
            contentView.setText(contentStr);
        }
    }

    /**
     * 标记动态作者
     */
    private void bindAuthorBadge(ChildCommentViewHolder holder,DynamicDetailCommentSecondInfo comment) {
        //设置是否作者
        TextView authorView = (TextView) holder.findChildView(R.id.dynamicDetailCommentReplyAuthor);
        // Reset to GONE first because rows are recycled. It becomes visible only when the
        // commenter's id equals the user id stored in the page data.
        authorView.setVisibility(View.GONE);
        //评论用户与动态数据的用户id一致时显示作者标识
        if (comment.getUserId() == DynamicDetailPageData.getInstance().getUserId().longValue()) {
            //显示作者
            authorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 回复条目
     */
    private void bindReplyClick(ChildCommentViewHolder holder, DynamicDetailCommentSecondInfo comment) {
        //回复事件
        holder.findChildView(R.id.dynamicDetailCommentReply2Parent).setOnClickListener(view -> {
            onReplyClick(comment, view);
        });
    }

    /**
     * 绑定长按事件
     */
    private void bindLongPress(ChildCommentViewHolder holder, DynamicDetailCommentSecondInfo comment) {
        //长按事件
        holder.findChildView(R.id.dynamicDetailCommentReply2Parent).setOnLongClickListener(v -> {
            return onLongPress(comment, holder, v);
        });
    }



    /**
     * 点击头像
     */
    private void bindAvatar(ChildCommentViewHolder holder, DynamicDetailCommentSecondInfo comment) {
        ImageView headView = (ImageView) holder.findChildView(R.id.dynamicDetailCommentReplyUserIcon);
        ImageLoader.load(headView, comment.getAvatar());
        //点击事件
        headView.setOnClickListener(view -> {
            onAvatarClick(comment, view);
        });
    }

    @Override
    public ChildCommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(activity)
                .inflate(R.layout.tccl_dynamic_detail_comment_item_child2, parent, false);
        return new ChildCommentViewHolder(itemView);
    }

    public static class ChildCommentViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        public ChildCommentViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
        /**
         * Looks the child up on every call instead of caching it.
         */
        public View findChildView(int id) {
            return itemView.findViewById(id);
        }
    }


    /**
     * 清空输入状态
     */
    public void clearInput() {
        // Delegates to the input manager's reset; the adapter keeps no input state of its own.
        inputHelper.reset();
    }


}
