/*
 * Profile completion page where the user enters a nickname and age before registration continues.
 * initView wires the views once: a default age derived from sex or the configured default
 * birthday, greeting text by sex, random-name buttons that fetch a server nickname, an age picker
 * dialog, and an invite-code field for certain channels. onResume prefills the nickname and cached
 * age only on its first run. The next button validates name and age, writes them to CacheData and
 * DataUtil, and passes them to InviteCodeHelper. Back presses may first show a keep-stay dialog
 * chosen by sex.
 */
package zyxd.ycm.live.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppConfig;
import app.login.InviteCodeHelper;
import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;
import app.tracking.TrackEvent;
import app.tracking.TrackManager;
import app.util.ActivityStack;
import app.util.AppInfo;
import app.util.AppLog;
import app.util.CommonUtils;

import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.bean.KeepPopupData;
import com.jaltavel.baselibrary.bean.NickNameResp;
import com.jaltavel.baselibrary.trakerpoint.TrackerPoint;

import zyxd.ycm.live.base.BaseActivity;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.view.DialogAgeView;
import zyxd.ycm.live.ui.view.StayDialog;
import zyxd.ycm.live.utils.AppInit;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DataUtil;

public class ActivityNickName extends BaseActivity {

    @Override
    protected int attachLayoutRes() {
        return R.layout.tccl_activity_nick_name_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.registerActivity(this, "NickNameActivity");
    }

    /**
     * Guards onResume so the prefill runs once per instance; later resumes keep whatever the user
     * typed.
     */
    private boolean mFieldsFilled;

    @Override
    protected void onResume() {
        super.onResume();
        if (mFieldsFilled) {
            return;
        }
        mFieldsFilled = true;
        // A locally cached nickname wins; only without one is a random name requested from the
        // server.
        String nickName = DataUtil.getNickName(this);
        if (!TextUtils.isEmpty(nickName)) {
            ((EditText) findViewById(R.id.nickNameTtTv)).setText(nickName);
        } else {
            requestNickName();
        }

        // A cached age, when present, replaces the age text set by initAge.
        String cacheAge = CacheData.INSTANCE.getMAge();
        if (!TextUtils.isEmpty(cacheAge)) {
            ((TextView) findViewById(R.id.nickNameBirthTtTv)).setText(cacheAge);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        initTt();
    }

    private void initAge() {
        // Starting age is 27 when mSex is 0 and 33 otherwise; it is replaced only by a usable
        // default birthday.
        long age = CacheData.INSTANCE.getMSex() == 0 ? 27L : 33L;
        String defaultAge = AppInit.getInstance().birthdayDefault();
        if (!TextUtils.isEmpty(defaultAge)) {
            String[] list = defaultAge.split("/");
            // The default is expected as three slash-separated parts with the year first; any
            // other shape keeps the sex-based age.
            if (list.length == 3) {
                String year = list[0];
                long yearNow = CommonUtils.parseLongSafe(AppInfo.formatDate(System.currentTimeMillis(), "yyyy"));
                long oldYear = CommonUtils.parseLongSafe(year);
                // A parse result of 0 for either year, or a birth year not before the current one,
                // keeps the fallback. For example, a birth year 30 below the current year gives
                // age 30.
                if (yearNow != 0 && oldYear != 0) {
                    if (yearNow > oldYear) {
                        age = yearNow - oldYear;
                    }
                }
                AppLog.logFlow("获取默认的生日信息,年龄：" + age);
            }
        }
        TextView tv = findViewById(R.id.nickNameBirthTtTv);
        tv.setText(String.valueOf(age));
        tv.setTextColor(Color.parseColor("#333333"));
    }

    /**
     * Decides whether back shows a keep-stay dialog. The message is picked by sex and parsed by
     * StayDialog; an empty message, or one that parses to null, means no dialog.
     */
    private Boolean isShowSecondStay() {
        String msg;
        if (CacheData.INSTANCE.getMSex() == 0) {
            msg = CacheData.INSTANCE.getSecondStayInfo();
        } else {
            msg = CacheData.INSTANCE.getSecondStayInfoMan();
        }
        if (TextUtils.isEmpty(msg)) {
            AppLog.logFlow("完善资料不弹框--msg= 空");
            return false;
        } else {
            StayDialog dialog = new StayDialog();
            KeepPopupData keep = dialog.parseKeepPopupData(msg);

            if (keep != null) {
                AppLog.logFlow("完善资料是否弹框= " + keep.getShowPopup());
                return keep.getShowPopup();
            } else {
                AppLog.logFlow("完善资料不弹框");
                return false;
            }
        }
    }

    private void initHelloTt() {
        TextView info = findViewById(R.id.nickHellTt);
        String txt;
        if (CacheData.INSTANCE.getMSex() == 0) {
            txt = "女士您好！请完善信息";
        } else {
            txt = "先生您好！请完善信息";
        }
        info.setText(txt);
    }

    /**
     * Invite field two is hidden when isBaiduChannelExcluded is false. Otherwise it is shown only
     * when checkYiduiChannels holds, and keeps its layout visibility if not.
     */
    private void initInviteTwo() {
        if (!AppConfig.isBaiduChannelExcluded()) {
            findViewById(R.id.promoteTwoParent).setVisibility(View.INVISIBLE);
        } else {
            if (AppConfig.checkYiduiChannels()) {
                findViewById(R.id.promoteTwoParent).setVisibility(View.VISIBLE);
            }
        }
    }

    private void initTt() {
        initAge();
        initHelloTt();
        initTtBackView();
        InviteCodeHelper.getInstance().initInviteCodeView(ActivityNickName.this);

        findViewById(R.id.nickNameContainerTwo).setVisibility(View.VISIBLE);
        ImageView nickNameRefresh = findViewById(R.id.nickNameRefresh);
        RelativeLayout nickNameTtBirthClick = findViewById(R.id.nickNameTtBirthClick);
        TextView nickNameBirthTv = findViewById(R.id.nickNameBirthTtTv);
        TextView nickNameNextTt = findViewById(R.id.nickNameNextTt);
        TextView nickGenName = findViewById(R.id.nickGenName);
        EditText nickNameTtTv = findViewById(R.id.nickNameTtTv);
        // The refresh icon and the generate-name text both pass isPressAllowed(1000) and then
        // share the same updateNickName request path.
        nickNameRefresh.setOnClickListener(view -> {
            if (CommonUtils.isPressAllowed(1000)) {
                updateNickName();
            }
        });
        // age
        nickNameTtBirthClick.setOnClickListener(view -> {
            // The cursor and keyboard are hidden before the picker opens; tapping the name field
            // turns the cursor back on.
            nickNameTtTv.setCursorVisible(false);
            AppUtil.trackEvent(ActivityNickName.this, "clickAgeBT");
            CommonUtils.hideKeyboard(ActivityNickName.this, nickNameTtBirthClick);
            selectBirthDay(nickNameBirthTv);
            TrackManager.getSharedInstance().trackEvent(TrackEvent.clickAgeBT.getEventName());

        });
        nickNameNextTt.setOnClickListener(view -> {
            TrackerPoint.Companion.getInstance().track("FILL_NICKNAME_AND_AGE", "填写昵称和生日点位", false);
            AppUtil.trackEvent(ActivityNickName.this, "click_NextStepBT_InNicknamePage");
            // For these channels, a non-empty code typed in the second invite field is written to
            // CacheData before submitting; an empty field leaves any earlier value.
            if (AppConfig.checkYiduiChannels()) {
                String inviteCode = AppUtil.getEditText(findViewById(R.id.promoteInputTwo));
                if (!TextUtils.isEmpty(inviteCode)) {
                    CacheData.INSTANCE.setMInviteUserId(inviteCode);
                }
            }
            // false marks a submission from the next button; the man keep-stay dialog submits with
            // true.
            uploadInfo(false);
            TrackManager.getSharedInstance().trackEvent(TrackEvent.click_NextstepBT_InNicknamePage.getEventName());

        });
        nickGenName.setOnClickListener(view -> {
            if (CommonUtils.isPressAllowed(1000)) {
                updateNickName();
                TrackManager.getSharedInstance().trackEvent(TrackEvent.clickRandomUsername.getEventName());

            }
        });
        nickNameTtTv.setOnClickListener(view -> {
            nickNameTtTv.setCursorVisible(true);
            AppUtil.trackEvent(ActivityNickName.this, "clickUsernameInputBox");

            AppLog.logDebug("点击昵称输入按钮");
        });
        // The event fires on every focus change, both gaining and losing focus.
        nickNameTtTv.setOnFocusChangeListener((view, hasFocus) -> TrackManager.getSharedInstance().trackEvent(TrackEvent.click_NicknamelB_InNicknamePage.getEventName()));

        initInviteTwo();

    }

    private void initTtBackView() {
        AppUtil.initBackView(this, "个人信息", 0, false, "", view -> back());
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void requestNickName() {
        ApiRequests.requestRandomNicknameDefault(new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object data, String message, int getCode, int callbackId) {
                super.onSuccess(data, message, getCode, callbackId);
                // Results that are not a NickNameResp are ignored. The name is cached before the
                // emptiness check, so an empty server name is cached but not shown.
                if (data instanceof NickNameResp) {
                    NickNameResp resp = (NickNameResp) data;
                    String userName = resp.getNickname();
                    DataUtil.cacheNickName(ActivityNickName.this, userName);
                    if (!TextUtils.isEmpty(userName)) {
                        EditText mTvName = findViewById(R.id.nickNameTtTv);
                        mTvName.setText(userName);
                    }
                }
            }
        });
    }

    private void selectBirthDay(TextView nickNameBirthTv) {
        DialogAgeView dialog = new DialogAgeView(ActivityNickName.this);
        // The dialog stays open when the callback brings an empty age; the choose-age event is
        // tracked on every callback either way.
        dialog.setCallback((viewType, age, data) -> {
            if (!TextUtils.isEmpty(age)) {
                nickNameBirthTv.setText(age);
                nickNameBirthTv.setTextColor(Color.parseColor("#333333"));
                AppUtil.trackEvent(ActivityNickName.this, "clickChooseAgeBT");
                dialog.dismiss();
            }
            TrackManager.getSharedInstance().trackEvent(TrackEvent.clickChooseAgeBT.getEventName());

        });
        dialog.show();
    }

    private void updateNickName() {
        AppUtil.trackEvent(ActivityNickName.this, "clickRandomUsername");
        requestNickName();
    }

    private void uploadInfo(String name, String age, boolean from) {
        InviteCodeHelper.getInstance().submitPerfectInfo(ActivityNickName.this, name, age, from);
    }

    /**
     * Checks run in this order: name empty, name shorter than 2 characters, age empty. Each
     * failure shows a toast and stops, so "A" is rejected and "AB" passes. Only valid input is
     * cached and submitted.
     */
    private void uploadInfo(boolean from) {
        String name = CommonUtils.getEditTextString(findViewById(R.id.nickNameTtTv));
        if (TextUtils.isEmpty(name)) {
            AppUtil.showToast("请输入你的昵称");
            return;
        }
        if (name.length() < 2) {
            AppUtil.showToast("昵称请输入2-10个汉字");
            return;
        }
        String age = CommonUtils.getTextViewString(findViewById(R.id.nickNameBirthTtTv));
        if (TextUtils.isEmpty(age)) {
            AppUtil.showToast("请输入你的年龄");
            return;
        }
        CacheData.INSTANCE.setMAge(age);
        CacheData.INSTANCE.setMNick(name);
        DataUtil.cacheNickName(this, name);
        uploadInfo(name, age, from);
    }

    @Override
    public void start() {

    }

    private void back() {
        TrackManager.getSharedInstance().trackEvent(TrackEvent.click_ReturnBT_InNicknamePage.getEventName());

        // With a dialog, leaving happens only through its callback. For mSex 0 any choice leaves;
        // otherwise choice 0 submits the form and any other choice leaves. isShowSecondStay is
        // evaluated again for each log line.
        if (isShowSecondStay()) {
            if (CacheData.INSTANCE.getMSex() == 0) {
                StayDialog dialog = new StayDialog();
                dialog.showRegisterStayDialog(ActivityNickName.this, idx -> backLastPage());
            } else {
                StayDialog dialog = new StayDialog();
                dialog.showManStayGiftDialog(ActivityNickName.this, idx -> {
                    if (idx == 0) {
                        //继续注册
                        uploadInfo(true);
                    } else {
                        backLastPage();
                    }
                });
            }

            AppLog.logFlow("完善资料弹二次弹框= " + isShowSecondStay());
        } else {
            AppLog.logFlow("完善资料不弹二次弹框直接返回= " + isShowSecondStay());
            backLastPage();
        }
    }

    private void backLastPage() {
        // super.onBackPressed runs the default back handling, which back() bypasses when a dialog
        // is shown, and finish closes the page explicitly.
        super.onBackPressed();
        AppUtil.trackEvent(this, "click_ReturnBT_InNicknamePage");
        finish();
    }
}
