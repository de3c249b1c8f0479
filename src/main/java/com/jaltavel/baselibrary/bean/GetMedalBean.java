/*
 * Wraps one GetMedal behind a getter; it is null until assigned.
 */
package com.jaltavel.baselibrary.bean;

/**
 * The medal-won custom message: its body is the medal shown in the dialog.
 */
public class GetMedalBean {
    private GetMedal body;

    public GetMedal getBody() {
        return body;
    }
}
