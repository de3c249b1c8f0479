/*
 * Lists intimacy levels in a horizontal strip, each cell showing a level icon and number, the
 * intimacy needed and a nested row of rewards. Cells are styled against currentLevel: levels above
 * it are greyed and the current one gets a larger badge. Set the level with setCurrentLevel before
 * binding, since it only stores the value and triggers no rebind.
 */
package chat.message.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import recyclerview.decoration.SpaceItemDecoration
import app.manager.LayoutManagers
import app.ui.dipToPx
import app.ui.getAppColor
import app.ui.loadWithCorners
import app.ui.toggleInvisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.IntimacyConfigList
import com.jaltavel.baselibrary.bean.LevelEquityBean
import zyxd.fish.chat.R

/**
 * 情趣空间
 */
class SweetSpaceAwardAdapter :
    BaseQuickAdapter<IntimacyConfigList, BaseViewHolder>(R.layout.tccl_chat_holder_sweet_space_award) {
    private var currentLevel = 0

    override fun convert(holder: BaseViewHolder, item: IntimacyConfigList) {
        // 至少按一个奖励的宽度计算
        val count = (item.levelEquityList?.size ?: 0).coerceAtLeast(1)
        (holder.itemView.layoutParams as? RecyclerView.LayoutParams)?.let {
            it.width = dipToPx(85) * count
            if (holder.absoluteAdapterPosition == data.size - 1) {
                it.marginEnd = dipToPx(16)
            }
            holder.itemView.layoutParams = it
        }

        val dotIv = holder.getView<View>(R.id.dotIv)
        holder.getView<ImageView>(R.id.lvIconIv).loadWithCorners(item.icon)

        // Levels above currentLevel get grey intimacy text, while the current and lower levels use
        // the main color. An intimacy of 0 or less shows the first-meeting label; any other value
        // gets a ℃ suffix, e.g. 50 becomes 50℃.
        if (item.level > currentLevel) {
            dotIv.toggleInvisible(true)
            holder.setTextColor(R.id.awardIntimacyTv, getAppColor(R.color.color_9C9C9C))
        } else {
            dotIv.toggleInvisible(false)
            holder.setTextColor(R.id.awardIntimacyTv, getAppColor(R.color.main_color2))
        }
        if (item.intimacy <= 0) {
            holder.setText(R.id.awardIntimacyTv, "初次相遇")
        } else {
            holder.setText(R.id.awardIntimacyTv, item.intimacy.toString() + "℃")
        }
        holder.setText(R.id.lvTv, item.level.toString())

        holder.setGone(R.id.awardLayout, item.levelEquityList.isNullOrEmpty())

        val awardList = holder.getView<RecyclerView>(R.id.awardList)
        // A fresh inner adapter is attached on every bind; the itemDecorationCount check keeps the
        // 8dp spacing from being added again each time a recycled view is rebound.
        val awardAdapter = AwardItemAdapter()
        awardList.layoutManager = LayoutManagers.createHorizontalLinearLayoutManager(context)
        awardList.adapter = awardAdapter
        if ((item.levelEquityList?.size ?: 0) > 1 && awardList.itemDecorationCount == 0) {
            awardList.addItemDecoration(
                SpaceItemDecoration(
                    dipToPx(8),
                    0,
                    0
                )
            )
        }
        awardAdapter.setList(item.levelEquityList)

        val leveLayout = holder.getView<FrameLayout>(R.id.leveLayout)
        val layoutParams = leveLayout.layoutParams as? RelativeLayout.LayoutParams
        // The current level's badge is 40dp square, all others 34dp.
        if (item.level == currentLevel) {
            val size = dipToPx(40)
            layoutParams?.width = size
            layoutParams?.height = size
        } else {
            val size = dipToPx(34)
            layoutParams?.width = size
            layoutParams?.height = size
        }
        leveLayout.layoutParams = layoutParams
    }

    fun setCurrentLevel(currentLevel: Int) {
        this.currentLevel = currentLevel
    }

    inner class AwardItemAdapter :
        BaseQuickAdapter<LevelEquityBean, BaseViewHolder>(R.layout.tccl_chat_holder_sweet_space_award_item) {
        override fun convert(holder: BaseViewHolder, item: LevelEquityBean) {
            holder.setText(R.id.awardTv, item.levelEquityName)
            holder.getView<ImageView>(R.id.awardIconIv).loadWithCorners(item.levelEquityIcon)
        }
    }
}
