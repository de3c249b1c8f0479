// Stand-in for the one-click login SDK (com.shlogin.sdk): the answer to getPhoneInfo.
package com.shlogin.sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
