/*
 * Manages another user's dynamic feed: loadData installs a one-time callback on the page-data
 * object that refills the list, creates the adapter once and settles the SmartRefreshLayout, then
 * requests data. playVideo adds a scroll listener: any scroll stops the cached video, and on idle
 * it scans the visible items, caches the last video dynamic whose cover sits inside a vertical
 * window, and plays it muted and looping through an HTTP proxy cache. The playVideo, playPageIv,
 * playPlayIcon and videoUrl fields are shared by the scan, startPlayVideo and stopCacheVideo. The
 * accost/pat and chat buttons act on the first list item's user, and recycleRes tears everything
 * down.
 */
package zyxd.ycm.live.ui.activity;

import app.chat.PersonaActionHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ActivityStack;
import app.util.AppConfig;
import app.util.AppContextHolder;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.ImageLoader;
import app.util.AppConfig3;
import app.util.ViewIconHelper;

import com.opensource.svgaplayer.SVGAImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond;
import com.jaltavel.baselibrary.event.UpdatePersonalEve;
import com.jaltavel.baselibrary.widget.FixedTextureVideoView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.danikula.videocache.HttpProxyCacheServer;

import app.manager.VideoPlayerManager;

import app.ui.adapter.DynamicTabAdapter;

import org.greenrobot.eventbus.EventBus;

import app.dynamic.event.DynamicLikeEvent;

import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.SoundPoolUtils;

/**
 * 他人动态页列表管理器，负责分页、UI展示、事件分发
 */

public class DynamicOtherPageManager {
    private final String TAG = "DynamicOtherPageManager_";
    /**
     * This same list instance is handed to the adapter constructor and is only ever cleared and
     * refilled in place, never reassigned.
     */
    private List<PersonaDynamicRespond> dataList = new ArrayList<>();
    private DynamicTabAdapter adapter;
    /**
     * Last measured height of a video cover, used by the idle scan's visibility window; reset to 0
     * in recycleRes.
     */
    private int videoPageH;
    private String videoUrl = "";
    /**
     * Player captured in the prepared callback so stopCacheVideo can reset its data source and
     * drop it.
     */
    private MediaPlayer mediaPlayer;

    // 播放视频相关信息引用
    private ImageView playPageIv = null;
    /**
     * Together with playPageIv, playVideo and videoUrl this forms the pending or playing video; it
     * only counts when all three views are non-null and the URL is non-empty.
     */
    private ImageView playPlayIcon = null;
    private FixedTextureVideoView playVideo = null;

    /**
     * Called by the idle scan for every qualifying item, so each call overwrites the previous
     * candidate and only the last one is played.
     */
    public void cacheVideoInfo(FixedTextureVideoView v, ImageView pageIv, ImageView playIcon, String url) {
        this.playVideo = v;
        this.playPageIv = pageIv;
        this.playPlayIcon = playIcon;
        this.videoUrl = url;
    }

    /**
     * The callback is installed only when the page data has none, so it keeps the activity,
     * refresh layout and recycler view from the first call; later calls only trigger another
     * request.
     */
    @SuppressLint({"CheckResult", "NotifyDataSetChanged"})
    public void loadData(Activity mActivity, SmartRefreshLayout refreshLayout, RecyclerView recyclerView, long userId, DynamicOtherPageData pageData) {

        if (pageData.getCallback() == null) {
            pageData.setCallback((responds, isRefresh) -> {
                // Every response replaces the whole list rather than appending; a null or empty
                // response leaves the list empty.
                dataList.clear();
                if (responds != null && responds.size() > 0) {
                    dataList.addAll(responds);
                }
                // The adapter is built once, with 4 as its last argument; if recyclerView is null
                // it is still created but never attached.
                if (adapter == null) {
                    adapter = new DynamicTabAdapter(mActivity, null, recyclerView, dataList, 4);
                    if (recyclerView != null) {
                        AppLog.logFlow("当前动态用户数据大小,initAdapter");
                        recyclerView.setAdapter(adapter);
                    }
                }
                AppLog.logFlow("当前动态用户数据大小,刷新：" + dataList.size() + "_" + Thread.currentThread().getName());
                adapter.notifyDataSetChanged();
                // sendHelloView returns early on an empty list, so the buttons are wired only
                // after data has arrived.
                sendHelloView(mActivity);
                updateAccostCount(mActivity);

                // The pull-to-refresh header is finished only while on page 1 or below; later
                // pages only settle the load-more footer.
                if (pageData.getCurrentPage() <= 1) {
                    refreshLayout.finishRefresh();
                }

                // isRefresh true ends load-more normally so more pages can follow; false marks the
                // footer as having no more data.
                if (isRefresh) {
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            });
        }

        pageData.getRefresh(userId, true);
    }

    /**
     * Each call adds a new scroll listener, so it should run once per recycler view.
     */
    public void playVideo(SmartRefreshLayout refreshLayout, RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // 滑动过程中停止当前缓存的视频
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll movement stops playback and clears the shared video fields, so the
                // idle scan always picks a fresh candidate.
                stopCacheVideo(playVideo, playPageIv, playPlayIcon);
            }

            // 滑动状态改变
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // 空闲状态
                        if (dataList.size() == 0) {
                            return;
                        }
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager == null) {
                            return;
                        }
                        // The cast assumes a LinearLayoutManager; any other manager throws a
                        // ClassCastException here.
                        LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
                        int childCount = lm.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View childAtView = (ViewGroup) lm.getChildAt(i);
                            if (childAtView == null) {
                                AppLog.logFlow(TAG + "当前滚动的用户 viewGroup == null");
                                continue;
                            }
                            // 找到当前item的播放容器
                            ViewGroup viewGroup = (ViewGroup) childAtView.findViewById(R.id.dynamicTabViewParent);
                            if (viewGroup == null) {
                                continue;
                            }
                            // The item root carries its bound PersonaDynamicRespond as a tag;
                            // items without it are skipped.
                            Object viewTag = viewGroup.getTag();
                            if (viewTag != null && viewTag instanceof PersonaDynamicRespond) {
                                PersonaDynamicRespond respond = (PersonaDynamicRespond) viewTag;
                                AppLog.logFlow(TAG + "当前视频滑出状态,名称：" + respond.getL());
                                // 查找对应的子布局
                                LinearLayout videoContainer = viewGroup.findViewById(R.id.dynamicTabVideoContainer);
                                // Each child of the video container is cast to LinearLayout and
                                // searched for its cover, play icon and video view.
                                for (int j = 0; j < videoContainer.getChildCount(); j++) {
                                    View pageView = videoContainer.getChildAt(j);
                                    LinearLayout layout = (LinearLayout) pageView;
                                    ImageView pageIv = layout.findViewById(R.id.dynamicTabVideoPage);
                                    // 还原展示
                                    pageIv.setVisibility(View.VISIBLE);
                                    ImageView playIcon = layout.findViewById(R.id.dynamicTabVideoPlayIcon);
                                    FixedTextureVideoView v = layout.findViewById(R.id.dynamicTabVideoView);

                                    List<String> dList = respond.getD();
                                    // Only type 3 with a non-empty D list counts as video; its
                                    // first entry is used both as the cover image and as the video
                                    // URL.
                                    if (respond.getB() != 3 || dList == null || dList.size() == 0) {
                                        AppLog.logFlow(TAG + "当前视频滑出状态 非视频动态:_" + respond.getB());
                                        continue;
                                    }
                                    // 可见的时候有动态
                                    if (layout.getVisibility() == View.VISIBLE) {
                                        ImageLoader.loadAnimated(pageIv, CommonUtils.resolveWebUrl(dList.get(0)));
                                        // Height falls back from cover to container to video view;
                                        // if all three measure 0, the item is skipped since no
                                        // window can be computed.
                                        videoPageH = pageIv.getMeasuredHeight();
                                        if (videoPageH == 0) {
                                            videoPageH = videoContainer.getMeasuredHeight();
                                            if (videoPageH == 0) {
                                                videoPageH = v.getMeasuredHeight();
                                            }
                                        }
                                        // 计算展示区域
                                        if (videoPageH == 0) {
                                            AppLog.logFlow(TAG + "当前视频滑出状态 videoPageH == 0");
                                            continue;
                                        }

                                        // UI控件在 屏幕的 y 坐标
                                        int[] ints = new int[2];
                                        // getLocationOnScreen fills x then y, so ints[1] is the
                                        // cover's top edge on screen.
                                        pageIv.getLocationOnScreen(ints);
                                        int pageXLoc = ints[1];

                                        // 状态栏高度
                                        int statusH = CommonUtils.getStatusBarHeight();

                                        int headHightLimit = CommonUtils.dpToPx(54.0F);

                                        // UI 可见的区域上限
                                        int scrollUpLimit = CommonUtils.dpToPx(54.0F);
                                        // 屏幕高度
                                        int screenH = CommonUtils.getScreenHeight(AppContextHolder.Companion.getContextRef());

                                        // 滑动上限
                                        int upLoc = -videoPageH / 2 + statusH + headHightLimit;

                                        // 滑动下限
                                        int downLoc = screenH + statusH - scrollUpLimit - videoPageH / 2;

                                        AppLog.logFlow(TAG + "当前视频滑出状态，" + "当前坐标：" + pageXLoc + "_顶部滑出坐标：" + upLoc + "_底部滑出坐标：" + downLoc + "_可见状态：" + layout.getVisibility());
                                        // 在可见范围才播放
                                        if (pageXLoc > upLoc && pageXLoc < downLoc) {

                                            // 待播放的视频引用
                                            videoUrl = CommonUtils.resolveWebUrl(dList.get(0));
                                            cacheVideoInfo(v, pageIv, playIcon, videoUrl);
                                            AppLog.logFlow(TAG + "当前视频滑出状态,该用户符合播放状态：" + respond.getL());
                                        }
                                    }
                                }
                            }
                        }

                        // Diagnostic only: logs which of the four playback fields is missing.
                        if (AppLog.isEnabled()) {
                            checkTest();
                        }

                        // 开始播放
                        if (playVideo == null || playPageIv == null || playPlayIcon == null || TextUtils.isEmpty(videoUrl)) {
                            return;
                        }
                        AppLog.logFlow(TAG + "当前视频滑出状态,开始播放视频:" + videoUrl);
                        startPlayVideo(playVideo, playPageIv, playPlayIcon, videoUrl);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // 拖动状态
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        // 惯性滑动
                        break;
                }
            }
        });
    }

    private void checkTest() {
        if (playVideo == null) {
            AppLog.logFlow(TAG + "当前视频滑出状态,playVideo == null");
        }
        if (playPageIv == null) {
            AppLog.logFlow(TAG + "当前视频滑出状态,playPageIv == null");
        }
        if (playPlayIcon == null) {
            AppLog.logFlow(TAG + "当前视频滑出状态,playPlayIcon == null");
        }
        if (TextUtils.isEmpty(videoUrl)) {
            AppLog.logFlow(TAG + "当前视频滑出状态,videoUrl == null");
        }
    }

    /**
     * Plays through the proxy URL from the shared HttpProxyCacheServer; if the manager returns no
     * server, nothing is set up at all.
     */
    private void startPlayVideo(FixedTextureVideoView videoView, ImageView pageIv, ImageView playIcon, String videoUrl) {
        HttpProxyCacheServer ps = VideoPlayerManager.getInstance().getCache(AppContextHolder.Companion.getApplicationRef());
        if (ps == null) {
            return;
        }
        try {
            videoView.setVideoPath(ps.getProxyUrl(videoUrl));
            // On a playback error the cover is shown again and the video view hidden and stopped;
            // returning true marks the error as handled.
            videoView.setOnErrorListener((mp, what, extra) -> {
                pageIv.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
                videoView.stopPlayback();
                return true;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Once prepared, the player loops with volume 0 on both channels, and the reference is
        // kept for stopCacheVideo.
        videoView.setOnPreparedListener(mp -> {
            try {
                mediaPlayer = mp;
                mp.setLooping(true);
                mp.setVolume(0, 0);
                mp.start();
                AppLog.logFlow(TAG + "可播放的视频封面 播放:" + videoUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When the video size becomes known, playback pauses, the view is sized to the cover's
            // current width and height, and playback restarts before the cover and icon are
            // swapped out for the video view.
            mp.setOnVideoSizeChangedListener((mp2, width, height) -> {
                mp2.pause();
                mediaPlayer = mp2;
                AppLog.logFlow(TAG + "可播放的视频封面 播放:" + width + "_" + height + "_image:" + pageIv.getWidth() + "_" + pageIv.getHeight());
                videoView.setFixedSize(pageIv.getWidth(), pageIv.getHeight());
                videoView.invalidate();
                // 隐藏封面和播放图标，显示播放控件
                mp2.start();
                pageIv.setVisibility(View.GONE);
                playIcon.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);

                // The same visibility swap is applied again 500 ms later on the main handler.
                ActivityStack.mainHandler.postDelayed(() -> {
                    pageIv.setVisibility(View.GONE);
                    playIcon.setVisibility(View.GONE);
                    videoView.setVisibility(View.VISIBLE);
                }, 500);
            });
        });
    }

    // 停止并回收当前缓存的视频，还原封面展示
    private void stopCacheVideo(FixedTextureVideoView videoView, ImageView pageIv, ImageView playIcon) {
        // If the cached state is incomplete, the fields are cleared without touching any views, so
        // the passed views go unused in that case.
        if (playVideo == null || playPageIv == null || playPlayIcon == null || TextUtils.isEmpty(videoUrl)) {
            playPageIv = null;
            videoUrl = "";
            playPlayIcon = null;
            playVideo = null;
            return;
        }

        // The video is paused and its path replaced only while it is actually playing;
        // stopPlayback then runs in every case.
        if (videoView.isPlaying()) {
            videoView.pause();
            videoView.setVideoPath("http://");
            AppLog.logDebug(TAG + "当前滚动的用户 视频1/2已滑出底部，不播放视频封面_停止");
        }

        videoView.stopPlayback();

        // The player's data source is reset and the reference dropped; if setDataSource throws,
        // the exception is printed and the reference is kept.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setDataSource("");
                mediaPlayer = null;
                AppLog.logFlow(TAG + "当前视频滑出状态 回收");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        // The cover and play icon are restored and the video hidden before the shared fields are
        // cleared, so the next scan starts from an empty candidate.
        pageIv.setVisibility(View.VISIBLE);
        playIcon.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        playPageIv = null;
        playPlayIcon = null;
        playVideo = null;
        videoUrl = "";
    }

    /**
     * Releases the adapter and drops it so the next loadData callback builds a new one, then
     * clears the list, stops any video and recycles the page data if given.
     */
    public void recycleRes(DynamicOtherPageData pageData) {
        if (adapter != null) {
            adapter.release();
        }
        adapter = null;
        dataList.clear();
        stopCacheVideo(playVideo, playPageIv, playPlayIcon);
        videoPageH = 0;
        mediaPlayer = null;
        if (pageData != null) {
            pageData.recycleRes();
        }
    }

    /**
     * 打招呼相关功能
     */
    @SuppressLint("CheckResult")
    public void sendHelloView(Activity mActivity) {
        if (mActivity == null) {
            return;
        }

        if (dataList.size() == 0) {
            return;
        }

        // 显示搭讪/拍的
        ImageView paiImg = mActivity.findViewById(R.id.dynamicOtherPaiImg);
        SVGAImageView daSvg = mActivity.findViewById(R.id.dynamicOtherDaSvg);
        TextView daTxt = mActivity.findViewById(R.id.dynamicOtherDaTxt);

        // 根据性别显示拍一拍或搭讪
        if (AppConfig3.INSTANCE.getMSex() == 0) {
            paiImg.setVisibility(View.VISIBLE);
            daSvg.setVisibility(View.GONE);
            // 显示拍
            daTxt.setText(CommonUtils.getStringById(R.string.personal_btn_pai));
            paiClick(mActivity);
        } else {
            paiImg.setVisibility(View.GONE);
            daSvg.setVisibility(View.VISIBLE);
            daTxt.setText(CommonUtils.getStringById(R.string.personal_btn_dasan));
            daSanClick(mActivity);
        }

        // 聊天区域
        mActivity.findViewById(R.id.dynamicOtherChatBtn).setOnClickListener(v -> {
            // Taps within the 1000 ms press interval, or taps made while the list is empty, are
            // ignored.
            if (!CommonUtils.isPressAllowed(1000) || dataList.isEmpty()) {
                return;
            }
            AppLog.logDebug(TAG + "他人动态跳转聊天页");
            // The chat target is taken from the first list item's P, L and K values.
            AppUtil.startChatActivity(dataList.get(0).getP(), dataList.get(0).getL(), dataList.get(0).getK());
        });
    }

    /**
     * 搭讪一次
     */
    private void daSanClick(Activity mActivity) {
        if (mActivity == null) {
            return;
        }
        // 搭讪/拍按钮可区域
        mActivity.findViewById(R.id.dynamicOtherDaBtn).setOnClickListener(v -> {
            if (dataList.isEmpty()) {
                return;
            }
            PersonaActionHelper actionHelper = new PersonaActionHelper();
            // 搭讪结果回调
            actionHelper.sendAccostOrPai(mActivity, dataList.get(0).getP(), 1, 4, result -> {
                AppConfig.isDaSanRequesting = false;
                updateAccostCount(mActivity);
                EventBus.getDefault().post(new UpdatePersonalEve(0, false));
            });
        });
    }

    /**
     * 拍一拍一次
     */
    private void paiClick(Activity mActivity) {
        if (mActivity == null) {
            return;
        }
        // 搭讪/拍按钮可区域
        mActivity.findViewById(R.id.dynamicOtherDaBtn).setOnClickListener(v -> {
            if (dataList.isEmpty()) {
                return;
            }
            PersonaActionHelper actionHelper = new PersonaActionHelper();
            // 拍一拍结果回调，成功时震动
            actionHelper.sendAccostOrPai(mActivity, dataList.get(0).getP(), 1, 4, result -> {

                AppConfig.isPaiRequesting = false;

                // 拍的震动反馈
                if (result == 1) {
                    SoundPoolUtils.getInstance(mActivity, false, true).startVibratorWave();
                }
                updateAccostCount(mActivity);
            });
        });

    }

    /**************************************动态相关设置*************************************************************/

    /**
     * 刷新点赞
     */
    public void updateLikeStatus(DynamicLikeEvent event) {
        // Updates only the first item whose A key matches the event id, setting its count (H) and
        // like flag (N), then redraws just that position. If the adapter has not been created yet,
        // the resulting exception is caught and printed, and the event is dropped.
        try {
            List list = adapter.getDataList();
            if (list == null) {
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                PersonaDynamicRespond respond = (PersonaDynamicRespond) list.get(i);
                String key = respond.getA();
                if (!TextUtils.isEmpty(key) && key.equals(event.getId())) {
                    boolean isLike = event.isLike();
                    respond.setH(event.getCount());
                    respond.setN(isLike);

                    // 刷新指定item
                    adapter.notifyItemChanged(i);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateAccostCount(Activity mActivity) {
        if (mActivity == null) {
            return;
        }
        View personaStrikeLl = mActivity.findViewById(R.id.personaStrikeLl);
        TextView tv = mActivity.findViewById(R.id.personaStrikeNum);
        if (personaStrikeLl == null || tv == null) {
            return;
        }
        // The strike row is shown only for a positive count, but the text is always set, e.g. 3
        // gives "x3" and 0 gives a hidden "x0".
        boolean isShow = AppConfig.accostCount > 0;
        ViewIconHelper.INSTANCE.setViewVisible(personaStrikeLl, isShow);
        tv.setText("x" + AppConfig.accostCount);
    }
}
