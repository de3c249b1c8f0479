/*
 * Downloads a banner image on a new thread for each request and hands the decoded Bitmap to a
 * CallbackBitmap. loadBannerAsync starts the thread. downloadBitmap opens an HTTP connection and
 * decodes the body through BitmapLoader.decodeStreamSafely only on a 200 response. It calls back
 * only when decoding gives a non-null Bitmap, and it stores no bitmap here.
 */
package app.manager;

import android.graphics.Bitmap;

import app.util.AppLog;

import com.jaltavel.baselibrary.callback.CallbackBitmap;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class BannerCacheManager {

    private static BannerCacheManager instance;

    private BannerCacheManager(){}

    // 下载Bitmap, 并回调到外部
    private void downloadBitmap(String url, CallbackBitmap cb){
        URL parasedUrl;
        InputStream inputStream=null;
        try {
            parasedUrl=new URL(url);
            URLConnection urlConnection=parasedUrl.openConnection();
            HttpURLConnection httpURLConnection=(HttpURLConnection)urlConnection;
            httpURLConnection.connect();
            // Any status other than 200, an IOException, or a null decode result ends without
            // calling cb, so the caller gets no signal that the download failed.
            if (httpURLConnection.getResponseCode()==HttpURLConnection.HTTP_OK){
                AppLog.logFlow("BannerCacheManger_下载成功："+url);
                inputStream=urlConnection.getInputStream();
                Bitmap data = BitmapLoader.decodeStreamSafely( inputStream );
                if(data!=null){
                    AppLog.logFlow("BannerCacheManger_下载成功：缓存");
                    if (cb!=null) {
                        AppLog.logFlow("BannerCacheManger_下载成功：回调");
                        // The callback runs on the download thread, not the main thread, so any
                        // view updates inside it have to be posted.
                        cb.onBack(data);
                    }
                }
            }
        }catch (IOException ex){
            ex.printStackTrace();
        }
        if (inputStream!=null){
            try {
                inputStream.close();
            }catch (IOException ex){
                ex.printStackTrace();
            }
        }
    }

    public static BannerCacheManager getInstance(){
        if (instance==null){
            synchronized (BannerCacheManager.class){
                instance=new BannerCacheManager();
            }
        }

        return instance;
    }

    // 加载图片
    public void loadBannerAsync(String url, CallbackBitmap cb){
        // Each call starts its own unpooled thread, so concurrent calls download in parallel, and
        // equal urls are fetched again.
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                downloadBitmap(url,cb);
            }
        });
        thread.start();
    }
}
