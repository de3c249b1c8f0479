// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk): there is no push service here, so nothing registers.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void registerPush(Context context, String appID, String appKey) {
    }
}
