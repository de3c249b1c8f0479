package com.jaltavel.baselibrary.bean;

/**
 * Wraps one CommonPropBody behind a getter; it stays null unless assigned.
 */
public class CommonProp {
    private CommonPropBody body;

    public CommonPropBody getBody() {
        return body;
    }
}
