// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): the material header, a plain 60dp view.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.view.View;

public class MaterialHeader extends View {
    public MaterialHeader(Context context) {
        super(context);
        setMinimumHeight((int) (60 * context.getResources().getDisplayMetrics().density));
    }
}
