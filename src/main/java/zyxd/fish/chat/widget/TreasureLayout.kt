/*
 * Draws a family challenge's treasure chest with up to three score milestones: a progress bar, a
 * reward amount, labelled milestone markers, a rotating light and a reminder of the score still
 * needed. Callers pass the same task list to setMilestone and to setProgress. setMilestone picks
 * the current milestone, shows the one-, two- or three-marker container, sets the glow and writes
 * the reminder. setProgress places the first task's score on equal-width bar segments through
 * calculateProgress. Milestone containers are looked up once through a per-instance id cache, and
 * taps anywhere on the layout are throttled to one per 800 ms and forwarded to
 * onTreasureClickListener with the chest frame as the clicked view.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.animation.ObjectAnimator
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.LogUtils
import com.jaltavel.baselibrary.bean.FamilyChallengeTasks
import com.jaltavel.baselibrary.widget.round.RoundFrameLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView
import app.chat.helper.ContributionCalculator
import app.ui.getAppColor
import app.ui.getColor
import app.ui.getTagLong
import app.ui.setGone
import app.ui.setInvisible
import app.ui.setTagLong
import app.ui.setVisible
import app.ui.toggleVisible
import zyxd.fish.chat.R

class TreasureLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val treasureView: TreasureProgressBar

    val tvReward: TextView

    /**
     * Chest frame that carries either the glow gradient or the grey fill, and is passed as the
     * clicked view to onTreasureClickListener.
     */
    val rfTreasure: RoundFrameLayout

    val ivLight: ImageView

    /**
     * Spins ivLight one full turn every 2000 ms, forever, at constant speed because the
     * interpolator is linear; startGlow starts it and resetGlow cancels it.
     */
    var animator: ObjectAnimator? = null

    /**
     * Milestone chosen by the last setMilestone call, or null after an empty list; the glow colour
     * index and the reminder text are derived from it.
     */
    var currentMilestone: FamilyChallengeTasks? = null

    /**
     * Id-to-view cache filled lazily by findCachedView; entries are never cleared, so they stay
     * valid only while the inflated hierarchy is kept.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Returns the cached view, or searches this layout and stores the hit; a missing id yields
     * null and is not cached, so it is searched again on every call.
     */
    private fun findCachedView(id: Int): View? {
        viewCache[id]?.let { return it }
        val view = findViewById<View>(id) ?: return null
        viewCache[id] = view
        return view
    }

    // 设置点击监听器
    var onTreasureClickListener: OnClickListener? = null

    /**
     * Inflating with attachToRoot true returns this layout itself, so the lookups below search its
     * new children; the non-null vals must all be assigned here.
     */
    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.tccl_chat_family_task_treasure_view, this, true)

        treasureView = view.findViewById(R.id.treasureView_progress)
        tvReward = view.findViewById(R.id.tv_reward)
        rfTreasure = view.findViewById(R.id.rf_treasure)
        ivLight = view.findViewById(R.id.iv_light)
        animator = ObjectAnimator.ofFloat(ivLight, "rotation", 0f, 360f).apply {
            duration = 2000
            interpolator = LinearInterpolator()
            repeatCount = ObjectAnimator.INFINITE
        }

        // 设置整个 TreasureLayout 的单击事件
        this.setOnClickListener(DebouncedClickListener(this, 800, this))
    }

    /**
     * A tap counts only if more than intervalMillis have passed since the timestamp stored on
     * target by the previous accepted tap. Example: with 800 ms, taps at 1000 and 1500 ms fire
     * once, and a third tap at 1900 ms fires again because 900 > 800. Accepted taps call
     * onTreasureClickListener with rfTreasure as the view, and any throwable from the cast or the
     * listener is logged instead of rethrown.
     */
    private class DebouncedClickListener(
        private val target: View,
        private val intervalMillis: Long,
        private val treasureLayout: TreasureLayout
    ) : OnClickListener {
        override fun onClick(v: View?) {
            val now = System.currentTimeMillis()
            if (now - target.getTagLong() > intervalMillis
                || target is Checkable
            ) {
                // The timestamp is written before the listener runs, so a listener that throws
                // still starts a new interval.
                target.setTagLong(now)
                try {
                    (target as TreasureLayout).let {
                        treasureLayout.onTreasureClickListener?.onClick(treasureLayout.rfTreasure)
                    }
                } catch (throwable: Throwable) {
                    LogUtils.e("singleClick", throwable, false)
                }
            }
        }
    }

    /**
     * Shows and spins the light, then fills the chest frame with a two-colour gradient picked by
     * the milestone's position: 0, 1 and 2 each have a pair, and any higher index reuses the pair
     * for 2.
     */
    private fun startGlow(progress: Int) {
        ivLight.setVisible()
        animator?.start()

        val colors = when (progress) {
            0 -> intArrayOf(getAppColor(R.color.color_FFAE95), getAppColor(R.color.color_FFDAC9))
            1 -> intArrayOf(getAppColor(R.color.color_FFAC86), getAppColor(R.color.color_FFF8D6))
            2 -> intArrayOf(getAppColor(R.color.color_FFA696), getAppColor(R.color.color_FDFFB6))
            else -> intArrayOf(getAppColor(R.color.color_FFA696), getAppColor(R.color.color_FDFFB6))
        }

        rfTreasure.delegate.setGradientColors(colors)
    }

    /**
     * Reverses startGlow: it stops the rotation, hides the light and replaces the gradient with a
     * solid grey fill.
     */
    private fun resetGlow() {
        animator?.cancel()
        ivLight.setGone()
        rfTreasure.delegate.setSolidColor(getAppColor(R.color.color_E8E8E8))
    }

    /**
     * Maps a score onto a 0–100 bar made of segments. nodes are ascending bounds starting at the
     * lowest score, and proportions[k] is the width of the segment from nodes[k] to nodes[k+1].
     * The first bound at or above the score picks the segment, and the result is the widths before
     * it plus the linear share inside it. Example: nodes [0,100,300], proportions [50,50], score
     * 200 gives segment 2, 50/200 = 0.25 per point, so 100×0.25 + 50 = 75.
     */
    fun calculateProgress(
        currentScore: Int, nodes: List<Int>, proportions: List<Float>
    ): Float {
        for (i in 1 until nodes.size) {
            if (currentScore <= nodes[i]) {
                val prevScore = nodes[i - 1]
                val nextScore = nodes[i]
                // 计算该区间内的占比
                val interScoreWeight = proportions[i - 1] / (nextScore - prevScore)
                // 计算当前进度
                return (currentScore - prevScore) * interScoreWeight + proportions.take(i - 1).sum()
            }
        }
        // This is also reached when nodes has fewer than two entries, since the loop then never
        // runs.
        return 100f  // 超过最大分数时返回 100%
    }

    /**
     * The first task's completeScore is used as the family's score when choosing the current
     * milestone.
     */
    fun setMilestone(list: List<FamilyChallengeTasks>) {
        currentMilestone = list.firstOrNull()?.let {
            ContributionCalculator.calculateMilestone(list, it.completeScore)
        }
        // The chosen container is made visible and the others invisible, so they keep their space.
        // Lists longer than three match no branch: visibility is left as it was and no markers are
        // bound.
        when (list.size) {
            0 -> {
                (findCachedView(R.id.cl_one) as ConstraintLayout).setInvisible()
                (findCachedView(R.id.cl_two) as ConstraintLayout).setInvisible()
                (findCachedView(R.id.cl_three) as ConstraintLayout).setInvisible()
            }
            1 -> {
                (findCachedView(R.id.cl_one) as ConstraintLayout).setVisible()
                (findCachedView(R.id.cl_two) as ConstraintLayout).setInvisible()
                (findCachedView(R.id.cl_three) as ConstraintLayout).setInvisible()
                bindSingleTask(list)
            }
            2 -> {
                (findCachedView(R.id.cl_one) as ConstraintLayout).setInvisible()
                (findCachedView(R.id.cl_two) as ConstraintLayout).setVisible()
                (findCachedView(R.id.cl_three) as ConstraintLayout).setInvisible()
                bindTwoTasks(list)
            }
            3 -> {
                (findCachedView(R.id.cl_one) as ConstraintLayout).setInvisible()
                (findCachedView(R.id.cl_two) as ConstraintLayout).setInvisible()
                (findCachedView(R.id.cl_three) as ConstraintLayout).setVisible()
                bindThreeTasks(list)
            }
        }

        // 查找当前里程碑在列表中的位置
        var index = 0
        // Stays 0 when the current milestone's taskId isn't in the list; if ids repeat, the last
        // match wins.
        list.forEachIndexed { i, tasks ->
            if (currentMilestone?.taskId == tasks.taskId) {
                index = i
            }
        }
        // With no current milestone (empty list), the reward text, glow and reminder keep whatever
        // an earlier call set.
        currentMilestone?.let {
            tvReward.text = it.goldAward.toString()
            when {
                // && binds tighter than ||, so status 1 glows on its own, while status 4 glows
                // only once completeScore reaches limitScore.
                it.status == 1 || it.status == 4 && it.completeScore >= it.limitScore -> {
                    startGlow(index)
                }

                else -> {
                    resetGlow()
                }
            }
            // The reminder targets the milestone after the current one, or the current one itself
            // when it is last in the list.
            val showList = list.getOrNull(index + 1) ?: currentMilestone
            (findCachedView(R.id.fl_remind_prestige) as FrameLayout).toggleVisible(showList != null)
            showList?.let { next ->
                val residuePrestige = (next.limitScore - it.completeScore)
                val goldAward = next.goldAward
                // Zero or less remaining means the target is reached, so the carve-up text gets
                // only the gold amount. Example: completeScore 150, next limitScore 300 and
                // goldAward 50 leave 150, so the remind text gets "150" and "50".
                val content = if (residuePrestige <= 0) {
                    String.format(
                        context.getString(R.string.family_task_carve_up_reward),
                        "${goldAward}"
                    )
                } else {
                    String.format(
                        context.getString(R.string.family_task_remind_prestige),
                        "${residuePrestige}", "${goldAward}"
                    )
                }
                // The format strings may carry HTML markup; flags 0 selects the legacy parsing
                // mode, and the ?. call skips the text when the view is missing.
                val tv = findCachedView(R.id.tv_remind_prestige) as RoundTextView?
                tv?.text = Html.fromHtml(content, 0)
            }
        }
    }

    /**
     * Passes a precomputed percentage straight to the progress bar.
     */
    fun setProgress(progress: Float) {
        treasureView.setProgress(progress)
    }

    /**
     * Builds equal-width segments, one per task, bounded by 0 and each task's limitScore, then
     * places the first task's completeScore on them. It throws on an empty list because of first()
     * and last(). Example: limits 100, 300 and 600 with score 200 give nodes [0,100,300,600] and
     * widths of 33.33 each, so progress is 33.33 + 100×(33.33/200) = 50.
     */
    fun setProgress(list: List<FamilyChallengeTasks>) {
        val minScore = list.first().completeScore
        val maxScore = list.last().limitScore
        val limitScores = listOf(0)
            .plus(list.map { it.limitScore })

        val average = (0 until limitScores.size - 1)
            .map { 100 / (limitScores.size - 1).toFloat() }

        // 计算当前进度百分比
        val progressPercentage = calculateProgress(minScore, limitScores, average)
        setProgress(progressPercentage)
    }

    /**
     * Once completeScore reaches limitScore the colour and arrow switch to the active style; the
     * label shows limitScore with the 威望 suffix. Only index 0 is drawn, and later entries are
     * ignored.
     */
    private fun bindSingleTask(milestones: List<FamilyChallengeTasks>) {
        milestones.forEachIndexed { index, tasks ->
            when (index) {
                0 -> {
                    val color = if (tasks.completeScore >= tasks.limitScore) {
                        getColor(context, R.color.color_FB5668)
                    } else {
                        getColor(context, R.color.color_666666)
                    }
                    // Every marker has children with the same iv_up_arrow and tv_prestige_value
                    // ids, so those are searched inside each marker rather than through the id
                    // cache, where they would collide. !! throws if the marker id is missing from
                    // the layout.
                    findCachedView(R.id.prestige_1_1)!!.setVisible()
                    findCachedView(R.id.prestige_1_1)!!.findViewById<ImageView>(R.id.iv_up_arrow).setImageResource(
                        if (tasks.completeScore >= tasks.limitScore) {
                            R.mipmap.tccl_chat_family_task_arrow_up
                        } else {
                            R.mipmap.tccl_chat_family_task_arrow_up_gery
                        }
                    )
                    findCachedView(R.id.prestige_1_1)!!.findViewById<TextView>(R.id.tv_prestige_value)
                        .setTextColor(color)
                    findCachedView(R.id.prestige_1_1)!!.findViewById<TextView>(R.id.tv_prestige_value).text =
                        "${tasks.limitScore}威望"
                }
            }
        }
    }

    /**
     * Applies bindSingleTask's per-marker rule to the two-marker container, with index 0 on
     * prestige_1_2 and index 1 on prestige_2_2.
     */
    private fun bindTwoTasks(milestones: List<FamilyChallengeTasks>) {
        milestones.forEachIndexed { index, tasks ->
            when (index) {
                0 -> {
                    val color = if (tasks.completeScore >= tasks.limitScore) {
                        getColor(context, R.color.color_FB5668)
                    } else {
                        getColor(context, R.color.color_666666)
                    }
                    findCachedView(R.id.prestige_1_2)!!.setVisible()
                    findCachedView(R.id.prestige_1_2)!!.findViewById<ImageView>(R.id.iv_up_arrow).setImageResource(
                        if (tasks.completeScore >= tasks.limitScore) {
                            R.mipmap.tccl_chat_family_task_arrow_up
                        } else {
                            R.mipmap.tccl_chat_family_task_arrow_up_gery
                        }
                    )
                    findCachedView(R.id.prestige_1_2)!!.findViewById<TextView>(R.id.tv_prestige_value)
                        .setTextColor(color)
                    findCachedView(R.id.prestige_1_2)!!.findViewById<TextView>(R.id.tv_prestige_value).text =
                        "${tasks.limitScore}威望"
                }

                1 -> {
                    val color = if (tasks.completeScore >= tasks.limitScore) {
                        getColor(context, R.color.color_FB5668)
                    } else {
                        getColor(context, R.color.color_666666)
                    }
                    findCachedView(R.id.prestige_2_2)!!.setVisible()
                    findCachedView(R.id.prestige_2_2)!!.findViewById<ImageView>(R.id.iv_up_arrow).setImageResource(
                        if (tasks.completeScore >= tasks.limitScore) {
                            R.mipmap.tccl_chat_family_task_arrow_up
                        } else {
                            R.mipmap.tccl_chat_family_task_arrow_up_gery
                        }
                    )
                    findCachedView(R.id.prestige_2_2)!!.findViewById<TextView>(R.id.tv_prestige_value)
                        .setTextColor(color)
                    findCachedView(R.id.prestige_2_2)!!.findViewById<TextView>(R.id.tv_prestige_value).text =
                        "${tasks.limitScore}威望"
                }
            }
        }
    }

    /**
     * The three-marker version sends indexes 0, 1 and 2 to prestige_1_3, prestige_2_3 and
     * prestige_3_3; setMilestone calls it only for lists of exactly three.
     */
    private fun bindThreeTasks(milestones: List<FamilyChallengeTasks>) {
        milestones.forEachIndexed { index, tasks ->
            when (index) {
                0 -> {
                    val color = if (tasks.completeScore >= tasks.limitScore) {
                        getColor(context, R.color.color_FB5668)
                    } else {
                        getColor(context, R.color.color_666666)
                    }
                    findCachedView(R.id.prestige_1_3)!!.setVisible()
                    findCachedView(R.id.prestige_1_3)!!.findViewById<ImageView>(R.id.iv_up_arrow).setImageResource(
                        if (tasks.completeScore >= tasks.limitScore) {
                            R.mipmap.tccl_chat_family_task_arrow_up
                        } else {
                            R.mipmap.tccl_chat_family_task_arrow_up_gery
                        }
                    )
                    findCachedView(R.id.prestige_1_3)!!.findViewById<TextView>(R.id.tv_prestige_value)
                        .setTextColor(color)
                    findCachedView(R.id.prestige_1_3)!!.findViewById<TextView>(R.id.tv_prestige_value).text =
                        "${tasks.limitScore}威望"
                }

                1 -> {
                    val color = if (tasks.completeScore >= tasks.limitScore) {
                        getColor(context, R.color.color_FB5668)
                    } else {
                        getColor(context, R.color.color_666666)
                    }
                    findCachedView(R.id.prestige_2_3)!!.setVisible()
                    findCachedView(R.id.prestige_2_3)!!.findViewById<ImageView>(R.id.iv_up_arrow).setImageResource(
                        if (tasks.completeScore >= tasks.limitScore) {
                            R.mipmap.tccl_chat_family_task_arrow_up
                        } else {
                            R.mipmap.tccl_chat_family_task_arrow_up_gery
                        }
                    )
                    findCachedView(R.id.prestige_2_3)!!.findViewById<TextView>(R.id.tv_prestige_value)
                        .setTextColor(color)
                    findCachedView(R.id.prestige_2_3)!!.findViewById<TextView>(R.id.tv_prestige_value).text =
                        "${tasks.limitScore}威望"
                }

                // The last marker uses the same completeScore-versus-limitScore test, so when
                // every task carries the same completeScore the markers light up from left to
                // right.
                2 -> {
                    val color = if (tasks.completeScore >= tasks.limitScore) {
                        getColor(context, R.color.color_FB5668)
                    } else {
                        getColor(context, R.color.color_666666)
                    }
                    findCachedView(R.id.prestige_3_3)!!.setVisible()
                    findCachedView(R.id.prestige_3_3)!!.findViewById<ImageView>(R.id.iv_up_arrow).setImageResource(
                        if (tasks.completeScore >= tasks.limitScore) {
                            R.mipmap.tccl_chat_family_task_arrow_up
                        } else {
                            R.mipmap.tccl_chat_family_task_arrow_up_gery
                        }
                    )
                    findCachedView(R.id.prestige_3_3)!!.findViewById<TextView>(R.id.tv_prestige_value)
                        .setTextColor(color)
                    findCachedView(R.id.prestige_3_3)!!.findViewById<TextView>(R.id.tv_prestige_value).text =
                        "${tasks.limitScore}威望"
                }
            }
        }
    }
}
