/*
 * Combines a voice-message countdown with pickers for dates, locations and list items.
 * startCountdown plays a voice message and posts tickTask every second on the main handler. Each
 * tick lowers countdown and hands it to tickListener, whose onCountdownEnd ends the run at zero,
 * while onLoadResult can end it early once playback reports back. stopCountdown is the single
 * shutdown path, guarded by isRunning. The show methods add a full-screen picker view to the
 * activity and remove it asynchronously once its callback fires, whether or not a value was
 * confirmed.
 */
package app.chat;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callback.UpdateCallback;
import app.manager.VoiceMediaManager;
import app.util.AppConfig;
import app.util.ActivityStack;
import app.util.DateUtils;
import app.util.ImageLoadHelper;

import com.jaltavel.baselibrary.callback.Callback;
import com.jaltavel.baselibrary.callback.CallbackString;

import java.util.List;

import zyxd.ycm.live.ui.view.DatePickerView;
import zyxd.ycm.live.ui.view.LocationPickerView;
import zyxd.ycm.live.ui.view.SelectDialog;
import zyxd.ycm.live.utils.AppUtil;

/**
 * @Description: 选择器与语音倒计时辅助类
 */
public class PickerHelper {

    private static PickerHelper instance;

    /**
     * Lazily created; the one shared instance holds the countdown state.
     */
    public static PickerHelper getInstance() {
        if (instance == null) {
            synchronized (PickerHelper.class) {
                instance = new PickerHelper();
            }
        }
        return instance;
    }

    /**
     * Seconds left; tickTask and onCountdownEnd both read this field rather than the tick
     * argument.
     */
    private int countdown = 0;
    /**
     * Set by startCountdown and cleared by stopCountdown, so the stop work runs once per start.
     */
    private boolean isRunning;
    private UpdateCallback tickListener;

    private Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            countdown -= 1;
            // With no listener the task stops itself, so clearTickListener halts the countdown at
            // its next tick.
            if (tickListener == null) {
                ActivityStack.mainHandler.removeCallbacks(this);
                return;
            }
            tickListener.onUpdate(countdown);
            // Reposts while time is left. For example, maxDuration 5 shows 4'' at start, then
            // ticks show 3, 2, 1 and 0 one second apart; at 0 onCountdownEnd stops the run and the
            // label returns to 5''.
            if (countdown > 0) {
                ActivityStack.mainHandler.postDelayed(this, 1000);
            } else {
                ActivityStack.mainHandler.removeCallbacks(this);
            }
        }
    };

    public void clearTickListener() {
        if (tickListener != null) {
            tickListener = null;
        }
    }

    public void startCountdown(final Activity activity, final TextView tvDuration, int maxDuration, final ImageView imageView, final View content, String url, int lottieId, final Callback callback) {
        // One second is taken off the displayed value before the first tick.
        countdown = maxDuration - 1;
        tvDuration.setText(countdown + "''");
        ActivityStack.mainHandler.postDelayed(tickTask, 1000);
        // Drops the previous run's listener. The first tick is posted one second out, and the new
        // listener is assigned at the end of this method.
        if (tickListener != null) {
            tickListener = null;
        }
        isRunning = true;

        AppConfig.pickerActive = true;
        // Whatever resultCode playback reports, onLoadResult shows the content and fires the
        // callback.
        VoiceMediaManager.getInstance().playVoiceMessage(
                AppUtil.getUrlPath(activity, url), resultCode -> onLoadResult(content, lottieId, imageView, tvDuration, maxDuration, callback, resultCode));

        if (lottieId != 0) {
            ImageLoadHelper.loadResource(activity, imageView, lottieId);
        }
        tickListener = tick -> onCountdownEnd(tvDuration, imageView, content, maxDuration, callback, tick);
    }

    /**
     * When an animation resource was given, the result hides the animation and stops the countdown
     * early. Without one, the countdown continues and onCountdownEnd also calls callback when it
     * reaches zero.
     */
    private void onLoadResult(View content, int lottieResId, ImageView imageViewUserAnim, TextView tvDuration, int maxDuration, Callback callback, int resultCode) {
        content.setVisibility(View.VISIBLE);
        if (lottieResId != 0) {
            imageViewUserAnim.setVisibility(View.GONE);
            stopCountdown(tvDuration, maxDuration, imageViewUserAnim);
        }
        if (callback != null) {
            callback.callback();
        }
    }

    /**
     * Shows the shared countdown field, not tick; at zero it swaps the animation for the content
     * view and stops.
     */
    private void onCountdownEnd(TextView tvDuration, ImageView imgUserHeadAnim, View layoutOwnerSayHi, int maxDuration, Callback callback, int tick) {

        tvDuration.setText(countdown + "''");
        if (countdown <= 0) {
            imgUserHeadAnim.setVisibility(View.GONE);
            layoutOwnerSayHi.setVisibility(View.VISIBLE);
            stopCountdown(tvDuration, maxDuration, imgUserHeadAnim);
            if (callback != null) {
                callback.callback();
            }
        }
    }

    /**
     * The picker is added over the whole content area; onDatePicked removes it.
     */
    public void showDatePicker(Activity activity, TextView textView, CallbackString callback) {
        final DatePickerView datePickerView = new DatePickerView(activity, textView);
        datePickerView.setDateCallback((resultDate, resultCode) -> onDatePicked(datePickerView, textView, callback, activity, resultDate, resultCode));
        activity.addContentView(datePickerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    private static void onDatePicked(DatePickerView datePickerView, TextView textView, CallbackString callback, Activity activity, int[] resultDate, int resultCode) {
        // Only result code 4 commits the formatted date to the text view and the callback; any
        // other code just closes the picker.
        if (resultCode == 4) {
            String pickedDate = datePickerView.formatDate(resultDate);
            textView.setText(pickedDate);
            callback.onBack(pickedDate);
        }
        DateUtils.removeViewAsync(activity, datePickerView, null);
    }


    public void showLocationPicker(Activity activity, TextView textView) {
        // The starting text is kept so that an unchanged pick is not saved again.
        String originalValue = DateUtils.getTextViewString(textView);
        LocationPickerView locationView = new LocationPickerView(activity, originalValue);
        locationView.setDateCallback((resultValue, resultCode) -> onLocationPicked(textView, originalValue, activity, locationView, resultValue, resultCode));
        activity.addContentView(locationView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    private static void onLocationPicked(TextView textView, String originalValue, Activity activity, LocationPickerView locationView, String resultValue, int resultCode) {
        // An empty result leaves the text view untouched. A non-empty one is shown in dark grey
        // and saved through EditInfoManager only when it differs from originalValue.
        if (!TextUtils.isEmpty(resultValue)) {
            textView.setText(resultValue);
            textView.setTextColor(Color.parseColor("#333333"));
            if (!resultValue.equals(originalValue)) {
                EditInfoManager.getInstance().saveField(activity, "n", resultValue, -1);
            }
        }
        DateUtils.removeViewAsync(activity, locationView, null);
    }


    public void showSelectDialog(Activity activity, TextView textView, List<String> items, int selectedIndex, int showCount, CallbackString callback) {
        final SelectDialog selectDialog = new SelectDialog(activity, items, DateUtils.getTextViewString(textView), showCount);
        selectDialog.setShowCount(selectedIndex);
        selectDialog.setCallback((resultValue, resultCode) -> onItemSelected(textView, callback, activity, selectDialog, resultValue, resultCode));
        activity.addContentView(selectDialog, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Same rule as onLocationPicked for empty values, but the value goes to callback instead of
     * being saved.
     */
    private static void onItemSelected(TextView textView, CallbackString callback, Activity activity, SelectDialog selectDialog, String resultValue, int resultCode) {
        if (!TextUtils.isEmpty(resultValue)) {
            textView.setText(resultValue);
            textView.setTextColor(Color.parseColor("#333333"));
            callback.onBack(resultValue);
        }
        DateUtils.removeViewAsync(activity, selectDialog, null);
    }

    /**
     * Does nothing unless a countdown is running. Otherwise it stops the voice, cancels pending
     * ticks, restores the label to the full duration and releases the animation drawable.
     */
    public void stopCountdown(TextView tvDuration, int maxDuration, final ImageView imageView) {
        if (isRunning) {
            isRunning = false;
            countdown = 0;
            VoiceMediaManager.getInstance().stopVoice();
            ActivityStack.mainHandler.removeCallbacks(tickTask);
            tvDuration.setText(maxDuration + "''");
            ImageLoadHelper.releaseDrawable(imageView);
        }
    }
}
