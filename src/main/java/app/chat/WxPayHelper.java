/*
 * Runs recharge payments through the WeChat SDK, falling back to an H5 payment page after repeated
 * failures. startRecharge or startRechargeLegacy clears the shared state and either hands off to
 * H5PayManager or requests an order from the server, retrying a failed order request once a
 * second. A successful order is stored in lastOrder, its payment fields are parsed into a PayReq
 * and sent through WeChatApi. onPayResult later receives the result code: success reports the
 * payment and notifies the callback set by setRechargeCallback, while any other code raises
 * H5PayManager's failure count and sends the order id to cancelOrder. rechargeRetryCount,
 * lastOrder and rechargeCallback are static, so one payment flow is tracked at a time.
 */
package app.chat;

import android.app.Activity;
import android.text.TextUtils;

import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;

import app.util.ActivityStack;
import app.util.AppLog;
import app.util.ToastUtils2;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.jaltavel.baselibrary.bean.OrderResponds;
import com.jaltavel.baselibrary.bean.WxPayInfo;
import com.jaltavel.baselibrary.event.PaySuccess;
import com.jaltavel.baselibrary.track.TrackAgent;

import app.dynamic.event.OrderIdEvent;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.UpdateCallback;
import org.greenrobot.eventbus.EventBus;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppUtil;

/**
 * 微信支付辅助类
 */
public abstract class WxPayHelper {
    /**
     * This counts order requests since the last start or resetState. Each request adds one before
     * it is sent, and retries stop once the count is above 5.
     */
    private static int rechargeRetryCount = 0;
    /**
     * The order from the last successful order request; onPayResult and reportPaymentSuccess read
     * it, and it is null after a start or resetState.
     */
    private static OrderResponds lastOrder;
    /**
     * The callback is cleared at the end of every onPayResult, so it must be set again before each
     * payment.
     */
    private static UpdateCallback rechargeCallback;

    /**
     * 微信支付
     * @param activity Activity对象
     * @param payMode 支付方式
     * @param payType 支付的额度
     */
    protected static void startRecharge(Activity activity,int payMode, long payType) {
        rechargeRetryCount = 0;
        lastOrder = null;
        // The H5 path is used when the server limit is not -1 and the failure count has reached
        // it. For example, a limit of 3 with a count of 3 goes to H5, while a limit of -1 always
        // goes native.
        int count = H5PayManager.getCallCount();
        int num = RechargeQuery.getServerRetryCount();
        AppLog.logFlow("微信支付失败次数：" + count+" 失败多少次启用h5："+num);
        if (num != -1 && count >= num) {
            AppLog.logFlow("微信支付 h5");
            H5PayManager.beginPayment(activity,payMode,payType);
        } else {
            AppLog.logFlow("微信支付 原生");
            // The native path passes the fixed value 11 as payType and payType from this method as
            // the amount.
            requestOrder(activity, CacheData.INSTANCE.getMUserId(), payMode, 11, payType);
        }
    }

    /**
     * 微信支付
     * @param activity Activity对象
     * @param mPayMode 支付方式
     * @param mGoodID 商品ID
     */
    protected static void startRechargeLegacy(Activity activity, int mPayMode, long mGoodID) {
        // This resets the same shared state as startRecharge, so the two entry points cannot both
        // be in flight with separate counts.
        rechargeRetryCount = 0;
        lastOrder = null;
        int count = H5PayManager.getCallCount();
        int num = RechargeQuery.getServerRetryCount();
        AppLog.logFlow("微信支付失败次数：" + count+" 失败多少次启用h5："+num);
        if (num != -1 && count >= num) {
            AppLog.logFlow("微信支付 h5");
            H5PayManager.beginPayment(activity,mPayMode,mGoodID);
        } else {
            AppLog.logFlow("微信支付 原生");
            // The native legacy order carries no goods id; only the H5 branch receives mGoodID.
            requestOrderLegacy(activity, CacheData.INSTANCE.getMUserId(), mPayMode, 11);
        }
    }

    /**
     * 充值回调结果
     * @param resultCode 结果码
     */
    public static void onPayResult(int resultCode) {
        // Code 0 is success; -1, -2 and any other code each add one to H5PayManager's failure
        // count, which feeds the H5 fallback in the start methods.
        boolean isSuccess = resultCode == 0;
        switch (resultCode) {
            case 0:
                ToastUtils2.showMessage("充值成功");
                uploadRechargeIfNeeded();
                if (rechargeCallback != null) {
                    rechargeCallback.onUpdate(1);
                }
                break;
            case -1:
                H5PayManager.incrementCallCount();
                ToastUtils2.showMessage("充值异常");
                break;
            case -2:
                H5PayManager.incrementCallCount();
                ToastUtils2.showMessage("充值取消");
                break;
            default:
                H5PayManager.incrementCallCount();
                ToastUtils2.showMessage("充值失败");
                break;
        }
        // After a failure the stored order id (its B field) is sent to cancelOrder. This does
        // nothing if no native order succeeded, for example after the H5 branch cleared lastOrder.
        if (!isSuccess && lastOrder != null) {
            queryOrder(String.valueOf(lastOrder.getB()));
        }
        rechargeCallback = null;
        AppLog.logFlow("微信支付 回调：" + resultCode);
    }

    protected static void setRechargeCallback(UpdateCallback callback) {
        rechargeCallback = callback;
    }

    private static void requestOrder(
            Activity activity,
            long userId,
            int payMode,
            int payType,
            long payValue) {
        // The count is raised before each request, so the first call makes it 1. A failure retries
        // until the sixth failed request makes it 6, and then the server message is shown: at most
        // six requests in all.
        rechargeRetryCount++;
        ApiRequests.requestOrders(
                userId,
                payMode,
                payType,
                payValue,
                null,
                new ResultCallbackAdapter() {
                    @Override
                    public void onFail(String msg, int code, int any) {
                        super.onFail(msg, code, any);
                        if (rechargeRetryCount > 5) {
                            ToastUtils2.showMessage(msg);
                        } else {
                            // The retry goes through the main-thread handler after 1000 ms instead
                            // of recursing at once.
                            ActivityStack.mainHandler.postDelayed(
                                    () -> retryOrder(activity, userId, payMode, payType, payValue),
                                    1000L);
                        }
                    }

                    @Override
                    public void onSuccess(Object object, String msg, int code, int any) {
                        super.onSuccess(object, msg, code, any);
                        // The result is cast to OrderResponds without a check; its E flag is
                        // cached so that uploadRechargeIfNeeded can read it when the payment
                        // result arrives.
                        lastOrder = (OrderResponds) object;
                        AppLog.logFlow("微信支付订单成功");
                        boolean isUploadRecharge = lastOrder.getE();
                        CacheData.INSTANCE.setUploadRecharge(isUploadRecharge);
                        AppLog.logFlow("是否进行付费上报：" + isUploadRecharge);
                        AppLog.logFlow("是否进行付费上报：" + lastOrder.toString());
                        invokeWxPay(activity, lastOrder);
                    }

                    private static void retryOrder(
                            Activity activity,
                            long userId,
                            int payMode,
                            int payType,
                            long payValue) {
                        requestOrder(activity, userId, payMode, payType, payValue);
                    }
                });
    }

    private static void requestOrderLegacy(
            Activity activity,
            long userId,
            int payMode,
            int payType) {
        // This uses the same counter and limits as requestOrder, but calls requestOrderGift with
        // no amount.
        rechargeRetryCount++;
        ApiRequests.requestOrderGift(
                userId,
                payMode,
                payType,
                null,
                new ResultCallbackAdapter() {
                    @Override
                    public void onFail(String msg, int code, int any) {
                        super.onFail(msg, code, any);
                        if (rechargeRetryCount > 5) {
                            ToastUtils2.showMessage(msg);
                        } else {
                            ActivityStack.mainHandler.postDelayed(
                                    () -> retryOrderLegacy(activity, userId, payMode, payType),
                                    1000L);
                        }
                    }

                    @Override
                    public void onSuccess(Object object, String msg, int code, int any) {
                        super.onSuccess(object, msg, code, any);
                        lastOrder = (OrderResponds) object;
                        AppLog.logFlow("微信支付 订单成功：");
                        boolean isUploadRecharge = lastOrder.getE();
                        CacheData.INSTANCE.setUploadRecharge(isUploadRecharge);
                        AppLog.logFlow("是否进行付费上报：" + isUploadRecharge);
                        invokeWxPay(activity, lastOrder);
                    }

                    private static void retryOrderLegacy(
                            Activity activity,
                            long userId,
                            int payMode,
                            int payType) {
                        requestOrderLegacy(activity, userId, payMode, payType);
                    }
                });
    }

    /**
     * The input is a map-style string, not JSON. For example, "{partnerid=12, prepayid=ab}"
     * becomes "partnerid=12, prepayid=ab", is split on commas into trimmed key/value pairs, and is
     * turned into {"partnerid":"12","prepayid":"ab"} for Gson. A segment that does not split into
     * exactly two parts on '=' is dropped.
     */
    private static WxPayInfo parseWxPayInfo(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return null;
        }
        String cleaned = raw.replace("{", "").replace("}", "");
        String[] segments = cleaned.split(",");
        JSONObject jsonObj = new JSONObject();
        if (segments.length <= 0) {
            return null;
        }
        try {
            for (String segment : segments) {
                String[] pair = segment.split("=");
                if (pair.length == 2) {
                    jsonObj.put(pair[0].trim(), pair[1].trim());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // A Gson failure returns null, and invokeWxPay then returns without launching payment
            // or telling the user.
            return new Gson().fromJson(jsonObj.toString(), WxPayInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void invokeWxPay(Activity activity, OrderResponds orderInfo) {
        String jsonStr = orderInfo.getC().toString();
        WxPayInfo payInfo = parseWxPayInfo(jsonStr);
        if (payInfo == null) {
            return;
        }
        AppLog.logFlow("微信支付 调起");
        PayReq payReq = new PayReq();
        // The app id comes from ChannelConfig2.getTestMessage(), not from the order; the other
        // fields come from the parsed order data.
        payReq.appId = ChannelConfig2.getTestMessage();
        payReq.partnerId = payInfo.getPartnerid();
        payReq.prepayId = payInfo.getPrepayid();
        payReq.nonceStr = payInfo.getNoncestr();
        payReq.timeStamp = payInfo.getTimestamp();
        payReq.sign = payInfo.getSign();
        // A fixed package value is sent with every request.
        payReq.packageValue = "Sign=WXPay";
        WeChatApi.sendPay(activity, payReq);
    }

    private static void uploadRechargeIfNeeded() {
        // When the channel check in ChannelConfig2 is true, reporting depends on the flag cached
        // from the order's E field; otherwise every success is reported.
        if (ChannelConfig2.isToutiaoChannel()) {
            if (CacheData.INSTANCE.getUploadRecharge()) {
                reportPaymentSuccess();
            }
        } else {
            reportPaymentSuccess();
        }
    }

    private static void reportPaymentSuccess() {
        // With no stored order nothing is reported and no PaySuccess event is posted. Otherwise
        // the order's A field is sent as a string with the payment type "weixinpay", CNY and the D
        // field as the amount.
        if (lastOrder != null) {
            float payValue = lastOrder.getD();
            TrackAgent.setPayment(AppUtil.toString(lastOrder.getA()), "weixinpay", "CNY", payValue);
            EventBus.getDefault().post(new PaySuccess());
        }
    }

    /**
     * The id is sent to ApiRequests.cancelOrder, and only on success is an OrderIdEvent posted
     * with the same id.
     */
    private static void queryOrder(String orderId) {
        ApiRequests.cancelOrder(
                orderId,
                new ResultCallbackAdapter() {
                    @Override
                    public void onSuccess(Object object, String msg, int code, int any) {
                        super.onSuccess(object, msg, code, any);
                        EventBus.getDefault().post(new OrderIdEvent(orderId));
                    }
                });
    }
    /**
     * This clears the retry count and the stored order but leaves rechargeCallback in place.
     */
    protected static void resetState() {
        rechargeRetryCount = 0;
        lastOrder = null;
    }
}
