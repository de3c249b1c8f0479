/*
 * Lets the user drag this frame around the screen with one finger. onTouchEvent records the down
 * point and passes each move of more than 5 px to moveBy. moveBy lays the view out again and pulls
 * it back inside the screen bounds measured in the constructor. On release the view reports
 * whether a drag happened and stores its position as layout margins. The moved flag and the last
 * down point are the only state shared between touch phases.
 */
package zyxd.fish.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.util.AppContextHolder;
import app.util.DateUtils;
import app.util.AppLog;

import com.jaltavel.baselibrary.callback.CallbackBoolean;

public class MoveView extends FrameLayout {
    private int lastTouchX;
    private int lastTouchY;
    private CallbackBoolean callback;
    private boolean moved;

    /**
     * Width used for edge clamping. It is a fixed 80 dp, matching the width given to the layout
     * params on release, not the measured width.
     */
    int viewWidth = DateUtils.dpToPx(80);
    int screenWidth;
    /**
     * Set to a fixed 100 dp in the constructor and used for top and bottom clamping, matching the
     * release height.
     */
    int viewHeight;
    int screenHeight;

    public MoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenWidth = DateUtils.getScreenWidth(AppContextHolder.Companion.getApplication().getApplicationContext());
        viewHeight = DateUtils.dpToPx(100);
        // The clamping height adds the status bar height to the screen height, so the bottom limit
        // sits that much lower than the screen height alone.
        screenHeight = DateUtils.getScreenHeight(AppContextHolder.Companion.getApplication().getApplicationContext()) + DateUtils.getStatusBarHeight();
        AppLog.logPrint("当前视频封面悬浮窗：" + getX() + "_" + getY());
    }

    /**
     * Shifts all four edges by the delta, then clamps. Example on a 1080 px wide screen with
     * viewWidth 240: left -30 and right 210 become 0 and 240, while left 900 and right 1140 become
     * 840 and 1080. The second layout call runs only when an edge was clamped, and it overrides
     * the first.
     */
    public void moveBy(int deltaX, int deltaY) {
        int newRight = getRight() + deltaX;
        int newLeft = getLeft() + deltaX;
        int newTop = getTop() + deltaY;
        int newBottom = getBottom() + deltaY;

        AppLog.logPrint("当前视频封面悬浮窗 高度" + screenHeight + "_" + viewHeight);
        AppLog.logPrint("当前视频封面悬浮窗 1_" + getX());
        AppLog.logPrint("当前视频封面悬浮窗 1_" + getTop() + "_" + getBottom());
        layout(newLeft, newTop, newRight, newBottom);
        boolean flag = false;
        if (newLeft < 0 && newRight < viewWidth) {
            newLeft = 0;
            newRight = viewWidth;
            flag = true;
        }
        if (newLeft > screenWidth - viewWidth && newRight > screenWidth) {
            newLeft = screenWidth - viewWidth;
            newRight = screenWidth;
            flag = true;
        }
        if (newTop < 0 && newBottom < viewHeight) {
            newTop = 0;
            newBottom = viewHeight;
            flag = true;
        }
        if (newTop > screenHeight - viewHeight && newBottom > screenHeight) {
            newTop = screenHeight - viewHeight;
            newBottom = screenHeight;
            flag = true;
        }
        if (flag) {
            layout(newLeft, newTop, newRight, newBottom);
        }
        AppLog.logPrint("当前视频封面悬浮窗 2_" + getX());
        AppLog.logPrint("当前视频封面悬浮窗 2_" + getTop() + "_" + getBottom());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getX and getY are relative to this view. When moveBy shifts the view by the whole delta,
        // the finger is again near the down point, which is why lastTouchX and lastTouchY are set
        // only on ACTION_DOWN.
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                lastTouchX = x;
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - lastTouchX;
                int deltaY = y - lastTouchY;
                // Either axis must move more than 5 px before the view moves.
                if (Math.abs(deltaX) > 5 || Math.abs(deltaY) > 5) {
                    moveBy(deltaX, deltaY);
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // moved lets the listener tell a tap (false) from a drag (true). ACTION_DOWN
                // resets it even when no callback is set.
                if (callback != null) {
                    callback.onBack(moved);
                    moved = false;
                }
                // Copies the current left and top into fresh 80 x 100 dp margins. A FrameLayout
                // parent places its children by these margins, so the next layout pass keeps the
                // dropped position.
                FrameLayout.LayoutParams layoutParams =
                        new FrameLayout.LayoutParams(DateUtils.dpToPx(80f), DateUtils.dpToPx(100f));
                layoutParams.leftMargin = getLeft();
                layoutParams.topMargin = getTop();
                layoutParams.setMargins(getLeft(), getTop(), 0, 0);
                setLayoutParams(layoutParams);
                break;
        }
        // Consuming every event, ACTION_DOWN included, is what makes the view receive the MOVE and
        // UP events that follow.
        return true;

    }

    public void setCallback(CallbackBoolean callback) {
        this.callback = callback;
    }
}
