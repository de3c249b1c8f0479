package zyxd.ycm.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

/**
 * Base of the views built in code: sizes scaled from a 375 x 667 design to the screen, and one
 * callback that receives the click codes of the subclass.
 */
public class BaseView extends RelativeLayout {

    /** Receives the click code of a subclass. */
    public interface Callback {
        void onCallback(int type);
    }

    private Callback callback;

    public BaseView(Context context) {
        super(context);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    protected void dispatchClick(int code) {
        if (callback != null) callback.onCallback(code);
    }

    protected int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    protected int scaleWidth(Context context, int designWidth) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.round(designWidth * metrics.widthPixels / 375f);
    }

    protected int scaleHeight(Context context, int designHeight) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.round(designHeight * metrics.heightPixels / 667f);
    }
}
