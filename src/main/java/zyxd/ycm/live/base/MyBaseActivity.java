/*
 * Lighter base activity that keeps ActivityTracker, ActivityStack and AppConfig.foreground current
 * across the lifecycle, and disposes collected Rx subscriptions on destroy. EventBus registration
 * is off unless a subclass overrides useEventBus. Back presses pop fragments before closing the
 * page. Resume may redirect to the home page when a cached flag is set, and getResources pins the
 * font scale to 1.
 */
package zyxd.ycm.live.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import app.util.ActivityStack;
import app.util.AppConfig;
import app.util.ResourceConfig;
import app.util.ToastUtils2;

import app.manager.ActivityTracker;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.MFGT;

public class MyBaseActivity extends AppCompatActivity {

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Read in both onCreate and onDestroy, so an override must return a constant.
     */
    public boolean useEventBus() {
        return false;
    }

    /**
     * Null is ignored. Anything added after the dispose in onDestroy is disposed immediately by
     * RxJava.
     */
    public void addDisposable(Disposable disposable) {
        if (compositeDisposable != null && disposable != null) {
            compositeDisposable.add(disposable);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.startSession(this);
        ActivityStack.setCurrentActivity(this);
        if (useEventBus()) EventBus.getDefault().register(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ResourceConfig.isGirlMode = true;
        return super.dispatchTouchEvent(ev);
    }

    // 重写onBackPressed()方法
    @Override
    public void onBackPressed() {
        // 判断当前界面是否是有fragment的界面
        String supportFragmentManager = String.valueOf(this.getSupportFragmentManager().getBackStackEntryCount());
        int i = Integer.valueOf(supportFragmentManager);
        // The back stack count is turned into a string and parsed back unchanged. With 0 entries
        // the normal back action runs. Otherwise one entry is popped, so a count of 2 leaves 1 and
        // the page stays open.
        if (i == 0) {
            super.onBackPressed();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        ResourceConfig.isGirlMode = true;
        AppConfig.foreground = true;
        ActivityTracker.onActivityResumed(this);
        ActivityStack.setCurrentActivity(this);
        // Redirects to home on every resume while the cached flag stays true; this method does not
        // reset the flag.
        if (CacheData.INSTANCE.getGoHomeOnResume()) {
            Log.e("baseonres", "22222222222");
            MFGT.INSTANCE.gotoHomeActivity(this);
        }
        AppUtil.restartAnswerActivity(this);

    }


    @Override
    protected void onPause() {
        super.onPause();
        AppConfig.foreground = false;
    }


    @Override
    protected void onStop() {
        super.onStop();
        ActivityTracker.onActivityPaused(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ToastUtils2.dismiss();
        compositeDisposable.dispose();
        if (useEventBus()) EventBus.getDefault().unregister(this);
    }


    /**
     * Undoes the system font size setting. A scale such as 1.3 is reset to 1 on the shared
     * Resources configuration whenever getResources finds it changed, so sp text keeps its base
     * size.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null && res.getConfiguration().fontScale != 1) {
            Configuration config = res.getConfiguration();
            config.fontScale = 1;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;

    }
}
