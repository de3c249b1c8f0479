/*
 * Implements PictureSelector's crop engine by starting UCrop with a square crop setup and a
 * Glide-based image loader. onStartCrop takes its options from buildCropOptions, hands UCrop the
 * source, destination and selection list, and launches it from the fragment with the caller's
 * request code. Colors come from a default PictureSelectorStyle, with grey bars and white widgets
 * as the fallback. isContextAlive and isViewAlive check for finished or destroyed Activities, and
 * the loader checks isContextAlive before each Glide call.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.yalantis.ucrop.UCrop;
import com.jaltavel.baselibrary.R;

import java.util.ArrayList;

import com.luck.picture.lib.engine.CropFileEngine;
import app.image2.ImageLoader;
import com.luck.picture.lib.config.PictureMimeType;
import com.blankj.utilcode.util.ColorUtils;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.luck.picture.lib.utils.StyleUtils;

/**
 * 图片裁剪工具类
 */
public class PictureCropper implements CropFileEngine {
    
    /**
     * Created with its defaults and only read here, in buildCropOptions.
     */
    private final PictureSelectorStyle config = new PictureSelectorStyle();
    
    @Override
    public void onStartCrop(Fragment fragment, Uri srcUri, Uri destUri, ArrayList dataSource, int requestCode) {
        UCrop.Options options = buildCropOptions();
        
        // dataSource is passed on unchanged, so UCrop can crop several selected items in turn.
        UCrop uCrop = UCrop.of(srcUri, destUri, dataSource);
        uCrop.withOptions(options);
        
        uCrop.setImageEngine(new ImageLoader() {
            @Override
            public void load(Context context, String url, ImageView imageView) {
                // Glide.with rejects a destroyed Activity with an exception, so the load is
                // skipped instead.
                if (!isContextAlive(context)) {
                    return;
                }
                // The decoded image is capped at 500x500 pixels.
                Glide.with(context).load(url).override(500, 500).into(imageView);
            }
            
            @Override
            public void loadThumbnail(Context context, Uri url, int width, int height,
                                      final LoadCallback callback) {
                // When the load is skipped here, the callback is never called.
                if (!isContextAlive(context)) {
                    return;
                }
                Glide.with(context).asBitmap().load(url).override(width, height)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                                if (callback != null) {
                                    callback.onResult(bitmap);
                                }
                            }
                            
                            @Override
                            public void onLoadCleared(Drawable errorDrawable) {
                                // A cleared load reports null, so the callback receives either a
                                // bitmap or null.
                                if (callback != null) {
                                    callback.onResult(null);
                                }
                            }
                        });
            }
        });
        // requireActivity throws IllegalStateException when the fragment is not attached.
        uCrop.start(fragment.requireActivity(), fragment, requestCode);
    }
    
    /**
     * 构建裁剪配置
     */
    private UCrop.Options buildCropOptions() {
        UCrop.Options options = new UCrop.Options();
        
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(false);
        options.setShowCropFrame(true);
        options.setShowCropGrid(true);
        options.setCircleDimmedLayer(false);
        // A fixed 1:1 ratio with free-style cropping off makes the crop area square.
        options.withAspectRatio(1, 1);
        // Cropped files are written to the app's images directory.
        options.setCropOutputPathDir(AppDirectory.Companion.getInstance().getDirPath(AppDirectory.DirectoryType.images));
        options.isCropDragSmoothToCenter(false);
        // GIF, WebP and BMP are the MIME types handed to UCrop to skip cropping.
        options.setSkipCropMimeType(getShareOptions());
        options.isForbidCropGifWebp(true);
        options.isForbidSkipMultipleCrop(true);
        options.setMaxScaleMultiplier(100);
        
        // A status bar color of 0 means the style sets none, and the else branch then applies the
        // grey and white defaults.
        if (config.getSelectMainStyle().getStatusBarColor() != 0) {
            SelectMainStyle tb = config.getSelectMainStyle();
            boolean circular = tb.isDarkStatusBarBlack();
            int statusColor = tb.getStatusBarColor();
            options.isDarkStatusBarBlack(circular);
            
            if (StyleUtils.checkStyleValidity(statusColor)) {
                options.setStatusBarColor(statusColor);
                options.setToolbarColor(statusColor);
            } else {
                // ps_color_grey is a resource id; ColorUtils.getColor turns it into the color
                // value the options need.
                int defaultColor = R.color.ps_color_grey;
                options.setStatusBarColor(ColorUtils.getColor(defaultColor));
                options.setToolbarColor(ColorUtils.getColor(defaultColor));
            }
            
            TitleBarStyle style = config.getTitleBarStyle();
            if (StyleUtils.checkStyleValidity(style.getTitleTextColor())) {
                options.setToolbarWidgetColor(style.getTitleTextColor());
            } else {
                options.setToolbarWidgetColor(ColorUtils.getColor(R.color.ps_color_white));
            }
        } else {
            int defaultColor = R.color.ps_color_grey;
            options.setStatusBarColor(ColorUtils.getColor(defaultColor));
            options.setToolbarColor(ColorUtils.getColor(defaultColor));
            options.setToolbarWidgetColor(ColorUtils.getColor(R.color.ps_color_white));
        }
        
        return options;
    }
    
    private String[] getShareOptions() {
        String[] options = new String[3];
        options[0] = PictureMimeType.ofGIF();
        options[1] = PictureMimeType.ofWEBP();
        options[2] = PictureMimeType.ofBMP();
        return options;
    }
    
    /**
     * 检查Activity是否已销毁
     */
    private static boolean isActivityDestroyed(Activity activity) {
        if (activity == null) {
            return true;
        }
        // An Activity that is already finishing counts as gone, not only one that is destroyed.
        return activity.isFinishing() || activity.isDestroyed();
    }
    
    /**
     * 检查Context是否有效
     */
    public static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        }
        
        if (context instanceof Activity) {
            return !isActivityDestroyed((Activity) context);
        }
        
        // Only one wrapper level is unwrapped. A deeper chain, or a non-Activity base such as the
        // application context, falls through and counts as alive.
        if (context instanceof ContextWrapper) {
            ContextWrapper wrapper = (ContextWrapper) context;
            if (wrapper.getBaseContext() instanceof Activity) {
                return !isActivityDestroyed((Activity) wrapper.getBaseContext());
            }
        }
        
        return true;
    }
    
    /**
     * 检查View是否有效
     */
    public static boolean isViewAlive(View view) {
        // A null view counts as not alive; otherwise the view's own context decides.
        return view != null && isContextAlive(view.getContext());
    }
}
