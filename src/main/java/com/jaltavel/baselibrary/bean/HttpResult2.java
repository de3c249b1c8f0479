/*
 * An envelope without msgCode or tipsMsg and with no setters or constructor, so its fields stay 0
 * or null unless filled reflectively. toString concatenates data, so a null data prints as "null".
 */
package com.jaltavel.baselibrary.bean;

/**
 * The same envelope as HttpResult, for the calls that declare this type.
 */
public class HttpResult2<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    /** Code 0 is success. */
    public boolean isSuccess() {
        return code == 0;
    }

    @Override
    public String toString() {
        return "HttpResult2{code=" + code + ", msg='" + msg + "', data=" + data + "}";
    }
}
