/*
 * Binds a list of BannerBean items into a BaseQuickAdapter row. Each banner image is loaded with
 * rounded corners, and a tap opens a web page. convert casts each item and hands it to bindBanner.
 * bindBanner resolves the current activity, the image URL and the find_banner view, then attaches
 * the click handler. On a tap, onBannerClick logs a tracking event and opens the bean's URL under
 * its title.
 */
package app.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.util.ActivityStack;
import app.util.CornerPosition;
import app.util.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.bean.BannerBean;

import java.util.List;

import zyxd.ycm.live.utils.AppUtil;

/**
 * 运营位Banner图片适配器
 */
public class BannerAdapter2 extends BaseQuickAdapter {
    public BannerAdapter2(int layoutResId, List data){
        super(layoutResId,data);
    }

    /**
     * Records the click event first, then opens the bean's URL with its title. The false flag goes
     * to jumpToMyWebPage unchanged.
     */
    private static void onBannerClick(Activity activity,BannerBean bannerBean,View view){
        AppUtil.trackEvent(activity,"click_OperatingPosition_InMsgListpage");
        AppUtil.jumpToMyWebPage(activity,bannerBean.getUrl(),bannerBean.getTitle(),false);
    }

    /**
     * 绑定运营位图片
     * @param holder 当前容器视图
     * @param bannerBean  当前条目数据
     */
    protected void bindBanner(BaseViewHolder holder, BannerBean bannerBean){
        // Binding ends early when there is no activity, the image URL is empty, or the row has no
        // find_banner view. In those cases nothing on the view is changed, so it keeps whatever it
        // last showed.
        final Activity activity = ActivityStack.getFragmentActivity();
        if(activity==null){
            return;
        }
        String imgUrl = bannerBean.getImg();
        if(TextUtils.isEmpty(imgUrl)){
            return ;
        }
        ImageView imageView = holder.getView(R.id.find_banner);
        if(imageView==null){
            return;
        }
        ImageLoader.loadWithRadius(imageView,imgUrl, CornerPosition.ALL,8);
        imageView.setOnClickListener(view -> onBannerClick(activity,bannerBean,view));
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindBanner(holder,(BannerBean) item);
    }

}
