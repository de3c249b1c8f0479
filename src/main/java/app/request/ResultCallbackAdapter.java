/*
 * Base callback whose default methods forward a result to whichever of its three private callbacks
 * is set. It checks them in a fixed order and calls only the first non-null one. Subclasses call
 * super and then add their own handling.
 */
package app.request;

import app.chat.ForbidDialogManager;

import app.util.AppLog;

import com.jaltavel.baselibrary.utils.http.CallbackIntString;
import com.jaltavel.baselibrary.utils.http.CallbackObjectStrIntInt;
import com.jaltavel.baselibrary.utils.http.CallbackStringIntInt;

import app.callback.RequestCallback2;

/**
 * 回调适配器，处理回调的简化和统一
 */
public abstract class ResultCallbackAdapter implements RequestCallback2 {
    private CallbackObjectStrIntInt callbackObjStrIntInt;
    private CallbackIntString callbackStrInt;
    private CallbackStringIntInt callbackStrIntInt;

    @Override
    public void onFail(String msg, int code, int any) {
        AppLog.logDebug("当前登录返回信息:" + code + " msg:" + msg);
        // Codes 2 and 7 show a dialog through ForbidDialogManager instead, and none of the three
        // callbacks is invoked for them.
        if (code == 2 || code == 7) {
            ForbidDialogManager.getInstance().showMessage(msg, code);
        } else {
            if (callbackStrInt != null) {
                callbackStrInt.onCallback(code, msg);
            } else if (callbackStrIntInt != null) {
                callbackStrIntInt.onCallback(msg, code, any);
            } else if (callbackObjStrIntInt != null) {
                callbackObjStrIntInt.onCallback(null, msg, code, any);
            }
        }
    }

    @Override
    public void onSuccess(Object object, String msg, int code, int any) {
        // Success does not special-case codes 2 and 7, and the object reaches only the object
        // callback.
        if (callbackStrInt != null) {
            callbackStrInt.onCallback(code, msg);
        } else if (callbackStrIntInt != null) {
            callbackStrIntInt.onCallback(msg, code, any);
        } else if (callbackObjStrIntInt != null) {
            callbackObjStrIntInt.onCallback(object, msg, code, any);
        }
    }
}
