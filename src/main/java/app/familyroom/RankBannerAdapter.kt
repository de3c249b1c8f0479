/*
 * Builds the banner pages for the room's rank strip. Each page inflates the rank item layout, and
 * bindBanner picks its icon, text and background from the page's string. A string containing "热度"
 * gets the hot icon, shows itself and uses the translucent black background. Any other string gets
 * the rank icon and the FFC640_t20 background.
 */
package app.familyroom

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ui.getAppColor
import app.ui.setGone
import app.ui.setTextSafely
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.youth.banner.adapter.BannerAdapter
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout
import zyxd.ycm.av.R

class RankBannerAdapter(data: List<String>) : BannerAdapter<String, BaseViewHolder>(data) {
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view = View.inflate(
            parent?.context, R.layout.tccl_av_holder_item_rank, null
        )
        // The view is inflated without a parent, so its root gets no layout params. Setting -1
        // (MATCH_PARENT) for width and height makes it fill the page.
        view?.layoutParams = ViewGroup.LayoutParams(-1, -1)
        return BaseViewHolder(view)
    }

    override fun onBindView(holder: BaseViewHolder?, data: String?, position: Int, size: Int) {
        bindBanner(holder, data, position, size)
    }

    fun bindBanner(holder: BaseViewHolder?, data: String?, position: Int, size: Int) {
        // A null page string or holder skips binding entirely.
        if (data == null) return
        if (holder == null) return
        val ivRank = holder.getView<ImageView>(R.id.leftIconIv)
        val ivArrow = holder.getView<ImageView>(R.id.rightIconIv)
        val tvContent = holder.getView<TextView>(R.id.contentTv)
        val layRoot = holder.getView<RoundLinearLayout>(R.id.rootLayout)
        // The right arrow is hidden on every page.
        ivArrow.setGone()
        if (data.contains("热度")) {
            ivRank.setImageResource(R.mipmap.tccl_av_app_ic_family_voice_hot)
            tvContent.setTextSafely(data)
            layRoot.delegate.setBackgroundColor(
                getAppColor(R.color.translucent_black_80)
            )
        } else {
            ivRank.setImageResource(R.mipmap.tccl_av_app_ic_family_voice_rank)
            tvContent.setTextSafely("当前第7名")
            layRoot.delegate.setBackgroundColor(
                getAppColor(R.color.color_FFC640_t20)
            )
        }
    }
}
