package app.manager;

import androidx.appcompat.app.AppCompatActivity;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.jaltavel.baselibrary.callback.CallBackObj;

public abstract class PermissionHelper {

    private static void notifyPermissionResult(CallBackObj callback, Permission permission) {
        if (callback != null) {
            // The callback receives a Boolean; callers cast it to boolean.
            callback.onBack(permission.granted);
        }

    }

    public static void requestPermissions(AppCompatActivity activity, CallBackObj callback, String...
            permissions){
        // requestEachCombined emits one combined result, granted only if every permission in the
        // list is granted.
        new RxPermissions(activity).requestEachCombined(permissions)
                .subscribe(permission -> notifyPermissionResult(callback, permission));
    }

}
