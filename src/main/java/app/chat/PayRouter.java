/*
 * Starts payments by handing them to one of two helpers chosen by the entity value: 11 selects
 * WxPayHelper, 15 selects AliPayHelper, and any other value does nothing. Each dispatch first sets
 * the caller's UpdateCallback on the chosen helper and then starts the payment. initPay resets
 * both helpers' state and sets their callbacks to null, while the H5 methods forward to
 * H5PayManager.
 */
package app.chat;

import android.app.Activity;

import app.callback.UpdateCallback;
import app.util.AppLog;

public abstract class PayRouter {

    public static void initPay() {
        WxPayHelper.resetState();
        AliPayHelper.resetRetryCount();
        AliPayHelper.setPayCallback(null);
        WxPayHelper.setRechargeCallback(null);
    }

    // region H5 支付

    /**
     * 初始化H5支付
     */
    public static void initH5Pay() {
        H5PayManager.resetCallCount();
    }

    /**
     * H5支付页面onResume时调用
     */
    public static void onH5PayResume() {
        AppLog.logFlow("请求h5支付 onResume");
        H5PayManager.submitPendingPay();
    }
    // endregion

    // region 支付方式分发

    public static void dispatchPayResult(Activity activity, int pid, int entity, long sn, UpdateCallback updateCallback) {
        // A null activity returns before any callback is set, so the helpers keep whatever
        // callback they already had.
        if (activity == null) return;
        switch (entity) {
            case 11:
                WxPayHelper.setRechargeCallback(updateCallback);
                WxPayHelper.startRecharge(activity, pid, sn);
                break;
            case 15:
                AliPayHelper.setPayCallback(updateCallback);
                AliPayHelper.startPayOrder(activity, pid, sn);
                break;
        }
    }

    public static void dispatchPayResultDefault(Activity activity, int pid, int entity, UpdateCallback updateCallback) {
        // Same routing as dispatchPayResult, with sn fixed at 0.
        dispatchPayResult(activity, pid, entity, 0, updateCallback);
    }

    public static void dispatchPayOrder(Activity activity, int pid, int entity, UpdateCallback updateCallback) {
        // Unlike dispatchPayResult, no sn is passed. The helpers are entered through their
        // request-style start methods, with 0 as the last argument for WxPayHelper.
        if (activity == null) return;
        switch (entity) {
            case 11:
                WxPayHelper.setRechargeCallback(updateCallback);
                WxPayHelper.startRechargeLegacy(activity, pid, 0);
                break;
            case 15:
                AliPayHelper.setPayCallback(updateCallback);
                AliPayHelper.startPayRequest(activity, pid);
                break;
        }
    }
    // endregion
}
