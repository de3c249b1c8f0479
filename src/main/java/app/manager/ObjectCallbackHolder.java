/*
 * Keeps one private static CallBackObj and forwards any value to it when one is set, null values
 * included. setObjectCallback replaces the callback.
 */
package app.manager;

import com.jaltavel.baselibrary.callback.CallBackObj;

/**
 * 对象回调持有类
 */
public abstract class ObjectCallbackHolder {
    private static CallBackObj callback;

    public static void dispatchObject(Object value){
        CallBackObj current=callback;
        if (current!=null){
            current.onBack(value);
        }
    }

    public static void setObjectCallback(CallBackObj newCallback){
        callback=newCallback;
    }
}
