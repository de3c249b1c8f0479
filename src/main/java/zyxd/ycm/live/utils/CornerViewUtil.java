/*
 * Builds GradientDrawable backgrounds with rounded corners, a fill, a stroke and optional alpha,
 * and sets them on a given view, replacing its previous background.
 */
package zyxd.ycm.live.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import app.util.CommonUtils;

import com.bumptech.glide.request.RequestOptions;

public class CornerViewUtil {
    /**
     * 传入颜色值改变 背景
     */
    public static void setCornerBg(View view, String bgColor, String lineColor, int radiu) {
        GradientDrawable drawable = new GradientDrawable();
        // A radius of 0 is treated as unset and becomes 43 px. Empty colour strings fall back to
        // the same default colour, so only malformed strings can make Color.parseColor throw.
        drawable.setCornerRadius(radiu == 0 ? 43 : radiu);
        if (TextUtils.isEmpty(bgColor)) {
            bgColor = "#FF4141";
        }
        if (TextUtils.isEmpty(lineColor)) {
            lineColor = "#FF4141";
        }
        drawable.setColor(Color.parseColor(bgColor));
        // The stroke here is 1 dp converted to pixels, whereas the alpha overload below uses a raw
        // 1 px stroke.
        drawable.setStroke(CommonUtils.dpToPx(1), Color.parseColor(lineColor));
        view.setBackground(drawable);
    }

    /**
     * 传入颜色值改变 背景
     */
    public static void setCornerBg(View view, String bgColor, String lineColor, int radiu, int alpha) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radiu == 0 ? 43 : radiu);
        if (TextUtils.isEmpty(bgColor)) {
            bgColor = "#FF4141";
        }
        if (TextUtils.isEmpty(lineColor)) {
            lineColor = "#FF4141";
        }
        // Alpha takes a value from 0 to 255 and applies to the whole drawable, fill and stroke
        // together.
        drawable.setAlpha(alpha);
        drawable.setColor(Color.parseColor(bgColor));
        drawable.setStroke(1, Color.parseColor(lineColor));
        view.setBackground(drawable);
    }


    /**
     * 传入颜色值改变 背景
     */
    public static void setRadius(View view, String bgColor, String lineColor, int lineSize, float radiu) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radiu);
        // This overload has no defaults, so both colour strings must be parseable; lineSize is in
        // pixels.
        drawable.setColor(Color.parseColor(bgColor));
        drawable.setStroke(lineSize, Color.parseColor(lineColor));
        view.setBackground(drawable);
    }


    public static void setRadius(View view, String bgColor, String lineColor, int lineSize, float radiu, int alpha) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radiu);
        drawable.setColor(Color.parseColor(bgColor));
        drawable.setAlpha(alpha);
        drawable.setStroke(lineSize, Color.parseColor(lineColor));
        view.setBackground(drawable);
    }


    /**
     * 设置背景圆角
     */
    public static void setRadius(View view, int radiu) {
        GradientDrawable drawable = new GradientDrawable();
        // No fill or stroke is set, so the view gets a shape with no colour of its own.
        drawable.setCornerRadius(radiu);
        view.setBackground(drawable);
    }


    /**
     * 设置白色背景及各角圆角
     */
    public static void setRadius(View view, float[] radiu) {
        GradientDrawable drawable = new GradientDrawable();
        // GradientDrawable reads the array as eight values, an x and a y radius for each corner,
        // starting at top-left and going clockwise.
        drawable.setCornerRadii(radiu);
        drawable.setColor(Color.WHITE);
        drawable.setStroke(1, Color.WHITE);
        view.setBackground(drawable);
    }

    private static RequestOptions bannerOptions = null;
}
