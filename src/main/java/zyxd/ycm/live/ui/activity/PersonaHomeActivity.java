/*
 * Shows another user's profile page. onCreate sets the layout from PersonaCentreHelper, registers
 * that helper with PageHolder and binds the static buttons. Each onResume calls requestData, which
 * fetches a report and then the profile through PersonaHomePageData, and initUserInfoValue passes
 * the response to the helper's bind methods. EventBus handlers on the main thread patch the cached
 * response or force a reload. The helper's navigating flag decides whether a resume reloads the
 * profile. backOut and onDestroy clear the shared singletons, and resetRes clears the next-user
 * cache in CacheData and finishes the page.
 */
package zyxd.ycm.live.ui.activity;

import app.chat.GuardManager;
import app.chat.PickerHelper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;

import app.listener.FindView;

import app.util.AppConfig;
import app.util.AppConfig3;
import app.util.ActivityStack;
import app.util.Analytics;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.SvgaUtils;

import com.google.gson.Gson;
import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.bean.HttpResult;
import com.jaltavel.baselibrary.bean.LaunchPersonHomeEvent;
import com.jaltavel.baselibrary.bean.MapLocation;
import com.jaltavel.baselibrary.bean.NextUserList;
import com.jaltavel.baselibrary.bean.PersonaDynamicSimpleRespond;
import com.jaltavel.baselibrary.bean.PersonaRespond;
import com.jaltavel.baselibrary.bean.Test;
import com.jaltavel.baselibrary.bean.UserCoReportReq;
import com.jaltavel.baselibrary.bean.UserCoReportRes;
import com.jaltavel.baselibrary.event.LikeEvent;
import com.jaltavel.baselibrary.event.PageEvent;
import com.jaltavel.baselibrary.event.UpdatePersonalEve;
import com.jaltavel.baselibrary.event.UserInfoCallClick;
import com.jaltavel.baselibrary.event.task.EventMsg;
import com.jaltavel.baselibrary.event.task.EventReceiver;
import com.jaltavel.baselibrary.event.task.EventTask;

import app.login.PersonaCentreHelper;
import app.login.PageHolder;

import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.UpdateRenameEvent;
import app.dynamic.event.DynamicLikeEvent;
import app.dynamic.event.OpenGiftEvent;
import app.dynamic.event.GuardSuccessEvent;

import app.filter.UserRemarkCache;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.FindPresenter;
import zyxd.ycm.live.ui.family.giftwall.FamilyGiftWallViewModel;
import zyxd.ycm.live.ui.view.NoDisturbDialog;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DataUtil;
import zyxd.ycm.live.utils.DialogHelper;
import zyxd.ycm.live.utils.DialogUtil;
import zyxd.ycm.live.utils.SoundPoolUtils;

public class PersonaHomeActivity extends BasePage implements FindView, EventReceiver {

    /**
     * Set by OpenGiftEvent and used once in the next onResume, which shows the no-disturb dialog
     * and clears the flag.
     */
    private boolean showDialog;

    /**
     * Profile owner, read from the "userId" extra in initBaseData. It stays 0 when that step
     * returns early and is reset to 0 by resetRes.
     */
    private long userId;

    //我的Id。
    private long myId;
    /**
     * 你的语音时长
     */
    private int voiceTime;

    /**
     * Attached in onCreate with this page as its FindView, so loadNextUserList answers through
     * getNextUserListSuccess.
     */
    private final FindPresenter findPresenter = new FindPresenter();
    /**
     * Does all view binding for the page; its navigating flag makes requestData skip the profile
     * reload while it is true.
     */
    private final PersonaCentreHelper helper = new PersonaCentreHelper();
    /**
     * Last loaded profile; null until the first load, which is why the event handlers check it
     * before patching.
     */
    private PersonaRespond personaRespond;
    private FamilyGiftWallViewModel modelProvider;

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(int errorCode, int errorLogo, String msg) {
    }

    public void getLocationSuccess(MapLocation mapLocation) {

    }

    public void startFilter(int result, int failNum) {

    }

    @Override
    public void getNextUserListSuccess(NextUserList nextUserList) {//请求下个用户列表
        AppLog.logDebugTagged("nextuserid", "1111111111   " + nextUserList.getA().size());

        // Index -1 means no cached user has been consumed yet, and page holds the list size. With
        // 3 users, -1 >= 2 is false, so the button shows. With 0 users, -1 >= -1 is true, so it is
        // hidden.
        CacheData.INSTANCE.setUseranim_num(-1);
        CacheData.INSTANCE.setUseranim_msg(new Gson().toJson(nextUserList));
        CacheData.INSTANCE.setUseranim_page(nextUserList.getA().size());
        AppLog.logDebugTagged("getNextUserList", CacheData.INSTANCE.getUseranim_msg());

        if (CacheData.INSTANCE.getUseranim_num() >= CacheData.INSTANCE.getUseranim_page() - 1) {
            AppLog.logDebugTagged("acaca", "隐藏" + CacheData.INSTANCE.getUseranim_num());
            findViewById(R.id.next_user).setVisibility(View.GONE);
        } else {
            AppLog.logDebugTagged("acaca", "显示" + CacheData.INSTANCE.getUseranim_num());
            // Even when more users remain, the next-user button is hidden on the current user's
            // own profile.
            if (!UserRemarkCache.isCurrentUser(userId))
                findViewById(R.id.next_user).setVisibility(View.VISIBLE);
            else
                findViewById(R.id.next_user).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes from the helper, so the helper's later findViewById calls match the
        // views it expects.
        int id = helper.getLayoutRes();
        setContentView(id);
        AppConfig.personaHomeM = 0;
        modelProvider = new ViewModelProvider(this).get(FamilyGiftWallViewModel.class);
        // PageHolder keeps the helper until backOut or onDestroy clears it.
        PageHolder.getInstance().setPage(helper);
        findPresenter.attachView(this);

        ActivityStack.setCurrentActivity(this);
        Analytics.logEventWithUser("load_Personal_Page");
        findViewById(R.id.personaBanner).setBackgroundResource(R.drawable.tccl_bg_personal_default);

        // The next-user list is requested only for sex value 1 with the cached list text equal to
        // "", using the id stored in preferences; the result arrives in getNextUserListSuccess.
        if (CacheData.INSTANCE.getMSex() == 1) {
            if (CacheData.INSTANCE.getUseranim_msg() == "") {
                findPresenter.loadNextUserList(new Test(getMyUserId()));
            }
        }
        // initBaseData must run before the up/down bindings, because it is what sets userId;
        // otherwise they would bind against 0.
        back();
        initBaseData();
        helper.bindUpDownClicks(this, userId, 0);
        helper.bindUpDownButtons(this, userId, 0);
        personalSvListener();
    }

    private void back() {
        findViewById(R.id.personaBack).setOnClickListener(view -> {
            backOut();
        });
    }

    private long getMyUserId() {
        // Returns 0 when no id has been stored under "user_id".
        SharedPreferences preferences = this.getSharedPreferences("kotlin_demo_file", Context.MODE_PRIVATE);
        return preferences.getLong("user_id", 0L);
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, backOut clears shared state and finishes through
        // resetRes.
        super.onBackPressed();
        backOut();
    }

    private void initBaseData() {
        //获取我自己的用户id

        myId = CacheData.INSTANCE.getMUserId();
        // Falls back from the cached id to preferences. If both are 0 it shows a toast and returns
        // without reading the intent, so userId stays 0 and the helper gets no target.
        if (myId == 0) {
            myId = getMyUserId();
            if (myId == 0) {
                AppUtil.showToast("应用异常，请退出重新登录！");
                return;
            }
            // Writes the id found in preferences back so later reads hit the cache.
            DataUtil.cacheUserId(this, myId);
        }
        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getLongExtra("userId", 0);
            // The helper learns the target before the gift panel is bound.
            helper.setTargetUserId(userId);
            this.helper.bindGiftPanel(this);
        }
    }

    private void personalSvListener() {
        findViewById(R.id.personalSv).setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Scroll offset becomes header alpha capped at 255: scrollY 100 gives 100, scrollY 400
            // gives 255, and negative offsets are skipped.
            int max = 255;
            int alpha = Math.min(scrollY, max);
            if (alpha >= 0) {
                helper.updateScrollAlpha(this, alpha);
            }
        });
    }

    private void initUserInfoValue(PersonaRespond personaRespond) {
        this.personaRespond = personaRespond;
        // personaHomeM is taken from the response only for sex value 1; otherwise it keeps the 0
        // set in onCreate.
        if (CacheData.INSTANCE.getMSex() == 1) {
            AppConfig.personaHomeM = personaRespond.getM();
        }
        // A banned or closed account shows a blocking dialog and returns before any binding. The
        // ban check comes first, so a banned account never reaches the closed-account message.
        if (personaRespond.getBan() == 1) {
            new DialogHelper().showForbidView(PersonaHomeActivity.this, "对方违反平台相关规定，已被封号。谨防受骗！");
            return;
        }
        if (personaRespond.getLogout() == 2) {
            new DialogHelper().showForbidView(PersonaHomeActivity.this, "对方已注销账号。");
            return;
        }
        // Family gift wall uses the family id from getL of the response.
        loadFamilyGiftWall(personaRespond.getL());
        AppConfig.personaHomeY = personaRespond.getY();
        this.helper.bindMoreEdit(this, personaRespond, userId, 0);
        this.helper.bindPersonaView(this, personaRespond, userId);
        this.helper.bindLikeButton(this, userId, personaRespond);
        this.helper.bindDynamic(this, personaRespond, userId, 0);
        this.helper.bindAlbum(this, personaRespond, userId, 0);
        this.helper.bindCoverMedia(this, personaRespond, userId, 0);
        this.helper.bindLoveSection(this, personaRespond, userId, 0);
        this.helper.bindVoice(this, personaRespond, userId, 0); // 语音
        // Kept so onPause can stop the countdown and voice playback only when a voice clip exists.
        this.voiceTime = personaRespond.getVoiceTime(); // 你的语音时长
        this.helper.bindIntroduceHeader(this, personaRespond, userId, 0);
        this.helper.bindFamily(this, personaRespond);
        this.helper.bindIntroduce(this, personaRespond, userId, 0);
        this.helper.bindLike(this, personaRespond, userId, 0);
        new GuardManager().bindGuardEntrance(this,personaRespond,(int) userId);
        this.helper.bindMedalAndBasic(this, personaRespond, userId, 0);
        DialogUtil.showVideoTips(PersonaHomeActivity.this, personaRespond.getCallGiveGold(), personaRespond.getM());
        AppLog.logDebugTagged("混流开关：", "" + personaRespond.getMixedFlow());
        // Stores the mixed-flow switch globally for later video calls.
        AppConfig3.INSTANCE.setMixVideo(personaRespond.getMixedFlow());
        this.helper.bindCertifies(this, personaRespond, userId);
        this.helper.bindOfficialTip(this, personaRespond, userId, 0);
    }

    /**
     * 家族礼物墙
     */
    private void loadFamilyGiftWall(String familyId) {
        if (modelProvider != null) {
            // The LiveData observer is tied to this page's lifecycle, and only a successful result
            // binds the wall; failures leave it untouched.
            modelProvider.requestGiftWall(userId).observe(this, event -> {
                HttpResult httpResult = (HttpResult) event;
                if (httpResult.isSuccess()) {
                    PersonaHomeActivity.this.helper.bindGiftWall(PersonaHomeActivity.this, userId, familyId, (List) httpResult.getData());
                }
            });
        }
    }

    /**
     * 获取个人信息
     */
    private void requestData() {

        // The report request runs on every call, even when the profile reload below is skipped,
        // and its disposable is handed to addDisposable.
        addDisposable(ApiRequests.getUserReport(new UserCoReportReq(CacheData.INSTANCE.getMUserId(), userId)
                , new ResultCallbackAdapter() {
                    @Override
                    public void onSuccess(Object result, String what, int locateStatus, int locateType) {
                        super.onSuccess(result, what, locateStatus, locateType);
                        if (result instanceof UserCoReportRes) {
                            UserCoReportRes res = (UserCoReportRes) result;
                            helper.bindLoveCharacter(PersonaHomeActivity.this, res);
                        }
                    }
                }));
        // Cleared by a rename event, a forced UpdatePersonalEve, or onDestroy, after which the
        // next call reloads the profile.
        if (helper.navigating) {
            AppLog.logDebug("个人主页--不刷新--他人");
            return;
        }
        PersonaHomePageData.getInstance().getPersonaHomeData(userId, personaRespond -> {
            // A null response leaves the page showing whatever was bound before.
            if (personaRespond == null) {
                return;
            }
            initUserInfoValue(personaRespond);
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Opengift_(OpenGiftEvent dl) {
        // Sets only the flag; the dialog appears on the next onResume.
        showDialog = true;
        AppLog.logDebug("pageHome Opengift_");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateRename(UpdateRenameEvent personalEve) {
        // Lets the next requestData reload the profile instead of skipping it.
        helper.navigating = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicLikeEvent(DynamicLikeEvent event) {
        // While the reload is skipped, the cached dynamics are patched in place by matching id A:
        // count into H and liked state into I. The helper then syncs the visible items.
        if (personaRespond != null && helper.navigating) {
            Iterable<PersonaDynamicSimpleRespond> dynamicSimpleResponds = personaRespond.getQ3();
            if (dynamicSimpleResponds != null) {
                dynamicSimpleResponds.forEach(it -> {
                    String id = it.getA();
                    if (!TextUtils.isEmpty(id) && id.equals(event.getId())) {
                        boolean isLiked = event.isLike();
                        it.setH(event.getCount());
                        it.setI(isLiked);
                    }
                });
            }
            helper.syncDynamicInfo(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GuardOpenEvent(GuardSuccessEvent dl) {
        AppLog.logDebug("pageHome 刷新守护数据 GuardOpenEvent");
        // Type 0 calls onResume directly to rerun bindStrikeCount and requestData without a real
        // lifecycle change.
        if (dl.getType() == 0)
            onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpdatePersonalEve(UpdatePersonalEve dl) {
        AppLog.logDebug("pageHome 刷新页面数据 UpdatePersonalEve");
        // Only update type 0 refreshes; a forced event clears navigating first so requestData
        // actually reloads the profile.
        if (dl.getUpdateType() == 0) {
            if (dl.getForce()) {
                helper.navigating = false;
            }
            requestData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeEventChange(LikeEvent likeEvent) {
        if (personaRespond != null) {
            // Stores the new like state in the cached response before rebinding the like button
            // from it.
            personaRespond.setZ(likeEvent.getLike());
            helper.bindLikeButton(this, userId, personaRespond);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLaunchPersonHomeEvent(LaunchPersonHomeEvent personHomeBean) {
        resetRes();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void personaEvent(PageEvent personaEvent) {
    }

    @Override
    public void onReceiver(EventMsg eventMsg) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoCallClick(UserInfoCallClick event) {
        // Starts the call from the top activity instead of this page.
        this.helper.startVideoCall(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), userId);
    }

    public void backOut() {
        AppLog.logDebug("销毁页面");

        AppConfig.personaHomeM = 0;
        PageHolder.getInstance().clear();
        PersonaHomePageData.getInstance().onDestroy();
        EventTask.getInstance().unregister(this);
        // Opened from a notification, the home screen is launched before this page resets and
        // finishes; otherwise it only resets.
        if (CommonUtils.isFromNotify(getIntent())) {
            AppUtil.startHomeFromNotify(this, false);
            resetRes();
        } else {
            resetRes();
        }
    }

    private void resetRes() {
        // Clears the next-user cache to "", 0 and 0 so the next profile opened can request a fresh
        // list.
        CacheData.INSTANCE.setUseranim_msg("");
        CacheData.INSTANCE.setUseranim_num(0);
        CacheData.INSTANCE.setUseranim_page(0);
        userId = 0L;
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLog.logDebug("pageHome onPause");
        // Only with a voice clip: if the global playing flag is set, the icons switch back to
        // paused and the countdown stops, and helper playback is stopped.
        if (voiceTime > 0) {
            if (AppConfig.voicePlaying) {
                ImageView startPlay = findViewById(R.id.personaVoicePause);
                ImageView stopPlay = findViewById(R.id.personaVoicePlay);
                startPlay.setVisibility(View.VISIBLE);
                stopPlay.setVisibility(View.GONE);
                PickerHelper.getInstance().stopCountdown(findViewById(R.id.personaVoiceLength), voiceTime, stopPlay);
            }
            if (helper.isVoicePlaying()) {
                helper.stopVoice();
            }
        }
        // The sound pool is released on every pause, not only on destroy.
        SoundPoolUtils.getInstance(PersonaHomeActivity.this, false, true).release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.logDebug("pageHome onResume");
        // Re-registers this page as current each time it returns to the foreground.
        ActivityStack.setCurrentActivity(this);
        helper.bindStrikeCount(this);

        // The flag is cleared before showing the dialog so it appears once per OpenGiftEvent.
        if (showDialog) {
            showDialog = false;

            AppLog.logDebug("禁止弹窗 personHome");
            NoDisturbDialog dialog = new NoDisturbDialog(this, R.layout.tccl_dialg_refuse_view);
            dialog.setOnClick(R.id.btn_surec, v -> dialog.dismiss());
            dialog.show();
        }

        //如果打开视频，默认不刷新数据
        if (PersonaHomePageData.getInstance().isClickVideo()) {
            // Consumes the video flag, so only the first resume after opening a video skips the
            // refresh.
            PersonaHomePageData.getInstance().setClickVideo(false);
        } else {
            requestData();
        }
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        SoundPoolUtils.getInstance(PersonaHomeActivity.this, false, true).release();
        // Clears navigating and releases gift, SVGA, ticker and PageHolder state held by shared
        // singletons for this page.
        this.helper.navigating = false;
        this.helper.releaseGift();
        SvgaUtils.clearCurrent();
        PersonaHomePageData.getInstance().onDestroy();
        PickerHelper.getInstance().clearTickListener();
        PageHolder.getInstance().clear();
    }

}
