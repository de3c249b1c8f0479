package app.manager;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jaltavel.baselibrary.manager.WrapContentLinearLayoutManager;

public final class LayoutManagers {
    public static final LayoutManagers INSTANCE = new LayoutManagers();
    
    public static LinearLayoutManager createVerticalLinearLayoutManager(Context context) {
        return createVerticalLinearLayoutManager(context, false);
    }

    public static final LinearLayoutManager createVerticalLinearLayoutManager(Context 
        context, boolean reverseLayout){
    // Vertical list using WrapContentLinearLayoutManager, with reverseLayout passed through
    // unchanged.
    return new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, reverseLayout);
}

    /**
     * 默认参数版本：defaultMask 的第 2 位置位时 reverseLayout 取 false
     * @param context 上下文
     * @param reverseLayout 是否反向布局 */
    public static LinearLayoutManager createVerticalLinearLayoutManager(Context
                                                                                context, boolean reverseLayout, int defaultMask, Object defaultMarker) {
        // Bit 2 of defaultMask means the caller omitted reverseLayout, so it falls back to false;
        // defaultMarker is ignored.
        return createVerticalLinearLayoutManager(context,
                (defaultMask & 2) != 0 ? false : reverseLayout);
    }

    public static final LinearLayoutManager createHorizontalLinearLayoutManager(Context
                                                                                        context) {
        return new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    }

    public static final GridLayoutManager createGridLayoutManager(Context context, int spanCount) {
        return new GridLayoutManager(context, spanCount);
    }

    public static final GridLayoutManager createHorizontalGridLayoutManager(Context context, int spanCount) {
        return new GridLayoutManager(context, spanCount, GridLayoutManager.HORIZONTAL, false);
    }

    private LayoutManagers() {}
}
