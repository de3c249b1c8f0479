package zyxd.ycm.live.ui.view;

import android.content.Context;

import com.to.aboomy.pager2banner.IndicatorView;

import app.callback.UpdateCallback;

/**
 * Banner indicator that also reports every page change to a callback, so a page can keep its
 * own state (thumbnails, current item) in step with the banner.
 */
public class MyIndicatorView extends IndicatorView {
    private final UpdateCallback callback;

    public MyIndicatorView(Context context, UpdateCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        if (callback != null) {
            callback.onUpdate(position);
        }
    }
}
