/*
 * Runs a web-page payment in the external browser and later checks whether it was paid.
 * beginPayment resets the shared static state and requests an order, retrying on failure. A
 * successful order response stores the amount and order id, then opens its pay URL in a browser.
 * Only after the browser activity starts does checkResult become true, so the next
 * submitPendingPay queries the order state once. A paid order is then reported to TrackAgent. The
 * call-count helpers keep a separate counter that no payment step here reads.
 */
package app.chat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.util.ActivityStack;
import app.util.AppLog;
import app.util.ToastUtils2;

import com.jaltavel.baselibrary.bean.OrderResponds;
import com.jaltavel.baselibrary.bean.OrderStateRespond;
import com.jaltavel.baselibrary.track.TrackAgent;

import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppUtil;

public abstract class H5PayManager {
    /**
     * Counts order requests in the current payment flow; beginPayment resets it to zero and
     * requestPayUrl adds one before each request.
     */
    private static int retryCount;
    /**
     * True only between a successful browser launch and the next submitPendingPay, which consumes
     * it.
     */
    private static boolean checkResult;
    private static float payAmount;
    private static String orderId;
    private static int callCount;

    protected static int getCallCount() {
        return callCount;
    }

    protected static void resetCallCount() {
        callCount = 0;
    }

    protected static void incrementCallCount() {
        callCount++;
    }


    /**
     * Runs the order-state check at most once per browser launch, because the flag is cleared
     * before the amount and order id are checked.
     */
    public static void submitPendingPay() {
        AppLog.logFlow("请求h5支付 checkResult:" + checkResult);
        if (!checkResult) {
            return;
        }
        checkResult = false;
        AppLog.logFlow("请求h5支付 checkResult:" + payAmount + " " + orderId);
        // A zero amount or an empty order id from the last response skips the check, and the flag
        // stays cleared.
        if (payAmount > 0 && !TextUtils.isEmpty(orderId)) {
            startPay(payAmount, orderId);
        }
    }

    /**
     * Asks the server for this order's state; a paid order is tracked, while a failed request or
     * an unpaid order is only logged.
     */
    public static void startPay(final float payAmount, final String orderId) {
        AppLog.logFlow("请求h5支付:" + payAmount + " orderId:" + orderId);
        if (TextUtils.isEmpty(orderId)) {
            return;
        }

        ApiRequests.requestOrderState(orderId, null, new ResultCallbackAdapter() {
            @Override
            public void onFail(String info, int type, int code) {
                super.onFail(info, type, code);
                AppLog.logFlow("请求h5支付 订单支付异常：" + info + " code:" + type);
            }

            @Override
            public void onSuccess(Object respond, String okInfo, int okType, int employees_no) {
                super.onSuccess(respond, okInfo, okType, employees_no);
                OrderStateRespond resp = (OrderStateRespond) respond;
                AppLog.logFlow("请求h5支付 订单支付成功：" + resp.toString());
                if (resp.isPaid()) {
                    trackPayment(payAmount, orderId);
                }
            }
        });
    }

    /**
     * 启动支付流程
     *
     * @param context 上下文
     * @param type    支付类型
     * @param money   金额
     */
    protected static void beginPayment(Activity context, int type, long money) {
        // Both are reset so a retry count or pending check from an earlier payment cannot affect
        // this one.
        retryCount = 0;
        checkResult = false;
        requestPayUrl(context, CacheData.INSTANCE.getMUserId(), type, money);
    }


    /**
     * The flag is set only after startActivity returns; if no activity can handle the URL, the
     * exception skips it and no later check runs.
     */
    private static void openBrowser(Activity context, String url) {
        try {
            Uri uri = Uri.parse(url);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            checkResult = true;
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logFlow("请求h5支付,starBrow");
        }
    }

    private static void handleOrderResponse(Activity context, OrderResponds respond, int type) {

        // A null pay URL returns before the upload-recharge flag is cached, so the cached value
        // from an earlier order stays.
        if (respond.getPayUrl() == null) {
            // 处理空值
            return;
        }

        // 缓存是否上报充值
        boolean bb = respond.isUploadRecharge();
        CacheData.INSTANCE.setUploadRecharge(bb);
        AppLog.logFlow("是否进行付费上报：" + bb);
        try {
            Object url = respond.getPayUrl();
            // A pay URL that is not a String is ignored, and the stored amount, order id and
            // pending check stay unchanged.
            if (url instanceof String) {
                String urlstring = url.toString();
                payAmount = respond.getAmount();
                H5PayManager.orderId = AppUtil.toString(respond.getOrderId());
                openBrowser(context, urlstring);
                AppLog.logFlow("请求h5支付：");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logFlow("请求h5支付,异常：");
        }
    }

    private static void requestPayUrl(Activity context, long userId, int type, long money) {
        // Counted before each request, so the first request makes it 1.
        retryCount++;
        ApiRequests.requestOrders(userId, type, 16, money, null, new ResultCallbackAdapter() {
            @Override
            public void onFail(String info, int failType, int code) {
                super.onFail(info, failType, code);
                AppLog.logFlow("请求h5支付：失败：" + info);
                // Failures 1 to 5 retry after one second; the sixth failure shows the server
                // message and stops, so at most six requests are sent.
                if (retryCount > 5) {// 重试5次
                    ToastUtils2.showMessage(info);
                    return;
                }
                // The retry is posted to the main handler with the same user, type and amount, so
                // each attempt creates a new order request.
                ActivityStack.mainHandler.postDelayed(() -> requestPayUrl(context, userId, type, money), 1000);
            }

            @Override
            public void onSuccess(Object respond, String okInfo, int okType, int employees_no) {
                super.onSuccess(respond, okInfo, okType, employees_no);
                AppLog.logFlow("请求h5支付：成功：" + respond.toString());
                handleOrderResponse(context, (OrderResponds) respond, type);// 跳h5页面
            }
        });
    }


    private static void trackPayment(float amount, String orderId) {
        TrackAgent.setPayment(orderId, "weixinpay", "CNY", amount);
    }
}
