/*
 * Wraps a layout resource in a platform Dialog and offers id-based helpers that look views up in
 * that content and set text or click listeners on them, doing nothing when an id finds no view.
 * The constructors that take layoutRes set the content at once, so the helpers can be used right
 * after construction. fromBottom then positions the window and shows it in a single call.
 */
package zyxd.ycm.live.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.tcchangliao.yikuo.R;

/**
 * A dialog around one layout, with lookups, texts and clicks by view id.
 */
public class NoDisturbDialog extends Dialog {

    /**
     * Uses the default dialog theme but sets no content view, so the id helpers need content set
     * some other way first.
     */
    public NoDisturbDialog(Context context) {
        super(context, R.style.theme_dialog);
    }

    public NoDisturbDialog(Context context, int layoutRes) {
        this(context, layoutRes, R.style.theme_dialog);
    }

    public NoDisturbDialog(Context context, int layoutRes, int themeRes) {
        super(context, themeRes);
        setContentView(layoutRes);
    }

    public View getView(int id) {
        return findViewById(id);
    }

    public View getItemView(int id) {
        return findViewById(id);
    }

    /**
     * The view under id is cast to TextView, so an id pointing at another view type throws
     * ClassCastException.
     */
    public void setText(int id, CharSequence text) {
        TextView tv = findViewById(id);
        if (tv != null) tv.setText(text);
    }

    public void setOnClick(int id, View.OnClickListener listener) {
        View view = findViewById(id);
        if (view != null) view.setOnClickListener(listener);
    }

    /** Shows the dialog full width at the bottom of the screen, sliding in from below. */
    public void fromBottom() {
        Window window = getWindow();
        if (window == null) return;
        // Window gravity, size and animation are set before show(), so the dialog opens with them
        // rather than being changed once visible.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.dialog_from_bottom_anim);
        show();
    }
}
