/*
 * List adapter that binds each image URL into the imageIv view of the banner item layout, rounding
 * its corners with the radius given at construction.
 */
package com.jaltavel.baselibrary.base

import android.widget.ImageView
import app.ui.loadWithCorners as loadRound
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.R

/**
 * 带圆角的图片
 */
class RoundImageAdapter(private val radius: Float) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.tccl_holder_item_image_banner) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.getView<ImageView>(R.id.imageIv).loadRound(item, radius)
    }
}
