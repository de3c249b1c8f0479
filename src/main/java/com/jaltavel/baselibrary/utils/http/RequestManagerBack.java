/*
 * Turns an HttpResult, or its absence, into a call on a RequestBack. A null result is treated as a
 * network failure and reported through onFail with a fixed message and code 0. Result code 0 goes
 * to onSuccess with the result's data, message and code, and any other code goes to onFail with
 * the server's message and code. When call is null nothing is logged or called, and no overload
 * reads requestObj.
 */
package com.jaltavel.baselibrary.utils.http;

import android.app.Activity;

import app.util.AppLog;

import com.jaltavel.baselibrary.bean.HttpResult;

public class RequestManagerBack {
    protected static void callback(HttpResult result, RequestBack call, String funcName, Throwable err, Object requestObj) {
        // Example: a null result with an err whose message is "timeout" logs funcName + "数据加载失败
        // error:timeout" and calls onFail with the fixed message, code 0 and position 0.
        if (result == null) {
            if (call != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(funcName).append("数据加载失败");
                if (err != null) {
                    sb.append(" error:").append(err.getMessage());
                    AppLog.logFlow("錯誤1：" + sb.toString());
                }
                AppLog.logDebug(sb.toString());
                call.onFail("网络异常，请稍后重试！", 0, 0);
            }
        } else if (result.getCode() == 0 && call != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(funcName).append("数据加载成功：");
            AppLog.logDebug(sb.toString() + result.toString());
            call.onSuccess(result.getData(), result.getMsg(), result.getCode(), 0);
        } else if (call != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(funcName).append("数据加载失败:").append(result.getMsg());
            if (err != null) {
                sb.append(" error:").append(err.getMessage());
            }
            AppLog.logFlow("錯誤2：" + sb.toString());
            call.onFail(result.getMsg(), result.getCode(), 0);
        }

    }

    /**
     * Same as the first overload, but passes position to onSuccess and to the server-error onFail,
     * while the network-failure branch sends position 0.
     */
    protected static void callback(HttpResult result, RequestBack call, String funcName, Throwable err, Object requestObj, int position) {
        if (result == null) {
            if (call != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(funcName).append("数据加载失败");
                if (err != null) {
                    sb.append(" error:").append(err.getMessage());
                    AppLog.logFlow("錯誤1：" + sb.toString());
                }
                AppLog.logDebug(sb.toString());
                // Every network failure reaches the caller, however close to the one before.
                call.onFail("网络异常，请稍后重试！", 0, 0);
            }
        } else if (result.getCode() == 0 && call != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(funcName).append("数据加载成功：");
            AppLog.logDebug(sb.toString() + result.toString());
            call.onSuccess(result.getData(), result.getMsg(), result.getCode(), position);
        } else if (call != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(funcName).append("数据加载失败:").append(result.getMsg());
            if (err != null) {
                sb.append(" error:").append(err.getMessage());
            }
            AppLog.logFlow("錯誤2：" + sb.toString());
            call.onFail(result.getMsg(), result.getCode(), position);
        }

    }

    /**
     * homeActivity is not read. This variant logs server errors at debug level rather than flow.
     */
    protected static void callback(Activity homeActivity, HttpResult result, RequestBack call, String funcName, Throwable err, Object requestObj) {
        if (result == null) {
            if (call != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(funcName).append("数据加载失败");
                // Unlike the other overloads, a network error's message goes only to the debug
                // log, never to logFlow.
                if (err != null) {
                    sb.append(" error:").append(err.getMessage());
                }
                AppLog.logDebug(sb.toString());
                call.onFail("网络异常，请稍后重试！", 0, 0);
            }
        } else if (result.getCode() == 0 && call != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(funcName).append("数据加载成功：");
            AppLog.logDebug(sb.toString() + result.toString());
            call.onSuccess(result.getData(), result.getMsg(), result.getCode(), 0);
        } else if (call != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(funcName).append("数据加载失败:").append(result.getMsg());
            if (err != null) {
                sb.append(" error:").append(err.getMessage());
            }
            AppLog.logDebug(sb.toString());
            call.onFail(result.getMsg(), result.getCode(), 0);
        }

    }
}
