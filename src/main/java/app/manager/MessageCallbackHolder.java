package app.manager;

import com.jaltavel.baselibrary.bean.ImMsgInfo;
import com.jaltavel.baselibrary.callback.CallBackObj;

/**
 * 消息回调持有类
 */
public abstract class MessageCallbackHolder {

    /**
     * Public and static: the last value set wins, and null turns dispatch off.
     */
    public static CallBackObj callback;

    // 消息派发分发
    public static void dispatchMessage(ImMsgInfo msgInfo){
        // The field is read once into a local, so a concurrent reset cannot turn it null between
        // the check and the call.
        CallBackObj callback1=callback;

        if (callback1==null) return;

        if (msgInfo==null) return;

        callback1.onBack(msgInfo);
    }

    // 设置回调
    public static void setMessageCallback(CallBackObj callback1) {
        callback = callback1;
    }
}
