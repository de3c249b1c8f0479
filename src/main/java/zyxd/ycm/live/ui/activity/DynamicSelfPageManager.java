/*
 * Binds the post list from DynamicSelfPageData to a RecyclerView and auto-plays a muted, looping
 * video cover chosen when scrolling stops. loadData registers a callback that copies each
 * delivered list into its own dataList, creates the adapter on first delivery and toggles the
 * empty-state view, then triggers a refresh. The scroll listener installed by playVideo scans
 * visible rows when scrolling goes idle and stores the chosen video through cacheVideoInfo. It
 * starts that video through the cache proxy, and any scroll movement stops it and clears the
 * stored fields. recycleRes tears this down and resets the data object.
 */
package zyxd.ycm.live.ui.activity;

import android.app.Activity;
import android.content.Intent;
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
import app.util.AppContextHolder;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.ImageLoader;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond;
import com.jaltavel.baselibrary.widget.FixedTextureVideoView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.danikula.videocache.HttpProxyCacheServer;

import app.manager.VideoPlayerManager;

import app.ui.adapter.DynamicTabAdapter;

import zyxd.ycm.live.utils.AppUtil;

public class DynamicSelfPageManager {
    private final String TAG = "DynamicSelfPageManager_";

    private int videoPageH;//视频封面的高度
    /**
     * Own copy of the latest delivered list. The adapter is built over this instance, so the list
     * is refilled in place rather than replaced.
     */
    private List<PersonaDynamicRespond> dataList = new ArrayList<>();
    private DynamicTabAdapter adapter;

    //记录当前展示的视频动态，如果首页滚动ui内存回收，回收的时候播放的动态
    private FixedTextureVideoView playVideo;
    /**
     * Cover image and play icon of the stored video item. Together with playVideo and videoUrl,
     * all four must be set before playback starts or before stopCacheVideo touches any view.
     */
    private ImageView playPageIv, playPlayIcon;
    /**
     * Empty means no video item is stored.
     */
    private String videoUrl = "";
    /**
     * Player captured in the prepared and size-changed listeners; stopCacheVideo uses it and then
     * sets it to null.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Logs which of the four stored play fields is missing; the scroll handler calls this only
     * when logging is enabled.
     */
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

    private void showNullView(final Activity activity) {
        if (activity == null) {
            return;
        }
        View nullLl = activity.findViewById(R.id.nullLl);
        // An empty list shows the empty-state layout with the no-posts tip and hides its button;
        // otherwise the whole layout is hidden.
        if (dataList.size() <= 0) {
            nullLl.setVisibility(View.VISIBLE);
            TextView nullTip = activity.findViewById(R.id.nullTip);
            activity.findViewById(R.id.nullBtn).setVisibility(View.GONE);
            nullTip.setText(CommonUtils.getStringById(R.string.send_dynamic_null));
        } else {
            nullLl.setVisibility(View.GONE);
        }
    }

    private void startPlayVideo(final FixedTextureVideoView video, final ImageView image, final ImageView icon, final String path) {
        HttpProxyCacheServer proxyServer = VideoPlayerManager.getInstance().getCache(AppContextHolder.instance.getAppContext());
        // Without a proxy cache server, no playback is attempted and the views keep their current
        // visibility.
        if (proxyServer == null) {
            return;
        }
        try {
            // The video streams through the proxy URL instead of the given path. On a playback
            // error the cover image is shown again, the video view is hidden and playback stops.
            String url = proxyServer.getProxyUrl(path);
            video.setVideoPath(url);
            MediaPlayer.OnErrorListener errorListener = (mp, what, extra) -> {
                image.setVisibility(View.VISIBLE);
                video.setVisibility(View.GONE);
                video.stopPlayback();
                return true;
            };
            video.setOnErrorListener(errorListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Once prepared, the player loops with volume zero. Only the size-changed callback swaps
        // the views to show the video, after sizing it to the cover image's width and height.
        MediaPlayer.OnPreparedListener preparedListener = mp -> {
            try {

                mediaPlayer = mp;
                mediaPlayer.setLooping(true);
                mp.setVolume(0f, 0f);
                mp.start();
                AppLog.logFlow(TAG + "可播放的视频封面 播放:" + path);
            } catch (Exception e) {
                e.printStackTrace();
            }

            MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = (mp1, width, height) -> {
                mp1.pause();
                mediaPlayer = mp1;
                AppLog.logFlow(TAG + "可播放的视频封面 播放:" + width + "_" + height + "_image:" + image.getWidth() + "_" + image.getHeight());
                video.setVideoSize(image.getWidth(), image.getHeight());// 封面的尺寸
                video.invalidate();
                mp1.start();
                image.setVisibility(View.GONE);
                icon.setVisibility(View.GONE);
                video.setVisibility(View.VISIBLE);
                // The same visibility change is applied again 500 ms later on the main handler.
                ActivityStack.mainHandler.postDelayed(() -> {
                    image.setVisibility(View.GONE);
                    icon.setVisibility(View.GONE);
                    video.setVisibility(View.VISIBLE);
                }, 500);
            };
            mp.setOnVideoSizeChangedListener(videoSizeChangedListener);
        };
        video.setOnPreparedListener(preparedListener);
    }

    private void stopCacheVideo(final FixedTextureVideoView videoView, final ImageView pageIv, final ImageView playIcon) {
        // If any stored field is missing, the fields are cleared and no view is touched. Otherwise
        // the passed views, which are the stored ones at both call sites, are stopped and reset to
        // show the cover and play icon.
        if (playVideo == null || playPageIv == null || playPlayIcon == null || TextUtils.isEmpty(videoUrl)) {
            playVideo = null;
            playPageIv = null;
            playPlayIcon = null;
            videoUrl = "";
            return;
        }
        if (videoView.isPlaying()) {
            videoView.pause();
            videoView.setVideoPath("http://");
            AppLog.logDebug(TAG + "当前滚动的用户" + " 视频1/2" + "已滑出底部，不播放视频封面_" + "停止");
        }
        videoView.stopPlayback();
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
        pageIv.setVisibility(View.VISIBLE);
        playIcon.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        playVideo = null;
        playPageIv = null;
        playPlayIcon = null;
        videoUrl = "";
    }

    /**
     * Records the item the idle scan chose. Each qualifying slot overwrites the previous one, so
     * the last qualifying visible slot wins.
     */
    public void cacheVideoInfo(FixedTextureVideoView playVideo, ImageView playPageIv, ImageView playPlayIcon, String videoUrl) {
        this.playVideo = playVideo;
        this.playPageIv = playPageIv;
        this.playPlayIcon = playPlayIcon;
        this.videoUrl = videoUrl;
    }

    public void loadData(final Activity activity, final RecyclerView recyclerView, final long yyUserId, final DynamicSelfPageData pageData) {
        // The callback is installed only when none is set. A repeated loadData keeps the first
        // callback with its activity and RecyclerView, and after recycleRes clears it a new one is
        // installed.
        if (pageData.getCallback() == null) {
            pageData.setCallback((data, hasMoreData) -> {
                // This runs on the main thread because refreshPage posts there. The list is
                // cleared and refilled so the adapter's backing list stays the same instance.
                dataList.clear();
                if (data != null && data.size() > 0) {
                    dataList.addAll(data);
                }
                // The adapter is created on the first delivery, not in loadData itself, and is
                // linked to pageData.
                if (adapter == null) {
                    adapter = new DynamicTabAdapter(activity, null, recyclerView, dataList, 3);
                    adapter.setSelfPageData(pageData);
                    if (recyclerView != null) {
                        AppLog.logFlow("当前动态用户数据大小,initAdapter");
                        recyclerView.setAdapter(adapter);
                    }
                }
                AppLog.logFlow("当前动态用户数据大小,刷新：" + dataList.size() + "_" + Thread.currentThread().getName());
                adapter.notifyDataSetChanged();
                showNullView(activity);
            });
        }
        // Always starts from page 1, discarding the data already held in pageData.
        pageData.getRefresh(yyUserId);
    }

    public void playVideo(final SmartRefreshLayout frieLiRlRefreshLayout, final RecyclerView frieLiItemRv) {
        //监听滚动事件
        frieLiItemRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // Only the idle state does any work. Settling and dragging are ignored, and
                    // onScrolled below stops playback on any movement.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (dataList.size() == 0) {
                            break;
                        }
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager == null) {
                            break;
                        }
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        int childCount = linearLayoutManager.getChildCount();
                        //遍历当前可见的子view
                        for (int i = 0; i < childCount; i++) {
                            ViewGroup viewGroup = (ViewGroup) linearLayoutManager.getChildAt(i);
                            if (viewGroup == null) {
                                AppLog.logFlow(TAG + "当前滚动的用户 viewGroup == null");
                                continue;
                            }
                            //真正的显示内容
                            ViewGroup viewGroupChild = viewGroup.findViewById(R.id.dynamicTabViewParent);
                            if (viewGroupChild == null) {
                                continue;
                            }
                            Object tag = viewGroupChild.getTag();
                            if (tag == null) {
                                continue;
                            }
                            if (!(tag instanceof PersonaDynamicRespond)) {
                                continue;
                            }
                            PersonaDynamicRespond situationVo = (PersonaDynamicRespond) tag;
                            AppLog.logFlow(TAG + "当前视频滑出状态,名称：" + situationVo.getL());
                            /*遍历视频容器中的视频视图*/
                            LinearLayout dynamicTabVideoContainer = viewGroupChild.findViewById(R.id.dynamicTabVideoContainer);
                            for (int j = 0; j < dynamicTabVideoContainer.getChildCount(); j++) {
                                LinearLayout child = (LinearLayout) dynamicTabVideoContainer.getChildAt(j);
                                ImageView dynamicTabVideoPage = child.findViewById(R.id.dynamicTabVideoPage);
                                // Each slot's cover is made visible before the post-type check
                                // below, so this happens for non-video posts too.
                                dynamicTabVideoPage.setVisibility(View.VISIBLE);
                                ImageView dynamicTabVideoPlayIcon = child.findViewById(R.id.dynamicTabVideoPlayIcon);
                                FixedTextureVideoView dynamicTabVideoView = child.findViewById(R.id.dynamicTabVideoView);
                                // 视频封面
                                List<String> datas = situationVo.getD();
                                // Only posts with getB() equal to 3 and a non-empty getD() list
                                // qualify. The first entry of getD() serves as both the cover
                                // image and the video URL.
                                if (situationVo.getB() != 3 || datas == null || datas.size() == 0) {
                                    AppLog.logFlow(TAG + "当前视频滑出状态 非视频动态:_" + situationVo.getB());
                                    continue;
                                }
                                if (child.getVisibility() == View.VISIBLE) {
                                    /*封面*/
                                    ImageLoader.loadAnimated(dynamicTabVideoPage, CommonUtils.resolveWebUrl(datas.get(0)));
                                    // The height is taken from the cover, then the container, then
                                    // the video view. If all three measure 0, the slot is skipped.
                                    videoPageH = dynamicTabVideoPage.getMeasuredHeight();
                                    if (videoPageH == 0) {
                                        videoPageH = dynamicTabVideoContainer.getMeasuredHeight();
                                        if (videoPageH == 0) {
                                            videoPageH = dynamicTabVideoView.getMeasuredHeight();
                                        }
                                    }
                                    if (videoPageH == 0) {
                                        AppLog.logFlow(TAG + "当前视频滑出状态 videoPageH == 0");
                                        continue;
                                    }
                                    //当前动态距屏幕顶部的y坐标
                                    int[] ints = new int[2];
                                    dynamicTabVideoPage.getLocationOnScreen(ints);
                                    int locationY = ints[1];//当前view距离屏幕顶部的y坐标
                                    int height = CommonUtils.getStatusBarHeight();//状态栏
                                    //顶部预留54dp，至少要露出一半的视频
                                    int topY = CommonUtils.dpToPx(54);
                                    //底部预留54dp，至少要露出一半的视频
                                    int bottomY = CommonUtils.dpToPx(54);
                                    int screenHeight = CommonUtils.getScreenHeight(AppContextHolder.instance.getContextRef());
                                    // The cover qualifies when its top lies strictly between
                                    // topMoveY and bottomMoveY. Example: height 600, status bar
                                    // 60, 54dp = 162px and screen 2340 give topMoveY = -300+60+162
                                    // = -78 and bottomMoveY = 2340+60-162-300 = 1938. A cover at y
                                    // 1000 qualifies; one at y -100 does not.
                                    int topMoveY = -(videoPageH / 2) + height + topY;
                                    int bottomMoveY = screenHeight + height - bottomY - (videoPageH / 2);
                                    AppLog.logFlow(TAG + "当前视频滑出状态，当前坐标：" + locationY + "_顶部滑出坐标：" + topMoveY + "_底部滑出坐标：" + bottomMoveY + "_可见状态：" + child.getVisibility());
                                    if (locationY > topMoveY && locationY < bottomMoveY) {
                                        videoUrl = CommonUtils.resolveWebUrl(datas.get(0));
                                        //缓存当前播放的动态视频
                                        cacheVideoInfo(dynamicTabVideoView, dynamicTabVideoPage, dynamicTabVideoPlayIcon, videoUrl);
                                        AppLog.logFlow(TAG + "当前视频滑出状态,该用户符合播放状态：" + situationVo.getL());
                                    }
                                }
                            }
                        }
                        if (AppLog.isEnabled()) {
                            checkTest();
                        }
                        // Starts the stored item only when all four fields are set. They may come
                        // from this scan, or remain from an earlier one if no scroll has cleared
                        // them.
                        if (playVideo != null && playPageIv != null && playPlayIcon != null && !(TextUtils.isEmpty(videoUrl))) {
                            AppLog.logFlow(TAG + "当前视频滑出状态,开始播放视频:" + videoUrl);
                            startPlayVideo(playVideo, playPageIv, playPlayIcon, videoUrl);
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires on every change of scroll offset, so playback stops as soon as the list
                // moves and the next idle state picks again.
                stopCacheVideo(playVideo, playPageIv, playPlayIcon);
            }
        });
    }

    public void publishDynamic(final DynamicSelfActivity dynamicMineActivity) {
        dynamicMineActivity.findViewById(R.id.dynamicSelfPublishIv).setOnClickListener(v -> {
            AppUtil.trackEvent(dynamicMineActivity, "click_SendMoments_InMyMomentsList");
            // Opens SendActivity with request code 100 after recording the click event.
            dynamicMineActivity.startActivityForResult(new Intent(dynamicMineActivity, SendActivity.class), 100);//发布一条动态
        });
    }

    public void recycleRes(DynamicSelfPageData pageData) {
        // The adapter is released first, then the stored video is stopped and the data object
        // reset. The reset also drops its callback, so a later loadData installs a fresh one.
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
        dataList.clear();
        stopCacheVideo(playVideo, playPageIv, playPlayIcon);
        videoPageH = 0;
        mediaPlayer = null;
        if (pageData != null) {
            pageData.recycleRes();
        }
    }
}
