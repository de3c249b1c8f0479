package app.chat.ui

import android.widget.ImageView
import app.theme.ThemeUtil
import app.ui.loadAdaptive
import app.ui.loadTransformed
import app.util.ResourceConfig
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.FamilyOnlineItem
import zyxd.fish.chat.R

/**
 * Family online users adapter
 *
 * RecyclerView adapter that shows the avatar of each online user
 */
class FamilyOnlineAdapter : BaseQuickAdapter<Any?, BaseViewHolder>(FamilyOnlineLayout.itemLayoutId()) {

    override fun convert(helper: BaseViewHolder, item: Any?) {
        // Throws ClassCastException if the adapter holds anything other than FamilyOnlineItem.
        val onlineItem = item as FamilyOnlineItem
        loadAvatar(helper, onlineItem)
    }

    protected fun loadAvatar(helper: BaseViewHolder, item: FamilyOnlineItem) {
        // Item layouts without an avatar view are skipped silently.
        helper.getViewOrNull<ImageView>(R.id.avatar)?.let { imageView ->
            if (ThemeUtil.isCustomTheme()) {
                // Transformed avatar with the configured default image
                imageView.loadTransformed(item.userIcon, ResourceConfig.defaultAvatarRes())
            } else {
                // Default: use adaptive avatar loading
                imageView.loadAdaptive(item.userIcon, isCircle = false)
            }
        }
    }
}
