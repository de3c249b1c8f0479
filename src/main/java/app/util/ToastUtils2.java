/*
 * Shows a centred, short custom toast with text and an optional icon, keeping at most one on
 * screen. Each showToast first dismisses the previous toast, then builds a CompatToast from the
 * application context and records it in a weak reference that dismiss reads later. The showMessage
 * overloads drop empty and success messages and swap any text containing 504 for a fixed network
 * notice.
 */
package app.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavel.baselibrary.R;

import java.lang.ref.WeakReference;

public abstract class ToastUtils2 {

    /**
     * 当前显示的Toast对象
     */
    private static WeakReference currentToast = null;

    /**
     * 提示图标
     */
    public static final int successIconRes = R.mipmap.tccl_app_ic_toast_success;

    public static final int errorIconRes = R.mipmap.tccl_app_ic_toast_error;

    /**
     * 隐藏弹窗
     */
    public static void dismiss() {
        try {
            if (currentToast != null) {
                // Because the reference is weak, a toast that has been collected reads back as
                // null here, and the stale reference stays until the next showToast replaces it.
                Toast toast = (Toast) currentToast.get();
                if (toast != null) {
                    // The view is detached before cancel, and the reference is dropped so that a
                    // second dismiss does nothing.
                    toast.setView(null);
                    toast.cancel();
                    currentToast.clear();
                    currentToast = null;
                    AppLog.logPrint("取消弹窗显示");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void showMessage(final String msg) {
        // A null or empty message, or success in any letter case, shows nothing. Any message
        // containing 504, such as code 504 or 15040, is replaced by the fixed text with the error
        // icon.
        if (msg == null || msg.isEmpty() || msg.equalsIgnoreCase("success")) {
            return;
        }
        if (msg.contains("504")) {
            showToast("网络好像有点问题哦", ToastUtils2.errorIconRes);
        } else {
            // All other messages show without an icon, because 0 hides the image view.
            showToast(msg, 0);
        }
    }

    public static void showMessage(final String msg, int icon) {
        if (msg == null || msg.isEmpty() || msg.equalsIgnoreCase("success")) {
            return;
        }

        if (msg.contains("504")) {
            // Unlike the one-argument form, the fixed text here keeps the caller's icon.
            showToast("网络好像有点问题哦", icon);
        } else {
            showToast(msg, icon);
        }
    }

    /**
     * 显示带有图标的toast提示
     *
     * @param drawableRes 图标资源ID（传0表示无图标）
     */
    private static void showToast(final String msg, int drawableRes) {
        try {
            AppLog.logFlow("展示Toast提示, 准备：" + msg);
            dismiss();
            LayoutInflater inflater = (LayoutInflater) AppContextHolder.Companion.getContext().getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.tccl_toast_custom_2, null);
            TextView textView = layout.findViewById(R.id.tv_prompt);
            textView.setText("" + msg);
            ImageView imageView = layout.findViewById(R.id.iv_toast);
            if (drawableRes != 0) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(drawableRes);
            } else {
                imageView.setVisibility(View.GONE);
            }
            Toast toast = new CompatToast(AppContextHolder.Companion.getContext().getApplicationContext());
            toast.setView(layout);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            // The toast is recorded only after show() returns; an exception anywhere above is
            // caught and leaves nothing recorded.
            currentToast = new WeakReference(toast);
            AppLog.logFlow("展示Toast提示，开始：" + msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
