/*
 * Base activity that wraps each subclass layout in a shared frame with status bar spacers and a
 * tap-to-open network warning, and releases what the page registered. Dialogs, animators and Rx
 * disposables are collected through the DialogHost methods and released in onDestroy. When
 * useEventBus is true, the page receives network error, connectivity and quick-match events. A
 * quick-match message opens an overlay window with accept and reject buttons that closes itself
 * after 5 seconds. Lifecycle callbacks also keep global state current: the ActivityStack current
 * activity, AppConfig.foreground and ActivityTracker.
 */
package zyxd.ycm.live.base;

import app.chat.CallNotifier;
import app.chat.ChannelConfig2;
import app.manager.ActivityTracker;
import app.manager.CallPageCache;
import app.manager.SoftKeyboardManager;
import app.util.AppConfig;
import app.util.AppContextHolder;
import app.util.DateUtils;
import app.util.AppLog;
import app.util.NetworkChecker;
import app.util.OutsideTouchDetector;
import app.util.PermissionUtils;
import app.util.ActivityStack;
import app.util.ReportUtils;
import app.util.ResourceConfig;
import app.util.ToastUtils2;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.base.DialogHost;
import com.jaltavel.baselibrary.bean.MatchMsg;
import com.jaltavel.baselibrary.event.Baseevent;
import com.jaltavel.baselibrary.event.NetWorkErrorEve;
import com.jaltavel.baselibrary.event.NetworkChangeEvent;
import com.jaltavel.baselibrary.event.OnResumeEvent;

import com.blankj.utilcode.util.ActivityUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.MFGT;
import zyxd.ycm.live.utils.NetUtil;
import zyxd.ycm.live.utils.SystemUtil;

public class BasePage extends AppCompatActivity implements DialogHost {
    /**
     * On each ACTION_DOWN, dispatchTouchEvent asks this helper whether the touch is outside its
     * target and, if so, lets it dismiss and notify.
     */
    public OutsideTouchDetector inputHelper = new OutsideTouchDetector();
    /**
     * Filled by addDialog and emptied by removeDialog. clearDialog dismisses whatever is left when
     * the page is destroyed. Null dialogs are never stored.
     */
    private final List<Dialog> pageDialog = new ArrayList<>();
    private List<Animator> animatorList = new ArrayList<>();
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private View quickMatchView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;
    /**
     * showQuickMatchView posts this one Runnable instance and removeQuickMatchView removes it.
     * removeCallbacks matches only this same object, so a new lambda per call could not be
     * cancelled.
     */
    private final Runnable quickMatchTimeout = this::onQuickMatchTimeout;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.tccl_base_page_layout);
        FrameLayout rootLayout = findViewById(R.id.root_layout);
        Window window = getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        FrameLayout contentView = findViewById(R.id.baseContentView);
        View.inflate(this, layoutResID, contentView);
        // Runs after the root flags are set. It replaces the decor view flags with full-screen
        // layout plus the light status bar style, which gives dark status bar icons.
        hideSystemUi(this);
        adjustStatusBarView();
        adjustStatusBarView2();
        setupNetworkTipClick();
        //获取网络异常的时候
        if (!NetUtil.isConnect(AppContextHolder.Companion.getContext()) && enableNetworkTip()) {
            showNetworkTip();
        }
    }

    /**
     * Gives the spacer the status bar height so content under the transparent bar starts below it.
     * Nothing happens when the layout has no such spacer or its params are not margin params.
     */
    private void adjustStatusBarView() {
        LinearLayout statusBar = findViewById(R.id.statusBarViewEmpty);
        if (statusBar != null) {
            ViewGroup.LayoutParams params = statusBar.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).height = DateUtils.getStatusBarHeightWithContext(this);
                statusBar.setLayoutParams(params);
                AppLog.logFlow("设置状态栏的高度：");
            }
        }
    }

    /**
     * Same as adjustStatusBarView, for the second spacer id.
     */
    private void adjustStatusBarView2() {
        LinearLayout statusBar = findViewById(R.id.statusBarViewEmpty2);
        if (statusBar != null) {
            ViewGroup.LayoutParams params = statusBar.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).height = DateUtils.getStatusBarHeightWithContext(this);
                statusBar.setLayoutParams(params);
                AppLog.logFlow("设置状态栏的高度：");
            }
        }
    }

    /**
     * Writes the status bar height, taken from AppUtil, into the top margin of the content
     * container's existing params.
     */
    public void setMarginTopBar() {
        int height = AppUtil.getStatusBarHeight(this);
        FrameLayout baseContentView = findViewById(R.id.baseContentView);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) baseContentView.getLayoutParams();
        layoutParams.topMargin = height;

    }

    /**
     * Static helper applied in setContentView. setSystemUiVisibility replaces the flags rather
     * than adding to them, so only these two remain on the decor view.
     */
    private static void hideSystemUi(Activity ac) {
        View decorView = ac.getWindow().getDecorView();
        int uiFlags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(uiFlags);
    }

    /**
     * Tapping the warning opens the system airplane mode settings.
     */
    private void setupNetworkTipClick() {
        View netWorkTipview = findViewById(R.id.netWorkTipsParent);
        if (netWorkTipview != null) {
            netWorkTipview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
                }
            });
        }
    }

    /**
     * Subclasses return false to keep the warning hidden, both in setContentView and on later
     * connectivity changes.
     */
    public boolean enableNetworkTip() {
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reports the page as paused to ActivityTracker in onStop, not in onPause.
        ActivityTracker.onActivityPaused(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when onCreate registered, so useEventBus must give the same answer at
        // both points.
        if (useEventBus()) EventBus.getDefault().unregister(this);
        ToastUtils2.dismiss();
        clearAnimator();
        clearDialog();
        clearDisposable();
        hideNetworkTip(1);
        DateUtils.cancelPendingClick();
    }

    @Override
    public void addDisposable(Disposable disposable) {
        if (compositeDisposable != null && disposable != null) {
            compositeDisposable.add(disposable);
        }
    }

    /**
     * Hook for subclasses. NetWorkErrorEve calls it with an empty string after network error
     * events, except for a 502 in environments 0 and 4.
     */
    public void showError(String msg) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.setCurrentActivity(this);
        // Resets the tracker callback to null before starting a session for this page.
        ActivityTracker.setIntCallback(null);
        ActivityTracker.startSession(this);
        if (useEventBus()) EventBus.getDefault().register(this);
        ReportUtils.showLogButton(this);
    }

    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideNetworkTip(2);
        DateUtils.cancelPendingClick();
    }

    @Override
    public void addAnimator(Animator animator) {
        animatorList.add(animator);
    }

    /**
     * Cancels every collected animator, skipping nulls, then empties the list so a second call
     * does nothing.
     */
    public void clearAnimator() {
        animatorList.forEach(v -> cancelAnimator(v));
        animatorList.clear();
    }

    private static void cancelAnimator(Animator animator) {
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public void addDialog(Dialog dialog) {
        if (dialog != null) {
            pageDialog.add(dialog);
        }
    }

    @Override
    public void removeDialog(Dialog dialog) {
        if (dialog != null) {
            pageDialog.remove(dialog);
        }
    }

    /**
     * Only dialogs still showing are dismissed. An exception from one dialog skips the rest and
     * the clear, but it is caught so onDestroy goes on to dispose subscriptions.
     */
    public void clearDialog() {
        try {
            for (int i = 0; i < pageDialog.size(); i++) {
                Dialog dialog = pageDialog.get(i);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            pageDialog.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void clearDisposable() {
        // Disposing is final: the composite cannot be used again, so this belongs only in
        // teardown.
        compositeDisposable.dispose();
    }

    @Override
    public void finish() {
        super.finish();
        hideNetworkTip(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Set to true on every dispatched touch, before anything else.
        ResourceConfig.isGirlMode = true;
        try {
            if (event != null) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        if (inputHelper.isTouchOutside(event)) {
                            inputHelper.dismissAndNotify(this);
                        }
                        break;
                }
            }
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void NetWorkErrorEve(NetWorkErrorEve eve) {
        // Toasts only in environment types 0 and 4. Code 502 gets its own message and returns
        // early, skipping showError. Code 200 shows nothing, and any other code, for example 404
        // with message Not Found, toasts 404:Not Found. In other environments showError always
        // runs.
        if (ChannelConfig2.envType == 0 || ChannelConfig2.envType == 4) {
            AppLog.logFlow("网络请求异常= " + eve.getCode() + ":" + eve.getErrorMsg());
            if (eve.getCode() == 502) {
                ToastUtils2.showMessage(eve.getCode() + ":服务器重启");
                return;
            }
            if (eve.getCode() != 200) {
                ToastUtils2.showMessage(eve.getCode() + ":" + eve.getErrorMsg());
            }
        }
        showError("");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each resume stops a ringing call tone, marks the app as foreground and re-syncs the
        // network warning with the live connection state.
        ResourceConfig.isGirlMode = true;
        CallNotifier.getInstance().stopRingtone();
        ActivityTracker.onActivityResumed(this);
        AppConfig.foreground = true;
        ActivityStack.setCurrentActivity(this);
        CallPageCache.cacheActivity(this);
        onNetworkStateChanged(NetworkChecker.isNetworkUp(this));
        AppUtil.restartAnswerActivity(ActivityUtils.getTopActivity());
        // Announces the resume to every EventBus subscriber.
        EventBus.getDefault().post(new OnResumeEvent());
    }


    public void onNetChange(Boolean isConnected) {
    }


    @Override
    protected void onPause() {
        super.onPause();
        AppConfig.foreground = false;
        // Leaving the foreground also stops the soft keyboard height monitor.
        SoftKeyboardManager.stopHeightMonitor();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void quickMatchVideoMsg(Baseevent baseevent) {
        if (CacheData.INSTANCE.getIscall()) return;
        if (CacheData.INSTANCE.getIsanswer()) return;
        if (quickMatchView != null && quickMatchView.getVisibility() == View.VISIBLE) return;
        String message = baseevent.getString();
        if (TextUtils.isEmpty(message)) return;
        MatchMsg matchMsg = null;
        try {
            matchMsg = new Gson().fromJson(message, MatchMsg.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (matchMsg != null) {
            showQuickMatchView(matchMsg);
        }

    }

    private void showQuickMatchView(MatchMsg matchMsg) {
        // Inflated with no parent because it is added as its own window, not to this page's view
        // hierarchy.
        quickMatchView = LayoutInflater.from(this).inflate(R.layout.tccl_call_mach, null);
        TextView viewText = quickMatchView.findViewById(R.id.match_base_text);
        viewText.setText("用户发来视频速配");
        // The price is followed by the per-minute coin unit, so a price of 30 gives 30金币/分钟.
        String price = matchMsg.getPrice() + "金币/分钟";
        TextView moneyText = quickMatchView.findViewById(R.id.match_base_text2);
        moneyText.setText(price);
        ImageView accept = quickMatchView.findViewById(R.id.call_match_accept);
        accept.setOnClickListener(v -> onAcceptClick(matchMsg, v));
        ImageView reject = quickMatchView.findViewById(R.id.call_match_reject);
        reject.setOnClickListener(v -> onRejectClick(v));
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        initQuickMatchWindowParams();
        // Adding an overlay window of this type needs the permission to draw over other apps.
        windowManager.addView(quickMatchView, windowParams);
        // Closes the overlay after 5 seconds, unless a button removes it first and cancels this.
        ActivityStack.mainHandler.postDelayed(quickMatchTimeout, 5000L);
    }

    /**
     * Params are built once and reused until removeQuickMatchView clears them. The overlay type
     * depends on API 26. Not focusable and not touch modal let key input and outside touches reach
     * the app underneath. Width is screen width minus 92 dp, for example 1080 - 276 = 804 px at
     * density 3. Height is 70 dp, which is 210 px at that density.
     */
    private void initQuickMatchWindowParams() {
        if (windowParams != null) return;
        windowParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            windowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.width = SystemUtil.getWidthPx(this) - AppUtil.dip2px(this, 92);
        windowParams.height = AppUtil.dip2px(this, 70);
        windowParams.gravity = Gravity.LEFT;
        windowParams.y = -200;
    }

    /**
     * The overlay is removed at once, while the permission request may still be pending. The call
     * starts only later, if the callback reports result 1.
     */
    private void onAcceptClick(MatchMsg matchMsg, View v) {
        AppUtil.trackEvent(this, "click_VideoDate_SnatchBT");
        PermissionUtils.requestMissingPermissions(this, result -> gotoCallIfAccepted(matchMsg, result), Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        removeQuickMatchView(); // 立刻关掉弹窗
    }

    private void gotoCallIfAccepted(MatchMsg matchMsg, int result) {
        if (result == 1) {
            MFGT.INSTANCE.gotoCallActivity(this, matchMsg.getHeadImage(), matchMsg.getNickname(), matchMsg.getUserId(), 4, 30L, 1, matchMsg.getOrderId(), 0);
        }
    }

    private void onRejectClick(View v) {
        removeQuickMatchView(); // 立刻关掉弹窗
        AppUtil.trackEvent(this, "click_VideoDate_RefuseBT");
    }

    /**
     * Does nothing once the overlay has already been removed, since removal nulls windowManager.
     */
    private void onQuickMatchTimeout() {
        if (windowManager != null) {
            removeQuickMatchView();
        }
    }

    /**
     * Cancels the pending timeout first, then removes the window and nulls the view, manager and
     * params. The next message then passes the visibility guard and rebuilds everything. A second
     * call finds nulls and only repeats the cancel.
     */
    private void removeQuickMatchView() {
        ActivityStack.mainHandler.removeCallbacks(quickMatchTimeout);
        if (windowManager != null && quickMatchView != null) {
            quickMatchView.setVisibility(View.GONE);
            windowManager.removeView(quickMatchView);
            quickMatchView = null;
            windowManager = null;
            windowParams = null;
        }
    }

    /**
     * Hides the warning if the layout has it. Called from finish, back press, destroy and
     * reconnects.
     */
    private void hideNetworkTip(int i) {
        AppLog.logPrint("网络，检测");
        View netWorkTipsParent = findViewById(R.id.netWorkTipsParent);
        if (netWorkTipsParent != null) {
            netWorkTipsParent.setVisibility(View.GONE);
        }
    }

    private void showNetworkTip() {
        AppLog.logPrint("网络变化通知 无网络，添加提示:" + this.getClass().getSimpleName());
        View netWorkTipsParent = findViewById(R.id.netWorkTipsParent);
        if (netWorkTipsParent != null) {
            AppLog.logPrint("网络变化通知 无网络，添加提示 VISIBLE");
            netWorkTipsParent.setVisibility(View.VISIBLE);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChangeEvent(NetworkChangeEvent event) {
        onNetChange(event.isConnected());
        onNetworkStateChanged(event.isConnected());
    }

    /**
     * With tips enabled, a connected state hides the warning and a disconnected state shows it.
     */
    private void onNetworkStateChanged(Boolean isConnected) {
        AppLog.logPrint("网络变化通知= $isConnected:" + isConnected);
        if (enableNetworkTip()) {
            if (isConnected) {
                hideNetworkTip(0);
            } else {
                showNetworkTip();
            }
        }
    }

}
