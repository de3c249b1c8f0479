// Stand-in for Alipay face verification (com.alipay.face.api): there is no camera or face service here, so a
// verification ends as interrupted (1003), never verified.
package com.alipay.face.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class ZIMFacade {
    public static void install(Context context) {
    }

    /**
     * This is a fixed string here, whereas the library gathers the meta info from the device.
     */
    public static String getMetaInfos(Context context) {
        return "{\"deviceType\":\"android\"}";
    }

    public void verify(String certifyId, boolean isMIT, HashMap<String, String> extParams, ZIMCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.response(new ZIMResponse(1003)));
    }
}
