/*
 * Shows another user's list of posted dynamics, loaded page by page with pull-to-refresh, and
 * autoplays the video of a visible item once scrolling stops. initView reads the target userId and
 * nickname from the Intent, builds the list and refresh layout, then asks PersonaDynamicLoader for
 * the current page. initDynamic merges each returned page into dataList and creates the adapter
 * when the first data arrives. An idle-scroll listener picks one visible item to play through
 * playMyVideo and stops items that leave the window; playPosition, isPlayVideo and the two weak
 * references hold the single playing video between passes. Like taps arrive through onUpdate and
 * go to HomePresenter.
 */
package zyxd.ycm.live.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.LikeUpdateListener;

import app.login.VideoPageHelper;

import app.manager.VideoPlayerManager;

import app.request.PersonaDynamicLoader;

import app.ui.adapter.PersonaDynamicAdapter;

import app.util.ActivityStack;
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import callback.DynamicUpdateListener;
import app.callback.RequestCallback2;

import zyxd.ycm.live.base.BaseActivity;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.HomePresenter;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.BusinessHelper;
import zyxd.ycm.live.utils.DataUtil;
import zyxd.ycm.live.utils.RefreshFooter;

/**
 * 他人动态广场
 */
public class DynamicPersonActivity extends BaseActivity implements DynamicUpdateListener, LikeUpdateListener {
    private SmartRefreshLayout refreshLayout;
    private PersonaDynamicAdapter adapter;
    private RecyclerView recyclerView;
    private int totalPage = 0;          //总页码
    private int currentPage = 1;        //当前页码
    /**
     * Backing list handed to the adapter; it is only cleared and appended in place, never
     * reassigned, so notifyDataSetChanged sees each new page.
     */
    private List<PersonaDynamicRespond> dataList = new ArrayList<>();
    /**
     * Adapter position of the item whose video this screen started, or -1 when none; the scroll
     * pass compares visible positions against it.
     */
    private int playPosition = -1;
    private boolean isPlayVideo;//是否正在播放视频
    private HomePresenter homePresenter;
    /**
     * Whose dynamics are shown; read from the Intent in initTitle, 0 when the extra is missing,
     * and sent with every page request.
     */
    private long userId;

    @Override
    protected int attachLayoutRes() {
        return R.layout.tccl_persona_dynamic_layout;
    }

    @Override
    public void initData() {

    }

    /**
     * Must run before request, since it fills userId; a missing or empty nickname shows the
     * loading title instead of the name.
     */
    private void initTitle() {
        Intent intent = getIntent();
        String nickName = "";
        if (intent != null) {
            userId = intent.getLongExtra("userId", 0L);
            nickName = intent.getStringExtra("nickName");
        }
        String titleName = "";
        if (TextUtils.isEmpty(nickName)) {
            titleName = "加载中...";
        } else {
            titleName = nickName + "的动态";
        }
        AppUtil.initBackView(DynamicPersonActivity.this, titleName, 0, true, event -> DynamicPersonActivity.this.finish());
    }


    /**
     * Runs once because of the null guard, and it must come before initRefreshLayout because
     * scrollListener attaches to recyclerView.
     */
    private void initRecycleView() {
        if (recyclerView != null) {
            return;
        }
        recyclerView = findViewById(R.id.dynamicPersonaRecycler);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(ActivityStack.getFragmentActivity(), LinearLayoutManager.VERTICAL, false));
    }

    private void initRefreshLayout() {
        if (refreshLayout != null) {
            return;
        }
        RefreshFooter refreshFooter = new RefreshFooter(DynamicPersonActivity.this);
        refreshFooter.setNoMore(false);
        refreshLayout = findViewById(R.id.dynamicPersonaRefresh);
        BusinessHelper.getSmartRefreshLayout(refreshLayout, this);
        // Pull-to-refresh restarts from page 1 so initDynamic clears the old list; the spinner
        // closes after a fixed 1000 ms, not when the response arrives.
        refreshLayout.setOnRefreshListener(layout -> {
            currentPage = 1;
            request();
            refreshFooter.setNoMore(false);
            layout.finishRefresh(1000);
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            layout.finishLoadMore(500);
            AppLog.logDebug("当前下拉的页码数:" + currentPage + " 总页码：" + totalPage);
            // currentPage already points past the last loaded page, so this asks for the next one
            // while it is within totalPage. Example: a response for page 2 of 3 leaves currentPage
            // at 3, which loads; the next success leaves 4, which shows no-more.
            if (currentPage <= totalPage) {
                refreshFooter.setNoMore(false);
                request();

            } else {
                refreshFooter.setNoMore(true);
                AppLog.logDebug("首页数据 没有更多了");
            }
        });
        scrollListener();
        refreshFooter.setNoMore(false);
        refreshLayout.setRefreshFooter(refreshFooter);
    }

    private void request() {
        // Requests page currentPage of userId's dynamics on behalf of the logged-in user; a
        // failure is only logged and leaves the list as it is.
        PersonaDynamicLoader.getInstance().loadPersonaDynamic(CacheData.INSTANCE.getMUserId(), userId, currentPage, new RequestCallback2() {
            @Override
            public void onSuccess(Object result, String msg, int tm, int code) {
                PersonaDynamicRespondList personaDynamicRespondList = (PersonaDynamicRespondList) result;
                initDynamic(personaDynamicRespondList);
            }

            @Override
            public void onFail(String msg, int tm, int code) {
                AppLog.logDebug("动态数据:" + msg);
            }
        });
    }

    /***动态数据**/
    private void initDynamic(PersonaDynamicRespondList personaDynamicRespondList) {
        // The response carries the total page count in C, the page number it answers in B and the
        // items in A.
        totalPage = personaDynamicRespondList.getC();
        currentPage = personaDynamicRespondList.getB();
        List<PersonaDynamicRespond> list = personaDynamicRespondList.getA();
        // An empty page ends here without advancing currentPage: the empty-state view shows only
        // when nothing was loaded before, otherwise it is hidden and the existing list stays.
        if (list.size() == 0) {
            if (dataList.size() == 0) {
                ImageView image = findViewById(R.id.nullIcon);
                image.setImageResource(R.mipmap.tccl_lib_icon_null_home_empty);
                TextView nullTip = findViewById(R.id.nullTip);
                nullTip.setText(getString(R.string.dynamic_other_null));
                findViewById(R.id.nullLl).setVisibility(View.VISIBLE);
                findViewById(R.id.nullBtn).setVisibility(View.GONE);
            } else {
                findViewById(R.id.nullLl).setVisibility(View.GONE);
            }
            return;
        }
        // Page 1 replaces the list, which covers pull-to-refresh; later pages are appended.
        if (currentPage == 1) {
            dataList.clear();
        }
        // Advance so the next load-more asks for the page after the one just received.
        currentPage++;
        dataList.addAll(list);
        // The adapter is made once, on the first non-empty page, so recyclerView has no adapter
        // until then.
        if (adapter == null) {
            adapter = new PersonaDynamicAdapter(dataList, userId, CacheData.INSTANCE.getMOssPath(), getVideoCallback(), this, this);
            recyclerView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    //视频播放回调
    private MyVideoCallback getVideoCallback() {
        // The same callback goes to the adapter and to VideoPlayerManager, so both route video
        // taps to playVideo.
        return (videoView, url, pos) -> playVideo(videoView, url, pos);
    }

    /**
     * 视频播放
     *
     * @param url
     * @param pos
     */
    @SuppressLint("ClickableViewAccessibility")
    private void playVideo(FixedTextureVideoView videoView, String url, int pos) {
        // Logs a tracking event, then opens the URL on a separate video page; the videoView and
        // pos arguments are not used.
        AppUtil.trackEvent(ActivityStack.getApplication(), "click_ViewV_InUserMomentsList");
        VideoPageHelper.getInstance().openVideoPath(ActivityStack.getFragmentActivity(), url);
    }

    private void scrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Work happens only when scrolling settles, never on every frame, and only with a
                // LinearLayoutManager.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    int min = linearManager.findFirstVisibleItemPosition();
                    int max = linearManager.findLastVisibleItemPosition();
                    // temp + 1 visible children are walked, and position follows the adapter
                    // position min + i for child index i.
                    int temp = max - min;
                    int position = min - 1;
                    AppLog.logDebug("视频状态 min:" + min + " max:" + max);
                    boolean havePlay = false;
                    // Reset on each pass and set again only when a video is resumed or started
                    // here, which is how later items in the same pass are kept from starting a
                    // second video.
                    isPlayVideo = false;
                    for (int i = 0; i <= temp; i++) {
                        position++;
                        ViewGroup content = (ViewGroup) linearManager.getChildAt(i);
                        if (content == null) {
                            AppLog.logDebug("视频状态 当前视图等于1 nuLL" + position);
                            continue;
                        }
                        FixedTextureVideoView imageView = content.findViewById(R.id.dynamicPersonVideoIv);
                        if (imageView == null) {
                            AppLog.logDebug("视频状态 当前视图等于2 nuLL" + position);
                            continue;
                        }
                        // An item counts as in view when its top, measured below the top bar, lies
                        // between minus half its height and the usable screen height minus half
                        // its height. Example: height 400, top bar 100, screen 2000 give a range
                        // of -200 to 1700, so an item whose top is at 50 on screen (relative -50)
                        // qualifies.
                        int mMinTop = -(content.getMeasuredHeight() / 2);
                        int[] location = new int[2];
                        content.getLocationOnScreen(location);
                        int locationIvForScreenTop = location[1] - AppUtil.getTopHeight(DynamicPersonActivity.this);
                        int locationIvForScreenBottom = CommonUtils.getScreenHeight(DynamicPersonActivity.this) - AppUtil.getTopHeight(DynamicPersonActivity.this) - (content.getMeasuredHeight() / 2);
                        AppLog.logDebug("视频状态位置：" + locationIvForScreenTop + " 最大位置：" + locationIvForScreenBottom + " 高：");
                        if (locationIvForScreenTop >= mMinTop && locationIvForScreenTop <= locationIvForScreenBottom) {
                            // The adapter is queried with the adapter position, not the child
                            // index.
                            boolean isPlayMe = adapter.isPlaying(position);
                            // The first in-view item settles the pass: if it is already playing,
                            // is the remembered playPosition, or a video was already started in
                            // this pass, the loop returns at once.
                            if (isPlayMe) {
                                //此视频播放着
                                AppLog.logDebug("视频状态 第一项视频正在播放");
                                return;
                            } else if (position == playPosition) {
                                //历史视频播放
                                isPlayVideo = true;
                                imageView.setVisibility(View.VISIBLE);
                                AppLog.logDebug("视频状态：视频正在播放");
                                adapter.setPlayPosition(playPosition);
                                return;
                            } else if (isPlayVideo) {
                                AppLog.logDebug("视频状态：视频已经加载播放");
                                adapter.setPlayPosition(playPosition);
                                return;
                            } else{
                                // Otherwise this item's video is started, with a guard against a
                                // position beyond the loaded data.
                                if (dataList != null && position < dataList.size()) {
                                    PersonaDynamicRespond respond = dataList.get(position);
                                    if (respond != null) {
                                        playPosition = position;
                                        AppLog.logDebug("视频状态：加载播放新视频");
                                        adapter.setPlayPosition(playPosition);
                                        playMyVideo(content, imageView, respond, adapter.getMeasuredSize()[0], adapter.getMeasuredSize()[1]);
                                    }
                                }
                            }
                        } else {
                            // An item out of view has its adapter video stopped; if it is the one
                            // this screen started, the shared video is closed too and playPosition
                            // is cleared.
                            if (playPosition == position) {
                                playPosition = -1;
                                isPlayVideo = false;
                                closeVideo();
                            }
                            adapter.stopVideo(position);
                        }
                        // Set for every child that has a video view, whether it is in view or not.
                        havePlay = true;

                    }
                    // When no visible child had a video view, state is reset and any open video is
                    // closed.
                    if (!havePlay) {
                        playPosition = -1;
                        isPlayVideo = false;
                        closeVideo();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Null-safe teardown of the shared video: stops and hides the video view, shows its background
     * container again and drops both weak references, so a second call does nothing.
     */
    private void closeVideo() {
        if (videoRef != null) {
            FixedTextureVideoView video = videoRef.get();
            if (video != null) {
                isPlayVideo = false;
                video.pause();
                video.stopPlayback();
                video.setVisibility(View.GONE);
            }
            videoRef.clear();
            videoRef = null;
        }
        if (videoBgContainerRef != null) {
            FrameLayout videoBgContainer = videoBgContainerRef.get();
            if (videoBgContainer != null) {
                videoBgContainer.setVisibility(View.VISIBLE);
            }
            videoBgContainerRef.clear();
            videoBgContainerRef = null;
        }
    }

    /**
     * Weak references let recycled item views be collected; closeVideo treats a collected view as
     * already gone.
     */
    private WeakReference<FrameLayout> videoBgContainerRef;
    private WeakReference<FixedTextureVideoView> videoRef;
    /**
     * Closes any earlier video first so at most one plays. isPlayVideo and the references are set
     * before the cache check, so when VideoPlayerManager has no cache the method returns early
     * with the state already marked as playing.
     */
    private void playMyVideo(View content, FixedTextureVideoView video, PersonaDynamicRespond respond, int wMeasured, int hMeasured) {
        closeVideo();
        isPlayVideo = true;
        FrameLayout videoBgContainer = content.findViewById(R.id.dynamicPersonVideoBgContainer);
        if (videoBgContainer != null) {
            videoBgContainerRef = new WeakReference<>(videoBgContainer);
        }
        videoRef = new WeakReference<>(video);
        if (VideoPlayerManager.getInstance().getCache(this) == null) return;
        // Only the first entry of D is played, turned into a full URL by getPicUrl, so D must hold
        // at least one entry.
        String path = getPicUrl(respond.getD().get(0));
        AppLog.logDebug("可见的第一个视图:" + path);
        VideoPlayerManager.getInstance().playVideo(this, video, path, getVideoCallback(), wMeasured, hMeasured, videoBgContainer);
    }

    /**
     * Prefixes the relative path with the cached OSS path, or with the source domain from DataUtil
     * when that path is empty. Example: prefix P and item a/b.mp4 give P + a/b.mp4, with no
     * separator added.
     */
    private String getPicUrl(String itemUrl) {
        String url;
        if (TextUtils.isEmpty(CacheData.INSTANCE.getMOssPath())) {
            String domain = DataUtil.getSourceDomain(ActivityStack.getApplication());
            url = domain + itemUrl;
        } else {
            url = CacheData.INSTANCE.getMOssPath() + itemUrl;
        }
        AppLog.logDebug("加载的图片哈哈哈:" + url);
        return url;
    }

    @Override
    public void initView() {
        // Order matters: initTitle fills userId before request uses it, and the list must exist
        // before initRefreshLayout attaches the scroll listener. homePresenter is created after
        // the request is sent, and onUpdate needs it to be set.
        initTitle();
        initRecycleView();
        initRefreshLayout();
        request();
        homePresenter = new HomePresenter();
        homePresenter.attachView(this);
    }

    @Override
    public void start() {

    }

    /**
     * The presenter callbacks below are left empty; this screen takes its list from
     * PersonaDynamicLoader instead.
     */
    @Override
    public void getbannerListSuccess(BannerList bannerList, int status) {

    }

    public void getQuickAccostUserSuccess(QuickAccostUserResult quickAccostUserResult) {

    }

    public void getImSigSuccess(ImSig imSig) {

    }

    public void getHelloCfgSuccess(HelloCfgList helloCfgList) {

    }

    public void getVideoEffectCfgSuccess(HelloCfgList helloCfgList) {

    }

    public void followSuccess() {

    }

    public void getHelloCfgV2Success(HelloCfgList helloCfgList) {

    }

    public void getrefreshHelloSuccess(RefreshHello refreshHello) {

    }

    public void getrefreshVideoEffectSuccess(RefreshHello refreshHello) {

    }

    public void getdynamicPlazaSuccess(PersonaDynamicRespondList personaDynamicRespondList) {

    }

    @Override
    public void uploadHeartFail() {

    }

    @Override
    public void showError(int errorCode, int methodType, String errorMessage) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * 更新点赞状态
     **/
    @Override
    public void onUpdate(Long dynamicId, String liked, int state) {
        // The like request is built from the logged-in user id, liked and state.
        homePresenter.sendLike(new LikeDynamicRequest(CacheData.INSTANCE.getMUserId(), liked, state));
    }
}
