// Stand-in for NetEase HTProtect (com.netease.htprotect): the answer to init.
package com.netease.htprotect.callback;

public interface HTPCallback {
    void onReceive(int code, String msg);
}
