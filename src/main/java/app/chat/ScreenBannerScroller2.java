/*
 * Scrolls a horizontal banner of gift and action notices across the screen. startScroll fills the
 * scroll view with a one-screen spacer and one screen-wide row per item, then restartScroll
 * schedules the first step. Each step scrolls 30 px on the main thread and schedules the next on a
 * new one-shot Timer: 100 ms normally, or 3 seconds when a row lines up with the screen. The run
 * ends when scrolling stops advancing, after which ScreenBannerData is cleared and the view
 * hidden. The scrolling flag rejects a new start until the run ends or resetScrolling is called.
 */
package app.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.ActivityStack;
import app.util.DateUtils;
import app.util.ImageLoader;
import app.util.AppLog;

import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.bean.TvResInfoItem;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import zyxd.ycm.live.data.ScreenBannerData;
import zyxd.ycm.live.utils.AppUtil;

/**
 * 礼物滚屏
 */
public abstract class ScreenBannerScroller2{

    /**
     * Scrolling is timed by a java.util.Timer and run on the main thread, and every step reschedules a fresh one-shot
     * Timer instead of a repeating task.
     */
    private static Timer scrollTimer;
    /**
     * Set after a 3 second pause so the next step always scrolls on, even if scrollX is still at a
     * pause point such as the end of the content.
     */
    private static boolean paused;
    /**
     * currentX is the scroll offset expected after each step; showPosition counts pauses and is
     * passed to ScreenBannerData.
     */
    private static int currentX, showPosition;
    private static int scrollStep = 30; // 每次滚动距离
    private static boolean scrolling;// 是否在滑动中 ,防止重复滑动

    /**
     * purge drops cancelled tasks and cancel ends the Timer's thread; nothing happens when no
     * timer exists.
     */
    public static void cancelTimer() {
        if (scrollTimer != null) {
            scrollTimer.purge();
            scrollTimer.cancel();
            scrollTimer = null;
        }
    }

    /**
     * Each step creates a fresh Timer for one task; callers cancel the old one first.
     */
    private static void scheduleScroll(HorizontalScrollView scrollView, int scrollWidth, long delay) {
        scrollTimer = null;
        scrollTimer = new Timer();
        scrollTimer.schedule(createScrollTask(scrollView, scrollWidth), delay);
    }

    public static TimerTask createScrollTask(HorizontalScrollView scrollView, int scrollWidth) {
        // item is the pause interval: screen width rounded up to a multiple of the step. For a width of
        // 1080 and a step of 30, item is 1080, so each banner pauses when scrollX is
        // 1080, 2160, and so on.
        int item = (scrollWidth + scrollStep - 1) / scrollStep * scrollStep;
        return new TimerTask() {
            @Override
            public void run() {
                // The Timer thread only posts the step; all view work and state changes happen on
                // the main thread.
                ActivityStack.mainHandler.post(() -> {
                int nowX;
                try {
                    // scrollBy is called on the main thread. Any exception
                    // ends the banner.
                    scrollView.scrollBy(scrollStep, 0);
                    nowX = scrollView.getScrollX();
                } catch (Exception e) {
                    e.printStackTrace();
                    stopScroll(scrollView);
                    return;
                }
                AppLog.logDebug("飘屏定时器scrollX:" + nowX + " currentX:" + currentX + " " + showPosition);
                // A scrollX still at 0 after scrollBy means the content has not moved yet, so the
                // step is retried after 100 ms without advancing currentX.
                if (nowX == 0) {
                    cancelTimer();
                    scheduleScroll(scrollView, scrollWidth, 100);
                    return;
                }
                // currentX grows by 30 every step, while scrollBy stops at the end of the content.
                // With the end at scrollX M, the steps after reaching it leave currentX at M+30
                // and then M+60, and the next check, M+60 against M+30, ends the run.
                if (currentX > nowX + scrollStep) {
                    AppLog.logDebug("飘屏结束");
                    scrolling = false;
                    stopScroll(scrollView);
                    ScreenBannerData.clear();
                    return;
                }
                currentX = currentX + scrollStep;
                AppLog.logDebug("飘屏滚动距离：" + currentX + "_" + nowX);
                // Pauses only at a nonzero multiple of item that was not just paused at. With item
                // 1080, nowX 1080 pauses 3 s and moves showPosition to the next row, while 1050
                // and 1110 keep the 100 ms pace.
                if (paused || (nowX < item) || (nowX % item != 0)) {
                    // 正常逻辑
                    paused = false;
                    cancelTimer();
                    ScreenBannerData.scrollIng();
                    scheduleScroll(scrollView, scrollWidth, 100);
                } else {
                    // 暂停并进入新的滑动
                    paused = true;
                    AppLog.logDebug("飘屏滑动暂停:" + scrollWidth);
                    cancelTimer();
                    showPosition++;
                    ScreenBannerData.setShowPosition(showPosition);
                    scheduleScroll(scrollView, scrollWidth, 3000);
                }
                });
            }
        };
    }

    /**
     * The timer is cancelled at once, while hiding the view is posted to the main handler.
     */
    public static void stopScroll(HorizontalScrollView scrollView) {
        cancelTimer();
        scrolling = false;
        if (scrollView != null) {
            ActivityStack.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Starts the first step 100 ms out and reports the current showPosition to ScreenBannerData.
     */
    private static void restartScroll(HorizontalScrollView scrollView, int scrollWidth) {
        cancelTimer();
        AppLog.logDebug("飘屏currentX:" + currentX);
        ScreenBannerData.setShowPosition(showPosition);
        scheduleScroll(scrollView, scrollWidth, 100);
    }

    @SuppressLint("SetTextI18n")
    private static void onItemClick(TvResInfoItem resItem, Activity activity, View view) {
        // Items without a url do nothing when tapped; others log an event and open the url in the
        // in-app web page.
        if (!TextUtils.isEmpty(resItem.getUrl())) {
            AppUtil.trackEvent(activity, "click_FloatingScreen");
            AppUtil.jumpToMyWebPageUserId(ActivityStack.getFragmentActivity(), resItem.getUrl(), "活动", false);
        }
    }

    /**
     * Always consuming touches keeps the user from dragging the banner by hand.
     */
    private static boolean consumeTouch(View view, MotionEvent event) {
        return true;
    }

    /**
     * Each row is one screen wide and 52 dp high, so one row fills the view at each pause point.
     */
    private static void addGiftItem(Activity activity, TvResInfoItem resItem, LinearLayout content, int screenWidth, int itemWidth) {
        View view = LayoutInflater.from(activity).inflate(R.layout.tccl_screen_gift_view, null);
        LinearLayout parent = view.findViewById(R.id.screenGiftParent);
        LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parentParams.width = screenWidth;
        parentParams.height = itemWidth;
        parentParams.gravity = Gravity.CENTER_HORIZONTAL;
        parent.setLayoutParams(parentParams);
        parent.setLayoutParams(parentParams);
        content.addView(parent);
        ImageView imageIcon = view.findViewById(R.id.screenGiftUserIcon);
        ImageView imageGiftIcon = view.findViewById(R.id.screenGiftIcon);
        imageGiftIcon.setBackgroundResource(Color.alpha(0));
        TextView txtNickname = view.findViewById(R.id.screenGiftSenderName);
        TextView txtReceiver = view.findViewById(R.id.screenGiftReceiverName);
        TextView txtContent = view.findViewById(R.id.screenGiftSenderTxt);
        TextView txtGiftName = view.findViewById(R.id.screenGiftName);
        TextView txtSubtitle = view.findViewById(R.id.screenGiftSubTitle);
        ImageView imageBg = view.findViewById(R.id.screenGiftBgIcon);
        txtNickname.setText(DateUtils.ellipsizeString(resItem.getS1(), 3));
        txtReceiver.setText(DateUtils.ellipsizeString(resItem.getS3(), 3));
        txtContent.setText(" " + resItem.getS2() + " ");
        txtSubtitle.setText(resItem.getSubtitle());
        // Type 1 shows the receiver name, with S4 as the gift name and the gift background; any
        // other type hides the receiver and shows S3 with the action background.
        if (resItem.getType() == 1) {
            txtReceiver.setVisibility(View.VISIBLE);
            txtGiftName.setText(" " + resItem.getS4());
            imageBg.setBackgroundResource(R.mipmap.tccl_app_bg_screen_gift);
        } else {
            txtReceiver.setVisibility(View.GONE);
            txtGiftName.setText(" " + resItem.getS3());
            imageBg.setBackgroundResource(R.mipmap.tccl_app_bg_screen_action);
        }

        view.setOnClickListener(v -> onItemClick(resItem, activity, v)); // 增加点击
        ImageLoader.loadWithCache(imageIcon, resItem.getIcon1());
        ImageLoader.loadWithError(imageGiftIcon, resItem.getIcon2(), R.mipmap.tccl_lib_iv_bg_tv_gift_default);
    }

    /**
     * An empty block one screen wide, so the first row starts off screen and scrolls in from the
     * right.
     */
    private static void addSpacer(Activity activity, LinearLayout content, int width, int height) {
        RelativeLayout layout = new RelativeLayout(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.width = width;
        params.height = height;
        layout.setLayoutParams(params);
        layout.setLayoutParams(params);
        content.addView(layout); // 为了滑动效果先添加一屏幕距离为空间
    }

    public static void resetScrolling() {
        scrolling = false;
    }

    /**
     * A restart stops ScreenBannerScroller's timer and reads getData; a normal start reads
     * getChatData instead. Both reset currentX, showPosition and the scroll offset to 0.
     */
    public static void startScroll(Activity activity, HorizontalScrollView scrollView, boolean isReStart) {
        AppLog.logDebug("飘屏开始加载：" + isReStart);
        if (scrolling) {
            AppLog.logDebug("飘屏scrollView 正在滚的动");
            return; // 正在滚屏,防止重复滚动
        }
        if (scrollView == null) {
            AppLog.logDebug("飘屏scrollView null:");
            return;
        }
        List<TvResInfoItem> resInfoItems;
        if (isReStart) {
            try {
                currentX = 0;
                showPosition = 0;
                ScreenBannerScroller.stopTimer();
                scrollView.scrollTo(0, 0);
                resInfoItems = ScreenBannerData.getData();
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.logDebug("飘屏scrollView 异常:");
                return;
            }
        } else {
            currentX = 0;
            showPosition = 0;
            scrollView.scrollTo(0, 0);
            resInfoItems = ScreenBannerData.getChatData();
        }
        // A null or empty list only cancels the timer, and scrolling stays false.
        if (resInfoItems != null && resInfoItems.size() > 0) {
            AppLog.logDebug("飘屏开始加载：" + resInfoItems.size());
            scrolling = true;
            showScrollView(scrollView);
            scrollView.setOnTouchListener(ScreenBannerScroller2::consumeTouch);
            LinearLayout content = scrollView.findViewById(R.id.screenContent);
            // Rows from an earlier run are removed before the list is rebuilt.
            content.removeAllViews(); // 先清空所有
            int screenWidth = DateUtils.getScreenWidth(activity);
            int itemWidth = AppUtil.dip2px(activity, 52);
            addSpacer(activity, content, screenWidth, itemWidth); // 为了滑动效果先添加一屏幕距离为空间
            for (TvResInfoItem resItem : resInfoItems) {
                addGiftItem(activity, resItem, content, screenWidth, itemWidth);
            }
            restartScroll(scrollView, screenWidth);
        } else {
            cancelTimer();
            AppLog.logDebug("飘屏data null");
        }
    }

    /**
     * The view is shown only if ScreenBannerData.getData still returns a list when the post runs,
     * even when a normal start used getChatData.
     */
    private static void showScrollView(HorizontalScrollView scrollView) {
        if (scrollView != null) {
            ActivityStack.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (ScreenBannerData.getData() != null) {
                        scrollView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

}
