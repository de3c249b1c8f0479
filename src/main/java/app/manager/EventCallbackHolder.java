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
        // The field is read once into a local, so a concurrent reset cannot turn it null between
        // the check and the call. Null events are dropped.
        CallEventTypeCallback callback1=callback;

        if (callback1==null) return;

        if (callData==null) return;

        callback1.back(callData);
    }

    // 设置回调
    public static void setEventCallback(CallEventTypeCallback callback1){
        callback=callback1;
    }
}
