/*
 * Turns an HttpResult into a call on a ResultCallbackAdapter. A null result gives onFail with a
 * fixed network message and code 0, and code 0 gives onSuccess with the result's data. Any other
 * code gives onFail with the server's message and code. The three static methods share this path
 * and differ only in logging and in the last callback argument: handleResult logs through
 * logDebug, handleResultLogged adds logFlow lines, and handleResultWithCode also passes its code
 * through.
 */
package app.request;

import android.app.Activity;

import app.util.AppLog;

import com.jaltavel.baselibrary.bean.HttpResult;

/**
 * HTTP结果统一处理器
 */
public abstract class HttpResultHandler {

    protected static void handleResult(Activity activity, HttpResult result, ResultCallbackAdapter callback, String tag, Throwable error, Object payload) {
        // error only adds its message to the log line; the callback never receives it.
        if (result == null) {
            if (callback != null) {
                String errorMsg = tag + "数据加载失败";
                if (error != null) {
                    errorMsg += " error:" + error.getMessage();
                }
                AppLog.logDebug(errorMsg);
                callback.onFail("网络异常，请稍后重试！", 0, 0);
            }
            return;
        }

        // With a null callback nothing is reported: a code 0 result falls into the else branch,
        // which checks callback again and does nothing.
        if (result.getCode() == 0 && callback != null) {
            String msg = tag + "数据加载成功：";
            AppLog.logDebug(msg + result.toString());
            callback.onSuccess(result.getData(), result.getMsg(), result.getCode(), 0);
        } else {
            if (callback != null) {
                String errorMsg = tag + "数据加载失败:" + result.getMsg();
                if (error != null) {
                    errorMsg += " error:" + error.getMessage();
                }
                AppLog.logDebug(errorMsg);
                callback.onFail(result.getMsg(), result.getCode(), 0);
            }
        }
    }

    /**
     * Same outcome as handleResult; a null result with an error is also logged through logFlow,
     * and a non-zero code is logged only through logFlow.
     */
    protected static void handleResultLogged(HttpResult result, ResultCallbackAdapter callback, String tag, Throwable error, Object payload) {
        if (result == null) {
            if (callback != null) {
                String errorMsg = tag + "数据加载失败";
                if (error != null) {
                    errorMsg += " error:" + error.getMessage();
                    AppLog.logFlow("錯誤1：" + errorMsg);
                }
                AppLog.logDebug(errorMsg);
                callback.onFail("网络异常，请稍后重试！", 0, 0);
            }
            return;
        }

        if (result.getCode() == 0 && callback != null) {
            String msg = tag + "数据加载成功：";
            AppLog.logDebug(msg + result.toString());
            callback.onSuccess(result.getData(), result.getMsg(), result.getCode(), 0);
        } else {
            if (callback != null) {
                String errorMsg = tag + "数据加载失败:" + result.getMsg();
                if (error != null) {
                    errorMsg += " error:" + error.getMessage();
                }
                AppLog.logFlow("錯誤2：" + errorMsg);
                callback.onFail(result.getMsg(), result.getCode(), 0);
            }
        }
    }

    /**
     * Like handleResultLogged, but the caller's code goes out as the fourth callback argument on
     * success and on server failure; a null result still passes 0 there.
     */
    protected static void handleResultWithCode(HttpResult result, ResultCallbackAdapter callback, String tag, Throwable error, Object payload, int code) {
        if (result == null) {
            if (callback != null) {
                String errorMsg = tag + "数据加载失败";
                if (error != null) {
                    errorMsg += " error:" + error.getMessage();
                    AppLog.logFlow("錯誤1：" + errorMsg);
                }
                AppLog.logDebug(errorMsg);
                callback.onFail("网络异常，请稍后重试！", 0, 0);
            }
            return;
        }

        if (result.getCode() == 0 && callback != null) {
            String msg = tag + "数据加载成功：";
            AppLog.logDebug(msg + result.toString());
            callback.onSuccess(result.getData(), result.getMsg(), result.getCode(), code);
        } else {
            if (callback != null) {
                String errorMsg = tag + "数据加载失败:" + result.getMsg();
                if (error != null) {
                    errorMsg += " error:" + error.getMessage();
                }
                AppLog.logFlow("錯誤2：" + errorMsg);
                callback.onFail(result.getMsg(), result.getCode(), code);
            }
        }
    }
}
