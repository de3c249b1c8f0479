/*
 * Keeps one static CallEventTypeCallback and forwards each non-null EventCallData to it. Setting a
 * new callback replaces the old one, and dispatch does nothing while none is set.
 */
package app.manager;

import com.jaltavel.baselibrary.callback.CallEventTypeCallback;
import com.jaltavel.baselibrary.eventbus.EventCallData;

/**
 * 事件回调持有类
 */
public abstract class EventCallbackHolder {

    public static CallEventTypeCallback callback;

    // 消息派发分发
    public static void dispatchEvent(EventCallData callData){
        CallEventTypeCallback current=callback;

        if (current==null) return;

        if (callData==null) return;

        current.back(callData);
    }

    // 设置回调
    public static void setEventCallback(CallEventTypeCallback newCallback){
        callback=newCallback;
    }
}
