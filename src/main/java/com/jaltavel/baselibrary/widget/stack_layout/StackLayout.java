/*
 * Shows up to three cards from the adapter, each rebuilt from scratch by layoutCards, with the
 * cards behind scaled down and pushed lower. Touches are intercepted once they move sideways. The
 * top card follows the finger and tilts, then either returns or flies out when released. When a
 * card flies out, the first item is removed from the adapter's list and both swipe callbacks run.
 * The stack is then rebuilt. notifyDataSetChanged on the adapter rebuilds the stack through the
 * reference that setAdapter stores.
 */
package com.jaltavel.baselibrary.widget.stack_layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * A stack of cards showing the adapter's first items, the first on top. The top card can be
 * dragged sideways; dragged far enough it flies out and its item leaves the adapter's list.
 */
public class StackLayout extends FrameLayout {
    /**
     * The most cards built at once, however long the item list is.
     */
    private static final int VISIBLE_COUNT = 3;

    private Adapter adapter;
    private OnSwipeListener swipeListener;
    private boolean canEnabled = true;
    private float downX;
    private View topView;

    public StackLayout(Context context) {
        this(context, null);
    }

    public StackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        // Gives the adapter this layout, so that its notifyDataSetChanged can rebuild the stack.
        if (adapter != null) adapter.stackLayout = this;
        layoutCards();
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        swipeListener = listener;
    }

    public void setCanEnabled(boolean enabled) {
        canEnabled = enabled;
    }

    private void layoutCards() {
        // Every rebuild throws away all the card views and creates new ones through
        // onCreateViewHolder.
        removeAllViews();
        topView = null;
        if (adapter == null) return;
        int count = Math.min(VISIBLE_COUNT, adapter.getItems().size());
        // Added back to front, so the first item ends up on top.
        for (int i = count - 1; i >= 0; i--) {
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            adapter.onBindViewHolder(holder, i);
            View card = holder.itemView;
            // A card at depth i is scaled by 1 − 0.05i and moved down by 12dp times i, so the
            // third card is at 0.9 and 24dp lower.
            float scale = 1f - 0.05f * i;
            card.setScaleX(scale);
            card.setScaleY(scale);
            card.setTranslationY(i * 12 * getResources().getDisplayMetrics().density);
            addView(card);
            if (i == 0) topView = card;
        }
        // Runs after each rebuild, but only when at least one card exists.
        if (topView != null && swipeListener != null) swipeListener.onTopCardChanged(topView);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down position is recorded here because a child may consume the ACTION_DOWN, which
        // then never reaches onTouchEvent.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downX = ev.getX();
        // A drag is taken over only after moving more than 8dp sideways, so smaller movements
        // still reach the cards.
        return canEnabled && topView != null && ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - downX) > 8 * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returns false while a card is flying out, because swipeOut has already set topView to
        // null.
        if (!canEnabled || topView == null) return false;
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                topView.setTranslationX(dx);
                // The tilt grows with the distance; dragging half the width turns the card 7.5
                // degrees.
                topView.setRotation(dx / getWidth() * 15f);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing beyond a third of the width flies the card out; for a width of 900
                // that is more than 300 pixels. Otherwise the card animates back to its place.
                if (Math.abs(dx) > getWidth() / 3f) {
                    swipeOut(dx > 0);
                } else {
                    topView.animate().translationX(0f).rotation(0f).setDuration(200).start();
                }
                return true;
            default:
                return false;
        }
    }

    private void swipeOut(boolean toRight) {
        final View view = topView;
        // Clearing topView before the animation starts blocks further drags on the card that is
        // leaving.
        topView = null;
        view.animate().translationX(toRight ? getWidth() : -getWidth()).setDuration(200)
                .withEndAction(() -> {
                    List<?> items = adapter.getItems();
                    // The list from getItems is changed in place, so it has to be a list that
                    // allows removal.
                    if (!items.isEmpty()) items.remove(0);
                    if (swipeListener != null) {
                        // Both callbacks are called with position 0 and the number of items left
                        // after the removal.
                        swipeListener.onSwiped(view, 0, toRight, items.size());
                        swipeListener.onSwipe(view, 0, toRight, items.size());
                    }
                    layoutCards();
                }).start();
    }

    /**
     * Supplies and binds the cards; getItems is the live list the stack removes swiped items from.
     */
    public abstract static class Adapter {
        private StackLayout stackLayout;

        public abstract List<?> getItems();

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        public Object getItem(int position) {
            List<?> items = getItems();
            // Returns null for positions outside the list instead of throwing.
            return position >= 0 && position < items.size() ? items.get(position) : null;
        }

        public void notifyDataSetChanged() {
            // Does nothing until the adapter has been given to a StackLayout.
            if (stackLayout != null) stackLayout.layoutCards();
        }
    }

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    /**
     * Places a card for its position in the stack: 0 on top, -1 swiped away.
     */
    public abstract static class ItemTransformer {
        public abstract void transformItem(View view, float position, boolean isOverLap);
    }

    public interface OnSwipeListener {
        default void onSwiped(View view, int position, boolean toRight, int remaining) {
        }

        default void onSwipe(View view, int position, boolean toRight, int remaining) {
        }

        default void onTopCardChanged(View view) {
        }
    }
}
