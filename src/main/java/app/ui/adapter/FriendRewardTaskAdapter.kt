/*
 * Binds each TaskInfo of the real-friend reward task list into the check-in task item layout. It
 * goes through the same steps as DailyRewardTaskAdapter: title and question-mark icon,
 * description, reward line, icon, then a button whose look depends on g. It differs in its log
 * tags and in reading CacheData.mSex for the fallback caption.
 */
package app.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.drawable.setTextViewColor
import app.drawable.setViewBackgroundResource
import app.util.AppLog
import app.util.CommonUtils
import app.util.ImageLoader
import app.util.ViewIconHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.TaskInfo
import app.theme.ThemeUtil
import zyxd.ycm.live.data.CacheData

class FriendRewardTaskAdapter(data: MutableList<TaskInfo>) : BaseQuickAdapter<TaskInfo, BaseViewHolder>(
    R.layout.tccl_reward_check_in_task_item_view, data) {
    private val type = 3

    override fun convert(holder: BaseViewHolder, item: TaskInfo) {
        bindTaskItem(holder, item)
    }

    private fun bindTaskItem(holder: BaseViewHolder, task: TaskInfo) {
        AppLog.logDebug("每日奖励-真实交友：convert $task")
        val rewardTaskTitle =
            holder.getView<TextView>(R.id.reward_task_title)
        // A null or blank b leaves the recycled view's title unchanged.
        if (!task.b.isNullOrBlank()) {
            rewardTaskTitle.text = task.b
        }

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
        if (!TextUtils.isEmpty(task.c)) {
            taskDesc.visibility = View.VISIBLE
            taskDesc.text = task.c
        } else {
            taskDesc.visibility = View.GONE
        }
        // An empty d hides the reward line; otherwise bindRewardValue formats it and can still
        // hide it when the string does not split into two parts.
        if (!TextUtils.isEmpty(task.d)) {
            taskReward.visibility = View.VISIBLE
            bindRewardValue(taskReward, task.d)
        } else {
            taskReward.visibility = View.GONE
        }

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



        // An empty m falls back to the gold caption when CacheData.mSex is 1, and to the diamond
        // caption for any other value.
        var btnName = task.m
        if (btnName.isNullOrEmpty()) {
            AppLog.logDebug("任务列表---按钮文案为空= ${task.m}")
            btnName =
                CommonUtils.getStringById(if (CacheData.mSex == 1) R.string.daily_get_gold else R.string.daily_get_diamond)
        }

        // Values of g outside 0 to 2 keep the recycled button's look.
        when (task.g) {
            0 -> {//去完成
                AppLog.logError("真实交友列表 去完成 ${task.g}")
                bindButton(rewardTaskBtn, btnName, R.color.dynamic_main_color, R.drawable.tccl_reward_btn_get_bg)
            }
            1 -> {//领取
                AppLog.logError("真实交友列表 领取 ${task.g}")
                bindButton(rewardTaskBtn, btnName, R.color.white, R.drawable.tccl_reward_btn_get_gold_bg)
            }
            // Finished tasks ignore m and always show the finish caption; the text is white when
            // the theme is enabled, otherwise main_color_default.
            2 -> {//已完成
                AppLog.logError("真实交友列表 已完成 ${task.g}")
                val rewardBtnFinishColorId =
                     if (!ThemeUtil.isThemeEnabled()) R.color.main_color_default else R.color.white
                btnName = CommonUtils.getStringById(R.string.daily_reward_finish)
                bindButton(rewardTaskBtn, btnName, rewardBtnFinishColorId, R.drawable.tccl_reward_btn_finish_bg)
            }
        }

        // The button and title are registered as child clicks on each bind, so taps from this row
        // reach the adapter's child-click listener.
        addChildClickViewIds(R.id.rewardTaskDoTv, R.id.reward_task_title)
        bindViewClickListener(holder, R.id.rewardTaskDoTv)
        bindViewClickListener(holder, R.id.reward_task_title)


    }

    /**
     * The string is split on ':' into type and amount. For "6:7", type 6 gives "+7 天VIP", shown in
     * the coin color with the coin icon, because only text containing the diamond word turns blue.
     * Anything other than exactly two parts hides the view.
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
     * All three button attributes are set at once, so no look from a previous row remains.
     */
    private fun bindButton(btn: TextView, btnName: String, colorId: Int, bgId: Int) {
        btn.text = btnName
        btn.setTextViewColor(context.resources.getColor(colorId))
        btn.setViewBackgroundResource(bgId)
    }
}
