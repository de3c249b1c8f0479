package zyxd.ycm.live.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;

import com.tcchangliao.yikuo.R;

import java.util.Calendar;

/**
 * Bottom dialog for picking an age. Confirm reports view type 1, the age as text and the matching
 * birth year; cancel only closes the dialog.
 */
public class DialogAgeView extends Dialog {
    private static final int MIN_AGE = 18;
    private static final int MAX_AGE = 80;
    private static final int DEFAULT_AGE = 25;

    public interface AgeCallback {
        void onCallback(int viewType, String age, String data);
    }

    private AgeCallback callback;

    public DialogAgeView(Context context) {
        super(context, R.style.theme_dialog);
        setContentView(R.layout.tccl_dialog_age_view);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        NumberPicker picker = findViewById(R.id.dialogAgePicker);
        picker.setMinValue(MIN_AGE);
        picker.setMaxValue(MAX_AGE);
        picker.setValue(DEFAULT_AGE);
        picker.setWrapSelectorWheel(false);
        findViewById(R.id.dialogAgeCancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.dialogAgeConfirm).setOnClickListener(v -> {
            int age = picker.getValue();
            int birthYear = Calendar.getInstance().get(Calendar.YEAR) - age;
            if (callback != null) {
                callback.onCallback(1, String.valueOf(age), String.valueOf(birthYear));
            } else {
                dismiss();
            }
        });
    }

    public void setCallback(AgeCallback callback) {
        this.callback = callback;
    }
}
