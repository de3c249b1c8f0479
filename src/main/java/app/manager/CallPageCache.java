/*
 * Keeps at most one Activity in a static weak reference, so a page can be remembered without
 * holding it alive. cacheActivity stores the activity only when page caching is enabled and its
 * simple class name is not one of three excluded pages. setCurrentActivity stores any valid
 * activity without those checks. Both replace the previous reference through clearCachedActivity.
 */
package app.manager;

import android.app.Activity;

import app.util.AppConfig;
import app.util.CommonUtils;
import app.util.AppLog;

import java.lang.ref.WeakReference;

public abstract class CallPageCache {

    // 缓存WeakReference
    private static WeakReference activityRef;

    public static void cacheActivity(Activity activity){

        // An invalid activity also wipes the existing reference instead of leaving the older page
        // cached.
        if (CommonUtils.isActivityInvalid(activity)){
            clearCachedActivity();
            AppLog.logFlow( "CallPageManager_缓存,页面已销毁" );
            return;
        }

        String activityName = activity.getClass().getSimpleName();
        AppLog.logFlow("CallPageManager_缓存："+activityName);
        // Matching uses the simple class name, so a class with one of these names is skipped
        // whatever its package. In that case the old reference is kept.
        if (activityName.equals("ActivityCall")||activityName.equals("AnswerActivity") || activityName.equals("HomePage")) {
            AppLog.logFlow( "CallPageManager_缓存,页面过滤" );
            return;
        }
        if(AppConfig.cachePageEnabled){
            // 置空之前缓存的
            clearCachedActivity();
            AppLog.logFlow( "CallPageManager_缓存 页面" );
            activityRef=new WeakReference(activity);
        }else {
            // 置空之前缓存的
            clearCachedActivity();
            // 未开启页面缓存, 不进行处理
        }
    }

    // 设置活跃Activity
    public static void setCurrentActivity(Activity activity){
        if (CommonUtils.isActivityInvalid(activity)) return;

        clearCachedActivity();

        activityRef=new WeakReference(activity);
    }

    // 置空缓存
    public static void clearCachedActivity(){
        WeakReference ref=activityRef;
        if (ref!=null){
            ref.clear();
            activityRef=null;
        }
    }
}
