/*
 * Wraps one RecyclerView row view and caches its child views by id in a SparseArray, so getView
 * searches the row with findViewById only once for each id it finds.
 */
package app.adapter;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 *
 * ItemViewHold简单封装
 */

public class ItemViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views;

    public ItemViewHolder(View itemView) {
        super(itemView);
        this.views = new SparseArray<>();
    }

    public View getView(int resId) {
        View v = views.get(resId);
        if (v == null) {
            v = itemView.findViewById(resId);
            views.put(resId, v);
        }
        return v;
    }
}
