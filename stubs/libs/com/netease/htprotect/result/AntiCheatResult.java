// Stand-in for NetEase HTProtect (com.netease.htprotect): a token answer.
package com.netease.htprotect.result;

public class AntiCheatResult {
    public String token;
    public String codeStr;

    public AntiCheatResult(String token, String codeStr) {
        this.token = token;
        this.codeStr = codeStr;
    }
}
