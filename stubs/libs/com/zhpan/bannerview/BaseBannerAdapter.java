// Stand-in for BannerViewPager (com.zhpan.bannerview): the base of a banner page adapter (no view here uses one).
package com.zhpan.bannerview;

import app.adapter.ItemViewHolder;

/**
 * Unlike BannerViewPager's, this is no RecyclerView.Adapter.
 */
public abstract class BaseBannerAdapter<T> {
    public abstract int getLayoutId(int viewType);

    protected abstract void bindData(ItemViewHolder holder, T data, int position, int pageSize);
}
