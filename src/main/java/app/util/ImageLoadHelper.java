/*
 * Loads GIF and image resources or URLs into ImageViews with Glide, and stops or releases GIF
 * drawables already showing. Every loader returns early when the activity is null or finishing or
 * the view is null. The resource loaders first call stopAnimation so the previous GIF stops
 * running. loadUrl attaches an ImageLoadListener, which schedules another attempt through
 * ReloadTask after a failed load.
 */
package app.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public abstract class ImageLoadHelper {
    public static void releaseDrawable(ImageView imageView) {
        if (imageView == null) return;
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof GifDrawable) {
            GifDrawable gifDrawable = (GifDrawable) drawable;
            try {
    // Only a running GIF is stopped, cut off from its callbacks and recycled; a stopped one is
    // left as it is.
    if (gifDrawable.isRunning()) {
    gifDrawable.stop();
                    gifDrawable.clearAnimationCallbacks();
                    gifDrawable.recycle();
                    imageView.setBackground(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void loadResource(Activity activity, ImageView imageView, int i) {
        if (activity == null || activity.isFinishing() || imageView == null) return;
        try {
            // A view that PictureCropper.isViewAlive rejects gets no Glide request.
            if (!PictureCropper.isViewAlive(imageView)) return;
            stopAnimation(imageView);
            // asGif makes Glide decode the resource as an animated GIF.
            Glide.with(AppContextHolder.Companion.getContextRef())
            .asGif()
            .load(i)
            .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadResourceLooped(Activity activity, ImageView imageView, int resId, int loopCount) {
        if (activity == null || activity.isFinishing() || imageView == null) return;
        stopAnimation(imageView);
        Glide.with(AppContextHolder.Companion.getContextRef())
        .load(resId)
        .into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable drawable, Transition<? super Drawable> transition) {
                try {
                    if (drawable instanceof GifDrawable) {
                        GifDrawable gifDrawable = (GifDrawable) drawable;
                        gifDrawable.setLoopCount(loopCount);
                        imageView.setImageDrawable(drawable);
                        gifDrawable.start();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public static void loadUrl(Activity activity, ImageView imageView, String str) {
        if (activity == null || activity.isFinishing() || imageView == null || !PictureCropper.isViewAlive(imageView)) return;
        try {
            Glide.with(AppContextHolder.Companion.getContextRef())
            .asGif()
            .load(str)
            .listener(new ImageLoadListener(imageView, str))
            .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopAnimation(ImageView imageView) {
        if (imageView == null) return;
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof GifDrawable) {
            GifDrawable gifDrawable = (GifDrawable) drawable;
            try {
    // Stopping without recycling leaves the drawable usable, unlike releaseDrawable.
    if (gifDrawable.isRunning()) gifDrawable.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
