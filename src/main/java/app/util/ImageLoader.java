/*
 * Two helpers that are not view loads sit alongside the guarded view loads. clearCache empties
 * Glide's disk and memory caches. The preload methods call Glide directly with the application
 * context, so they run without any ImageView or activity. Most view methods hand off to a
 * GlideLoader method with a different name. For example, loadBasic calls loadCircleImage and
 * loadNoCache calls loadCircleFemaleImage, so the effect depends on that target method rather than
 * on the wrapper's name.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.jaltavel.baselibrary.utils.http.CallbackStringIntInt;

import java.util.HashMap;

/**
 * Static entry points that check the view and context before delegating to GlideLoader. All loads
 * are skipped for a finishing or destroyed Activity.
 */
public abstract class ImageLoader {

    private static HashMap urlCache = new HashMap<>();

    public interface DrawableCallback {
        void onLoaded(Drawable drawable);
    }

    /**
     * 清理全部图片缓存
     *
     * @param context 上下文
     */
    public static void clearCache(Context context) {
        // Returns at once for a null context. The disk and memory caches are then cleared on
        // different threads.
        if (context == null) return;
        try {
            // Glide requires clearDiskCache to run off the main thread and clearMemory to run on
            // it, which is why the work is split between a new thread and the main handler.
            new Thread(() -> clearDiskCache(context)).start();
            ActivityStack.mainHandler.post(() -> clearMemoryCache(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a direct Activity instance has its state checked. An application context or another
     * Context wrapper passes as long as the view and context are non-null.
     */
    private static boolean canLoad(Context context, ImageView imageView, String url){

        if(imageView == null) return false;
        if(context == null) return false;

        // 判断 context 是否是 Activity，并判断其状态
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return false;
            }
        }


        return  true;

    }

    private static void clearDiskCache(Context context) {
        AppLog.logFlow("清理图片缓存1");
        // Uses the application context so that the Glide singleton is not looked up through a
        // screen that may be closing.
        Glide.get(context.getApplicationContext()).clearDiskCache();
    }

    private static void clearMemoryCache(Context context) {
        AppLog.logFlow("清理图片缓存2");
        Glide.get(context.getApplicationContext()).clearMemory();
    }

    // :modulename:Public methods------------------------------------------------------------------



    public static void loadImage(ImageView imageView, String url) {
        // Behaves exactly like load.
        load(imageView, url);
    }

    /**
     * 加载图片
     *
     * @param imageView 展示图片控件
     * @param url       链接地址
     */
    public static void load(ImageView imageView, String url) {
        if(imageView == null) return;

        Context context = imageView.getContext();

        if(!canLoad(context,imageView,url)) return;

        GlideLoader.getInstance().loadImage(context, imageView, url);
    }

    /**
     * 加载图片（带占位图）
     *
     * @param imageView   展示图片控件
     * @param url         链接地址
     * @param res         占位图
     */
    public static void loadWithPlaceholder(ImageView imageView, String url, @DrawableRes int res) {

        if(imageView == null) return;

        Context context = imageView.getContext();

        if(!canLoad(context,imageView,url)) return;

        GlideLoader.getInstance().loadImageWithPlaceholder(context, imageView, url, res);
    }

    /**
     * 加载资源图片
     *
     * @param imageView   展示图片控件
     * @param resourceId   资源ID
     */

    public static void loadResource(ImageView imageView, @DrawableRes int resourceId) {
        if(imageView == null) return;
        Context context = imageView.getContext();
        // Passes "" as the URL because the check depends only on the view and its context.
        if(!canLoad(context,imageView,"")) return;
        GlideLoader.getInstance().loadResImage(context, imageView, resourceId);
    }

    /**
     * 加载图片
     *
     * @param imageView 图片控件
     * @param url       链接地址
     */
    public static void loadBasic(ImageView imageView, String url) {
        if(imageView == null) return;
        Context context = imageView.getContext();
        if(!canLoad(context,imageView,url)) return;
        // Uses the same guard chain as load, but hands off to GlideLoader.loadCircleImage.
        GlideLoader.getInstance().loadCircleImage(context, imageView, url);
    }



    /**
     * 加载图片（带占位图）
     *
     * @param imageView   展示图片控件
     * @param url         链接地址
     * @param res         占位图
     */
    public static void loadWithError(ImageView imageView, String url, @DrawableRes int res) {
        if(imageView == null) return;
        Context context = imageView.getContext();
        if(!canLoad(context,imageView,url)) return;
        // Hands off to loadCircleImageWithPlaceholder, with res passed through.
        GlideLoader.getInstance().loadCircleImageWithPlaceholder(context, imageView, url,res);
    }



    public static void loadWithCache(ImageView imageView, String url) {
        if(imageView == null) return;
        Context context = imageView.getContext();
        if(!canLoad(context,imageView,url)) return;
        // Hands off to loadCircleMaleImage. Any caching behaviour comes from that GlideLoader
        // method.
        GlideLoader.getInstance().loadCircleMaleImage(context, imageView, url);
    }

    /**
     * 加载图片
     *
     * @param imageView   展示图片控件
     * @param url         链接地址
     */
    public static void loadNoCache(ImageView imageView, String url) {
        if(imageView == null) return;
        Context context = imageView.getContext();
        if(!canLoad(context,imageView,url)) return;
        // Hands off to loadCircleFemaleImage. Any caching behaviour comes from that GlideLoader
        // method.
        GlideLoader.getInstance().loadCircleFemaleImage(context, imageView, url);
    }


    /**
     * 加载图片
     *
     * @param imageView   展示图片控件
     * @param url         链接地址
     */
    public static void loadAnimated(ImageView imageView, String url) {
        if(imageView == null) return;
        Context context = imageView.getContext();
        if(!canLoad(context,imageView,url)) return;
        // Hands off to loadGenderRectImage.
        GlideLoader.getInstance().loadGenderRectImage(context, imageView, url);
    }


    /**
     * 加载图片
     *
     * @param imageView   展示图片控件
     * @param url         链接地址
     */
    public static void loadPlain(ImageView imageView, String url) {
        if(imageView == null) return;
        Context context = imageView.getContext();
        if(!canLoad(context,imageView,url)) return;
        // Hands off to loadImageNoPlaceholder.
        GlideLoader.getInstance().loadImageNoPlaceholder(context, imageView, url);
    }



    /**
     * 预加载图片，成功后回调图片宽高
     *
     * @param url      链接地址
     * @param callback 回调
     */
    public static void preloadGif(String url, CallbackStringIntInt callback){
        // Uses the application context, so the request is not tied to any activity. The URL is
        // first rewritten by CommonUtils.resolveWebUrl, and the image is decoded as a Bitmap. For
        // an animated image, that means the reported size is the size of a single frame.
        Context context = AppContextHolder.Companion.getApplicationRef().getApplicationContext();
        if (context == null) return;
        url = CommonUtils.resolveWebUrl(url);
        Glide.with(context)
                .asBitmap()
                .load(url)
                .skipMemoryCache(false)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        AppLog.logFlow("预加载动态图片成功："+resource.getWidth() +"_"+resource.getHeight());
                        // The callback receives "" followed by the width and height. A failed load
                        // never calls it.
                        if(callback != null) callback.onCallback("", resource.getWidth() ,resource.getHeight() );
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }
    /**
     * 加载图片
     *
     * @param imageView   展示图片控件
     * @param url         链接地址
     * @param type        图片类型
     * @param radiusLevel 圆角等级
     */
    public static void loadWithTransform(ImageView imageView, String url, CornerPosition type, int radiusLevel) {
        if(imageView == null) return;
        Context context = imageView.getContext();
        if(!canLoad(context,imageView,url)) return;
        // Hands off to GlideLoader.loadRoundImage.
        GlideLoader.getInstance().loadRoundImage(context, imageView, url, type, radiusLevel);
    }

    /**
     * 加载图片
     *
     * @param imageView   展示图片控件
     * @param url         链接地址
     * @param cornerPosition         图片类型
     * @param w 图片宽度
     * @param h 图片高度
     */
    public static void loadWithSize(ImageView imageView, String url,  CornerPosition cornerPosition, int w, int h) {
        if(imageView == null) return;
        Context context = imageView.getContext();
        if(!canLoad(context,imageView,url)) return;
        // Hands off to GlideLoader.loadImageWithOptions, with the corner position and the
        // requested width and height.
        GlideLoader.getInstance().loadImageWithOptions(context, imageView, url, cornerPosition,w,h);
    }


    /**
     * 加载图片，可设置圆角
     *
     * @param imageView   展示图片控件
     * @param url         链接地址
     * @param type        图片类型
     * @param radiusLevel 圆角等级
     */
    public static void loadWithRadius(ImageView imageView, String url, CornerPosition type, int radiusLevel) {
        if(imageView == null) return;
        Context context = imageView.getContext();
        if(!canLoad(context,imageView,url)) return;
        // Hands off to GlideLoader.loadAvatarImage.
        GlideLoader.getInstance().loadAvatarImage(context, imageView, url, type, radiusLevel);
    }

    public static void preloadImage(String url){
        Context context = AppContextHolder.Companion.getApplicationRef().getApplicationContext();
        AppLog.logFlow("图片预加载 准备:"+url);

        // DiskCacheStrategy.DATA saves the fetched source data, so a later load of the same URL
        // can skip the network. Returning true from the listener marks each outcome as handled, so
        // Glide does not pass it on to the target. submit() starts the request without displaying
        // anything, and its future is discarded.
        Glide.with(context).load(url).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.DATA).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                AppLog.logFlow("图片预加载 成功:"+url);
                return true;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                AppLog.logFlow("图片预加载 失败:"+url);
                return true;
            }
        }).submit();
    }

}
