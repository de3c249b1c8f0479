/*
 * Scrolls a login-screen ScrollView up and down without end so the themed background image behind
 * it drifts, using one Runnable that reposts itself on the shared main handler. All state is
 * static, so one scroll runs at a time: startBackgroundScroll does nothing while a scroll is
 * active, and stopBackgroundScroll pauses and cancels it, then 200 ms later releases the
 * background image unless LoginPageNew is still shown.
 */
package app.chat;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import app.manager.ActivityTracker;

import app.util.ActivityStack;
import app.util.AppLog;

import app.theme.ThemeUtil;

import com.tcchangliao.yikuo.R;

import java.lang.ref.WeakReference;

public abstract class LoginBackgroundScroller {
    /**
     * Target Y position in pixels passed to scrollTo on each tick.
     */
    private static int scrollOffset = 0;
    private static boolean scrollingDown = true;
    /**
     * Checked first on every tick; once true, a tick already queued returns without reposting, so
     * the loop ends.
     */
    private static boolean scrollPaused = false;
    private static boolean scrollActive = false;
    private static Runnable scrollRunnable;
    /**
     * Weak reference so the static field does not keep the background view alive after its screen
     * is gone.
     */
    private static WeakReference backgroundRef;

    /**
     * Returning true consumes every touch, so the user cannot drag the background by hand.
     */
    private static boolean consumeTouch(View view, MotionEvent event) {
        return true;
    }

    /**
     * Skipped while LoginPageNew is current, so a login screen shown again keeps its background.
     */
    private static void recycleBackground() {
        if (!ActivityTracker.isOnPage("LoginPageNew") && backgroundRef != null) {
            AppLog.logFlow("回收登录背景1");
            ImageView backgroundView = (ImageView) backgroundRef.get();
            if (backgroundView != null) {
                backgroundView.setBackground(null);
            }

            backgroundRef.clear();
            backgroundRef = null;
        }
    }

    /**
     * Resets direction and offset, drops any earlier loop and background reference, applies the
     * theme's background and posts the first tick.
     */
    public static void startBackgroundScroll(final ScrollView scrollView, final ImageView backgroundImageView) {
        if (!scrollActive) {
            scrollOffset = 0;
            scrollingDown = true;
            scrollActive = true;
            scrollPaused = false;
            // A runnable left from an earlier start is removed so two loops never move the same
            // view.
            if (scrollRunnable != null) {
                ActivityStack.mainHandler.removeCallbacks(scrollRunnable);
                scrollRunnable = null;
            }

            ImageView oldView;
            if (backgroundRef != null) {
                oldView = (ImageView) LoginBackgroundScroller.backgroundRef.get();
                if (oldView != null) {
                    oldView.setBackground(null);
                }

                LoginBackgroundScroller.backgroundRef.clear();
                LoginBackgroundScroller.backgroundRef = null;
            }

            backgroundImageView.setBackground(null);
            // Only the classic and UI14 styles set an image; any other style leaves the background
            // cleared.
            if (ThemeUtil.isClassicStyle()) {
                backgroundImageView.setBackgroundResource(R.mipmap.tccl_lib_login_bg);
            } else if (ThemeUtil.isUi14Style()) {
                backgroundImageView.setBackgroundResource(R.mipmap.tccl_lib_login_bg_ui14);
            }

            scrollView.setOnTouchListener(LoginBackgroundScroller::consumeTouch);
            backgroundRef = new WeakReference(backgroundImageView);
            // scrolls the background back and forth by 2px every 10ms
            scrollRunnable = new Runnable() {
                public void run() {
                    if (scrollPaused) {
                        return;
                    }

                    if (scrollingDown) {
                        scrollOffset += 2;
                    } else {
                        scrollOffset -= 2;
                    }

                    // ScrollView clamps scrollTo to its range, so the offset can run 2 px past the
                    // real position: with a maximum of 500, the offset reaches 504, exceeds 502
                    // and reverses; going up it turns at -2.
                    int currentScroll = scrollView.getScrollY() + 2;
                    if (scrollingDown) {
                        if (scrollOffset > currentScroll) {
                            scrollingDown = false;
                        }
                    } else if (scrollOffset < 0) {
                        scrollingDown = true;
                    }

                    scrollView.scrollTo(0, scrollOffset);
                    // Reposting every 10 ms at 2 px per tick moves the view about 200 px per
                    // second.
                    ActivityStack.mainHandler.postDelayed(this, 10L);
                }
            };
            ActivityStack.mainHandler.post(scrollRunnable);
        }
    }

    public static void stopBackgroundScroll() {
        AppLog.logFlow("回收登录背景");
        if (scrollRunnable != null) {
            ActivityStack.mainHandler.removeCallbacks(scrollRunnable);
            scrollRunnable = null;
        }

        // Resetting the fields lets the next start begin from the top, moving down.
        scrollActive = false;
        scrollOffset = 0;
        scrollingDown = true;
        scrollPaused = true;

        try {
            // Recycling is deferred by 200 ms, and the page check inside decides whether the image
            // is actually released.
            ActivityStack.mainHandler.postDelayed(LoginBackgroundScroller::recycleBackground, 200L);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
