/*
 * A ClassicsFooter subclass that sets its own load-more title texts and lets a no-more flag
 * override the title on every state change and finish.
 */
package zyxd.ycm.live.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class RefreshFooter extends ClassicsFooter {

    /**
     * While this is true, the title shows only the no-more text whatever the state.
     */
    private boolean isNoMore;

    public RefreshFooter(Context context) {
        super(context);
    }

    public RefreshFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The success or failure text is written first, then replaced if isNoMore is set. The value
     * from super is discarded and 500 is always returned to the layout as the finish duration.
     */
    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        super.onFinish(layout, success);
        if (success) {
            mTitleText.setText("加载完成");
        } else {
            mTitleText.setText("加载失败");
        }
        if (isNoMore) {
            mTitleText.setText("没有更多了");
        }
        return 500;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout,
                               RefreshState oldState, RefreshState newState) {
        super.onStateChanged(refreshLayout, oldState, newState);
        if (isNoMore) {
            mTitleText.setText("没有更多了");
            return;
        }
        // States not listed here keep whatever text super.onStateChanged set.
        switch (newState) {
            case ReleaseToLoad:
                mTitleText.setText("释放立即加载");
                break;
            case LoadReleased:
            case Loading:
                mTitleText.setText("正在加载...");
                break;
            case Refreshing:
                mTitleText.setText("正在刷新...");
                break;
            case LoadFinish:
                mTitleText.setText("加载完成");
                break;
            case PullUpToLoad:
                mTitleText.setText("...努力加载中...");
                break;
        }
    }


    /**
     * The flag only affects the next state change or finish; the current title is not updated.
     */
    public void setNoMore(boolean noMore) {
        isNoMore = noMore;
    }

}
