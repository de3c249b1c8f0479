/*
 * Drives the profile home page: each public bind method takes an Activity, the server's
 * PersonaRespond and a user id, looks views up by id, fills or hides them, and wires click
 * listeners to private handlers that open other screens, send requests or post EventBus events.
 * Many bind methods compare the given id with CacheData.INSTANCE.getMUserId() to tell the owner
 * from a visitor, and many branch on an int type flag. State shared across calls covers
 * targetUserId (read by the gift panel, gift messages, the family view and the personality-test
 * request), dynamicMap (kept so like events can patch cached dynamics), the voice flag and view,
 * and the gift views. setTargetUserId must run before bindGiftPanel and bindFamily, and resetPage
 * and releaseGift undo this state. As a BaseFamilyChatListener the class also receives
 * onGiftSendSuccess from the gift panel it registers with.
 */
package app.login;

import app.chat.ChannelConfig2;
import app.chat.EditInfoManager;
import app.chat.PersonaActionHelper;
import app.chat.PersonaEditManager;
import app.chat.VerifyNavigator;
import app.chat.VideoCallHelper;
import app.chat.helper.ActionRouter;
import app.chat.helper.AudioPlayer;
import app.chat.helper.ChatHelper;
import app.chat.helper.ChatViewHelper;
import app.chat2.BaseFamilyChatListener;
import app.chat2.MessageCallback;
import app.atinfo.GiftMessageSender;
import app.dynamic.event.DynamicLikeEvent;
import app.dynamic.event.DynamicRefreshEvent;
import app.filter.UserRemarkCache;
import app.manager.LayoutManagers;
import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;
import app.roundview.HasVersionedDelegate;
import app.ui.adapter.MedalAdapter;
import app.ui.adapter.PersonaBannerAdapter;
import app.ui.adapter.PersonalBasicAdapter;
import app.util.ActivityStack;
import app.util.AppConfig;
import app.util.AppLog;
import app.util.Analytics;
import app.util.CommonUtils;
import app.util.CornerPosition;
import app.util.ImageLoader;
import app.util.LikeSender;
import app.util.ReportUtils;
import app.util.SvgaCallbackAdapter;
import app.util.ToastUtils2;
import app.util.ViewIconHelper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import app.theme.ThemeUtil;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.opensource.svgaplayer.SVGAImageView;
import com.tcchangliao.yikuo.R;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.to.aboomy.pager2banner.Banner;
import com.jaltavel.baselibrary.bean.CancelFollow;
import com.jaltavel.baselibrary.bean.ColorData;
import com.jaltavel.baselibrary.bean.DynamicInfo;
import com.jaltavel.baselibrary.bean.EditInfoOne;
import com.jaltavel.baselibrary.bean.EditUserBaseInfo;
import com.jaltavel.baselibrary.bean.EditUserDetailInfo;
import com.jaltavel.baselibrary.bean.EditUserDetailRequest;
import com.jaltavel.baselibrary.bean.Follow;
import com.jaltavel.baselibrary.bean.Gift;
import com.jaltavel.baselibrary.bean.GiftWithTab;
import com.jaltavel.baselibrary.bean.Gold;
import com.jaltavel.baselibrary.bean.MedalBean;
import com.jaltavel.baselibrary.bean.NextUserList;
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond;
import com.jaltavel.baselibrary.bean.PersonaRespond;
import com.jaltavel.baselibrary.bean.UserCoReportReq;
import com.jaltavel.baselibrary.bean.UserCoReportRes;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.event.LikeEvent;
import com.jaltavel.baselibrary.event.UpdatePersonalEve;
import com.jaltavel.baselibrary.utils.http.RequestManagerNew;
import com.jaltavel.baselibrary.widget.VoicePlayView;
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.callback.UpdateCallback;

import org.greenrobot.eventbus.EventBus;

import zyxd.fish.chat.gift.GiftPanel;
import zyxd.fish.chat.widget.GiftDisplayView;
import zyxd.fish.chat.widget.LevelView;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.activity.ActivitySignTrueLove;
import zyxd.ycm.live.ui.activity.AlbumActivity;
import zyxd.ycm.live.ui.activity.AlbumOwnActivity;
import zyxd.ycm.live.ui.activity.DynamicOtherActivity;
import zyxd.ycm.live.ui.activity.DynamicSelfActivity;
import zyxd.ycm.live.ui.activity.PersonaHomePageData;
import zyxd.ycm.live.ui.activity.VerifyCentreActivity;
import zyxd.ycm.live.ui.medal.MedalListActivity;
import zyxd.ycm.live.ui.view.FamilyGiftWallPanel;
import zyxd.ycm.live.ui.view.IntroduceView;
import zyxd.ycm.live.ui.view.MyIndicatorView;
import zyxd.ycm.live.ui.view.MyLoveCharacterView;
import zyxd.ycm.live.ui.view.PersonFamilyView;
import zyxd.ycm.live.utils.AppLaunchHelper;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.MFGT;
import zyxd.ycm.live.utils.SoundPoolUtils;
import zyxd.ycm.live.web.MyWebPageTransparent;

public class PersonaCentreHelper extends BaseFamilyChatListener {
    /**
     * Id picked from the cached user list by the next/previous handlers just before that user's
     * profile is launched; resetPage sets it back to 0.
     */
    private long nextUserId;
    /**
     * True from playVoice until the player's completion callback, stopVoice or resetPage clears
     * it; playVoice also hands the current value to AudioPlayer.playUrl.
     */
    private boolean isVoicePlaying;
    /**
     * Captured by bindPersonaView and used as the display name in the gift message that
     * onGiftSendSuccess sends, so it stays null until bindPersonaView has run with non-null
     * arguments.
     */
    private String nickName;
    /**
     * Dynamics last bound by bindDynamicSection or bindDynamicPreview; syncDynamicInfo walks it to
     * apply like events, and its insertion order decides thumbnail order and list order.
     */
    private LinkedHashMap<DynamicInfo, PersonaDynamicRespond> dynamicMap;
    //礼物面板
    private GiftPanel giftPanel;
    /**
     * Set by bindGiftPanel; each use is null-checked because the current layout may not contain
     * the display view.
     */
    private GiftDisplayView giftDisplayView;

    /**
     * Pixel sizes worked out once per instance from dp; album and dynamic thumbnails share
     * itemMargin and itemSize, and iconSize is the play overlay on video dynamics.
     */
    private final int itemMargin = CommonUtils.dpToPx(9.0F);
    private final int itemSize = CommonUtils.dpToPx(60.0F);
    private final int iconSize = CommonUtils.dpToPx(30.0F);
    /**
     * Boxed flag that resetPage and both next/previous handlers set back to false.
     */
    public Boolean navigating = false;

    /**
     * Player view of the last bindVoice call, kept so stopVoice and the play callbacks can switch
     * it to its stopped look.
     */
    private VoicePlayView voicePlayView;

    /**
     * Stays 0 until setTargetUserId is called; gift requests, gift messages, the family view and
     * the personality-test invite all read it.
     */
    private long targetUserId = 0;

    /**
     * Page-change path for the thumbnail strip: passes isReset false, so only the highlight moves
     * and the thumbnail images are not reloaded on every page turn.
     */
    private void showSmallBanners(
            List<View> smallBannerBgs,
            List<FrameLayout> smallBannerParents,
            List<ImageView> smallBannerPics,
            boolean isVideo,
            List<String> smallBannerUrl, View.OnClickListener smallBannerListener,
            int pos) {
        updateSmallBanners(smallBannerBgs, smallBannerParents, smallBannerPics, isVideo, smallBannerUrl, pos, smallBannerListener, false);
    }

    /**
     * Ignores the clicked view and opens AlbumActivity for userId, passing personaRespond.getB()
     * as the "sex" extra.
     */
    private void openAlbum(long userId, PersonaRespond personaRespond, View v) {
        openAlbumPage(userId, personaRespond.getB());
    }

    /**
     * Applies one like event to one cached dynamic: only when respond.getA() is non-empty and
     * equals event.getId() are the count copied into setH and the like flag into setN; the
     * DynamicInfo key is not used. For event id "42", count 5 and like true, only the respond
     * whose getA() is "42" becomes H=5, N=true. The mutated objects are the same ones put in the
     * list handed to the detail screen.
     */
    private static void syncDynamicState(DynamicLikeEvent event, DynamicInfo info, PersonaDynamicRespond respond) {
        String dynamicId = respond.getA();
        if (!TextUtils.isEmpty(dynamicId) && dynamicId.equals(event.getId())) {
            boolean isLike = event.isLike();
            respond.setH(event.getCount());
            respond.setN(isLike);
        }
    }


    /**
     * Same target as openAlbum; used for taps on the thumbnail strip rather than on the whole
     * album section.
     */
    private void openAlbumFromList(long userId, PersonaRespond personaRespond, View v) {
        openAlbumPage(userId, personaRespond.getB());
    }

    //打开编辑相册
    private void onAlbumContainerClick(View v) {
        openEditAlbum();
    }

    private void onAlbumAddClick(View v) {
        openEditAlbum();
    }

    private void onAlbumListClick(View v) {
        openEditAlbum();
    }

    /**
     * Disables the image for 1000 ms to absorb double taps, then opens MyWebPageTransparent with
     * getQ1() as "myWebUrl" only when there is an activity and the URL is non-empty; the report
     * event is sent either way.
     */
    private static void onAntifraudStarClick(PersonaRespond personaRespond, ImageView personalAntiFraudImg, Activity activity, View v) {
        AppLog.logDebug("个人主页--防诈之星点击跳转H5" + personaRespond.getQ1());
        CommonUtils.delayClickEnable(personalAntiFraudImg, 1000);
        if (activity != null && !TextUtils.isEmpty(personaRespond.getQ1())) {
            Intent intent = new Intent(activity, MyWebPageTransparent.class);
            intent.putExtra("myWebUrl", personaRespond.getQ1());
            activity.startActivity(intent);
        }
        CommonUtils.reportEventWithContext(activity, "click_TheAntifraudStar_InMainStateHP");
    }

    /**
     * Opens getO1() in the web page titled "财富等级" (wealth level); an empty link only logs and
     * returns, so the tap does nothing.
     */
    private static void onTreasureClick(PersonaRespond personaRespond, Activity activity, View v) {
        if (TextUtils.isEmpty(personaRespond.getO1())) {//跳转链接为空
            AppLog.logDebug("个人主页--财富等级下发跳转的链接为空");
            return;
        }
        AppLog.logDebug("个人主页--财富等级点击事件");
        AppUtil.jumpToMyWebPage(activity, personaRespond.getO1(), "财富等级", false);
    }

    /**
     * Charm-level twin of onTreasureClick: an empty getP1() only logs, otherwise the link opens
     * under the title "魅力等级".
     */
    private static void onCharmClick(PersonaRespond personaRespond, Activity activity, View v) {
        if (TextUtils.isEmpty(personaRespond.getP1())) {
            AppLog.logDebug("个人主页--魅力等级下发跳转的链接为空");
            return;
        }
        AppLog.logDebug("个人主页--魅力等级点击事件");
        AppUtil.jumpToMyWebPage(activity, personaRespond.getP1(), "魅力等级", false);
    }

    /**
     * Runs when a greeting request reports back: clears AppConfig.strikeFlag, resets countA and
     * countB only for flag 1, pings the home-page callback with 0, then redraws the "xN" counter
     * from the global AppConfig.strikeNum and hides the counter container once it is 0 or below.
     * With strikeNum 0 the label reads "x0" and the container goes GONE.
     */
    private static void onStrikeSuccess(Activity activity, int flag) {
        AppConfig.strikeFlag = false;
        if (flag == 1) {
            AppConfig.countA = 0;
            AppConfig.countB = 0;
        }
        CallbackInt callbacki = PersonaHomePageData.getInstance().getHomeCallback();
        if (callbacki != null) {
            callbacki.onBack(0);
        }
        long strikeNum1 = AppConfig.strikeNum;
        // Both lookups are null-checked so the method is harmless when the given activity's layout
        // lacks the counter views.
        TextView sawp_items_txt = activity.findViewById(R.id.personaStrikeNum);
        if (sawp_items_txt != null) {
            sawp_items_txt.setText("x" + strikeNum1);
        }
        if (strikeNum1 <= 0) {
            View sawp_items_layout = activity.findViewById(R.id.personaStrikeLl);
            if (sawp_items_layout != null)
                sawp_items_layout.setVisibility(View.GONE);
        }

        // Posted after every reply, whatever flag was, so subscribers refresh the personal data.
        EventBus.getDefault().post(new UpdatePersonalEve(0, false));
    }

    /**
     * Returns with the toast "same-gender users not supported" whenever
     * UserRemarkCache.isUserType(getB()) is true; otherwise tracks the event and sends the same
     * sendAccostOrPai(activity, userId, 1, 6) request as onPatClick, differing only in the event
     * name and the success handler.
     */
    private static void onSayHiClick(PersonaRespond personaRespond, Activity activity, long userId, View v) {
        if (UserRemarkCache.isUserType(personaRespond.getB())) {
            AppUtil.showToast("暂不支持对同性别用户操作");
            return;
        }
        AppUtil.trackEvent(activity, "click_SayHiBT_InHP_Male");
        PersonaActionHelper actionHelper = new PersonaActionHelper();
        actionHelper.sendAccostOrPai(activity, userId, 1, 6, new CallbackInt() {
            @Override
            public void onBack(int flag) {
                onStrikeSuccess(activity, flag);
            }
        });
    }
    /**
     * Like onStrikeSuccess but clears AppConfig.patFlag, vibrates instead of resetting counters on
     * flag 1, and posts no UpdatePersonalEve.
     */
    private static void onPatSuccess(Activity activity, int flag) {
        AppConfig.patFlag = false;
        if (flag == 1) {
            SoundPoolUtils.getInstance(activity, false, true).startVibratorWave();
        }
        CallbackInt callbacki = PersonaHomePageData.getInstance().getHomeCallback();
        if (callbacki != null) {
            callbacki.onBack(0);
        }
        long strikeNum1 = AppConfig.strikeNum;
        TextView sawp_items_txt = activity.findViewById(R.id.personaStrikeNum);
        if (sawp_items_txt != null) {
            sawp_items_txt.setText("x" + strikeNum1);
        }
        if (strikeNum1 <= 0) {
            View sawp_items_layout = activity.findViewById(R.id.personaStrikeLl);
            if (sawp_items_layout != null)
                sawp_items_layout.setVisibility(View.GONE);
        }

    }
    /**
     * Visitor-side pat button picked by bindPersonaView when CacheData getMSex() is 0; same gate
     * and request as onSayHiClick.
     */
    private static void onPatClick(PersonaRespond personaRespond, Activity activity, long userId, View v) {
        if (UserRemarkCache.isUserType(personaRespond.getB())) {
            AppUtil.showToast("暂不支持对同性别用户操作");
            return;
        }
        AppUtil.trackEvent(activity, "click_PatBT_InHP_Female");
        PersonaActionHelper actionHelper = new PersonaActionHelper();
        actionHelper.sendAccostOrPai(activity, userId, 1, 6, new CallbackInt() {
                    @Override
                    public void onBack(int value) {
                        onPatSuccess(activity, value);
                    }
                });
    }

    /**
     * After the same-gender gate, opens a single chat with the user id (turned to a string and
     * back through AppUtil.toLong) and getL(), then logs the analytics event.
     */
    private static void onChatClick(PersonaRespond personaRespond, long userId, View v) {
        if (UserRemarkCache.isUserType(personaRespond.getB())) {
            AppUtil.showToast("暂不支持对同性别用户操作");
            return;
        }
        String userID = String.valueOf(userId);
        ChatViewHelper.INSTANCE.openSingleChat(AppUtil.toLong(userID), personaRespond.getL());
        Analytics.logEventWithUser("click_SingleChatBT_InPersonaHome");
    }

    /**
     * Same-gender gate, then startVideoCall, which applies its own 1000 ms throttle.
     */
    private void onVideoClick(PersonaRespond personaRespond, Activity activity, long userId, View v) {
        if (UserRemarkCache.isUserType(personaRespond.getB())) {
            AppUtil.showToast("暂不支持对同性别用户操作");
            return;
        }
        startVideoCall(activity, userId);
    }

    /**
     * Only the value is kept; building the list in map order makes each item's index match its
     * thumbnail's position.
     */
    private static void addDynamicToList(ArrayList<PersonaDynamicRespond> list, DynamicInfo dynamicInfo, PersonaDynamicRespond personaDynamicRespond) {
        list.add(personaDynamicRespond);
    }
    /**
     * Builds one square thumbnail: a FrameLayout of frameSize×frameSize with a right margin,
     * holding an inflated round image resized to the same square and, when dynamicInfo.getA() is
     * 3, a centred iconSize play overlay. The click opens dynamic details with the whole list plus
     * this item, so the detail screen gets every dynamic and the one tapped.
     */
    private void addDynamicItem(Activity activity, long userId, PersonaRespond personaRespond, LinearLayout parent, DynamicInfo dynamicInfo, int margin, int frameSize, int iconSize, ArrayList list, PersonaDynamicRespond personaDynamicRespond) {
        FrameLayout frame = new FrameLayout(activity);
        LinearLayout.LayoutParams frameLp = new LinearLayout.LayoutParams(frameSize, frameSize);
        frameLp.rightMargin = margin;
        frame.setLayoutParams(frameLp);
        parent.addView(frame);
        // Inflated with no root, so the image's own params are reused; the cast below holds only
        // because roundImageView sits inside a LinearLayout in tccl_round_image_view.
        View itemView = activity.getLayoutInflater().inflate(R.layout.tccl_round_image_view, null, false);
        ImageView imageView = itemView.findViewById(R.id.roundImageView);
        LinearLayout.LayoutParams imgLp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        imgLp.width = frameSize;
        imgLp.height = frameSize;
        imageView.setLayoutParams(imgLp);
        frame.addView(itemView);
        // Same-gender viewers are blocked unless userId is the logged-in user, so owners can
        // always open their own dynamics.
        itemView.setOnClickListener(v -> {
            if (UserRemarkCache.isUserType(personaRespond.getB()) && !UserRemarkCache.isCurrentUser(userId)) {
                AppUtil.showToast("暂不支持对同性别用户操作");
                return;
            }
            AppLaunchHelper.launchDynamicDetails(list, personaDynamicRespond, userId, 0, false);
        });
        String dynamicUrl = AppUtil.getUrlPath(activity, dynamicInfo.getB());
        // Gender code 1 loads with rounded corners, any other code with the transform variant;
        // both use radius 5 on all corners.
        if (CommonUtils.loadGenderCode() == 1) {
            ImageLoader.loadWithRadius(imageView, dynamicUrl, CornerPosition.ALL, 5);
        } else {
            ImageLoader.loadWithTransform(imageView, dynamicUrl, CornerPosition.ALL, 5);
        }
        if (dynamicInfo.getA() == 3) {//视频动态
            ImageView videoIcon = new ImageView(activity);
            videoIcon.setImageResource(R.mipmap.tccl_app_ic_video_pause);
            FrameLayout.LayoutParams iconLp = new FrameLayout.LayoutParams(iconSize, iconSize);
            iconLp.gravity = Gravity.CENTER;
            videoIcon.setLayoutParams(iconLp);
            frame.addView(videoIcon);
        }
    }

    /**
     * Whole-section tap on a visitor's view; openOtherDynamic applies the same-gender gate itself.
     */
    private void onDynamicContainerClick(PersonaRespond personaRespond, long userId, View v) {
        openOtherDynamic(personaRespond, userId);
    }

    private void onDynamicPicListClick(PersonaRespond personaRespond, long userId, View v) {
        openOtherDynamic(personaRespond, userId);
    }

    /**
     * Opens the owner's dynamic list; openMyDynamic(0) tracks its own event, so this tap records
     * two events.
     */
    private void onMomentsClick(Activity activity, View v) {
        openMyDynamic(0);
        AppUtil.trackEvent(activity, "click_Moments_InPersonalHomepage");
    }

    /**
     * Also opens DynamicSelfActivity through openMyDynamic(0), like the other preview dynamic
     * handlers.
     */
    private void onMyDynamicClick(View v) {
        openMyDynamic(0);
    }

    /**
     * Despite its name this opens the owner's dynamic list, not an album screen.
     */
    private void onAddAlbumClick(View v) {
        openMyDynamic(0);
    }

    /**
     * The panel is shown only after the gift list request succeeds; see requestGiftList.
     */
    private void onGiftButtonClick(View v) {
        requestGiftList();
    }

    /**
     * Both basic-info handlers open the edit page with i=1, which records the "more info" event.
     */
    private void onBasicClick(Activity activity, View v) {
        AppLog.logDebug("PersonaCentreHelper_基本资料跳转编辑资料页--定位到指定位置");
        openEditProfile(activity, 1);
    }

    private void onBasicItemClick(Activity activity, BaseQuickAdapter adapter, View view, int position) {
        AppLog.logDebug("PersonaCentreHelper_基本资料跳转编辑资料页--定位到指定位置");
        openEditProfile(activity, 1);
    }

    //定位
    private void updateLocation(Activity activity, PersonaRespond data, long userId, int type) {
        if (activity == null || data == null) return;
        if (type == 1) {
            return;
        }
        String location = data.getI();
        AppLog.logDebug("用户的地理位置：" + location);
        LinearLayout locationBg = activity.findViewById(R.id.personaLocationBg);
        if (TextUtils.isEmpty(location)) {
            locationBg.setVisibility(View.GONE);
            return;
        }
        locationBg.setVisibility(View.VISIBLE);
        TextView locationText = activity.findViewById(R.id.personaLocation);
        locationText.setText(location);
    }

    /**
     * Owner-only entry point; bindCertifyEdit attaches it only when the viewed id is the logged-in
     * user.
     */
    private static void onCertifyClick(Activity activity, View v) {
        AppLog.logDebug("PersonaCentreHelper_跳转认证中心");
        CommonUtils.startClassActivity(activity, VerifyCentreActivity.class, false);
    }

    /**
     * Called from bindLevels only for type 1; the lambdas capture personaRespond, so later taps
     * use the links present at bind time.
     */
    private void bindLevelClicks(Activity activity, PersonaRespond personaRespond) {
        activity.findViewById(R.id.treasureView).setOnClickListener(v -> onTreasureClick(personaRespond, activity, v));
        activity.findViewById(R.id.charmView).setOnClickListener(v -> onCharmClick(personaRespond, activity, v));
    }

    /**
     * bindPersonaView picks exactly one of this and bindStrikeClickFemale for the shared
     * personaStrikeButton, by CacheData getMSex(); each call replaces the previous listener.
     */
    private void bindStrikeClick(Activity activity, PersonaRespond personaRespond, long userId) {
        if (activity == null || personaRespond == null) return;
        activity.findViewById(R.id.personaStrikeButton).setOnClickListener(v -> onSayHiClick(personaRespond, activity, userId, v));
    }

    private void bindStrikeClickFemale(Activity activity, PersonaRespond personaRespond, long userId) {
        if (activity == null || personaRespond == null) return;
        activity.findViewById(R.id.personaStrikeButton).setOnClickListener(v -> onPatClick(personaRespond, activity, userId, v));
    }

    /**
     * Chat button listener; the handler re-checks the same-gender rule on every tap.
     */
    private void bindChatButton(Activity activity, PersonaRespond personaRespond, long userId) {
        if (activity == null || personaRespond == null) return;
        activity.findViewById(R.id.personaChatButton).setOnClickListener(v -> onChatClick(personaRespond, userId, v));
    }

    /**
     * Only the activity is checked here; bindPersonaView, the caller, has already rejected a null
     * personaRespond.
     */
    private void bindVideoButton(Activity activity, PersonaRespond personaRespond, long userId) {
        if (activity == null) return;
        FrameLayout videoButton = activity.findViewById(R.id.personaVideoButton);
        videoButton.setOnClickListener(v -> onVideoClick(personaRespond, activity, userId, v));
    }

    /**
     * Opens the label editor; bindEditTags attaches it to the tag section.
     */
    private static void onLabelClick(View v) {
        AppLog.logDebug("PersonaCentreHelper_标签--点击--弹出");
        AppLaunchHelper.launchEditLabelActivity();
    }

    /**
     * Disables the follow button for 1000 ms before toggleFollow so a double tap cannot send two
     * follow or unfollow requests.
     */
    private void onLikeButtonClick(PersonaRespond personaRespond, FrameLayout flLikeButton, Activity activity, long userId, View v) {
        if (UserRemarkCache.isUserType(personaRespond.getB())) {
            AppUtil.showToast("暂不支持对同性别用户操作");
            return;
        }
        CommonUtils.delayClickEnable(flLikeButton, 1000);
        toggleFollow(activity, userId, personaRespond);
    }

    /**
     * Under a 1000 ms press throttle: clears PageHolder and PersonaHomePageData, adds one to
     * CacheData's useranim_num, parses the cached useranim_msg JSON into NextUserList, takes the
     * id at getUserAnimIndex from getA(), then finishes this page and opens that user's profile
     * with the push-up animation. A null parse does nothing more; the tracking event fires even
     * when the throttle blocks the press. bindUpDownButtons hides this button at the last index so
     * get() stays in range.
     */
    private void onNextUserClick(Activity activity, View v) {
        if (CommonUtils.isPressAllowed(1000)) {
            PageHolder.getInstance().clear();
            PersonaHomePageData.getInstance().onDestroy();
            navigating = false;
            CacheData data = CacheData.INSTANCE;
            data.setUseranim_num(data.getUseranim_num() + 1);
            NextUserList userList = new Gson().fromJson(data.getUseranim_msg(), NextUserList.class);
            if (userList != null) {
                nextUserId = userList.getA().get(getUserAnimIndex(activity));
                AppLog.logDebugTagged("PersonaCentreHelper_cacacac", "" + data.getUseranim_num());
                activity.finish();
                MFGT.INSTANCE.gotoUserInfoActivity(activity, nextUserId);
                activity.finish();
                activity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }
        }
        AppUtil.trackEvent(activity, "click_NextBT_InHP");
    }

    /**
     * Mirror of onNextUserClick: subtracts one from useranim_num and uses the push_up_in2/out2
     * pair; the counter is logged even when the throttle blocks the press.
     */
    private void onPreviousUserClick(Activity activity, View v) {
        if (CommonUtils.isPressAllowed(1000)) {
            PageHolder.getInstance().clear();
            PersonaHomePageData.getInstance().onDestroy();
            navigating = false;
            CacheData data = CacheData.INSTANCE;
            data.setUseranim_num(data.getUseranim_num() - 1);
            NextUserList userList = new Gson().fromJson(data.getUseranim_msg(), NextUserList.class);
            if (userList != null) {
                nextUserId = userList.getA().get(getUserAnimIndex(activity));
                activity.finish();
                MFGT.INSTANCE.gotoUserInfoActivity(activity, nextUserId);
                activity.finish();
                activity.overridePendingTransition(R.anim.push_up_in2, R.anim.push_up_out2);
            }
        }
        AppLog.logDebugTagged("PersonaCentreHelper_cacacac", "" + CacheData.INSTANCE.getUseranim_num());
        AppUtil.trackEvent(activity, "click_PreviousBT_InHP");
    }

    /**
     * Reads "useranim_num" from the "kotlin_demo_file" preferences in mode 0 (private), defaulting
     * to 0, and both navigation handlers use it as the list index.
     */
    private int getUserAnimIndex(Activity activity) {
        return activity.getSharedPreferences("kotlin_demo_file", 0).getInt("useranim_num", 0);
    }

    /**
     * Edit icon of the preview header; i=0 records the edit-button event.
     */
    private void onMoreEditClick(Activity activity, View v) {
        openEditProfile(activity, 0);
    }

    //编辑资料
    private void bindBasicItems(Activity activity, long userId, PersonalBasicAdapter personalBasicAdapter) {
        if (activity == null || personalBasicAdapter == null) return;
        if (CacheData.INSTANCE.getMUserId() != userId) {
            activity.findViewById(R.id.personaBasicRight).setVisibility(View.GONE);
            return;
        }
        activity.findViewById(R.id.personaBasicRight).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.personaBasicLl).setOnClickListener(v -> onBasicClick(activity, v));
        personalBasicAdapter.setOnItemClickListener((adapter, view, position) -> onBasicItemClick(activity, adapter, view, position));
    }

    /**
     * Only the tracking event depends on getY() being 0; the more dialog from PersonaActionHelper
     * opens in both cases.
     */
    private static void onBlacklistClick(PersonaRespond personaRespond, Activity activity, long userId, View v) {
        if (personaRespond.getY() == 0) {
            AppUtil.trackEvent(activity, "click_AddToBlacklist_InMsgPage");
        } else {
            AppUtil.trackEvent(activity, "click_RemoveBlacklist_InPersonalHomepage");
        }
        new PersonaActionHelper().showMoreDialog(activity, userId, personaRespond);
    }

    /**
     * Copies the decimal user id; AppUtil.copyData shows "已复制" (copied).
     */
    private static void onCopyIdClick(Activity activity, long userId, View v) {
        AppLog.logDebug("PersonaCentreHelper_复制昵称");
        AppUtil.copyData(activity, String.valueOf(userId), "已复制");
    }

    private static void onVerifyIconClick(Activity activity, View v) {
        AppLog.logDebug("个人主页--认证图标点击事件--跳转我要认证页面");
        CommonUtils.startClassActivity(activity, VerifyCentreActivity.class, false);
    }

    private static void onVideoCoverClick(Activity activity, View v) {
        AppUtil.jumpToVideoCoverPage(activity);
    }

    /**
     * Opens the voice recorder through ActionRouter with true, then records the tracking event.
     */
    private static void onVoiceSignClick(Activity activity, View v) {
        ActionRouter.openVoiceRecord(true);
        AppUtil.trackEvent(activity, "click_RecordVoiceSignatureBT_InMainStateHP");
    }

    /**
     * Blocked by the same-gender rule; otherwise posts DynamicRefreshEvent first, then opens
     * DynamicOtherActivity from the top activity with extras "userId" and "nickName" (getA()).
     */
    public void openOtherDynamic(PersonaRespond personaRespond, long userId) {
        if (UserRemarkCache.isUserType(personaRespond.getB())) {
            AppUtil.showToast("暂不支持对同性别用户操作");
            return;
        }
        EventBus.getDefault().post(new DynamicRefreshEvent());
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("nickName", personaRespond.getA());
        CommonUtils.startActivityWithExtras(ActivityStack.getTopActivity(), DynamicOtherActivity.class, params, false);
    }

    public boolean isVoicePlaying() {
        return this.isVoicePlaying;
    }

    /**
     * Clears the ids and flags, releases the shared AudioPlayer instance, then tears down
     * PersonaHomePageData, leaving the helper ready for the next profile.
     */
    public void resetPage() {
        nextUserId = 0;
        isVoicePlaying = false;
        navigating = false;
        AudioPlayer.Companion.getInstance().release();
        releaseResources();
        PersonaHomePageData.getInstance().onDestroy();
    }

    private void releaseResources() {
    }

    /**
     * Clears PersonaEditManager's cache before launching the edit activity; i only picks the
     * tracking event: 0 edit button, 1 more info, 2 add album, any other value none.
     */
    public void openEditProfile(Activity activity, int i) {
        if (activity == null) return;
        AppLog.logDebugTagged("个人预览", "跳转编辑资料页面");
        PersonaEditManager.getInstance().clearCache();
        MFGT.INSTANCE.gotoEditActivity(activity, false);

        if (i == 0) {
            AppUtil.trackEvent(activity, "click_EditBT_InMainStateHP");
        } else if (i == 1) {
            AppUtil.trackEvent(activity, "click_MoreInfoBT_InMainStateHP");
        } else if (i == 2) {
            AppUtil.trackEvent(activity, "click_AddPhotoAlbumBT_InMainStateHP");
        }
    }

    /**
     * Only the success callback is overridden: a non-zero code shows the server's message, code 0
     * shows tipMsg, and a failed request produces no toast here.
     */
    public void inviteVerify(long uid, int type, String tipMsg) {

        ApiRequests.inviteVerify(uid, type, new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object object, String msg, int code, int log) {
                if (code != 0) {
                    ToastUtils2.showMessage(msg);
                } else {
                    ToastUtils2.showMessage(tipMsg);
                }
            }
        });
    }

    /**
     * An empty or null getT1() is sent as "", so the editor always receives a non-null "editSign"
     * extra.
     */
    public void openSignEdit(Activity activity, PersonaRespond data) {
        String str;
        if (TextUtils.isEmpty(data.getT1())) {
            str = "";
        } else {
            str = data.getT1();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("editSign", str);
        AppLog.logDebug("PersonaCentreHelper_跳转签名编辑页");
        CommonUtils.startActivityWithExtras(activity, ActivitySignTrueLove.class, params, false);
    }

    public void setTargetUserId(long userId) {
        this.targetUserId = userId;
    }

    /**
     * Thumbnail strip under the cover banner: hidden when there is at most one thumbnail. Views
     * are found by the resource names smallBannerBg/Parent/Pic + i for i from 1 to picUrl.size(),
     * so the layout must define that many slots; bindCoverMedia caps the list at seven. A tap
     * rebuilds the banner adapter at the tapped index, and page changes reach the strip through
     * the indicator's UpdateCallback. The final updateSmallBanners call with isReset true sets
     * each slot's tag, listener and image.
     */
    public void bindSmallBanners(final Activity activity, final PersonaRespond data, boolean isVideo, List<String> picUrl, List<String> thumbPicUrl) {
        if (activity == null) return;
        if (thumbPicUrl.size() <= 1) {
            View llSmall = activity.findViewById(R.id.personalSmallLl);
            llSmall.setVisibility(View.GONE);
        } else {
            View llSmall = activity.findViewById(R.id.personalSmallLl);
            llSmall.setVisibility(View.VISIBLE);
        }
        // Capacity only; the lists start empty and the loop below fills them.
        final List<View> smallBannerBgs = new ArrayList<>(picUrl.size());
        final List<FrameLayout> smallBannerParents = new ArrayList<>(picUrl.size());
        final List<ImageView> smallBannerPics = new ArrayList<>(picUrl.size());
        LinearLayout smallBannerParent = activity.findViewById(R.id.smallBannerParent);
        Banner banner = activity.findViewById(R.id.personaBanner);
        int i;
        // Resource names are 1-based, list slots 0-based: with 3 URLs, smallBannerBg1..3 land at
        // indices 0..2, which updateSmallBanners then pairs with URLs 0..2.
        for (i = 1; i < picUrl.size() + 1; i++) {//找到要操作的元素
            int smallBannerBgId = AppUtil.getResourceId(activity, "smallBannerBg" + i);
            int smallBannerParentId = AppUtil.getResourceId(activity, "smallBannerParent" + i);
            int smallBannerPicId = AppUtil.getResourceId(activity, "smallBannerPic" + i);
            smallBannerBgs.add(smallBannerParent.findViewById(smallBannerBgId));
            smallBannerParents.add(smallBannerParent.findViewById(smallBannerParentId));
            smallBannerPics.add(smallBannerParent.findViewById(smallBannerPicId));//小图的图片
        }
        View.OnClickListener smallBannerListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the slot index set during the reset pass; a tap before that pass
                // would have no integer tag to unbox.
                int pos = (int) v.getTag();
                // A new adapter is built on each tap and the banner restarts at pos; this listener
                // passes itself back so the thumbnails keep it.
                PersonaBannerAdapter adapter = new PersonaBannerAdapter(
                        R.layout.tccl_persona_home_banner_view,
                        picUrl,
                        isVideo,
                        CacheData.INSTANCE.getMSex(), PersonaCentreHelper.this, data);
                banner.setAdapter(adapter, pos);
                updateSmallBanners(smallBannerBgs, smallBannerParents, smallBannerPics, isVideo, thumbPicUrl, pos, this, false);
            }
        };
        // Called by MyIndicatorView with the current page; it only moves the highlight through
        // showSmallBanners.
        UpdateCallback smallBannerUpdate = new UpdateCallback() {
            @Override
            public void onUpdate(int curPosition) {
                showSmallBanners(smallBannerBgs, smallBannerParents,
                        smallBannerPics, isVideo,
                        thumbPicUrl, smallBannerListener, curPosition);
            }
        };
        MyIndicatorView indicatorView = new MyIndicatorView(activity, smallBannerUpdate);
        // Both indicator colours are transparent, so the indicator draws nothing; here it supplies
        // the page callback and the thumbnails show the selection.
        indicatorView.setIndicatorColor(Color.TRANSPARENT).setIndicatorSelectorColor(Color.TRANSPARENT);
        // A video cover stays put; photo-only covers turn every 3000 ms.
        if (isVideo) {
            banner.setAutoPlay(false);
        } else {
            //自动播放 时间可设置
            banner.setAutoPlay(true);
            banner.setAutoTurningTime(3000);
        }
        banner.setIndicator(indicatorView);
        PersonaBannerAdapter adapter = new PersonaBannerAdapter(
                R.layout.tccl_persona_home_banner_view,
                picUrl,
                isVideo,
                CacheData.INSTANCE.getMSex(), PersonaCentreHelper.this, data);
        // Starts at page 0, then runs the one reset pass that loads thumbnails and attaches the
        // tap listener.
        banner.setAdapter(adapter, 0);
        updateSmallBanners(smallBannerBgs, smallBannerParents, smallBannerPics, isVideo, thumbPicUrl, 0, smallBannerListener, true);
    }

    /**
     * i=1 takes the preview path with add and edit entry points, other values the visitor section.
     */
    public void bindAlbum(Activity activity, PersonaRespond personaRespond, long myId, int i) {
        if (activity == null || personaRespond == null) return;
        if (i == 1) {
            bindPreviewAlbum(activity, personaRespond);
            return;
        }
        bindAlbumSection(activity, personaRespond, myId);
    }

    /**
     * Stops the shared player and shows the stopped look on the last bound view; safe to call
     * before bindVoice because of the null check.
     */
    public void stopVoice() {
        isVoicePlaying = false;
        AudioPlayer.Companion.stop();
        if (voicePlayView != null) {
            voicePlayView.showStopped();
        }
    }

    /**
     * Fills the album strip only while it is empty; when it already has children the call returns
     * at once, so repeated binds add no duplicate thumbnails. Empty URLs are skipped, each image
     * gets the shared square size and margin, and the corner radius is 6.
     */
    public void bindAlbumImages(Activity activity, List<String> album) {
        LinearLayout lay = activity.findViewById(R.id.dynamicAlbumContainer);
        if (lay.getChildCount() > 0) return;
        lay.removeAllViews();
        for (String pic : album) {
            if (TextUtils.isEmpty(pic)) continue;
            View itemView = activity.getLayoutInflater().inflate(R.layout.tccl_round_image_view, null, false);
            ImageView imageView = itemView.findViewById(R.id.roundImageView);
            String personCenterUrl = AppUtil.getUrlPath(activity, pic);
            LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            layout.rightMargin = itemMargin;
            layout.width = itemSize;
            layout.height = itemSize;
            imageView.setLayoutParams(layout);
            lay.addView(itemView);
            AppLog.logDebug("相册的url：" + personCenterUrl);
            if (CommonUtils.loadGenderCode() == 1) {
                ImageLoader.loadWithRadius(imageView, personCenterUrl, CornerPosition.ALL, 6);
            } else {
                ImageLoader.loadWithTransform(imageView, personCenterUrl, CornerPosition.ALL, 6);
            }
        }
    }

    //视频通话
    public void startVideoCall(Activity mActivity, long userId) {
        // The 1000 ms throttle is checked before the null check; the cast means the activity must
        // be an AppCompatActivity, otherwise a ClassCastException is thrown. AppConfig.callType is
        // set to 2 before the call starts.
        if (!CommonUtils.isPollAllowed(1000)) return;
        if (mActivity == null) return;
        AppConfig.callType = 2;
        VideoCallHelper videoCallHelper = new VideoCallHelper();
        videoCallHelper.startVideoCall((AppCompatActivity) mActivity, userId);
    }

    //防诈骗之星
    private void bindAntifraudClick(Activity activity, final PersonaRespond personaRespond, ImageView personalAntiFraudImg) {
        personalAntiFraudImg.setOnClickListener((View v) -> {
            onAntifraudStarClick(personaRespond, personalAntiFraudImg, activity, v);
        });
    }

    /**
     * Type 1 always shows the icon: when getR1() is false it uses the normal icon and becomes
     * clickable toward the web link, when true it uses the lit icon and is not clickable. Other
     * types never make it clickable and show the lit icon only when getR1() is true, otherwise
     * GONE.
     */
    public void bindAntifraud(Activity activity, final PersonaRespond personaRespond, long userId, int type) {
        ImageView personalAfs = activity.findViewById(R.id.personalAntiFraudImg);
        if (type == 1) {
            //自己
            personalAfs.setVisibility(View.VISIBLE);
            if (!personaRespond.getR1()) {
                AppLog.logDebug("个人主页--防诈骗之星--自己--显示");
                personalAfs.setImageResource(R.mipmap.tccl_lib_person_antifraud_icon_normal);
                personalAfs.setClickable(true);
                bindAntifraudClick(activity, personaRespond, personalAfs);
            } else {
                personalAfs.setImageResource(R.mipmap.tccl_lib_person_antifraud_icon);
                personalAfs.setClickable(false);
            }
        } else {
            //他人
            personalAfs.setClickable(false);
            if (personaRespond.getR1()) {
                AppLog.logDebug("个人主页--防诈骗之星--他人--显示");
                personalAfs.setVisibility(View.VISIBLE);
                personalAfs.setImageResource(R.mipmap.tccl_lib_person_antifraud_icon);
            } else {
                personalAfs.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Mirrors the global AppConfig.strikeNum: 3 shows the container with "x3", 0 hides it while
     * the text still becomes "x0". Missing views end the method quietly.
     */
    public void bindStrikeCount(Activity activity) {
        if (activity == null) {
            return;
        }
        View llTxt = activity.findViewById(R.id.personaStrikeLl);
        TextView textNum = activity.findViewById(R.id.personaStrikeNum);
        if (llTxt == null) {
            return;
        }
        if (textNum == null) {
            return;
        }
        boolean isShowView = AppConfig.strikeNum > 0;
        ViewIconHelper.Companion.setVisibleState(llTxt, isShowView);
        textNum.setText("x" + AppConfig.strikeNum);
    }

    //封面
    public void bindCoverMedia(Activity activity, PersonaRespond personaRespond, long myId, int i) {
        if (activity == null || personaRespond == null) return;
        ImageView medalCover = activity.findViewById(R.id.coverMedalIv);
        ImageLoader.load(medalCover, personaRespond.getUserCoverIcon());
        ViewIconHelper.Companion.setVisibleState(medalCover, !TextUtils.isEmpty(personaRespond.getUserCoverIcon()));
        List<String> personCoverUrl = new ArrayList<>();
        List<String> thumbUrl = new ArrayList<>();
        //显示视频
        boolean isVideo = false;
        ReportUtils.reportSource = personaRespond.getL();
        ReportUtils.lastReportTime = myId;
        if (!TextUtils.isEmpty(personaRespond.getVideoCover())) {
            isVideo = true;
            personCoverUrl.add(personaRespond.getVideoCover());
            String personCenterVideoUrl = CommonUtils.resolveWebUrl(personaRespond.getVideoCoverThumb());
            AppLog.logFlow("个人主页视频封面：" + personCenterVideoUrl);
            thumbUrl.add(personCenterVideoUrl);
        }
        //显示头像
        if (!TextUtils.isEmpty(personaRespond.getL())) {
            personCoverUrl.add(personaRespond.getL());
            thumbUrl.add(personaRespond.getL());
        }
        if (personaRespond.getP().size() > 0) {
            int count = 0;
            for (String pic : personaRespond.getP()) {
                count++;
                // count is incremented before the test, so exactly the first five photos are
                // taken: the sixth makes count 6 and breaks.
                if (count > 5) break;
                String personCenterUrl = AppUtil.getUrlPath(activity, pic);
                personCoverUrl.add(personCenterUrl);
                thumbUrl.add(personCenterUrl);
            }
        }
        bindSmallBanners(activity, personaRespond, isVideo, personCoverUrl, thumbUrl);
    }

    /**
     * Does nothing until a dynamic section has been bound; afterwards every cached entry is
     * offered to syncDynamicState.
     */
    public void syncDynamicInfo(DynamicLikeEvent dynamicLikeEvent) {
        if (dynamicMap != null) {
            dynamicMap.forEach((DynamicInfo key, PersonaDynamicRespond value) -> {
                syncDynamicState(dynamicLikeEvent, key, value);
            });
        }
    }

    //勋章
    public void bindMedalAndBasic(Activity activity, PersonaRespond data, long myId, int type) {
        if (activity == null || data == null) return;
        LinearLayout llBasic = activity.findViewById(R.id.personaBasicLl);
        TextView basicTitle = activity.findViewById(R.id.personaBasicTitle);
        RecyclerView llBasicRecycle = activity.findViewById(R.id.personaBasicRl);
        if (data.getS1() != null && data.getS1().size() > 0) {
            // The love-character view is hidden when UserRemarkCache.isUserType(getB()) is true
            // and myId is not the logged-in user.
            if (UserRemarkCache.isUserType(data.getB()) && !UserRemarkCache.isCurrentUser(myId)) {
                MyLoveCharacterView myLoveCharacterView = activity.findViewById(R.id.myLoveCharacterView);
                ViewIconHelper.Companion.hideView(myLoveCharacterView);
            }
            llBasic.setVisibility(View.VISIBLE);
            llBasicRecycle.setVisibility(View.VISIBLE);
            basicTitle.setText(R.string.personal_info_title);
            // Flexbox layout manager so the basic-info chips wrap across lines instead of
            // scrolling.
            FlexboxLayoutManager fblayoutManager = new FlexboxLayoutManager(activity);
            PersonalBasicAdapter personalBasicAdapter = new PersonalBasicAdapter(data.getS1());
            llBasicRecycle.setAdapter(personalBasicAdapter);
            llBasicRecycle.setNestedScrollingEnabled(true);
            llBasicRecycle.setLayoutManager(fblayoutManager);
            llBasicRecycle.setHasFixedSize(true);
            //编辑资料
            bindBasicItems(activity, myId, personalBasicAdapter);
            //勋章
            View llMedal = activity.findViewById(R.id.personaMedalLl);
            RecyclerView recyclerView = activity.findViewById(R.id.personaMedalRl);
            TextView medalCountTv = activity.findViewById(R.id.medalCountTv);
            // One bundle carrying "key_user_id" is shared by the count label and every medal, so
            // both open MedalListActivity for myId.
            final Bundle bundle = new Bundle();
            bundle.putLong("key_user_id", myId);
            medalCountTv.setOnClickListener(v -> openMedalList(bundle, v));

            MedalAdapter adapter = new MedalAdapter();
            recyclerView.setLayoutManager(LayoutManagers.createHorizontalLinearLayoutManager(activity));
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> onMedalItemClick(bundle, baseQuickAdapter, view, position));

            List<MedalBean> medalList = data.getMedalList();
            if (medalList != null) {
                if (medalList.size() > 8) {
                    // subList is a view over the server list, not a copy.
                    adapter.setList(medalList.subList(0, 8));
                } else {
                    adapter.setList(medalList);
                }
                long count = medalList.stream().filter(bean -> isMedalOwned(bean)).count();
                medalCountTv.setText(count + "枚");
            }
            if (type == 0) {
                ViewIconHelper.Companion.setVisibleState(llMedal, !adapter.getData().isEmpty());
            }

        } else {
            // With no basic items, type 0 hides the whole section; other types keep the section
            // and title but hide the list.
            if (type == 0) {
                llBasic.setVisibility(View.GONE);
            } else {
                llBasic.setVisibility(View.VISIBLE);
                llBasicRecycle.setVisibility(View.GONE);
            }
        }
    }

    private static void openMedalList(final Bundle bundle, View v) {
        ActivityUtils.startActivity(bundle, MedalListActivity.class);
    }

    private static void onMedalItemClick(final Bundle bundle, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        ActivityUtils.startActivity(bundle, MedalListActivity.class);
    }

    /**
     * Status 1 counts as owned; every other status value does not.
     */
    private static boolean isMedalOwned(MedalBean bean) {
        return bean.getStatus() == 1;
    }

    //勋章 end
    public void toggleFollow(Activity activity, long userId, PersonaRespond personaRespond) {
        if (activity == null) return;

        AppLog.logDebug("关注状态,之前:" + personaRespond.getZ());
        int zstate = personaRespond.getZ();
        if (zstate == 1 || zstate == 2) {
            ApiRequests.cancelFollow(activity, new CancelFollow(CacheData.INSTANCE.getMUserId(), userId),
                    0,
                    new ResultCallbackAdapter() {
                        @Override
                        public void onFail(String msg, int code, int any) {
                            super.onFail(msg, code, any);
                            AppLog.logDebug("关注状态,之前 onFail:" + msg + code + any);
                        }

                        @Override
                        public void onSuccess(Object object, String msg, int code, int any) {
                            super.onSuccess(object, msg, code, any);
                            AppLog.logDebug("关注状态,之前 onSuccess:" + msg + code + any + object);
                            personaRespond.setZ(0);
                            bindLikeButton(activity, userId, personaRespond);
                            EventBus.getDefault().post(new LikeEvent(0, userId));
                        }
                    });
        }
        if (zstate == 0) {
            // The follow request takes a list of target ids; here it holds just one.
            List<Long> targetUserId = new ArrayList<>();
            targetUserId.add(userId);
            ApiRequests.follow(activity, new Follow(CacheData.INSTANCE.getMUserId(), targetUserId, ""),
                    0,
                    new ResultCallbackAdapter() {
                        @Override
                        public void onFail(String msg, int code, int log) {
                            super.onFail(msg, code, log);
                            AppLog.logDebug("关注状态,之前 onFail1:" + msg + code + log);
                        }

                        @Override
                        public void onSuccess(Object object, String responseString, int dataCount, int log) {
                            super.onSuccess(object, responseString, dataCount, log);
                            AppLog.logDebug("关注状态,之前 onSuccess1:" + responseString + dataCount + log + object);
                            personaRespond.setZ(1);
                            bindLikeButton(activity, userId, personaRespond);
                            EventBus.getDefault().post(new LikeEvent(1, userId));
                        }
                    });
        }
    }

    /**
     * On the owner's own profile the bottom bar is hidden and nothing is wired. For visitors it
     * wires the video and chat buttons and one greeting handler chosen by CacheData getMSex(): 0
     * uses the pat button, text and image, other values the greeting SVGA with the counter hidden.
     * A positive getH1() shows the counter and copies the value into the global
     * AppConfig.strikeNum, which onStrikeSuccess and bindStrikeCount later read.
     */
    public void bindPersonaView(Activity activity, PersonaRespond personaRespond, long userId) {
        if (activity == null || personaRespond == null) return;
        nickName = personaRespond.getA();
        View personChatView = activity.findViewById(R.id.personChatView);
        if (CacheData.INSTANCE.getMUserId() == userId) {//当前用户为自己不显示底部按钮
            personChatView.setVisibility(View.GONE);
            AppLog.logFlow("PersonaCentreHelper_当前用户为自己，不显示底部按钮View");
            return;
        }
        bindVideoButton(activity, personaRespond, userId);//发起视频通话
        bindChatButton(activity, personaRespond, userId);//发起单聊
        if (CacheData.INSTANCE.getMSex() == 0) {
            bindStrikeClickFemale(activity, personaRespond, userId);//当前用户为女，他人为男,显示--女性打招呼按钮、
        } else {
            bindStrikeClick(activity, personaRespond, userId);//当前用户为男，他人为女,显示--男性点击打招呼、
        }
        personChatView.setVisibility(View.VISIBLE);

        //女性打招呼按钮、
        TextView personaStrikeTxt = activity.findViewById(R.id.personaStrikeTxt);
        ImageView personaPaiImg = activity.findViewById(R.id.personaPaiImg);
        ImageView personaDanSvg = activity.findViewById(R.id.personaDanSvg);
        if (CacheData.INSTANCE.getMSex() == 0) {//女性打招呼按钮
            personaStrikeTxt.setText(R.string.personal_btn_pai);
            personaPaiImg.setVisibility(View.VISIBLE);
            personaDanSvg.setVisibility(View.GONE);
        } else {
            //男性点击打招呼
            personaStrikeTxt.setText(R.string.personal_btn_dasan);
            personaPaiImg.setVisibility(View.GONE);
            personaDanSvg.setVisibility(View.VISIBLE);
            activity.findViewById(R.id.personaStrikeLl).setVisibility(View.GONE);
        }
        // Runs after the branch above, so a positive count re-shows the container the greeting
        // branch just hid.
        if (personaRespond.getH1() > 0) {
            activity.findViewById(R.id.personaStrikeLl).setVisibility(View.VISIBLE);
            TextView personaStrikeNum = activity.findViewById(R.id.personaStrikeNum);
            AppConfig.strikeNum = personaRespond.getH1();
            personaStrikeNum.setText("x" + personaRespond.getH1());
        }
    }

    /**
     * Loops over smallBannerUrl, so the three view lists must be at least that long;
     * bindSmallBanners sizes them from picUrl, and bindCoverMedia keeps both URL lists the same
     * length. Only the slot at pos keeps its highlight visible, the others go INVISIBLE so the
     * strip keeps its layout: 4 URLs with pos 2 light slot 2 and dim 0, 1 and 3. Any exception is
     * caught and printed, so a length mismatch stops the loop early instead of crashing the page.
     */
    public void updateSmallBanners(List<View> smallBannerBgs,
                                   List<FrameLayout> smallBannerParents,
                                   List<ImageView> smallBannerPics,
                                   boolean isVideo,
                                   List<String> smallBannerUrl,
                                   int pos, View.OnClickListener smallBannerListener,
                                   boolean isReset) {
        try {//跑banner 时防止出意外闪退
            for (int i = 0; i < smallBannerUrl.size(); i++) {
                View smallBannerBg = smallBannerBgs.get(i);
                if (smallBannerBg != null) {
                    if (pos == i) {
                        smallBannerBg.setVisibility(View.VISIBLE);
                    } else {
                        smallBannerBg.setVisibility(View.INVISIBLE);
                    }
                }
                // The reset pass runs once from bindSmallBanners: it tags each slot with its index
                // for the tap listener, shows it, attaches the listener and loads the thumbnail
                // with radius 4.
                if (isReset) {
                    String url = smallBannerUrl.get(i);
                    FrameLayout smallBannerParent = smallBannerParents.get(i);
                    smallBannerParent.setTag(i);
                    smallBannerParent.setVisibility(View.VISIBLE);
                    smallBannerParent.setOnClickListener(smallBannerListener);
                    AppLog.logFlow("加载的小图标：" + url);
                    ImageLoader.loadWithTransform(smallBannerPics.get(i), url, CornerPosition.ALL, 4);
                    // The video marker is shown only on slot 0 and only in the reset pass; nothing
                    // here hides it again.
                    if (i == 0 && isVideo) {
                        View viewSmallVideoBg = smallBannerParent.findViewById(R.id.smallVideo);
                        viewSmallVideoBg.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //昵称、在线、性别年龄、星座、定位、id
    public void bindIntroduceHeader(Activity activity, PersonaRespond personaRespond, long myId, int type) {
        if (activity == null || personaRespond == null) return;
        AppLog.logDebug("个人主页信息用户ID：" + myId + "--myid--" + CacheData.INSTANCE.getMUserId() + "--用户信息--" + personaRespond);
        bindNickName(activity, personaRespond, myId, type);
        bindOnline(activity, personaRespond, myId, type);
        //个人ID  定位 性别
        bindGenderAge(activity, personaRespond, myId, type);
    }

    //alpha:0透明
    public void updateScrollAlpha(Activity activity, int alpha) {
        if (activity == null) return;
        LinearLayout pesronaTopView = activity.findViewById(R.id.personaTopView);
        ImageView personaBackImg = activity.findViewById(R.id.personaBackImg);
        TextView personaName = activity.findViewById(R.id.personaName);
        //个人主页-更多按钮
        ImageView personaMore = activity.findViewById(R.id.personaMore);
        ImageView personaEdit = activity.findViewById(R.id.personaEdit);
        if (alpha > 100) {
            pesronaTopView.setBackgroundResource(R.color.white);
            personaBackImg.setBackgroundResource(R.mipmap.tccl_lib_persona_home_back_black);
            personaMore.setBackgroundResource(R.mipmap.tccl_lib_persona_home_more_black);
            personaEdit.setBackgroundResource(R.mipmap.tccl_lib_person_home_edit_black);
            personaName.setVisibility(View.VISIBLE);
        } else {
            pesronaTopView.setBackgroundResource(R.drawable.tccl_bg_personal_top);
            personaBackImg.setBackgroundResource(R.mipmap.tccl_lib_persona_home_back);
            personaMore.setBackgroundResource(R.mipmap.tccl_lib_persona_home_more);
            personaEdit.setBackgroundResource(R.mipmap.tccl_lib_person_home_edit);
            personaName.setVisibility(View.GONE);
        }
        AppLog.logFlow("个人主页ScrollView滑动 透明度：" + alpha);
        pesronaTopView.getBackground().setAlpha(alpha);
    }

    //用户设置性别 年龄 星座 定位：市 id
    public void bindGenderAge(Activity activity, PersonaRespond data, long userId, int type) {
        if (activity == null || data == null) return;
        TextView genderAge = activity.findViewById(R.id.personaGender);
        if (data.getB() == 0) {
            genderAge.setText("女");
        } else {
            genderAge.setText("男");
        }
        //年龄
        TextView personaAge = activity.findViewById(R.id.personaAge);
        if (data.getC() < 0) {
            personaAge.setVisibility(View.GONE);
        } else {
            personaAge.setVisibility(View.VISIBLE);
            personaAge.setText(data.getC() + "岁");
        }
        //星座
        String constellation = data.getBase().getH();
        LinearLayout ivPersonaStar = activity.findViewById(R.id.personaStarBg);
        if (TextUtils.isEmpty(constellation)) {
            ivPersonaStar.setVisibility(View.GONE);
        } else {
            ivPersonaStar.setVisibility(View.VISIBLE);
            final TextView starText = activity.findViewById(R.id.personaStar);
            starText.setText(constellation);
        }
        //设置定位
        updateLocation(activity, data, userId, type);
        bindPersonalId(activity, data, userId);
    }

    //设置id
    private void bindPersonalId(Activity activity, PersonaRespond data, long userId) {
        if (activity == null || data == null) return;
        TextView tvId = activity.findViewById(R.id.personalId);
        tvId.setText("ID:" + userId);
        tvId.setOnClickListener(v -> onCopyIdClick(activity, userId, v));
    }

    //认证
    public void bindCertifies(Activity activity, PersonaRespond data, long userId) {
        //真人
        bindRealMan(activity, data, userId);
        //实名
        bindRealName(activity, data, userId);
        //手机
        bindPhone(activity, data, userId);
        //编辑  自己显示  他人不显示
        bindCertifyEdit(activity, data, userId);
    }

    /**
     * Only the profile owner gets the edit pencil and a clickable row leading to
     * VerifyCentreActivity; data is not read.
     */
    public void bindCertifyEdit(Activity activity, PersonaRespond data, long userId) {
        if (activity == null) return;
        FrameLayout llCertifyEdit = activity.findViewById(R.id.personaCertifyEditLl);
        ImageView ivCertifyEdit = activity.findViewById(R.id.personaCertifyEdit);
        if (CacheData.INSTANCE.getMUserId() != userId) {
            llCertifyEdit.setClickable(false);
            ivCertifyEdit.setVisibility(View.GONE);
        } else {
            llCertifyEdit.setClickable(true);
            ivCertifyEdit.setVisibility(View.VISIBLE);
            llCertifyEdit.setOnClickListener(v -> onCertifyClick(activity, v));
        }
    }

    /**
     * The invite listener goes through requestPersonalityTest, which reads the targetUserId field,
     * so setTargetUserId must have run or the invite targets id 0.
     */
    public void bindLoveCharacter(Activity activity,UserCoReportRes response) {
        MyLoveCharacterView myLoveCharacterView = activity.findViewById(R.id.myLoveCharacterView);
        myLoveCharacterView.bindTestData(response);
        myLoveCharacterView.setOnTestInviteListener(content -> requestPersonalityTest(activity, content));
    }

    /**
     * The request pairs the logged-in id with targetUserId; TestRequestCallback gets this helper,
     * the activity and the invite text.
     */
    private void requestPersonalityTest(Activity activity, String content) {
        RequestManagerNew.personalityTestInvite(new UserCoReportReq(CacheData.INSTANCE.getMUserId(), targetUserId), new TestRequestCallback(this, activity, content));
    }

    /**
     * Type 1 shows the owner's preview with add and moments entry points; other values show a
     * visitor's read-only section.
     */
    public void bindDynamic(Activity activity, PersonaRespond fdata, long userId, int type) {
        if (type == 1) {
            bindDynamicPreview(activity, fdata, userId, type);
        } else {
            bindDynamicSection(activity, fdata, userId, type);
        }
    }

    /**
     * Clears the strip, then makes two passes over the map: the first fills the list completely,
     * the second adds one thumbnail per entry, so every thumbnail shares the same full list. With
     * the LinkedHashMap from bindDynamicPreview both passes follow insertion order.
     */
    public void bindDynamicPics(Activity activity, long userId, PersonaRespond personaRespond, HashMap<DynamicInfo, PersonaDynamicRespond> fdynamicInfo) {
        LinearLayout pics = activity.findViewById(R.id.dynamicPicContainer);
        pics.removeAllViews();
        ArrayList<PersonaDynamicRespond> list = new ArrayList();
        fdynamicInfo.forEach((DynamicInfo key, PersonaDynamicRespond value) ->
        {
            addDynamicToList(list, key, value);
        });
        fdynamicInfo.forEach((DynamicInfo key, PersonaDynamicRespond value) -> {
            addDynamicPicItem(activity, userId, personaRespond, pics, list, key, value);
        });
    }

    private void addDynamicPicItem(Activity activity, long userId, PersonaRespond personaRespond, LinearLayout pics, ArrayList list, DynamicInfo key, PersonaDynamicRespond value) {
        addDynamicItem(activity, userId, personaRespond, pics, key, itemMargin, itemSize, iconSize, list, value);
    }


    /**
     * Binds the family view for targetUserId, not for an id passed in, and skips it when the
     * layout has no familyLayout.
     */
    public void bindFamily(Activity activity, PersonaRespond personaRespond) {
        PersonFamilyView familyLayout = activity.findViewById(R.id.familyLayout);
        if (familyLayout != null) {
            familyLayout.bindFamily(targetUserId, personaRespond.getMyFamilyGroup());
        }
    }

    /**
     * Hands the raw list, id and nickname straight to FamilyGiftWallPanel; the panel must exist in
     * the layout.
     */
    public void bindGiftWall(Activity activity, long userId, String nickName, List data) {
        FamilyGiftWallPanel giftWallPanel = activity.findViewById(R.id.giftWallPanel);
        giftWallPanel.setData(data, userId, nickName);
    }

    /**
     * Type 0 with UserRemarkCache.isUserType(getB()) true returns before touching the like views.
     * The reward group shows only when getHomepageCanLike() is true and getLikeReward() is
     * non-empty, else INVISIBLE. The reward text drops the currency word, "钻石" when getMSex() is 0
     * and "金币" otherwise, so "10钻石" shows as "+10". The count is marked selected when liking is no
     * longer allowed.
     */
    public void bindLike(Activity activity, PersonaRespond personaRespond, long userId, int type) {
        if (activity == null) return;
        if (type == 0 && UserRemarkCache.isUserType(personaRespond.getB())) {
            return;
        }
        View likeView = activity.findViewById(R.id.personLike);
        TextView likeDiamond = activity.findViewById(R.id.rtv_like_diamond);
        Group groupLikeReward = activity.findViewById(R.id.group_like_bg);
        TextView tvLikeCount = activity.findViewById(R.id.rtv_like_count);
        groupLikeReward.setVisibility(personaRespond.getHomepageCanLike() && !TextUtils.isEmpty(personaRespond.getLikeReward()) ? View.VISIBLE : View.INVISIBLE);
        if (CacheData.INSTANCE.getMSex() == 0) {
            likeDiamond.setText("+" + personaRespond.getLikeReward().replaceAll("钻石", ""));
            ViewIconHelper.Companion.setTextDrawable(likeDiamond, R.mipmap.tccl_app_ic_like_diamond, 1);
        } else {
            likeDiamond.setText("+" + personaRespond.getLikeReward().replaceAll("金币", ""));
            ViewIconHelper.Companion.setTextDrawable(likeDiamond, R.mipmap.tccl_app_ic_like_coin, 1);
        }
        tvLikeCount.setText(personaRespond.getLikeCount());
        tvLikeCount.setSelected(!personaRespond.getHomepageCanLike());
        SVGAImageView likeSvga = activity.findViewById(R.id.like_svg);
        // When the like animation ends it is hidden and the reward group visibility is worked out
        // again from the current values of the same personaRespond.
        likeSvga.setCallback(new SvgaCallbackAdapter() {
            @Override
            public void onFinished() {
                likeSvga.setVisibility(View.INVISIBLE);
                groupLikeReward.setVisibility(personaRespond.getHomepageCanLike() && !TextUtils.isEmpty(personaRespond.getLikeReward()) ? View.VISIBLE : View.INVISIBLE);
            }
        });
        likeView.setVisibility(View.VISIBLE);
        // Every type gets the listener, but onHomepageLikeClick acts only for type 0.
        likeView.setOnClickListener(v -> onHomepageLikeClick(type, userId, personaRespond, tvLikeCount, likeSvga, v));
    }

    /**
     * Throttled to one press per 1000 ms; sends a like from the logged-in user to userId with
     * count 1, and LikeRequestCallback gets the count view and animation to update.
     */
    private void onHomepageLikeClick(int type, long userId, PersonaRespond personaRespond, TextView tvLikeCount, SVGAImageView likeSvga, View v) {
        if (type == 0) {
            if (CommonUtils.isPressAllowed(1000)) {
                LikeSender.instance.sendLike(CacheData.INSTANCE.getMUserId(), userId, 1, null,
                        new LikeRequestCallback(this, personaRespond, tvLikeCount, likeSvga));
            }
        }
    }

    /**
     * Clears old tags before the null check, so hiding the section also removes stale chips. Data
     * without '#' becomes one tag; otherwise it is split on '#' through CommonUtils.splitSafe and
     * the pieces are used as returned, with no empty-piece filter here: "a#b" gives two tags.
     * Colours come from the one-entry list; Color.parseColor needs a valid colour string, which
     * the callers supply as literal hex.
     */
    public void bindTags(final Activity activity, final String data, FlexboxLayout flexboxLayout, LinearLayout personaCharacterParent, String bgColor, String textColor) {
        AppLog.logDebug("PersonaCentreHelper_标签--参数= " + data);
        flexboxLayout.removeAllViews();
        if (activity == null || TextUtils.isEmpty(data)) {
            flexboxLayout.setVisibility(View.GONE);
            personaCharacterParent.setVisibility(View.GONE);
            return;
        }
        flexboxLayout.setVisibility(View.VISIBLE);
        personaCharacterParent.setVisibility(View.VISIBLE);

        List<ColorData> list = buildColorList(bgColor, textColor);
        List<String> characterList = new ArrayList<>();
        if (!data.contains("#")) {
            characterList.add(data);
        } else {
            String[] dataCharacter = CommonUtils.splitSafe(data, "#");
            if (dataCharacter.length > 0) {
                characterList.addAll(Arrays.asList(dataCharacter));
            }
        }
        String colorBg = list.get(0).getColor1();
        String colorTxt = list.get(0).getColor2();
        if (characterList.size() > 0) {
            for (String characterStr : characterList) {
                View viewItem = View.inflate(activity, R.layout.tccl_tag_view, null);
                TextView textView = viewItem.findViewById(R.id.tagTv);
                textView.setText(characterStr);
                textView.setTextColor(Color.parseColor(colorTxt));
                CommonUtils.setRoundBackground(textView, colorBg, colorBg, AppUtil.dip2px(activity, 10f));
                flexboxLayout.addView(viewItem);
            }
        }
    }

    //编辑资料
    public void bindEditTags(final Activity activity, final String data, FlexboxLayout personaCharacterContainer, LinearLayout personaCharacterParent, TextView personaCharacterEdit, EditUserDetailInfo response, int mtype, String bgColor, String textColor) {
        AppLog.logDebug("PersonaCentreHelper_标签--参数= " + data);
        personaCharacterContainer.removeAllViews();
        // mtype 1 reads response.getG(), any other value response.getF(); the list goes to
        // EditInfoManager.extractNames.
        final List<EditInfoOne> editInfoList = mtype == 1 ? response.getG() : response.getF();
        personaCharacterContainer.setVisibility(View.VISIBLE);
        personaCharacterParent.setVisibility(View.VISIBLE);
        List<ColorData> list = buildColorList(bgColor, textColor);
        List<String> tags = new ArrayList<>();
        // Empty data is split too, so it yields no tags instead of one empty tag; "a##b" gives [a,
        // b], "" gives none and the completion hint.
        if (TextUtils.isEmpty(data) || data.contains("#")) {
            List<String> tempDataList = Arrays.asList(CommonUtils.splitSafe(data, "#"));
            if (tempDataList != null && tempDataList.size() > 0) {
                AppLog.logDebug("得到的标签个数= " + "添加前2= " + "标签_data为空_" + tempDataList + "_List_" + tempDataList.size());
                for (int i = 0; i < tempDataList.size(); i++) {
                    if (!TextUtils.isEmpty(tempDataList.get(i))) {
                        tags.add(tempDataList.get(i));
                    }
                }
            }
        } else {
            tags.add(data);
        }
        AppLog.logDebug("PersonaCentreHelper_得到的标签个数= " + tags.size() + "--列表= " + tags);
        List<String> characterList = new ArrayList<>(9);
        EditInfoManager.getInstance().extractNames(editInfoList);
        String colorBg = list.get(0).getColor1();
        String colorTxt = list.get(0).getColor2();
        // With at least one tag the hint text is cleared; with none it shows personal_complete.
        // The section stays visible either way so the user can tap into the label editor.
        if (tags.size() > 0) {
            personaCharacterEdit.setText("");
            for (String characterStr : tags) {
                characterList.add(characterStr);
                View viewItem = View.inflate(activity, R.layout.tccl_tag_view, null);
                TextView textView = viewItem.findViewById(R.id.tagTv);
                textView.setText(characterStr);
                textView.setTextColor(Color.parseColor(colorTxt));
                CommonUtils.setRoundBackground(textView, colorBg, colorBg, AppUtil.dip2px(activity, 10f));
                personaCharacterContainer.addView(viewItem);
            }
        } else {
            String completeHint = activity.getString(R.string.personal_complete);
            personaCharacterEdit.setText(completeHint);
        }
        personaCharacterParent.setOnClickListener(v -> onLabelClick(v));
    }

    /**
     * data is not null-checked. The IntroduceView gets getIc(), getIm(), false and whether type is
     * 1. Type 1 draws both tag groups from the PersonaRespond's base info with edit hints hidden;
     * any other type shows the hints and fetches the edit detail of the logged-in user before
     * drawing the tags.
     */
    public void bindIntroduce(Activity activity, PersonaRespond data, long myId, int type) {
        if (activity == null) return;
        IntroduceView mIntroduceView = activity.findViewById(R.id.mIntroduceView);
        if (mIntroduceView != null) {
            //自我介绍
            mIntroduceView.bindIntroduce(data.getIc(), data.getIm(), false, type == 1);
        }
        if (type == 1) {
            //兴趣标签 性格标签
            bindTagSections(activity, data);
        } else {
            //请求编辑资料接口获取标签
            loadEditInfo(activity, data);
        }

    }

    //关注
    public void bindLikeButton(Activity activity, long userId, final PersonaRespond personaRespond) {
        int zstate = personaRespond.getZ();
        TextView personaLikeButton = activity.findViewById(R.id.personaLikeButton);
        if (zstate == 1 || zstate == 2) {
            Drawable drawableLike = activity.getDrawable(R.mipmap.tccl_personal_button_liked);
            personaLikeButton.setCompoundDrawablesWithIntrinsicBounds(null, drawableLike, null, null);
            personaLikeButton.setText(R.string.personal_btn_liked);
            personaLikeButton.setTextColor(activity.getColor(R.color.dynamic_main_color));
        } else {
            Drawable drawableLike = activity.getDrawable(R.mipmap.tccl_lib_personal_button_like);
            personaLikeButton.setCompoundDrawablesWithIntrinsicBounds(null, drawableLike, null, null);
            personaLikeButton.setText(R.string.personal_btn_like);
            personaLikeButton.setTextColor(activity.getColor(R.color.color_4A4A4D));
        }

        FrameLayout flLikeButton = activity.findViewById(R.id.personaLikeBg);
        flLikeButton.setOnClickListener((View v) -> {
            onLikeButtonClick(personaRespond, flLikeButton, activity, userId, v);
        });
    }

    /**
     * mtype 1 shows the editable signature block; other values show the text only when there is a
     * signature.
     */
    public void bindLoveSection(Activity activity, PersonaRespond fdata, long fuserId, int mtype) {
        if (activity == null || fdata == null) return;
        if (mtype == 1) {
            //自己预览页面是显示
            bindLoveEdit(activity, fdata);
        } else {
            bindLoveText(activity, fdata);
        }
    }

    /**
     * The online pill shows only for the exact text "在线" (online), any other value hides it. The
     * new-user icon shows only when getNewTag() is 1. Verify icon, levels and anti-fraud star
     * follow for every profile; guard and intimacy badges only for someone else's profile. data is
     * not null-checked.
     */
    public void bindOnline(Activity activity, PersonaRespond data, long userId, int type) {
        String online = data.getF();//是否在线
        LinearLayout personaOlineBg = activity.findViewById(R.id.personaOnlineBg);
        TextView personaOlineDesc = activity.findViewById(R.id.personaOnlineDesc);
        if (!TextUtils.isEmpty(online) && "在线".equals(online)) {
            personaOlineBg.setVisibility(View.VISIBLE);
            personaOlineBg.setBackgroundResource(R.drawable.tccl_bg_personal_online);
            personaOlineDesc.setText(activity.getString(R.string.personal_online));
        } else {
            personaOlineBg.setVisibility(View.GONE);
        }
        //新人标识
        ImageView personaNewPersonIcon = activity.findViewById(R.id.personaNewPersonIcon);
        if (data.getNewTag() == 1) {
            personaNewPersonIcon.setVisibility(View.VISIBLE);
            personaNewPersonIcon.setImageResource(R.mipmap.tccl_app_new_person_icon);
        } else {
            personaNewPersonIcon.setVisibility(View.GONE);
        }
        //认证标识
        bindVerifyIcon(activity, data, userId, type);
        //普通和财富等级
        bindLevels(activity, data, userId, type);
        //防诈骗之星
        bindAntifraud(activity, data, userId, type);
        //对他人
        if (CacheData.INSTANCE.getMUserId() != userId) {
            //守护
            bindGuard(activity, data);
            //亲密
            bindIntimacy(activity, data);
        }
    }

    //相册基础主页
    public void bindAlbumSection(Activity activity, PersonaRespond data, long myId) {
        if (activity == null || data == null) return;
        LinearLayout personaAlbum = activity.findViewById(R.id.personaAlbumContainer);
        ImageView dynamicAlbumAdd = activity.findViewById(R.id.dynamicAlbumAdd);
        dynamicAlbumAdd.setVisibility(View.GONE);
        List<String> album = data.getP();//相册图片
        if (album == null || album.size() <= 0) {
            personaAlbum.setVisibility(View.GONE);
        } else {
            personaAlbum.setVisibility(View.VISIBLE);
            AppLog.logDebug("相册图片：" + album.size());
            TextView personaAlbumTitle = activity.findViewById(R.id.personaAlbumTitle);
            personaAlbumTitle.setText("个人相册(" + album.size() + ")");
            bindAlbumImages(activity, album);
            //相册点击
            personaAlbum.setOnClickListener(v -> openAlbum(myId, data, v));
            //相册具体图片点击
            LinearLayout albumContainer = activity.findViewById(R.id.dynamicAlbumContainer);
            albumContainer.setOnClickListener(v -> openAlbumFromList(myId, data, v));
        }
    }

    //守护勋章
    public void bindGuard(Activity activity, PersonaRespond personaRespond) {
        if (personaRespond.getGuardNum() > 0) {
            ImageView personaMedalIconGuard = activity.findViewById(R.id.personaMedalIconGuard);
            personaMedalIconGuard.setVisibility(View.VISIBLE);
        }
    }

    //相册基础预览
    public void bindPreviewAlbum(Activity activity, PersonaRespond data) {
        if (activity == null || data == null) return;
        AppLog.logDebug("个人预览相册数据：" + data.getP());
        List<String> album = data.getP();//相册图片
        LinearLayout personaAlbumContainer = activity.findViewById(R.id.personaAlbumContainer);
        ImageView dynamicAlbumAdd = activity.findViewById(R.id.dynamicAlbumAdd);
        LinearLayout dynamicAlbumContainer = activity.findViewById(R.id.dynamicAlbumContainer);
        TextView personaAlbumTitle = activity.findViewById(R.id.personaAlbumTitle);
        personaAlbumContainer.setVisibility(View.VISIBLE);

        dynamicAlbumAdd.setVisibility(View.VISIBLE);
        if (album == null || album.size() <= 0) {
            personaAlbumTitle.setText("个人相册");
            dynamicAlbumContainer.setVisibility(View.GONE);
        } else {
            AppLog.logDebug("相册图片：" + album.size());
            personaAlbumTitle.setText("个人相册(" + album.size() + ")");
            dynamicAlbumContainer.setVisibility(View.VISIBLE);
            bindAlbumImages(activity, album);
        }
        //相册点击
        personaAlbumContainer.setOnClickListener(v -> onAlbumContainerClick(v));
        //编辑相册点击
        dynamicAlbumAdd.setOnClickListener(v -> onAlbumAddClick(v));
        //相册图片列表点击
        dynamicAlbumContainer.setOnClickListener(v -> onAlbumListClick(v));
    }

    //亲密勋章
    public void bindIntimacy(Activity activity, PersonaRespond personaRespond) {
        int intimacyLev = personaRespond.getIntimacyLev();
        int levelIcon = ChatHelper.getLevelIcon(intimacyLev);
        if (levelIcon != 0) {
            ImageView personaMedalIconIntimacy = activity.findViewById(R.id.personaMedalIconIntimacy);
            personaMedalIconIntimacy.setVisibility(View.VISIBLE);
            personaMedalIconIntimacy.setBackgroundResource(levelIcon);
        }
    }

    //等级
    public void bindLevels(Activity activity, PersonaRespond data, long userId, int type) {
        if (activity == null || data == null) return;
        int hide = data.getHideLev();
        LevelView treasureView = activity.findViewById(R.id.treasureView);
        LevelView charmView = activity.findViewById(R.id.charmView);
        if (hide == 0) {//0为显示等级
            treasureView.setVisibility(View.VISIBLE);
            charmView.setVisibility(View.VISIBLE);
            boolean isMale = data.getB() == 1;
            boolean isSelf = userId == CacheData.INSTANCE.getMUserId();
            int curTreasureLevel = data.getV();
            treasureView.updateLevel(curTreasureLevel, 0, isSelf, isMale, false);
            if (!isSelf && curTreasureLevel <= 0) {
                treasureView.setVisibility(View.GONE);
            }
            int curCharmLevel = data.getCharmLev();
            charmView.updateLevel(curCharmLevel, 1, isSelf, isMale, false);
            if (!isSelf && curCharmLevel <= 0) {
                charmView.setVisibility(View.GONE);
            }
        } else {//其他值为不显示等级
            treasureView.setVisibility(View.GONE);
            charmView.setVisibility(View.GONE);
        }
        if (type == 1) {
            bindLevelClicks(activity, data);
        }
    }

    //上一个、下一个用户
    public void bindUpDownButtons(Activity act, long fuserId, int ftype) {
        if (act == null) {
            return;
        }
        View up_user = act.findViewById(R.id.up_user);
        View next_user = act.findViewById(R.id.next_user);
        if (CacheData.INSTANCE.getMUserId() == fuserId || CacheData.INSTANCE.getMSex() == 0) {//只针对男性的自己不显示
            up_user.setVisibility(View.GONE);
            next_user.setVisibility(View.GONE);
        } else {
            up_user.setVisibility(View.VISIBLE);
            next_user.setVisibility(View.VISIBLE);
            AppLog.logDebug("PersonaCentreHelper_显示" + CacheData.INSTANCE.getUseranim_num());
            if (CacheData.INSTANCE.getUseranim_num() < 1) {
                up_user.setVisibility(View.GONE);
            } else {
                up_user.setVisibility(View.VISIBLE);
            }
            if (CacheData.INSTANCE.getUseranim_num() >= (CacheData.INSTANCE.getUseranim_page() - 1)) {
                next_user.setVisibility(View.GONE);
            } else {
                next_user.setVisibility(View.VISIBLE);
            }
        }
    }

    //下一个用户
    public void bindUpDownClicks(Activity activity, long userId, int ftype) {
        if (activity == null) {
            return;
        }
        View next_user = activity.findViewById(R.id.next_user);
        next_user.setOnClickListener((View v) -> {
            onNextUserClick(activity, v);
        });
        View up_user = activity.findViewById(R.id.up_user);
        up_user.setOnClickListener((View v) -> {
            onPreviousUserClick(activity, v);
        });
    }

    //设置昵称和备注昵称
    public void bindNickName(final Activity activity, final PersonaRespond data, long myId, final int type) {
        if (activity == null || data == null) return;
        TextView nickName = activity.findViewById(R.id.personaNickName);
        TextView nickNameRemark = activity.findViewById(R.id.personaNickName_remark);
        TextView ipAddressTv = activity.findViewById(R.id.ipAddressTv);
        ipAddressTv.setText("IP属地:" + data.getIpLocation());
        ViewIconHelper.Companion.setVisibleState(ipAddressTv, !TextUtils.isEmpty(data.getIpLocation()));
        if (type == 1 || CacheData.INSTANCE.getMUserId() == myId) {//自己不显示备注昵称、
            nickNameRemark.setVisibility(View.GONE);
            AppUtil.setNickName(data.getA(), nickName, data.isVip(), data.isSvip());
        } else {//他人昵称显示备注
            AppUtil.getRemarkName(myId, data.getA(), remerk -> applyRemarkName(myId, data, nickName, nickNameRemark, remerk));
        }
        if (data.isSuperUser()) {
            //优秀创作者
            ImageView personaExcellentIcon = activity.findViewById(R.id.personaExcellentIcon);
            if (personaExcellentIcon != null)
                personaExcellentIcon.setVisibility(View.VISIBLE);
        }
        //设置VIP
        bindVip(activity, data);
    }

    /**
     * Remark priority: getRemark() from the server first, else the lookup's result as text; when
     * myId is the logged-in user the lookup's value is replaced by getA(). With remark R and
     * nickname N the main view shows R and the second view "(N)". The extra argument 7 goes to
     * setNickName when the user is both SVIP and VIP, or a super user.
     */
    private static void applyRemarkName(long myId, PersonaRespond data, TextView nickName, TextView nickNameRemark, Object remerk) {
        //昵称
        if (myId == CacheData.INSTANCE.getMUserId()) {
            remerk = data.getA();
        }
        String remarkName = data.getRemark();
        if (TextUtils.isEmpty(remarkName)) {
            if (remerk != null) {
                remarkName = remerk.toString();
            }
        }
        if (TextUtils.isEmpty(remarkName)) {//没有备注昵称
            AppLog.logDebugTagged("个人主页无备注昵称--昵称= ", data.getA());
            nickNameRemark.setVisibility(View.GONE);
            AppUtil.setNickName(data.getA(), nickName, data.isVip(), data.isSvip());
        } else {//有备注昵称
            nickNameRemark.setVisibility(View.VISIBLE);
            nickNameRemark.setText("(" + data.getA() + ")");
            AppLog.logDebugTagged("个人主页有备注昵称--昵称= ", data.getA() + "--备注昵称= " + remarkName);
            if (data.isSvip() && data.isVip()) {
                AppUtil.setNickName(remarkName, nickName, data.isVip(), data.isSvip(), 7);
            } else if (data.isSuperUser()) {
                AppUtil.setNickName(remarkName, nickName, data.isVip(), data.isSvip(), 7);
            } else {
                AppUtil.setNickName(remarkName, nickName, data.isVip(), data.isSvip());
            }
        }
    }

    //官方提示
    public void bindOfficialTip(Activity activity, PersonaRespond data, long myId, int type) {
        if (activity == null || data == null) return;
        TextView officialTip = activity.findViewById(R.id.officialTip);
        if (officialTip == null) return;
        AppLog.logFlow("个人主页官方提示文案= " + data.getN1());
        if (type == 1 || TextUtils.isEmpty(data.getN1())) {
            officialTip.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(data.getN1())) {
                officialTip.setVisibility(View.VISIBLE);
                officialTip.setText(data.getN1());
            }
        }
    }

    //真人
    public void bindRealMan(final Activity activity, final PersonaRespond data, long myId) {
        if (activity == null || data == null) return;
        TextView personalRealMan = activity.findViewById(R.id.personalRealMan);
        Drawable realManDrawable;
        if (data.getL1() == 1) {
            realManDrawable = activity.getResources().getDrawable(R.mipmap.tccl_lib_personal_real_man);
            personalRealMan.setText(R.string.personal_certify_man_true);
        } else {
            realManDrawable = activity.getResources().getDrawable(R.mipmap.tccl_lib_personal_real_man_normal);
            personalRealMan.setText(R.string.personal_certify_man);
        }
        personalRealMan.setCompoundDrawablesWithIntrinsicBounds(realManDrawable, null, null, null);
        personalRealMan.setOnClickListener(v -> onRealPersonClick(data, activity, myId, v));
    }

    /**
     * Wraps the two colours in a one-entry list; the tag binders read only index 0.
     */
    public List<ColorData> buildColorList(String bgColor, String textColor) {
        List<ColorData> list = new ArrayList<>();
        list.add(new ColorData(bgColor, textColor));
        return list;
    }

    //实名
    public void bindRealName(final Activity activity, final PersonaRespond data, long myId) {
        if (activity == null || data == null) return;
        TextView personalRealName = activity.findViewById(R.id.personalRealName);
        Drawable realNameDrawable;
        if (data.getM1() == 1) {
            realNameDrawable = activity.getResources().getDrawable(R.mipmap.tccl_lib_personal_real_name);
            personalRealName.setText(R.string.personal_certify_name_true);
        } else {
            realNameDrawable = activity.getResources().getDrawable(R.mipmap.tccl_lib_personal_real_name_normal);
            personalRealName.setText(R.string.personal_certify_name);
        }
        personalRealName.setCompoundDrawablesWithIntrinsicBounds(realNameDrawable, null, null, null);
        personalRealName.setOnClickListener(v -> onRealNameClick(data, activity, myId, v));
    }

    /**
     * Stores the map so syncDynamicInfo can patch it later; unlike the preview path, a null map is
     * not checked before size(). The section is hidden when there are no dynamics or getBlocked()
     * is non-zero. The title shows getV1(), not the map size. Thumbnails are built in the same two
     * passes as bindDynamicPics, and both the section and the strip open the visitor dynamic list.
     */
    public void bindDynamicSection(Activity activity, PersonaRespond data, long myId, int type) {
        if (activity == null || data == null) return;
        dynamicMap = data.getDynamicInfo();
        LinearLayout mdataContainer = activity.findViewById(R.id.personaDynamicContainer);
        TextView mdataTitle = activity.findViewById(R.id.personaDynamicTitle);
        ImageView mdataAdd = activity.findViewById(R.id.dynamicPicAdd);
        mdataAdd.setVisibility(View.GONE);
        if (dynamicMap.size() == 0 || data.getBlocked() != 0) {
            mdataContainer.setVisibility(View.GONE);
        } else {
            mdataContainer.setVisibility(View.VISIBLE);
            mdataTitle.setText("最新动态(" + data.getV1() + ")");
            LinearLayout mDynamicPics = activity.findViewById(R.id.dynamicPicContainer);
            mDynamicPics.removeAllViews();
            ArrayList<PersonaDynamicRespond> list = new ArrayList();
            dynamicMap.forEach((DynamicInfo key, PersonaDynamicRespond value) ->
            {
                addDynamicToList(list, key, value);
            });

            dynamicMap.forEach((DynamicInfo key, PersonaDynamicRespond value) ->
            {
                addDynamicItemSized(activity, myId, data, mDynamicPics, list, key, value);
            });
            //点击整个最新动态时的跳转，对方的
            mdataContainer.setOnClickListener(v -> onDynamicContainerClick(data, myId, v));
            //点击最新动态的图片列表时跳转
            mDynamicPics.setOnClickListener(v -> onDynamicPicListClick(data, myId, v));
        }
    }

    /**
     * Fixes the thumbnail sizes to the instance's itemMargin, itemSize and iconSize.
     */
    private void addDynamicItemSized(Activity activity, long userId, PersonaRespond data, LinearLayout mDynamicPics, ArrayList
            list, DynamicInfo key, PersonaDynamicRespond value) {
        addDynamicItem(activity, userId, data, mDynamicPics, key, itemMargin, itemSize, iconSize, list, value);
    }

    //手机
    public void bindPhone(final Activity activity, final PersonaRespond data, long myId) {
        if (activity == null || data == null) return;
        TextView personalPhone = activity.findViewById(R.id.personalPhone);
        if (ChannelConfig2.isReviewMode() && CacheData.INSTANCE.isCheckServer()) {
            personalPhone.setVisibility(View.GONE);
            return;
        }
        personalPhone.setVisibility(View.VISIBLE);
        Drawable phoneDrawable;
        if (data.getI1() == 1) {
            phoneDrawable = activity.getResources().getDrawable(R.mipmap.tccl_lib_personal_phone);
            personalPhone.setText(R.string.personal_certify_phone_true);
        } else {
            phoneDrawable = activity.getResources().getDrawable(R.mipmap.tccl_lib_personal_phone_normal);
            personalPhone.setText(R.string.personal_certify_phone);
        }
        personalPhone.setCompoundDrawablesWithIntrinsicBounds(phoneDrawable, null, null, null);
        personalPhone.setOnClickListener(v -> onPhoneVerifyClick(data, activity, myId, v));
    }

    /**
     * The section and add button are always visible, and a null or empty map only leaves the title
     * without a count and hides the strip. The whole section goes through onMomentsClick, so two
     * events are recorded; the my-dynamic frame and add button open DynamicSelfActivity too.
     */
    public void bindDynamicPreview(Activity activity, PersonaRespond data, long myId, int type) {
        if (activity == null || data == null) return;
        dynamicMap = data.getDynamicInfo();
        LinearLayout title = activity.findViewById(R.id.personaDynamicContainer);
        LinearLayout mDynamicPics = activity.findViewById(R.id.dynamicPicContainer);
        ImageView mdataAdd = activity.findViewById(R.id.dynamicPicAdd);
        TextView mdataTitle = activity.findViewById(R.id.personaDynamicTitle);
        FrameLayout mdataMyFl = activity.findViewById(R.id.personaDynamicMy);
        title.setVisibility(View.VISIBLE);
        mdataAdd.setVisibility(View.VISIBLE);
        if (dynamicMap != null && dynamicMap.size() > 0) {
            mdataTitle.setText("最新动态(" + data.getV1() + ")");
            mDynamicPics.setVisibility(View.VISIBLE);

            bindDynamicPics(activity, myId, data, dynamicMap);
        } else {
            mdataTitle.setText("最新动态");
            mDynamicPics.setVisibility(View.GONE);
        }

        //最新动态点击事件for预览
        title.setOnClickListener(v -> {
            onMomentsClick(activity, v);
        });

        //动态中的动态 点击事件for预览
        mdataMyFl.setOnClickListener(v -> onMyDynamicClick(v));
        mdataAdd.setOnClickListener(v -> onAddAlbumClick(v));
    }

    //---------预览----------
    public void bindMoreEdit(Activity activity, PersonaRespond data, long myId, int type) {
        if (activity == null) return;
        //个人主页-更多按钮
        ImageView personaMore = activity.findViewById(R.id.personaMore);
        ImageView personaEdit = activity.findViewById(R.id.personaEdit);
        TextView personaName = activity.findViewById(R.id.personaName);
        //设置标题
        personaName.setText(data.getA());
        if (type == 1) {//资料预览页
            personaMore.setVisibility(View.GONE);
            personaEdit.setVisibility(View.VISIBLE);
            personaEdit.setOnClickListener(v -> onMoreEditClick(activity, v));
        } else {
            personaMore.setVisibility(View.VISIBLE);
            personaEdit.setVisibility(View.GONE);
            personaMore.setOnClickListener(v -> onBlacklistClick(data, activity, myId, v));
        }
    }

    /**
     * UI variants A and B win over ui8, and the default layout is the fallback; every view id
     * looked up in this class must exist in whichever layout is returned.
     */
    public int getLayoutRes() {
        if (ThemeUtil.isUiVariantA() || ThemeUtil.isUiVariantB()) {
            return R.layout.tccl_persona_home_layout_ui7;
        }
        if (ThemeUtil.isUi8()) {
            return R.layout.tccl_persona_home_layout_ui8;
        }
        return R.layout.tccl_persona_home_layout;
    }

    /**
     * After the panel reports a paid gift, sends the gift IM message to targetUserId with the
     * cached nickName. On success a prop gift is shown through onMessageShow, any other gift or a
     * null gift through onReceiveMessage; a failed send shows nothing.
     */
    @Override
    public void onGiftSendSuccess(Gold gold, Gift gift, int num) {
        GiftMessageSender.INSTANCE.sendGift(gold, gift, num, String.valueOf(targetUserId), "", nickName, new MessageCallback() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                if (giftDisplayView != null) {
                    // 根据礼物类型处理
                    if (gift != null && gift.isProp()) {
                        // 道具类
                        giftDisplayView.onMessageShow(v2TIMMessage);
                    } else {
                        // 默认类型
                        giftDisplayView.onReceiveMessage(v2TIMMessage);
                    }
                }
            }

            @Override
            public void onFail(int code, String desc) {

            }
        });
    }

    /**
     * Shown only when getL1() is 1; the tap to the verify centre is wired for type 1 only.
     */
    public void bindVerifyIcon(Activity activity, PersonaRespond data, long myId, int type) {
        if (activity == null || data == null) return;
        ImageView personaVerifyIcon = activity.findViewById(R.id.personaVerifyIcon);
        if (data.getL1() == 1) {
            personaVerifyIcon.setVisibility(View.VISIBLE);
            personaVerifyIcon.setImageResource(R.mipmap.tccl_my_icon_true);
        } else {
            personaVerifyIcon.setVisibility(View.GONE);
        }
        if (type == 1) {
            personaVerifyIcon.setOnClickListener(v -> onVerifyIconClick(activity, v));
        }
    }

    public long getTargetUserId() {
        return targetUserId;
    }

    /**
     * If the layout view implements HasVersionedDelegate its background takes the theme colour.
     * The video-cover entry is shown only when type is 1 and CacheData getMSex() is 0.
     */
    public void bindVideoPhoto(Activity activity, PersonaRespond data, long myId, int type) {
        if (activity == null || data == null) return;
        LinearLayout personVideoPhotoView = activity.findViewById(R.id.personVideoPhotoView);
        if (personVideoPhotoView instanceof HasVersionedDelegate) {
            HasVersionedDelegate delegateRoundView = (HasVersionedDelegate) personVideoPhotoView;
            delegateRoundView.getDelegate().setBackgroundColor(ThemeUtil.getThemeColor());
        }
        if (type == 1 && CacheData.INSTANCE.getMSex() == 0) {//展示
            personVideoPhotoView.setVisibility(View.VISIBLE);
            personVideoPhotoView.setOnClickListener(v -> onVideoCoverClick(activity, v));
        } else {
            personVideoPhotoView.setVisibility(View.GONE);
        }
    }

    /**
     * SVIP wins over VIP; neither hides the badge.
     */
    public void bindVip(final Activity activity, final PersonaRespond data) {
        if (activity == null || data == null) return;
        ImageView vipIcon = activity.findViewById(R.id.personaVipIcon);
        if (data.isSvip()) {
            AppLog.logDebug("PersonaCentreHelper_主页我是-isSvip--" + data.isSvip());
            vipIcon.setVisibility(View.VISIBLE);
            vipIcon.setImageResource(R.mipmap.tccl_lib_svip_small_icon);
        } else if (data.isVip()) {
            AppLog.logDebug("主页我是--isVip--" + data.isVip());
            vipIcon.setVisibility(View.VISIBLE);
            vipIcon.setImageResource(R.mipmap.tccl_lib_vip_small_icon);
        } else {
            vipIcon.setVisibility(View.GONE);
        }

    }

    /**
     * Keeps the panel and display views for later calls and hands the panel targetUserId as it is
     * now, so setTargetUserId must come first. Registering this helper as the panel's chat handle
     * is what routes purchases to onGiftSendSuccess. The gift button appears only when the layout
     * has it and ThemeUtil.isGiftEnabled() is true.
     */
    public void bindGiftPanel(Activity activity) {
        giftPanel = activity.findViewById(R.id.mGiftPanel);
        giftDisplayView = activity.findViewById(R.id.mGiftDisplayView);
        if (giftDisplayView != null) {
            giftDisplayView.initViews();
        }
        if (giftPanel != null) {
            giftPanel.setTargetUserId(targetUserId);
            giftPanel.setOnIChatHandle(this);
        }
        View personaGiftButton = activity.findViewById(R.id.personaGiftButton);
        if (personaGiftButton != null && ThemeUtil.isGiftEnabled()) {
            ViewIconHelper.Companion.showView(personaGiftButton);
            personaGiftButton.setOnClickListener((View v) -> onGiftButtonClick(v));
        }
    }

    /**
     * The response object is cast to GiftWithTab, then the panel is filled, set up and shown; if
     * bindGiftPanel found no panel the response is dropped.
     */
    private void requestGiftList() {
        ApiRequests.getGiftList(targetUserId, null, 0, 0L, new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object object, String responseString, int dataCount, int log) {
                super.onSuccess(object, responseString, dataCount, log);
                if (giftPanel != null) {
                    giftPanel.setGiftWithTab((GiftWithTab) object);
                    giftPanel.setupGiftPanel(null, 0L);
                    giftPanel.showPanel();
                }
            }
        });
    }

    /**
     * Sets the flag before starting so the value handed to playUrl is true; the completion lambda
     * resets the UI.
     */
    private void playVoice(String voiceSign, VoicePlayView voicePlayView) {
        isVoicePlaying = true;
        String url = AppUtil.getUrlPath(voiceSign);
        AudioPlayer.Companion.playUrl(
                url,
                isVoicePlaying, isPlay -> {
                    onVoicePlayFinished(voicePlayView, isPlay);
                    // The callback is a Kotlin function returning Unit, so the Java lambda must
                    // return null.
                    return null;
                });
    }

    /**
     * The isPlaying argument is ignored: every completion clears the flag and shows the stopped
     * look.
     */
    private void onVoicePlayFinished(VoicePlayView voicePlayView, boolean isPlaying) {
        this.isVoicePlaying = false;
        if (voicePlayView != null) {
            voicePlayView.showStopped();
        }
    }

    /**
     * Keeps the player view for stopVoice. An empty voiceSign hides the player and, for type 1
     * only, shows the record entry. Otherwise the player is shown and plays when its play callback
     * reports true. getVoicePlay() of 1 starts playback at once. bind(data, myId) runs last in
     * either case.
     */
    public void bindVoice(Activity activity, PersonaRespond data, long myId, int type) {
        if (activity == null || data == null) return;
        String voiceSign = data.getVoiceSign();//声音签名音频
        int voiceTime = data.getVoiceTime();//声音签名音频播放时长
        voicePlayView = activity.findViewById(R.id.voicePlayView);
        voicePlayView.setDuration(voiceTime, 0);
        RoundLinearLayout personRecordVoiceView = activity.findViewById(R.id.personRecordVoiceView);
        if (TextUtils.isEmpty(voiceSign)) {
            voicePlayView.setVisibility(View.GONE);
            if (type == 1) {
                personRecordVoiceView.setVisibility(View.VISIBLE);
                personRecordVoiceView.setOnClickListener(v -> onVoiceSignClick(activity, v));
            }
        } else {//录音签名
            voicePlayView.setVisibility(View.VISIBLE);
            personRecordVoiceView.setVisibility(View.GONE);
            voicePlayView.setOnPlayClickListener(flag -> {
                if (flag) {
                    playVoice(voiceSign, voicePlayView);
                }
            });
            if (data.getVoicePlay() == 1) {
                voicePlayView.showPlaying();
                playVoice(voiceSign, voicePlayView);
            }
            voicePlayView.bind(data, myId);
        }
    }

    private void onRealPersonClick(PersonaRespond data, Activity activity, long myId, View v) {
        AppLog.logDebug("真人认证点击事件--" + data.getL1());
        handleRealPersonVerify(activity, data, myId);
    }

    /**
     * Certified owner: nothing. Certified other user: a reassuring toast. Uncertified owner:
     * VerifyNavigator.navigate with 15 when CacheData getVerifyType() is 1, else 3. Uncertified
     * other user: inviteVerify with type 1 and the "invited to real-person check" tip.
     */
    private void handleRealPersonVerify(Activity activity, PersonaRespond data, long myId) {
        if (activity == null || data == null) return;
        if (data.getL1() == 1) {//真人
            //自己 不提示
            if (CacheData.INSTANCE.getMUserId() == myId) {
                return;
            }
            //他人 提示已认证
            ToastUtils2.showMessage("对方已通过真人认证，请放心交友");
            return;
        }
        //自己
        if (CacheData.INSTANCE.getMUserId() == myId) {
            if (CacheData.INSTANCE.getVerifyType() == 1) {
                VerifyNavigator.navigate(activity, 15, false);
            } else {
                VerifyNavigator.navigate(activity, 3, false);
            }
        } else {//他人 点击"真人认证"邀请他人去认证
            inviteVerify(myId, 1, "已成功邀请ta去真人认证");
        }
    }

    private void onRealNameClick(PersonaRespond data, Activity activity, long myId, View v) {
        AppLog.logDebug("实名认证点击事件--" + data.getM1());
        handleRealNameVerify(activity, data, myId);
    }

    /**
     * Same matrix as handleRealPersonVerify keyed on getM1(): an uncertified owner with
     * getVerifyType() 1 goes to AppUtil.goToRealNameVerifyWoman, otherwise navigate(2); other
     * users are invited with type 3.
     */
    private void handleRealNameVerify(Activity activity, PersonaRespond data, long myId) {
        if (activity == null || data == null) return;
        if (data.getM1() == 1) {//实名
            //自己 不提示
            if (CacheData.INSTANCE.getMUserId() == myId) {
                return;
            }
            //他人 提示已认证
            ToastUtils2.showMessage("对方已通过实名认证，请放心交友");
            return;
        }
        //自己
        if (CacheData.INSTANCE.getMUserId() == myId) {
            if (CacheData.INSTANCE.getVerifyType() == 1) {
                AppUtil.goToRealNameVerifyWoman(activity, "VerifyCentreActivity");
            } else {
                VerifyNavigator.navigate(activity, 2, false);
            }
        } else {//他人 点击"实名认证"邀请他人去认证
            inviteVerify(myId, 3, "已成功邀请ta去实名认证");
        }
    }

    private void onPhoneVerifyClick(PersonaRespond data, Activity activity, long myId, View v) {
        AppLog.logDebug("手机认证点击事件--" + data.getI1());
        handlePhoneVerify(activity, data, myId);
    }

    /**
     * Same matrix keyed on getI1(): an uncertified owner goes to navigate(1), other users are
     * invited with type 2.
     */
    private void handlePhoneVerify(Activity activity, PersonaRespond data, long myId) {
        if (activity == null || data == null) return;
        if (data.getI1() == 1) {//已完成
            //自己 不提示
            if (CacheData.INSTANCE.getMUserId() == myId) {
                return;
            }
            //他人 提示已认证
            ToastUtils2.showMessage("对方已通过手机认证，请放心交友");
            return;
        }
        //自己
        if (CacheData.INSTANCE.getMUserId() == myId) {
            //手机认证
            VerifyNavigator.navigate(activity, 1, false);
        } else {//他人 点击"手机认证"邀请他人去认证
            inviteVerify(myId, 2, "已成功邀请ta去手机认证");
        }
    }

    //兴趣标签
    public void bindTagSections(Activity activity, PersonaRespond data) {
        if (activity == null) return;
        TextView personaCharacterEdit = activity.findViewById(R.id.personaCharacterEdit);
        TextView personaInterestEdit = activity.findViewById(R.id.personaInterestEdit);
        personaCharacterEdit.setVisibility(View.GONE);
        personaInterestEdit.setVisibility(View.GONE);
        EditUserBaseInfo baseInfo = data.getBase();
        //性格标签
        LinearLayout personaCharacterParent = activity.findViewById(R.id.personaCharacterParent);
        FlexboxLayout personaCharacterContainer = activity.findViewById(R.id.personaCharacterContainer);
        bindTags(activity, baseInfo.getF(), personaCharacterContainer, personaCharacterParent, "#FFE5EF", "#FF5596");
        //兴趣标签
        LinearLayout personaHobbyParent = activity.findViewById(R.id.personaHobbyParent);
        FlexboxLayout personaHobbyContainer = activity.findViewById(R.id.personaHobbyContainer);
        bindTags(activity, baseInfo.getG(), personaHobbyContainer, personaHobbyParent, "#E9E4FF", "#7A60FF");
    }

    private void onLoveEditClick(Activity activity, final PersonaRespond data, View v) {
        AppLog.logDebug("PersonaCentreHelper_真爱编辑点击事件");
        openSignEdit(activity, data);
    }

    /**
     * The section and edit label always show. With a signature the text shows and the label is
     * cleared; without one the text hides and the label shows the completion hint. Both the
     * section and personaLoveFl open the signature editor.
     */
    public void bindLoveEdit(Activity activity, final PersonaRespond data) {
        if (activity == null || data == null) return;
        LinearLayout personaLoveLl = activity.findViewById(R.id.personaLoveLl);
        TextView personaLoveEdit = activity.findViewById(R.id.personaLoveEdit);
        TextView personaLoveTxt = activity.findViewById(R.id.personaLoveTxt);
        personaLoveLl.setVisibility(View.VISIBLE);//显示
        personaLoveEdit.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(data.getT1())) {
            personaLoveTxt.setVisibility(View.VISIBLE);
            personaLoveTxt.setText(data.getT1());
            personaLoveEdit.setText("");
        } else {
            personaLoveTxt.setVisibility(View.GONE);
            String strP = activity.getString(R.string.personal_complete);
            personaLoveEdit.setText(strP);
        }
        //真爱签名编辑
        personaLoveLl.setOnClickListener(v -> onLoveEditClick(activity, data, v));
        //跳转编辑真爱签名
        View personaLoveFl = activity.findViewById(R.id.personaLoveFl);
        personaLoveFl.setOnClickListener(v -> {
            openSignEditFromLove(activity, data, v);
        });
    }

    private void openSignEditFromLove(Activity activity, final PersonaRespond data, View v) {
        openSignEdit(activity, data);
    }

    /**
     * Visitor view: the edit label is always hidden and the section appears only when getT1() has
     * text.
     */
    public void bindLoveText(Activity activity, final PersonaRespond data) {
        if (activity == null || data == null) return;
        LinearLayout personaLoveLl = activity.findViewById(R.id.personaLoveLl);
        TextView personaLoveEdit = activity.findViewById(R.id.personaLoveEdit);
        TextView personaLoveTxt = activity.findViewById(R.id.personaLoveTxt);
        personaLoveEdit.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(data.getT1())) {//只有真爱签名了才展示
            personaLoveLl.setVisibility(View.VISIBLE);
            personaLoveTxt.setText(data.getT1());
        } else {
            personaLoveLl.setVisibility(View.GONE);
        }
    }

    //编辑页面
    public void loadEditInfo(Activity activity, final PersonaRespond personaRespond) {
        if (activity == null) return;
        TextView personaCharacterEdit = activity.findViewById(R.id.personaCharacterEdit);
        TextView personaInterestEdit = activity.findViewById(R.id.personaInterestEdit);
        personaCharacterEdit.setVisibility(View.VISIBLE);
        personaInterestEdit.setVisibility(View.VISIBLE);
        EditUserDetailRequest request = new EditUserDetailRequest(CacheData.INSTANCE.getMUserId());
        ApiRequests.getEditUserDetail(request, null, new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object object, String msg, int code, int any) {
                super.onSuccess(object, msg, code, any);
                {
                    AppLog.logDebug("编辑资料接口获取成功--object= " + object + "--code= " + code);
                    if (object instanceof EditUserDetailInfo) {//获取数据成功
                        final EditUserDetailInfo detailInfo = (EditUserDetailInfo) object;

                        //性格标签
                        EditUserBaseInfo baseInfo = personaRespond.getBase();
                        LinearLayout personaCharacterParent = activity.findViewById(R.id.personaCharacterParent);
                        TextView personaCharacterEdit = activity.findViewById(R.id.personaCharacterEdit);
                        FlexboxLayout personaCharacterContainer = activity.findViewById(R.id.personaCharacterContainer);
                        bindEditTags(activity, baseInfo.getF(), personaCharacterContainer, personaCharacterParent, personaCharacterEdit, detailInfo, 0, "#FFE5EF", "#FF5596");
                        //兴趣标签
                        LinearLayout personaHobbyParent = activity.findViewById(R.id.personaHobbyParent);
                        TextView personaInterestEdit = activity.findViewById(R.id.personaInterestEdit);
                        FlexboxLayout personaHobbyContainer = activity.findViewById(R.id.personaHobbyContainer);
                        bindEditTags(activity, baseInfo.getG(), personaHobbyContainer, personaHobbyParent, personaInterestEdit, detailInfo, 1, "#E9E4FF", "#7A60FF");
                    }
                }
    
            }
        });
    }

    /**
     * Clears shown gifts and detaches the panel's chat handle; the fields stay set, so a later
     * bindGiftPanel call can register again.
     */
    public void releaseGift() {
        if (giftDisplayView != null) {
            giftDisplayView.clearGifts();
        }
        if (giftPanel != null) {
            giftPanel.clearChatHandle();
        }
    }

    public void openEditAlbum() {
        AppLog.logDebug("编辑页面跳转编辑相册页面--");
        CommonUtils.startClassActivity(ActivityStack.getTopActivity(), AlbumOwnActivity.class, false);
    }

    /**
     * Launched from ActivityStack's top activity with the "userId" and "sex" extras.
     */
    public void openAlbumPage(long userId, int sex) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("sex", sex);
        CommonUtils.startActivityWithExtras(ActivityStack.getTopActivity(), AlbumActivity.class, params, false);
    }

    /**
     * Opens DynamicSelfActivity from the top activity; only i 0 records the add-moment event.
     */
    public void openMyDynamic(int i) {
        AppLog.logDebug("个人预览页动态--跳转我的动态页");
        CommonUtils.startClassActivity(ActivityStack.getTopActivity(), DynamicSelfActivity.class, false);
        if (i == 0) {
            AppUtil.trackEvent(ActivityStack.getTopActivity(), "click_AddMonmentBT_InMainStateHP");
        }
    }
}
