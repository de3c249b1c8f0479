/*
 * Plays looping, muted video in a FixedTextureVideoView through one shared HttpProxyCacheServer,
 * which serves remote files via a local proxy that caches them on disk. getCache resolves an
 * Application from the given context or from ActivityStack and builds the cache once. playVideo
 * maps the url through the cache, starts playback, and then wires listeners. Errors stop playback,
 * the first rendered frame hides the container, a touch release reports the url and position to
 * the callback, and a size change re-applies the fixed size.
 */
package app.manager;

import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.util.ActivityStack;
import app.util.AppLog;
import app.util.UrlFileNameGenerator;

import com.jaltavel.baselibrary.callback.MyVideoCallback;
import com.jaltavel.baselibrary.widget.FixedTextureVideoView;

import com.danikula.videocache.HttpProxyCacheServer;

public class VideoPlayerManager {
    private static VideoPlayerManager instance;

    /**
     * Built once by createCache and reused for every later call; it is never replaced or shut down
     * here.
     */
    private HttpProxyCacheServer cache;

    private VideoPlayerManager(){}

    public static VideoPlayerManager getInstance(){
        if (instance==null){
            synchronized (VideoPlayerManager.class){
                instance=new VideoPlayerManager();
            }
        }

        return instance;
    }

    // 创建缓存
    private HttpProxyCacheServer createCache(Application app){
        if (cache==null){
            // The cache is capped at 1024*1024*1024 bytes, which is 1 GiB, and its file names come
            // from UrlFileNameGenerator.
            cache=new HttpProxyCacheServer.Builder(app)
                    .maxCacheSize(1024L*1024*1024)
                    .fileNameGenerator(new UrlFileNameGenerator())
                    .build();
        }

        return cache;
    }

    // 安全获取缓存
    public synchronized HttpProxyCacheServer getCache(Context context){
        // Locking on both the instance and the class makes a second caller wait until the first
        // has created the cache, so only one server is built.
        synchronized (VideoPlayerManager.class) {
            if (context==null){
                context= ActivityStack.getApplication();
            }
            if (context==null) return null;

            HttpProxyCacheServer cache=createCache((Application)context.getApplicationContext());

            return cache;
        }
    }

    // 播放视频
    public void playVideo(
            Context context,
            FixedTextureVideoView videoView,
            String videoUrl,
            MyVideoCallback videoCallback,
            int videoIndex,
            int state,
            FrameLayout regDialogVideoContainer
    ){

        if (videoView==null) return;
        if (TextUtils.isEmpty(videoUrl)) return;

        HttpProxyCacheServer cache=getCache(context);

        // Without a usable context there is no cache, and nothing plays.
        if(cache==null) return;

        String cacheUrl;

        // The view plays the address returned by cache.getProxyUrl, not videoUrl itself.
        cacheUrl=cache.getProxyUrl(videoUrl);

        try {
            AppLog.logDebug("视频播放地址1："+videoUrl);

            AppLog.logDebug("视频播放地址2"+cacheUrl);

            videoView.setVideoPath(cacheUrl);
            videoView.requestFocus();
            videoView.setVisibility(View.VISIBLE);
            // 设置视频播放失败监听
            videoView.setOnErrorListener((mp, what, extra) -> {
                AppLog.logDebug("视频播放地址3：");
                videoView.stopPlayback();
                return true;
            });
            videoView.start();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // 设置视频播放准备监听
        videoView.setOnPreparedListener(mp -> {
            try {
                mp.setLooping(true);
                mp.start();
                AppLog.logDebug("视频播放地址3：");
                // Volume 0 on both channels keeps the looping video silent.
                mp.setVolume(0, 0);
            }catch (Exception ex){
                ex.printStackTrace();
            }
            // 设置信息监听
            mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    AppLog.logDebug("视频播放地址4：");
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        videoView.setVisibility(View.VISIBLE);
                        // The container is hidden only when the first frame actually renders, not
                        // when the player is prepared.
                        regDialogVideoContainer.setVisibility(View.GONE);
                    }
                    return true;
                }
            });
            // 设置点击监听
            videoView.setOnTouchListener((v, event) -> {
                // Only ACTION_UP reports, passing the current position in milliseconds. Returning
                // true consumes every touch, so the view's own touch handling never sees them.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    if (mp != null) {
                    try { // 获取当前播放位置
                        AppLog.logDebug("视频播放地址5：");
                        int playTime = mp.getCurrentPosition();
                        if (videoCallback != null) {
                            videoCallback.onCallback(videoView, videoUrl, playTime);
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                    }
                    break;
                }
                return true;
            });
            // 设置视频控件大小变化时的操作
            mp.setOnVideoSizeChangedListener((mp1, width, height) -> {
                mp1.pause();
                AppLog.logDebug("视频播放地址6："+videoIndex+"  "+state);
                videoView.setFixedSize(videoIndex, state);
                videoView.invalidate();
                mp1.start();
            });
        });
    }
}
