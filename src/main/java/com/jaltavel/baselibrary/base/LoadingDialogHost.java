package com.jaltavel.baselibrary.base;

/**
 * Host that can show and dismiss a loading dialog.
 */
public interface LoadingDialogHost {
    /**
     * Show and dismiss are separate calls, so every show needs a matching dismiss.
     */
    void showLoadingDialog();
    void dismissLoadingDialog();
}
