// Stand-in for RxPermissions 0.9.x (com.tbruyelle.rxpermissions2): answers from the host's permission check.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;

public class RxPermissions {
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /** One answer, granted only when every permission is granted. */
    public Observable<Permission> requestEachCombined(String... permissions) {
        // Unlike the library, this never shows a permission dialog: a permission not already
        // granted answers false at once.
        boolean granted = true;
        for (String p : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
        }
        return Observable.just(new Permission(granted));
    }
}
