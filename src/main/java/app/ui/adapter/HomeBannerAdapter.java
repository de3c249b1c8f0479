/*
 * Binds carousel pages that each show one BannerBean image. The image comes from BannerInitData's
 * preloaded bitmap when present and is otherwise loaded by URL. A page is clickable only when the
 * bean has a URL; a click records a tracking event and passes the bean's jump type and URL to
 * ActionRouter.
 */
package app.ui.adapter;

import app.chat.helper.ActionRouter;
import app.util.ActivityStack;
import app.util.AppLog;
import app.util.ImageLoader;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tcchangliao.yikuo.R;
import com.youth.banner.adapter.BannerAdapter;
import com.jaltavel.baselibrary.bean.BannerBean;

import java.util.List;

import zyxd.ycm.live.data.BannerInitData;
import zyxd.ycm.live.utils.AppUtil;

public class HomeBannerAdapter extends BannerAdapter {

    private final String logTag="HomeBannerAdapter_";

    private int bannerType;


    public HomeBannerAdapter(List homeBannerInfoList,int bannerTypeIn) {
        super(homeBannerInfoList);

        bannerType=bannerTypeIn;
    }

    public void bindBannerView(BannerViewHolder holder, BannerBean data, int position, int size) {
        AppLog.logDebug("刷新banner："+position);

        ImageView imageView = holder.imageView;
        // Nothing to bind if the layout had no image view with that id.
        if (imageView == null) {
            return;
        }


        String dat = data.getImg();

        Bitmap bitmap = BannerInitData.getInstance().getImage(dat);

        if (bitmap != null) {

            imageView.setImageBitmap(bitmap);
        } else {

            ImageLoader.loadPlain(imageView, dat);
        }

        // Clearing the listener matters on reused pages: a page without a URL must not keep the
        // previous banner's click target.
        if (TextUtils.isEmpty(data.getUrl())) {
            imageView.setOnClickListener(null);
            return;
        }


        imageView.setOnClickListener(view -> onBannerClick(data, view));


 }

   private static void onBannerClick(BannerBean dat, View v) {

        AppUtil.trackEvent(ActivityStack.getFragmentActivity(),"click_Banner");
        String path = dat.getTitle();

        if (!TextUtils.isEmpty(path)) {

            String title = dat.getTitle();
        }

        String url = dat.getUrl();
       // Routing uses only the jump type and URL; the other arguments are passed as null, 0 and
       // false.
       ActionRouter.dispatchAction(dat.getJumpType(), url, null, null, null, null, 0L, false);

    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {

        View rootView = LayoutInflater.from(ActivityStack.getApplication()).inflate(R.layout.tccl_find_banner_view, parent, false);
        return new BannerViewHolder(rootView);

    }

    @Override
    public void onBindView(Object holder, Object data, int position, int size) {
        // The banner library passes an untyped holder and data; they are cast to this adapter's
        // own types.
        bindBannerView((BannerViewHolder) holder, (BannerBean) data, position, size);

    }








    /**
     * Holds the single image view found by id in the banner layout.
     */
    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public BannerViewHolder(@NonNull View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.find_home_banner);
        }
    }

}
