/*
 * Shows the logged-in user's own dynamics with pull-to-refresh, load-more, publishing and video
 * play while scrolling. Fetching lives in DynamicSelfPageData and view wiring in
 * DynamicSelfPageManager. The activity builds its views once, connects the two, and tears them
 * down through recycle when left by back press or the title back button.
 */
package zyxd.ycm.live.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppLog;
import app.util.CommonUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.manager.MyLinearLayoutManager;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.BusinessHelper;

/**
 * 我的动态页面
 */
public class DynamicSelfActivity extends BasePage {
    private final String TAG = "DynamicSelfPage_";
    private RecyclerView recyclerView;
    private final DynamicSelfPageData selfPageData = new DynamicSelfPageData();
    private DynamicSelfPageManager selfPageManager;
    private SmartRefreshLayout refreshLayout;
    private TextView clickRefreshView;
    private long userId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this pair of request and result codes triggers a refresh of the data.
        if (requestCode == 100 && resultCode == 101) {
            selfPageData.getRefresh(userId);
        }
        AppLog.logFlow(TAG + "返回的信息发布：" + requestCode + "_" + resultCode + "_");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, so the views are released as the activity finishes.
        recycle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tccl_dynamic_self_layout);
        // The fields are still unset here, so this only resets userId and the view fields before
        // they are filled.
        recycle();
        userId = CommonUtils.getMyUserIdLong();
        selfPageManager = new DynamicSelfPageManager();
        initTitle();
        initView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initView runs again on each resume; once the views exist the null guards make the repeat
        // calls do nothing.
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initTitle() {
        AppUtil.initBackView(DynamicSelfActivity.this, "我的动态", 0, false, event -> {
            recycle();
            finish();
        });
    }

    public void initView() {
        if (clickRefreshView == null) {
            clickRefreshView = findViewById(R.id.homeClickRefresh);
        }
        initRecycleView();
        initRefreshLayout();
    }

    private void initRecycleView() {
        if (recyclerView != null) {
            return;
        }
        recyclerView = findViewById(R.id.dynamicSelfRecycler);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(DynamicSelfActivity.this, LinearLayoutManager.VERTICAL,false));
        // Change animations are switched off, then the animator is removed outright, so list
        // updates redraw without animation.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        recyclerView.setItemAnimator(null);
    }

    /**
     * Runs once because of the guard, so publishing, loading and video play below are wired a
     * single time; it needs recyclerView built first.
     */
    private void initRefreshLayout() {
        if (refreshLayout != null) {
            return;
        }
        refreshLayout = findViewById(R.id.dynamicSelfRefresh);
        BusinessHelper.getSmartRefreshLayout(refreshLayout, this);
        refreshLayout.setOnRefreshListener(layout -> {
            AppLog.logFlow(TAG + "onRefresh");
            layout.finishRefresh(500);
            selfPageData.getRefresh(userId);
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            AppLog.logFlow(TAG + "onLoadMore");
            layout.finishLoadMore(500);
            selfPageData.getMore(userId);
        });
        //发布动态
        selfPageManager.publishDynamic(this);
        //加载数据
        selfPageManager.loadData(this, recyclerView, userId, selfPageData);
        //滑动播放视频
        selfPageManager.playVideo(refreshLayout, recyclerView);

    }

    /**
     * Detaches the adapter, lets the manager free what it holds for selfPageData, and nulls the
     * fields so a later init would rebuild them.
     */
    private void recycle() {
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        if (selfPageManager != null) {
            selfPageManager.recycleRes(selfPageData);
            selfPageManager = null;
        }
        userId = 0L;
        recyclerView = null;
        refreshLayout = null;
        clickRefreshView = null;
    }

}
