/*
 * A generic reply envelope read through getters only. isSuccess tests code == 0, so any other
 * code, negative ones included, counts as failure, and data can be null in either case. toString
 * prints code, msg and data, but leaves out msgCode and tipsMsg.
 */
package com.jaltavel.baselibrary.bean;

/**
 * Envelope of every reply: code 0 is success, msg the server's message, data the payload.
 */
public class HttpResult<T> {
    private int code;
    private String msg;
    private T data;
    private int msgCode;
    private String tipsMsg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public int getMsgCode() {
        return msgCode;
    }

    public String getTipsMsg() {
        return tipsMsg;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    @Override
    public String toString() {
        return "HttpResult{code=" + code + ", msg='" + msg + "', data=" + data + "}";
    }
}
