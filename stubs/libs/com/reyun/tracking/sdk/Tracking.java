// Stand-in for Reyun tracking (com.reyun.tracking.sdk): the analytics service is not reachable here, so events
// go nowhere and every id is "unknown", as the SDK answers when it has none.
package com.reyun.tracking.sdk;

import android.content.Context;

public class Tracking {
    public static void preInit(Context context, String appKey) {
    }

    public static void initWithKeyAndChannelId(Context context, InitParameters parameters) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setEvent(String eventName) {
    }

    public static void setLoginSuccessBusiness(String accountId) {
    }

    public static void setRegisterWithAccountID(String accountId) {
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float amount) {
    }

    public static String getAppId() {
        return "unknown";
    }

    public static String getOaid(Context context) {
        return "unknown";
    }

    public static String getImei2() {
        return "unknown";
    }
}
