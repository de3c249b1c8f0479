/*
 * Builds its single wheel in the constructor through addWheel, stores the row the wheel last
 * reported in selected, and turns the panel's result code into a callback. The starting row is
 * worked out once from selectedIndex or current; every wheel movement overwrites it, so onResult
 * reads the last position the wheel reported.
 */
package zyxd.ycm.live.ui.view;

import android.content.Context;

import com.jaltavel.baselibrary.callback.CallbackStringInt;
import com.jaltavel.baselibrary.widget.datepicker.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom overlay with one wheel of options. Confirm reports the option on the centre line with
 * code 4; cancel reports an empty value with code 5.
 */
public class SelectDialog extends BottomWheelPanel {
    private final List<String> items;
    private final WheelView<String> wheel;
    private int selected;
    private CallbackStringInt callback;

    /**
     * @param current       the value shown now, used when selectedIndex is not a valid index
     * @param selectedIndex the row to preselect
     */
    public SelectDialog(Context context, List<String> items, String current, int selectedIndex) {
        super(context, "请选择");
        // A null list becomes an empty one, so size and indexOf below cannot throw.
        this.items = items == null ? new ArrayList<>() : items;
        // For items [A, B, C] and current "B": index 1 picks row 1; index 7 falls back to
        // indexOf("B"), which is 1; current "Z" gives -1, which max turns into row 0.
        selected = selectedIndex >= 0 && selectedIndex < this.items.size()
                ? selectedIndex : Math.max(0, this.items.indexOf(current));
        wheel = addWheel(this.items, selected, 5);
        wheel.setOnWheelItemSelectedListener((position, value) -> selected = position);
    }

    /** Number of rows the wheel shows at once. */
    public void setShowCount(int count) {
        if (count > 0) {
            wheel.setWheelSize(count);
        }
    }

    public void setCallback(CallbackStringInt callback) {
        this.callback = callback;
    }

    @Override
    protected void onResult(int code) {
        // Without a callback the result is dropped.
        if (callback == null) return;
        String value = "";
        // Only a confirm with an in-range row yields an item; cancel, or confirm on an empty list,
        // passes an empty string.
        if (code == RESULT_CONFIRM && selected >= 0 && selected < items.size()) {
            value = items.get(selected);
        }
        callback.onBack(value, code);
    }
}
