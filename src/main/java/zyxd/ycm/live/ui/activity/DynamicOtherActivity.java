/*
 * Shows another user's posts in a pull-to-refresh list, reading the user id and nickname from the
 * launching Intent. initView sets up the title, the RecyclerView and the SmartRefreshLayout. Each
 * step is guarded, so repeated calls from onCreate and onResume do nothing once it is set up. The
 * title runs first so userId is known before the refresh listeners and
 * DynamicOtherPageManager.loadData use it. Refresh and load-more go to the shared
 * DynamicOtherPageData, and recycle clears the views, the manager and userId before the page
 * closes.
 */
package zyxd.ycm.live.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppLog;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.manager.MyLinearLayoutManager;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

import event.BaseTextMessageProvider;
import app.dynamic.event.DynamicLikeEvent;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.BusinessHelper;

public class DynamicOtherActivity extends BasePage {

    private final String TAG = "DynamicOtherPage_";
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private TextView clickRefreshView;
    private long userId;
    private final DynamicOtherPageData pageData = new DynamicOtherPageData();
    private DynamicOtherPageManager pageManager;

    public DynamicOtherActivity() {
    }

    /**
     * Runs once per view instance, because the null guard turns later onResume calls into no-ops.
     * Change animations are turned off on the default animator, and then the animator is removed
     * entirely, so item updates redraw without animation.
     */
    private void initRecycleView() {
        if (recyclerView != null) {
            return;
        }
        recyclerView = findViewById(R.id.dynamicPersonaRecycler);
        recyclerView.setNestedScrollingEnabled(true);
        LinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        recyclerView.setItemAnimator(null);
    }

    /**
     * Pull-to-refresh restarts at page 1 without the loading dialog, and load-more asks pageData
     * for the next page. Both read the userId field when the gesture happens, so initTitle must
     * have set it first.
     */
    private void initRefreshLayout() {
        if (refreshLayout != null) {
            return;
        }
        refreshLayout = findViewById(R.id.dynamicPersonaRefresh);
        BusinessHelper.getSmartRefreshLayout(refreshLayout, this);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            AppLog.logFlow(TAG + "onRefresh");
            pageData.getRefresh(userId,false);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            AppLog.logFlow(TAG + "onLoadMore");
            // Ends the load-more indicator after a fixed 500 ms delay instead of waiting for the
            // request result.
            refreshLayout.finishLoadMore(500);
            pageData.getMore(userId);
        });

        // Initial loading and video playback start only when both the manager and the list exist;
        // after recycle, pageManager is null and this step is skipped.
        if (pageManager != null) {
            if (recyclerView != null) {
                pageManager.loadData(this, refreshLayout, recyclerView, userId, pageData);

                // 刷新视频
                pageManager.playVideo(refreshLayout, recyclerView);
            }
        }

    }

    /**
     * A non-zero userId means the title is already set up, so later initView calls return here.
     * The id defaults to 0 when the extra is missing, and then this method runs again on each
     * resume.
     */
    private void initTitle() {

        if (userId != 0) {
            return;
        }

        Intent intent = getIntent();
        String nickName = "";
        if (intent != null) {
            userId = intent.getLongExtra("userId", 0);
            nickName = intent.getStringExtra("nickName");
        }
        // A missing or empty nickname shows a loading label; otherwise a nickname N becomes
        // "N的动态".
        if (TextUtils.isEmpty(nickName)) {
            nickName = "加载中...";
        } else {
            nickName += "的动态";
        }
        // The title back button releases resources before finishing, the same order the close
        // event below uses.
        AppUtil.initBackView(this, nickName, 0, false, messageEvent -> {
            recycle();
            finish();
        });
    }

    /**
     * Returns every field to its initial state. The adapter is detached and the manager frees its
     * resources with pageData. The null views and userId 0 make the init guards run again on the
     * next initView.
     */
    private void recycle() {
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }

        // 释放内存
        if (pageManager != null) {
            // 释放内存
            pageManager.recycleRes(pageData);
            pageManager = null;
        }

        userId = 0;
        recyclerView = null;
        refreshLayout = null;
        clickRefreshView = null;
    }

    public void initView() {
        if (clickRefreshView == null) {
            clickRefreshView = findViewById(R.id.homeClickRefresh);
        }
        initTitle();
        initRecycleView();
        initRefreshLayout();
    }

    @Override
    public void onBackPressed() {
        // Unlike the title back button, the system back press calls super first and then releases
        // resources.
        super.onBackPressed();
        recycle();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tccl_dynamic_other_layout);

        // Must run before the manager is created, since recycle sets pageManager to null.
        recycle();

        // 管理类
        pageManager = new DynamicOtherPageManager();

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Repeated here so views are rebuilt if recycle ran while the activity stayed alive;
        // otherwise each guarded step returns at once.
        initView();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 接收Event：赞 / 取消赞
     *
     * @param dynamicLikeEvent 信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicLike(DynamicLikeEvent dynamicLikeEvent) {
        // Forwards like changes to the manager, and is ignored after recycle has cleared it.
        if (pageManager != null) {
            pageManager.updateLikeStatus(dynamicLikeEvent);
        }
    }


    /**
     *  关闭当前动态页
     * @param event 消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLaunchDynamicPersonPageEvent(BaseTextMessageProvider event) {
        // Any BaseTextMessageProvider event closes this page after releasing its resources.
        recycle();
        finish();
    }
}
