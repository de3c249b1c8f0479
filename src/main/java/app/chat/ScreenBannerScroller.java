/*
 * Runs a one-at-a-time floating banner that scrolls horizontally through gift and activity items
 * inside a HorizontalScrollView. loadBanner() rebuilds the content from ScreenBannerData as one
 * screen-wide spacer followed by one screen-wide, 52 dp item per entry, then starts a
 * java.util.Timer. Each firing posts a 30 px scrollBy to the main thread and schedules the next
 * step after 100 ms. When scrollX lands on a multiple of free_posi, the next step is delayed 3000
 * ms and showPosition advances. When the view stops advancing, the banner is hidden and the data
 * cleared. All state is static and shared, and every reschedule calls stopTimer() first so one
 * timer runs at a time.
 */
package app.chat;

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
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.ImageLoader;

import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.bean.TvResInfoItem;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import zyxd.ycm.live.data.ScreenBannerData;
import zyxd.ycm.live.utils.AppUtil;

/**
 * 飘屏滚动控制器
 * 职责：管理飘屏横幅的动画、滚动、显示/隐藏
 */
public abstract class ScreenBannerScroller {

    /**
     * The one shared Timer. scheduleScroll replaces it, and it is null after stopTimer.
     */
    private static Timer timer;
    /**
     * Pixels requested since the last load, 30 per step. Compared with the real scrollX to detect
     * when the view can scroll no further.
     */
    private static int currentX;
    /**
     * Counts the pauses since the last load, and is published to ScreenBannerData at each pause
     * and on resume.
     */
    private static int showPosition;
    // 记录是否处于暂停状态（滚动到暂停位置后的3秒暂停期）
    private static boolean paused = false;

    /**
     * True from a load with data until the banner ends or is hidden. While true, a non-reset
     * loadBanner returns early.
     */
    private static boolean scrolling;

    /**
     * 停止定时器滚动
     */
    public static void stopTimer() {
        // Failures are printed and swallowed.
        try {
            if (timer != null) {
                // Cancel discards any scheduled step. Nulling the field lets the next schedule
                // start a fresh Timer.
                timer.purge();// 清除计划任务
                timer.cancel();// 定时器的生命周期结束
                timer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始定时器滚动
     */
    private static void scheduleScroll(HorizontalScrollView scrollView, int width, long second) {
        try {
            // The old reference is dropped without a cancel here; every caller runs stopTimer
            // first.
            timer = null;
            timer = new Timer();
            // One-shot task; the delay is in milliseconds as Timer.schedule takes it: 100 for a
            // step, 3000 for a pause.
            timer.schedule(createScrollTask(scrollView, width), second);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The task fires once on the Timer thread and steps the view on the main thread. Each run schedules the next run, so the banner moves
     * one 30px step per run.
     */
    public static TimerTask createScrollTask(HorizontalScrollView scrollView, int width) {
        // 每次滚动 30，滚动位置为 free_posi 的整数倍时暂停 3 秒; free_posi is width rounded up to a multiple of 30
        final int free_posi = (width + 29) / 30 * 30;

        // With width 1080, free_posi is 1080, so pauses fall at scrollX 1080, 2160 and so on, the
        // points where each screen-wide item fills the view.
        return new TimerTask() {
            @Override
            public void run() {
                // The step runs on the main thread because it scrolls a view.
                ActivityStack.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                int scrollX;
                try {
                    // If scrolling or reading the offset throws, the banner is hidden and stepping
                    // ends.
                    scrollView.scrollBy(30, 0);
                    scrollX = scrollView.getScrollX();
                } catch (Exception e) {
                    e.printStackTrace();
                    hideBanner(scrollView);
                    return;
                }

                AppLog.logDebug("飘屏定时器scrollX:" + scrollX + " currentX:" + currentX + " " + showPosition);
                // A zero offset after a 30 px scroll means the view did not move. It retries in
                // 100 ms without touching currentX or the pause state.
                if (scrollX == 0) {
                    stopTimer();
                    scheduleScroll(scrollView, width, 100);
                    return;
                }

                // 判断是否滑到最后一列礼物
                if (currentX > scrollX + 30) {
                    // currentX keeps rising by 30 per step while scrollX stays at the view's
                    // maximum, so this is reached a few steps after the end. The banner is then
                    // hidden and its data cleared.
                    AppLog.logDebug("飘屏结束");
                    scrolling = false;
                    hideBanner(scrollView);
                    ScreenBannerData.clear();
                    return;
                }

                // currentX advances only once the end check has passed.
                currentX += 30;
                AppLog.logDebug("飘屏滚动距离：" + currentX + "_" + scrollX);

                // 未暂停且滚动到 free_posi 的整数倍时，暂停并切换到下一个位置
                if (!paused && scrollX >= free_posi && scrollX % free_posi == 0) {
                    // The next step sees paused set and takes the normal branch, so a position
                    // that stays on a multiple does not pause twice in a row.
                    paused = true;
                    AppLog.logDebug("飘屏滑动暂停:" + width);
                    stopTimer();
                    showPosition = showPosition + 1;
                    ScreenBannerData.setShowPosition(showPosition);
                    // 暂停3秒后继续滚动
                    scheduleScroll(scrollView, width, 3000);
                } else {
                    // Every normal step clears the pause flag and notifies ScreenBannerData
                    // through scrollIng.
                    paused = false;
                    // 为防止同时开启多个 timer 的可能～
                    stopTimer();
                    ScreenBannerData.scrollIng();
                    scheduleScroll(scrollView, width, 100);
                }

                }
                });
            }
        };
    }


    /**
     * 隐藏横幅
     */
    public static void hideBanner(HorizontalScrollView scrollView) {
        // May be called off the main thread. The visibility change is posted to the main thread because
        // views may only be touched there.
        stopTimer();
        // Clearing scrolling lets the next non-reset loadBanner proceed.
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
     * Publishes the current showPosition, 0 right after a load, and starts stepping after 100 ms.
     */
    private static void resumeScroll(HorizontalScrollView scrollView, int width) {
        stopTimer();
        AppLog.logDebug("飘屏currentX:" + currentX);
        ScreenBannerData.setShowPosition(showPosition);
        scheduleScroll(scrollView, width, 100);
    }

    /**
     * 点击item的响应
     */
    private static void onItemClick(TvResInfoItem item, Activity activity, View view) {
        // Items without a URL do nothing on click; items with one log an event and open the URL as
        // a web page.
        if (!TextUtils.isEmpty(item.getUrl())) {
            // 活动点击
            AppUtil.trackEvent(activity, "click_FloatingScreen");
            AppUtil.jumpToMyWebPageUserId(ActivityStack.getFragmentActivity(),
                    item.getUrl(), "活动", false);
        }
    }
    /**
     * 横幅触摸事件，拦截所有触摸
     */
    private static boolean onBannerTouch(View v, MotionEvent event) {
        // Returning true from a touch listener keeps the scroll view's own onTouchEvent from
        // running, so users cannot drag the banner.
        return true;
    }

    /**
     * 添加飘屏元素
     */
    private static void addGiftItem(Activity activity, TvResInfoItem item, LinearLayout screenContent, int width, int height) {
        final View giftView = LayoutInflater.from(activity).inflate(R.layout.tccl_screen_gift_view, null);
        LinearLayout lGiftParent = giftView.findViewById(R.id.screenGiftParent);
        // Each item is given the width and height passed in, centred horizontally.
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = width;
        params.height = height;
        ((LinearLayout.LayoutParams) params).gravity = Gravity.CENTER_HORIZONTAL;
        lGiftParent.setLayoutParams(params);
        lGiftParent.setLayoutParams(params);
        screenContent.addView(lGiftParent);

        ImageView sendGiftUserIcon = giftView.findViewById(R.id.screenGiftUserIcon);
        ImageView sendGiftGiftIcon = giftView.findViewById(R.id.screenGiftIcon);
        // Color.alpha(0) is 0, and a background resource of 0 removes the background.
        sendGiftGiftIcon.setBackgroundResource(Color.alpha(0));
        TextView sendName = giftView.findViewById(R.id.screenGiftSenderName);
        TextView sendGiftReceiverName = giftView.findViewById(R.id.screenGiftReceiverName);
        TextView sendGiftSenderTxt = giftView.findViewById(R.id.screenGiftSenderTxt);
        TextView sendGiftName = giftView.findViewById(R.id.screenGiftName);
        TextView subTitle = giftView.findViewById(R.id.screenGiftSubTitle);
        ImageView bgView = giftView.findViewById(R.id.screenGiftBgIcon);
        // Sender and receiver names are passed through CommonUtils.ellipsizeString with 3.
        sendName.setText(CommonUtils.ellipsizeString(item.getS1(), 3));
        sendGiftReceiverName.setText(CommonUtils.ellipsizeString(item.getS3(), 3));
        sendGiftSenderTxt.setText(" " + item.getS2() + " ");
        subTitle.setText(item.getSubtitle());
        // Type 1 shows the receiver, uses S4 as the gift name and the gift background. Other types
        // hide the receiver, use S3 as the name and the action background.
        if (item.getType() == 1) {
            sendGiftReceiverName.setVisibility(View.VISIBLE);
            sendGiftName.setText(" " + item.getS4());
            bgView.setBackgroundResource(R.mipmap.tccl_app_bg_screen_gift);
        } else {
            sendGiftReceiverName.setVisibility(View.GONE);
            sendGiftName.setText(" " + item.getS3());
            bgView.setBackgroundResource(R.mipmap.tccl_app_bg_screen_action);
        }
        ImageLoader.loadWithCache(sendGiftUserIcon, item.getIcon1());
        // The gift icon falls back to a default image when loading fails.
        ImageLoader.loadWithError(sendGiftGiftIcon, item.getIcon2(), R.mipmap.tccl_lib_iv_bg_tv_gift_default);
        giftView.setOnClickListener(v -> onItemClick(item, activity, v) );
    }
    /**
     * 添加占位间隙
     */
    private static void addSpacer(Activity activity, LinearLayout screenContent, int width, int height) {
        // A blank view as wide as the screen. At scrollX 0 it fills the view, so the first item
        // scrolls in from the right.
        RelativeLayout emptyView = new RelativeLayout(activity);
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.width = width;
        params.height = height;
        emptyView.setLayoutParams(params);
        emptyView.setLayoutParams(params);
        screenContent.addView(emptyView);
    }

    /**
     * 加载横幅数据
     */
    public static void loadBanner(Activity activity, HorizontalScrollView scrollView, boolean reset) {
        AppLog.logDebug("飘屏开始加载：" + reset);
        ScreenBannerScroller2.resetScrolling();
        // Without reset, a banner that is already running is left alone.
        if (!reset && scrolling) {
            AppLog.logDebug("飘屏正在滚动中");
            return;
        }
        if (scrollView == null) {
            AppLog.logDebug("飘屏scrollView null");
            return;
        }
        List<TvResInfoItem> screenList;
        // A reset load reads getData and also cancels ScreenBannerScroller2's timer; any error
        // aborts the load. A non-reset load reads getChatData. Both restart the counters and
        // scroll back to 0.
        if (reset) {
            try {
                currentX = 0;
                showPosition = 0;
                ScreenBannerScroller2.cancelTimer();
                scrollView.scrollTo(0, 0);
                screenList = ScreenBannerData.getData();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else {
            currentX = 0;
            showPosition = 0;
            scrollView.scrollTo(0, 0);
            screenList = ScreenBannerData.getChatData();
        }
        // For a null or empty list, only the timer is stopped; visibility is left unchanged.
        if (screenList != null && screenList.size() > 0) {
            AppLog.logDebug("飘屏开始加载：" + screenList.size());
            scrolling = true;
            showBanner(scrollView);
            scrollView.setOnTouchListener((v, event) -> onBannerTouch(v, event));

            LinearLayout screenContent = scrollView.findViewById(R.id.screenContent);
            // The content is rebuilt from scratch on each load.
            screenContent.removeAllViews();
            int width = CommonUtils.getScreenWidth(activity);
            int height = AppUtil.dip2px(activity, 52);
            addSpacer(activity, screenContent, width, height);
            for (TvResInfoItem item : screenList) {
                addGiftItem(activity, item, screenContent, width, height);
            }
            // For example, 3 items at width 1080 give 4320 px of content, and stepping pauses at
            // 1080, 2160 and 3240 as each item fills the view.
            resumeScroll(scrollView, width);
        } else {
            stopTimer();
            AppLog.logDebug("飘屏data null");
        }
    }

    /**
     * 显示横幅
     */
    private static void showBanner(HorizontalScrollView scrollView) {
        if (scrollView != null) {
            ActivityStack.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Visibility depends on getData when the post runs, even when the list came
                    // from getChatData.
                    if (ScreenBannerData.getData() != null)
                        scrollView.setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
