// Stand-in for NetEase HTProtect (com.netease.htprotect): the anti-cheat service is not reachable here, so init
// succeeds and every token is empty.
package com.netease.htprotect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.htprotect.callback.GetTokenCallback;
import com.netease.htprotect.callback.HTPCallback;
import com.netease.htprotect.result.AntiCheatResult;

public class HTProtect {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init(Context context, String productId, HTPCallback callback, Object config) {
        MAIN.post(() -> callback.onReceive(200, "init success"));
    }

    public static void getTokenAsync(int timeout, String businessId, GetTokenCallback callback) {
        MAIN.post(() -> callback.onResult(new AntiCheatResult("", "")));
    }
}
