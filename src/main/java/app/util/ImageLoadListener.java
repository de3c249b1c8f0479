/*
 * Holds the view and URL of one request started by ImageLoadHelper.loadUrl, for ReloadTask to read
 * after a failure.
 */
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

    ImageLoadListener(ImageView imageView, String imageUrl) {
        view = imageView;
        url = imageUrl;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        ActivityStack.mainHandler.post(new ReloadTask(this));
        // Returning false in both callbacks lets Glide go on with its normal failure or success
        // handling on the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
