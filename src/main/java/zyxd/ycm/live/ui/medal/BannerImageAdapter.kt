/*
 * Feeds the medal banner. Each page is a plain ImageView built in code. onBindView loads the medal
 * image in colour when isLighten is set and in greyscale otherwise, with the default medal icon as
 * the fallback in both cases.
 */
package zyxd.ycm.live.ui.medal

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.loadGrayscale
import app.ui.loadWithCorners
import com.tcchangliao.yikuo.R
import com.youth.banner.adapter.BannerAdapter
import zyxd.ycm.live.data.MedalBannerImage

/** Medal images of the detail banner: lit medals in colour, the others in grey. */
class BannerImageAdapter(data: List<MedalBannerImage>) :
    BannerAdapter<MedalBannerImage, BannerImageAdapter.Holder>(data) {

    class Holder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): Holder {
        /**
         * The view fills the page and scales with FIT_CENTER, so the whole medal shows without
         * cropping.
         */
        val imageView = ImageView(parent.context)
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        return Holder(imageView)
    }

    override fun onBindView(holder: Holder, data: MedalBannerImage, position: Int, size: Int) {
        if (data.isLighten) {
            // A corner radius of 0 keeps lit medals square.
            holder.imageView.loadWithCorners(data.url, 0f, R.mipmap.tccl_app_ic_medal_def_icon)
        } else {
            holder.imageView.loadGrayscale(data.url, R.mipmap.tccl_app_ic_medal_def_icon)
        }
    }
}
