/*
 * Asks for an invite code and passes the typed text to a listener when the finish button is
 * tapped. A minimum-length watcher set to 6 on the input drives the finish view's enabled state
 * and opacity through ToggleEnabledCallback.
 */
package dialog

import android.app.Activity
import android.view.View
import android.widget.EditText
import app.dialog.BaseDialog
import app.ui.addMinLengthListener
import com.tcchangliao.yikuo.R
import com.tcchangliao.yikuo.R.id as ResourceIds

class InviteCodeDialog(activity: Activity) : BaseDialog(activity) {

    override val layoutId: Int get() {
        return R.layout.tccl_dialog_invite_code
    }

    private var listener: InviteCodeListener? = null

    override fun postInit() {
        super.postInit()

        val codeInputEt = findViewById<EditText>(ResourceIds.codeInputEt)
        val finishTv = findViewById<View>(ResourceIds.finishTv)
        val closeIv = findViewById<View>(ResourceIds.closeIv)

        closeIv?.setOnClickListener {
            dismiss()
        }

        findViewById<View>(ResourceIds.finishTv)?.setOnClickListener(FinishClickListener(codeInputEt, this))

        val disableView = finishTv
        codeInputEt.addMinLengthListener(6, ToggleEnabledCallback(disableView))
    }

    fun setListener(onDialogListener: InviteCodeListener): InviteCodeDialog {
        this.listener = onDialogListener
        return this
    }

    interface InviteCodeListener {
        fun onCodeSubmitted(code: String)
    }

    /**
     * Reads the text and looks up the dialog's listener at click time, so setListener may be
     * called after postInit. With no listener set, the tap does nothing.
     */
    class FinishClickListener(
        private val editText: EditText,
        private val dialog: InviteCodeDialog
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val code = editText.text.toString()
            dialog.listener?.onCodeSubmitted(code)
        }
    }

    /**
     * A null view is accepted. The disabled state means 0.3 opacity and no clicks.
     */
    class ToggleEnabledCallback(private val view: View?) : Function1<Boolean, Unit> {
        override operator fun invoke(enabled: Boolean) {
            if (enabled) {
                view?.alpha = 1.0f
                view?.isEnabled = true
            } else {
                view?.alpha = 0.3f
                view?.isEnabled = false
            }
        }
    }

}
