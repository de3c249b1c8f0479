/*
 * Lists second-level replies for a comment view. Each row shows the avatar through an adaptive
 * loader, plus the name, time, content and an author badge. Tapping or long-pressing the
 * subCommonLayout area leads to a reply input. Opening that input first sends states 3 then 4 to
 * parentCallback, then sizes the input from the status bar and anchor height, and forwards dismiss
 * states to the same parentCallback. A sent reply is submitted; on success the page data for the
 * dynamic is reloaded and callback may receive 1. The long-press menu here acts only on code 2,
 * which opens the reply input.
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

import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;
import app.ui.ImageLoaderKt;
import app.filter.UserRemarkCache;
import app.manager.SoftKeyboardManager;
import app.util.AppLog;
import app.util.CommonUtils;

import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.bean.DynamicCommentRequest;
import com.jaltavel.baselibrary.bean.DynamicDetailCommentSecondInfo;
import com.jaltavel.baselibrary.callback.CallbackInt;

import java.util.List;

import zyxd.ycm.live.ui.activity.DynamicDetailPageData;
import zyxd.ycm.live.ui.view.CommentOptionsDialog;
import zyxd.ycm.live.utils.MFGT;

public class ChildCommentWithHeaderAdapter extends RecyclerView.Adapter {

    private final Activity activity;
    private final RecyclerView recyclerView;
    private final View anchorView;
    /**
     * Passed to the input manager as its custom input view. anchorView, by contrast, is used only
     * for its measured height.
     */
    private final View inputView;
    private final List comments;
    private final CommentInputManager inputHelper = new CommentInputManager();
    private final String dynamicId;
    private final CallbackInt callback;
    /**
     * Forwarded to CommentOptionsDialog as its sixth argument on each long press.
     */
    private final boolean flag;
    /**
     * Optional. It receives 3 and 4 whenever a reply input opens, plus every dismiss state from
     * the input manager; when null, all of these are skipped.
     */
    private final CallbackInt parentCallback;

    public ChildCommentWithHeaderAdapter(Activity activity, RecyclerView recyclerView,
                                         View inputView, View anchorView,
                                         List comments, String dynamicId,
                                         CallbackInt callback, boolean flag, CallbackInt parentCallback) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.inputView = inputView;
        this.anchorView = anchorView;
        this.comments = comments;
        this.dynamicId = dynamicId;
        this.callback = callback;
        this.flag = flag;
        this.parentCallback = parentCallback;
    }

    /**
     * 设置评论提交事件
     *
     * @param comment 回复的评论
     */
    private void onReplyInputResult(DynamicDetailCommentSecondInfo comment, String result, int pos) {
        // Only a send result of 1 submits the typed text.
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
        DynamicCommentRequest request = new DynamicCommentRequest(CommonUtils.getMyUserIdLong(), dynamicId, comment.getCommentId(), content);
        ApiRequests.submitComment(request, new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object data, String message, int code, int msg) {
                super.onSuccess(data, message, code, msg);
                AppLog.logFlow("评论提交成功");
                // Reloads the page data for this dynamic, using the user id it already holds.
                DynamicDetailPageData.getInstance().load(DynamicDetailPageData.getInstance().getUserId(), dynamicId);
                // Hiding the keyboard, clearing the height callback and reporting 1 all depend on
                // a height callback still being registered.
                if (SoftKeyboardManager.getHeightCallback() != null) {
                    SoftKeyboardManager.hideKeyboard(activity, null);
                    SoftKeyboardManager.setHeightCallback(null);
                    callback.onBack(1);
                }
            }
        });
    }

    private void onContentClick(DynamicDetailCommentSecondInfo comment, View v) {
        openReplyInput(comment);
    }

    /**
     * Null-safe relay that passes the input manager's dismiss states on unchanged.
     */
    private void notifyParent(int innerState) {
        if (parentCallback != null) parentCallback.onBack(innerState);
    }

    private void onAvatarClick(DynamicDetailCommentSecondInfo comment, View v) {
        // A commenter with the same gender code as the current user is not opened. Otherwise the
        // profile opens only while the activity is valid.
        if (comment.getGender() == CommonUtils.loadGenderCode()) return;
        if (!CommonUtils.isActivityInvalid(activity)) {
            MFGT.INSTANCE.gotoUserInfoActivity(activity, comment.getUserId());
        }
    }

    /**
     * 二级评论操作菜单回调
     */
    private void onMenuAction(DynamicDetailCommentSecondInfo comment, int pos) {
        // Only code 2 is handled; other menu codes, including 1, leave this adapter's list
        // unchanged.
        if (pos == 2) {
            openReplyInput(comment);
        }
    }

    private boolean onLongPress(DynamicDetailCommentSecondInfo cdata, View v) {
        CommentOptionsDialog dialog = new CommentOptionsDialog();
        String dId = DynamicDetailPageData.getInstance().getDynamicId();
        dialog.show(activity, cdata.getUserId(), dId, cdata.getCommentId(),
                cdata.isSelfComment(), flag, false, integer -> onMenuAction(cdata, integer));
        return true;
    }

    /**
     * 打开二级回复评论输入框
     * @param comment 回复的评论信息
     */
    private void openReplyInput(DynamicDetailCommentSecondInfo comment) {
        // A null comment opens nothing and sends no states to the parent.
        if (comment == null) return;
        if (parentCallback != null) {
            // States 3 and 4 go out in this order before the input is shown.
            parentCallback.onBack(3);
            parentCallback.onBack(4);
        }
        String hint = "回复 " + comment.getNickname() + ":";
        // 状态栏高度 + 54dp + 两倍输入区域高度
        View commentInputLayout = anchorView;
        int statusBarHeight = CommonUtils.getStatusBarHeight();
        int commentInputHeight =commentInputLayout.getHeight();
        // Example: a status bar of 72 px, 54 dp as 162 px at density 3, and an anchor height of
        // 150 px give 72 + 162 + 300 = 534 px. An anchor not yet laid out has height 0, which
        // leaves only the first two terms.
        int customParentHeight = statusBarHeight + CommonUtils.dpToPx(54.0f) + commentInputHeight*2;
        // No anchor view is given here; inputView and the computed height are used instead, and
        // the trailing 5 is passed as is.
        inputHelper.show(activity, null, recyclerView,
                inputView, customParentHeight, 0, hint, dynamicId, comment.getCommentId(), true, 5);
        inputHelper.setSendCallback((content, pos) -> onReplyInputResult(comment, content, pos));
        // 输入框状态回传给父级回调
        inputHelper.setDismissCallback(state -> notifyParent(state));
    }


    @Override
    public int getItemCount() {
        // Logs the count on every call; a null list yields zero rows.
        if(comments!=null){
            AppLog.logFlow("当前的二级评论信息 size:"+comments.size());
        }
        return comments != null ? comments.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindChild((ChildCommentWithHeaderViewHolder) holder,position);
    }




    @SuppressLint("SetTextI18n")
    public void bindChild(ChildCommentWithHeaderViewHolder holder, int pos) {
        // pos must index an existing comment; binding runs only when the count is positive, so the
        // list is non-null here.
        DynamicDetailCommentSecondInfo comment = (DynamicDetailCommentSecondInfo) comments.get(pos);
        //加载用户头像及点击事件
        bindAvatar(holder, comment);
        //加载用户昵称
        ((TextView) holder.findChildView(R.id.dynamicDetailCommentReplyUserName)).setText(comment.getNickname());
        //加载评论时间
        ((TextView) holder.findChildView(R.id.dynamicDetailCommentReplyTime)).setText(comment.getTime());

        bindContent(holder, comment);
        AppLog.logFlow("当前的二级评论信息,内容："+comment.getContent());

        // The badge is bound after the content; this order does not matter because the two touch
        // different child views.
        bindAuthorBadge(holder,comment);
        bindClick(holder, comment);
        bindLongPress(holder, comment);
    }

    private void bindClick(ChildCommentWithHeaderViewHolder holder, DynamicDetailCommentSecondInfo comment){
        //回复事件
        holder.findChildView(R.id.subCommonLayout).setOnClickListener(view -> {
            onContentClick(comment, view);
        });
    }
    /**
     * 绑定子评论昵称高亮
     */
    private void bindContent(ChildCommentWithHeaderViewHolder holder, DynamicDetailCommentSecondInfo comment) {
        //子评论内容
        String contentStr = comment.getContent();
        //父级评论用户名
        String parentUserName = comment.getParentUserName();

        //更新子评论的内容
        TextView contentView = (TextView) holder.findChildView(R.id.dynamicDetailCommentReply2Content);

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
    private void bindAuthorBadge(ChildCommentWithHeaderViewHolder holder,DynamicDetailCommentSecondInfo comment) {
        //设置是否作者
        TextView authorView = (TextView) holder.findChildView(R.id.dynamicDetailCommentReplyAuthor);
        // Reset to GONE first because rows are recycled, then shown only for the post owner's id.
        authorView.setVisibility(View.GONE);
        // The page data must already hold a user id, since longValue is called on it below.
        AppLog.logFlow("当前数据的用户id:"+comment.getUserId()+"_"+ DynamicDetailPageData.getInstance().getUserId());
        //评论用户与动态数据的用户id一致时显示作者标识
        if (comment.getUserId() == DynamicDetailPageData.getInstance().getUserId().longValue()) {
            //显示作者
            authorView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 绑定长按事件
     */
    private void bindLongPress(ChildCommentWithHeaderViewHolder holder, DynamicDetailCommentSecondInfo comment) {
        //长按事件
        holder.findChildView(R.id.subCommonLayout).setOnLongClickListener(v -> {
            return onLongPress(comment, v);
        });
    }



    /**
     * 点击头像
     */
    private void bindAvatar(ChildCommentWithHeaderViewHolder holder, DynamicDetailCommentSecondInfo comment) {
        ImageView headView = (ImageView) holder.findChildView(R.id.dynamicDetailCommentReplyUserIcon);
        // Besides the URL, the adaptive loader receives whether the commenter is the current user
        // according to UserRemarkCache, along with the constants 8.0F, 0 and true.
        ImageLoaderKt.loadAdaptive(headView, comment.getAvatar(), UserRemarkCache.isCurrentUser(comment.getUserId()), 8.0F, 0, true);
        //点击事件
        headView.setOnClickListener(view -> {
            onAvatarClick(comment, view);
        });
    }

    @Override
    public ChildCommentWithHeaderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Uses the tccl_dynamic_detail_comment_item_child layout, whose subCommonLayout area
        // carries both the click and the long-press handlers.
        View itemView = LayoutInflater.from(activity)
                .inflate(R.layout.tccl_dynamic_detail_comment_item_child, parent, false);
        return new ChildCommentWithHeaderViewHolder(itemView);
    }

    public static class ChildCommentWithHeaderViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        public ChildCommentWithHeaderViewHolder(@NonNull View itemView) {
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
