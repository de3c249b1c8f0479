/*
 * Adds nothing of its own; it inherits the IndexOutOfBoundsException guard of
 * MyLinearLayoutManager's layout pass.
 */
package com.jaltavel.baselibrary.manager;

import android.content.Context;

public class WrapContentLinearLayoutManager extends MyLinearLayoutManager {
    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
