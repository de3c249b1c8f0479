/*
 * Requests Android runtime permissions and reports the outcome either through a caller's callback
 * or as an EventPermission posted on the default EventBus. request() only forwards a result of 1,
 * as onGranted. requestPermissions() skips the prompt for two channel checks and posts result 0x01
 * directly. Otherwise it runs the permission flow with a five-item or seven-item list, and
 * postResult() turns the flow's integer into the same event type. Subscribers therefore get one
 * event shape from every branch.
 */
package app.chat;

import app.util.AppConfig;
import app.callback.PermissionCallback;
import android.Manifest;

import androidx.fragment.app.FragmentActivity;

import app.util.AppConfig4;
import app.util.AppLog;
import app.util.PermissionUtils;

import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.eventbus.EventPermission;

import org.greenrobot.eventbus.EventBus;

public abstract class PermissionRequester {
    /**
     * Only a result of 1 reaches the callback; any other result produces no call at all, so
     * callers hear nothing on refusal.
     */
    public static void request(FragmentActivity activity, PermissionCallback callback, String... permissions) {
        PermissionUtils.requestPermissionsWithDialog(activity, result -> {
            if (result == 1) callback.onGranted();
        }, permissions);
    }

    public static void requestPermissions(final FragmentActivity activity) {
        // When this check passes, no prompt is shown and subscribers receive 0x01, the value
        // request() treats as a grant.
        if (AppConfig4.isToutiaoChannel()) {
            EventPermission eventPermission = new EventPermission(0);
            eventPermission.setResult(0x01);
            EventBus.getDefault().post(eventPermission);
            return;
        }
        
        // Same short-circuit as the branch above; if both checks pass, the first returns before
        // this one runs.
        if (AppConfig.isOppoChannel()) {
            EventPermission eventPermission = new EventPermission(0);
            eventPermission.setResult(0x01);
            EventBus.getDefault().post(eventPermission);
            return;
        }

        // Adapts postResult to CallbackInt so the flow's result code is forwarded as an event
        // rather than handled here.
        CallbackInt callbackInt = PermissionRequester::postResult;

        // The variant branch omits the two location permissions; the other branch asks for seven,
        // including fine and coarse location.
        if (AppConfig.isOppoVariantActive()) {
            PermissionUtils.requestPermissionsFlow(activity, callbackInt, Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            PermissionUtils.requestPermissionsFlow(activity, callbackInt,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.INTERNET,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    /**
     * Logs the code, then posts it unchanged as the event result.
     */
    private static void postResult(int Login) {
        AppLog.logFlow("\u83B7\u53D6\u6743\u9650\u4FE1\u606F\uFF0CLogin:" + Login);
        EventPermission eventPermission = new EventPermission(0);
        eventPermission.setResult(Login);
        EventBus.getDefault().post(eventPermission);
    }
}
