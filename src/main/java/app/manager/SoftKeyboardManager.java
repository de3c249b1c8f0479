package app.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.util.ActivityStack;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.StatusBarUtils;
import app.util.AppConfig3;
import com.jaltavel.baselibrary.callback.CallbackInt;

import java.lang.ref.WeakReference;

/**
 * Measures the soft keyboard height by polling the visible window frame every 200 ms while the
 * keyboard is shown, and reports it through heightCallback.
 */
public abstract class SoftKeyboardManager {

    private static Runnable heightChecker;
    private static int visibleHeight;
    private static int screenHeight;
    private static int keyboardHeight;
    private static WeakReference pendingEditText;
    private static boolean showPending;
    private static CallbackInt heightCallback;

    public static void startHeightMonitor(Activity activity) {
        // Removes any previous poller so only one loop is scheduled.
        stopHeightMonitor();

        WeakReference<Activity> activityRef = new WeakReference<>(activity);
        heightChecker = () -> checkKeyboardHeight(activityRef.get());

        // screenHeight is taken from UserSession or a later measurement; it is 0 until one of
        // these sets it.
        if (screenHeight == 0) {
            measureScreenHeight(activity);
        }

        ActivityStack.mainHandler.postDelayed(heightChecker, 200L);
    }

    public static CallbackInt getHeightCallback() {
        return heightCallback;
    }

    private static int computeVisibleHeight(Activity activity) {
        if(CommonUtils.isActivityInvalid(activity)){
            return 0;
        }
        Window window = activity.getWindow();
        if (window == null){
            return 0;
        }
        Rect visibleFrame = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
        // On Google devices the frame's top-to-bottom span is used. On other devices the
        // virtual-key height decides: at 100 or below the frame height is used, and at 0 the
        // bottom edge alone.
        int result = visibleFrame.bottom - visibleFrame.top;
        if (!CommonUtils.isGoogleBrand(activity)){
            int viH = CommonUtils.getVirtualKeyHeight(activity);
            if (viH <= 100){
                result = visibleFrame.height();
            }
            if (viH == 0){
                result = visibleFrame.bottom;
            }
            AppLog.logDebug("SoftKeyBoardManager_当前窗口可见高度：" + visibleFrame.height() + "_" + visibleFrame.bottom + "_viH:" + viH);
        }
        AppLog.logDebug("SoftKeyBoardManager_当前窗口可见高度：" + visibleFrame.height() + "_" + visibleFrame.bottom + "_");

        return result;
    }

    /**
     * 关闭软键盘*/
    public static void hideKeyboard(Context context, EditText editText) {
        try{
            if (heightCallback != null){
                heightCallback.onBack(0);
                heightCallback = null;
            }
            // With no EditText passed, the one from showKeyboard is used if it is still alive.
            if (editText == null && pendingEditText != null){
                editText = (EditText) pendingEditText.get();
            }
            // Stops polling before returning early, so the loop never outlives a hide call.
            stopHeightMonitor();
            if (editText == null || context == null){
                return;
            }
            // Text is cleared and the keyboard hidden only if showKeyboard started the session.
            if (showPending){
                editText.setText("");
                InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService
                        (Context.INPUT_METHOD_SERVICE);
                AppLog.logDebug("SoftKeyBoardManager_当前窗口可见高度,展示：");
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                if (pendingEditText != null){
                    pendingEditText.clear();
                    pendingEditText = null;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Always cleared, even on an early return or an exception.
            showPending = false;
        }
    }

    /**
     * 获取屏幕未处理前的可视高度*/
    public static void measureScreenHeight(Activity activity){
        if (activity == null || activity.isFinishing()) return;
        if (activity.getWindow() == null) return;
        // Starts with the saved value, then is replaced after 1 s, once layout has given the
        // content view a measured height.
        screenHeight = AppConfig3.INSTANCE.getScreenVisibilityHeight();
        View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        content.postDelayed(() -> {

            recordScreenHeight(content);

        }, 1000L);
    }

    public static boolean isShowPending() {
        return showPending;
    }

    private static void checkKeyboardHeight(Activity activity) {
        if (activity == null || CommonUtils.isActivityInvalid(activity)) {
            stopHeightMonitor();
            return;
        }
        visibleHeight = computeVisibleHeight(activity);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight();
        // Full height minus the visible part and the status bar. Example: 2000 - 1200 - 80 = 720.
        int currentHeight = screenHeight - visibleHeight - statusBarHeight;
        if (keyboardHeight == 0){
            keyboardHeight = currentHeight;
        }else {
            // A shrinking value resets the height to 0, so one poll reports 0 before the new value
            // is kept on the next poll.
            if (currentHeight < keyboardHeight){
                keyboardHeight = 0;
            }else {
                keyboardHeight = currentHeight;
            }
        }
        AppLog.logDebug("SoftKeyBoardManager_当前窗口可见高度,"
                +"screenH:" + screenHeight + "_visibleHeight:" + visibleHeight + "_软键盘高度" + keyboardHeight);
        // Reschedules itself, so polling continues until stopHeightMonitor removes it.
        ActivityStack.mainHandler.postDelayed(heightChecker, 200L);
        if (heightCallback != null){
            heightCallback.onBack(keyboardHeight);
        }
    }

    /**
     * 设置当前可见屏幕的最大值
     * @param content View对象*/
    private static void recordScreenHeight(View content){
        screenHeight = content.getMeasuredHeight();//获取屏幕高度
        AppConfig3.INSTANCE.setScreenVisibilityHeight(screenHeight);
    }

    public static void stopHeightMonitor() {
        // Notifies 0 first so listeners see the keyboard closed before the callback is dropped.
        if(heightCallback != null){
            heightCallback.onBack(0);
            heightCallback = null;
        }
        if (heightChecker != null) {
            ActivityStack.mainHandler.removeCallbacks(heightChecker);
            heightChecker = null;
            heightCallback = null;
        }

    }

    public static void setHeightCallback(CallbackInt heightCallback) {
        SoftKeyboardManager.heightCallback = heightCallback;
    }

    /**
     * 打开软键盘
     * @param editText 当前获得焦点的文本输入框
     * @param activity 当前页面的activity*/
    public static void showKeyboard(Activity activity, EditText editText) {
        if (editText==null) return;
        if (activity==null) return;
        try {
            if (pendingEditText != null) {
                pendingEditText.clear();
                pendingEditText = null;
            }
            // Weak so a destroyed page's EditText can still be freed.
            pendingEditText = new WeakReference(editText);
            showPending = true;
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(editText, 0);
            startHeightMonitor(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
