package app.manager;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.widget.ImageView;

import app.util.ImageLoadHelper;

import com.jaltavel.baselibrary.callback.Callback;
import com.jaltavel.baselibrary.callback.CallbackBoolean;

import java.lang.ref.WeakReference;

/**
 * Plays one sound at a time; starting a new one stops the previous player.
 */
public abstract class SoundPlayer {

    private static MediaPlayer player;
    private static WeakReference animatedViewRef;

    private static void onSoundCompleted(ImageView imageView, int restoreResId, CallbackBoolean callback, MediaPlayer mp) {
        clearImage(imageView, restoreResId);
        if (callback != null) {
            callback.onBack(true);
        }
    }

    private static void onCallbackCompleted(Callback callback, MediaPlayer mp) {
        releasePlayer();
        if (callback != null) {
            callback.callback();
        }
    }

    public static void playSoundWithImage(Activity activity, ImageView imageView, int resource, int restore, String
            path, CallbackBoolean callback) {
        try {
            // Both the view reference and the player are cleared before starting, so a finished
            // earlier sound cannot restore the wrong view.
            clearViewRef();
            releasePlayer();

            animatedViewRef = new WeakReference(imageView);
            imageView.setImageDrawable(null);

            player = new MediaPlayer();
            player.setDataSource(path);
            // Synchronous prepare blocks the caller while the file loads; on any failure the
            // resting image is restored and the callback gets false.
            player.prepare();
            player.start();

            if (activity != null) {
                // The animation image is loaded only after playback has started.
                ImageLoadHelper.loadResource(activity, imageView, resource);
            }

            player.setOnCompletionListener((mpx) -> {
                // On completion the image is restored and the callback gets true; stopAll does not
                // call it.
                onSoundCompleted(imageView, restore, callback, mpx);
            });
        } catch (Exception e) {
            e.printStackTrace();
            clearImage(imageView, restore);
            if (callback != null) {
                callback.onBack(false);
            }
        }
    }

    public static void playSound(String path, Callback callback) {
        try {
            releasePlayer();

            player = new MediaPlayer();
            player.setDataSource(path);
            player.prepare();
            player.start();

            player.setOnCompletionListener((mpx) -> {
                onCallbackCompleted(callback, mpx);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopAll() {
        releasePlayer();
        if (animatedViewRef == null) {
            return;
        } else {
            ImageView imageView = (ImageView) animatedViewRef.get();
            if (imageView == null) {
                return;
            } else {
                try {
                    Drawable drawable = imageView.getDrawable();
                    // Running GIF drawables are stopped before the reference is
                    // dropped.
                    if (drawable instanceof com.bumptech.glide.load.resource.gif.GifDrawable) {
                        com.bumptech.glide.load.resource.gif.GifDrawable avd = (com.bumptech.glide.load.resource.gif.GifDrawable) drawable;
                        if (avd.isRunning()) {
                            avd.stop();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                clearViewRef();
            }
        }
    }

    private static void clearViewRef() {
        if (animatedViewRef != null) {
            animatedViewRef.clear();
            animatedViewRef = null;
        }
    }

    public static void resetImage(ImageView imageView, int restoreRes) {
        if (imageView == null) {
            return;
        } else {
            try {
                Drawable drawable = imageView.getDrawable();
                if (drawable == null) {
                    return;
                }

                if (drawable instanceof com.bumptech.glide.load.resource.gif.GifDrawable) {
                    com.bumptech.glide.load.resource.gif.GifDrawable avd = (com.bumptech.glide.load.resource.gif.GifDrawable) drawable;

                    try {
                        if (avd.isRunning()) {
                            avd.stop();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Clears the background as well, then shows the resting image.
                imageView.setBackground((Drawable) null);
                imageView.setImageResource(restoreRes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void releasePlayer() {
        if (player == null) {
            return;
        }

        try {
            player.stop();
            player.release();
            // Set to null only after stop and release succeed; if either throws, the reference is
            // kept.
            player = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearImage(ImageView imageView, int restoreRes) {
        try {
            clearViewRef();
            releasePlayer();

            if (imageView == null) {
                return;
            }

            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof com.bumptech.glide.load.resource.gif.GifDrawable) {
                com.bumptech.glide.load.resource.gif.GifDrawable avd = (com.bumptech.glide.load.resource.gif.GifDrawable) drawable;

                try {
                    if (avd.isRunning()) {
                        avd.stop();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            imageView.setBackground((Drawable) null);
            imageView.setImageResource(restoreRes);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
