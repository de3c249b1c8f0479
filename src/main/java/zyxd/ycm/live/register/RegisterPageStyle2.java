/*
 * Activity for the registration profile page. It picks a theme-specific layout and hands avatar,
 * gender, birthday, name, invite and navigation setup to a RegisterPageManager. It also loops a
 * background SVGA animation while visible. initViews creates the manager once and onResume reruns
 * every init step on it, so the manager must exist before the first resume. Back presses go to the
 * manager instead of closing the page, and destroying the page resets the in-progress profile and
 * the activities registered with ActivityStack.
 */
package zyxd.ycm.live.register;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.profile.RegisterPageManager;
import app.profile.UserProfile;
import app.tracking.AnalyticsEvent;

import app.theme.ThemeUtil;

import app.util.ActivityStack;
import app.util.Analytics;
import app.util.StatusBarUtils;

import com.opensource.svgaplayer.SVGAImageView;
import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.base.BaseSimpleActivity;

import zyxd.ycm.live.utils.AppUtil;

public class RegisterPageStyle2 extends BaseSimpleActivity {

    private RegisterPageManager registerHelper;

    /**
     * Tapping the page background hides the soft keyboard. When nothing has focus, getCurrentFocus
     * returns null and the exception is swallowed, so the tap has no effect.
     */
    private void hideKeyboard(View v) {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(RegisterPageStyle2.this.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception ignored) {
        }
    }

    @Override
    public int attachLayoutRes() {
        // Theme checks run in this order and the first true one wins; with no match the default
        // layout is used.
        if (ThemeUtil.isStyleUi10()) {
            return R.layout.tccl_register_page_layout_ui10;
        } else if (ThemeUtil.isStyleUi11()) {
            return R.layout.tccl_register_page_layout_ui11;
        } else if (ThemeUtil.isStyleUi12()) {
            return R.layout.tccl_register_page_layout_ui12;
        } else if (ThemeUtil.isStyleUi14()) {
            return R.layout.tccl_register_page_layout_ui14;
        } else if (ThemeUtil.isStyleFjcl()) {
            return R.layout.tccl_register_page_layout_fjcl;
        } else {
            return R.layout.tccl_register_page_layout;
        }
    }

    @Override
    public void initViews() {
        ActivityStack.setCurrentActivity(this);
        Analytics.logEventWithUser("load_App_Information");

        StatusBarUtils.setStatusBarPadding(findViewById(R.id.stateBar));

        registerHelper = new RegisterPageManager();
        registerHelper.initNickname(RegisterPageStyle2.this);
        findViewById(R.id.register_page_lin).setOnClickListener(
                this::hideKeyboard);

        Analytics.trackEvent(AnalyticsEvent.Load_InformationPage);
        //隐藏头图
        if (ThemeUtil.isHideTopBackground()) {
            findViewById(R.id.topBackgroundIv).setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the system never closes the page on back; RegisterPageManager
        // decides what happens.
        if (registerHelper != null) {
            registerHelper.isShowSecondStay(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving this page abandons registration: profile data and the registering flag are reset
        // along with the registered activities.
        UserProfile.reset();
        ActivityStack.finishAllRegistered();
        UserProfile.saveRegistering(false);
        // 停止注册背景动画
        AppUtil.stopAnimation(findViewById(R.id.registerBgAnimation));
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityStack.setCurrentActivity(this);
        ActivityStack.registerActivity(this, "RegisterPageStyle2");
        SVGAImageView bgAnimationView = findViewById(R.id.registerBgAnimation);
        bgAnimationView.setLoops(-1);
        // 循环播放注册背景动画
        AppUtil.playAnimation(bgAnimationView);
        // Every init step runs again on each resume, not just the first; registerHelper must
        // already be set by initViews.
        registerHelper.initAntAgent();

        registerHelper.initAvatar(this);
        registerHelper.initGender(this);
        registerHelper.initBirthday(this);
        registerHelper.initRandomNameButton(this);
        registerHelper.initInvite(this);
        registerHelper.initNextButton(this);
        registerHelper.initBackButton(this);
    }
}
