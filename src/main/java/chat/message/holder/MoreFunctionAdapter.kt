/*
 * Binds the more-function menu entries, each with an icon, a title, a lock for unusable entries
 * and a badge for new ones; the constructor flags pick the icon loader and enable announcement
 * badges.
 */
package chat.message.holder

import android.widget.ImageView
import app.ui.loadTransformed
import app.ui.loadWithCorners
import app.util.MmkvStore
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.MoreFunctionConfig
import zyxd.fish.chat.R

/**
 * 更多功能adapter
 */
class MoreFunctionAdapter(
    private val announcementEnabled: Boolean = false,
    private val showIcon: Boolean = false,
    private val layoutId: Int = R.layout.tccl_holder_item_family_more_menu
) : BaseQuickAdapter<MoreFunctionConfig, BaseViewHolder>(layoutId) {
    override fun convert(holder: BaseViewHolder, item: MoreFunctionConfig) {
        if (showIcon) {
            holder.getView<ImageView>(R.id.iconIv).loadTransformed(item.icon)
        } else {
            holder.getView<ImageView>(R.id.iconIv)
                .loadWithCorners(item.icon)
        }
        holder.setText(R.id.titleTv, item.name)
        // Both branches set the lock and the badge, so a recycled row never keeps the previous
        // entry's state. For type 3 with announcements enabled the badge follows
        // isNewAnnouncement; otherwise it needs the new flag plus a stored MMKV flag that counts
        // as true when its key was never written.
        if (item.use) {
            holder.setGone(R.id.moreLock, true)
            if (announcementEnabled && item.type == 3) {
                holder.setVisible(R.id.badges, item.isNewAnnouncement())
            } else {
                holder.setVisible(R.id.badges, item.new && MmkvStore.getBoolean(item.getCacheKey(), true))
            }
        } else {
            holder.setVisible(R.id.moreLock, true)
            holder.setVisible(R.id.badges, false)
        }
    }
}
