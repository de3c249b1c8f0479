/*
 * onLoginState only writes the state number to the app's flow log.
 */
package login;

import app.util.AppLog;

/**
 * Records the account state the server gave after a login.
 */
public class LoginTracker {

    public static void onLoginState(int state) {
        AppLog.logFlow("登录状态：" + state);
    }
}
