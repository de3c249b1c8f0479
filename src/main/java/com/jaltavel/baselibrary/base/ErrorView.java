package com.jaltavel.baselibrary.base;

public interface ErrorView {

    /**
     * Carries an error type plus code and message; showError2 omits the type.
     */
    void showError(int errorType, int errorCode, String msg);

    void showError2(int errorCode, String msg);

    void hideLoading();
}
