// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): the classic footer, one title line that follows the load state.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class ClassicsFooter extends FrameLayout {
    protected TextView mTitleText;
    private boolean noMoreData;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitleText = new TextView(context);
        mTitleText.setGravity(Gravity.CENTER);
        mTitleText.setText("上拉加载更多");
        addView(mTitleText, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (60 * context.getResources().getDisplayMetrics().density)));
    }

    public void setAccentColor(int color) {
        // Only the title takes the color here; the library's classic footer also tints its arrow
        // and progress icons.
        mTitleText.setTextColor(color);
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        mTitleText.setText(noMoreData ? "没有更多数据了" : "上拉加载更多");
    }

    /** Returns how long (ms) the finished state stays before the footer closes. */
    public int onFinish(RefreshLayout layout, boolean success) {
        if (!noMoreData) mTitleText.setText(success ? "加载完成" : "加载失败");
        // This stub always returns 300, even when no more data is set; the library's classic
        // footer returns 0 in that case.
        return 300;
    }

    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (noMoreData) return;
        if (newState == RefreshState.ReleaseToLoad) mTitleText.setText("释放立即加载");
        else if (newState == RefreshState.Loading) mTitleText.setText("正在加载...");
        else if (newState == RefreshState.PullUpToLoad) mTitleText.setText("上拉加载更多");
    }
}
