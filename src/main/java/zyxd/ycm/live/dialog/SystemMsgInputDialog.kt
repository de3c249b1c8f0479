/*
 * A one-line message input dialog, 52 dp tall, that hands its text to the hosting activity when
 * that activity implements SystemMsgListener. Pressing send passes non-empty text to onSendClick,
 * clears the field and dismisses the dialog. On dismiss, the field's current text goes to
 * onListener and the keyboard is hidden. onResume focuses the field and shows the keyboard after
 * 100 ms. Only after 300 ms does it allow cancelling by touching outside, a setting that onDismiss
 * turns off again.
 */
package zyxd.ycm.live.dialog

import android.content.DialogInterface
import android.view.View
import android.widget.Checkable
import android.widget.EditText
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseDialogFragment
import io.reactivex.disposables.Disposable
import app.ui.dipToPx
import app.ui.getTagLong
import app.ui.scheduleDelayed
import app.ui.setTagLong
import app.ui.setTextSafely
import app.ui.setVisible

class SystemMsgInputDialog : BaseDialogFragment() {
    private val viewCache = mutableMapOf<Int, View>()
    private var messageInput: EditText? = null
    private var sendView: View? = null
    private var delayedTask: Disposable? = null

    override fun getLayoutId(): Int = R.layout.tccl_include_system_info_input

    override fun getWindowHeight(): Int = 52.dipToPx()

    override fun onContentViewCreated(view: View) {
        messageInput = view.findViewById(R.id.messageInputEt)
        sendView = view.findViewById(R.id.messageSendTv)
        sendView?.let { trigger ->
            trigger.setOnClickListener {
                val currentTime = System.currentTimeMillis()
                // A click within 800 ms of the last accepted one is ignored. For example, after a
                // click accepted at 1000, a tap at 1500 is dropped and one at 1900 goes through. A
                // Checkable trigger skips this throttle.
                if (currentTime - trigger.getTagLong() > 800 || trigger is Checkable) {
                    trigger.setTagLong(currentTime)
                    runCatching {
                        val message = messageInput?.text.toString()
                        if (message.isNotEmpty()) {
                            findListener()?.onSendClick(message)
                            // The field is cleared before dismissing, so onDismiss, which reads
                            // the field, reports the cleared text to onListener after a send.
                            messageInput?.setTextSafely("")
                            dismissQuietly()
                        }
                    }.onFailure {
                        LogUtils.e("singleClick", it, false)
                    }
                }
            }
        }
    }

    private fun dismissQuietly() {
        // Any exception from dismiss is printed instead of being passed on to the click handler.
        try {
            dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun findListener(): SystemMsgListener? = activity as? SystemMsgListener

    override fun isCanceledOnTouchOutside(): Boolean = false

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        messageInput?.let {
            it.clearFocus()
            it.isSelected = false
            val inputText = it.text.toString()
            findListener()?.onListener(inputText)
            KeyboardUtils.hideSoftInput(it)
        }
        this.dialog?.setCanceledOnTouchOutside(false)
        delayedTask?.dispose()
    }

    override fun onResume() {
        super.onResume()
        messageInput?.let { input ->
            scheduleDelayed(100) {
                input.setVisible()
                input.requestFocus()
                input.isSelected = true
                KeyboardUtils.showSoftInput(input)
            }
            // Cancelling a pending task first keeps repeated resumes from stacking, and keeping
            // the handle lets onDismiss cancel it.
            delayedTask?.dispose()
            delayedTask = scheduleDelayed(300) {
                dialog?.setCanceledOnTouchOutside(true)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    interface SystemMsgListener {
        fun onListener(msg: String)
        fun onSendClick(msg: String)
    }
}
