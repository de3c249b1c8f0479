// Stand-in for PagerGridLayoutManager (com.gcssloop.widget): makes a RecyclerView stop on whole pages.
package com.gcssloop.widget;

import androidx.recyclerview.widget.RecyclerView;

public class PagerGridSnapHelper extends RecyclerView.OnFlingListener {
    private RecyclerView recyclerView;

    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setOnFlingListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) snap(0);
            }
        });
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        return snap(velocityX);
    }

    private boolean snap(int velocityX) {
        if (!(recyclerView.getLayoutManager() instanceof PagerGridLayoutManager)) return false;
        int distance = ((PagerGridLayoutManager) recyclerView.getLayoutManager()).distanceToPage(velocityX);
        if (distance != 0) recyclerView.smoothScrollBy(distance, 0);
        return true;
    }
}
