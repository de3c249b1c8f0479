/*
 * Shows a full-screen menu of five conversation filters and keeps it in step with the global
 * ConversationAppHelper.filtrateTpe. showFiltrate clears every option's selection and icon, marks
 * the one that matches the stored type, shows the panel and pushes the content down by the given
 * margin. Tapping an option stores its type (time 1, intimate 2, online 3, wait-me 4, unread 5),
 * marks it again, calls onAction, and then the panel hides and onClose fires. Tapping the close
 * view only hides the panel.
 */
package zyxd.ycm.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.intimate.CloseListener
import app.ui.setGone
import app.ui.setHeight
import app.ui.setVisible
import app.util.ViewIconHelper
import com.tcchangliao.yikuo.R
import com.tencent.imsdk.conversation.ConversationAppHelper
import zyxd.ycm.live.R.id

/**
 * 消息过滤选项
 */
class ChatFiltrateLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {
    /**
     * Set through setOnFiltrateListener; while it is null, selections still update the global type
     * but no one is notified.
     */
    private var filtrateListener: CloseListener? = null
    /**
     * Puts all five options back to unselected with their "_no" icons; applyFiltrateSelection
     * needs this to run first, because it only sets one option and never clears the others.
     */
    private fun resetFiltrateStates() {
        findViewById<TextView>(R.id.filtrateTimeTv)?.isSelected = false
        findViewById<TextView>(R.id.filtrateIntimateTv)?.isSelected = false
        findViewById<TextView>(R.id.filtrateOnlineTv)?.isSelected = false
        findViewById<TextView>(R.id.filtrateUnreadTv)?.isSelected = false
        findViewById<TextView>(R.id.filtrateWaitMeTv)?.isSelected = false
        ViewIconHelper.setTextDrawable(findViewById<TextView>(R.id.filtrateTimeTv), R.mipmap.tccl_app_ic_message_filtrate_1_no, 0)
        ViewIconHelper.setTextDrawable(findViewById<TextView>(R.id.filtrateIntimateTv), R.mipmap.tccl_app_ic_message_filtrate_2_no, 0)
        ViewIconHelper.setTextDrawable(findViewById<TextView>(R.id.filtrateOnlineTv), R.mipmap.tccl_app_ic_message_filtrate_3_no, 0)
        ViewIconHelper.setTextDrawable(findViewById<TextView>(R.id.filtrateWaitMeTv), R.mipmap.tccl_app_ic_message_filtrate_4_no, 0)
        ViewIconHelper.setTextDrawable(findViewById<TextView>(R.id.filtrateUnreadTv), R.mipmap.tccl_app_ic_message_filtrate_5_no, 0)
    }

    private fun applyFiltrateSelection() {
        // Any type outside 1 to 5 matches no branch and leaves every option unselected.
        when (ConversationAppHelper.filtrateTpe) {
            1 -> {
                findViewById<TextView>(R.id.filtrateTimeTv)?.isSelected = true
                ViewIconHelper.setTextDrawable(findViewById<TextView>(R.id.filtrateTimeTv), R.mipmap.tccl_app_ic_message_filtrate_1_yes, 0)
            }
            2 -> {
                findViewById<TextView>(R.id.filtrateIntimateTv)?.isSelected = true
                ViewIconHelper.setTextDrawable(findViewById<TextView>(R.id.filtrateIntimateTv), R.mipmap.tccl_app_ic_message_filtrate_2_yes, 0)
            }
            3 -> {
                findViewById<TextView>(R.id.filtrateOnlineTv)?.isSelected = true
                ViewIconHelper.setTextDrawable(findViewById<TextView>(R.id.filtrateOnlineTv), R.mipmap.tccl_app_ic_message_filtrate_3_yes, 0)
            }
            4 -> {
                findViewById<TextView>(R.id.filtrateWaitMeTv)?.isSelected = true
                ViewIconHelper.setTextDrawable(findViewById<TextView>(R.id.filtrateWaitMeTv), R.mipmap.tccl_app_ic_message_filtrate_4_yes, 0)
            }
            5 -> {
                findViewById<TextView>(R.id.filtrateUnreadTv)?.isSelected = true
                ViewIconHelper.setTextDrawable(findViewById<TextView>(R.id.filtrateUnreadTv), R.mipmap.tccl_app_ic_message_filtrate_5_yes, 0)
            }
        }
    }

    override fun onClick(v: View?) {
        // Each branch compares the tapped view with the option found by id; the close view matches
        // none, so it goes straight to dismissFiltrate and leaves the stored type unchanged.
        when (v) {
            findViewById<TextView>(R.id.filtrateTimeTv) -> {
                resetFiltrateStates()
                ConversationAppHelper.filtrateTpe = 1
                applyFiltrateSelection()
                // onAction runs after the new type is stored, so the listener can read it from
                // ConversationAppHelper; onClose follows from dismissFiltrate.
                filtrateListener?.onAction()
            }

            findViewById<TextView>(R.id.filtrateIntimateTv) -> {
                resetFiltrateStates()
                ConversationAppHelper.filtrateTpe = 2
                applyFiltrateSelection()
                filtrateListener?.onAction()
            }

            findViewById<TextView>(R.id.filtrateOnlineTv) -> {
                resetFiltrateStates()
                ConversationAppHelper.filtrateTpe = 3
                applyFiltrateSelection()
                filtrateListener?.onAction()
            }

            findViewById<TextView>(R.id.filtrateUnreadTv) -> {
                resetFiltrateStates()
                ConversationAppHelper.filtrateTpe = 5
                applyFiltrateSelection()
                filtrateListener?.onAction()
            }

            findViewById<TextView>(R.id.filtrateWaitMeTv) -> {
                resetFiltrateStates()
                ConversationAppHelper.filtrateTpe = 4
                applyFiltrateSelection()
                filtrateListener?.onAction()
            }
        }
        // Runs for every click, including a tap on the option that is already selected, which
        // still fires onAction again.
        dismissFiltrate()
    }

    private fun dismissFiltrate() {
        findViewById<RelativeLayout>(R.id.filtrateLayout).setGone()
        filtrateListener?.onClose()
    }

    fun showFiltrate(marginTop: Int) {
        // Rebuilds the selection from the stored type each time the panel opens, so a change made
        // elsewhere while it was hidden shows up.
        resetFiltrateStates()
        applyFiltrateSelection()
        findViewById<RelativeLayout>(R.id.filtrateLayout).setVisible()
        val layoutParams =
            findViewById<LinearLayout>(R.id.filtrateContentLayout)?.layoutParams as MarginLayoutParams
        layoutParams.topMargin = marginTop
        findViewById<LinearLayout>(R.id.filtrateContentLayout).layoutParams = layoutParams
    }

    fun setOnFiltrateListener(onFiltrateListener: CloseListener) {
        this.filtrateListener = onFiltrateListener
    }

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.tccl_dialog_message_filtrate, this, true)
        findViewById<View>(R.id.stateBar).setHeight()
        // This layout is the single click listener for the close view and all five options, and
        // onClick tells them apart by comparing the views.
        findViewById<View>(R.id.closeView).setOnClickListener(this)
        findViewById<TextView>(R.id.filtrateTimeTv).setOnClickListener(this)
        findViewById<TextView>(R.id.filtrateIntimateTv).setOnClickListener(this)
        findViewById<TextView>(R.id.filtrateOnlineTv).setOnClickListener(this)
        findViewById<TextView>(R.id.filtrateUnreadTv).setOnClickListener(this)
        findViewById<TextView>(R.id.filtrateWaitMeTv).setOnClickListener(this)
    }

}
