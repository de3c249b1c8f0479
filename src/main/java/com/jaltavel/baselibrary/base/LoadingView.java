/*
 * Contract for views that toggle a loading state and report typed errors.
 */
package com.jaltavel.baselibrary.base;

public interface LoadingView {

    void showLoading();

    void hideLoading();

    void showError(int errorType, int errorCode, String msg);
}
