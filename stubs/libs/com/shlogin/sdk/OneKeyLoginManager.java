// Stand-in for the one-click login SDK (com.shlogin.sdk): there is no carrier here, so one-click login is
// unavailable and the app falls back to its other login.
package com.shlogin.sdk;

import android.content.Context;

import com.shlogin.sdk.listener.GetPhoneInfoListener;
import com.shlogin.sdk.listener.InitListener;

public class OneKeyLoginManager {
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
    }

    /** 1022 would mean ready; this answers unavailable. */
    public void init(Context context, String appId, InitListener listener) {
        listener.getInitStatus(1023, "one-click login unavailable");
    }

    /** 1022 would carry the SIM's carrier; with no carrier this answers unavailable. */
    public void getPhoneInfo(GetPhoneInfoListener listener) {
        listener.getPhoneInfoStatus(1023, "one-click login unavailable");
    }

    public void finishAuthActivity() {
    }

    public void removeAllListener() {
    }
}
