/*
 * body has no setter or constructor, so getBody returns null unless the field is filled
 * reflectively.
 */
package com.jaltavel.baselibrary.bean;

/**
 * The intimacy warm-up custom message: its body fills the warm-up dialog.
 */
public class IntimacyWarmUpMessage {
    private IntimacyWarmUpMessageBody body;

    public IntimacyWarmUpMessageBody getBody() {
        return body;
    }
}
