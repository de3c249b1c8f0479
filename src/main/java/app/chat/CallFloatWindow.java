/*
 * Keeps a small draggable overlay window that plays a call's remote video while the user is away
 * from the call screens, and reopens ActivityCall or AnswerActivity from it. showFloat builds the
 * window manager, layout params and view lazily, and on later calls only rebinds the video and
 * shows the view again. hideFloatView hides the view, removeFloatView detaches it, and resetState
 * drops all the shared static state. handleTouch drags the window vertically and sets moved, which
 * suppresses the tap in openAnswerPage, while isLaunching with a delayed ResetTask blocks repeat
 * taps. The view's tag, 1 or 2, tells attachFloatView which page to reopen.
 */
package app.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.manager.ActivityTracker;
import app.util.ActivityStack;
import app.util.AppConfig;
import app.util.AppLog;
import app.util.WakeLockHelper;

import com.tcchangliao.yikuo.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.lang.ref.WeakReference;

import zyxd.ycm.live.App;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.activity.ActivityCall;
import zyxd.ycm.live.ui.activity.AnswerActivity;
import zyxd.ycm.live.utils.AppUtil;

public abstract class CallFloatWindow{
    /**
     * True from a tap-launch until hideFloatView runs or ResetTask fires 5 seconds later; package
     * access lets ResetTask clear it.
     */
    static boolean isLaunching = false;
    /**
     * Set when a gesture travels 5 px or more from its ACTION_DOWN point; it both swallows the
     * tap's ACTION_UP and stops openAnswerPage.
     */
    private static Boolean moved = false;
    /**
     * Shared by every method here; created lazily in showFloat and nulled only by resetState.
     */
    private static WindowManager windowManager;
    /**
     * Built once per resetState cycle; its y offset changes while dragging, so the dragged
     * position survives a hide, a show or a re-add.
     */
    private static WindowManager.LayoutParams layoutParams;
    /**
     * Remembered so that a freshly inflated view gets the remind overlay added again in showFloat.
     */
    private static boolean sexRemindShown = false;
    private static Runnable resetTask;
    private static View.OnTouchListener touchListener;
    private static boolean isCallMode = false;
    /**
     * Whether the app was in the foreground at the last resumeAnswerPage call.
     */
    private static boolean canShowFloat = true;
    /**
     * The view is reachable here only weakly, so getFloatView can return null and every caller
     * checks for that.
     */
    private static WeakReference<View> viewRef;
    /**
     * The raw values are screen coordinates used for dragging and for the move threshold; downX
     * and downY are relative to the view.
     */
    private static int lastRawY, downX, downY, downRawX, downRawY;

    /**
     * Relaunches the page only on a background-to-foreground switch. A call while the app is in
     * the background records false, and the next call in the foreground launches type's page and
     * records true. A foreground call that follows a foreground call just records true again.
     */
    public static void resumeAnswerPage(Activity activity, int type) {
        if (!canShowFloat && ActivityTracker.isAppForeground()) {
            canShowFloat = true;
            launchAnswerPage(activity, type);
        } else {
            canShowFloat = ActivityTracker.isAppForeground();
        }
    }

    private static View getFloatView() {
        return viewRef != null ? viewRef.get() : null;
    }

    /**
     * Cancels the pending ResetTask so the launch guard is lifted at once. The view is only set
     * GONE and stays attached, so showFloat can make it visible again without re-adding it.
     */
    public static void hideFloatView() {
        isLaunching = false;
        if (resetTask != null) {
            ActivityStack.mainHandler.removeCallbacks(resetTask);
            resetTask = null;
        }
        if (null == viewRef) {
            AppLog.logFlow("添加悬浮窗2");
            return;
        }
        AppLog.logFlow("添加悬浮窗3");
        View view = viewRef.get();
        if (null != view) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Types 2 and 4 get a 100 by 180 dp window; any other type gets a fixed 240 by 220 px,
     * whatever the screen density.
     */
    private static void initLayoutParams(Activity activity, int type) {
        layoutParams = new WindowManager.LayoutParams();
        // Android O and later reject the older phone window type for app overlays, so
        // TYPE_APPLICATION_OVERLAY is chosen there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // Not focusable and not touch modal, so key input and touches outside the window still
        // reach the app underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        if (type == 2 || type == 4) {
            layoutParams.width = AppUtil.dip2px(activity, 100);
            layoutParams.height = AppUtil.dip2px(activity, 180);
        } else {
            layoutParams.width = 240;
            layoutParams.height = 220;

        }
        // With right and vertical-center gravity, layoutParams.y is an offset from the screen's
        // vertical middle, and that offset is what handleTouch changes.
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
    }

    /**
     * The listener is created once and moves whichever view it is attached to, so it can be reused
     * for a later view.
     */
    private static void initTouchListener(View floatView) {
        // An existing listener is kept until resetState nulls it.
        if (touchListener != null) {
            return;
        }
        touchListener = (View v, MotionEvent event) -> handleTouch(v, v, event);

    }

    /**
     * Only vertical drag is applied; x changes count toward the move threshold but never move the
     * window. Returning moved means ACTION_DOWN is never consumed, so click handling starts.
     * ACTION_UP falls to the default branch and is consumed after a drag, so no click fires.
     */
    private static boolean handleTouch(View floatView, View v, MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                downRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                downRawY = lastRawY;
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                try {
                    int nowY = (int) event.getRawY();
                    // The delta is taken from the previous event, not from ACTION_DOWN, so
                    // successive moves add up: a finger going from rawY 800 to 810 to 830 adds 10
                    // and then 20 to y.
                    int movedY = nowY - lastRawY;
                    layoutParams.y += movedY;
                    if (windowManager != null && floatView != null) {
                        windowManager.updateViewLayout(floatView, layoutParams);
                    }
                    // 记录当前手指位置在屏幕上的纵坐标值
                    lastRawY = nowY;
                    // The 5 px threshold uses screen coordinates measured from ACTION_DOWN, so
                    // a vertical drag marks the gesture as a drag even though the window follows
                    // the finger.
                    if (Math.abs((int) event.getRawX() - downRawX) >= 5 || Math.abs(nowY - downRawY) >= 5) {
                        moved = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        return moved;
    }

    private static void openAnswerPage(boolean isCall, Activity activity, View v) {
        // A drag has already set moved, so the tap that ends it does not open a page.
        if (moved) {
            return;
        }
        // A second tap within 5 seconds, or before hideFloatView runs, is ignored.
        if (isLaunching) {
            AppLog.logFlow("启动AnswerActivity 已经点击"); // 防止点击事件抖动
            return;
        }
        // One ResetTask instance is reused, so hideFloatView can remove exactly the callback
        // posted here.
        if (resetTask == null) {
            resetTask = new ResetTask();
        }
        isLaunching = true;
        ActivityStack.mainHandler.postDelayed(resetTask, 5000);
        // isCall true opens the calling screen; false opens the answer screen.
        isCallMode = isCall;
        Intent intent;
        if (isCall) {
            AppLog.logFlow("启动AnswerActivity call");
            intent = new Intent(activity, ActivityCall.class);
        } else {
            AppLog.logFlow("启动AnswerActivity answer");
            intent = new Intent(activity, AnswerActivity.class);
        }
        WakeLockHelper.INSTANCE.startReleaseTimer();
        activity.startActivity(intent);
    }

    /**
     * Runs at most once per chatActive set: it returns while either call page is on top, and
     * otherwise clears chatActive before relaunching. The view is removed and added again through
     * the application context's window manager with the same layout params, which keeps its
     * dragged position, before the page named by the view's tag starts.
     */
    public static void attachFloatView(Context context) {
        AppLog.logFlow("添加悬浮窗1");
        if (null == viewRef) {
            AppLog.logFlow("添加悬浮窗2");
            return;
        }
        AppLog.logFlow("添加悬浮窗3");
        View view = viewRef.get();
        if (null != view && windowManager != null) {
            AppLog.logFlow("添加悬浮窗");
            if (ActivityTracker.isOnPage("ActivityCall") || ActivityTracker.isOnPage("AnswerActivity")) {
                return;
            }
            if (!ActivityTracker.chatActive) {
                return;
            }
            ActivityTracker.chatActive = false;
            int type;
            Object tag = view.getTag();
            // showFloat always stores an Integer tag: 1 when the user was speaking on the call,
            // otherwise 2.
            type = (int) tag;
            Intent intent;
            if (type == 1) {
                AppLog.logFlow("启动AnswerActivity call float");
                intent = new Intent(context, ActivityCall.class);
            } else {
                AppLog.logFlow("启动AnswerActivity answer float");
                intent = new Intent(context, AnswerActivity.class);
            }
            windowManager.removeView(view);
            windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(view, layoutParams);
            context.startActivity(intent);
        }
    }

    /**
     * Detaches the view if both it and the window manager exist. It then drops the manager,
     * params, listener and reference, so the next showFloat rebuilds all of them, including the
     * size chosen from its type.
     */
    public static void resetState() {
        sexRemindShown = false;
        downX = 0;
        downY = 0;
        lastRawY = 0;
        downRawX = 0;
        moved = false;
        if (windowManager != null) {
            View view = getFloatView();
            if (view != null) {
                windowManager.removeView(view);
            }
            windowManager = null;
        }
        if (layoutParams != null) {
            layoutParams = null;
        }
        if (touchListener != null) {
            touchListener = null;

        }
        if (null != viewRef) {
            viewRef.clear();
            viewRef = null;

        }
    }

    /**
     * Clears the global showing flags even when no view exists. windowManager and layoutParams are
     * kept, so a later showFloat reuses them and inflates a new view.
     */
    public static void removeFloatView() {
        WakeLockHelper.INSTANCE.startReleaseTimer();
        AppConfig.floatShowing = false;
        CacheData.INSTANCE.setIswindow(false);
        if (viewRef != null) {
            View view = viewRef.get();
            if (null != view) {
                windowManager.removeView(view);
                viewRef.clear();
                viewRef = null;
            }
        }
    }

    /**
     * Unlike openAnswerPage, this launch has no isLaunching guard and no drag check.
     */
    public static void launchAnswerPage(Activity activity, int type) {
        Intent intent;
        if (type == 1) {
            AppLog.logFlow("启动AnswerActivity call float");
            intent = new Intent(activity, ActivityCall.class);
        } else {
            AppLog.logFlow("启动AnswerActivity answer float");
            intent = new Intent(activity, AnswerActivity.class);
        }
        activity.startActivity(intent);
    }

    /**
     * 显示悬浮窗
     */
    @SuppressLint({"InflateParams", "ClickableViewAccessibility"})
    public static void showFloat(Context context, Activity activity, int type, long userId, boolean isVideoStreamClosed, boolean isSpeakingOnCall) {
        // A null or finishing activity leaves all state unchanged.
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        if (windowManager == null) {
            windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }
        // 设置LayoutParam
        if (layoutParams == null) {
            // layoutParams survives hide and remove, so type sets the window size only on the
            // first call after resetState.
            initLayoutParams(activity, type);
        }
        AppConfig.floatShowing = true;
        CacheData.INSTANCE.setIswindow(true);
        View floatView = getFloatView();
        // Reuse path: the video is stopped and restarted into the existing video view and the view
        // is shown. No new window is added, and the tag and click listener stay as first set.
        if (floatView != null) {
            updateCloseBg(isVideoStreamClosed);
            TXCloudVideoView viewDown = floatView.findViewById(R.id.videoFloatVideo);
            App.Companion.getChatManager().stopRemoteView(userId + "");
            App.Companion.getChatManager().startRemoteView(userId + "", viewDown);
            floatView.setVisibility(View.VISIBLE);
            return;
        }
       floatView = activity.getLayoutInflater().inflate(R.layout.tccl_video_float_view, null);
        if (isSpeakingOnCall) {
            floatView.setTag(1);
        } else {
            floatView.setTag(2);
        }
        // The reference must be set before setSexRemind and updateCloseBg run, because they find
        // the view through getFloatView and would otherwise do nothing.
        viewRef = new WeakReference<>(floatView);
        TXCloudVideoView viewDown = floatView.findViewById(R.id.videoFloatVideo);
        App.Companion.getChatManager().stopRemoteView(userId + "");
        App.Companion.getChatManager().startRemoteView(userId + "", viewDown);
        if (sexRemindShown) {
            setSexRemind(activity, true);
        }
        windowManager.addView(floatView, layoutParams);
        WakeLockHelper.INSTANCE.acquireDefaultWakeLock();

        // View进行触摸和点击监听
        if (touchListener == null) {
            initTouchListener(floatView);
        }
        // The same listener object is attached to each newly inflated view.
        floatView.setOnTouchListener(touchListener);
        updateCloseBg(isVideoStreamClosed);
        AppConfig.floatShowing = true;
        // The click listener captures this call's activity and isSpeakingOnCall; the reuse path
        // above never replaces it.
        floatView.setOnClickListener(v -> openAnswerPage(isSpeakingOnCall, activity, v));

    }

    /**
     * 关闭摄像头状态
     */
    public static void updateCloseBg(boolean isVideoClosed) {
        AppLog.logFlow("关闭摄像头状态：" + isVideoClosed);
        // Without a float view this is a no-op, so the state is applied only when showFloat passes
        // it again.
        View view = getFloatView();
        if (null != view) {
            LinearLayout videoFloatCloseBg = view.findViewById(R.id.videoFloatCloseBg);
            if (isVideoClosed) {
                videoFloatCloseBg.setVisibility(View.VISIBLE);
            } else {
                videoFloatCloseBg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The flag is stored even when no view exists, so showFloat re-applies the overlay to the next
     * view it inflates.
     */
    public static void setSexRemind(Context context, boolean remind) {
        sexRemindShown = remind;
        @SuppressLint("InflateParams") View floatView = getFloatView();
        if (floatView != null) {
            AppLog.logFlow("获取设置的消息信息 接收 xx");
            FrameLayout parent = floatView.findViewById(R.id.videoFloatParent);
            // A new remind view is inflated on each call and given the fixed id video_float_view,
            // which the removal branch looks up; on false the inflated view is discarded.
            @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.tccl_sex_remind_layout, null);
            view.setId(R.id.video_float_view);
            if (sexRemindShown) {
                parent.addView(view);
            } else {
                View remindView = parent.findViewById(R.id.video_float_view);
                if (remindView != null) {
                    parent.removeView(remindView);
                }
            }
        }
    }
}
