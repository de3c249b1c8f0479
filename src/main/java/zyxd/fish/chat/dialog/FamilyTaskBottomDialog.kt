/*
 * Shows a family's task panel as a bottom sheet at 80% of screen height: prestige rankings, a
 * contribution card with treasure progress and top contributors, a weekly challenge card and the
 * daily task list. Data comes in through setTaskData before the view is set up, or through
 * refreshTaskInfo afterwards. Both paths leave it in the shared taskInfo field, which the four
 * bind methods read. onSetupComplete wires the click handlers and then runs the same bind sequence
 * that refreshTaskInfo repeats. Task and challenge clicks go to the FamilyTaskHelper.TaskListener,
 * while rule, ranking and contribution clicks are sent through ChatPageEventManager.
 */
package zyxd.fish.chat.dialog

import chat.message.holder.FamilyChallengeAdapter
import chat.message.holder.FamilyTaskAdapter
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.jaltavel.baselibrary.base.BaseBottomSheetDialogFragment
import com.jaltavel.baselibrary.bean.FamilyChallengeTasks
import com.jaltavel.baselibrary.bean.FamilyTaskInfo
import com.jaltavel.baselibrary.bean.TopUserData
import com.jaltavel.baselibrary.view.AvatarOverlayLayout
import com.jaltavel.baselibrary.widget.round.RoundConstraintLayout
import com.jaltavel.baselibrary.widget.round.RoundRelativeLayout
import ui.dialog.FamilyContributionDialog
import app.chat2.ChatPageEventManager
import app.ui.getTagLong
import app.ui.setGone
import app.ui.setTagLong
import app.ui.setVisible
import app.ui.toggleVisible
import app.chat3.FamilyTaskHelper
import com.blankj.utilcode.util.ScreenUtils
import zyxd.fish.chat.R
import zyxd.fish.chat.widget.ContributionAvatarView
import zyxd.fish.chat.widget.TreasureLayout

/**
 * 家族任务底部对话框
 */
class FamilyTaskBottomDialog : BaseBottomSheetDialogFragment() {

    /**
     * Created lazily on first access, so onSetupComplete and the bind methods always share the
     * same adapter instance.
     */
    private val challengeAdapter: FamilyChallengeAdapter by lazy { FamilyChallengeAdapter() }
    private val taskAdapter: FamilyTaskAdapter by lazy { FamilyTaskAdapter() }

    /**
     * These three fields stay at their defaults (0, non-member, no data) until setTaskData or
     * refreshTaskInfo runs, and every bind method does nothing while taskInfo is null.
     */
    private var familyId: Long = 0L
    private var isMember: Boolean = false
    private var taskInfo: FamilyTaskInfo? = null
    private var listener: FamilyTaskHelper.TaskListener? = null
    /**
     * Becomes true in onStart and false only in onDestroy, so it stays true while the dialog is
     * stopped but not yet destroyed.
     */
    private var started = false
    /**
     * Stays null until onActivityCreated, so a treasure click arriving earlier shows nothing.
     */
    private var treasureDialog: FamilyContributionDialog? = null
    override fun getLayoutId(): Int = R.layout.tccl_dialog_family_task
    /**
     * Sheet and peek height are both 80% of the screen; a 2000 px screen gives (2000 *
     * 0.8).toInt() = 1600.
     */
    override fun getSheetHeight(): Int = (ScreenUtils.getScreenHeight() * 0.8f).toInt()
    override fun getPeekHeight(): Int = (ScreenUtils.getScreenHeight() * 0.8f).toInt()

    override fun onSetupComplete() {
        super.onSetupComplete()

        // Relies on setTaskData having been called before the view is set up, otherwise the bind
        // calls below find no data.
        val rule = requireView().findViewById<LinearLayout>(R.id.rule)
        rule?.setOnClickListener {
            // 800ms 内的重复点击忽略
            val currentTimeMillis = System.currentTimeMillis()
            // The view's long tag holds the time of the last accepted click: with one accepted at
            // 1000 ms, a click at 1500 ms is ignored (500 ≤ 800) and one at 1900 ms is accepted
            // (900 > 800).
            if (currentTimeMillis - rule.getTagLong() > 800L || rule is Checkable) {
                rule.setTagLong(currentTimeMillis)
                try {
                    taskInfo?.let {
                        ChatPageEventManager.sendEvent(51, 3, it.ruleH5Url)
                    }
                } catch (e: Throwable) {
                    LogUtils.e("singleClick", e, false)
                }
            }
        }

        requireView().findViewById<TreasureLayout>(R.id.treasureView)
            .onTreasureClickListener = View.OnClickListener { view ->
                if (view?.id == R.id.rf_treasure) {
                    // 弹出宝箱详情
                    if (isMember) {
                        // The dialog is shown first and then given the family id and the current
                        // challenge tiers; non-members get a toast instead.
                        treasureDialog?.show()
                        treasureDialog?.bindData(familyId, taskInfo?.familyChallengeTasks)
                    } else {
                        ToastUtils.showShort("您不是家族成员，无法查看威望奖励")
                    }

                }
            }
        // 初始化家族日常任务列表
        val rvFamilyTask = requireView().findViewById<RecyclerView>(R.id.rv_family_task)
        rvFamilyTask.layoutManager = LinearLayoutManager(rvFamilyTask.context)
        rvFamilyTask.adapter = taskAdapter
        // Only the btn_goto child is registered, so other taps inside a task row do not reach this
        // listener.
        taskAdapter.addChildClickViewIds(R.id.btn_goto)
        taskAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.btn_goto) {
                // The position indexes the adapter's current data, which bindTasks replaces
                // whenever taskInfo is refreshed.
                val item = taskAdapter.data[position]
                listener?.onTaskCompleted(familyId, item)
            }
        }

        // 初始化家族挑战任务
        val rvFamilyChallenge = requireView().findViewById<RecyclerView>(R.id.rv_family_challenge)
        rvFamilyChallenge.layoutManager = LinearLayoutManager(rvFamilyChallenge.context)
        rvFamilyChallenge.adapter = challengeAdapter
        challengeAdapter.addChildClickViewIds(R.id.btn)
        challengeAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = challengeAdapter.data[position]
            // The item is looked up before the id check, so a valid position is needed even though
            // only the btn view is registered.
            if (view.id == R.id.btn) {
                listener?.onChallengeTaskClicked(familyId, item)
            }
        }

        // 初始化各种数据显示
        bindPrestigeRanks()// 绑定威望排行
        bindContribution()// 绑定贡献榜
        bindChallengeCard()
        bindTasks()
    }

    /**
     * Only stores the values and binds nothing, so it must come before the view is set up; after
     * that, use refreshTaskInfo.
     */
    fun setTaskData(taskInfo: FamilyTaskInfo, familyId: Long, isMember: Boolean) {
        this.familyId = familyId
        this.taskInfo = taskInfo
        this.isMember = isMember
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The listener is passed by value here, so a listener set through setTaskListener after
        // this point does not reach the contribution dialog.
        treasureDialog = FamilyContributionDialog(requireActivity(), listener)
    }

    /**
     * 绑定威望排行
     */
    private fun bindPrestigeRanks() {
        // Each lookup goes through view?, so before the view exists or after it is destroyed the
        // texts are simply not set.
        taskInfo?.let { info ->
            // 威望值
            view?.findViewById<TextView>(R.id.tv_prestige_value)?.text =
                info.familyScoreDay.toString()
            // 日威望排行
            view?.findViewById<View>(R.id.daily_rank_layout)?.let { rankLayout ->
                rankLayout.setOnClickListener {
                    // All three rank buttons send the same familyRank value and differ only in the
                    // appended type: 1 for daily, 2 for weekly and 0 for overall.
                    ChatPageEventManager.sendEvent(51, 3, "${info.familyRank}&type=1")
                }
                rankLayout.findViewById<TextView>(R.id.tv_prestige_rank_title)?.text = "日威望排行"
                // A rank of 0 or below shows the not-ranked text, a rank above 99 shows "99+" and
                // any other rank is formatted as is; for example, 7 gives "7" and 150 gives "99+".
                rankLayout.findViewById<TextView>(R.id.tv_prestige_rank_value)?.text = if (info.familyRankDay <= 0) {
                    "未上榜"
                } else {
                    String.format(
                        getString(R.string.family_rank),
                        if (info.familyRankDay > 99) "99+" else info.familyRankDay.toString()
                    )
                }
            }
            // 周威望排行
            view?.findViewById<View>(R.id.weekly_rank_layout)?.let { rankLayout ->
                rankLayout.setOnClickListener {
                    ChatPageEventManager.sendEvent(51, 3, "${info.familyRank}&type=2")
                }
                rankLayout.findViewById<TextView>(R.id.tv_prestige_rank_title)?.text = "周威望排行"
                rankLayout.findViewById<TextView>(R.id.tv_prestige_rank_value)?.text = if (info.familyRankWeek <= 0) {
                    "未上榜"
                } else {
                    String.format(
                        getString(R.string.family_rank),
                        if (info.familyRankWeek > 99) "99+" else info.familyRankWeek.toString()
                    )
                }
            }
            // 总威望排行
            view?.findViewById<View>(R.id.overall_rank_layout)?.let { rankLayout ->
                rankLayout.setOnClickListener {
                    ChatPageEventManager.sendEvent(51, 3, "${info.familyRank}&type=0")
                }
                rankLayout.findViewById<TextView>(R.id.tv_prestige_rank_title)?.text = "总威望排行"
                // Same three cases as the daily and weekly ranks, with the condition reversed:
                // only a positive rank is formatted.
                rankLayout.findViewById<TextView>(R.id.tv_prestige_rank_value)?.text = if (info.familyRankTotal > 0) {
                    String.format(
                        getString(R.string.family_rank),
                        if (info.familyRankTotal > 99) "99+" else info.familyRankTotal.toString()
                    )
                } else {
                    "未上榜"
                }
            }
        }
    }

    private fun bindChallengeCard() {
        taskInfo?.let { info ->
            val card = view?.findViewById<RoundConstraintLayout>(R.id.family_challenge_cl)
            // The card is visible only when a weekly challenge exists; when it is null the adapter
            // keeps whatever list it had before.
            val familyChallengeTaskWeek = info.familyChallengeTaskWeek
            card?.toggleVisible(familyChallengeTaskWeek != null)
            if (familyChallengeTaskWeek != null) {
                // The single weekly challenge is wrapped in a one-item list because the adapter
                // takes a list.
                val list = ArrayList<FamilyChallengeTasks>()
                list.add(familyChallengeTaskWeek)
                challengeAdapter.setList(list)
            }
        }
    }

    /**
     * 绑定贡献榜
     */
    private fun bindContribution() {
        taskInfo?.let { info ->
            if (info.familyChallengeTask != 0) {
                val contributionCard =
                    view?.findViewById<RoundConstraintLayout>(R.id.family_contribution_cl)
                contributionCard?.setGone()
                return
            }
            val contributionCard =
                view?.findViewById<RoundConstraintLayout>(R.id.family_contribution_cl)
            contributionCard?.setVisible()
            val familyChallengeTasks = info.familyChallengeTasks
            if (familyChallengeTasks.isNullOrEmpty()) {
                // 如果家族挑战数据为空，则隐藏宝箱布局
                view?.findViewById<TreasureLayout>(R.id.treasureView)?.setGone()
            } else {
                view?.findViewById<TreasureLayout>(R.id.treasureView)?.setVisible()
                // The !! cannot fail here because the else branch runs only when
                // familyChallengeTasks is neither null nor empty.
                view?.findViewById<TreasureLayout>(R.id.treasureView)
                    ?.setProgress(info.familyChallengeTasks!!)
                view?.findViewById<TreasureLayout>(R.id.treasureView)
                    ?.setMilestone(info.familyChallengeTasks!!)
            }

            // 贡献可视化
            if (info.topUserList.isNullOrEmpty()) {
                view?.findViewById<AvatarOverlayLayout>(R.id.avatar_overlay_layout)
                    ?.setVisible()
                view?.findViewById<AvatarOverlayLayout>(R.id.avatar_overlay_layout)
                    ?.removeAllViews()
                // With no contributors, three filler entries ranked 1 to 3 are built so the
                // overlay always shows three avatars.
                val topUserList = ArrayList<TopUserData>(3)
                for (i in 0 until 3) {
                    topUserList.add(TopUserData(name = "占位用户${i + 1}", icon = "", rank = i + 1))
                }
                // Avatars are added from index 2 down to 0, so rank 1 is the last child added to
                // the overlay.
                for (i in minOf(2, topUserList.lastIndex) downTo 0) {
                    val contributionAvatarView = ContributionAvatarView(requireContext())
                    contributionAvatarView.bindTopUser(topUserList[i])
                    view?.findViewById<AvatarOverlayLayout>(R.id.avatar_overlay_layout)
                        ?.addView(contributionAvatarView)
                }
            } else {
                view?.findViewById<AvatarOverlayLayout>(R.id.avatar_overlay_layout)
                    ?.setVisible()
                view?.findViewById<AvatarOverlayLayout>(R.id.avatar_overlay_layout)
                    ?.removeAllViews()
                // Sorted ascending by rank into a mutable copy so that filler entries can be
                // appended without changing info.topUserList.
                val sortedTopUserList =
                    info.topUserList!!.sortedWith { o1, o2 -> compareValues(o1.rank, o2.rank) }.toMutableList()
                // The list is padded up to three entries, with fillers ranked after the last real
                // rank: ranks [2, 1] sort to [1, 2], giving count 1 and lastRank 2, so one filler
                // ranked 3 is added. With more than three users the count is negative and nothing
                // is added.
                val statementCount = 3 - sortedTopUserList.size
                if (statementCount > 0) {
                    // 获取数组最后一个元素的rank+1
                    val lastItem = sortedTopUserList.lastOrNull()
                    val lastRank = lastItem?.rank ?: 0
                    for (i in 0 until statementCount) {
                        sortedTopUserList.add(TopUserData(name = "占位用户${lastRank + i + 1}", icon = "", rank = lastRank + i + 1))
                    }
                }
                // 最多展示前三名
                for (i in minOf(2, sortedTopUserList.lastIndex) downTo 0) {
                    // The loop starts at min(2, lastIndex), so only the first three sorted entries
                    // get avatars.
                    val contributionAvatarView = ContributionAvatarView(requireContext())
                    contributionAvatarView.bindTopUser(sortedTopUserList[i])
                    view?.findViewById<AvatarOverlayLayout>(R.id.avatar_overlay_layout)
                        ?.addView(contributionAvatarView)
                }

            }
            val contributionRl = view?.findViewById<RoundRelativeLayout>(R.id.contribution_rl)
            if (contributionRl != null) {
                // A new listener replaces the old one on every bind, so repeated refreshes do not
                // stack handlers.
                contributionRl.setOnClickListener {
                    // 800ms 内的重复点击忽略
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - contributionRl.getTagLong() > 800L || (contributionRl as View) is Checkable) {
                        contributionRl.setTagLong(currentTimeMillis)
                        try {
                            // Reads the taskInfo field at click time, not the captured info, so it
                            // sends the most recently refreshed rank.
                            ChatPageEventManager.sendEvent(52, 3, taskInfo?.familyPersonRank)
                        } catch (t: Throwable) {
                            LogUtils.e("singleClick", t, false)
                        }
                    }
                }
            }
        }
    }

    /**
     * 绑定任务列表
     */
    private fun bindTasks() {
        taskInfo?.let { info ->
            info.familyTasks?.let {
                // A null task list leaves the adapter's previous rows in place instead of clearing
                // them.
                taskAdapter.setList(it)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        started = false
    }

    override fun onStart() {
        super.onStart()
        started = true
    }

    /**
     * Lets callers tell whether this dialog is already between onStart and onDestroy, for example
     * to decide between showing it and refreshing it.
     */
    fun isStarted(): Boolean {
        return started
    }

    /**
     * Must be called before onActivityCreated for the contribution dialog to get this listener;
     * task and challenge clicks read the field at click time.
     */
    fun setTaskListener(listener: FamilyTaskHelper.TaskListener?) {
        this.listener = listener
    }

    // 更新数据方法
    fun refreshTaskInfo(taskInfo: FamilyTaskInfo) {
        // Replaces the data and rebinds every section right away, unlike setTaskData, which only
        // stores its arguments.
        this.taskInfo = taskInfo
        bindPrestigeRanks()// 绑定威望排行
        bindContribution()// 绑定贡献榜
        bindChallengeCard()
        bindTasks()// 绑定任务列表
    }

    companion object

}
