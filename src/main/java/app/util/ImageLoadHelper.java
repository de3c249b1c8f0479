package app.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import d2.c_2;

import j2.h_2;

public abstract class ImageLoadHelper {
    public static void releaseDrawable(ImageView imageView) {
        if (imageView == null) return;
        Drawable drawable = imageView.getDrawable();
        // Release runs only while the GIF is playing; a stopped GIF keeps its resources.
        if (drawable instanceof c_2) {
            c_2 gifDrawable = (c_2) drawable;
            try {
    if (gifDrawable.isRunning()) {
    gifDrawable.stop();
                    gifDrawable.b();
                    gifDrawable.l();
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
            // Skips views that are no longer attached or usable, so no load targets a dead view.
            if (!PictureCropper.isViewAlive(imageView)) return;
            stopAnimation(imageView);
            com.bumptech.glide.b_2.v(AppContextHolder.Companion.getContextRef())
            .l()
            .z0(i)
            .u0(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadResourceLooped(Activity activity, ImageView imageView, int i, int i2) {
        if (activity == null || activity.isFinishing() || imageView == null) return;
        stopAnimation(imageView);
        com.bumptech.glide.b_2.v(AppContextHolder.Companion.getContextRef())
        .s(i)
        .r0(new h_2() {
            public void a(Drawable drawable, k2.b_2 transition) {
                try {
                    if (drawable instanceof c_2) {
                        c_2 gifDrawable = (c_2) drawable;
                        gifDrawable.o(i2);
                        imageView.setImageDrawable(drawable);
                        gifDrawable.start();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void c(Object resource, k2.b_2 transition) {
                a((Drawable) resource, transition);
            }
        });
    }

    public static void loadUrl(Activity activity, ImageView imageView, String str) {
        if (activity == null || activity.isFinishing() || imageView == null || !PictureCropper.isViewAlive(imageView)) return;
        try {
            com.bumptech.glide.b_2.v(AppContextHolder.Companion.getContextRef())
            .l()
            .B0(str)
            .w0(new ImageLoadListener(imageView, str))
            .u0(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopAnimation(ImageView imageView) {
        if (imageView == null) return;
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof c_2) {
            c_2 gifDrawable = (c_2) drawable;
            try {
    if (gifDrawable.isRunning()) gifDrawable.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
