/*
 * Bottom-sheet dialog that shows an IntimacyBean: headline values, a horizontal award strip with a
 * stepped progress bar, and a task list. bind stores the bean and source. postInit looks up the
 * views and wires listeners and adapters, then fills everything from the stored bean. Once
 * postInit has run, each later bind calls it again at once. Below MAX_INTIMACY_LEVEL the locked
 * backgrounds and dimmed tasks are shown, and at or above it the unlocked layout is shown.
 * showIfNeeded decides whether to show the dialog and may open a guide dialog.
 */
package ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import app.chat.helper.ActionRouter
import app.chat.helper.ChatViewHelper
import app.chat2.ChatPageEventManager
import app.dialog.BaseDialog
import app.manager.LayoutManagers
import app.ui.dipToPx
import app.ui.highlightKeywords
import app.ui.loadWithCorners
import app.ui.setTextSafely
import app.ui.toggleVisible
import app.util.AppConfig3
import app.util.Analytics
import chat.message.holder.SweetSpaceAwardAdapter
import chat.message.holder.SweetSpaceTaskAdapter
import com.jaltavel.baselibrary.bean.IntimacyBean
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import kotlin.math.roundToInt
import zyxd.fish.chat.R
import zyxd.fish.chat.widget.SweetSpaceHeadView

/**
 * SweetSpaceDialog - 甜蜜空间底部弹出对话框
 *
 * 用于显示亲密等级信息和奖励列表，包括：
 * - 亲密等级展示
 * - 进度条显示
 * - 奖励列表
 */
class SweetSpaceDialog(
    private val activity: AppCompatActivity
) : BaseDialog(activity) {

    /**
     * Set by the first postInit, so bind can tell whether the views exist and must be refreshed
     * right away.
     */
    private var initialized: Boolean = false
    /**
     * Passed to headView.bindData. bind sets it back to 0 afterwards, so only a refresh run inside
     * bind sees a nonzero value.
     */
    private var source: Int = 0
    private var spaceListener: SpaceListener? = null
    private var bean: IntimacyBean? = null
    /**
     * Target of the task reward request and payload of the memorial-wall event; stays 0 until
     * setUserId is called.
     */
    private var userId: Long = 0

    private var headView: SweetSpaceHeadView? = null
    /**
     * Both adapters live as long as the dialog; every postInit with a bean replaces their lists
     * rather than creating new adapters.
     */
    private val awardAdapter = SweetSpaceAwardAdapter()
    private val taskAdapter = SweetSpaceTaskAdapter()

    override val isOutsideCancelable: Boolean get() = true

    override val layoutId: Int get() = R.layout.tccl_dialog_sweet_space

    /**
     * Because bind can rerun this, every listener and adapter is reassigned on each call. With no
     * stored bean, only that wiring happens and the views keep their layout defaults.
     */
    override fun postInit() {
        super.postInit()
        initialized = true
        val intimacyIconIv = findViewById<ImageView>(R.id.intimacyIconIv)
        val intimacyTopLayout = findViewById<View>(R.id.intimacyTopLayout)
        val sweetSpaceOnLayout = findViewById<View>(R.id.sweetSpaceOnView)
        val lockLayout = findViewById<View>(R.id.lockLayout)
        val backgroundOff = findViewById<View>(R.id.backgroundOff)
        val backgroundOn = findViewById<View>(R.id.backgroundOn)
        headView = findViewById(R.id.headView)
        val intimacyValueTv = findViewById<TextView>(R.id.intimacyValueTv)
        val intimacyLvUpTv = findViewById<TextView>(R.id.intimacyLvUpTv)
        val intimacyLvTv = findViewById<TextView>(R.id.intimacyLvTv)
        val mScrollView = findViewById<NestedScrollView>(R.id.mScrollView)
        val mHorizontalScrollView = findViewById<HorizontalScrollView>(R.id.mHorizontalScrollView)

        val memorialWallIv = findViewById<View>(R.id.memorialWallIv)
        memorialWallIv?.setOnClickListener {
            // The id is read at click time, so a setUserId made after postInit still applies.
            ChatPageEventManager.sendEvent(EVENT_EXPOSURE_WALL, getUserId())
        }
        val wallSpace = AppConfig3.wallSpace
        // The wall entry's visibility follows AppConfig3.wallSpace each time postInit runs.
        memorialWallIv.toggleVisible(wallSpace)

        val awardList = findViewById<RecyclerView>(R.id.awardList)
        val sweetTaskList = findViewById<RecyclerView>(R.id.sweetTaskList)
        val awardProgressBar = findViewById<ProgressBar>(R.id.awardProgressBar)

        // Click listeners
        findViewById<View>(R.id.backIv)?.setOnClickListener { dismiss() }
        findViewById<View>(R.id.topLayout)?.setOnClickListener { dismiss() }
        findViewById<View>(R.id.backIv2)?.setOnClickListener { dismiss() }
        findViewById<View>(R.id.sweetSpaceOnView)?.setOnClickListener { dismiss() }
        findViewById<View>(R.id.lockLayout).setOnClickListener {
            // The lock layout and both rule icons open the same page; bean?.h5Url is read at click
            // time, so a later bind changes the target.
            ChatPageEventManager.sendEvent(EVENT_OPEN_H5, 1, bean?.h5Url)
        }
        findViewById<View>(R.id.spaceRuleIv).setOnClickListener {
            ChatPageEventManager.sendEvent(EVENT_OPEN_H5, 1, bean?.h5Url)
        }
        findViewById<View>(R.id.spaceRuleIv2).setOnClickListener {
            ChatPageEventManager.sendEvent(EVENT_OPEN_H5, 1, bean?.h5Url)
        }

        // Setup RecyclerViews
        awardList.layoutManager = LayoutManagers.createHorizontalLinearLayoutManager(context)
        awardList.isNestedScrollingEnabled = false
        awardList.adapter = awardAdapter

        sweetTaskList.layoutManager = LayoutManagers.createVerticalLinearLayoutManager(context, false)
        sweetTaskList.adapter = taskAdapter
        // Child taps reach the listener below only for ids registered here, so only taskButtonTv
        // clicks are handled.
        taskAdapter.addChildClickViewIds(R.id.taskButtonTv)
        taskAdapter.setOnItemChildClickListener { adapter, childView, position ->
            val item = taskAdapter.getItem(position)
            if (childView.id == R.id.taskButtonTv) {
                // For status 0, jumpType decides the result: 1 scrolls mScrollView up, 2 closes
                // the dialog, 3 closes it and then dispatches action 37. Any other jumpType, and
                // any status other than 0 or 2, does nothing.
                if (item.status == 0) {
                    when (item.jumpType) {
                        1 -> mScrollView?.arrowScroll(View.FOCUS_UP)
                        2 -> dismiss()
                        3 -> {
                            dismiss()
                            ActionRouter.dispatchAction(37)
                        }
                    }
                } else if (item.status == 2) {
                    RequestManagerNew.sendMissedCallSysMsg(userId, item.id) { code, msg ->
                        item.status = 1
                        taskAdapter.notifyItemChanged(position)
                    }
                }
            }
        }

        // Bind data
        val intimacyBean = bean
        if (intimacyBean != null) {
            val level = intimacyBean.intimacyLevel
            // Example: level 3 gives locked backgrounds, lockLayout and intimacyTopLayout with
            // tasks at 0.3 alpha, while level 4 or more shows backgroundOn and sweetSpaceOnView
            // with full alpha.
            val isMaxLevel = level >= MAX_INTIMACY_LEVEL
            headView?.bindData(intimacyBean, source)
            headView?.setOnSpaceListener(spaceListener)

            backgroundOn.toggleVisible(isMaxLevel)
            backgroundOff.toggleVisible(!isMaxLevel)
            lockLayout.toggleVisible(!isMaxLevel)
            intimacyTopLayout.toggleVisible(!isMaxLevel)
            sweetSpaceOnLayout.toggleVisible(isMaxLevel)

            when {
                isMaxLevel -> {
                    sweetTaskList.alpha = 1f
                }
                else -> {
                    sweetTaskList.alpha = 0.3f
                }
            }

            intimacyValueTv?.setTextSafely("${intimacyBean.intimacy}℃")
            intimacyLvTv?.setTextSafely("亲密等级Lv.$level")
            // A nextIntimacy of 0 means no further level. Otherwise, for example, 120 gives
            // "差120℃升级" with "120℃" bold in main_color2.
            if (intimacyBean.nextIntimacy == 0L) {
                intimacyLvUpTv?.setTextSafely("满级达成")
            } else {
                val text = "${intimacyBean.nextIntimacy}℃"
                intimacyLvUpTv?.setTextSafely(
                    "差${text}升级".highlightKeywords(
                        arrayOf(text),
                        color = R.color.main_color2,
                        isBold = true
                    )
                )
            }

            awardAdapter.setCurrentLevel(level)
            awardAdapter.setList(intimacyBean.intimacyConfigList)
            taskAdapter.setList(intimacyBean.taskList)

            // Example: config levels 1 to 4 with 1, 3, 0 and 2 equities count as 1, 3, 1 and 2
            // steps. At level 2, countLevelSteps returns 3, so levelWidth is 300, and progress
            // adds the in-level progressWidth to it.
            val levelWidth = countLevelSteps() * LEVEL_STEP_SIZE
            val progressWidth = ChatViewHelper.getIntimacyProgress(intimacyBean)
            intimacyIconIv.loadWithCorners(
                ChatViewHelper.getIntimacyLevelDrawable(
                    (progressWidth / LEVEL_PROGRESS_STEP).roundToInt(),
                    intimacyBean.nextIntimacy == 0L
                ),
                isResource = true
            )
            val stepCount = countTotalSteps()
            // With the example steps, countTotalSteps is 6, so max is 600 and each step spans 100
            // units of progress.
            awardProgressBar?.max = LEVEL_STEP_SIZE * stepCount
            awardProgressBar?.progress = (progressWidth + levelWidth).toInt()
            // Each step gets 85dp of bar width, converted to pixels; six steps make the bar 510dp
            // wide.
            val width = 85.dipToPx()
            val progressBar = awardProgressBar
            var layoutParams = progressBar?.layoutParams
            // The width is applied only when the bar's layout params are
            // RelativeLayout.LayoutParams.
            if (layoutParams !is RelativeLayout.LayoutParams) {
                layoutParams = null
            }
            layoutParams?.width = stepCount * width
            awardProgressBar?.layoutParams = layoutParams
            // Scrolls the strip by one step width per level, for example 170dp at level 2.
            mHorizontalScrollView?.smoothScrollTo(width * level, 0)
        }
    }

    override val isBottomSheet: Boolean get() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logs an analytics event each time the dialog is created.
        Analytics.logEventWithUser("click_Intimate_InMsgPage")
    }

    fun getUserId(): Long = userId

    /**
     * Stores the bean even when it is null. The views change only when postInit has already run,
     * either now or on its first call.
     */
    fun bind(bean: IntimacyBean?, source: Int) {
        this.source = source
        this.bean = bean
        if (initialized) {
            postInit()
        }
        this.source = 0
    }

    fun setOnSpaceListener(onSpaceListener: SpaceListener) {
        spaceListener = onSpaceListener
    }

    fun setUserId(userId: Long) {
        this.userId = userId
    }

    /**
     * Shows the dialog only for a bean with level above 0. The guide check below runs whether or
     * not the dialog was shown.
     */
    fun showIfNeeded() {
        val intimacyBean = bean
        if (intimacyBean != null && intimacyBean.intimacyLevel > 0) {
            show()
        }
        if (bean?.status == INTIMACY_STATUS_LOCKED && bean?.user?.status == USER_STATUS_FEMALE) {
            val config = AppConfig3
            // The flag checked is the same one set here, so the guide shows only once.
            if (!config.sweetSpaceGuideShown) {
                config.sweetSpaceGuideShown = true
                // The guide's click closes the guide and then triggers headView's sweet-space
                // click. If postInit has not run yet, headView is null and nothing further
                // happens.
                SweetSpaceGuideDialog(activity, bean).apply {
                    setSpaceListener(View.OnClickListener {
                        this@apply.dismiss()
                        this@SweetSpaceDialog.headView?.onSweetSpaceClick()
                    })
                }.show()
            }
        }
    }

    /** 计算当前及之前等级的总步数 */
    private fun countLevelSteps(): Int {
        // Walks the configs in order, counting max(equity count, 1) per level, except that a size
        // of 1 or less counts as 1. On the current level it returns the running total minus one; a
        // missing list or no matching level gives 0.
        var i = 0
        bean?.intimacyConfigList?.let { list ->
            for (index in list.indices) {
                val levelEquityList = list[index].levelEquityList
                val size = levelEquityList?.size ?: 0
                i += if (size < 2) 1 else size
                if (list[index].level == bean?.intimacyLevel) {
                    return i - 1
                }
            }
        }
        return 0
    }

    /** 计算总步数 */
    private fun countTotalSteps(): Int {
        // Uses the same per-level count as countLevelSteps summed over all levels, minus one, so
        // the last step ends the bar. A null bean gives 0.
        val intimacyBean = bean ?: return 0
        return (intimacyBean.intimacyConfigList?.sumOf { config ->
            val cnt = config.levelEquityList?.size ?: 0
            if (cnt < 2) 1 else cnt
        } ?: 0) - 1
    }

    companion object {
        // 满级常量
        private const val MAX_INTIMACY_LEVEL = 4

        // 进度条步长常量
        private const val LEVEL_STEP_SIZE = 100
        /**
         * Divisor turning progressWidth into an icon index for getIntimacyLevelDrawable.
         */
        private const val LEVEL_PROGRESS_STEP = 10

        // 亲密度状态常量
        private const val INTIMACY_STATUS_LOCKED = 1
        private const val USER_STATUS_FEMALE = 0

        // ChatPageEventManager 事件常量
        private const val EVENT_EXPOSURE_WALL = 62
        private const val EVENT_OPEN_H5 = 52
    }

    /**
     * Forwarded to headView through setOnSpaceListener each time postInit binds a bean.
     */
    interface SpaceListener {
        fun onSpaceClick()
    }
}
