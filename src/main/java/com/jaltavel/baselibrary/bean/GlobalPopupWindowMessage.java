/*
 * body has no setter or constructor, so getBody returns null unless the field is filled
 * reflectively.
 */
package com.jaltavel.baselibrary.bean;

/**
 * The global reward pop-up custom message.
 */
public class GlobalPopupWindowMessage {
    private GlobalPopupWindowMessageBody body;

    public GlobalPopupWindowMessageBody getBody() {
        return body;
    }
}
