package com.jaltavel.baselibrary.base;

public interface ErrorView {

    /**
     * Carries an error type plus code and message; showServerError omits the type.
     */
    void showError(int errorType, int errorCode, String msg);

    void showServerError(int errorCode, String msg);

    void hideLoading();
}
