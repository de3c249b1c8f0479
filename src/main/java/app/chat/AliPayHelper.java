/*
 * Runs an Alipay purchase from server order to payment result. startPayOrder or startPayRequest
 * resets the shared retry counter and asks the server for an order through createOrder or
 * requestOrder. Each of those retries failures after one second and hands a successful
 * OrderResponds to handleOrderResponse. That method starts a worker thread, because payWithAlipay
 * blocks in the SDK until the flow ends. The result is posted back to the main handler, where
 * handlePayResult shows a message, reports or cancels the order and fires the callback registered
 * with setPayCallback.
 */
package app.chat;

import app.util.AppConfig;
import android.app.Activity;
import android.text.TextUtils;

import app.callback.UpdateCallback;
import org.greenrobot.eventbus.EventBus;
import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;
import app.dynamic.event.OrderIdEvent;
import app.util.ActivityStack;
import app.util.AppLog;
import app.util.ToastUtils2;

import com.alipay.sdk.app.PayTask;
import com.jaltavel.baselibrary.bean.OrderResponds;
import com.jaltavel.baselibrary.event.PaySuccess;
import com.jaltavel.baselibrary.track.TrackAgent;

import java.util.Map;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.PayResult;

public abstract class AliPayHelper {

    /**
     * 重试次数
     */
    private static int retryCount = 0;
    /**
     * Single listener for the next payment result; a later setPayCallback replaces an earlier one.
     */
    private static UpdateCallback payCallback;

    /**
     * Sends the order id to ApiRequests.cancelOrder and, only when that succeeds, posts an
     * OrderIdEvent carrying the same id.
     */
    private static void confirmOrder(final String orderId) {
        ApiRequests.cancelOrder(orderId, new ResultCallbackAdapter() {

            @Override
            public void onSuccess(Object obj, String msg, int code, int any) {
                super.onSuccess(obj, msg, code, any);
                EventBus.getDefault().post(new OrderIdEvent(orderId));
            }
        });
    }

    /**
     * Runs on the main thread. Only status 9000 counts as paid. Every other status, including
     * 8000 (processing), cancels the order when order data is present. The callback is cleared
     * after any non-empty result, so it fires at most once.
     */
    private static void handlePayResult(Map<String, String> payResult, OrderResponds data) {
        // A null or empty result map does nothing: no message, no cancellation, and payCallback
        // stays set for a later result.
        if (null!=payResult) {
            if (payResult.size() > 0) {
                PayResult payResults = new PayResult(payResult);
                String orderInfo = payResults.getResult();
                String status = payResults.getResultStatus();
                if (TextUtils.equals(status, "9000")) {
                    onPaySuccess(data);
                    ToastUtils2.showMessage("支付成功");
                    if (payCallback != null) {
                        payCallback.onUpdate(1);
                        payCallback = null;
                    }
                } else if (TextUtils.equals(status, "8000")) {
                    ToastUtils2.showMessage("订单处理中");
                } else if (TextUtils.equals(status, "4000")) {
                    ToastUtils2.showMessage("支付失败");
                } else if (TextUtils.equals(status, "5000")) {
                    ToastUtils2.showMessage("请勿重复支付");
                } else if (TextUtils.equals(status, "6001")) {
                    ToastUtils2.showMessage("支付取消");
                } else if (TextUtils.equals(status, "6002")) {
                    ToastUtils2.showMessage("网络异常");
                } else if (TextUtils.equals(status, "6004")) {
                    ToastUtils2.showMessage("网络延迟，稍后查询");
                } else {
                    ToastUtils2.showMessage("支付异常");
                }
                // Checked after the message, so each non-success status both shows its text and
                // cancels; null data skips only the cancel.
                if (!TextUtils.equals(status, "9000") && data != null) {
                    confirmOrder(String.valueOf(data.getOrderId()));
                }

                payCallback = null;
                AppLog.logFlow("支付宝订单状态：" + orderInfo + " code:" + status);
            }
        }
    }

    /**
     * payV2 blocks until the Alipay flow ends, so this runs on the thread started by
     * handleOrderResponse. docInfo's toString() is the order string given to the SDK, and the
     * result goes back through the main handler before any toast or callback.
     */
    private static void payWithAlipay(final Activity activity, final Object docInfo, final OrderResponds respond) {
        PayTask alipay = new PayTask(activity);
        Map<String, String> result = alipay.payV2(docInfo.toString(), true);
        ActivityStack.mainHandler.post(() -> handlePayResult(result, respond));
    }

    /**
     * Sets the shared counter to 10, already above the limit of 5 that the onFail handlers check,
     * so the next failed order request shows the server message instead of scheduling a retry.
     */
    protected static void resetRetryCount() {
        retryCount = 10;
    }

    /**
     * Arguments pass by position: goodsId becomes createOrder's type, the constant 15 its itemId
     * and payItemId its goodId; the user id comes from CacheData.
     */
    protected static void startPayOrder(Activity activity, int goodsId, long payItemId) {
        resetRetryCount();
        createOrder(activity, CacheData.INSTANCE.getMUserId(), goodsId, 15, payItemId);
    }

    protected static void startPayRequest(Activity activity, int payItmId) {
        resetRetryCount();
        requestOrder(activity, CacheData.INSTANCE.getMUserId(), payItmId, 15);
    }

    protected static void setPayCallback(UpdateCallback callback) {
        payCallback = callback;
    }

    /**
     * A null respond reports nothing; otherwise records the transaction id, the label alipay,
     * currency CNY and the price, then posts PaySuccess.
     */
    private static void trackPaymentSuccess(OrderResponds respond) {
        if (null != respond) {
            float price = respond.getPrice();
            TrackAgent.setPayment(AppUtil.toString(respond.getTransactionId()), "alipay", "CNY", price);
            EventBus.getDefault().post(new PaySuccess());
        }
    }

    /**
     * On the Toutiao channel the report depends on the uploadRecharge flag handleOrderResponse
     * cached from this order's response; on other channels it is always sent.
     */
    private static void onPaySuccess(OrderResponds respond) {
        if (AppConfig.isToutiaoChannel()) {
            if (CacheData.INSTANCE.getUploadRecharge()) {
                trackPaymentSuccess(respond);
            }
        } else {
            trackPaymentSuccess(respond);
        }
    }

    /**
     * A response without docInfo ends the flow silently: no payment starts and no callback fires.
     * The upload flag is cached before the thread starts so onPaySuccess sees this order's value.
     */
    private static void handleOrderResponse(final Activity activity, OrderResponds responds) {
        Object docInfo = responds.getDocInfo();
        if (docInfo == null) {
            return;
        }
        boolean uploadRecharge = responds.getUploadRecharge();
        CacheData.INSTANCE.setUploadRecharge(uploadRecharge);
        AppLog.logFlow("是否进行付费上报：" + uploadRecharge);
        Thread payThread = new Thread(() -> payWithAlipay(activity, docInfo, responds));
        payThread.start();
    }

    /**
     * Every call, retries included, adds one to the counter shared with requestOrder.
     */
    private static void createOrder(final Activity activity, final long userId, final int type, final int itemId, final long goodId) {
        retryCount = retryCount + 1;
        ApiRequests.requestOrders(userId, type, itemId, goodId, null, new ResultCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int any) {
                super.onFail(msg, code, any);
                // Retries only while the counter is 5 or less; past that the server message is
                // shown and the flow stops.
                if (retryCount > 5) {
                    ToastUtils2.showMessage(msg);
                    return;
                }
                ActivityStack.mainHandler.postDelayed(() -> retry(activity, userId, type, itemId, goodId), 1000);
            }


            private void retry(Activity retryActivity, long retryUserId, int retryType, int retryItemId, long retryGoodId) {
                createOrder(retryActivity, retryUserId, retryType, retryItemId, retryGoodId);
            }

            @Override
            public void onSuccess(Object obj, String msg, int code, int any) {
                super.onSuccess(obj, msg, code, any);
                OrderResponds responds = (OrderResponds) obj;
                handleOrderResponse(activity, responds);
            }
        });
    }

    /**
     * Same retry scheme as createOrder, but requests a gift order and carries payType in place of
     * the type and goods ids.
     */
    private static void requestOrder(final Activity activity, final long userId,final int payItemId, int payType) {
        retryCount = retryCount + 1;
        ApiRequests.requestOrderGift(userId, payItemId, payType, null, new ResultCallbackAdapter() {

            @Override
            public void onSuccess(Object obj, String msg, int code, int any) {
                super.onSuccess(obj, msg, code, any);
                OrderResponds responds = (OrderResponds) obj;
                handleOrderResponse(activity, responds);
            }

            @Override
            public void onFail(String msg, int code, int any) {
                super.onFail(msg, code, any);
                if (retryCount > 5) {
                    ToastUtils2.showMessage(msg);
                    return;
                }
                ActivityStack.mainHandler.postDelayed(() -> retry(activity, userId, payItemId, payType), 1000);
            }

            private void retry(Activity retryActivity, long retryUserId, int retryPayItemId, int retryPayType) {
                requestOrder(retryActivity, retryUserId, retryPayItemId, retryPayType);
            }
        });
    }

}
