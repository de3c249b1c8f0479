/*
 * Minimal base activity that tracks the current activity, the session, the foreground flag and the
 * pause state. It has the same fragment-first back handling and fixed font scale as
 * MyBaseActivity, but no EventBus registration, no subscription disposal and no redirect to home.
 */
package zyxd.ycm.live.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import app.util.ActivityStack;
import app.util.AppConfig;

import app.manager.ActivityTracker;

import zyxd.ycm.live.utils.AppUtil;

public class MyBaseActivity2 extends AppCompatActivity {

/**
 * Records the page as current before starting the tracker session, the reverse of the order in
 * MyBaseActivity.
 */
@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.setCurrentActivity(this);
        ActivityTracker.startSession(this);
        }

// 重写onBackPressed()方法
@Override
public void onBackPressed() {
        // Same back handling as MyBaseActivity.
        // 判断当前界面是否是有fragment的界面
        String supportFragmentManager = String.valueOf(this.getSupportFragmentManager().getBackStackEntryCount());
        int i = Integer.valueOf(supportFragmentManager);
        if (i == 0) {
        super.onBackPressed();
        } else {
        getSupportFragmentManager().popBackStack();
        }
        }


@Override
protected void onResume() {
        super.onResume();

        AppConfig.foreground = true;
        ActivityTracker.onActivityResumed(this);
        ActivityStack.setCurrentActivity(this);
        // Logs the page class name on every resume.
        Log.e("baseonres", "1111111" + this.getLocalClassName());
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

/**
 * Nothing beyond the platform teardown, since this class holds no state to release.
 */
@Override
protected void onDestroy() {
        super.onDestroy();

        }


/**
 * Same font scale pinning as MyBaseActivity: any scale other than 1 is written back to 1 before
 * the Resources are returned.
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
