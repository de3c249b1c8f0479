/*
 * Holds one FloatingScreenBody behind a getter; it stays null when never assigned.
 */
package com.jaltavel.baselibrary.bean;

/**
 * The floating-screen custom message: its body is queued for the floating banner.
 */
public class FloatingScreen {
    private FloatingScreenBody body;

    public FloatingScreenBody getBody() {
        return body;
    }
}
