/*
 * Banner adapter that shows one image URL per page in the tccl_holder_item_image_banner layout,
 * styled by mode. Mode 1 loads the image with fixed rounded corners, mode 2 resizes the image view
 * to a square of the constructor's size and loads it with a white border, and any other mode loads
 * nothing.
 */
package com.jaltavel.baselibrary.base

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.theme.ThemeUtil
import app.ui.dipToPx
import app.ui.loadBorderedImage as loadCircularWithBorder
import app.ui.loadBorderedImage as loadFixedCircle
import app.ui.loadWithCorners as loadRound
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.youth.banner.adapter.BannerAdapter
import com.jaltavel.baselibrary.R

class ImageBannerAdapter(
    data: List<String>,
    private val mode: Int,
    private val size: Int = 30,
    private var radius: Float = 10F,
) :
    BannerAdapter<String, BaseViewHolder>(data) {

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        // Inflated without a parent, so the root's XML layout params are dropped, and MATCH_PARENT
        // params are set by hand to fill the banner page.
        val holder = View.inflate(parent?.context, R.layout.tccl_holder_item_image_banner, null)
        val param = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        holder?.layoutParams = param
        return BaseViewHolder(holder)
    }

    override fun onBindView(holder: BaseViewHolder?, data: String?, position: Int, size: Int) {
        bindImage(holder, data, position, size)
    }

    fun bindImage(holder: BaseViewHolder?, url: String?, position: Int, size: Int) {
        val imageView = holder?.getView<ImageView>(R.id.imageIv)

        when (mode) {
            1 -> {
                imageView.loadRound(url, 10F)
            }
            2 -> {
                // The size parameter of this method is the banner's item count from BannerAdapter;
                // the square uses this.size, the constructor value, instead.
                val dSize = dipToPx(this.size)
                // The square size is applied only when the image view's params are
                // FrameLayout.LayoutParams.
                val layoutParams = imageView?.layoutParams as? FrameLayout.LayoutParams
                layoutParams?.width = dSize
                layoutParams?.height = dSize
                imageView?.layoutParams = layoutParams

                // Both branches call the same loadBorderedImage under different aliases; only the
                // bordered-style branch passes a placeholder.
                if (ThemeUtil.shouldUseBorderedStyle()) {
                    imageView.loadCircularWithBorder(
                        url, borderWidth = dipToPx(1),
                        placeholder = dipToPx(6), borderColor = Color.WHITE
                    )
                } else {
                    imageView.loadFixedCircle(
                        url, borderWidth = dipToPx(1), borderColor = Color.WHITE
                    )
                }
            }
            else -> {

            }
        }
    }
}
