/*
 * Binds gift grid cells: the selection highlight and its scale animation, an optional tag badge, a
 * gift image whose URL is built from the image base, and the name with its price. Each bind
 * registers the whole cell as a child click target.
 */
package app.ui.adapter

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import app.drawable.setViewBackgroundColor
import app.drawable.setViewBackgroundResource
import app.util.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.GiftItem

class GiftAdapter : BaseQuickAdapter<GiftItem, BaseViewHolder> {
    constructor(data: MutableList<GiftItem>) : super(R.layout.tccl_gift_item, data)

    private fun loadGiftImage(iv: ImageView?, url: String?) {
        ImageLoader.loadWithPlaceholder(iv, url, R.mipmap.tccl_lib_iv_bg_gift)
    }

    protected fun convertGift(holder: BaseViewHolder, item: GiftItem) {
        // A cell counts as selected when isSelect equals its rank. An unselected cell gets a plain
        // background and has any running animation cleared, so a recycled cell stops scaling.
        if (item.isSelect == item.rank) {
            setViewBackgroundResource(holder.getView(R.id.gift_item), R.drawable.tccl_gift_select_bg)

            val anim = AnimationUtils.loadAnimation(context, R.anim.gift_image_scale)
            holder.getView<ImageView>(R.id.gift_img).startAnimation(anim)
        } else {
            setViewBackgroundColor(holder.getView(R.id.gift_item), 292644)
            holder.getView<ImageView>(R.id.gift_img).clearAnimation()
        }

        if (item.tag != null && item.tag != "") {
            holder.getView<ImageView>(R.id.gif_new).visibility = View.VISIBLE
            // The badge URL is image + tag + ".png"; for example image "x/" with tag "new" gives
            // "x/new.png".
            loadGiftImage(holder.getView<ImageView>(R.id.gif_new), item.image + item.tag + ".png")
        } else {
            holder.getView<ImageView>(R.id.gif_new).visibility = View.GONE
        }

        // For example image "x/", itemId 7 and url "v" give "x/7.png?v".
        loadGiftImage(holder.getView<ImageView>(R.id.gift_img), item.image + item.itemId + ".png?" + item.url)

        val str = item.price
        // price holds the price, optionally after a colon: "99" shows 99 and "a:99" shows 99; an
        // empty string gives one empty part and an empty price.
        val split: List<String> = str.split(":")
        if (split.size == 1) {
            holder.setText(R.id.gift_name, item.title).setText(R.id.gift_price, split.get(0))
        }
        // With three or more parts only the second one is shown, so "a:99:b" shows 99.
        if (split.size >= 2) {
            holder.setText(R.id.gift_name, item.title).setText(R.id.gift_price, split.get(1))
        }

        addChildClickViewIds(R.id.gift_item)
        bindViewClickListener(holder, R.id.gift_item)
    }

    override fun convert(holder: BaseViewHolder, item: GiftItem) {
        convertGift(holder, item)
    }
}
