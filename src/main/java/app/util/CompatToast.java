/*
 * A Toast whose show() on API level 25 first wraps the internal handler of the toast's mTN object
 * in a callback that catches anything thrown while a message is handled. The reflection helpers
 * find a field by walking up the class chain, read it, or write it after clearing its final flag;
 * each reports failure as null or false instead of throwing.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class CompatToast extends Toast {

    public CompatToast(Context context) {
        super(context);
    }

    /**
     * Searches the object's class and its superclasses, stopping before Object; returns null if no
     * class declares the name.
     */
    private static Field findField(Object object, String name){
        Class clazz = object.getClass();
        while(clazz != Object.class){
            try{
                return clazz.getDeclaredField(name);
            }catch(NoSuchFieldException ex){
                clazz = clazz.getSuperclass();
            }
        }

        return null;
    }

    private static Object getFieldValue(Object object, String fieldName) {
        Field field = findField(object, fieldName);
        return readField(object, field);
    }

    private static Object readField(Object object, Field field) {
        if (field != null){
            try {
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                return field.get(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private static boolean setFieldValue(Object object, String field, Object newValue){
        Field nameField = findField(object, field);
        if (nameField != null){
            try {
                if (Modifier.isFinal(nameField.getModifiers())) {
                    // Clears the FINAL bit in the Field object's own accessFlags so that the set()
                    // below is not refused for a final field.
                    Field modifiersField = Field.class.getDeclaredField("accessFlags");
                    modifiersField.setAccessible(true);
                    modifiersField.setInt(nameField, nameField.getModifiers() & ~Modifier.FINAL);
                }
                if (!nameField.isAccessible()) {
                    nameField.setAccessible(true);
                }
                nameField.set(object, newValue);

                return true;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return false;
    }

    private static class HandlerCallbackWrapper implements Handler.Callback {
        private final Handler target;

        public HandlerCallbackWrapper(Handler target) {
            this.target = target;
        }

        /**
         * Handler.dispatchMessage checks mCallback first and skips the handler's own handleMessage
         * when the callback returns true, so each message runs once, inside the try.
         */
        @Override
        public boolean handleMessage(Message msg) {
            try {
                target.handleMessage(msg);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * When any lookup finds nothing, the hook stops silently and the toast shows unwrapped.
     */
    private void hookHandler() {
        try {
            Object tn = getFieldValue(this, "mTN");
            if (tn != null) {
                Object handler = getFieldValue(tn, "mHandler");
                if (handler != null){
                    setFieldValue(handler, "mCallback", new HandlerCallbackWrapper((Handler) handler));
                }
            }
        }catch (Throwable e){
            // 反射失败时忽略
        }
    }

    protected boolean needsTokenHook() {
        return Build.VERSION.SDK_INT == 25;
    }

    @Override
    public void show() {
        // The hook goes in before super.show() so that messages queued by showing already pass
        // through the wrapper.
        if (needsTokenHook()) {
            hookHandler();
        }
        super.show();
    }
}
