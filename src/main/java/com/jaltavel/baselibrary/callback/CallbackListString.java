/*
 * Hands a list of Strings to onCallback in a single call.
 */
package com.jaltavel.baselibrary.callback;

import java.util.List;

public interface CallbackListString {
    void onCallback(List<String> list);
}
