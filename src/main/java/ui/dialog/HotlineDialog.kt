/*
 * Shows a hint dialog over the current top activity when a message is given. The message fills
 * forbidMsgTv. Below it, a fixed notice makes the phrase "联系在线客服" tappable through
 * ServiceLinkSpan, which hands action 34 to ActionRouter. The dialog is registered with
 * ChatViewHelper before it is shown, and its button only dismisses it.
 */
package ui.dialog

import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import app.chat.helper.ActionRouter
import app.chat.helper.ChatViewHelper
import app.dialog.CommonDialog
import app.ui.highlightKeywords
import com.blankj.utilcode.util.ActivityUtils
import com.jaltavel.baselibrary.R

/**
 * 在线客服提示对话框
 */
object HotlineDialog {

    /** 显示非工作时间提示对话框 */
    fun show(su: String?) {
        // A null message returns at once, so no dialog is built or shown.
        if (su == null) return
        val tb = ActivityUtils.getTopActivity()
        val dialog = CommonDialog.CustomDialogBuilder(tb, R.style.theme_dialog)
            .setLayoutRes(R.layout.tccl_dialog_hint_by_services)
            .setCancelable(false)
            .setFullWidth()
            .setOutsideCancelable(true)
            .build()
        // The lookup can yield null, which is why the text view is only touched through safe calls
        // below.
        val linkServiceTv = dialog.findViewById<TextView>(R.id.linkServiceTv)
        dialog.setOnClickListener(R.id.forbidBt) { v -> dismissOnClick(dialog, v) }
        dialog.setText(R.id.forbidMsgTv, su)
        val ss = " 非工作时间热线电话无人接听，也可联系在线客服进行咨询（服务时间8:00-24:00）".highlightKeywords(
            arrayOf("联系在线客服"),
            mutableListOf(ServiceLinkSpan())
        )
        linkServiceTv?.text = ss
        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod; without
        // this line the link text is styled but onClick never runs.
        linkServiceTv?.movementMethod = LinkMovementMethod.getInstance()
        ChatViewHelper.addDialogToActivity(dialog)
        dialog.show()
    }

    /**
     * Shared handler for forbidBt; the clicked view is not used.
     */
    private fun dismissOnClick(dialog: CommonDialog, v: View) {
        dialog.dismiss()
    }

    /** 客服链接点击 span */
    class ServiceLinkSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            ActionRouter.dispatchAction(34)
        }
    }
}
