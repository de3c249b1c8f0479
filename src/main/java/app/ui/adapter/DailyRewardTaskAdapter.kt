/*
 * Binds each TaskInfo row of the daily reward list into the check-in task item layout. convert
 * hands every row to bindTaskItem. bindTaskItem fills the title, the question-mark icon, the
 * description, the reward line, the icon and the action button, in that order. The "type:amount"
 * reward string goes to bindRewardValue, and the button's caption, text color and background go to
 * bindButton. The button's look depends on task.g, and the button and title are registered as
 * child click views on every bind.
 */
package app.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.drawable.setTextViewColor
import app.drawable.setViewBackgroundResource
import app.util.AppConfig3
import app.util.AppLog
import app.util.CommonUtils
import app.util.ImageLoader
import app.util.ViewIconHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.TaskInfo
import app.theme.ThemeUtil

class DailyRewardTaskAdapter(data: MutableList<TaskInfo>) : BaseQuickAdapter<TaskInfo, BaseViewHolder>(
    R.layout.tccl_reward_check_in_task_item_view, data) {
    override fun convert(holder: BaseViewHolder, item: TaskInfo) {
        bindTaskItem(holder, item)
    }

    private fun bindTaskItem(holder: BaseViewHolder, task: TaskInfo) {
        AppLog.logDebug("每日奖励：convert $task")
        val rewardTaskTitle =
            holder.getView<TextView>(R.id.reward_task_title)
        // A null or blank b keeps the title text already in the recycled view; only non-blank text
        // replaces it.
        if (!task.b.isNullOrBlank()) {
            rewardTaskTitle.text = task.b
        }

        // An empty or null label clears the question-mark icon, so a recycled row does not keep it
        // from an earlier task.
        if (task.label.isNullOrEmpty()) {
            ViewIconHelper.hideBeside(rewardTaskTitle, null, 2)
        } else {
            ViewIconHelper.showBeside(
                rewardTaskTitle,
                R.mipmap.tccl_app_ic_question_mark_black,
                2
            )
        }
        val taskReward =
            holder.getView<TextView>(R.id.reward_task_gold)
        val taskDesc =
            holder.getView<TextView>(R.id.reward_task_desc)
        // The description and reward views use GONE when their text is null or empty, so the row
        // collapses instead of leaving blank space.
        if (!TextUtils.isEmpty(task.c)) {
            taskDesc.visibility = View.VISIBLE
            taskDesc.text = task.c
        } else {
            taskDesc.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(task.d)) {
            taskReward.visibility = View.VISIBLE
            bindRewardValue(taskReward, task.d)
        } else {
            taskReward.visibility = View.GONE
        }

        // The icon is loaded only for a non-blank h, with the default gift image as the
        // placeholder.
        if (!task.h.isNullOrBlank()) {
            ImageLoader.loadWithPlaceholder(
                holder.getView(
                    R.id.reward_task_icon
                ),
                task.h,
                R.mipmap.tccl_lib_iv_bg_tv_gift_default
            )
        }

        val rewardTaskBtn =
            holder.getView<TextView>(R.id.rewardTaskDoTv)

        var btnName = task.m
        // An empty button caption falls back to a gold or diamond caption chosen by the value of
        // AppConfig3.mSex.
        if (btnName.isNullOrEmpty()) {
            AppLog.logDebug("任务列表---按钮文案为空= ${task.m}")
            btnName =
                CommonUtils.getStringById(if (AppConfig3.mSex == 1) R.string.daily_get_gold else R.string.daily_get_diamond)
        }

        // Any g other than 0, 1 or 2 leaves the button as the
        // recycled holder last drew it.
        when (task.g) {
            0 -> {//去完成
                AppLog.logError("任务列表 去完成 ${task.g}")
                bindButton(rewardTaskBtn, btnName, R.color.dynamic_main_color, R.drawable.tccl_reward_btn_get_bg)
            }
            1 -> {//领取
                AppLog.logError("任务列表 领取 ${task.g}")
                bindButton(rewardTaskBtn, btnName, R.color.white, R.drawable.tccl_reward_btn_get_gold_bg)
            }
            // A finished task ignores m and always shows the finish caption; its text is
            // main_color_default unless the theme is enabled, then white.
            2 -> {//已完成
                AppLog.logError("任务列表 已完成 ${task.g}")
                val rewardBtnFinishColorId =
                    if (!ThemeUtil.isThemeEnabled()) R.color.main_color_default else R.color.white
                btnName = CommonUtils.getStringById(R.string.daily_reward_finish)
                bindButton(rewardTaskBtn,
                    btnName,
                    rewardBtnFinishColorId,
                    R.drawable.tccl_reward_btn_finish_bg
                )
            }
        }
        // These calls register the button and title as child click targets and wire this holder's
        // listeners, so taps on either reach the adapter's child-click listener.
        addChildClickViewIds(R.id.rewardTaskDoTv, R.id.reward_task_title)
        bindViewClickListener(holder, R.id.rewardTaskDoTv)
        bindViewClickListener(holder, R.id.reward_task_title)
    }

    /**
     * Example: "4:20" splits into ["4","20"] and shows "+20 钻石" in blue with a diamond icon.
     * "1:50" shows "+50 金币" in gold with a coin icon. "4:20:1" or "20" does not give exactly two
     * parts, so the view is hidden.
     */
    private fun bindRewardValue(reward: TextView, rv: String) {
        // 奖励格式为 "类型:数量"
        val res = rv.split(":")
        if (res.size != 2) {
            reward.visibility = View.GONE
            return
        }
        val rewardType = res[0]
        val value = res[1]
        var rewardStringValue = ""
        when (rewardType) {
            "1", "3", "5" -> {
                rewardStringValue = "+$value 金币"
            }
            "4" -> {
                rewardStringValue = "+$value 钻石"
            }
            "6" -> {
                rewardStringValue = "+$value 天VIP"
            }
        }
        reward.text = rewardStringValue
        // Only text containing the diamond word selects blue and the diamond icon; the VIP-day
        // text gets the coin color and icon.
        if (rewardStringValue
                .contains("钻石")
        ) {
            reward.setTextViewColor(context.resources
                .getColor(R.color.color_366CFD))
            ViewIconHelper.showBeside(reward, R.mipmap.tccl_app_ic_like_diamond, 2)
        } else {
            reward.setTextViewColor(context.resources
                .getColor(R.color.color_F8BD5A))
            ViewIconHelper.showBeside(reward, R.mipmap.tccl_app_ic_like_coin, 2)
        }
    }

    /**
     * Caption, text color and background are set together, so each state replaces all three of the
     * button's previous values.
     */
    private fun bindButton(
        btn: TextView,
        btnName: String,
        colorId: Int,
        bgId: Int
    ) {
        btn.text = btnName
        btn.setTextViewColor(context.resources.getColor(colorId))
        btn.setViewBackgroundResource(bgId)
    }
}
