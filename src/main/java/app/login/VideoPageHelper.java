/*
 * Opens a video page and plays its video through a local caching proxy. startVideoPage puts the
 * path and page data into an Intent and starts the page activity by class name. That page then
 * calls playFromIntent, which reads the path back and resolves a playable URL through a lazily
 * built proxy cache. Playback setup runs in this order: the prepared callback seeks to 0, and only
 * after that seek completes does the video loop, start and take half volume. Tapping the video
 * view releases it and closes the page.
 */
package app.login;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;

import app.util.ActivityStack;
import app.util.AppInfo;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.UrlFileNameGenerator;
import com.danikula.videocache.HttpProxyCacheServer;

import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.bean.VideoPageData;
import com.jaltavel.baselibrary.widget.FixedTextureVideoView;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class VideoPageHelper {
    private static VideoPageHelper instance;

    private VideoPageHelper() {
    }

    public static VideoPageHelper getInstance() {
        if (instance == null) {
            synchronized (VideoPageHelper.class) {
                instance = new VideoPageHelper();
            }
        }
        return instance;
    }

    /**
     * Releasing before finish stops playback before the page goes away. Any exception is only
     * printed.
     */
    private static void closeVideo(FixedTextureVideoView videoView, Activity activity, View v) {
        try {

            videoView.release();
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only logs the error codes. Returning false tells the player the error was not handled here.
     */
    private static boolean onVideoError(MediaPlayer mp, int what, int extra) {
        AppLog.logFlow("视频播放信息：错误" + what + "_" + extra + "_");
        return false;
    }

    /**
     * Runs when the seek from setupPlayer completes, so playback always starts from position 0.
     */
    private static void startLooping(FixedTextureVideoView videoView, MediaPlayer mp) {
        AppLog.logFlow("视频播放信息：Complete");
        mp.setLooping(true);
        videoView.setFocusable(true);
        videoView.start();
        mp.setVolume(0.5f, 0.5f);
    }

    private static void setupPlayer(FixedTextureVideoView videoView, MediaPlayer mp) {
        AppLog.logFlow("视频播放信息：Prepare");
        mp.seekTo(0);
        mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        // Starting playback is left to the seek-complete callback, which keeps it from starting
        // before the seek to 0 has finished.
        mp.setOnSeekCompleteListener(player -> startLooping(videoView, player));
    }

    /**
     * Built once on first use and then reused. The cache limit is 1024 × 1024 × 1024 bytes, which
     * is 1 GiB.
     */
    private HttpProxyCacheServer getCache(Application application) {
        if (videoCache == null) {
            videoCache = new HttpProxyCacheServer.Builder(application)
                    .maxCacheSize(1024L * 1024 * 1024)
                    .fileNameGenerator(new UrlFileNameGenerator())
                    .build();
        }
        return videoCache;
    }


    /**
     * Shared by every caller through the single helper instance, and keyed to the application
     * context, not to an activity.
     */
    private HttpProxyCacheServer videoCache;

    public void bindCloseButton(Activity activity, FixedTextureVideoView videoView) {
        View videoPageVideoView = activity.findViewById(R.id.videoPageVideoView);
        // The click listener is set on the video view itself, so any tap on the video closes the
        // page.
        videoPageVideoView.setOnClickListener(v -> {
            closeVideo(videoView, activity, v);
        });
    }

    /**
     * A null context falls back to the application from ActivityStack. If that is also null, this
     * returns null and playFromIntent stops.
     */
    public HttpProxyCacheServer getVideoCache(Context context) {
        if (context == null) {
            context = ActivityStack.getApplication();
        }
        if (context != null) {
            Application application = (Application) context.getApplicationContext();
            return getCache(application);
        }
        return null;
    }

    public void playFromIntent(Activity activity, Intent intent) {
        if (intent == null) {
            return;
        }

        // Reads the same "videoPagePath" key that startVideoPage writes.
        String path = CommonUtils.resolveWebUrl(intent.getStringExtra("videoPagePath"));
        AppLog.logFlow("视频播放信息：path:" + path);
        if (TextUtils.isEmpty(path) || path == null || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        FixedTextureVideoView videoView = activity.findViewById(R.id.videoPageVideoView);
        if (videoView == null) {
            return;
        }
        HttpProxyCacheServer pro = getVideoCache(activity);
        if (pro == null) {
            return;
        }
        // The proxy URL is used only when the file is already cached. Otherwise the direct
        // resolved URL plays.
        String videoPath = pro.getProxyUrl(path);
        if (!pro.isCached(path)) {
            videoPath = CommonUtils.resolveWebUrl(path);
        }
        videoView.setVideoPath(videoPath);
        AppLog.logFlow("视频播放信息：videoPath:" + videoPath);
        AppLog.logFlow("视频播放信息：videoPath:" + pro.isCached(videoPath));
        bindCloseButton(activity, videoView);
        videoView.setOnErrorListener((mp, what, extra) -> onVideoError(mp, what, extra));
        int screenHeight = AppInfo.getScreenHeight(activity);
        // The height is the screen height plus 80dp converted to pixels. For example, a 2000px
        // screen at 3x density gives 2240px, which makes the video taller than the screen.
        videoView.setFixedSize(AppInfo.getScreenWidth(activity), screenHeight + AutoSizeUtils.dp2px(activity, 80));
        // Set last, after the path, error listener and size are in place.
        videoView.setOnPreparedListener(mp -> setupPlayer(videoView, mp));
    }

    public void openVideoPage(Activity activity, VideoPageData videoInfo) {
        // videoInfo must not be null, because its path is read before any check runs.
        startVideoPage(activity, videoInfo, videoInfo.getVideoPath());
    }

    public void startVideoPage(Activity activity, VideoPageData videoInfo, String videoPath) {
        // Returns only when both are missing. Page data with an empty path still starts the page,
        // and that page then skips playback in playFromIntent.
        if (TextUtils.isEmpty(videoPath) && videoInfo == null) {
            return;
        }
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        try {
            Intent intent = new Intent();
            // The target activity is named by a string, so a rename there is not caught at compile
            // time. A failed start is only printed.
            intent.setClassName(activity, "zyxd.ycm.live.ui.activity.VideoPageActivity");
            intent.putExtra("videoPagePath", videoPath);
            intent.putExtra("key_video_page", videoInfo);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the page with no page data, so only the path extra is set.
     */
    public void openVideoPath(Activity activity, String videoPath) {
        startVideoPage(activity, null, videoPath);
    }


}
