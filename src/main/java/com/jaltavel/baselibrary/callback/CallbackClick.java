/*
 * Has two abstract methods, so unlike the one-method callbacks it cannot be written as a lambda.
 */
package com.jaltavel.baselibrary.callback;

public interface CallbackClick {
    void onSingleClick();

    void onDoubleClick();
}
