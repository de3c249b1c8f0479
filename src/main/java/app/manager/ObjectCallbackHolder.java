package app.manager;

import com.jaltavel.baselibrary.callback.CallBackObj;

/**
 * 对象回调持有类
 */
public abstract class ObjectCallbackHolder {
    private static CallBackObj callback;

    /**
     * Unlike the other holders, a null value is passed on to the callback.
     */
    public static void dispatchObject(Object value){
        CallBackObj callback1=callback;
        if (callback1!=null){
            callback1.onBack(value);
        }
    }

    public static void setObjectCallback(CallBackObj callback1){
        callback=callback1;
    }
}
