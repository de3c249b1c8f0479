/*
 * Binds intimacy tasks in a sweet space task list. `convert` passes each item to `convertTask`,
 * which fills the icon, title, award, remark and description, colours the award by task type, and
 * then styles the action button by status. Button styling sets the text colour, the
 * `RoundTextView` delegate's fill and stroke colours, and the label together, using one pale pink
 * and one red colour.
 */
package chat.message.holder

import android.graphics.Color
import android.widget.ImageView
import app.ui.getAppColor
import app.ui.loadWithCorners
import app.ui.setTextSafely
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.IntimacyTask
import com.jaltavel.baselibrary.widget.round.RoundTextView
import zyxd.fish.chat.R

/**
 * 甜蜜空间任务适配器
 */
class SweetSpaceTaskAdapter :
    BaseQuickAdapter<IntimacyTask, BaseViewHolder>(R.layout.tccl_chat_holder_sweet_space_task) {
    
    /**
     * 转换数据到视图
     */
    protected fun convertTask(helper: BaseViewHolder, item: IntimacyTask) {
        // These two colours are reused across the status branches: pale pink as the fill for the
        // progress and claimed buttons, and red for text, stroke and the claim fill.
        val greyColor = getAppColor(R.color.color_FEE2EC)
        val redColor = getAppColor(R.color.color_FF5083)
        
        // 加载任务图标
        helper.getView<ImageView>(R.id.taskIconIv).loadWithCorners(item.icon)
        
        // 设置任务标题
        helper.setText(R.id.taskTitleTv, item.name)
        
        // 设置任务奖励
        helper.setText(R.id.awardTv, item.award)
        
        // 设置备注
        helper.setText(R.id.remarkTv, item.remark)
        
        // 根据任务类型设置奖励文字颜色
        if (item.type == 1) {
            // Type 1 awards use `color_FD8018`; every other type uses the red colour.
            helper.setTextColor(R.id.awardTv, getAppColor(R.color.color_FD8018))
        } else {
            helper.setTextColor(R.id.awardTv, redColor)
        }
        
        // 设置任务描述
        helper.setText(R.id.taskDescTv, item.desc)
        
        // 设置任务按钮状态
        val taskButtonTv = helper.getView<RoundTextView>(R.id.taskButtonTv)
        // Only statuses 0, 1 and 2 are handled. Any other status leaves the button's label and
        // colours unchanged from what the view already shows.
        when (item.status) {
            0 -> {
                // 未完成，前往完成按钮
                if (item.needSpeed == 0) {
                    // When `needSpeed` is 0, the outlined "去完成" button is used: fill 0 and a red
                    // stroke.
                    taskButtonTv.setTextSafely("去完成")
                    taskButtonTv.delegate.setSolidColor(0)
                    taskButtonTv.delegate.setStrokeColor(redColor)
                } else {
                    // When `needSpeed` is set, progress is shown on a pink fill with stroke 0. For
                    // example, `speed` 2 and `needSpeed` 5 show "2/5".
                    taskButtonTv.setTextSafely("${item.speed}/${item.needSpeed}")
                    taskButtonTv.delegate.setSolidColor(greyColor)
                    taskButtonTv.delegate.setStrokeColor(0)
                }
                // Both variants of status 0 use red text.
                taskButtonTv.setTextColor(redColor)
            }
            
            1 -> {
                // 已领取
                taskButtonTv.setTextSafely("已领取")
                // A claimed task keeps red text on the pale pink fill with no stroke, matching the
                // progress style.
                taskButtonTv.setTextColor(redColor)
                taskButtonTv.delegate.setSolidColor(greyColor)
                taskButtonTv.delegate.setStrokeColor(0)
            }
            
            2 -> {
                // 完成了任务，领取奖励按钮
                taskButtonTv.setTextColor(Color.WHITE)
                taskButtonTv.delegate.setStrokeColor(0)
                taskButtonTv.delegate.setSolidColor(redColor)
                taskButtonTv.setTextSafely("领取")
            }
        }
    }
    
    /**
     * 转换数据
     */
    override fun convert(helper: BaseViewHolder, item: IntimacyTask) {
        // All binding is delegated, so `convertTask` is where row styling changes.
        convertTask(helper, item)
    }
}
