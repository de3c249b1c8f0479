/*
 * Shows a family's tiered contribution challenge: a treasure card for the current tier, summary
 * rows for the other tiers, and one claim button whose look and click behaviour follow the current
 * task's status. bindData stores the family id and task list and asks ContributionCalculator for
 * the current task and level. It then inflates the matching tier layout into rv_contribution and
 * styles the claim button. A task's position in the list is treated as its tier: the entry whose
 * index equals level becomes the highlighted card, and every other entry fills a summary row.
 */
package ui.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.chat.helper.ContributionCalculator
import app.chat3.FamilyTaskHelper
import app.dialog.BaseDialog
import app.ui.getAppColor
import app.ui.setGone
import app.ui.setVisible
import app.ui.toggleVisible
import app.util.ToastUtils2
import app.util.ViewIconHelper
import com.jaltavel.baselibrary.bean.FamilyChallengeTasks
import com.jaltavel.baselibrary.widget.round.RoundConstraintLayout
import com.jaltavel.baselibrary.widget.round.RoundFrameLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView
import androidx.core.content.ContextCompat
import zyxd.fish.chat.R

class FamilyContributionDialog(
    private val activity: Activity,
    private val listener: FamilyTaskHelper.TaskListener?
) : BaseDialog(activity) {

    /**
     * State written by bindData and read by the binders and the claim click handler; before
     * bindData runs, tasks and selectedTask are null and level and familyId are 0.
     */
    private var tasks: List<FamilyChallengeTasks>? = null
    private var level = 0
    private var familyId: Long = 0
    private var selectedTask: FamilyChallengeTasks? = null

    override val layoutId: Int get() = R.layout.tccl_dialog_family_contribution

    override fun postInit() {
        // A no-op handler makes content consume its own taps, while a tap on rootLayout or the
        // close icon dismisses the dialog.
        findViewById<RoundConstraintLayout>(R.id.content)
            ?.setOnClickListener { }
        findViewById<LinearLayout>(R.id.rootLayout)
            ?.setOnClickListener { this.dismiss() }
        findViewById<ImageView>(R.id.iv_close)
            ?.setOnClickListener { this.dismiss() }
    }

    override val isBottomSheet: Boolean get() = false

    fun bindData(familyId: Long, taskList: List<FamilyChallengeTasks>?) {
        this.familyId = familyId
        this.tasks = taskList
        // The current task drives the claim button, and the level picks the layout and which list
        // index is highlighted.
        this.selectedTask = ContributionCalculator.getCurrentTask(taskList)
        this.level = ContributionCalculator.getCurrentLevel(taskList)

        inflateLevelView(level)
        bindClaimButton()
    }

    private fun bindClaimButton() {
        // Status mapping: 1 or 4 gives ClaimAvailableState, 2 gives ClaimedTodayState, 3 gives
        // ClaimedAllState, and a null task or any other status gives ClaimReadyState.
        val state = when (val task = selectedTask) {
            null -> RewardState.ClaimReadyState
            else -> when (task.status) {
                1, 4 -> RewardState.ClaimAvailableState
                2 -> RewardState.ClaimedTodayState
                3 -> RewardState.ClaimedAllState
                else -> RewardState.ClaimReadyState
            }
        }
        when (state) {
            RewardState.ClaimReadyState -> bindDisabledClaim(state)
            RewardState.ClaimAvailableState -> bindClaimableState(state)
            RewardState.ClaimedTodayState -> bindLockedClaim(state)
            RewardState.ClaimedAllState -> bindEmptyClaim(state)
        }
    }

    private fun bindDisabledClaim(state: RewardState) {
        val tvClaim = findViewById<TextView>(R.id.tv_claim)
        tvClaim?.text = state.label
        tvClaim?.setTextColor(getAppColor(R.color.color_666666))
        val rfClaim = findViewById<RoundFrameLayout>(R.id.rf_claim)
        rfClaim?.delegate?.setSolidColor(getAppColor(R.color.color_F2F2F7))
        rfClaim?.isClickable = false
    }

    private fun bindClaimableState(state: RewardState) {
        val tvClaim = findViewById<TextView>(R.id.tv_claim)
        tvClaim?.text = state.label
        tvClaim?.setTextColor(getAppColor(R.color.white))
        val rfClaim = findViewById<RoundFrameLayout>(R.id.rf_claim)
        rfClaim?.delegate?.setGradientColors(
            intArrayOf(
                getAppColor(R.color.color_FD954D),
                getAppColor(R.color.color_FD3876)
            )
        )
        rfClaim?.isClickable = true
        // Statuses 1 and 4 share the active styling but act differently: 1 sends the claim to the
        // listener (task id 0 if missing) and closes the dialog, while 4 only shows a toast saying
        // at least 1 contribution in the family yesterday is needed to claim.
        rfClaim?.setOnClickListener {
            when {
                selectedTask?.status == 1 -> {
                    listener?.onClaimRequested(familyId, selectedTask?.taskId ?: 0)
                    dismiss()
                }
                selectedTask?.status == 4 -> ToastUtils2.showMessage("昨日在家族里最少有1贡献度才能领取哦~")
            }
        }
    }

    private fun bindLockedClaim(state: RewardState) {
        val tvClaim = findViewById<TextView>(R.id.tv_claim)
        tvClaim?.text = state.label
        tvClaim?.setTextColor(getAppColor(R.color.white))
        val rfClaim = findViewById<RoundFrameLayout>(R.id.rf_claim)
        rfClaim?.delegate?.setGradientColors(
            intArrayOf(
                getAppColor(R.color.color_FD954D),
                getAppColor(R.color.color_FD3876)
            )
        )
        rfClaim?.isClickable = false
        // Besides disabling the button, this state dims it to 40% opacity over the same gradient
        // as the claimable state.
        rfClaim?.alpha = 0.4f
    }

    private fun bindEmptyClaim(state: RewardState) {
        val tvClaim = findViewById<TextView>(R.id.tv_claim)
        tvClaim?.text = state.label
        tvClaim?.setTextColor(getAppColor(R.color.color_666666))
        val rfClaim = findViewById<RoundFrameLayout>(R.id.rf_claim)
        rfClaim?.delegate?.setSolidColor(getAppColor(R.color.color_F2F2F7))
        rfClaim?.isClickable = false
    }

    /**
     * Levels 0 and 1 get their own gradient, and every higher or negative level shares the third
     * one.
     */
    private fun getLevelGradient(level: Int): IntArray {
        return when (level) {
            0 -> intArrayOf(
                getAppColor(R.color.color_FFAE95),
                getAppColor(R.color.color_FFDAC9)
            )
            1 -> intArrayOf(
                getAppColor(R.color.color_FFF8D6),
                getAppColor(R.color.color_FFAC86)
            )
            else -> intArrayOf(
                getAppColor(R.color.color_FDFFB6),
                getAppColor(R.color.color_FFA696)
            )
        }
    }

    private fun inflateLevelView(level: Int) {
        when (level) {
            0 -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.tccl_contribution_view_level_one, null)
                fillLevelView(view, level)
            }
            1 -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.tccl_contribution_view_level_two, null)
                fillLevelView(view, level)
            }
            2 -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.tccl_contribution_view_level_three, null)
                fillLevelView(view, level)
            }
            else -> {
                val oneView = LayoutInflater.from(context)
                    .inflate(R.layout.tccl_contribution_view_level_one, null)
                val rv = findViewById<FrameLayout>(R.id.rv_contribution)
                rv?.removeAllViews()
                rv?.addView(oneView)
            }
        }
    }

    private fun fillLevelView(view: View, level: Int) {
        val rv = findViewById<FrameLayout>(R.id.rv_contribution)
        // Clearing first means a repeated bindData replaces the previous tier layout rather than
        // stacking a second one.
        rv?.removeAllViews()
        rv?.addView(view)
        // Example with level 1 and three tasks: index 0 fills the level1 row, index 1 becomes the
        // highlighted card, and index 2 fills the level3 row.
        tasks?.forEachIndexed { index, task ->
            when (index) {
                level -> {
                    bindTreasure(view, task, level)
                    bindPrestige(view, task, level)
                    bindTag(view, task, level)
                }
                else -> bindRewardRow(view, index, task, level)
            }
        }
        val currentTask = selectedTask
        // indexOf compares with equals, so the received panel is recoloured only when the current
        // task is one of the listed tasks.
        currentTask?.takeIf {
            (tasks?.indexOf(it) ?: -1) != -1
        }?.let {
            val received = findViewById<FrameLayout>(R.id.rv_contribution)
                ?.findViewById<RoundConstraintLayout>(R.id.received)
            if (received != null) {
                received.delegate.setSolidColor(getAppColor(R.color.color_FFF8D6))
            }
        }
    }

    private fun bindRewardRow(
        view: View,
        index: Int,
        task: FamilyChallengeTasks,
        level: Int
    ) {
        // Each tier layout holds rows for the two other tiers. For level 0, index 1 goes to the
        // level2 row and any later index to the level3 row. For level 1, index 0 goes to level1
        // and the rest to level3. For level 2, index 0 goes to level1 and the rest to level2. Any
        // index beyond 2 overwrites the last row.
        when (level) {
            0 -> when (index) {
                1 -> fillRewardLevel(view, R.id.tv_prestige_level2, R.id.tv_prestige_more_level2, R.id.tv_reward_level2, index, task)
                else -> fillRewardLevel(view, R.id.tv_prestige_level3, R.id.tv_prestige_more_level3, R.id.tv_reward_level3, index, task)
            }
            1 -> when (index) {
                0 -> fillRewardLevel(view, R.id.tv_prestige_level1, R.id.tv_prestige_more_level1, R.id.tv_reward_level1, index, task)
                else -> fillRewardLevel(view, R.id.tv_prestige_level3, R.id.tv_prestige_more_level3, R.id.tv_reward_level3, index, task)
            }
            2 -> when (index) {
                0 -> fillRewardLevel(view, R.id.tv_prestige_level1, R.id.tv_prestige_more_level1, R.id.tv_reward_level1, index, task)
                else -> fillRewardLevel(view, R.id.tv_prestige_level2, R.id.tv_prestige_more_level2, R.id.tv_reward_level2, index, task)
            }
        }
    }

    private fun fillRewardLevel(
        view: View,
        titleId: Int,
        prestigeId: Int,
        rewardId: Int,
        index: Int,
        task: FamilyChallengeTasks
    ) {
        // The title is the one-based tier followed by the Chinese word for level, so index 2 gives
        // "3级". Each id must exist in the inflated layout, because the lookups are assigned to
        // without null checks.
        view.findViewById<TextView>(titleId).text = "${index + 1}级"
        view.findViewById<TextView>(prestigeId).text =
            String.format(context.getString(R.string.family_contribute_prestige_parenthesis), task.limitScore.toString())
        view.findViewById<TextView>(rewardId).text = task.goldAward.toString()
    }

    private fun bindTreasure(view: View, task: FamilyChallengeTasks, level: Int) {
        val iv_light = view.findViewById<ImageView>(R.id.iv_light)
        val rf_treasure = view.findViewById<RoundFrameLayout>(R.id.rf_treasure)
        when {
            // Reaching the limit exactly counts as done; done tiers show the light and their level
            // gradient, and unfinished tiers are drawn in flat grey.
            task.completeScore >= task.limitScore -> {
                toggleVisible(iv_light, true)
                rf_treasure.delegate.setGradientColors(getLevelGradient(level))
            }
            else -> {
                toggleVisible(iv_light, false)
                rf_treasure.delegate.setSolidColor(getAppColor(R.color.color_E8E8E8))
            }
        }
    }

    private fun bindPrestige(view: View, task: FamilyChallengeTasks, level: Int) {
        val tv_prestige_title = view.findViewById<TextView>(R.id.tv_prestige_title)
        val tv_prestige = view.findViewById<TextView>(R.id.tv_prestige)
        val tv_prestige_more = view.findViewById<TextView>(R.id.tv_prestige_more)
        val tv_reward = view.findViewById<TextView>(R.id.tv_reward)
        // The title is the one-based tier plus "contribution treasure box" in Chinese, so level 0
        // reads "1级贡献宝箱".
        tv_prestige_title.text = "${level + 1}级贡献宝箱"
        tv_prestige.text = String.format(
            context.getString(R.string.family_contribute_prestige),
            task.limitScore.toString()
        )
        when {
            // The shortfall row appears only while the score is below the limit. Example: limit
            // 100 and score 30 show "70"; a score of 100 or more hides the row.
            task.limitScore > task.completeScore -> {
                setVisible(tv_prestige_more)
                tv_prestige_more.text = String.format(
                    context.getString(R.string.family_contribute_prestige_more),
                    (task.limitScore - task.completeScore).toString()
                )
            }
            else -> {
                setGone(tv_prestige_more)
            }
        }
        tv_reward.text = task.goldAward.toString()
    }

    private fun bindTag(view: View, task: FamilyChallengeTasks, level: Int) {
        val tvTag = view.findViewById<RoundTextView>(R.id.tv_tag)
        when {
            // Uses the same threshold as bindTreasure, so the "achieved" tag with a check icon
            // always agrees with the lit treasure, and "not achieved" clears the icon and greys
            // the tag.
            task.completeScore >= task.limitScore -> {
                tvTag.text = "已达成"
                tvTag.setTextColor(getAppColor(R.color.color_FD4072))
                ViewIconHelper.setIcon(
                    tvTag,
                    ContextCompat.getDrawable(context, R.mipmap.tccl_base_ic_check),
                    0
                )
                tvTag.delegate.setSolidColor(getAppColor(R.color.color_FFE2D6))
            }
            else -> {
                tvTag.text = "未达成"
                tvTag.setTextColor(getAppColor(R.color.color_898989))
                ViewIconHelper.setIcon(tvTag, null, 0)
                tvTag.delegate.setSolidColor(getAppColor(R.color.color_E8E8E8))
            }
        }
    }
}
