// Stand-in for Alipay face verification (com.alipay.face.api): the result of a verification.
package com.alipay.face.api;

public class ZIMResponse {
    public int code;

    public ZIMResponse(int code) {
        this.code = code;
    }
}
