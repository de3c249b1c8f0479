/*
 * Gender selection page: the value from ChannelConfig2.getNetworkType picks one of three layouts.
 * Value 2 offers male and female choices with a next button, value 1 offers only a next button
 * that stores male, and value 0 only one that stores female. Each choice writes the sex code (1
 * male, 0 female) to both CacheData and genderFlag. Next then sends it to the server through
 * uploadInfo, which opens ActivityNickName on success. The system back key and the title bar back
 * action both go through back(), which may show a stay dialog before leaving.
 */
package zyxd.ycm.live.ui.activity;

import app.chat.ChannelConfig2;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AppConfig;
import app.util.AppLog;
import app.util.AppConfig2;
import app.util.ActivityStack;
import app.util.CommonUtils;
import app.util.PrefCache;

import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.bean.NickNameResp;
import com.jaltavel.baselibrary.bean.Perfect;
import com.jaltavel.baselibrary.bean.PerfectRespond;
import com.jaltavel.baselibrary.trakerpoint.TrackerPoint;
import com.jaltavel.baselibrary.utils.http.CallbackObjectStrIntInt;

import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;
import app.request.PerfectInfoApi;

import callback.BackCallback;
import callback.TitleBackEvent;

import app.tracking.TrackEvent;
import app.tracking.TrackManager;

import zyxd.ycm.live.base.BaseActivity;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.view.BaseView;
import zyxd.ycm.live.ui.view.DialogTypeTwo;
import zyxd.ycm.live.ui.view.StayDialog;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DataUtil;

/**
 * @function：性别选择页面
 */
public class GenderActivity extends BaseActivity implements View.OnClickListener {

    private TextView nextClick;
    private LinearLayout boyClick, girlClick;
    private ImageView boyIv, girlIv;
    private TextView boyTv, girlTv;
    /**
     * -1 means nothing chosen yet, 1 male, 0 female; onResume reloads it from CacheData.getMSex,
     * so a sex cached earlier counts as already chosen.
     */
    private int genderFlag = -1;

    @Override
    protected int attachLayoutRes() {
        return R.layout.tccl_activity_gender_page_layout;
    }

    @Override
    public void initView() {
        //初始化标题
        initBackView();
        //初始化相关ui显示
        int type = ChannelConfig2.getNetworkType(this);

        // Only the view group for the returned type is shown and wired; any other value leaves all
        // three groups hidden with no listeners set.
        switch (type) {
            case 0:
                initBaseViewThree();
                findViewById(R.id.gender_page_type_three).setVisibility(View.VISIBLE);
                break;
            case 1:
                initBaseViewTwo();
                findViewById(R.id.gender_page_type_two).setVisibility(View.VISIBLE);
                break;
            case 2:
                initBaseView();
                findViewById(R.id.gender_page_type_one).setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Tracks the return click first; when CacheData's second-stay flag is set, the page is left
     * only through the sex tip dialog's callback, otherwise it leaves at once.
     */
    private void back() {
        TrackManager.getSharedInstance().trackEvent(TrackEvent.click_ReturnBT_InGenderPage.getEventName());
        if (CacheData.INSTANCE.isSecondStaySex()) {
            AppLog.logFlow("本人性别弹二次弹框= " + CacheData.INSTANCE.isSecondStaySex());
            new StayDialog().showSexTipDialog(GenderActivity.this, type -> backLastPage());
        } else {
            AppLog.logFlow("本人性别不弹二次弹框直接返回= " + CacheData.INSTANCE.isSecondStaySex());
            backLastPage();
        }
    }

    private void backLastPage() {
        super.onBackPressed();
        //埋点
        AppUtil.trackEvent(this, "click_ReturnBT_InGenderPage");
        // Records in AppConfig and PrefCache that the user backed out of this page.
        AppConfig.backFromRegister = true;
        //添加返回按钮记录状态
        PrefCache.getInstance().putBoolean("outLoginPage", true);
        // After a WeChat login the login activity is started again with arguments null, true and
        // 3; otherwise the activity just finishes.
        if (AppConfig2.INSTANCE.isLoginByWeChat()) {
            AppUtil.startLoginActivity(GenderActivity.this, null, true, 3);
        } else {
            finish();
        }
    }

    @Override
    //点击返回按钮
    public void onBackPressed() {
        back();
    }

    //点击确认选择
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.gender_man_click) {
            //点击男性
            AppUtil.trackEvent(this, "click_MaleBT_InGenderPage");
            updateBoyState();
            // Each sex tap requests a fresh random nickname; it is cached only when the result is
            // a NickNameResp, and any other result type is ignored.
            updateRandomName();
            TrackManager.getSharedInstance().trackEvent(TrackEvent.click_MaleBT_InGenderPage.getEventName());
        } else if (id == R.id.gender_next) {
            //点击下一步
            AppUtil.trackEvent(this, "click_NextStepBT_InGenderPage");
            TrackerPoint.Companion.getInstance().track("FILL_GENDER", "性别选择点位",false);
            // Example: tapping next before choosing shows a toast and makes the button unclickable
            // for 2000 ms, so further taps in that window do nothing; the main handler restores
            // it.
            if (genderFlag == -1) {
                //不能重复点击
                nextClick.setClickable(false);
                AppUtil.showToast("请选择你的性别");
                ActivityStack.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nextClick.setClickable(true);
                    }
                }, 2000);
                return;
            }
            //上传性别到服务器
            uploadInfo();
            TrackManager.getSharedInstance().trackEvent(TrackEvent.click_NextStepBT_InGenderPage.getEventName());
        } else if (id == R.id.gender_women_click) {
            //点击女性
            AppUtil.trackEvent(this, "click_FemaleBT_InGenderPage");
            updateGirlState();
            updateRandomName();
            TrackManager.getSharedInstance().trackEvent(TrackEvent.click_FemaleBT_InGenderPage.getEventName());
        }
    }

    //初始化相关ui、逻辑
    private void initBaseView() {
        nextClick = findViewById(R.id.gender_next);
        boyClick = findViewById(R.id.gender_man_click);
        girlClick = findViewById(R.id.gender_women_click);
        nextClick.setOnClickListener(this);
        boyClick.setOnClickListener(this);
        girlClick.setOnClickListener(this);

        boyIv = findViewById(R.id.gender_man_icon);
        girlIv = findViewById(R.id.gender_women_icon);
        boyTv = findViewById(R.id.gender_man_tv);
        girlTv = findViewById(R.id.gender_women_tv);
    }

    private void initBaseViewTwo() {
        TextView nextButton = findViewById(R.id.gender_type_two_next);
        // This layout has no choice to make: next always stores sex 1 before uploading.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackerPoint.Companion.getInstance().track("FILL_GENDER", "性别选择点位",false);
                CacheData.INSTANCE.setMSex(1);
                genderFlag = 1;
                CacheData.INSTANCE.setMSex(1);//记录用户选择性别标记
                //上传用户信息
                uploadInfo();
            }
        });
        TextView customerServiceTv = findViewById(R.id.gender_type_two_customer);
        // Opens DialogTypeTwo, whose callback dismisses it whatever type it reports.
        customerServiceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //联系客服
                AppUtil.trackEvent(GenderActivity.this, "click_NoMaleBT");
                DialogTypeTwo dialog = new DialogTypeTwo(GenderActivity.this);
                dialog.showDialog();
                dialog.setCallback(new BaseView.Callback() {
                    @Override
                    public void onCallback(int type) {
                        dialog.dismissDialog();
                    }
                });
            }
        });
    }

    private void initBaseViewThree() {
        TextView nextButton = findViewById(R.id.gender_type_three_next);
        // This layout always stores sex 0 before uploading.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackerPoint.Companion.getInstance().track("FILL_GENDER", "性别选择点位",false);
                CacheData.INSTANCE.setMSex(0);
                genderFlag = 0;
                CacheData.INSTANCE.setMSex(0);//记录用户选择性别标记
                //上传用户信息
                uploadInfo();
            }
        });
        TextView customerServiceTv = findViewById(R.id.gender_type_three_customer);
        // Same customer service dialog as the type 1 layout, tracked under a different event name.
        customerServiceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //联系客服
                AppUtil.trackEvent(GenderActivity.this, "click_NoFemaleBT");
                DialogTypeTwo dialog = new DialogTypeTwo(GenderActivity.this);
                dialog.showDialog();
                dialog.setCallback(new BaseView.Callback() {
                    @Override
                    public void onCallback(int type) {
                        dialog.dismissDialog();
                    }
                });
            }
        });
    }

    //用户点击男按钮，更新UI选择
    private void updateBoyState() {
        // Both values are needed: uploadInfo reads the sex from CacheData, while the next-button
        // check reads genderFlag.
        CacheData.INSTANCE.setMSex(1);
        genderFlag = 1;
        CacheData.INSTANCE.setMSex(1);//记录用户选择性别标记

        // Highlights the chosen icon and label colour and resets the other to #333333; these views
        // exist only after initBaseView, which runs for layout type 2, the only type for which
        // onResume calls this.
        boyIv.setBackgroundResource(R.mipmap.tccl_lib_man_check_icon);
        boyTv.setTextColor(Color.parseColor("#874AFF"));
        girlIv.setBackgroundResource(R.mipmap.tccl_lib_women_uncheck_icon);
        girlTv.setTextColor(Color.parseColor("#333333"));
    }

    //用户点击女按钮，更新UI选择
    private void updateGirlState() {
        CacheData.INSTANCE.setMSex(0);
        genderFlag = 0;
        CacheData.INSTANCE.setMSex(0);//记录用户选择性别标记
        boyIv.setBackgroundResource(R.mipmap.tccl_lib_man_uncheck_icon);
        boyTv.setTextColor(Color.parseColor("#333333"));
        girlIv.setBackgroundResource(R.mipmap.tccl_lib_women_check_icon);
        girlTv.setTextColor(Color.parseColor("#FF4AD2"));
    }

    //获取随机昵称并缓存
    private void updateRandomName() {
        // The result arrives through the callback, so the cached nickname may be updated after the
        // user has already moved on.
        ApiRequests.requestRandomNicknameDefault(new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object object, String msg, int code, int count) {
                super.onSuccess(object, msg, code, count);
                if (object instanceof NickNameResp) {
                    NickNameResp nickNameResp = (NickNameResp) object;
                    AppLog.logFlow("获取昵称返回结果：");
                    DataUtil.cacheNickName(GenderActivity.this, nickNameResp.getNickName());
                }
            }
        });
    }

    //更新用户设置到服务器
    private void uploadInfo() {
        // Only the user id and the cached sex are filled in; the remaining fields are sent as
        // empty strings.
        Perfect perfect = new Perfect(CacheData.INSTANCE.getMUserId(), "", "", CacheData.INSTANCE.getMSex(), "", "");
        CallbackObjectStrIntInt cosii = (object, msg, code, count) -> {
            AppLog.logFlow("上传用户信息结果: code= " + code + " msg:" + msg + "--object= " + object);
            // Code 0 moves on, code 2 produces no message, and any other code shows the server
            // message as a toast and stays on this page.
            if (code == 0) {
                if (object != null) {
                    //重置认证状态
                    PerfectRespond respond = (PerfectRespond) object;
                    AppLog.logFlow("上传用户信息--性别选择页重置认证状态--性别= " + CacheData.INSTANCE.getMSex() + "--重置认证状态authTag = " + respond.getAuthTag());
                    CacheData.INSTANCE.setVerifyType(respond.getAuthTag());
                    AppLog.logFlow("上传用户信息--性别选择页重置认证状态--重置后认证状态= " + CacheData.INSTANCE.getVerifyType());
                }
                //事件上报
                AppUtil.trackEvent(GenderActivity.this, "click_NextStepBT_InGenderPage");
                //成功则下一页
                CommonUtils.startClassActivity(GenderActivity.this, ActivityNickName.class, false);
            } else if (code != 2) {
                AppUtil.showToast(msg);
            }
        };
        PerfectInfoApi.getInstance().submitPerfectInfo(perfect, cosii);
    }

    @Override
    public void start() {

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this page with ActivityStack under its class name.
        ActivityStack.registerActivity(this, "GenderActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the selection when returning to this page; for example, a cached sex of 0
        // highlights female in the type 2 layout, while types 0 and 1 have no selection to show.
        genderFlag = CacheData.INSTANCE.getMSex();
        //回显选择
        int type = ChannelConfig2.getNetworkType(this);
        switch (type) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                if (genderFlag == 0) {
                    updateGirlState();
                } else if (genderFlag == 1) {
                    updateBoyState();
                }
                break;
        }
    }

    //初始化顶部返回栏相关的信息和动作回调
    private void initBackView() {
        // Cleared on entry; backLastPage sets it back to true when the user leaves this way.
        PrefCache.getInstance().putBoolean("outLoginPage", false);
        // The title bar shows "本人性别", and its back action goes through back() just like the system
        // back key.
        AppUtil.initBackView(GenderActivity.this, "本人性别", 0, false, new BackCallback() {
            @Override
            public void callback(TitleBackEvent titleBackEvent) {
                back();
            }
        });
    }

}
