/*
 * Hosts the login screen, handing most setup to LoginPageManager and reacting to EventBus events
 * for page closing, domain state and network changes. onCreate creates the manager and runs checks
 * in order, returning early when young mode, registration state or the logon-home flag takes over.
 * Only when none of them does it set up quick login, handle the intent and check for updates.
 * Every onResume closes registered pages, rebuilds the login widgets, starts the background scroll
 * for some UI channels and checks domains. finishLoginPage releases one-key login, the domain
 * check and the manager.
 */
package zyxd.ycm.live.ui.activity;

import app.chat.ChannelConfig2;
import app.chat.LoginBackgroundScroller;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentActivity;

import app.common.DomainSwitcher;
import app.dialog.NoNetworkDialogManager;
import app.dynamic.event.NetworkChangeEvent2;
import app.login.LoginPageManager;
import app.tracking.AnalyticsEvent;
import app.util.ActivityStack;
import app.util.Analytics;
import app.util.AppConfig2;
import app.util.AppConfig4;
import app.util.AppContextHolder;
import app.util.AppLog;
import app.util.StatusBarUtils;

import app.theme.UiStyle;

import com.shlogin.sdk.OneKeyLoginManager;
import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.event.EventDomainState;
import com.jaltavel.baselibrary.event.PageEvent;
import com.jaltavel.baselibrary.event.PageEventType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.view.VerticalMarqueeImageView;
import zyxd.ycm.live.utils.AppUpdateInit;
import zyxd.ycm.live.utils.DialogHelper;
import zyxd.ycm.live.utils.NetUtil;

public class LoginActivityNew extends BasePage {

    /**
     * Prevents a second no-network dialog; set when one is shown and cleared when it is dismissed
     * on reconnect.
     */
    private boolean isShowNetDialog = false;// 无网络弹窗是否已显示

    private final DialogHelper dialogHelper = new DialogHelper();
    private final DomainSwitcher changeNetHelper = new DomainSwitcher();
    private NoNetworkDialogManager netWorkNullDialog;
    /**
     * Created in onCreate. onBackPressed, onDestroy and onResume use it without a null check, so
     * they rely on onCreate having reached that point.
     */
    private LoginPageManager pageManager;

    private void initChangeService() {
        // Returns quietly if the layout has no such view. The view becomes visible only in debug
        // mode, but the click listener is attached whenever it exists.
        View v = findViewById(R.id.changeServiceTv);
        if (v == null) {
            return;
        }
        if (AppConfig4.debugMode) {
            v.setVisibility(View.VISIBLE);
        }
        v.setOnClickListener(clicked -> {
            LoginActivityNew page = this;
            dialogHelper.showServiceTypeChangeDialog(page);
        });

    }

    /**
     * Returns false, so the channel branch in onResume never skips the background scroll.
     */
    private boolean isLeLiao() {
        // TODO: 判断是否是乐聊
        return false;
    }



    /**
     * Releases the one-key login auth page and listeners, cancels the domain check and destroys
     * the manager if one exists. It does not finish the activity; finishPage does that afterwards.
     */
    public void finishLoginPage() {
        OneKeyLoginManager.getInstance().finishAuthActivity();
        OneKeyLoginManager.getInstance().removeAllListener();
        changeNetHelper.cancelCheck();
        if (pageManager != null) {
            pageManager.destroy();
        }

    }

    /**
     * 关闭当前页面
     *
     * @param event 参数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishPage(PageEvent event) {
        if (event == null) {
            return;
        }
        // Only FINISH_LOGIN_PAGE cleans up and closes this and all registered pages.
        if (event.getEventType() == PageEventType.FINISH_LOGIN_PAGE) {
            finishLoginPage();
            finish();
            AppLog.logPrint("销毁登录页面");
            //销毁所有的页面
            ActivityStack.finishAllRegistered();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the base back handling; it stops the manager's page work and the background
        // scroll.
        pageManager.onPageDestroy();
        LoginBackgroundScroller.stopBackgroundScroll();
    }


    @SuppressLint("UnsafeIntentLaunch")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pageManager = new LoginPageManager(this);
        // The manager sets the layout here, before any findViewById call in this method.
        pageManager.setLayoutByUi();

        StatusBarUtils.setStatusBarPadding(findViewById(R.id.stateBar));
        AppUpdateInit.getInstance().clearInfo();
        NetUtil.init(AppContextHolder.Companion.getContextRef());

        // Receives the current login flag from CacheData.
        ChannelConfig2.logoutAndRestart(this, CacheData.INSTANCE.isLogin());


        pageManager.clearLoginState();

        // Each early return here and below skips the rest of setup, including the service switch
        // button, quick login, intent handling and the update check.
        if (pageManager.checkYoungMode()) return;

        /*处理intent*/
        pageManager.handleLoginIntent(getIntent());

        if (pageManager.checkRegisterState() != 0) {
            return;
        }


        initChangeService();

        // With the logon-home flag set, only the login state is logged and the remaining setup is
        // skipped.
        if (AppConfig2.INSTANCE.isLogonHome()) {
            AppLog.logDebug("登录首页状态--进入= " + AppConfig2.INSTANCE.isLogonHome() +
                    "是否登录= " + CacheData.INSTANCE.isLogin());
            pageManager.logLoginState();
            return;
        }

        pageManager.setupQuickLogin();
        // The same intent was already passed to handleLoginIntent earlier; this second pass runs
        // after quick login is set up.
        pageManager.handleIntent(getIntent());
        pageManager.checkVersionUpdate();
        Analytics.trackEvent(AnalyticsEvent.Load_LoginPage);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLog.logFlow("销毁登录页面 onDestroy");
        AppLog.logFlow("MyRealPersonVerifyWebView_ MyRealPersonVerify onDestroy");
        LoginBackgroundScroller.stopBackgroundScroll();

        // onPageDestroy runs here only for the UI1 channel, while onPageFinished runs for every
        // channel.
        if (ChannelConfig2.channelType == UiStyle.UI1) {
            pageManager.onPageDestroy();

        }
        pageManager.onPageFinished();

    }


    @Override
    public boolean enableNetworkTip() {
        // Turns off the base class network tip; this page shows its own dialog in
        // onNetworkChangeEvent.
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDomain(EventDomainState eventState) {
        // Ignored until the manager exists, and ignored when ChannelConfig2 reports the default
        // environment.
        if (pageManager != null && !ChannelConfig2.isEnvDefault()) {
            pageManager.setupChangeNet(this, eventState.isUseful());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChangeEvent(NetworkChangeEvent2 event) {
        AppLog.logFlow("Login--检测网络= " + event.isConnected());
        // On disconnect, the dialog is shown only if none is up and the top FragmentActivity is
        // this login page. A false domain state is posted either way and comes back through
        // onEventDomain. On reconnect, the dialog is dismissed only if it exists and is showing.
        if (!event.isConnected()) {
            //当网络断开时
            FragmentActivity ac = ActivityStack.getFragmentActivity();
            if (!isShowNetDialog && ac != null) {
                if (ac instanceof LoginActivityNew) {
                    netWorkNullDialog = new NoNetworkDialogManager();
                    netWorkNullDialog.showNoNetworkDialog();
                    isShowNetDialog = true;
                }
            }
            EventBus.getDefault().post(new EventDomainState(false));
        } else {
            if (netWorkNullDialog != null) {
                if (netWorkNullDialog.getDialog().isShowing()) {
                    netWorkNullDialog.dismissDialog();
                    isShowNetDialog = false;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume closes all registered pages and records this page as the current one, then
        // reruns the manager's full widget setup.
        ActivityStack.finishAllRegistered();
        ActivityStack.setCompatActivity(this);

        pageManager.readLoginConfig();
        pageManager.fetchPhoneInfo();

        pageManager.init();
        pageManager.setupPhoneLogin();
        pageManager.setupCheckbox();
        pageManager.setupCustomerService(this);
        pageManager.setupUserAgreement();
        pageManager.setupUserPrivacy();

        // UI_YDD, UI3, UI4 and UI5 scroll login_img_bg inside scroll_layout. UI_BDXY only looks up
        // the marquee view, and other channels do nothing.
        switch(ChannelConfig2.channelType) {
         case  UI_YDD:
            case UI3:
            case UI4:
            case UI5:   {
                if (!isLeLiao()) {
                    ScrollView scrollview = (ScrollView) findViewById(R.id.scroll_layout);
                    ImageView imgBg = (ImageView) findViewById(R.id.login_img_bg);
                    LoginBackgroundScroller.startBackgroundScroll(scrollview, imgBg);
                }
                break;
            }
            case UI_BDXY: {
                final VerticalMarqueeImageView login_img_bg = (VerticalMarqueeImageView) findViewById(R.id.login_img_bg);
                break;
            }
            default:
                break;

        }
        // Domains are checked again on every resume.
        changeNetHelper.checkDomains();
    }

    /**
     * Stops the manager's page work, if it exists, without finishing the page.
     */
    public void stopAnimationBg() {
        if (pageManager != null) {
            pageManager.onPageDestroy();
        }
    }


}
