/*
 * Shows one small overlay window with the running call time, held entirely in static fields so
 * only one can exist at a time. show takes the WindowManager and layout params from an activity.
 * On the first call it inflates and adds the view; later calls just update the time and make the
 * view visible. The shared touch listener drags the window up and down and marks the gesture as a
 * drag, so the click handler that reopens the call screen ignores it. onCallEnd shows an end state
 * and removes the window a second later. reset clears every field so the next show starts fresh.
 */
package app.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ActivityStack;
import app.util.AppConfig;
import app.util.AppLog;

import com.tcchangliao.yikuo.R;

import java.lang.ref.WeakReference;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.activity.ActivityCall;
import zyxd.ycm.live.ui.activity.AnswerActivity;
import zyxd.ycm.live.utils.AppUtil;

// 通话悬浮小窗：显示通话计时，可上下拖动，点击返回通话页
public abstract class FloatingCallWindow {

    /**
     * Taken from the first activity passed to show and kept until reset; every add, update and
     * remove of the overlay goes through it.
     */
    private static WindowManager sWindowManager;
    private static WindowManager.LayoutParams sLayoutParams;
    /**
     * Weak references, so these statics do not keep the view alive. If the view is collected,
     * getFloatView returns null and show inflates a new one.
     */
    private static WeakReference<View> sViewRef;
    private static WeakReference<TextView> sTimeRef;

    /**
     * sRawX and sRawY hold the last pointer position seen; sDownX and sDownY hold the position at
     * ACTION_DOWN, used to measure the total movement.
     */
    private static int sRawX, sRawY;
    private static int sDownX, sDownY;
    private static View.OnTouchListener sTouchListener;
    /**
     * Becomes true once the current gesture has moved 5 px or more; onTouch returns it and
     * onFloatClick reads it.
     */
    private static Boolean sTouching = false;

    private static View getFloatView() {
        return sViewRef != null ? sViewRef.get() : null;
    }

    private static void initLayoutParams(Activity activity) {
        sLayoutParams = new WindowManager.LayoutParams();
        // From Android O the overlay type is required for app windows drawn over other apps; older
        // versions use the system alert type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            sLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            sLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // NOT_FOCUSABLE and NOT_TOUCH_MODAL let key input and touches outside the 80 dp box go to
        // the window underneath.
        sLayoutParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        sLayoutParams.format = PixelFormat.TRANSLUCENT;
        sLayoutParams.width = AppUtil.dip2px(activity, 80f);
        sLayoutParams.height = AppUtil.dip2px(activity, 80f);
        // With a right, vertically centered gravity, y is an offset from the middle of the screen,
        // which is what the drag code changes.
        sLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
    }

    private static void initTouchListener(View finalRoot) {
        // The listener is created once and reused by later views; it acts on the view that
        // received the touch.
        if (sTouchListener != null) return;
        sTouchListener = (v, event) -> {
            // Passes the touched view as the view to move, so a reused listener always moves the
            // view that was touched, not the one it was first created for.
            return onTouch(v, v, event);
        };
    }

    private static boolean onTouch(View finalRoot, View v, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                sTouching = false;
                sRawX = (int) event.getRawX();
                sRawY = (int) event.getRawY();
                sDownX = sRawX;
                sDownY = sRawY;
                break;
            case MotionEvent.ACTION_MOVE:
                try {
                    int newRawY = (int) event.getRawY();
                    // Only y changes, so the window moves vertically only. Example: down at rawY
                    // 500 and a move to 520 add 20 to y and store 520 as the new reference.
                    sLayoutParams.y += newRawY - sRawY;
                    if (sWindowManager != null && finalRoot != null) {
                        sWindowManager.updateViewLayout(finalRoot, sLayoutParams);
                    }
                    sRawY = newRawY;
                    float disX = event.getRawX() - sDownX;
                    float disY = newRawY - sDownY;
                    // 移动超过 5 像素视为拖动，不再当作点击
                    if (Math.abs(disX) >= 5 || Math.abs(disY) >= 5) {
                        sTouching = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        // Returning true during a drag keeps the view's own touch handling from getting the up
        // event, so no click fires; a short tap returns false and the click goes through.
        return sTouching;
    }

    private static void removeFloatView(View finalRoot) {
        if (finalRoot != null && sWindowManager != null) {
            sWindowManager.removeView(finalRoot);
            // 已移除的视图不再交给 reset() 重复移除
            if (sViewRef != null && sViewRef.get() == finalRoot) {
                sViewRef.clear();
            }
        }
        reset();
    }

    private static void onFloatClick(View finalRoot, boolean videoCall, Activity activity, View v) {
        // The end of a drag also produces a click, which is dropped here.
        if (sTouching) {
            return;
        }
        // The window is only hidden, not removed, so a later show can make it visible again.
        // videoCall picks which call screen opens.
        finalRoot.setVisibility(View.GONE);
        Intent intent;
        if (videoCall) {
            intent = new Intent(activity, ActivityCall.class);
        } else {
            AppLog.logFlow("启动AnswerActivity 4");
            intent = new Intent(activity, AnswerActivity.class);
        }
        activity.startActivity(intent);
    }

    public static void reset() {
        sDownX = 0;
        sDownY = 0;
        sRawY = 0;
        sRawX = 0;
        sTouching = false;
        // The view is removed only if it is still reachable; the manager is dropped either way, so
        // the next show takes it from its activity again.
        if (sWindowManager != null) {
            View view = getFloatView();
            if (view != null) {
                sWindowManager.removeView(view);
            }
            sWindowManager = null;
        }
        if (sLayoutParams != null) {
            sLayoutParams = null;
        }
        if (sTimeRef != null) {
            sTimeRef.clear();
            sTimeRef = null;
        }
        if (sViewRef != null) {
            sViewRef.clear();
            sViewRef = null;
        }
    }

    public static void onCallEnd() {
        // The flags are cleared at once, although the view stays on screen for one more second.
        AppConfig.callWindowShowing = false;
        CacheData.INSTANCE.setIswindow(false);
        if (sTimeRef != null) {
            TextView timeView = sTimeRef.get();
            if (timeView != null) {
                timeView.setText("通话结束");
                timeView.setTextColor(Color.parseColor("#F81717"));
            }
        }
        if (sViewRef != null) {
            View view = sViewRef.get();
            if (view != null) {
                ImageView iv = view.findViewById(R.id.voiceFloatIcon);
                iv.setBackgroundResource(R.mipmap.tccl_app_ic_sound_huangup_ic);
                // The one-second delay keeps the end text and hang-up icon visible before
                // removeFloatView removes the view and calls reset.
                ActivityStack.mainHandler.postDelayed(() -> removeFloatView(view), 1000L);
            }
        }

    }

    public static void show(Activity activity, int seconds, boolean videoCall) {
        // A finishing activity is ignored so no window is added from an activity that is going
        // away.
        if (activity == null || activity.isFinishing()) return;
        if (sWindowManager == null) {
            sWindowManager = activity.getWindowManager();
        }
        if (sLayoutParams == null) {
            initLayoutParams(activity);
        }
        CacheData.INSTANCE.setIswindow(true);
        View view = getFloatView();
        // On this path the click listener is not replaced, so videoCall and activity still come
        // from the show call that created the view.
        if (view != null) {
            updateTime(seconds);
            view.setVisibility(View.VISIBLE);
        } else {
            view = activity.getLayoutInflater().inflate(R.layout.tccl_voice_float_view, null);
            sViewRef = new WeakReference<>(view);
            TextView timeView = view.findViewById(R.id.voiceFloatTime);
            if (sTimeRef != null) {
                sTimeRef.clear();
                sTimeRef = null;
            }
            sTimeRef = new WeakReference<>(timeView);
            if (sWindowManager != null) {
                // addView runs only when a manager exists; otherwise the view is inflated but
                // never attached.
                sWindowManager.addView(view, sLayoutParams);
            }
            if (sTouchListener == null) {
                initTouchListener(view);
            }
            view.setOnTouchListener(sTouchListener);
            updateTime(seconds);
            // Set only when a new view is added, not when an existing one is shown again.
            AppConfig.callWindowShowing = true;
            View finalRoot = view;
            view.setOnClickListener(v -> {
                onFloatClick(finalRoot, videoCall, activity, v);
            });
        }

    }

    public static void updateTime(int seconds) {
        if (sTimeRef != null) {
            TextView timeTv = sTimeRef.get();
            if (timeTv != null) {
                timeTv.setText(AppUtil.formatTime(seconds));
            }
        }
    }
}
