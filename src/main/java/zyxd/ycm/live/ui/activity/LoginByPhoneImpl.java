/*
 * Contract for requesting a phone code with a result callback.
 */
package zyxd.ycm.live.ui.activity;

import com.jaltavel.baselibrary.bean.PhoneCodeRequest;

import app.request.ResultCallbackAdapter;

public interface LoginByPhoneImpl {
    void getTelCode(PhoneCodeRequest request, ResultCallbackAdapter callback);
}
