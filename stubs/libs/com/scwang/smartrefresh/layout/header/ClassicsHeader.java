// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): the classic header, a plain 60dp view.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.View;

public class ClassicsHeader extends View {
    public ClassicsHeader(Context context) {
        super(context);
        setMinimumHeight((int) (60 * context.getResources().getDisplayMetrics().density));
    }
}
