/*
 * Binds the profile menu list: the layout is picked by channel style when the adapter is built,
 * and convert fills each row's title, icon, red dot and VIP subtitle through bindItem.
 */
package mine.menu

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import app.util.AppConfig
import app.ui.loadWithCorners
import app.ui.setTextSafely
import app.mine.menu.MineMenuBuilder.MenuItem2
import app.theme.UiStyle
import zyxd.ycm.live.data.MineMenuBean

class MineMenuAdapter(layoutResId: Int = getLayoutId()) : BaseQuickAdapter<MineMenuBean, BaseViewHolder>(layoutResId) {

    protected fun bindItem(holder: BaseViewHolder, item: MineMenuBean) {
        val tvTitle = holder.getView<TextView>(R.id.menuTv)
        val ivIcon = holder.getView<ImageView>(R.id.iconIv)


        tvTitle.setTextSafely(item.title)
        ivIcon.loadWithCorners(item.icon)
        // The red dot is gone whenever showRed is false.
        holder.setGone(R.id.redView, !item.showRed)
        // The subtitle view is looked up as optional, and only VIP items get text; every other
        // item gets an empty string.
        holder.getViewOrNull<TextView>(R.id.myVipSub).setTextSafely(if (item.type == MenuItem2.VIP) "专属特权" else "")

    }


    companion object {
        /**
         * Read once per adapter construction; channel styles not listed fall back to the ui9
         * layout.
         */
        private fun getLayoutId() = when (AppConfig.channelType) {
            UiStyle.UI_FJCL -> R.layout.tccl_holder_item_min_menu_ui10
            UiStyle.UI_LL, UiStyle.UI_MY -> R.layout.tccl_holder_item_min_menu_ui11
            UiStyle.UI_AY, UiStyle.UI_YDD -> R.layout.tccl_holder_item_min_menu_ui7
            else -> R.layout.tccl_holder_item_min_menu_ui9
        }
    }

    override fun convert(holder: BaseViewHolder, item: MineMenuBean) {
        bindItem(holder, item)
    }
}
