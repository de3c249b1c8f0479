/*
 * Has a single method, so a lambda can serve as the callback from Java or Kotlin.
 */
package app.callback;

import com.jaltavel.baselibrary.bean.LoginRequest;

/**
 * Receives the login request built from the login page, to send it.
 */
public interface LoginRequestCallback {
    void onRequest(LoginRequest request);
}
