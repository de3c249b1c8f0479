/*
 * Drives the list on a post detail screen. Position 0 holds the post content in a nested
 * DynamicTabAdapter. Each middle position shows one top-level comment with up to maxReplyCount
 * replies in a nested ChildCommentWithHeaderAdapter. The last position is a spacer whose height is
 * stretched to screen height while reply input is open and reset to 0 when it closes. Tapping a
 * comment, or choosing option 2 on long press, opens the shared CommentInputManager; a sent reply
 * goes through ApiRequests, and on success DynamicDetailPageData is reloaded. When replies exceed
 * the limit, a count label opens a CommentDetailDialog over replyList, which later binds keep
 * refilled in place.
 */
package app.ui.adapter;

import app.chat.CommentInputManager;
import app.filter.UserRemarkCache;
import app.manager.SoftKeyboardManager;
import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;
import app.ui.ImageLoaderKt;
import app.util.AppLog;
import app.util.CommonUtils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.bean.DynamicCommentRequest;
import com.jaltavel.baselibrary.bean.DynamicDetailCommentInfo;
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond;
import com.jaltavel.baselibrary.callback.Callback;
import com.jaltavel.baselibrary.callback.CallbackInt;

import java.util.ArrayList;
import java.util.List;

import zyxd.ycm.live.ui.activity.DynamicDetailPageData;
import zyxd.ycm.live.ui.view.CommentDetailDialog;
import zyxd.ycm.live.ui.view.CommentOptionsDialog;
import zyxd.ycm.live.utils.MFGT;

public class CommentAdapter extends RecyclerView.Adapter {
    /**
     * View types: 0 for the content row at position 0, 2 for the trailing spacer, and 1 for every
     * comment row between them.
     */
    private final int TYPE_CONTENT=0;
    private final int TYPE_COMMENT=1;
    private final int TYPE_BOTTOM=2;

    private final Activity activity;
    private final RecyclerView recyclerView;
    /**
     * Top-level comments, cast to DynamicDetailCommentInfo when bound. The list is kept by
     * reference, so the caller's later changes appear on the next notify.
     */
    private final List comments;
    /**
     * Element 0 is cast to PersonaDynamicRespond and its getA() is passed to the dialogs, input
     * helper, reply adapters and comment request. The list must therefore be non-empty before a
     * comment row binds.
     */
    private final List personaList;
    /**
     * Number of replies shown inline under each comment; when a comment has more, the reply-count
     * label is shown.
     */
    private final  int maxReplyCount;
    private final boolean canReply;

    /**
     * Told onBack(1) when the reply input closes or a submitted reply succeeds; also handed to the
     * nested reply adapters and the detail dialog.
     */
    private final CallbackInt replyResultCallback;

    /**
     * One input helper shared by all comment rows. Each showReplyInput call sets its send and
     * dismiss callbacks again for the tapped comment.
     */
    private final CommentInputManager replyInputHelper = new CommentInputManager();

    /**
     * View of the spacer row, captured when it binds; setBottomHeight does nothing until it is
     * set.
     */
    private View bottomEmptyView;
    /**
     * Reply adapter of the most recently bound comment row that has replies; release() clears
     * input only on this one.
     */
    ChildCommentWithHeaderAdapter replyAdapter;
    private CommentDetailDialog commentPopup;
    // Id of the comment whose replies the open commentPopup shows.
    private String popupCommentId;

    /**
     * List handed to the open CommentDetailDialog. bindItem refills it in place so the dialog sees
     * fresh replies, and it is set to null when the dialog is dismissed.
     */
    private List replyList;
    /**
     * Created lazily once and shared by every reply adapter; it forwards their events to
     * onReplyCallback.
     */
    private CallbackInt cb;

    /**
     * Built on the first bind of position 0 and reused after that.
     */
    private DynamicTabAdapter contentAdapter;
    /**
     * Cached by getItemCount so getItemViewType can find the last position; it stays 0 until
     * getItemCount has run.
     */
    private int itemCount;

    /**
     * Holder for all three row types; findView looks up a child of the row root by id on each
     * call.
     */
    public static class CommentViewHolder extends  RecyclerView.ViewHolder{
        private  View rootView;
        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView=itemView;
        }

        public View findView(int viewRes){
            return rootView.findViewById(viewRes);
        }

    }




  /**
   * Only stores references; no views are created until rows bind.
   */
  public CommentAdapter(Activity act, RecyclerView recyclerView, List comments, List personaList, int maxReplyCount, boolean canReply, CallbackInt replyResult){

      this.activity=act;
      this.recyclerView=recyclerView;

      this.comments=comments;
      this.personaList=personaList;
      this.maxReplyCount=maxReplyCount;

      this.replyResultCallback=replyResult;
      this.canReply=canReply;

  }

  /**
   * Example: with 3 comments itemCount is 5, so position 0 is the content row, 4 is the spacer,
   * and 1 to 3 are comments.
   */
  @Override
  public int getItemViewType(int position) {

      AppLog.logFlow("CommentAdapter_getItemViewType");

      if(position==0){

          return TYPE_CONTENT;
      }if(position==itemCount-1){
          return TYPE_BOTTOM;
      }

      return TYPE_COMMENT;
  }

  /**
   * Resets the shared input helper, the content adapter, the last reply adapter's input and any
   * open detail dialog. The dialog reference is dropped so later binds no longer refresh it.
   */
  public void release(){


      if(replyInputHelper!=null){
          replyInputHelper.reset();

      }

      if(contentAdapter!=null){

          contentAdapter.release();

      }

      if(replyAdapter!=null){
          replyAdapter.clearInput();

      }

      if(commentPopup!=null){

        commentPopup.reset();
        commentPopup=null;
      }

  }

    @Override
    public int getItemCount() {
        // Adds one row for the post content at the top and one for the spacer at the bottom; an
        // empty comment list still gives 2.
        itemCount = comments.size() + 1 + 1;
        return itemCount;
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        AppLog.logFlow("CommentAdapter_onCreateViewHolder");
        View itemView;
        if (viewType == TYPE_CONTENT) {

            itemView = LayoutInflater.from(activity).inflate(R.layout.tccl_dynamic_detail_content_item, parent, false);
            return new CommentViewHolder(itemView);
        } else if (viewType == TYPE_BOTTOM) {

            itemView = LayoutInflater.from(activity).inflate(R.layout.tccl_dynamic_tab_item_view_bottom_empty, parent, false);
            return new CommentViewHolder(itemView);
        }

        itemView = LayoutInflater.from(activity).inflate(R.layout.tccl_dynamic_detail_comment_item_parent, parent, false);
        return new CommentViewHolder(itemView);

    }


    /**
     * Position 0 binds the content row, and position p maps to comment p - 1. Any position past
     * the comments is the spacer, whose view is kept for setBottomHeight.
     */
    public void bindItem(CommentViewHolder holder, int position) {

 AppLog.logFlow("CommentAdapter_onBindViewHolder");
        if(position==0){
            bindContentList(holder);
            return;
        }

        int commentsPosition=position-1;


        if (comments != null && commentsPosition < comments.size()) {
            DynamicDetailCommentInfo user = (DynamicDetailCommentInfo) comments.get(commentsPosition);

            AppLog.logFlow("CommentAdapter_评论大小集合："+comments.size());

            bindUserIcon(holder, user);

            final TextView userName = (TextView) holder.findView(R.id.dynamicDetailCommentUserName);
            final TextView time = (TextView) holder.findView(R.id.dynamicDetailCommentTime);
            final TextView content = (TextView) holder.findView(R.id.dynamicDetailCommentContent);


            userName.setText(user.getD());
            time.setText(user.getE());
            content.setText(user.getC());


            TextView replyCount = (TextView) holder.findView(R.id.dynamicDetailCommentReplyCount);
            // Hidden first so a recycled row does not keep the label from an earlier comment.
            replyCount.setVisibility(View.GONE);

            List userList = new ArrayList<>();


            List info = user.getF();

            int replyNum=0;
            if(info!=null){
                replyNum=info.size();
            }
            //默认显示二级回复列表的个数


            if (replyNum > 0) {

                // Copies at most the first maxReplyCount replies for the inline list; for example,
                // 5 replies with a limit of 2 yields 2 inline rows.
                for (int m = 0; m < replyNum; m++) {

                  if(m<maxReplyCount){

                      userList.add(info.get(m));
                  }
                }

            }

            // When this comment's getB() equals the open dialog's getDynamicId(), refill replyList
            // with all replies and update the dialog's count to match the fresh data.
            if(commentPopup!=null&&TextUtils.equals(user.getB(), commentPopup.getDynamicId())){

                if(replyList!=null){
                    replyList.clear();
                    if (info != null&&info.size()>0) {

                        AppLog.logFlow("刷新评论弹窗: 数据回调刷新");
                        replyList.addAll(info);
                    }

                    commentPopup.refreshCount(replyList.size());
                }

            }



            // The count label and detail dialog exist only when replies exceed the inline limit;
            // for example, 7 replies with a limit of 3 shows a label with the total of 7.
            if (replyNum > maxReplyCount) {

                replyCount.setVisibility(View.VISIBLE);
                replyCount.setText("共" + replyNum + "条回复");




                // Second refresh path, keyed on popupCommentId, the id recorded when this adapter
                // opened the dialog.
                if(commentPopup!=null&&TextUtils.equals(user.getB(), popupCommentId)){
                    if(info!=null&&replyList!=null){

                        replyList.clear();
                        replyList.addAll(info);
                        commentPopup.refreshCount(replyList.size());

                    } }

                // Closes any open dialog first so only one is live. It then refills replyList with
                // this comment's replies captured at bind time and opens a new dialog over that
                // list.
                replyCount.setOnClickListener((view) -> {



                    CommentDetailDialog popup = commentPopup;
                    if (popup != null) {
                        popup.reset();
                        commentPopup = null;
                    }


                    if (replyList == null) {

                        replyList = new ArrayList();
                    } else {

                        replyList.clear();
                    }


                    if (info != null) {
                        if (info.size() > 0) {

                            replyList.addAll(info);
                        }
                    }


                    // After dismissal replyList is null, so the refresh branches above skip it
                    // until the label is tapped again.
                    Callback callback = () -> {
                        commentPopup = null;
                        replyList.clear();
                        replyList = null;
                        AppLog.logFlow("刷新评论弹窗: 消失回调");
                    };
                    PersonaDynamicRespond personaDynamicInfo = (PersonaDynamicRespond) personaList.get(0);

                    commentPopup = new CommentDetailDialog();
                    popupCommentId = user.getB();


                    commentPopup.show(activity, user, replyList, personaDynamicInfo.getA(), replyResultCallback,  canReply, callback);

                });
            }

            bindAuthorTag(holder, user);
            bindClick(holder, user);
            // The inline list gets the truncated userList, not all replies.
            bindReplyList(holder, userList);
            bindLongClick(holder, user);

            AppLog.logFlow("当前的二级评论信息："+info);
        }else {

            // Spacer row: keep its view so setBottomHeight can resize it later.
            bottomEmptyView =holder.itemView;
        }

    }

    /**
     * Loads the avatar and makes a tap open the commenter's profile. When getH() equals
     * CommonUtils.loadGenderCode() the tap does nothing, and navigation also waits for the
     * activity to pass the validity check.
     */
    private void bindUserIcon(CommentViewHolder holder, DynamicDetailCommentInfo user){
        ImageView icon = (ImageView) holder.findView(R.id.dynamicDetailCommentUserIcon);

        ImageLoaderKt.loadAdaptive(icon, user.getG(), UserRemarkCache.isCurrentUser(user.getA()), 8.0f, 0, true);


        icon.setOnClickListener(view -> {
            if (user.getH() == CommonUtils.loadGenderCode()) {
            }else {
                if(!CommonUtils.isActivityInvalid(activity)){
                    MFGT.INSTANCE.gotoUserInfoActivity(activity,user.getA());
                }

            }
        });


    }

    /**
     * Builds the nested content list only once; later binds of position 0 return early, so
     * refreshContent is how it gets redrawn.
     */
    private void bindContentList(CommentViewHolder holder){





        if (contentAdapter != null) {
            return;
        }
         RecyclerView contentRecyclerView = (RecyclerView) holder.findView(R.id.dynamicDetailContentRecycle);


        contentAdapter = new DynamicTabAdapter(activity, holder.itemView, contentRecyclerView, personaList, 5);

        CommonUtils.setupRecyclerView(activity, contentRecyclerView);

        // Nested scrolling is off so drags inside the content list scroll the outer comment list.
        contentRecyclerView.setNestedScrollingEnabled(false);


        contentRecyclerView.setAdapter(contentAdapter);

        contentAdapter.notifyDataSetChanged();

    }


    /**
     * Tapping the comment body opens the reply input addressed to this comment.
     */
    private void bindClick(CommentViewHolder holder, DynamicDetailCommentInfo comment) {
       View       itemView= holder.findView(R.id.dynamicDetailCommentClickParent);
        itemView.setOnClickListener(view -> showReplyInput(holder, comment));

    }

    private void bindLongClick(CommentViewHolder holder, DynamicDetailCommentInfo comment) {
        View view = holder.findView(R.id.dynamicDetailCommentClickParent);
        view.setOnLongClickListener(v -> onLongClick(comment, holder, v));
    }

    /**
     * Shows the author tag when the commenter's getA() equals the page user id from
     * DynamicDetailPageData; it is hidden first so recycled rows reset.
     */
    private void bindAuthorTag(CommentViewHolder holder, DynamicDetailCommentInfo comment){

        TextView textView= (TextView) holder.findView(R.id.dynamicDetailCommentUserNameAuthor);
        textView.setVisibility(View.GONE);


        if(comment.getA()== DynamicDetailPageData.getInstance().getUserId()){


            textView.setVisibility(View.VISIBLE);

        }

    }



    /**
     * A new ChildCommentWithHeaderAdapter is created on each bind that has replies and stored in
     * replyAdapter, so that field points at the latest such row. A null or empty list hides the
     * nested view.
     */
    private void bindReplyList(CommentViewHolder holder, List replyList){
        RecyclerView replyListRecycleView= (RecyclerView) holder.findView(R.id.dynamicDetailCommentReplayRecycle);

        if (replyList != null && replyList.size() != 0) {
            if (cb == null) {

                cb = (i -> onReplyCallback(i));

            }

            replyListRecycleView.setVisibility(View.VISIBLE);
            PersonaDynamicRespond personaDynamicInfo = (PersonaDynamicRespond) personaList.get(0);

            View headerView = holder.findView(R.id.dynamicCommentDetailLine);
            View touchView = holder.findView(R.id.dynamicDetailCommentClickParent);

            replyListRecycleView.setVisibility(View.VISIBLE);

            replyAdapter= new ChildCommentWithHeaderAdapter(activity, recyclerView,headerView,touchView,replyList, personaDynamicInfo.getA(),replyResultCallback, canReply,cb);
            CommonUtils.setupRecyclerView(activity,replyListRecycleView);
            replyListRecycleView.setNestedScrollingEnabled(false);
            replyListRecycleView.setAdapter(replyAdapter);
            replyAdapter.notifyDataSetChanged();

        }else {
            replyListRecycleView.setVisibility(View.GONE);
        }
    }

    /**
     * Event 4 from a reply adapter stretches the spacer to screen height. Any other event notifies
     * replyResultCallback with 1 and collapses the spacer to 0.
     */
    private void onReplyCallback(int i){
        if(i==4){

            setBottomHeight(CommonUtils.getScreenHeight(activity));
        }else {

            if(replyResultCallback!=null){
                replyResultCallback.onBack(1);

            }
            setBottomHeight(0);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, so the cast to CommentViewHolder holds.
        CommentViewHolder vh= (CommentViewHolder) holder;
        bindItem(vh, position);
    }


    /**
     * 长按弹窗
     */
    private boolean onLongClick(DynamicDetailCommentInfo comment, CommentViewHolder holder, View v) {

        // Opens an options dialog for the comment, and only result 2 is handled, by opening the
        // reply input. Returning true consumes the long press so the click listener does not also
        // fire.
        CommentOptionsDialog popup = new CommentOptionsDialog();

      String dynamicId=  DynamicDetailPageData.getInstance().getDynamicId();

        popup.show(activity, comment.getA(), dynamicId, comment.getB(), comment.isSelfComment(), canReply, true, i -> {

            switch (i) {

                case 2:

                    showReplyInput(holder, comment);

                    break;
            }

        });

        return true;
    }

    private void showReplyInput(CommentViewHolder holder, DynamicDetailCommentInfo comment) {
        View touchView = holder.findView(R.id.dynamicDetailCommentClickParent);




        // Stretches the spacer to screen height before the input opens. The input's prompt is "回复
        // " plus the commenter's name and a colon.
        setBottomHeight(CommonUtils.getScreenHeight(activity));
        AppLog.logFlow("当前点击回复");
        PersonaDynamicRespond personaDynamicInfo = (PersonaDynamicRespond) personaList.get(0);


        View headerView = holder.findView(R.id.dynamicCommentDetailLine);

        String content = "回复 " + comment.getD() + ":";


        // Value passed to the input helper: status bar height plus 54 dp plus twice the tapped
        // row's height. For example, 24 px plus 108 px (at density 2) plus 2 × 100 px gives 332
        // px.
        int adapterH= CommonUtils.getStatusBarHeight()+CommonUtils.dpToPx(54.0f);

        adapterH+=touchView.getHeight()*2;


        replyInputHelper.show(activity, null, recyclerView, headerView, adapterH, 0, content,personaDynamicInfo.getA(),comment.getB(), true, 5);

        replyInputHelper.setSendCallback((dat,i)->{

            AppLog.logFlow("当前点击回复：dat:"+dat);

            // Only send status 1 submits the typed text.
            if(i==1){


                submitComment(comment,personaDynamicInfo,dat);



            }

        });

        replyInputHelper.setDismissCallback(i->{


            onCommentPopupCallback(i);

        });

    }

    /**
     * Dismiss status 3 notifies replyResultCallback with 1 and collapses the spacer; other
     * statuses leave it stretched.
     */
    private void onCommentPopupCallback(int i){


        if(i== 3){

            if (replyResultCallback!=null){
                replyResultCallback.onBack(1);
            }

            setBottomHeight(0);

        }

    }


    /**
     * Resizes the spacer row. Screen height lets the list scroll the last comments well above the
     * bottom, and 0 collapses it. The cast works because RecyclerView's LayoutParams extend
     * MarginLayoutParams.
     */
    private void setBottomHeight(int h){


        if(bottomEmptyView==null){

            return;
        }

        ViewGroup.MarginLayoutParams layoutParams= (ViewGroup.MarginLayoutParams) bottomEmptyView.getLayoutParams();


        layoutParams.height=h;

        bottomEmptyView.setLayoutParams(layoutParams);


    }


    /**
     * 发送评论
     */
    private void submitComment(DynamicDetailCommentInfo comment, PersonaDynamicRespond personaDynamicInfo, String dat) {


        // Carries the current user's id, the persona's getA(), the replied comment's getB() and
        // the typed text.
        DynamicCommentRequest request = new DynamicCommentRequest(CommonUtils.getMyUserIdLong(), personaDynamicInfo.getA(),
                comment.getB(), dat);

        ApiRequests.submitComment(request, new ResultCallbackAdapter(){

            @Override
            public void onSuccess(Object result, String msg, int backNum, int amount) {
                super.onSuccess(result, msg, backNum, amount);

                AppLog.logFlow("评论提交成功");

                // Reloads DynamicDetailPageData with its stored user id and the persona's getA()
                // so the list can rebind with the new reply.
                DynamicDetailPageData.getInstance().load(DynamicDetailPageData.getInstance().getUserId(),personaDynamicInfo.getA());

                // Only when a keyboard height callback is registered: hide the keyboard, clear the
                // callback and notify replyResultCallback.
                if (SoftKeyboardManager.getHeightCallback() != null) {

                    SoftKeyboardManager.hideKeyboard(activity,null);
                    SoftKeyboardManager.setHeightCallback(null);
                    replyResultCallback.onBack(1);
                }

            }
        });

    }




    /**
     * Redraws the nested content list with content expansion skipped; it does nothing before
     * position 0 has been bound.
     */
    public void refreshContent(){

        if(contentAdapter!=null){

            contentAdapter.setSkipContentExpand(true);
            contentAdapter.notifyDataSetChanged();

        }

    }
}
