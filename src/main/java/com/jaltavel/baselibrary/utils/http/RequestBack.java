/*
 * Adapts RequestCallback's success and failure calls to one of three callback shapes, chosen by
 * which constructor was used. Each constructor fills one field, so at most one callback is set,
 * and the if-else chains deliver each result to it. With the no-argument constructor every result
 * is dropped.
 */
package com.jaltavel.baselibrary.utils.http;

import app.util.AppLog;

//简单的封装请求
public class RequestBack extends RequestCallback {
    private CallbackIntString callbackStrInt;
    private CallbackStringIntInt callbackStrIntInt;
    private CallbackObjectStrIntInt callbackObjStrIntInt;

    public RequestBack() {
    }

    @Override
    public void onFail(String errorMsg, int errorCode, int position) {
        AppLog.logDebug("当前登录返回信息:" + errorCode + " msg:" + errorMsg);
        // Failures with code 2 or 7 are logged but never forwarded; every other code, including
        // the 0 that RequestManagerBack uses for network errors, reaches the callback.
        if (errorCode != 2 && errorCode != 7) {
            if (callbackStrInt != null) {
                callbackStrInt.onCallback(errorCode, errorMsg);
            } else if (callbackStrIntInt != null) {
                callbackStrIntInt.onCallback(errorMsg, errorCode, position);
            } else if (callbackObjStrIntInt != null) {
                // The object-shaped callback gets null data on failure, so its handler must accept
                // null.
                callbackObjStrIntInt.onCallback(null, errorMsg, errorCode, position);
            }
        }
    }

    @Override
    public void onSuccess(Object data, String msg, int code, int position) {
        if (this.callbackStrInt != null) {
            // CallbackIntString takes the code first and then the message, the reverse of the
            // other two shapes.
            this.callbackStrInt.onCallback(code, msg);
        } else if (this.callbackStrIntInt != null) {
            this.callbackStrIntInt.onCallback(msg, code, position);
        } else if (this.callbackObjStrIntInt != null) {
            this.callbackObjStrIntInt.onCallback(data, msg, code, position);
        }

    }

    public RequestBack(CallbackIntString callbackStrInt) {
        this.callbackStrInt = callbackStrInt;
    }

    public RequestBack(CallbackStringIntInt callbackStrIntInt) {
        this.callbackStrIntInt = callbackStrIntInt;
    }

    public RequestBack(CallbackObjectStrIntInt callbackObjStrIntInt) {
        this.callbackObjStrIntInt = callbackObjStrIntInt;
    }
}
