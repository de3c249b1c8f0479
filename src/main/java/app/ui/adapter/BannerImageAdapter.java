/*
 * Supplies the page layout for a banner carousel. Each page is filled by casting its data to a
 * String image address and loading it into the banner_img view.
 */
package app.ui.adapter;

import android.widget.ImageView;

import app.adapter.ItemViewHolder;

import app.util.ImageLoader;

import com.tcchangliao.yikuo.R;
import com.zhpan.bannerview.BaseBannerAdapter;

/**
 * Banner轮播图，图片适配器
 */
public final class BannerImageAdapter extends BaseBannerAdapter {

    @Override
    public int getLayoutId(int viewStyle) {
        return R.layout.tccl_banner_item;
    }

    @Override
    protected void bindData(ItemViewHolder holder, Object data, int position, int size) {
        bindBannerImage(holder, (String) data, position, size);
    }

    /**
     * 绑定Banner地址
     */
    protected void bindBannerImage(ItemViewHolder holder, String data, int position, int size) {
        // A null holder leaves imageView null, and that null is still passed to loadBasic.
        ImageView imageView = null;
        if (holder != null) {
            imageView = (ImageView) holder.getView(R.id.banner_img);
        }
        ImageLoader.loadBasic(imageView, data);
    }

}
