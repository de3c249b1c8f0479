/*
 * Shows the signed-in user's own posts as a paged list with pull-to-refresh and load-more, and
 * plays an inline video for whichever list item the user stops scrolling on. Each page from
 * request() passes through initDynamic, which appends to dataList and moves currentPage on to the
 * next page, so the refresh and load-more handlers only decide whether to ask again. When
 * scrolling goes idle, the scroll listener picks one on-screen video row; playMyVideo and
 * closeVideo keep playPosition, isPlayVideo and the two weak view references in step. Results from
 * the post-creation screen drive a progress banner at the top.
 */
package zyxd.ycm.live.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.LikeUpdateListener;

import app.util.ActivityStack;
import app.util.AppConfig;
import app.util.AppLog;
import app.util.CommonUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.bean.BannerList;
import com.jaltavel.baselibrary.bean.HelloCfgList;
import com.jaltavel.baselibrary.bean.ImSig;
import com.jaltavel.baselibrary.bean.LikeDynamicRequest;
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond;
import com.jaltavel.baselibrary.bean.PersonaDynamicRespondList;
import com.jaltavel.baselibrary.bean.QuickAccostUserResult;
import com.jaltavel.baselibrary.bean.RefreshHello;
import com.jaltavel.baselibrary.callback.MyVideoCallback;
import com.jaltavel.baselibrary.widget.FixedTextureVideoView;

import app.login.VideoPageHelper;

import app.manager.VideoPlayerManager;

import app.request.DynamicMineManager;

import app.ui.adapter.DynamicAdapter;

import callback.DynamicUpdateListener;
import app.callback.RequestCallback2;
import app.callback.UpdateCallback;

import zyxd.ycm.live.base.BaseActivity;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.HomePresenter;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.BusinessHelper;
import zyxd.ycm.live.utils.DataUtil;
import zyxd.ycm.live.utils.RefreshFooter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的动态界面
 */
public class DynamicMinePage extends BaseActivity implements DynamicUpdateListener, LikeUpdateListener {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout bg;
    /**
     * Page count reported by the last response; load-more stops once currentPage goes past it.
     */
    private int totalPage = 0;
    /**
     * Next page to request, not the page on screen: initDynamic adds one after every response, and
     * refresh resets it to 1.
     */
    private int currentPage = 1;
    //当前正在播放的视频位置
    private int playPosition = -1;
    /**
     * Set while an inline video is started; it stops the scroll listener from starting a second
     * one.
     */
    private boolean isPlayVideo;
    private List<PersonaDynamicRespond> dataList = new ArrayList<>();
    private DynamicAdapter adapter;
    private HomePresenter homePresenter;
    private boolean refresh;
    private boolean update;

    /**
     * Weak references to the playing video view and its cover container, so recycled rows are not
     * kept alive; closeVideo clears both.
     */
    private WeakReference<FixedTextureVideoView> videoRef;
    private WeakReference<FrameLayout> videoBgContainerRef;
    private ImageView dynamic_upload_img;
    private TextView dynamic_upload_text;
    private TextView dynamic_upload_text2;
    private ImageView dynamic_upload_close;
    private LinearLayout dynamic_top;
    private ProgressBar dynamic_nine_probar;
    /**
     * Phase flag for the upload banner timer: true during the first progress run, false once the
     * result text is shown, which makes the next timer finish hide the banner.
     */
    boolean sendpd = true;
    /**
     * Tick counter used as the banner's progress value during the first timer run.
     */
    int time = 0;

    @Override
    protected int attachLayoutRes() {
        return R.layout.tccl_dynamic_mine_layout;
    }

    /**
     * Stops and hides the current inline video and shows its cover container again; it can be
     * called when nothing is playing, because each reference is null-checked and then dropped.
     */
    private void closeVideo() {
        if (videoRef != null) {
            FixedTextureVideoView video = videoRef.get();
            if (null != video) {
                isPlayVideo = false;
                video.pause();
                video.stopPlay();
                video.setVisibility(View.GONE);
            }
            videoRef.clear();
            videoRef = null;
        }
        if (videoBgContainerRef != null) {
            FrameLayout bg = videoBgContainerRef.get();
            if (bg != null) {
                bg.setVisibility(View.VISIBLE);
            }
            videoBgContainerRef.clear();
            videoBgContainerRef = null;
        }
    }

    /**
     * Builds a full media URL by prefixing the cached OSS path, or the app's source domain when
     * that path is empty.
     */
    private String getPicUrl(String url) {
        String picUrl = "";
        if (TextUtils.isEmpty(CacheData.INSTANCE.getMOssPath())) {
            picUrl = DataUtil.getSourceDomain(ActivityStack.getApplication()) + url;
        } else
            picUrl = CacheData.INSTANCE.getMOssPath() + url;
        AppLog.logDebug("加载的图片哈哈哈:" + picUrl);
        return picUrl;
    }

    /**
     * The adapter reports video taps through this callback, which forwards them to playVideo.
     */
    private MyVideoCallback getVideoCallback() {
        return (videoView, url, position) -> playVideo(videoView, url, position);

    }

    /**
     * Merges one page of results: page 1 replaces the list and later pages append. For example,
     * with totalPage 3, loading page 3 sets currentPage to 4, so the next load-more shows "no
     * more".
     */
    private void initDynamic(PersonaDynamicRespondList pdList) {
        totalPage = pdList.getTotalPage();
        currentPage = pdList.getCurrentPage();
        List<PersonaDynamicRespond> data = pdList.getDynamicList();
        AppConfig.mineDynamicExtra = pdList.getExtra();
        // currentPage still holds the server's page number here; the increment below must come
        // after this check.
        if (currentPage == 1) dataList.clear();
        currentPage += 1;
        dataList.addAll(data);
        AppLog.logDebug("媒体信息，个数：" + data.size() + "  allSize:" + dataList.size());
        // Shows the empty-state view only when nothing has been loaded at all.
        if (dataList.size() <= 0) bg.setVisibility(View.VISIBLE);
        else bg.setVisibility(View.GONE);
        // The adapter is created once, over dataList itself, so later pages only need a notify
        // call.
        if (adapter == null) {
            CacheData cacheData = CacheData.INSTANCE;
            adapter = new DynamicAdapter(dataList, cacheData.getMOssPath(), cacheData.getMUserId(),
                    msgCallback(), getVideoCallback(), DynamicMinePage.this, DynamicMinePage.this);
            recyclerView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    private void initPublicDynamic() {
        // Request code 100 opens the post composer; onActivityResult reacts to its result codes
        // 101 and 102.
        findViewById(R.id.createDynamic).setOnClickListener(v -> {
            Intent intent = new Intent(DynamicMinePage.this, SendActivity.class);
            startActivityForResult(intent, 100);
        });
    }

    private void initRecycleView() {
        // Guarded so that repeated calls do not replace the view or its layout manager.
        if (recyclerView != null) return;
        recyclerView = findViewById(R.id.dynamicPersonaRecycler);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(ActivityStack.getFragmentActivity(), RecyclerView.VERTICAL, false));
    }

    private void initRefreshLayout() {
        // Guarded so that listeners and the footer are attached only once; initRecycleView must
        // run first, because scrollListener uses recyclerView.
        if (refreshLayout != null) return;
        RefreshFooter footer = new RefreshFooter(DynamicMinePage.this);
        footer.setNoMore(false);
        refreshLayout = findViewById(R.id.dynamicPersonaRefresh);
        BusinessHelper.getSmartRefreshLayout(refreshLayout, DynamicMinePage.this);
        refreshLayout.setOnRefreshListener(layout -> {
            // Refresh restarts from page 1, so initDynamic clears the list when that page arrives.
            currentPage = 1;
            refresh = true;
            request();
            layout.finishRefresh(1000);
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            // Load-more asks again only while currentPage, the next page, is within totalPage;
            // otherwise the footer switches to its no-more state.
            layout.finishLoadMore(500);
            refresh = false;
            AppLog.logDebug("当前下拉的页码数:" + currentPage + " 总页码：" + totalPage);
            if (currentPage <= totalPage) {
                request();
                footer.setNoMore(false);
            } else {
                footer.setNoMore(true);
                AppLog.logDebug("首页数据 没有更多了");
            }
        });
        scrollListener();
        footer.setNoMore(false);
        refreshLayout.setRefreshFooter(footer);
    }

    private void initTitle() {
        String title = "我的动态";
        AppUtil.initBackView(this, title, 0, true, view -> finish());
    }

    /**
     * Called by the adapter with a row position to remove that post from the list. After
     * refreshing the list it scrolls to the row above and shows the empty view once the list is
     * empty.
     */
    private UpdateCallback msgCallback() {
        return position -> {
            if (dataList != null) {
                if (dataList.size() > position) {
                    dataList.remove(position);
                    adapter.notifyDataSetChanged();
                    if (dataList.size() > position - 1) {
                        if (recyclerView != null) recyclerView.scrollToPosition(position - 1);
                    }
                }
                if (dataList.size() <= 0) bg.setVisibility(View.VISIBLE);
            }
        };
    }

    //播放我的视频
    private void playMyVideo(View view, FixedTextureVideoView video, PersonaDynamicRespond item, int width, int height) {
        closeVideo();
        isPlayVideo = true;
        FrameLayout bg = view.findViewById(R.id.dynamicMineVideoBgContainer);
        if (bg != null) videoBgContainerRef = new WeakReference<>(bg);
        videoRef = new WeakReference<>(video);
        // Playback is skipped when the video player manager has no cache for this context.
        if (VideoPlayerManager.getInstance().getCache(this) == null) return;
        String url = getPicUrl(item.getMediaList().get(0));
        AppLog.logDebug("可见的第一个视图:" + url);
        VideoPlayerManager.getInstance().playVideo(this, video, url, getVideoCallback(), width, height, bg);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void playVideo(FixedTextureVideoView view, String url, int position) {
        AppLog.logDebug("视频链接：" + url);
        AppUtil.trackEvent(ActivityStack.getApplication(), "click_ViewV_InMyMomentsList");//我的主页点击查看视频
        AppLog.logFlow("播放动态视频");
        VideoPageHelper.getInstance().openVideoPath(ActivityStack.getFragmentActivity(),url);
    }

    /**
     * Loads currentPage of the current user's posts; a failure is only logged, so the list keeps
     * what it already shows.
     */
    private void request() {
        DynamicMineManager.getInstance().loadMineDynamic(CacheData.INSTANCE.getMUserId(), currentPage, new RequestCallback2() {
            @Override
            public void onFail(String message, int what, int position) {
                AppLog.logDebug("动态数据:" + message);
            }

            @Override
            public void onSuccess(Object data, String message, int what, int position) {
                initDynamic((PersonaDynamicRespondList) data);
            }
        });
    }

    /**
     * When scrolling goes idle, checks each visible row in order and starts inline playback for
     * the first video row that is mostly on screen. Rows that are off screen are released, and
     * playback closes if no visible row holds a video.
     */
    private void scrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && manager instanceof LinearLayoutManager) {
                    LinearLayoutManager lm = (LinearLayoutManager) manager;
                    int firstVisible = lm.findFirstVisibleItemPosition();
                    int lastVisble = lm.findLastVisibleItemPosition();
                    int range = lastVisble - firstVisible;
                    // Starts one below the first visible position so that the increment at the top
                    // of the loop makes firstPosition equal firstVisible + i, the adapter position
                    // of child i.
                    int firstPosition = firstVisible - 1;
                    isPlayVideo = false;
                    boolean isVideo = false;
                    for (int i = 0; i <= range; i++) {
                        firstPosition++;
                        ViewGroup vg = (ViewGroup) lm.getChildAt(i);
                        if (vg != null) {
                            FixedTextureVideoView video = vg.findViewById(R.id.dynamicMineVideoIv);
                            if (video != null) {
                                isVideo = true;
                                // Half the row height sets the visibility window: a row counts as
                                // visible while no more than half of it is above the top bar and
                                // its top half fits above the screen bottom.
                                int videoY = vg.getMeasuredHeight() / 2;
                                //可见的y轴
                                int minSee = -videoY;
                                int[] location = new int[2];
                                vg.getLocationOnScreen(location);
                                // Example: with a screen height of 2000, a top bar of 100 and a
                                // row height of 400, maxSee is 1900, minSee is -200 and downSee is
                                // 1700, so a row whose top sits 50 px under the bar (upSee -50)
                                // qualifies.
                                int maxSee = CommonUtils.getScreenHeight(DynamicMinePage.this) - AppUtil.getTopHeight(DynamicMinePage.this);
                                //view相对窗口的y坐标
                                int upSee = location[1] - AppUtil.getTopHeight(DynamicMinePage.this);
                                int downSee = maxSee - videoY;
                                if (upSee >= minSee && upSee <= downSee) {
                                    // Each of these early returns ends the whole scan, so at most
                                    // one row gets playback per idle event.
                                    if (adapter.isVideoPlaying(i)) {
                                        AppLog.logDebug("视频状态 第一项视频正在播放");
                                        return;
                                    }
                                    if (firstPosition == playPosition) {
                                        isPlayVideo = true;
                                        video.setVisibility(View.VISIBLE);
                                        AppLog.logDebug("视频状态：视频正在播放");
                                        adapter.setPlayingPosition(playPosition);
                                        return;
                                    }
                                    if (isPlayVideo) {
                                        AppLog.logDebug("视频状态：视频已经加载播放");
                                        adapter.setPlayingPosition(playPosition);
                                        return;
                                    }
                                    // Bounds check, because layout children can lag behind list
                                    // changes such as removals.
                                    if (dataList != null && firstPosition < dataList.size()) {
                                        //获取播放video
                                        PersonaDynamicRespond item = dataList.get(firstPosition);
                                        if (item != null) {
                                            playPosition = firstPosition;
                                            AppLog.logDebug("视频状态：加载播放新视频");
                                            adapter.setPlayingPosition(playPosition);
                                            playMyVideo(vg, video, item, adapter.getVideoSize()[0], adapter.getVideoSize()[1]);
                                        }
                                    }
                                } else {
                                    // Only the row that was playing closes the shared video state;
                                    // other off-screen rows are just released in the adapter.
                                    if (playPosition == firstPosition) {
                                        playPosition = -1;
                                        isPlayVideo = false;
                                        closeVideo();
                                    }
                                    adapter.releaseVideo(firstPosition);
                                }
                            }
                        }
                    }
                    // No visible row had a video view, so any playback still held is stopped.
                    if (!isVideo) {
                        playPosition = -1;
                        isPlayVideo = false;
                        closeVideo();
                    }
                }
            }
        });
    }

    /**
     * These callbacks have empty bodies, so calling them has no effect on this screen.
     */
    public void followSuccess() {

    }

    public void getHelloCfgSuccess(HelloCfgList LIST) {

    }


    public void getHelloCfgV2Success(HelloCfgList bean) {

    }

    public void getImSigSuccess(ImSig result) {

    }

    public void getQuickAccostUserSuccess(QuickAccostUserResult result) {

    }

    public void getVideoEffectCfgSuccess(HelloCfgList result) {

    }

    @Override
    public void getbannerListSuccess(BannerList bannerList, int code) {

    }

    public void getdynamicPlazaSuccess(PersonaDynamicRespondList data) {

    }

    public void getrefreshHelloSuccess(RefreshHello bean) {

    }

    public void getrefreshVideoEffectSuccess(RefreshHello bean) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        homePresenter = new HomePresenter();
        homePresenter.attachView(this);
        initTitle();
        initRecycleView();
        initRefreshLayout();
        initPublicDynamic();
        dynamic_nine_probar = (ProgressBar) findViewById(R.id.dynamic_nine_probar);
        dynamic_upload_text = (TextView) findViewById(R.id.dynamic_upload_text);
        dynamic_upload_text2 = (TextView) findViewById(R.id.dynamic_upload_text2);
        dynamic_upload_img = (ImageView) findViewById(R.id.dynamic_upload_img);

        dynamic_upload_close = (ImageView) findViewById(R.id.dynamic_upload_close);
        dynamic_top = (LinearLayout) findViewById(R.id.dynamic_top);
        request();
        dynamic_upload_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dynamic_top.setVisibility(View.GONE);
            }
        });
        bg = (LinearLayout)  findViewById(R.id.nullView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 101 runs a two-phase banner timer: the first 500 ms run fills the bar about one
        // step per 5 ms tick, then shows the result text based on the "sendtype" extra and
        // restarts. The second run finds sendpd false and hides the banner.
        if (resultCode == 101) {
            if (data != null) {
                sendpd = true;
                dynamic_top.setVisibility(View.VISIBLE);
                time = 0;
                dynamic_upload_img.setImageResource(R.mipmap.tccl_app_ic_upload_ic);
                dynamic_upload_text.setTextColor(Color.parseColor("#999999"));
                dynamic_upload_text.setText("正在发布中");
                dynamic_nine_probar.setProgress(0);
                new CountDownTimer(500, 5) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        Log.e("dynaaa", millisUntilFinished + "");
                        if (sendpd == true) {
                            time++;
                            dynamic_nine_probar.setProgress(time);
                        }

                    }

                    @Override
                    public void onFinish() {
                        // A sendtype of 2 means the post is waiting for review; any other value,
                        // including a missing extra, shows the plain success text.
                        if (data.getIntExtra("sendtype", 0) == 2) {
                            //上传成功，等待审核
                            if (sendpd == true) {
                                sendpd = false;
                                dynamic_upload_img.setImageResource(R.mipmap.tccl_app_ic_upload_success_ic);
                                dynamic_upload_text.setTextColor(Color.parseColor("#FF6A6A"));
                                dynamic_upload_text.setText("上传成功,等待审核");
                                dynamic_nine_probar.setProgress(100);
                                // Inside the anonymous timer this start() is CountDownTimer.start,
                                // so it reruns the same timer rather than calling the activity's
                                // start().
                                start();
                            } else {
                                dynamic_top.setVisibility(View.GONE);
                            }
                        } else {
                            if (sendpd==true) {
                                sendpd = false;
                                dynamic_upload_img.setImageResource(R.mipmap.tccl_app_ic_upload_success);
                                dynamic_upload_text.setTextColor(Color.parseColor("#999999"));
                                dynamic_upload_text.setText("发布成功");
                                dynamic_nine_probar.setProgress(100);
                                start();
                            } else {
                                dynamic_top.setVisibility(View.GONE);
                            }
                        }

                    }
                }.start();
            }
        } else if (resultCode == 102) {
            dynamic_top.setVisibility(View.VISIBLE);
            dynamic_upload_img.setImageResource(R.mipmap.tccl_app_ic_upload_err);
            dynamic_upload_text.setText("发布失败");
            dynamic_upload_text2.setText("重发");
            dynamic_upload_text2.setVisibility(View.VISIBLE);
            dynamic_upload_close.setVisibility(View.VISIBLE);
            dynamic_nine_probar.setProgress(100);
        }
    }

    @Override
    public void showError(int errorCode, int what, String message) {

    }

    @Override
    public void showLoading() {

    }

    /**
     * Empty override; the timer in onActivityResult calls its own start(), not this one.
     */
    @Override
    public void start() {

    }

    @Override
    public void uploadHeartFail() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 when the update flag is set, then clears the flag so that it runs
        // once.
        if (update) {
            update = false;
            currentPage = 1;
            request();
        }
    }

    @Override
    public void onUpdate(Long userId, String dynamicId, int type) {
        homePresenter.sendLike(new LikeDynamicRequest(CacheData.INSTANCE.getMUserId(), dynamicId, type));
    }
}
