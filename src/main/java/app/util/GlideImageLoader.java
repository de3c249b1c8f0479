package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import c5.c_2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.jaltavel.baselibrary.R;

import z1.g0_2;

/**
 * Glide-backed image loader; every entry point first checks the context with p5.a_2.a and does
 * nothing when that fails.
 */
public class GlideImageLoader implements c_2 {

    /**
       * 显示图片
       */
    @Override
    public void a(Context context, String path, ImageView imageView) {

        if (!p5.a_2.a(context)) return;
        //Glide 加载图片简单用法
        RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(context).load(path);
        drawableRequestBuilder.into(imageView);
    }

    @Override
    public void b(Context context) {
        if (!p5.a_2.a(context)) return;
        Glide.with(context).x();
    }

    @Override
    public void c(Context context) {
        if (!p5.a_2.a(context)) return;
        Glide.with(context).y();
    }

    @Override
    public void d(Context context, String url, ImageView imageView) {
        if (!p5.a_2.a(context)) return;
        // Thumbnail load is fixed at 180 by 180 with the default rectangle drawable as
        // placeholder.
        Glide.with(context).e().load(url).override(180, 180)
                .b0(0.5f).h0(new z1.k_2(), new g0_2(8)).U(R.mipmap.tccl_lib_iv_bg_rect_default).into(imageView);
    }

    @Override
    public void e(Context context, ImageView iv, String url, int width, int height) {
        if (!p5.a_2.a(context)) return;
        Glide.with(context).load(url).override(width, height).into(iv);
    }

    @Override
    public void f(Context context, String url, ImageView imageView) {
        if (!p5.a_2.a(context)) return;
        // Fixed 200 by 200 load with the same default drawable.
        Glide.with(context).load(url).override(200, 200).c().U(R.mipmap.tccl_lib_iv_bg_rect_default).into(imageView);
    }



    /**
     * The holder class is loaded on first getInstance, giving lazy, thread-safe creation.
     */
    private static abstract class SingletonHolder {

        static final GlideImageLoader INSTANCE = new GlideImageLoader();
    }

    public static GlideImageLoader getInstance() {
        return SingletonHolder.INSTANCE;
    }


    private GlideImageLoader() { }
}
