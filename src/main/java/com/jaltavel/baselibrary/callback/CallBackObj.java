/*
 * Hands back any Object, which the receiver must cast to the type it expects.
 */
package com.jaltavel.baselibrary.callback;

public interface CallBackObj {
    void onBack(Object obj);
}
