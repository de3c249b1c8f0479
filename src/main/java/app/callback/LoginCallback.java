/*
 * Has a single method, so Java 8 or Kotlin code can implement it as a lambda.
 */
package app.callback;

import com.jaltavel.baselibrary.bean.LoginRequest;

/**
 * Receives the login request built from the login page, to log in with it.
 */
public interface LoginCallback {
    void onLogin(LoginRequest request);
}
