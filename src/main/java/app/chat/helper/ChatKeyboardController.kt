/*
 * Coordinates the chat input's soft keyboard with a bottom panel that takes the keyboard's space,
 * sliding pagerLayout and rootView together by the remembered keyboard height. onKeyBoardChanged
 * toggles between keyboard and panel, with panelChangeState as a two-step sequence: 4 is idle and
 * 3 means a switch to the panel is under way. SoftKeyboardDetector callbacks update keyboardState
 * and the stored height, and a closing keyboard collapses the panel only from idle. init sets the
 * starting height and wires the touch, text and detector listeners, and release detaches the
 * detector.
 */
package app.chat.helper

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.dipToPx
import app.ui.scheduleDelayed
import app.ui.setVisible
import android.animation.AnimatorListenerAdapter as AnimatorEndListener
import app.util.ClickDebouncer
import app.util.MmkvStore
import app.util.SimpleTextWatcher
import app.util.ViewIconHelper
import zyxd.fish.chat.widget.ChatMessageLayout

/**
 * 软键盘和面板控制器
 * 管理软键盘的显示/隐藏、面板的展开/收起
 */
class ChatKeyboardController(
    private val activity: Activity,
    private val rootView: View?,
    private val etMsg: EditText?,
    private val pagerLayout: ConstraintLayout?,
    private val messageLayout: ChatMessageLayout?,
    val ivInputRecord: View?
) {

    private var softKeyBoardUtil: SoftKeyboardDetector? = null
    private var lastSoftKeyboardHeight = 0
    private var lastHeight = 0
    private var lastMax = 0
    /**
     * True while the bottom area is slid up; genuinePanelChange and replaceView check it so each
     * slide runs once per show or hide.
     */
    private var isPanelShowing = false // 是否展示键盘还是其他面板
    private var nowState = 0
    private var iOnKeyboardStateListener: KeyboardPanelListener? = null
    private var keyboardState = 2 // 键盘显示状态 1-显示 2-隐藏
    /**
     * The detector's close callback ignores a closing keyboard while this is 3, and
     * onKeyBoardChanged picks its next step from it.
     */
    private var panelChangeState = 4 // 控制面板切换时序

    // 切换的时候 切换完成的回调
    private inner class onTransformCompleted(private val onCompleted: (() -> Unit)?) :
        AnimatorEndListener() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            onCompleted?.invoke()
        }
    }

    interface KeyboardPanelListener {
        fun onHeightChanged(state: Int)
        fun onStatusHidden(state: Int)
        fun onPanelShown()
        fun onPanelDismissed()
    }

    /**
     * Negative values slide both views up; onCompleted runs only after the 150 ms animation ends.
     */
    private fun showBottomView(move: Int, statusBar: Int, onCompleted: (() -> Unit)? = null) {
        pagerLayout?.let { layout ->
            val animator = ValueAnimator.ofFloat(move.toFloat(), statusBar.toFloat())
            animator.duration = 150
            animator.addUpdateListener { va ->
                layout.translationY = (va.animatedValue as Float)
                rootView?.translationY = (va.animatedValue as Float)
            }
            animator.interpolator = LinearInterpolator()
            animator.start()
            animator.addListener(onTransformCompleted(onCompleted))
        }
    }

    private fun animaToSoftKeyboard(translationY: Float) {
        scheduleDelayed(200) {
            pagerLayout?.translationY = translationY
            rootView?.translationY = translationY
        }
    }

    // 切换到面板：收起软键盘并展示底部面板
    private fun switchToPanel() {
        // Set before hiding the keyboard so the detector's close callback does not collapse the
        // panel mid-switch.
        panelChangeState = 3
        BusinessStats.hideKeyboard(activity)
        iOnKeyboardStateListener?.onHeightChanged(nowState)
        rootView.setVisible()
    }

    private fun toState(isSoftKeyboard: Boolean = true) {
        // With isSoftKeyboard false the keyboard stays hidden, as when everything is being
        // dismissed.
        panelChangeState = 4
        iOnKeyboardStateListener?.onStatusHidden(nowState)
        if (isSoftKeyboard){
            BusinessStats.showKeyboard(etMsg)
        }
    }

    fun isPanelHidden(): Boolean = panelChangeState == 4

    fun isPanelAnimating(): Boolean = panelChangeState == 3

    /**
     * 显示面板
     */
    private fun genuinePanelChange(softKeyboardHeight: Int = 0, pagerHeight: Int = -lastSoftKeyboardHeight) {
        // By default slides from 0 to -lastSoftKeyboardHeight, e.g. up by 300 dp in pixels when no
        // height has been measured yet.
        if (isPanelShowing) {
            return
        }
        isPanelShowing = true
        showBottomView(softKeyboardHeight, pagerHeight) {
            iOnKeyboardStateListener?.onPanelShown()
            etMsg?.requestFocus()
        }
    }

    private fun transObjectAnimator() {
        // From idle only: if the keyboard is already hidden the area slides up first, then after
        // 20 ms the switch state is set and the keyboard hidden.
        if (panelChangeState == 4) {
            if (keyboardState == 2) {
                genuinePanelChange()
            }
            scheduleDelayed(20) {
                switchToPanel()
            }
        }
    }

    /**
     * Reverse of genuinePanelChange, sliding from -lastSoftKeyboardHeight back to 0; does nothing
     * if already hidden.
     */
    private fun replaceView(from: Int = -lastSoftKeyboardHeight, to: Int = 0) {
        if (isPanelShowing) {
            isPanelShowing = false
            showBottomView(from, to)
        }
    }

    /**
     * 弹起软键盘或底部的View
     */
    fun showSoftKeyboardOrBottomView() {
        // Ignored while the keyboard is reported open; otherwise slides the area up and after 20
        // ms shows the keyboard in it.
        if (keyboardState != 2) {
            return
        }

        if (panelChangeState == 4) {
            genuinePanelChange()
        }

        scheduleDelayed(20) {
            toState()
        }
    }

    /**
     * 隐藏键盘和底部视图
     */
    fun hideSoftKeyboardOrBottomView() {
        if (!isPanelShowing) {
            return
        }
        replaceView()
        BusinessStats.hideKeyboard(activity)
        etMsg?.clearFocus()
        toState(false)

        // 调用面板隐藏回调
        iOnKeyboardStateListener?.onPanelDismissed()
    }

    /**
     * 动态修改高度
     */
    fun updateHeight(height: Int) {
        // The measured height feeds lastMax, the largest message layout height seen, while the
        // field keeps the requested height.
        val lastHeight = messageLayout?.measuredHeight ?: 0
        lastMax = maxOf(lastHeight, lastMax)
        this.lastHeight = height
        if (isPanelShowing) {
            setLayoutHeight(height)
        }
    }

    private fun setLayoutHeight(temp: Int) {
        // Caps the height at lastMax: with lastMax 800, a request of 900 sets 800 and a request of
        // 600 sets 600.
        val height = if (lastMax < lastHeight) {
            lastMax
        } else {
            temp
        }
        val lp = messageLayout?.layoutParams
        lp?.height = height
        messageLayout?.layoutParams = lp
    }

    /**
     * 设置键盘面板状态监听器
     */
    fun setOnKeyboardPanelListener(listener: KeyboardPanelListener) {
        this.iOnKeyboardStateListener = listener
    }

    /**
     * 软键盘状态变化回调
     */
    fun onKeyBoardChanged(state: Int) {
        // From idle this starts the switch to the panel; mid-switch it returns to idle and shows
        // the keyboard.
        nowState = state
        when (panelChangeState) {
            3 -> toState()
            4 -> transObjectAnimator()
        }
    }

    /**
     * 初始化软键盘和面板
     */
    fun init() {
        // 300 dp is used until a height saved from an earlier keyboard opening is found.
        lastSoftKeyboardHeight = 300.dipToPx()
        val saved = MmkvStore.getInt("soft_key_board_height", 0)
        val layout = rootView?.layoutParams as? ConstraintLayout.LayoutParams
        if (saved > 0) {
            lastSoftKeyboardHeight = saved
            layout?.height = saved
        }

        // 设置触摸监听
        etMsg?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // Returning false lets the EditText still handle the touch normally.
                if (ClickDebouncer.isWithin(200)){
                    return@setOnTouchListener false
                }
                showSoftKeyboardOrBottomView()
            }
            false
        }

        // 设置文本变化监听（控制录音图标显示）
        etMsg?.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val hasText = (s?.length ?: 0) > 0
                ViewIconHelper.setIconVisible(ivInputRecord, hasText)
            }
        })

        softKeyBoardUtil = SoftKeyboardDetector(activity)
            .attach(activity)
            .setOnKeyboardClosed {
                keyboardState = 2
                // Closing is expected during a switch to the panel, so the panel is collapsed only
                // from idle.
                if (panelChangeState == 4) {
                    hideSoftKeyboardOrBottomView()
                }
            }
            .setOnKeyboardOpened { height ->
                keyboardState = 1
                MmkvStore.putInt("soft_key_board_height", lastSoftKeyboardHeight)

                // If the panel was laid out with the 300 dp default, it is moved to the measured
                // height 200 ms later.
                if (lastSoftKeyboardHeight == 300.dipToPx() && isPanelShowing) {
                    animaToSoftKeyboard(-height.toFloat())
                }
                lastSoftKeyboardHeight = height
                layout?.height = height
                rootView?.layoutParams = layout
            }
    }

    /**
     * 是否有面板打开
     */
    fun isPanelOpen(): Boolean = panelChangeState == 1

    /**
     * 是否忙碌（有任何动画或面板打开）
     */
    fun isBusy(): Boolean {
        // Also true while the panel is shown even if panelChangeState is idle.
        return isPanelAnimating() || isPanelOpen() || isPanelShowing
    }

    /**
     * 释放资源
     */
    fun release() {
        softKeyBoardUtil?.release()
    }
}
