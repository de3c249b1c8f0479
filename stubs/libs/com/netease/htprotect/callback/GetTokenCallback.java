// Stand-in for NetEase HTProtect (com.netease.htprotect): the answer to getTokenAsync.
package com.netease.htprotect.callback;

import com.netease.htprotect.result.AntiCheatResult;

public interface GetTokenCallback {
    void onResult(AntiCheatResult result);
}
