/*
 * A quick adapter over image URL strings. Each page loads its URL into the banner image over a
 * placeholder, which the constructor picks once from the sex value.
 */
package app.ui.adapter;

import android.widget.ImageView;

import app.login.PersonaCentreHelper;
import app.util.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.bean.PersonaRespond;

import java.util.List;

/**
 * The cover pages of a profile (video cover, avatar, photos), each shown as its picture over a
 * placeholder that follows the viewer's sex (0 girl).
 */
public class PersonaBannerAdapter extends BaseQuickAdapter {
    private final int placeholder;

    public PersonaBannerAdapter(int layoutResId, List<String> urls, boolean isVideo, int sex,
                                PersonaCentreHelper helper, PersonaRespond data) {
        super(layoutResId, urls);
        // Any sex other than 0, including unknown values, gets the boy placeholder.
        placeholder = sex == 0 ? R.mipmap.tccl_lib_iv_bg_rect_girl : R.mipmap.tccl_lib_iv_bg_rect_boy;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object url) {
        ImageView imageView = holder.getView(R.id.personaBannerIv);
        // Each item must be a String; any other type throws ClassCastException.
        ImageLoader.loadWithPlaceholder(imageView, (String) url, placeholder);
    }
}
