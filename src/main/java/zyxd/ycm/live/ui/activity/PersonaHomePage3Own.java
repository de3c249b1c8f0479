/*
 * Shows a user's profile page from helper-built views, passing mode 1 to most helper binders.
 * onCreate sets the helper's layout, registers the helper with PageHolder, wires the back button,
 * resolves the viewer's id and the target userId, and installs the scroll listener. Every onResume
 * re-checks the introduce state, shows a one-shot dialog if an OpenGiftEvent arrived, and calls
 * requestData. The persona response comes back through onSuccess, is kept in personaRespond, and
 * drives initUserInfoValue, which hands each page section to PersonaCentreHelper. EventBus
 * handlers on the main thread update the like state, queue a delayed refresh, or arm the dialog.
 */
package zyxd.ycm.live.ui.activity;

import app.chat.PickerHelper;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import app.util.ActivityStack;
import app.util.AppConfig;
import app.util.AppConfig3;
import app.util.AppLog;
import app.util.SvgaUtils;

import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.bean.HttpResult;
import com.jaltavel.baselibrary.bean.IntroduceState;
import com.jaltavel.baselibrary.bean.PersonaRespond;
import com.jaltavel.baselibrary.bean.UserCoReportReq;
import com.jaltavel.baselibrary.bean.UserCoReportRes;
import com.jaltavel.baselibrary.event.LikeEvent;
import com.jaltavel.baselibrary.event.UpdatePersonalEve;

import app.login.PageHolder;
import app.login.PersonaCentreHelper;

import app.request.ApiRequests;
import app.request.PersonaInfoLoader;
import app.request.ResultCallbackAdapter;

import app.dynamic.event.OpenGiftEvent;

import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.callback.RequestCallback2;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.family.giftwall.FamilyGiftWallViewModel;
import zyxd.ycm.live.ui.view.IntroduceView;
import zyxd.ycm.live.ui.view.NoDisturbDialog;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DataUtil;
import zyxd.ycm.live.utils.DialogHelper;

/**
 * 个人主页
 */
public class PersonaHomePage3Own extends BasePage implements RequestCallback2 {
    /**
     * Tag prefix passed to the tagged debug log in showEditTip.
     */
    private static String TAG = "pageHome----";
    private long userId;
    private long myId;
    /**
     * Only ever cleared here: resetRes empties and nulls it, and onDestroy null-checks it because
     * resetRes may already have run.
     */
    private LinkedHashMap<String, String> detailList = new LinkedHashMap<>();
    /**
     * Armed by an OpenGiftEvent and consumed once by the next onResume, so the dialog appears a
     * single time per event.
     */
    private boolean showDialog;
    private LinearLayout personEditTip;
    /**
     * Copied from the last response; onPause uses a value above 0 to decide whether any voice UI
     * needs stopping.
     */
    private int voiceTime;
    /**
     * Last persona response; LikeEvent mutates it in place and rebinds the like button from it.
     */
    private PersonaRespond personaRespond;
    private FamilyGiftWallViewModel modelProvider;
    /**
     * Does all view binding for this page; its navigating flag makes requestData skip refreshes.
     */
    private final PersonaCentreHelper helper = new PersonaCentreHelper();
    private final PersonaInfoLoader personHome = new PersonaInfoLoader();

    /**
     * 头部返回重置
     */
    private void back() {
        // The back arrow and the system back key both end in resetRes, which finishes the
        // activity.
        findViewById(R.id.personaBack).setOnClickListener(v -> {
            resetRes();
        });
    }

    /**
     * Fallback source for the viewer's id; 0 when the key is absent, which initBaseData treats as
     * "no id".
     */
    private long getSavedUserId() {
        SharedPreferences sharedPreferences = this.getSharedPreferences("kotlin_demo_file", 0);
        return sharedPreferences.getLong("user_id", 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Opengift_(OpenGiftEvent event) {
        showDialog = true;
        AppLog.logDebug("pageHome Opengift_");
    }


    /**
     * Viewer id comes from CacheData, then SharedPreferences; if both give 0 a toast is shown and
     * the method returns early, leaving userId at 0 and the gift panel and up/down buttons
     * unbound.
     */
    private void initBaseData() {
        myId = CacheData.INSTANCE.getMUserId();
        if (myId == 0) {
            myId = getSavedUserId();
            if (myId == 0) {
                AppUtil.showToast("应用异常，请退出重新登录！");
                return;
            }
            DataUtil.cacheUserId(this, myId);
        }

        if (getIntent() != null) {
            // Defaults to 0 when the launching intent carries no "userId" extra.
            userId = getIntent().getLongExtra("userId", 0);
            helper.setTargetUserId(userId);
            helper.bindGiftPanel(this);
        }

        findViewById(R.id.personChatView).setVisibility(View.GONE);
        helper.bindUpDownButtons(this, userId, 1);
    }

    private void initUserInfoValue(PersonaRespond personaRes) {
        // A banned profile (ban == 1) only shows the forbid dialog and returns before any section
        // is bound.
        if (personaRes.getBan() == 1) {
            new DialogHelper().showForbidView(this, "对方违反平台相关规定，已被封号。谨防受骗！");
            return;
        }

        // The gift wall request starts first; getL() is passed along as the family value to
        // bindGiftWall.
        loadFamilyGiftWall(personaRes.getL());
        AppConfig.personaFlag = personaRes.getY();
        helper.bindMoreEdit(this, personaRes, userId, 1);
        helper.bindVideoPhoto(this, personaRes, userId, 1);
        helper.bindDynamic(this, personaRes, userId, 1);
        helper.bindAlbum(this, personaRes, userId, 1);
        helper.bindCoverMedia(this, personaRes, userId, 1);

        helper.bindLoveSection(this, personaRes, userId, 1);
        helper.bindVoice(this, personaRes, userId, 1);
        // Kept so onPause can stop playback and the countdown for this voice clip.
        voiceTime = personaRes.getVoiceTime();

        helper.bindIntroduceHeader(this, personaRes, userId, 1);
        helper.bindFamily(this, personaRes);

        helper.bindIntroduce(this, personaRes, userId, 1);
        helper.bindLike(this, personaRes, userId, 1);

        helper.bindMedalAndBasic(this, personaRes, userId, 1);

        showEditTip(personaRes);

        AppLog.logDebugTagged("混流开关：", personaRes.getMixedFlow() + "");
        // Writes the response's mixed-flow value into the global AppConfig3 setting.
        AppConfig3.INSTANCE.setMixVideo(personaRes.getMixedFlow());

        helper.bindCertifies(this, personaRes, userId);

        helper.bindOfficialTip(this, personaRes, userId, 1);
    }

    private void introduceCheck() {
        // Results other than IntroduceState are ignored, so the introduce view keeps its previous
        // state.
        addDisposable(ApiRequests.checkIntroduce(new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object result, String method, int custom, int subCode) {
                super.onSuccess(result, method, custom, subCode);
                if (result instanceof IntroduceState) {
                    updateIntroduceCheckCode((IntroduceState) result);
                }
            }
        }));
    }

    private void personalSvListener() {
        // scrollY is clamped to 255 before computing the header alpha, e.g. 400 becomes 255 and
        // 120 stays 120; negative values skip the update.
        findViewById(R.id.personalSv).setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollY > 255) {
                scrollY = 255;
            }
            if (scrollY >= 0) {
                helper.updateScrollAlpha(this, scrollY);
            }
        });
    }

    private void requestData() {
        // While the helper reports navigating, refreshes from onResume or UpdatePersonalEve are
        // skipped; onDestroy clears the flag.
        if (helper.navigating) {
            AppLog.logDebug("个人主页--不刷新--自己");
            return;
        }

        // Persona info returns through this activity's onSuccess/onFail; the report request below
        // runs alongside it and only feeds bindLoveCharacter.
        personHome.loadPersonaInfo(myId, userId, this);
        addDisposable(ApiRequests.getUserReport(new UserCoReportReq(CacheData.INSTANCE.getMUserId(), userId), new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object result, String method, int custom, int subCode) {
                super.onSuccess(result, method, custom, subCode);
                if (result instanceof UserCoReportRes) {
                    UserCoReportRes userCoReportRes = (UserCoReportRes) result;
                    helper.bindLoveCharacter(PersonaHomePage3Own.this, userCoReportRes);
                }
            }
        }));
    }

    private void showEditTip(PersonaRespond personaRes) {
        personEditTip = findViewById(R.id.personEditTip);
        AppLog.logDebugTagged(TAG, "资料奖励未完成：" + AppConfig.profileRewardIncomplete);
        // Visibility depends only on the global profileRewardIncomplete flag, not on the response
        // passed in.
        if (AppConfig.profileRewardIncomplete) {
            personEditTip.setVisibility(View.VISIBLE);
        } else {
            personEditTip.setVisibility(View.GONE);
        }
    }


    private void updateIntroduceCheckCode(IntroduceState introduceState) {
        IntroduceView introduceView = (IntroduceView) findViewById(R.id.mIntroduceView);
        if (introduceView != null) {
            // The last argument is true when the shown profile is the viewer's own.
            introduceView.bindState(introduceState, false, userId == CacheData.INSTANCE.getMUserId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpdatePersonalEve(UpdatePersonalEve eve) {
        AppLog.logDebug("pageHome 刷新页面数据 UpdatePersonalEve--own");
        // Only updateType 1 triggers a refresh, delayed 1000 ms on the main handler so the server
        // has stored the edited monologue first.
        if (eve.getUpdateType() == 1) {
            ActivityStack.mainHandler.postDelayed(() -> {
                AppLog.logDebug("刷新页面数据--编辑宣言入库需要时间，延迟1秒刷新");
                requestData();
            }, 1000);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        resetRes();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initBaseData and back(), which look up views by id.
        setContentView(helper.getLayoutRes());
        ActivityStack.setCurrentActivity(this);

        modelProvider = new ViewModelProvider(this).get(FamilyGiftWallViewModel.class);

        // PageHolder keeps this helper until onDestroy clears it.
        PageHolder.getInstance().setPage(helper);

        findViewById(R.id.personaBanner).setBackgroundResource(R.drawable.tccl_bg_personal_default);

        back();
        initBaseData();
        personalSvListener();
    }

    /**
     * 重置
     */
    private void resetRes() {
        if (detailList != null) {
            detailList.clear();
            detailList = null;
        }
        userId = 0;
        finish();
    }

    /**
     * 加载家族礼物墙
     */
    private void loadFamilyGiftWall(String family) {
        if (modelProvider != null) {
            // Each call adds a new observer bound to this activity's lifecycle; only successful
            // results are bound, with the data cast to a raw List.
            modelProvider.requestGiftWall(userId).observe(this, wallHttp -> {
                HttpResult result = (HttpResult) wallHttp;
                if (result.isSuccess()) {
                    List giftWall = (List) result.getData();

                    helper.bindGiftWall(PersonaHomePage3Own.this, userId, family, giftWall);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the flag on the helper, undoing the skip that requestData checks for.
        helper.navigating = false;

        PageHolder.getInstance().clear();

        if (detailList != null) {
            detailList.clear();
        }

        helper.releaseGift();

        SvgaUtils.clearCurrent();

        personEditTip = null;
    }

    @Override
    public void onFail(String method, int code, int custom) {
        // Any failure from the persona loader just shows a toast with the method and code.
        AppUtil.showToast("网络异常：" + method + " " + code);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeEventChange(LikeEvent likeEvent) {
        // LikeEvents before the first response are ignored; afterwards the cached like value is
        // overwritten and the button rebound.
        if (personaRespond != null) {
            personaRespond.setZ(likeEvent.getLike());
            helper.bindLikeButton(this, userId, this.personaRespond);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        AppLog.logDebug("pageHome onPause");

        if (voiceTime > 0) {
            // When the global voice flag says playback is running, the pause icon is shown, the
            // play icon hidden, and the length countdown stopped for voiceTime.
            if (AppConfig.voicePlaying) {
                ImageView voicePause = findViewById(R.id.personaVoicePause);
                ImageView voice = findViewById(R.id.personaVoicePlay);
                voicePause.setVisibility(View.VISIBLE);
                voice.setVisibility(View.GONE);

                PickerHelper.getInstance().stopCountdown((TextView) findViewById(R.id.personaVoiceLength), voiceTime, voice);
            }

            if (helper.isVoicePlaying()) {
                helper.stopVoice();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        AppLog.logDebug("pageHome onResume");

        ActivityStack.setCurrentActivity(this);

        introduceCheck();

        // Reset before showing, so the dialog is not shown again on the next resume.
        if (showDialog) {
            showDialog = false;
            AppLog.logDebug("禁止弹窗 personHome");
            NoDisturbDialog dialog = new NoDisturbDialog(this, R.layout.tccl_dialg_refuse_view);
            dialog.setOnClick(R.id.btn_surec, v -> dialog.dismiss());
            dialog.show();
        }

        // Runs on every resume, so returning to the page reloads the profile unless the helper is
        // navigating.
        requestData();
    }

    @Override
    public void onSuccess(Object data, String method, int code, int custom) {
        // Cast without a type check; the callback is expected to deliver a PersonaRespond.
        personaRespond = (PersonaRespond) data;
        initUserInfoValue(personaRespond);
    }
}
