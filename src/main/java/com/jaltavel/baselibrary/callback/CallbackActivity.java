/*
 * Passes a FragmentActivity to the implementer through its single method, back.
 */
package com.jaltavel.baselibrary.callback;

import androidx.fragment.app.FragmentActivity;

public interface CallbackActivity {
    void back(FragmentActivity activity);
}
