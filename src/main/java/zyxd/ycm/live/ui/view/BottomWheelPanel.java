package zyxd.ycm.live.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltavel.baselibrary.widget.datepicker.widget.WheelView;
import com.tcchangliao.yikuo.R;

import java.util.List;

/**
 * Full-screen overlay with a dimmed mask and a bottom panel of wheels, added to the activity's
 * content by the caller. Cancel (the mask or the cancel button) reports code 5 and confirm code 4,
 * each after the panel has slid away; the caller removes the view.
 */
abstract class BottomWheelPanel extends BaseView {
    protected static final int RESULT_CONFIRM = 4;
    protected static final int RESULT_CANCEL = 5;
    private static final long ANIM_MS = 300;

    private final View panel;
    protected final LinearLayout wheelBox;
    private boolean closing;

    BottomWheelPanel(Context context, String title) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.tccl_view_bottom_wheel_panel, this, true);
        panel = findViewById(R.id.wheelPanel);
        wheelBox = findViewById(R.id.wheelPanelBox);
        ((TextView) findViewById(R.id.wheelPanelTitle)).setText(title);
        findViewById(R.id.wheelPanelMask).setOnClickListener(v -> close(RESULT_CANCEL));
        findViewById(R.id.wheelPanelCancel).setOnClickListener(v -> close(RESULT_CANCEL));
        findViewById(R.id.wheelPanelConfirm).setOnClickListener(v -> close(RESULT_CONFIRM));
        panel.post(() -> {
            TranslateAnimation anim = new TranslateAnimation(0, 0, panel.getHeight(), 0);
            anim.setDuration(ANIM_MS);
            panel.startAnimation(anim);
        });
    }

    /** Adds a wheel of the given rows, with the row at selected preselected. */
    protected WheelView<String> addWheel(List<String> rows, int selected, int wheelSize) {
        WheelView<String> wheel = new WheelView<>(getContext());
        wheel.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheel.setSkin(WheelView.Skin.Holo);
        wheel.setWheelSize(wheelSize);
        wheel.setWheelClickable(true);
        wheel.setWheelData(rows);
        WheelView.WheelStyle style = new WheelView.WheelStyle();
        style.textColor = Color.parseColor("#999999");
        style.selectedTextColor = Color.parseColor("#333333");
        style.textSize = 16;
        style.selectedTextSize = 18;
        style.dividerColor = Color.parseColor("#E6E6E6");
        wheel.setStyle(style);
        wheel.setWheelBg(Color.WHITE);
        wheel.setWheelAdapter(new WheelAdapter(getContext()));
        wheel.setSelection(Math.max(0, selected));
        wheelBox.addView(wheel);
        return wheel;
    }

    private void close(int code) {
        if (closing) return;
        closing = true;
        findViewById(R.id.wheelPanelMask).setVisibility(View.GONE);
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, panel.getHeight());
        anim.setDuration(ANIM_MS);
        anim.setFillAfter(true);
        panel.startAnimation(anim);
        new Handler(Looper.getMainLooper()).postDelayed(() -> onResult(code), ANIM_MS);
    }

    /** Called once, with RESULT_CONFIRM or RESULT_CANCEL, after the panel has closed. */
    protected abstract void onResult(int code);
}
