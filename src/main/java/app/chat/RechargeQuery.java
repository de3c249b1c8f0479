/*
 * Fetches recharge information for the cached user, retrying failed requests after one second and
 * reporting the outcome once through a CallBackObj. queryRecharge resets both counters before the
 * first request, and a successful response's status is kept for getServerRetryCount.
 */
package app.chat;

import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;
import app.util.ActivityStack;
import app.util.AppLog;

import com.jaltavel.baselibrary.bean.RechargeInfo;
import com.jaltavel.baselibrary.callback.CallBackObj;

import zyxd.ycm.live.data.CacheData;

public abstract class RechargeQuery {

    private static int serverRetryCount = -1;
    private static int retryCount;

    /**
     * Setting 10 makes the next failure of a pending request stop retrying and call back null.
     */
    public static void setRetryCountToLimit(){
        retryCount = 10;
    }

    public static int getServerRetryCount(){
        return serverRetryCount;
    }

    public static void queryRecharge(final CallBackObj callback, int type){
        serverRetryCount = -1;
        retryCount = 0;
        requestRecharge(callback, CacheData.INSTANCE.getMUserId(), type);
    }

    private static void requestRecharge(final CallBackObj callback, final long userId, final int payType){
        retryCount += 1;
        ApiRequests.loadRechargeInfo(userId, null, payType, new ResultCallbackAdapter() {

            @Override
            public void onFail(String msg, int code, int any) {
                super.onFail(msg, code, any);
                // From queryRecharge's reset to 0, failures of attempts 1 to 5 retry and the sixth
                // calls back null, so at most six requests are sent.
                if (retryCount > 5) {
                    if (null != callback) {
                        callback.onBack(null);
                    }
                    return;
                }
                ActivityStack.mainHandler.postDelayed(() -> retry(callback, userId, payType), 1000);
            }

            private void retry(CallBackObj retryCallback, long retryUserId, int retryPayType) {
                requestRecharge(retryCallback, retryUserId, retryPayType);
            }

            @Override
            public void onSuccess(Object obj, String msg, int code, int any) {
                super.onSuccess(obj, msg, code, any);
                RechargeInfo rechargeInfo = (RechargeInfo) obj;
                AppLog.logFlow("微信支付 重试次数：" + rechargeInfo.getStatus());
                // Stays -1 until a request succeeds after queryRecharge.
                serverRetryCount = rechargeInfo.getStatus();
                if (null != callback) {
                    callback.onBack(obj);
                }
            }
        });
    }
}
