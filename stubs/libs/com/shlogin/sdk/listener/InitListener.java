// Stand-in for the one-click login SDK (com.shlogin.sdk): the answer to init.
package com.shlogin.sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
