/*
 * Supplies the row views a wheel list asks for, reusing a recycled TextView when one is passed in
 * and otherwise creating one. Items come from the ArrayAdapter's own list; resource 0 is passed
 * because getView never inflates a layout.
 */
package zyxd.ycm.live.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Rows of a WheelView: one centred TextView per item, 40dp high to match the wheel's row height.
 * The wheel itself fills the items and colours the selected row.
 */
public class WheelAdapter extends ArrayAdapter<String> {
    public WheelAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row;
        if (convertView instanceof TextView) {
            row = (TextView) convertView;
        } else {
            // Only new rows get gravity, single-line mode and height; recycled rows keep what they
            // were given when created.
            row = new TextView(getContext());
            row.setGravity(Gravity.CENTER);
            row.setSingleLine(true);
            // 40dp converted to pixels: at density 3.0 a row is 120px, at 1.5 it is 60px.
            int height = Math.round(40 * getContext().getResources().getDisplayMetrics().density);
            // AbsListView.LayoutParams is used because the rows are handed to an adapter-backed
            // list parent.
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        row.setText(getItem(position));
        return row;
    }
}
