package app.ui.adapter;

import android.widget.ImageView;

import app.adapter.ItemViewHolder;

import app.util.ImageLoader;

import com.tcchangliao.yikuo.R;
import com.zhpan.bannerview.a_2;

/**
 * Banner轮播图，图片适配器
 */
public final class BannerImageAdapter extends a_2 {

    @Override
    public int d(int viewStyle) {
        // Every banner page uses this one layout, whatever the view style.
        return R.layout.tccl_banner_item;
    }

    @Override
    public void b(ItemViewHolder holder, Object data, int position, int size) {
        // Data must be a String image address or the cast throws.
        bindBannerImage(holder, (String) data, position, size);
    }

    /**
     * 绑定Banner地址
     */
    protected void bindBannerImage(ItemViewHolder holder, String data, int position, int size) {
        ImageView imageView = null;
        // A null holder leaves imageView null, and that null is passed straight to loadBasic.
        if (holder != null) {
            imageView = (ImageView) holder.getView(R.id.banner_img);
        }
        ImageLoader.loadBasic(imageView, data);
    }

}
