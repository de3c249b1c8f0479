package app.util;

import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

// Hands a failed load over to the main thread for another attempt.
class ImageLoadListener implements RequestListener {
    final ImageView view;
    final String url;

    ImageLoadListener(ImageView iv, String u) {
        view = iv;
        url = u;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object m, Target t, boolean f) {
        // Each failure posts another load of the same URL with no attempt limit, so a URL that
        // keeps failing retries indefinitely.
        ActivityStack.mainHandler.post(new ReloadTask(this));
        // Returning false lets the loader still apply its own failure handling.
        return false;
    }

    @Override
    public boolean onResourceReady(Object r, Object m, Target t, DataSource s, boolean f) {
        return false;
    }
}
