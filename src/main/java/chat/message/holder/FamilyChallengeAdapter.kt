/*
 * Fills each row of a family challenge task list. `convert` passes every item to `convertTask`,
 * which binds the icon, title, gold reward line and progress text, then sets the button's label
 * and opacity from the task's status. Each row is bound on its own, with no state kept between
 * rows.
 */
package chat.message.holder

import android.widget.ImageView
import app.util.CornerPosition
import app.util.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.FamilyChallengeTasks
import com.jaltavel.baselibrary.widget.round.RoundTextView
import zyxd.fish.chat.R

/**
 * 家族挑战任务列表适配器
 */
class FamilyChallengeAdapter :
    BaseQuickAdapter<FamilyChallengeTasks, BaseViewHolder>(R.layout.tccl_holder_item_family_challenge_base) {
    
    /**
     * 更新按钮状态
     */
    private fun updateButton(tasks: FamilyChallengeTasks, baseViewHolder: BaseViewHolder) {
        // Statuses 1, 2 and 3 map to fixed labels. Any other value, such as 0 or a negative
        // number, falls through to the "去完成" label.
        val btnTxt = when {
            tasks.status == 1 -> "去领取"
            tasks.status == 2 -> "已领取"
            tasks.status == 3 -> "已领完"
            else -> "去完成"
        }
        
        baseViewHolder.getView<RoundTextView>(R.id.btn).text = btnTxt
        // Status 2 or 3 (or anything above 1) dims the button to 40% opacity. Status 1 and all
        // lower values keep it fully opaque.
        baseViewHolder.getView<RoundTextView>(R.id.btn).alpha =
            if (tasks.status > 1) {
                0.4f
            } else {
                1f
            }
    }
    
    /**
     * 转换任务数据
     */
    protected fun convertTask(holder: BaseViewHolder, item: FamilyChallengeTasks) {
        bindTaskInfo(item, holder)
        updateButton(item, holder)
    }
    
    /**
     * 绑定任务信息
     */
    fun bindTaskInfo(
        item: FamilyChallengeTasks,
        helper: BaseViewHolder
    ) {
        // 加载任务图标
        ImageLoader.loadWithRadius(
            helper.getView<ImageView>(R.id.iv_avatar),
            item.taskIcon,
            CornerPosition.ALL,
            8
        )
        
        // 设置标题
        helper.setText(R.id.tv_title, item.title)
        
        // 设置副标题（金币奖励）
        helper.setText(R.id.tv_subtitle, "金币 +${item.goldAward}")
        
        // 设置进度
        helper.setText(R.id.progress, "(${item.completeScore}/${item.limitScore})")
    }
    
    /**
     * Every call rewrites the label, opacity, icon and all three texts, so a recycled holder
     * carries none of these over from its previous item.
     */
    override fun convert(helper: BaseViewHolder, item: FamilyChallengeTasks) {
        convertTask(helper, item)
    }
}
