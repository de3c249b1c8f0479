/*
 * A quick adapter for the greeting dialog's photos. Each row loads an item's photo with rounded
 * corners and shows a chosen or normal icon by the item's flag.
 */
package app.ui.adapter

import android.widget.ImageView
import app.util.CornerPosition
import app.util.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.UserHelloContentVoV3

class HelloDialogPhotoAdapter(list: MutableList<UserHelloContentVoV3?>?) :
    BaseQuickAdapter<UserHelloContentVoV3?, BaseViewHolder>(
        R.layout.tccl_hello_dialog_photo_item,
        list
    ) {

    /**
     * A null entry in the list throws here when its row is bound.
     */
    override fun convert(holder: BaseViewHolder, itemUserHelloContentVoV3: UserHelloContentVoV3?) {
        bindPhoto(holder, itemUserHelloContentVoV3!!)
    }

    /**
     * Reads only c and d of the item and changes no state. To show a new selection, write it to
     * the item and rebind the row.
     */
    private fun bindPhoto(holder: BaseViewHolder, item: UserHelloContentVoV3) {
        // The photo at item.c is shown with all corners rounded at radius 6, using the default
        // round background as its placeholder.
        ImageLoader.loadWithSize(
            holder.getView(R.id.yuanPhotoImg),
            item.c,
            CornerPosition.ALL,
            6,
            R.mipmap.tccl_lib_iv_bg_round_default
        )

        val photoChoseView = holder.getView<ImageView>(R.id.yuanPhotoChose)
        // item.d picks the chosen icon or the normal icon; both branches set an image, so a
        // recycled row never keeps the last state.
        if (item.d) {
            photoChoseView.setImageResource(R.mipmap.tccl_lib_fate_item_chose_icon)
        } else {
            photoChoseView.setImageResource(R.mipmap.tccl_lib_fate_item_chose_normal_icon)
        }
    }
}
