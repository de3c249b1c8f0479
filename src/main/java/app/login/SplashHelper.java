/*
 * Loads a configured splash image URL into the splash screen's background image, and does nothing
 * when no URL is set.
 */
package app.login;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import app.util.AppConfig2;
import app.util.AppLog;
import app.util.ImageLoader;

import com.tcchangliao.yikuo.R;

public class SplashHelper {
    private static SplashHelper instance;

    private SplashHelper() {
    }

    public static SplashHelper getInstance() {
        if (instance == null) {
            synchronized (SplashHelper.class) {
                instance = new SplashHelper();
            }
        }
        return instance;
    }

    public void showSplashImage(Activity activity) {
        String splashUrl = AppConfig2.INSTANCE.getSplashUrl();
        // With no configured URL the view keeps its layout image and no load starts.
        if (TextUtils.isEmpty(splashUrl)) {
            return;
        }
        ImageView ivBg = activity.findViewById(R.id.splash_img_bg);
        AppLog.logFlow("加载的开屏链接：" + splashUrl);
        // The view is looked up on the given activity, so this must be called after that
        // activity's layout with splash_img_bg is set.
        ImageLoader.load(ivBg, splashUrl);
    }
}
