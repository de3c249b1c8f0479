/*
 * Renders a feed of PersonaDynamicRespond posts in a RecyclerView with up to three parts: an
 * optional header row at position 0, one row per dataList entry, and a trailing empty row. The
 * header is the topic and love-story block, the love story alone, or a banner, checked in that
 * priority. getItemCount, getItemViewType and bindItem each rerun the same header checks so the
 * one-row offset agrees, and getItemViewType reads the itemCount left by the last getItemCount.
 * bindItem fills a post row through a fixed series of bind helpers whose handlers open detail
 * pages, send likes and comments through ApiRequests, and write results back into the bean.
 */
package app.ui.adapter;

import org.greenrobot.eventbus.EventBus;
import app.chat.CommentInputManager;
import app.chat.PersonaActionHelper;
import com.blankj.utilcode.util.ColorUtils;
import app.dynamic.event.DynamicLikeEvent;
import app.manager.SoftKeyboardManager;
import app.request.ApiRequests;
import app.request.DynamicDeleteManager;
import app.request.ResultCallbackAdapter;
import app.theme.ThemeUtil;
import app.topic.TopicAdapter;
import app.filter.UserRemarkCache;
import app.util.ActivityStack;
import app.util.AppConfig;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.ImageLoader;
import app.util.ToastUtils2;
import app.util.ViewIconHelper;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.tcchangliao.yikuo.R;
import com.youth.banner.Banner;
import com.jaltavel.baselibrary.bean.DynamicCommentRequest;
import com.jaltavel.baselibrary.bean.LikeDynamicRequest;
import com.jaltavel.baselibrary.bean.LoveStoryEnterInfoDetail;
import com.jaltavel.baselibrary.bean.LoveStoryEnterInfoRespond;
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond;
import com.jaltavel.baselibrary.bean.TopicSquareData;
import com.jaltavel.baselibrary.bean.TopicSquareList;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.view.MyDrawableIndicator;
import com.jaltavel.baselibrary.widget.AvatarView;
import com.jaltavel.baselibrary.widget.FixedTextureVideoView;
import com.jaltavel.baselibrary.widget.round.RoundTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import zyxd.ycm.live.data.BannerInitData;
import zyxd.ycm.live.data.BannerLocation;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.activity.DynamicDetailPageData;
import zyxd.ycm.live.ui.activity.DynamicSelfPageData;
import zyxd.ycm.live.ui.activity.LoveStoryEnterData;
import zyxd.ycm.live.ui.activity.PersonaHomePageData;
import zyxd.ycm.live.utils.AppLaunchHelper;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DialogHelper;
import zyxd.ycm.live.utils.HomeInit;
import zyxd.ycm.live.utils.MFGT;
import zyxd.ycm.live.utils.SoundPoolUtils;

public class DynamicTabAdapter extends RecyclerView.Adapter {

  private final String TAG = "DynamicTabAdapter_";
  /**
   * Mode fixed at construction: 3 is the own-post list (delete icon, review and comment-permission
   * labels, no avatar jump), 3 and 4 hand the whole dataList to the detail viewer, 5 (equal to
   * typeBottomEmpty) uses like and comment controls outside the row, and 1 or 2 find the comment
   * bar under rootView.
   */
  private int listType;
  /**
   * Weak so the adapter does not keep the activity alive; release() clears it, after which
   * getActivity returns null and each handler that checks it returns early.
   */
  private WeakReference<Activity> activityRef;
  private final View rootView;
  private final RecyclerView recyclerView;
  /**
   * Held by reference, so entries the caller adds or removes show up on the next getItemCount;
   * bindItem casts each entry to PersonaDynamicRespond.
   */
  private final List dataList;//实体类bean
  /**
   * View types returned by getItemViewType; typeNormal matches the literal 1 used there as the
   * default type.
   */
  private final int typeNormal = 1, typeBanner = 2, typeLoveStory = 3, typeTopicEnter = 4;

  /**
   * Also compared against listType, where the value 5 selects the mode whose like and comment
   * controls sit outside the row.
   */
  private final int typeBottomEmpty = 5;//位于最底部的空视图样式

  public DynamicTabAdapter(Activity activity, View rootView, RecyclerView recyclerView, List data, int type) {
    this.activityRef = new WeakReference<>(activity);
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.dataList = data;
    this.listType = type;
  }


  /**
   * Returns null both after release() and once the referenced activity is gone; each caller here
   * checks for null before using it.
   */
  private Activity getActivity() {
    return activityRef == null ? null : activityRef.get();
  }

  /**
   * Resizes the trailing row that bindItem stored in currentItemView: showCommentInput sets it to
   * the screen height while the inline input is open and onInputHidden sets it back to 0. Nothing
   * happens until that row has been bound once.
   */
  private void setItemMarginHeight(int height) {
    View itemView = this.currentItemView;
    if (itemView == null) return;
    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
    layoutParams.height = height;
    this.currentItemView.setLayoutParams(layoutParams);
  }

  public void bindAddress(ItemHolder holder, PersonaDynamicRespond bean) {
    TextView addTv = (TextView) holder.findView(R.id.dynamicTabAddress);
    // Hidden when getV() is empty so a recycled row does not keep the previous post's text.
    if (!TextUtils.isEmpty(bean.getV())) {
      addTv.setVisibility(View.VISIBLE);
      addTv.setText(bean.getV());
    } else {
      addTv.setVisibility(View.GONE);
    }
  }

  public void bindNickName(ItemHolder holder, PersonaDynamicRespond bean) {
    TextView nickTv = (TextView) holder.findView(R.id.dynamicTabUserName);
    // The name is cut by CommonUtils.ellipsizeString with 5 before AppUtil.setNickName applies it
    // together with getU() and getR().
    String showName = CommonUtils.ellipsizeString(bean.getL(), 5);
    AppUtil.setNickName(showName, nickTv, bean.getU(), bean.getR());
  }

  public void bindOnlineIcon(ItemHolder holder, PersonaDynamicRespond bean) {
    View onlineIcon = holder.findView(R.id.dynamicTabOnlineIcon);
    // Shown only when getM() equals the exact string 在线; any other value, null included, hides the
    // icon.
    if (TextUtils.equals("在线", bean.getM())) {
      onlineIcon.setVisibility(View.VISIBLE);
    } else {
      onlineIcon.setVisibility(View.GONE);
    }
  }

  public void bindViewTag(ItemHolder holder, PersonaDynamicRespond bean) {
    // The bean becomes the tag of the row's parent view, so that tag always holds the post of the
    // latest bind.
    holder.findView(R.id.dynamicTabViewParent).setTag(bean);
  }

  public void bindOfficialIcon(ItemHolder holder, PersonaDynamicRespond bean) {
    ImageView vipTv = (ImageView) holder.findView(R.id.dynamicTabOfficialIcon);
    // Reset to GONE first so a recycled row does not keep the icon from an earlier post.
    vipTv.setVisibility(View.GONE);
    if (bean.getS()) {
      vipTv.setVisibility(View.VISIBLE);
    }
  }

  public void bindTopIcon(ItemHolder holder, PersonaDynamicRespond bean) {
    TextView vipTv = (TextView) holder.findView(R.id.dynamicTabOnTopIcon);
    // Same reset-then-show pattern, driven by getT() instead of getS().
    vipTv.setVisibility(View.GONE);
    if (bean.getT()) {
      vipTv.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Topic chips are pre-inflated children of the flexbox. Only the first topics.size() children are
   * shown, so topics beyond the child count are dropped. Every child is hidden first so that
   * recycled rows do not keep stale chips.
   */
  public void bindTopics(ItemHolder holder, PersonaDynamicRespond bean) {
    FlexboxLayout container = (FlexboxLayout) holder.findView(R.id.dynamicTabTopicContainer);
    List<TopicSquareData> topics = bean.getA3();
    if (topics == null || topics.size() == 0) {
      container.setVisibility(View.GONE);
      return;
    }
    container.setVisibility(View.VISIBLE);
    for (int i = 0; i < container.getChildCount(); i++) {
      View childView = container.getChildAt(i);
      childView.setVisibility(View.GONE);
      if (i < topics.size()) {
        TopicSquareData topic = topics.get(i);
        String topicTitle = topic.getB();
        childView.setVisibility(View.VISIBLE);
        RoundTextView tv = childView.findViewById(R.id.topicTv);
        ThemeUtil.applyTopicStyle(tv);
        tv.setText(topicTitle);
        tv.setOnClickListener(v -> {
          openTopicDetail(topic, topicTitle, v);
        });
      }
    }
  }

  private void openTopicDetail(TopicSquareData topic, String topicTitle, View v) {
    AppLog.logDebug(TAG + "跳转话题详情页");
    Activity activity = getActivity();
    if (activity == null) return;
    // A fresh TopicSquareData is built with an empty string and 0 in the last two fields, rather
    // than passing topic through.
    MFGT.gotoTopicDetailsAt(activity, new TopicSquareData(topic.getA(),
            topicTitle, topic.getC(), topic.getD(), topic.getE(),
            topic.getF(), "", 0));
  }

  public void bindPublicTime(ItemHolder holder, PersonaDynamicRespond bean) {
    TextView timeTv = (TextView) holder.findView(R.id.dynamicTabPublicTime);
    timeTv.setText(bean.getO());
  }

  public void bindBottomLine(ItemHolder holder) {
    // The divider under the row is shown only in mode 5.
    View v = holder.findView(R.id.dynamicTabLine2);
    if (listType == typeBottomEmpty) {
      v.setVisibility(View.VISIBLE);
    } else {
      v.setVisibility(View.GONE);
    }
  }

  public void bindClickView(ItemHolder holder, PersonaDynamicRespond bean) {
    holder.findView(R.id.dynamicTabClickView).setOnClickListener(v -> {
      // In mode 5 taps on the blank area do nothing.
      if (listType == typeBottomEmpty) return;
      AppLog.logFlow(TAG + "点击空白部分内容");
      // Outside the own-post list, a tap while the keyboard is pending only hides it and is
      // consumed. Otherwise a PersonaHomePageData callback is armed that, when it fires, clears
      // the bean's accost flag, restyles the hello button and calls onDestroy on that holder. In
      // list 3 the keyboard check is skipped.
      if (listType != 3) {
        if (SoftKeyboardManager.isShowPending()) {
          Activity activity = getActivity();
          if (activity == null) return;
          SoftKeyboardManager.hideKeyboard(activity, commentInput);
          return;
        }
        PersonaHomePageData.getInstance().setHomeCallback(type -> {
          bean.setAccost(false);
          bindHelloButton(holder, bean);

          PersonaHomePageData.getInstance().onDestroy();
        });
      }
      AppLog.logDebug(TAG + "跳转动态详情页");
      // The detail page reports the final comment count, like text and liked flag through this
      // callback, which stores them in the bean and rebinds this row's counters.
      DynamicDetailPageData.getInstance().setLikeCommentBack((commentCount, likeCount, liked) -> {
        updateLikeCommentState(bean, holder, commentCount, likeCount, liked);
      });
      openDynamicDetail(bean);
    });
  }

  /**
   * The comment count, the like count text and the liked flag go to the setters below.
   */
  private void updateLikeCommentState(PersonaDynamicRespond bean, ItemHolder holder, int commentCount, String likeCount, Boolean liked) {
    bean.setH(likeCount);
    bean.setJ(commentCount);
    bean.setN(liked);

    bindLikeComment(holder, bean);
    bindCommentCount(holder, bean);
  }

  public void openDynamicDetail(PersonaDynamicRespond bean) {
    Activity activity = getActivity();
    if (activity == null) return;
    // Passes false as the last argument of toDynamicDetailActivity.
    AppLaunchHelper.toDynamicDetailActivity(activity, bean, false);
  }

  public void bindReadCount(ItemHolder holder, PersonaDynamicRespond bean) {
    View v = holder.findView(R.id.dynamicReadLl);
    TextView timeTv = (TextView) holder.findView(R.id.dynamicTabReadCount);
    // In the own-post list a getF() of 0 hides the read count whatever getI() holds;
    // bindReviewStatus shows the review marker in that same case.
    if (listType == 3) {//我的动态列表
      if (bean.getF() == 0) {
        v.setVisibility(View.GONE);
        return;
      }
      if (TextUtils.isEmpty(bean.getI())) {
        v.setVisibility(View.GONE);
      } else {
        AppLog.logDebug(TAG + "自己列表——阅读数= " + bean.getI());
        v.setVisibility(View.VISIBLE);
        // Example: a getI() of 128 is shown as 128阅读.
        timeTv.setText(bean.getI() + "阅读");
      }
    } else {
      if (TextUtils.isEmpty(bean.getI())) {
        v.setVisibility(View.GONE);
      } else {
        AppLog.logDebug(TAG + "其他列表——阅读数= " + bean.getI());
        v.setVisibility(View.VISIBLE);
        timeTv.setText(bean.getI() + "阅读");
      }
    }
  }

  public void bindRealPersonIcon(ItemHolder holder, PersonaDynamicRespond bean) {
    ImageView vipTv = (ImageView) holder.findView(R.id.dynamicTabRealPersonIcon);
    if (bean.getT() || bean.getS()) {//置顶的动态 或者 官方的动态 统一隐藏认证图标
      vipTv.setVisibility(View.GONE);
    } else {
      // Hidden by default; it appears only for a viewer whose loadGenderCode() is 1, and only when
      // getX() is true.
      vipTv.setVisibility(View.GONE);

      //男性用户查看时，按动态的认证状态展示认证图标
      if (CommonUtils.loadGenderCode() == 1) {
        if (bean.getX()) {
          vipTv.setVisibility(View.VISIBLE);
        }
      }
    }
  }

  /**
   * Same reset as the callback armed in bindClickView: clear the accost flag, restyle the hello
   * button, then call onDestroy on PersonaHomePageData.
   */
  private void refreshAfterAccost(PersonaDynamicRespond bean, ItemHolder holder, int type) {
    bean.setAccost(false);
    bindHelloButton(holder, bean);

    PersonaHomePageData.getInstance().onDestroy();
  }

  public void bindAvatarClick(ItemHolder holder, PersonaDynamicRespond bean) {
    if (listType == 3) return;//我的动态列表 不点击跳转

    // The listener is set on every bind and replaces the one left by the row's previous bean, so
    // it always refers to the current post.
    holder.findView(R.id.dynamicTabUserIcon).setOnClickListener(v -> {
      Activity activity = getActivity();
      if (activity == null) return;
      if (SoftKeyboardManager.isShowPending()) {
        SoftKeyboardManager.hideKeyboard(activity, commentInput);
        return;
      }
      // Armed before navigation so that when the home page fires this callback, it updates this
      // row's hello button.
      PersonaHomePageData.getInstance().setHomeCallback(type -> {
        refreshAfterAccost(bean, holder, type);
      });
      AppUtil.trackEvent(activity, "click_UserInfo_InMomentsTab");
      // The current user's own id goes to the own home page variant; any other id opens the user
      // info page.
      if (UserRemarkCache.isCurrentUser(bean.getP())) {
        MFGT.INSTANCE.goToPersonaHomePage3Own(activity, bean.getP());
      } else {
        MFGT.INSTANCE.gotoUserInfoActivity(activity, bean.getP());
      }
    });
  }

  public void setSelfPageData(DynamicSelfPageData selfPageData) {
    this.selfPageData = selfPageData;
  }

  /**
   * Makes the next bindContent call, on whichever row binds first, return without touching its
   * content views; the flag then clears itself.
   */
  public void setSkipContentExpand(boolean skip) {
    this.skipContentExpand = skip;
  }

  DynamicSelfPageData selfPageData;

  public void bindContent(ItemHolder holder, PersonaDynamicRespond bean) {
    // 本轮跳过一次内容绑定
    if (skipContentExpand) {
      // Because the flag is adapter-wide, the skipped row keeps the text and expanded state it
      // showed before.
      skipContentExpand = false;
      return;
    }

    TextView contentTv = (TextView) holder.findView(R.id.dynamicTabContent);
    TextView contentMoreTv = (TextView) holder.findView(R.id.dynamicTabContentMore);
    View parentContent = holder.findView(R.id.dynamicTabContentParent);

    // Resets the expand toggle and the 5-line cap for recycled rows; the toggle reappears only if
    // checkEllipsis finds the new text cut.
    contentMoreTv.setVisibility(View.GONE);
    contentMoreTv.setText("<全文");
    contentTv.setMaxLines(5);

    String contentStr = bean.getC();
    String topic = bean.getA2();
    // A non-empty getA2() is joined in front of getC() with no separator, e.g. #x and hello give
    // #xhello.
    if (!TextUtils.isEmpty(topic)) {
      contentStr = topic + contentStr;
    }
    contentTv.setText(contentStr);

    // With empty text the whole content block is hidden and no ellipsis check is scheduled.
    if (TextUtils.isEmpty(contentStr)) {
      parentContent.setVisibility(View.GONE);
    } else {
      parentContent.setVisibility(View.VISIBLE);
      // 延迟检测
      contentTv.postDelayed(() -> {
        checkEllipsis(contentTv, contentMoreTv);
      }, 200);
    }
  }

  /**
   * Runs 200 ms after binding because a TextView has no Layout until it is measured; if the Layout
   * is still null then, the toggle stays hidden.
   */
  private void checkEllipsis(TextView contentTv, TextView contentMoreTv) {
    Layout layout = contentTv.getLayout();
    if (layout == null) {
      return;
    }

    // Counts ellipsized characters on the last laid-out line; a positive count means the text was
    // cut at the 5-line cap, so the expand toggle is offered.
    int ellipsisCount = layout.getEllipsisCount(contentTv.getLineCount() - 1);
    if (ellipsisCount > 0) {
      setExpandable(contentTv, contentMoreTv);
    }
  }

  /**
   * The container holds one pre-inflated child per ratio type, child i matching type i + 1. Only
   * the matching child is shown, with the cover from the first URL; in the others a playing video
   * is paused and stopped so a recycled row does not keep playing. Every child's videoCard opens
   * the detail viewer at index 0.
   */
  private void bindVideoLayout(LinearLayout view, List strs, int imageSizeType, PersonaDynamicRespond bean) {
    for (int i = 0; i < view.getChildCount(); i++) {
      View childView = view.getChildAt(i);
      if (childView != null) {
        childView.setVisibility(View.GONE);
        ImageView imageView = childView.findViewById(R.id.dynamicTabVideoPage);
        ImageView playIcon = childView.findViewById(R.id.dynamicTabVideoPlayIcon);
        FixedTextureVideoView videoView = childView.findViewById(R.id.dynamicTabVideoView);

        setImageClick(childView.findViewById(R.id.videoCard), 0, bean);

        if ((i + 1) == imageSizeType) {
          imageView.setVisibility(View.VISIBLE);//封面图
          playIcon.setVisibility(View.VISIBLE);//播放图标
          videoView.setVisibility(View.VISIBLE);
          ImageLoader.load(imageView, imageUrlPrefix + strs.get(0));

          childView.setVisibility(View.VISIBLE);


        } else {//非当前比例类型的视图，暂停正在播放的视频
          if (videoView.isPlaying()) {
            videoView.pause();
            videoView.stopPlayback();
          }
        }
      }
    }
  }

  /**
   * Used when the bean has no stored size: the loaded cover's width and height are turned into a
   * ratio type by CommonUtils.calcSampleSize.
   */
  private void bindImageLayoutWithSize(LinearLayout view, PersonaDynamicRespond bean, List strs, String s, int width, int height) {
    int size = CommonUtils.calcSampleSize(width, height);
    bindImagesLayout(view, bean, size, strs);
  }

  /**
   * Same one-child-per-type scheme as bindVideoLayout, applied to a single picture whose tap opens
   * the viewer at index 0.
   */
  private void bindImagesLayout(LinearLayout view, PersonaDynamicRespond bean, int imageSizeType, List strs) {
    AppLog.logFlow(TAG + "当前图片的比例类型：" + imageSizeType + "_" + bean.getL());

    //大小
    int[] sizes = getImageSizes(imageSizeType);
    for (int i = 0; i < view.getChildCount(); i++) {
      View childView = view.getChildAt(i);
      if (childView != null) {
        childView.setVisibility(View.GONE);
        ImageView imageView = childView.findViewById(R.id.dynamicTabUserPicture);

        if ((i + 1) == imageSizeType) {
          imageView.setVisibility(View.VISIBLE);
          ImageLoader.load(imageView, imageUrlPrefix + strs.get(0));
          AppLog.logFlow(TAG + "当前图片的比例类型：" + sizes[0] + "_" + sizes[1] + "_" + imageSizeType);
          childView.setVisibility(View.VISIBLE);

          setImageClick(imageView, 0, bean);
        }
      }
    }
  }

  /**
   * In mode 5 the row's own like and comment block is hidden and the like controls are taken from
   * rootView, so the page-level bar shows this bean; every other mode uses the controls inside the
   * row.
   */
  public void bindLikeComment(ItemHolder holder, PersonaDynamicRespond bean) {
    View likeCommentParent = holder.findView(R.id.dynamicTabLikeCommentParent);
    ImageView likeIcon;
    TextView likeCount;
    View likeParent;
    if (listType == typeBottomEmpty) {
      likeIcon = rootView.findViewById(R.id.dynamicTabLikeIcon);
      likeCount = rootView.findViewById(R.id.dynamicTabLikeCount);
      likeParent = rootView.findViewById(R.id.dynamicTabLikeParent);

      likeCommentParent.setVisibility(View.GONE);
    } else {
      likeCommentParent.setVisibility(View.VISIBLE);
      likeIcon = likeCommentParent.findViewById(R.id.dynamicTabLikeIcon);
      likeCount = likeCommentParent.findViewById(R.id.dynamicTabLikeCount);
      likeParent = likeCommentParent.findViewById(R.id.dynamicTabLikeParent);
    }
    // Without these views, e.g. when rootView lacks the ids, the method returns before setting a
    // click listener.
    if (likeIcon == null || likeCount == null) return;
    updateLikeView(likeIcon, likeCount, bean);
    AppLog.logFlow(TAG + "点赞啊点赞啊啊啊，flag:" + listType);

    // The listener captures these views and this bean; a rebind replaces it.
    likeParent.setOnClickListener(v -> onLikeClick(likeIcon, likeCount, bean, v));
  }

  /**
   * The text comes straight from getH(); icon and colour follow getN(), with the liked colour
   * chosen by ThemeUtil.isNewStyle() and colours read through the application context.
   */
  private void updateLikeView(ImageView likeIcon, TextView likeCount, PersonaDynamicRespond bean) {
    likeCount.setText(bean.getH());

    AppLog.logFlow(TAG + bean.getL() + "_点赞数：" + bean.getH() + "_" + bean.getN());
    //是否已点赞
    if (bean.getN()) {
      likeIcon.setBackgroundResource(R.mipmap.tccl_like_dynamic_icon);
      if (ThemeUtil.isNewStyle()) {
        likeCount.setTextColor(ActivityStack.getApplication().getColor(R.color.color_FF5DBB));
      } else {
        likeCount.setTextColor(ActivityStack.getApplication().getColor(R.color.dynamic_main_color));
      }
    } else {
      likeIcon.setBackgroundResource(R.mipmap.tccl_lib_unlike_dynamic_icon);
      likeCount.setTextColor(ActivityStack.getApplication().getColor(R.color.main_color_default));
    }
  }

  private void onLikeClick(ImageView likeIcon, TextView likeCount, PersonaDynamicRespond bean, View v) {
    AppLog.logDebug(TAG + "点赞--开始--1");
    // A tap while SoftKeyboardManager reports the keyboard pending only hides the keyboard and is
    // consumed, so the like needs a second tap; the same pattern guards the other tap handlers
    // here.
    if (SoftKeyboardManager.isShowPending()) {
      Activity activity = getActivity();
      if (activity == null) return;
      SoftKeyboardManager.hideKeyboard(activity, commentInput);
      return;
    }
    AppLog.logDebug(TAG + "点赞--开始--2");
    doLike(likeIcon, likeCount, bean);
  }

  public void doLike(ImageView likeIcon, TextView likeCount, PersonaDynamicRespond bean) {
    Activity activity = getActivity();
    if (activity == null) return;
    AppUtil.trackEvent(activity, "click_Thumbs-upBT_InMomentsTab");
    // The state is read before the request: an already liked post sends type 2 (cancel), any other
    // sends 1.
    boolean isCancel = bean.getN(); // 是否是取消点赞
    int likeType = isCancel ? 2 : 1;
    AppLog.logFlow(TAG + "点赞啊点赞啊啊啊,mFlag:" + listType);
    // listType is copied to a final local so the callback can use it.
    final int sendMFlag = listType;
    ApiRequests.likeDynamic(new LikeDynamicRequest(CommonUtils.getMyUserIdLong(), bean.getA(), likeType), new ResultCallbackAdapter() {

      @Override
      public void onFail(String msg, int code, int any) {
        super.onFail(msg, code, any);
        ToastUtils2.showMessage(msg);
      }

      @Override
      public void onSuccess(Object object, String msg, int code, int any) {
        super.onSuccess(object, msg, code, any);

        //切换点赞状态
        if (bean.getN()) {
          bean.setN(false);
        } else {
          bean.setN(true);
        }
        String like = bean.getH();
        // The count is adjusted only when it parses as an integer: liking at 12 gives 13, unliking
        // at 12 gives 11. A value that parseIntOrNegative maps to -1 is left as it is.
        int i = CommonUtils.parseIntOrNegative(like);
        if (i != -1) {
          if (bean.getN()) {
            like = (i + 1) + "";
          } else {
            like = (i - 1) + "";
          }
          bean.setH(like);
          updateLikeView(likeIcon, likeCount, bean);
        }
        // A count containing w is not recomputed, but the view is refreshed so the icon and colour
        // match the new liked state.
        if (!TextUtils.isEmpty(like) && like.contains("w")) {
          updateLikeView(likeIcon, likeCount, bean);
        }
        //点赞时，执行动画
        if (bean.getN()) {
          AnimatorSet animatorSet = new AnimatorSet();//组合动画
          ObjectAnimator scaleX = ObjectAnimator.ofFloat(likeIcon, "scaleX",
                  1.0f, 1.3f, 1.0f);
          ObjectAnimator scaleY = ObjectAnimator.ofFloat(likeIcon, "scaleY",
                  1.0f, 1.3f, 1.0f);
          animatorSet.play(scaleX).with(scaleY);
          animatorSet.setDuration(800);
          animatorSet.start();
        }
        // In mode 5 the detail data for this post is reloaded with the current user id, and in
        // every mode a DynamicLikeEvent carrying the post id, new flag and new count text is
        // posted on the default EventBus.
        AppLog.logFlow(TAG + "点赞啊点赞啊啊啊:" + sendMFlag);
        if (sendMFlag == typeBottomEmpty) {
          AppLog.logFlow(TAG + "点赞啊点赞啊啊啊 xxx");
          DynamicDetailPageData.getInstance().load(CommonUtils.getMyUserIdLong(), bean.getA());
        }
        //发送点赞变更事件
        EventBus.getDefault().post(new DynamicLikeEvent(bean.getA(), bean.getN(), bean.getH()));
      }
    });
  }

  /**
   * Only getB() equal to 3 with at least one URL shows the video block; bindPictures uses the
   * opposite test, so a post shows at most one of the two.
   */
  public void bindVideo(ItemHolder holder, PersonaDynamicRespond bean) {
    LinearLayout videoContainer = (LinearLayout) holder.findView(R.id.dynamicTabVideoContainer);
    List strs = bean.getD();

    videoContainer.setVisibility(View.GONE);

    if (bean.getB() != 3 || strs == null || strs.size() == 0) return;

    // With both stored dimensions non-zero the ratio type is computed at once; otherwise the first
    // URL is preloaded and the layout bound later from its callback, after the container below has
    // already been made visible.
    if (bean.getZ() != 0 && bean.getA1() != 0) {
      bindVideoLayout(videoContainer, strs, getVideoRatioType(bean), bean);
    } else {//宽高什么的如未获取到，预加载视频封面图，解析宽高类型
      ImageLoader.preloadGif((String) strs.get(0),
              (s, w, h) -> bindVideoLayoutWithSize(videoContainer, strs, bean, s, w, h));
    }

    videoContainer.setVisibility(View.VISIBLE);
  }

  private void bindVideoLayoutWithSize(LinearLayout view, List strs, PersonaDynamicRespond bean, String s, int width, int height) {
    bindVideoLayout(view, strs, CommonUtils.calcSampleSize(width, height), bean);
  }

  /**
   * 根据宽高，判断比例类型
   *
   * @param bean
   * @return
   */
  private int getVideoRatioType(PersonaDynamicRespond bean) {
    int w = bean.getZ();
    int h = bean.getA1();

    // 宽高缺失时为 3
    int type = 3;

    // Traces: 1200x800 gives 1.5, at least 1.2, so type 2; 1000x900 gives about 1.11, type 1;
    // 1000x1100 is taller only by 1.1, type 1; 720x1280 is taller by about 1.78, so the type stays
    // 3, as it does when either size is 0.
    if (w != 0 && h != 0) {
      int ratioType;
      // 宽 大于 高，则认为是横图
      if (w > h) {
        //宽高比
        float x = (float) w / h;

        AppLog.logFlow(TAG + "加载视频比例,宽：" + x);
        if (x >= 1.2) {//横过长的最小宽高比
          ratioType = 2;
        } else {
          ratioType = 1;
        }
      } else {
        ratioType = 1;
      }

      // 高 大于 宽，且高宽比不小于 1.2 时保持 3
      if (h <= w || !((float) h / w >= 1.2)) {
        type = ratioType;
      }
    }

    AppLog.logFlow(TAG + "加载视频比例,宽：" + w + "_高：" + h + "_比例：" + type + "_" + bean.getL());
    return type;
  }

  /**
   * Static, so the pixel sizes are shared by every adapter instance and computed once, on the
   * first getImageSizes call.
   */
  private static int sizeLarge = 0, sizeXLarge = 0, sizeSmall = 0, sizeMedium = 0;

  /**
   * 根据显示的封面图样式来获取对应的图片大小
   *
   * @param type 封面图的比例类型
   * @return 返回宽高
   */
  private int[] getImageSizes(int type) {
    // sizeSmall doubles as the not-yet-computed marker for all four sizes.
    if (sizeSmall == 0) {
      sizeSmall = CommonUtils.dpToPx(113.0F);
      sizeMedium = CommonUtils.dpToPx(160.0F);
      sizeLarge = CommonUtils.dpToPx(200.0F);
      sizeXLarge = CommonUtils.dpToPx(284.0F);
    }

    int dimen1 = 0, dimen2 = 0;

    // Type 3 maps to 113x160 dp, type 2 to 284x200 dp and type 1 to 160x160 dp, all converted to
    // pixels.
    switch (type) {
      case 3:
        dimen1 = sizeSmall;//宽度
        dimen2 = sizeMedium;//高度
        break;
      case 2:
        dimen1 = sizeXLarge;//宽度
        dimen2 = sizeLarge;//高度
        break;
      case 1:
        dimen1 = sizeMedium;//宽度
        dimen2 = sizeMedium;//高度
        break;
      default:
        dimen1 = 113;
        dimen2 = 160;
        break;
    }
    return new int[]{dimen1, dimen2};
  }

  public void bindPictures(ItemHolder holder, PersonaDynamicRespond bean) {
    View pictureContainer = holder.findView(R.id.dynamicTabPictureContainer);
    List strs = bean.getD();
    // Video posts and posts without URLs hide the picture area entirely.
    if (bean.getB() == 3 || strs == null || strs.size() == 0) {
      pictureContainer.setVisibility(View.GONE);
      return;
    }
    pictureContainer.setVisibility(View.VISIBLE);
    LinearLayout singlePictureContainer = (LinearLayout) holder.findView(R.id.dynamicTabPictureContainer1);
    LinearLayout grid4Container = (LinearLayout) holder.findView(R.id.dynamicTabPictureContainer2);
    LinearLayout grid9Container = (LinearLayout) holder.findView(R.id.dynamicTabPictureContainer3);
    singlePictureContainer.setTag(0);
    grid4Container.setTag(0);
    grid9Container.setTag(0);
    // All three layouts start hidden; the switch then shows only the one that matches the count.
    singlePictureContainer.setVisibility(View.GONE);
    grid4Container.setVisibility(View.GONE);
    grid9Container.setVisibility(View.GONE);
    int size = strs.size();
    // Counts map as: 1 to the single large picture, 2 and 4 to the four-cell grid, 3 and 5 to 9 to
    // the nine-cell grid. A count above 9 matches no case and leaves all three hidden inside a
    // visible container.
    switch (size) {
      case 1://1张图，大视图
        bindSingleImage(singlePictureContainer, bean);
        break;
      case 4:
      case 2://多图
        bindImageGrid4(grid4Container, strs, bean, size);
        grid4Container.setVisibility(View.VISIBLE);
        break;
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
      case 3://3张及以上
        bindImageGrid9(grid9Container, strs, bean, size);
        grid9Container.setVisibility(View.VISIBLE);
        break;
    }
  }

  /**
   * Stored width and height choose the ratio type through getVideoRatioType, the same rule as for
   * video; without them the image is preloaded and bound from its callback.
   */
  private void bindSingleImage(LinearLayout container, PersonaDynamicRespond bean) {
    List strs = bean.getD();
    container.setVisibility(View.GONE);
    if (bean.getB() == 3 || strs == null || strs.size() == 0) {
      return;
    }
    container.setVisibility(View.VISIBLE);
    if (bean.getZ() != 0 && bean.getA1() != 0) {
      bindImagesLayout(container, bean, getVideoRatioType(bean), strs);
    } else {//宽高什么的如未获取到，预加载封面图，解析宽高类型
      ImageLoader.preloadGif((String) strs.get(0),
              (s, w, h) -> bindImageLayoutWithSize(container, bean, strs, s, w, h));
    }
  }

  /**
   * Shows 1 row for 2 pictures and 2 rows for 4. Every cell's ImageView, in shown and hidden rows
   * alike, is gathered row by row into pics and hidden; then the first strs.size() cells get
   * pictures and a click handler carrying their own index.
   */
  private void bindImageGrid4(LinearLayout view, List strs, PersonaDynamicRespond bean, int size) {
    List<ImageView> pics = new ArrayList<>();
    int lineCount = 1;
    if (size == 2) {
      lineCount = 1;
    } else if (size == 4) {
      lineCount = 2;
    }
    for (int i = 0; i < view.getChildCount(); i++) {
      LinearLayout childView = (LinearLayout) view.getChildAt(i);
      if (i < lineCount) {
        childView.setVisibility(View.VISIBLE);
      } else {
        childView.setVisibility(View.GONE);
      }

      for (int j = 0; j < childView.getChildCount(); j++) {
        LinearLayout cell = (LinearLayout) childView.getChildAt(j);
        ImageView picture = cell.findViewById(R.id.dynamicTabUserPicture);
        picture.setVisibility(View.GONE);

        pics.add(picture);
      }
    }
    for (int i = 0; i < pics.size(); i++) {
      ImageView picture = pics.get(i);
      if (i < strs.size()) {
        picture.setVisibility(View.VISIBLE);
        ImageLoader.load(picture, imageUrlPrefix + (String) strs.get(i));

        setImageClick(picture, i, bean);
      }
    }

    AppLog.logFlow("当前动态图片大小：" + strs.size() + "_view:" + pics.size() + "_" + bean.getL());
  }

  /**
   * Rows: 1 for 3 pictures, 2 for 5 or 6, 3 for 7 to 9. Unfilled cells are INVISIBLE rather than
   * GONE, so they keep their space; with 5 pictures, pics 0 to 4 are filled and the other cells
   * stay blank.
   */
  private void bindImageGrid9(LinearLayout view, List strs, PersonaDynamicRespond bean, int size) {
    List<ImageView> pics = new ArrayList<>();
    int lineCount = 1;
    if (size == 5 || size == 6) {
      lineCount = 2;
    } else if (size == 7 || size == 8 || size == 9) {
      lineCount = 3;
    }

    for (int i = 0; i < view.getChildCount(); i++) {
      LinearLayout childView = (LinearLayout) view.getChildAt(i);
      if (i < lineCount) {
        childView.setVisibility(View.VISIBLE);
      } else {
        childView.setVisibility(View.GONE);
      }

      for (int j = 0; j < childView.getChildCount(); j++) {
        LinearLayout cell = (LinearLayout) childView.getChildAt(j);
        ImageView picture = cell.findViewById(R.id.dynamicTabUserPicture);
        picture.setVisibility(View.INVISIBLE);

        pics.add(picture);
      }
    }
    for (int i = 0; i < pics.size(); i++) {
      ImageView picture = pics.get(i);
      if (i < strs.size()) {
        picture.setVisibility(View.VISIBLE);
        ImageLoader.load(picture, imageUrlPrefix + (String) strs.get(i));

        setImageClick(picture, i, bean);
      }
    }
  }


  /**
   * The index is the picture's position in the post, handed on to the detail viewer.
   */
  public void setImageClick(View picture, int index, PersonaDynamicRespond bean) {
    picture.setOnClickListener(v -> {
      if (SoftKeyboardManager.isShowPending()) {
        Activity activity = getActivity();
        if (activity == null) return;
        SoftKeyboardManager.hideKeyboard(activity, commentInput);
        return;
      }
      openDetail(bean, index, v);
    });
  }

  private void openDetail(PersonaDynamicRespond bean, int pos, View v) {
    List<PersonaDynamicRespond> beans = new ArrayList<>();
    // Lists 3 and 4 pass the whole dataList with customList true; other lists pass only the tapped
    // post. An empty result, such as a null dataList in list 3, opens nothing.
    boolean customList = listType == 3 || listType == 4;
    if (!customList) {
      beans.add(bean);
    } else {
      if (dataList != null) {
        beans.addAll(dataList);
      }
    }
    if (beans.isEmpty()) return;
    AppLaunchHelper.launchDynamicDetails(beans, bean, bean.getP(), pos, customList);
  }

  /**
   * Filled lazily in bindItem from CacheData.INSTANCE.getMOssPath() and prefixed to every picture
   * URL; cover preloads use the bare first URL.
   */
  private String imageUrlPrefix;

  public void bindCommentCount(ItemHolder holder, PersonaDynamicRespond bean) {
    // The count is captured here, so the click handler sees a later change to getJ() only after a
    // rebind; submitComment rebinds after raising it.
    int count = bean.getJ();

    Activity activity = getActivity();
    if (activity == null) return;
    TextView dynamicCommentTV;
    ImageView dynamicCommentIcon;
    View commentParent;
    // Mode 5 looks up the comment controls in the activity rather than in the row.
    if (listType == typeBottomEmpty) {
      dynamicCommentTV = activity.findViewById(R.id.dynamicTabCommentCount);
      dynamicCommentIcon = activity.findViewById(R.id.dynamicTabCommentIcon);
      commentParent = activity.findViewById(R.id.dynamicTabCommentParent);
    } else {
      dynamicCommentTV = (TextView) holder.findView(R.id.dynamicTabCommentCount);
      dynamicCommentIcon = (ImageView) holder.findView(R.id.dynamicTabCommentIcon);
      commentParent = holder.findView(R.id.dynamicTabCommentParent);
    }
    if (dynamicCommentIcon == null || dynamicCommentTV == null) return;
    dynamicCommentTV.setText(String.valueOf(count));

    //点击评论
    commentParent.setOnClickListener(v -> {
      onCommentClick(holder, activity, bean, count, v);
    });
  }

  private void onCommentClick(ItemHolder holder, Activity activity, PersonaDynamicRespond bean, int count, View v) {
    AppLog.logInfo(TAG + "点击评论");
    // In mode 5 a tap forwards 1 to the detail page's comment callback, when one is set, and goes
    // no further.
    if (listType == typeBottomEmpty) {
      CallbackInt dynamicCommentCallback = DynamicDetailPageData.getInstance().getDynamicCommentCallback();
      if (dynamicCommentCallback != null) {
        dynamicCommentCallback.onBack(1);
      }
      return;
    }
    // The screen Y of the row's divider is measured before the keyboard check and passed as the
    // last argument of showCommentInput.
    View lineView = holder.findView(R.id.dynamicTabLine);
    int[] location = new int[2];
    lineView.getLocationOnScreen(location);
    int lineY = location[1];
    if (SoftKeyboardManager.isShowPending()) {
      SoftKeyboardManager.hideKeyboard(activity, commentInput);
      return;
    }
    showCommentInput(holder, bean, count, lineY);
  }

  private EditText commentInput;

  public void showCommentInput(ItemHolder holder, PersonaDynamicRespond bean, int count, int screenHeight) {
    // With existing comments, outside mode 5, the tap opens the detail page, which reports back
    // through the callback; with none, or always in mode 5, an inline input opens instead.
    if (count > 0 && listType != typeBottomEmpty) {//有评论,详情页继续加载评论内容
      DynamicDetailPageData.getInstance().setLikeCommentBack((commentCount, likeCount, liked) -> {
        updateLikeCommentState(bean, holder, commentCount, likeCount, liked);
      });
      openDynamicDetail(bean);
    } else {//没有评论，直接弹出键盘，发评论
      Activity activity = getActivity();
      if (activity == null) return;
      View dynamicCommentInputParent;

      // Lists 1 and 2 keep the comment bar under rootView; other lists look it up in the activity.
      // Without the bar no input opens.
      if (listType == 2 || listType == 1) {
        dynamicCommentInputParent = rootView.findViewById(R.id.dynamicCommentInputParent);
      } else {
        dynamicCommentInputParent = activity.findViewById(R.id.dynamicCommentInputParent);
      }
      if (dynamicCommentInputParent == null) return;

      setItemMarginHeight(CommonUtils.getScreenHeight(activity));
      dynamicCommentInputParent.setVisibility(View.VISIBLE);
      // Stored on the adapter; every keyboard-hide call and submitComment use this field, so it
      // points at the most recently opened bar.
      commentInput = dynamicCommentInputParent.findViewById(R.id.dynamicCommentInput);

      View lineView = holder.findView(R.id.dynamicTabLine);

      // A new CommentInputManager is made for each opening; its send callback reaches
      // submitComment only for state 1, and its dismiss callback restores the trailing row on
      // status 3.
      CommentInputManager manager = new CommentInputManager();
      manager.show(activity, rootView, recyclerView, lineView, 0, 0, "期待你的热评...", bean.getA(), "", true, listType);
      manager.setSendCallback((content, sendState) -> {
        onCommentSent(holder, activity, bean, content, sendState);
      });
      manager.setDismissCallback(status -> {
        onInputHidden(status);
      });
    }
  }

  private void onInputHidden(int status) {
    if (status == 3) {//恢复空视图高度
      setItemMarginHeight(0);
    }
  }

  private void onCommentSent(ItemHolder holder, Activity activity, PersonaDynamicRespond bean, String content, int sendState) {
    if (sendState == 1) {
      submitComment(holder, activity, commentInput, bean);
    }
  }

  /**
   * The text is read from the shared commentInput at send time, not from the callback's content.
   * On success the local count rises by one and is rebound, the keyboard is hidden, and when the
   * callback's last argument equals typeBottomEmpty the detail page reloads with getP() and the
   * post id.
   */
  private void submitComment(ItemHolder holder, Activity activity, EditText commentInput, PersonaDynamicRespond bean) {
    String content = CommonUtils.getEditTextString(commentInput);
    ApiRequests.submitComment(new DynamicCommentRequest(CommonUtils.getMyUserIdLong(), bean.getA(), null, content), new ResultCallbackAdapter() {
      @Override
      public void onSuccess(Object obj, String msg, int code, int what) {
        super.onSuccess(obj, msg, code, what);

        AppLog.logFlow("评论提交成功");
        bean.setJ(bean.getJ() + 1);
        AppLog.logFlow(TAG + "notifyDataSetChanged：" + what + "_" + bean.getJ());

        bindCommentCount(holder, bean);

        SoftKeyboardManager.hideKeyboard(activity, DynamicTabAdapter.this.commentInput);

        if (what == typeBottomEmpty) {//刷一下详情的列表
          AppLog.logFlow(TAG + "刷新动态详情：" + Thread.currentThread().getName());
          DynamicDetailPageData.getInstance().load(bean.getP(), bean.getA());
        }
      }
    });
  }

  public void bindCommentPermission(ItemHolder holder, PersonaDynamicRespond bean) {
    // Own-post list only: getA4() of 1 shows the private label, any other value the public one.
    if (listType != 3) return;
    TextView commentStatusTv = (TextView) holder.findView(R.id.dynamicTabCommentPermissionTv);
    commentStatusTv.setVisibility(View.VISIBLE);

    AppLog.logDebug(TAG + "评论状态= " + bean.getA4()); // 1-私密评论，其他-公开评论
    if (bean.getA4() == 1) {
      commentStatusTv.setText("私密评论");
    } else {
      commentStatusTv.setText("公开评论");
    }
  }

  public void bindDeleteIcon(ItemHolder holder, PersonaDynamicRespond bean) {
    // Own-post list only; the icon is made visible and its handler opens the delete dialog.
    if (listType != 3) return;
    Activity activity = getActivity();
    if (activity == null) return;
    ImageView deleteIv = (ImageView) holder.findView(R.id.dynamicTabDeleteIv);
    deleteIv.setVisibility(View.VISIBLE);
    deleteIv.setOnClickListener(v -> {
      onDeleteClick(activity, bean, v);
    });
  }

  private void onDeleteClick(Activity activity, PersonaDynamicRespond bean, View v) {
    if (SoftKeyboardManager.isShowPending()) {
      SoftKeyboardManager.hideKeyboard(activity, commentInput);
      return;
    }

    showDeleteDialog(bean);
    // 点击删除按钮
    AppUtil.trackEvent(activity, "click_DeleteMoments_InMyMomentsList");
  }

  private void showDeleteDialog(PersonaDynamicRespond bean) {
    Activity activity = getActivity();
    if (activity == null) return;
    DialogHelper dh = new DialogHelper();
    dh.deleteDynamic(activity, i -> deleteDynamicIfConfirmed(bean, i));
  }

  /**
   * DialogHelper reports 1 for confirmation; any other value cancels. Deletion goes through
   * DynamicDeleteManager with a DeleteCallback built from this adapter and the bean.
   */
  private void deleteDynamicIfConfirmed(PersonaDynamicRespond bean, int what) {
    if (what != 1) {
      return;
    }
    DynamicDeleteManager.getInstance().deleteDynamic(CommonUtils.getMyUserIdLong(), bean.getA(), new DeleteCallback(this, bean));
  }

  public void bindBanner(ItemHolder holder) {

    // An empty bannerList leaves the banner row unfilled.
    if (bannerList == null || bannerList.size() == 0) {
      AppLog.logFlow(TAG + "BannerBean no data");
      return;
    } else {
      AppLog.logFlow(TAG + "BannerBean load 1");
    }
    try {
      AppLog.logFlow(TAG + "BannerBean load 2");
      // Built once: after bannerAdapter exists, later binds of this row change nothing. Exceptions
      // during banner setup are caught and logged.
      if (bannerAdapter == null) {
        Banner banner = (Banner) holder.findView(R.id.bannerDynamic);
        bannerAdapter = new HomeBannerAdapter(bannerList, 3);
        banner.setIndicator(new MyDrawableIndicator(ActivityStack.getApplication(), R.mipmap.tccl_app_banner_normal, R.mipmap.tccl_app_banner_selected));
        banner.isAutoLoop(true);
        banner.setBannerRound(CommonUtils.dpToPx(5.0F));
        banner.setIndicatorGravity(2);
        banner.setAdapter(bannerAdapter);
        banner.start();
        AppLog.logFlow(TAG + "BannerBean load 3");
      }
    } catch (Exception e) {
      e.printStackTrace();
      AppLog.logFlow(TAG + "BannerBean load 4:" + e.getMessage());
    }
  }

  private HomeBannerAdapter bannerAdapter;
  private List bannerList;
  private boolean showBanner;//是否展示
  private boolean bannerRequested;

  /**
   * 加载页面内插入的横幅列表数据
   */
  public boolean shouldShowBanner() {
    // 类型 3、4、5 不展示
    if (listType == 3 || listType == 4 || listType == 5) return false;
    // The first call only starts the request and returns false; the callback stores the result,
    // and later calls return the cached showBanner. The request runs once per adapter, even if it
    // returns an empty list.
    if (!bannerRequested) {
      showBanner = false;
      bannerRequested = true;
      BannerInitData.getInstance().getBannerInfo(BannerLocation.DYNAMIC, list -> {
        setBannerList(list);
      });
    }
    AppLog.logFlow(TAG + "是否展示横幅：" + showBanner);
    return showBanner;
  }


  private void setBannerList(List list) {
    // A non-empty result replaces the contents of the existing list object instead of making a new
    // one; an empty or null result turns the banner off.
    if (list != null && list.size() > 0) {
      showBanner = true;
      if (bannerList == null) {
        bannerList = new ArrayList();
      } else {
        bannerList.clear();
      }
      bannerList.addAll(list);
    } else {
      showBanner = false;
    }
  }

  public boolean shouldShowLoveStory() {
    AppLog.logFlow(TAG + "展示的类型：" + listType + "_");
    // Lists 3 to 5 never get this header. Since every caller checks shouldShowTopicEnter before
    // this, the love-story-only header is used only when the topic switch is off.
    if (listType == 3 || listType == 4 || listType == 5) return false;
    return HomeInit.getInstance().showLoveStory();
  }

  public boolean shouldShowTopicEnter() {
    AppLog.logFlow(TAG + "展示的类型：" + listType + "_");
    if (listType == 3 || listType == 4 || listType == 5) return false;
    return HomeInit.getInstance().showTopicEnter();
  }

  private LoveStoryBannerAdapter loveStoryAdapter;
  private Banner loveStoryBanner;

  public void bindHeaderEnter(ItemHolder holder) {
    View viewbg = holder.findView(R.id.loveStoryBg);

    // Inside the combined header the love-story part follows its own switch, while topic entries
    // are loaded in every case, subject to the throttle in loadTopicEnter.
    boolean showLoveStory = HomeInit.getInstance().showLoveStory();
    AppLog.logDebug(TAG + "加载话题和爱情故事_爱情故事开关= " + showLoveStory);
    if (showLoveStory) {
      viewbg.setVisibility(View.VISIBLE);
      loadLoveStoryEnter(holder);
    } else {
      viewbg.setVisibility(View.GONE);
    }
    loadTopicEnter(holder);
  }

  public void loadLoveStoryEnter(ItemHolder holder) {
    // The banner is built at most once per adapter.
    if (loveStoryAdapter != null) {
      return;
    }
    LoveStoryEnterData.getInstance().getData(data -> {
      bindLoveStoryBanner(holder, data);
    });
  }

  private void bindLoveStoryBanner(ItemHolder holder, Object obj) {
    if (obj == null) return;
    if (!(obj instanceof LoveStoryEnterInfoRespond)) return;
    // Checked again because two binds can start requests before either answers; only the first
    // answer builds the banner.
    if (loveStoryAdapter != null) return;
    List<LoveStoryEnterInfoDetail> list = ((LoveStoryEnterInfoRespond) obj).getB();
    loveStoryBanner = (Banner) holder.findView(R.id.bannerLoveStory);
    loveStoryAdapter = new LoveStoryBannerAdapter(list);
    loveStoryBanner.isAutoLoop(false);
    loveStoryBanner.setAdapter(loveStoryAdapter, true);
    loveStoryBanner.setBannerRound(CommonUtils.dpToPx(10.0F));
  }

  private long lastTopicLoadTime = 0;//最后请求话题的时间

  public void loadTopicEnter(ItemHolder holder) {
    long current = System.currentTimeMillis();
    // Example: a bind 100 s after the last request gives 100, not over 180, and returns before any
    // view work; at 181 s it reloads. The initial 0 lets the first call through.
    long second = (current - lastTopicLoadTime) / 1000;
    boolean isOutTime = second > 180;
    if (!isOutTime) return;
    lastTopicLoadTime = System.currentTimeMillis();
    RecyclerView topicRl = (RecyclerView) holder.findView(R.id.topicEnterRl);
    LinearLayout topBgLl = (LinearLayout) holder.findView(R.id.dynamicTopBg);
    holder.findView(R.id.allStoryTv).setOnClickListener(v -> DynamicTabAdapter.openTopicSquare(v));

    ApiRequests.requestTopicList(1, new ResultCallbackAdapter() {
      @Override
      public void onSuccess(Object obj, String msg, int code, int any) {
        super.onSuccess(obj, msg, code, any);
        // A null or empty list hides the topic grid and collapses the header background to height
        // 0; a non-empty list shows it at WRAP_CONTENT.
        if (obj == null) {
          topicRl.setVisibility(View.GONE);
          setLayoutHeight(topBgLl, 0);
          return;
        }
        if (obj instanceof TopicSquareList) {
          TopicSquareList topicList = (TopicSquareList) obj;
          if (topicList.getA() == null || topicList.getA().size() <= 0) {
            topicRl.setVisibility(View.GONE);
            setLayoutHeight(topBgLl, 0);
            return;
          }

          if (topicRl == null) {
            topicRl.setVisibility(View.GONE);
            setLayoutHeight(topBgLl, 0);
            return;
          }

          topicRl.setVisibility(View.VISIBLE);
          setLayoutHeight(topBgLl, ViewGroup.LayoutParams.WRAP_CONTENT);

          Activity activity = getActivity();
          if (activity == null) return;
          // A two-column vertical grid with a new TopicAdapter per load; a tapped item opens its
          // topic from ActivityUtils' top activity.
          GridLayoutManager manager = new GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false);
          topicRl.setNestedScrollingEnabled(false);
          topicRl.setLayoutManager(manager);
          TopicAdapter adapter = new TopicAdapter();
          adapter.setList(topicList.getA());
          adapter.setOnItemClickListener((mAdapter, mView, mPosition) -> {
            Object item = adapter.getItem(mPosition);
            if (item instanceof TopicSquareData) {
              MFGT.gotoTopicDetailsAt(ActivityUtils.getTopActivity(), (TopicSquareData) item);
            }
          });
          topicRl.setAdapter(adapter);
          topicRl.setHasFixedSize(true);
        }
      }
    });
  }

  /**
   * Casts to RecyclerView.LayoutParams, so the view must be a direct child of the RecyclerView,
   * i.e. the row's root.
   */
  private void setLayoutHeight(LinearLayout view, int value) {
    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
    layoutParams.height = value;
    view.setLayoutParams(layoutParams);
  }


  @Override
  public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    AppLog.logFlow(TAG + "onCreateViewHolder");
    View view_parent;
    // Each special view type inflates its own layout; any other type, 1 included, gets the post
    // layout.
    if (viewType == typeBanner) {
      view_parent = LayoutInflater.from(parent.getContext()).inflate(R.layout.tccl_banner_dynamic, parent, false);
      return new ItemHolder(view_parent);
    } else if (viewType == typeLoveStory) {
      view_parent = LayoutInflater.from(parent.getContext()).inflate(R.layout.tccl_banner_love_story_enter, parent, false);
      return new ItemHolder(view_parent);
    } else if (viewType == typeTopicEnter) {
      view_parent = LayoutInflater.from(parent.getContext()).inflate(R.layout.tccl_banner_love_and_topic_enter, parent, false);
      return new ItemHolder(view_parent);
    } else if (viewType == typeBottomEmpty) {
      view_parent = LayoutInflater.from(parent.getContext()).inflate(R.layout.tccl_dynamic_tab_item_view_bottom_empty, parent, false);
      return new ItemHolder(view_parent);
    }

    view_parent = LayoutInflater.from(parent.getContext()).inflate(R.layout.tccl_dynamic_tab_item_view_parent, parent, false);
    return new ItemHolder(view_parent);
  }

  /**
   * Written only by getItemCount and read by getItemViewType to find the trailing row, so type
   * lookups depend on the last getItemCount call.
   */
  private int itemCount = 0;

  @Override
  public int getItemViewType(int position) {
    AppLog.logDebug(TAG + "getItemViewType");
    int type = 1;
    // At position 0 the header type is chosen in the same order as in getItemCount; otherwise the
    // last position is the trailing row, e.g. position 11 when itemCount is 12.
    if (position == 0) {
      if (shouldShowTopicEnter()) {
        return typeTopicEnter;
      } else if (shouldShowLoveStory()) {
        return typeLoveStory;
      } else if (shouldShowBanner()) {
        return typeBanner;
      }
    }
    if (position == itemCount - 1) {//底部
      type = typeBottomEmpty;
    }
    return type;
  }

  /**
   * After this every handler that needs the activity returns early, and the PersonaHomePageData
   * callbacks armed by rows are dropped through onDestroy.
   */
  public void release() {
    if (activityRef != null) {
      activityRef.clear();
      activityRef = null;
    }
    PersonaHomePageData.getInstance().onDestroy();
  }

  @Override
  public int getItemCount() {
    // In list 2 an empty data set gives no rows at all, not even header or trailing row. Otherwise
    // the count is header (0 or 1) plus entries plus one trailing row: a header with 10 posts
    // gives 12. A null dataList gives only the header count.
    if (listType == 2) {
      if (dataList == null || dataList.size() == 0) {
        return 0;
      }
    }
    itemCount = 0;
    if (shouldShowTopicEnter()) {
      itemCount += 1;
    } else if (shouldShowLoveStory()) {
      itemCount += 1;
    } else if (shouldShowBanner()) {
      itemCount += 1;
    }
    if (dataList != null) {
      itemCount += dataList.size();
      //底部位置
      itemCount += 1;
    }
    return itemCount;
  }

  public List getDataList() {
    return dataList;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    ItemHolder holder = (ItemHolder) viewHolder;
    bindItem(holder, position);
  }

  private View currentItemView;

  public void bindItem(ItemHolder holder, int position) {
    AppLog.logFlow(TAG + "onBindViewHolder");
    // position2 is the index into dataList once the header is removed; the trailing row's index
    // equals dataList.size() and falls to the else branch.
    int position2 = position;
    if (shouldShowTopicEnter()) {//首页 头布局，话题和爱情故事
      if (position == 0) {
        bindHeaderEnter(holder);
        return;
      }
      position2 = position - 1;
    } else if (shouldShowLoveStory()) {//首页 头布局，爱情故事
      if (position == 0) {
        loadLoveStoryEnter(holder);
        return;
      }
      position2 = position - 1;
    } else if (shouldShowBanner()) {//插入的Banner
      if (position == 0) {
        bindBanner(holder);
        return;
      }
      position2 = position - 1;
    }
    //初始化小图地址
    if (TextUtils.isEmpty(imageUrlPrefix)) {
      // Read only while empty, so once set the prefix is kept for the adapter's life.
      imageUrlPrefix = CacheData.INSTANCE.getMOssPath();
    }

    if (dataList != null && position2 < dataList.size()) {
      PersonaDynamicRespond bean = (PersonaDynamicRespond) dataList.get(position2);

      // Every helper runs on every bind so a recycled row overwrites the state of its previous
      // post; helpers for specific list types return early in other modes.
      bindAvatar(holder, bean);
      bindOnlineIcon(holder, bean);
      bindNickName(holder, bean);
      bindRealPersonIcon(holder, bean);
      bindOfficialIcon(holder, bean);
      bindTopIcon(holder, bean);
      bindTopics(holder, bean);
      bindHelloButton(holder, bean);
      bindPublicTime(holder, bean);
      bindReadCount(holder, bean);//阅读数
      bindAddress(holder, bean);
      bindContent(holder, bean);
      bindPictures(holder, bean);
      bindVideo(holder, bean);

      bindViewTag(holder, bean);

      bindAvatarClick(holder, bean);
      bindLikeComment(holder, bean);

      bindDeleteIcon(holder, bean);
      bindCommentPermission(holder, bean);//评论权限
      bindCommentCount(holder, bean);
      bindBottomLine(holder);
      bindClickView(holder, bean);

      bindReviewStatus(holder, bean);
    } else {
      // Records the trailing row so setItemMarginHeight can resize it later.
      this.currentItemView = holder.itemView;
    }

  }

  public void bindReviewStatus(ItemHolder holder, PersonaDynamicRespond bean) {
    // Own-post list only; the review marker shows for getF() of 0 and is hidden otherwise.
    if (listType != 3) return;
    View v = holder.findView(R.id.dynamicReview);
    if (bean.getF() == 0) {
      // 审核中
      v.setVisibility(View.VISIBLE);
    } else {
      v.setVisibility(View.GONE);
    }
  }

  public void bindAvatar(ItemHolder holder, PersonaDynamicRespond bean) {
    AvatarView imageView = (AvatarView) holder.findView(R.id.dynamicTabUserIcon);
    // Loads getK() with getUserCoverIcon() at radius 8, the border following
    // ThemeUtil.isAvatarBorderEnabled().
    imageView.loadAvatarWithMedal(bean.getK(), bean.getUserCoverIcon(), 8.0F, ThemeUtil.isAvatarBorderEnabled());
  }

  public void setExpandable(TextView contentTv, TextView contentMoreTv) {
    contentMoreTv.setTag(0); // 默认收起状态
    contentMoreTv.setVisibility(View.VISIBLE);
    contentMoreTv.setOnClickListener(v -> {
      toggleExpand(contentMoreTv, contentTv, v);
    });
  }

  private void toggleExpand(TextView contentMoreTv, TextView contentTv, View v) {
    if (SoftKeyboardManager.isShowPending()) {
      Activity activity = getActivity();
      if (activity == null) return;
      SoftKeyboardManager.hideKeyboard(activity, commentInput);
      return;
    }

    // v is contentMoreTv, whose tag setExpandable set to 0 (collapsed); 1 means expanded.
    int tag = (int) v.getTag();

    if (tag == 0) {
      // 展开
      contentMoreTv.setTag(1);
      contentMoreTv.setText("收起>");
      contentTv.setMaxLines(Integer.MAX_VALUE);
    } else {
      // 收起
      contentMoreTv.setTag(0);
      contentMoreTv.setText("<全文");
      contentTv.setMaxLines(5);
    }
  }

  public void bindHelloButton(ItemHolder holder, PersonaDynamicRespond bean) {
    RoundTextView actionBtn = (RoundTextView) holder.findView(R.id.dynamicTabHelloIcon);
    // Hidden in lists 3 and 4, and in mode 5 when the detail page's user is the current user.
    if (listType == 3 || listType == 4) {
      actionBtn.setVisibility(View.GONE);
      return;
    } else if (listType == 5 && DynamicDetailPageData.getInstance().getUserId() == CommonUtils.getMyUserIdLong()) {
      actionBtn.setVisibility(View.GONE);
      return;
    }
    // A viewer with gender code 0 always gets the pat label; others get the say-hi label while
    // getAccost() is true and the chat style once it is false.
    if (CommonUtils.loadGenderCode() == 0) {
      ViewIconHelper.INSTANCE.applyIcon(actionBtn, R.mipmap.tccl_app_ic_heart_like, 0);
      actionBtn.setTextColor(ColorUtils.getColor(R.color.color_FF5A8B));
      actionBtn.getDelegate().setBackgroundColor(ColorUtils.getColor(R.color.color_FFEFF5));
      actionBtn.setText("拍一拍");
    } else if (bean.getAccost()) {
      ViewIconHelper.INSTANCE.applyIcon(actionBtn, R.mipmap.tccl_app_ic_heart_like, 0);
      actionBtn.setTextColor(ColorUtils.getColor(R.color.color_FF5A8B));
      actionBtn.getDelegate().setBackgroundColor(ColorUtils.getColor(R.color.color_FFEFF5));
      actionBtn.setText("搭讪");
    } else {
      styleChatButton(actionBtn);
    }

    actionBtn.setOnClickListener(v -> {
      onHelloClick(bean, actionBtn, v);
    });
  }

  private void styleChatButton(RoundTextView actionBtn) {
    ViewIconHelper.INSTANCE.applyIcon(actionBtn, R.mipmap.tccl_app_ic_heart_chat, 0);
    actionBtn.setTextColor(ColorUtils.getColor(R.color.color_5A4AFF));
    actionBtn.getDelegate().setBackgroundColor(ColorUtils.getColor(R.color.color_EBEFFF));
    actionBtn.setText("私聊");
  }

  private void onHelloClick(PersonaDynamicRespond bean, RoundTextView actionBtn, View v) {
    if (bean == null) return;
    onHelloButtonAction(bean, actionBtn);
  }

  /**
   * 点击打招呼按钮
   *
   * @param bean
   * @param actionBtn
   */
  public void onHelloButtonAction(PersonaDynamicRespond bean, RoundTextView actionBtn) {
    if (SoftKeyboardManager.isShowPending()) {
      Activity activity = getActivity();
      if (activity == null) return;
      SoftKeyboardManager.hideKeyboard(activity, commentInput);
      return;
    }
    // Passes the button and 1000 ms to CommonUtils.delayClickEnable before branching on gender and
    // accost state.
    CommonUtils.delayClickEnable(actionBtn, 1000);
    if (CommonUtils.loadGenderCode() == 0) {//女性拍一拍
      showPatDialog(bean);
      return;
    }
    if (bean.getAccost()) {//男性搭讪
      showSayHiDialog(bean, actionBtn);
    } else {
      openPrivateChat(bean);
    }
  }

  private void openPrivateChat(PersonaDynamicRespond bean) {
    Activity activity = getActivity();
    if (activity == null) return;
    AppUtil.trackEvent(activity, "click_PrivateChatBT_InMoment_Male");
    AppUtil.startChatActivity(bean.getP(), bean.getL(), bean.getK());
  }

  private void showSayHiDialog(PersonaDynamicRespond bean, RoundTextView actionBtn) {
    Activity activity = getActivity();
    if (activity == null) return;
    AppUtil.trackEvent(activity, "click_SayHiBT_InMoment_Male");
    // sendAccostOrPai is called with 2 and 4 as given; both callbacks here treat a result of 1 as
    // success.
    new PersonaActionHelper().sendAccostOrPai(activity, bean.getP(), 2, 4, type -> {
      onSayHiResult(bean, actionBtn, type);
    });
  }

  private void onSayHiResult(PersonaDynamicRespond bean, RoundTextView actionBtn, int type) {
    // The global dialog flag is cleared on every result; on 1 the bean and button turn to chat
    // without a full rebind.
    AppConfig.dialogShowing = false;
    if (type == 1) {
      bean.setAccost(false);
      styleChatButton(actionBtn);
    }
  }

  private void showPatDialog(PersonaDynamicRespond bean) {
    Activity activity = getActivity();
    if (activity == null) return;
    AppUtil.trackEvent(activity, "click_PatBT_InMoment_Female");
    new PersonaActionHelper().sendAccostOrPai(activity, bean.getP(), 2, 4, result -> vibrateFeedback(activity, result));
  }

  /**
   * Vibrates only when the pat result is 1.
   */
  private static void vibrateFeedback(Activity activity, int result) {
    if (result != 1) return;
    SoundPoolUtils.getInstance(activity, false, true).startVibratorWave();
  }

  /**
   * findView looks up the id on each call with no cache; every bind helper goes through it.
   */
  public static class ItemHolder extends RecyclerView.ViewHolder {

    private View root;
    private Banner banner;

    public ItemHolder(View itemView) {
      super(itemView);
      this.root = itemView;
      banner = root.findViewById(R.id.home_banner);
    }

    public View findView(int redId) {
      return root.findViewById(redId);
    }
  }

  /**
   * Opens the topic square from ActivityStack's fragment activity, not from the adapter's activity
   * reference.
   */
  private static void openTopicSquare(View v) {
    MFGT.INSTANCE.gotoTopicSquareAt(ActivityStack.getFragmentActivity());
  }

  /**
   * One-shot flag: set by setSkipContentExpand, cleared by the next bindContent.
   */
  private boolean skipContentExpand;
}
