/*
 * Shows family tasks as a list, one row layout per task. convert hands each item to bindItem.
 * bindItem fills the icon and text fields first and then styles the action button. Each row reads
 * only its own FamilyTask and the adapter's context for the title format string, so rows can be
 * rebound in any order.
 */
package chat.message.holder

import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import app.util.CornerPosition
import app.util.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.FamilyTask
import com.jaltavel.baselibrary.widget.round.RoundTextView
import zyxd.fish.chat.R

// 自定义家族任务适配器
class FamilyTaskAdapter : BaseQuickAdapter<FamilyTask, BaseViewHolder>(R.layout.tccl_holder_item_family_task_base) {

    protected fun bindItem(holder: BaseViewHolder, item: FamilyTask) {
        bindTaskInfo(item, holder)
        bindButton(item, holder)
    }

    private fun bindButton(item: FamilyTask, holder: BaseViewHolder) {
        holder.getView<RoundTextView>(R.id.btn_goto).apply {
            // Status 1 means the task is finished and dims the button to 40% opacity. Any other
            // value, including 0 or an unknown code, shows the active label at full opacity.
            text = if (item.status == 1) "已完成" else "去完成"
            alpha = if (item.status == 1) 0.4f else 1f
        }
    }

    fun bindTaskInfo(item: FamilyTask, helper: BaseViewHolder) {
        helper.getView<ImageView>(R.id.iv_avatar).apply {
            ImageLoader.loadWithRadius(this, item.taskIcon, CornerPosition.ALL, 8)
        }
        // The title goes through a format resource with the progress appended, so completeLimit 2
        // and limit 5 give "(2/5)". The result is parsed as HTML with flags 0.
        item.title?.takeIf { it.isNotEmpty() }?.let {
            helper.getView<TextView>(R.id.tv_title).text =
                Html.fromHtml(
                    String.format(
                        context.getString(R.string.family_task_title_format),
                        it,
                        "(${item.completeLimit}/${item.limit})"
                    ),
                    0
                )

        }

        helper.setText(R.id.tv_subtitle, "威望值+${item.score}")

        helper.setVisible(R.id.tv_tag, item.earlyBird)

        // Every '#' is removed from content, so "#abc#" becomes "abc". When content is null, or
        // nothing is left after removal, tv_lottery is hidden with setGone.
        val path = item.content?.let { it.replace("#", "") }
        path?.takeIf { it.isNotEmpty() }?.run {
            helper.setVisible(R.id.tv_lottery, true)
            helper.setText(R.id.tv_lottery, path)
        } ?: helper.setGone(R.id.tv_lottery, true)
    }

    override fun convert(holder: BaseViewHolder, item: FamilyTask) {
        bindItem(holder, item)
    }
}
