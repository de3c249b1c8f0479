/*
 * Process-wide singleton that passes phone code requests unchanged to ApiRequests.fetchTelCode.
 */
package zyxd.ycm.live.ui.activity;

import com.jaltavel.baselibrary.bean.PhoneCodeRequest;

import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;

public class LoginByPhoneManager implements LoginByPhoneImpl {
    private static LoginByPhoneManager ourInstance;

    private LoginByPhoneManager() {

    }

    /**
     * Created lazily on the first call.
     */
    public static LoginByPhoneManager getInstance() {
        if (ourInstance == null) {
            synchronized (LoginByPhoneManager.class) {
                ourInstance = new LoginByPhoneManager();
            }
        }
        return ourInstance;
    }

    @Override
    public void getTelCode(PhoneCodeRequest request, ResultCallbackAdapter callback) {
        // The request and callback are passed through as given.
        ApiRequests.fetchTelCode(request, callback);
    }


}
