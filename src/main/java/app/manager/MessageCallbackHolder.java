/*
 * Keeps one static CallBackObj and forwards each non-null ImMsgInfo to it. A new callback replaces
 * the old one, and dispatch does nothing while none is set.
 */
package app.manager;

import com.jaltavel.baselibrary.bean.ImMsgInfo;
import com.jaltavel.baselibrary.callback.CallBackObj;

/**
 * 消息回调持有类
 */
public abstract class MessageCallbackHolder {

    public static CallBackObj callback;

    // 消息派发分发
    public static void dispatchMessage(ImMsgInfo msgInfo){
        CallBackObj current=callback;

        if (current==null) return;

        if (msgInfo==null) return;

        current.onBack(msgInfo);
    }

    // 设置回调
    public static void setMessageCallback(CallBackObj newCallback) {
        callback = newCallback;
    }
}
