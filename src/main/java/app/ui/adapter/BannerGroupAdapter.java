/*
 * Binds banner beans in a quick adapter. Each row loads the banner image with all corners rounded
 * at 8 and routes a tap through ActionRouter with the banner's jump type and URL.
 */
package app.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import app.chat.helper.ActionRouter;
import app.util.CornerPosition;
import app.util.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.bean.BannerBean;

import java.util.List;

/**
 * The chat page's banner group B: each banner's image, opening its link by its jump type.
 */
public class BannerGroupAdapter extends BaseQuickAdapter {
    public BannerGroupAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        BannerBean banner = (BannerBean) item;
        ImageView imageView = holder.getView(R.id.find_banner);
        // Rows whose image is empty are left unbound here: no image load and no click listener are
        // set.
        if (TextUtils.isEmpty(banner.getImg())) {
            return;
        }
        ImageLoader.loadWithRadius(imageView, banner.getImg(), CornerPosition.ALL, 8);
        // Only the jump type and URL come from the banner; the other arguments are null, 0 and
        // false.
        imageView.setOnClickListener(v -> ActionRouter.dispatchAction(banner.getJumpType(), banner.getUrl(), null, null, null, null, 0L, false));
    }
}
