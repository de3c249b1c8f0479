/*
 * Image view that can draw a flat color overlay over its content and can produce blurred bitmaps.
 * showOverlay and hideOverlay toggle a flag that onDraw reads, painting the overlay color after
 * the image. downloadAndBlur fetches an image over HTTP, decodes it and hands it to blurBitmap.
 * blurBitmap runs a RenderScript Gaussian blur and writes the result back into the same bitmap.
 * Neither method sets the bitmap on the view; callers must do that.
 */
package com.jaltavel.baselibrary.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.ColorInt;

import app.manager.BitmapLoader;
import app.util.AppLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * 类描述： 自定义ImageView，实现图片高斯模糊效果
 */
@SuppressLint("AppCompatCustomView")
public class GaoSiImageView extends ImageView {
    private Context context;
    private String logTag="高斯模糊类";
    public GaoSiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    /**
     * Default is a semi-transparent white; setOverlayColor changes it without redrawing, so the
     * new color shows on the next draw.
     */
    private int overlayColor = Color.parseColor("#81FFFFFF");
    private boolean overlayVisible = false;

    public GaoSiImageView setOverlayColor(@ColorInt int overlayColor) {
        this.overlayColor = overlayColor;
        return this;
    }

    /**
     * 显示覆盖层
     */
    public void showOverlay() {
        overlayVisible = true;
        invalidate();
    }

    /**
     * 隐藏覆盖层
     */
    public void hideOverlay() {
        overlayVisible = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (overlayVisible) {
            // Drawn after super.onDraw so the color covers the image.
            canvas.drawColor(overlayColor);
        }
    }

    /**
     * 获取网络图片并进行高斯模糊处理
     */
    public Bitmap downloadAndBlur(String path, final float blurRadius) {
        if (context==null){
            return null;
        }
        InputStream inputStream = null;
        try {
            URL url = new URL(path);
            URLConnection connection = url.openConnection();
            HttpURLConnection httpConnection = (HttpURLConnection) connection;
            httpConnection.connect();
            inputStream = connection.getInputStream();
            Bitmap loadedBitmap = BitmapLoader.decodeStreamSafely(inputStream);
            inputStream.close();
            AppLog.logDebugTagged("高斯模糊--转成BitMap","width="+loadedBitmap.getWidth()+"height= "+loadedBitmap.getHeight());
            // The returned object is the decoded bitmap itself, now blurred.
            return blurBitmap(loadedBitmap, blurRadius);
        } catch (Exception ignored) {
            AppLog.logDebugTagged("高斯模糊--转成BitMap","抛异常= "+ignored+"--errorMsg= "+ignored.getMessage());
            ignored.printStackTrace();
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    /**
     * 高斯模糊处理
     */
    public Bitmap blurBitmap(Bitmap blurTemplate, float blurRadius) {
        try {
            AppLog.logDebugTagged(logTag,"高斯模糊处理--inputImgByteCount= "+blurTemplate.getByteCount());
            RenderScript renderScript = RenderScript.create(context);
            Allocation input = Allocation.createFromBitmap(renderScript, blurTemplate);
            // Output has the same type as the input, so copyTo can write the blurred pixels back
            // into blurTemplate.
            Allocation output = Allocation.createTyped(renderScript, input.getType());
            // U8_4 is four 8-bit channels per pixel, matching ARGB_8888 bitmaps.
            ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            scriptIntrinsicBlur.setInput(input);
            scriptIntrinsicBlur.setRadius(blurRadius);
            scriptIntrinsicBlur.forEach(output);
            output.copyTo(blurTemplate);
            renderScript.destroy();
        }catch (Exception e){
            AppLog.logDebugTagged("高斯模糊处理抛异常",e+"--msg= "+e.getMessage());
            e.printStackTrace();
        }
        return blurTemplate;
    }


}
