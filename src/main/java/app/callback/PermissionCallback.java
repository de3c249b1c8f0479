/*
 * onGranted takes no arguments, so it reports nothing about which permissions were asked for.
 */
package app.callback;

/**
 * Runs once the requested permissions are granted.
 */
public interface PermissionCallback {
    void onGranted();
}
