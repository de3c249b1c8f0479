/*
 * Tracks network connectivity through a broadcast receiver and passes changes to keyed listeners
 * and to EventBus. init replaces any registered receiver with a new NetworkChangeReceiver for
 * CONNECTIVITY_ACTION and resets the stored state. update notifies only when availability differs
 * from lastIsAvailable, while updateAlways notifies on every call and posts a different event
 * type. Listeners live in a map keyed by string, so adding under an existing key replaces the
 * earlier listener.
 */
package zyxd.ycm.live.utils;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import app.dynamic.event.NetworkChangeEvent2;
import app.util.AppContextHolder;
import app.util.AppLog;
import app.util.NetworkChecker;

import com.jaltavel.baselibrary.callback.CallbackBoolean;
import com.jaltavel.baselibrary.event.NetworkChangeEvent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import zyxd.ycm.live.event.NetworkChangeReceiver;

public class NetUtil {
    /**
     * Last state passed on by update(). unRegister resets it to false, so after init the first
     * update(true) always notifies.
     */
    private static boolean lastIsAvailable;
    // 获取网络状态
    private static NetworkChangeReceiver receiver;

    // 存储要监听的网络状态
    private static HashMap<String, CallbackBoolean> netStateCallbackMap = new HashMap<>();
    /**
     * Copy of the listeners used during dispatch, so a listener that adds or removes entries while
     * being called does not change the map being iterated.
     */
    private static HashMap<String, CallbackBoolean> tempNetStateCallbackMap = new HashMap<>();

    public static void addListener(String key, CallbackBoolean callbackBoolean) {
        if (TextUtils.isEmpty(key)) return;
        if (callbackBoolean == null) return;
        netStateCallbackMap.put(key, callbackBoolean);
    }

    /**
     * 注销并重新注册网络广播监听
     */
    public static void init(Context context) {
        // Unregistering first keeps at most one receiver registered through this class.
        unRegister(context);
        registerReceiver(context);
    }

    public static boolean isConnect(Context context) {
        // 判断网络是否可用
        if (context == null) return true;
        return NetworkChecker.isConnectedWith(AppContextHolder.Companion.getContext());
    }

    public static boolean isLastIsAvailable() {
        return lastIsAvailable;
    }

    private static void netStateCallback(boolean isConnected) {
        // Cleared on every call, so the copy only ever holds the current listeners, and none
        // remain when the map is empty.
        tempNetStateCallbackMap.clear();
        if (netStateCallbackMap.size() <= 0) {
            return;
        }
        try {
            tempNetStateCallbackMap.putAll(netStateCallbackMap);
            for (String s : tempNetStateCallbackMap.keySet()) {
                CallbackBoolean callbackBoolean = tempNetStateCallbackMap.get(s);
                if (callbackBoolean != null) {
                    callbackBoolean.onBack(isConnected);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void registerReceiver(Context context) {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            receiver = new NetworkChangeReceiver();
            // Registered on the application context, with the receiver kept so unRegister can
            // remove it later.
            AppContextHolder.Companion.getContext().registerReceiver(receiver, filter);
            AppLog.logFlow("网络状态变化：注册");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeListener(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        try {
            if (netStateCallbackMap.size() == 0) {
                return;
            }
            // Removing a key that is absent, or removing from an empty map, does nothing.
            if (netStateCallbackMap.containsKey(key)) {
                netStateCallbackMap.remove(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void unRegister(Context context) {
        try {
            lastIsAvailable = false;
            if (receiver != null) {
                AppLog.logFlow("网络状态变化：注销");
                context.unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes on only real transitions. Example: with lastIsAvailable false, update(true) notifies
     * and stores true, a second update(true) returns early, and update(false) notifies again.
     */
    public static void update(boolean available) {
        AppLog.logFlow("网络状态变化：" + available);
        if (available && lastIsAvailable) {
            AppLog.logFlow("网络状态变化：无变化");
            return;
        }
        if (!available && !lastIsAvailable) {
            AppLog.logFlow("网络状态变化：无变化");
            return;
        }
        AppLog.logFlow("网络状态变化：发送网络变化通知");
        lastIsAvailable = available;
        netStateCallback(available);
        EventBus.getDefault().post(new NetworkChangeEvent(available));
    }

    /**
     * Leaves lastIsAvailable untouched and posts NetworkChangeEvent2 rather than
     * NetworkChangeEvent, so it does not affect update's change detection.
     */
    public static void updateAlways(boolean available) {
        AppLog.logFlow("网络变化：2--=" + available);
        netStateCallback(available);
        EventBus.getDefault().post(new NetworkChangeEvent2(available));
    }
}
