/*
 * Plays the video whose address arrives in the "path" extra through the caching proxy from
 * VideoPlayerManager, starting at the "position" offset (0 when absent), looping at half volume.
 * Tapping the video closes the page.
 */
package zyxd.ycm.live.ui.activity;

import android.content.Intent;
import android.widget.VideoView;

import com.tcchangliao.yikuo.R;

import com.danikula.videocache.HttpProxyCacheServer;

import app.manager.VideoPlayerManager;

import zyxd.ycm.live.base.BaseActivity;

public class MyVideoPlayActivity extends BaseActivity {
    @Override
    protected int attachLayoutRes() {
        return R.layout.tccl_video_page_layout;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        String path = intent.getStringExtra("path");
        int position = intent.getIntExtra("position", 0);

        HttpProxyCacheServer proxy = VideoPlayerManager.getInstance().getCache(this);
        // With no proxy the method returns before a video path is set, so the page stays open with
        // nothing playing.
        if (proxy == null) {
            return;
        }
        String proxyUrl = proxy.getProxyUrl(path);
        VideoView videoView = findViewById(R.id.videoPagePlayer);
        videoView.setVideoPath(proxyUrl);
        // Seek to the passed position first, then start looping playback
        videoView.setOnPreparedListener(mp -> {
            mp.seekTo(position);
            // Playback starts only once the seek has finished, so it does not show the opening
            // frames first and then jump.
            mp.setOnSeekCompleteListener(mediaPlayer -> {
                mp.setLooping(true);
                videoView.start();
                mp.setVolume(0.5f, 0.5f);
            });
        });

        videoView.setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void start() {

    }
}
