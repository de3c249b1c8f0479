/*
 * Glide-backed image engine for the media picker, reached through one shared instance created by a
 * holder class. Every load, pause and resume goes through Glide.with(context), so requests are
 * bound to that context's lifecycle. Album covers and grid cells use fixed sizes and a
 * placeholder, and the general loader uses the caller's size.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.utils.ActivityCompatHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.jaltavel.baselibrary.R;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Glide-backed image loader; every entry point first checks the context with
 * ActivityCompatHelper.assertValidRequest and does nothing when that fails.
 */
public class GlideImageLoader implements ImageEngine {

    /**
       * 显示图片
       */
    @Override
    public void loadImage(Context context, String path, ImageView imageView) {

        if (!ActivityCompatHelper.assertValidRequest(context)) return;
        //Glide 加载图片简单用法
        RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(context).load(path);
        drawableRequestBuilder.into(imageView);
    }

    @Override
    public void pauseRequests(Context context) {
        if (!ActivityCompatHelper.assertValidRequest(context)) return;
        // Pauses only requests tied to this context's Glide request manager; resumeRequests below
        // undoes it.
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(Context context) {
        if (!ActivityCompatHelper.assertValidRequest(context)) return;
        Glide.with(context).resumeRequests();
    }

    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) return;
        // Decoded as a bitmap sized 180x180, then halved by sizeMultiplier to about 90x90. It is
        // center-cropped before the 8px rounded corners are applied, and the placeholder shows
        // until loading ends.
        Glide.with(context).asBitmap().load(url).override(180, 180)
                .sizeMultiplier(0.5f).transform(new CenterCrop(), new RoundedCorners(8)).placeholder(R.mipmap.tccl_lib_iv_bg_rect_default).into(imageView);
    }

    @Override
    public void loadImage(Context context, ImageView iv, String url, int width, int height) {
        if (!ActivityCompatHelper.assertValidRequest(context)) return;
        Glide.with(context).load(url).override(width, height).into(iv);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) return;
        // Grid cells load at 200x200, center-cropped, with the same placeholder as album covers.
        Glide.with(context).load(url).override(200, 200).centerCrop().placeholder(R.mipmap.tccl_lib_iv_bg_rect_default).into(imageView);
    }



    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * creates INSTANCE exactly once.
     */
    private static abstract class SingletonHolder {

        static final GlideImageLoader INSTANCE = new GlideImageLoader();
    }

    public static GlideImageLoader getInstance() {
        return SingletonHolder.INSTANCE;
    }


    private GlideImageLoader() { }
}
