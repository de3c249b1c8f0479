/*
 * Shows a list of BannerBean images in a banner with a rectangle indicator, one image page per
 * bean. Tapping a page hands that bean's jumpType and url to ActionRouter.
 */
package zyxd.ycm.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.chat.helper.ActionRouter
import app.ui.None
import app.ui.Some
import app.ui.isEmptyOrNull
import app.ui.loadWithCorners
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.indicator.RectangleIndicator
import com.jaltavel.baselibrary.bean.BannerBean

/**
 * 通用 Banner 组件（仅展示 BannerBean，点击后使用基础方案处理 jumpType + url）
 */
class BannerPanel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.tccl_layout_banner_panel, this, true)
    }

    fun showBanners(
        bannerBeans: List<BannerBean>?,
        gravity: Int = 1
    ) {
        // A null list leaves the banner as it was; an empty list is still passed to a new adapter.
        if (bannerBeans == null) return
        val bannerAdapter = BannerImageAdapter(bannerBeans)
        // Each call builds a new adapter and reconfigures the same banner view; the true flag
        // passed with the adapter turns on looping.
        this.findViewById<Banner<BannerBean, BannerImageAdapter>>(R.id.bannerView).setIntercept(false)
            .setIndicator(RectangleIndicator(context))
            .setIndicatorGravity(gravity)
            .setAdapter(bannerAdapter, true)
    }

    inner class BannerImageAdapter(data: List<BannerBean>) :
        BannerAdapter<BannerBean, BaseViewHolder>(data) {

        override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
            val view = View.inflate(parent?.context, R.layout.tccl_holder_item_image, null)
            val params = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Inflating with a null root drops the layout's own params, so MATCH_PARENT is set
            // here to make each page fill the banner.
            view?.layoutParams = params
            return BaseViewHolder(view)
        }

        override fun onBindView(
            holder: BaseViewHolder?, data: BannerBean?, position: Int, size: Int
        ) {
            val view = holder?.getView<ImageView>(R.id.imageView)
            view?.loadWithCorners(data?.img, 8f, R.color.color_F8F8F8)
            view?.setOnClickListener { dataView: View ->
                val bannerData = data ?: return@setOnClickListener
                val titleOption = if (bannerData.title.isEmptyOrNull()) Some("活动") else None
                val actionName = when (titleOption) {
                    is Some -> titleOption.value
                    None -> bannerData.title
                }
                // The click is dispatched from the bean's jumpType and url alone; a null bean ends
                // the listener early.
                ActionRouter.dispatchSimpleAction(bannerData.jumpType, bannerData.url)
            }
        }
    }
}
