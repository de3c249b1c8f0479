/*
 * A bottom input dialog that keeps a spacer view below the text field as tall as the soft
 * keyboard. The keyboard height is persisted in MmkvStore, so the next opening can size the spacer
 * before the keyboard reports its height. SoftKeyboardDetector drives the flow: a keyboard opening
 * resizes the spacer, and a keyboard closing dismisses the dialog, as does a tap on the content
 * area. Sending hands non-empty text to the activity if it implements OnSendListener.
 * cancelRequest releases the detector, and clearInput empties the field and closes the dialog.
 */
package cydevex.dialog

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import app.dialog.BaseDialog
import app.ui.isNotEmptyOrNull
import app.ui.scheduleDelayed
import app.ui.setVisible

import app.chat.helper.SoftKeyboardDetector

import app.util.MmkvStore

import com.blankj.utilcode.util.KeyboardUtils
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.widget.round.RoundTextView

import zyxd.ycm.live.ui.cydevex.CydevexDetailsActivity

class CydevexInputDialog(val activity: Activity) : BaseDialog(activity) {

    private var contentLayout: View? = null
    private var bottomLayout: View? = null
    private var bottomView: View? = null

    private var inputEt: EditText? = null
    private var inputButton: RoundTextView? = null
    private var popup: SoftKeyboardDetector? = null

    private var keyboardHeight = 0

    override val layoutId: Int get() {
        return R.layout.tccl_include_cydevex_input
    }

    override fun postInit() {
        super.postInit()
        inflatedView?.apply {
            contentLayout = findViewById(R.id.contentLayout)
            bottomLayout = findViewById(R.id.bottomLayout)
            bottomView = findViewById(R.id.bottomView)
            inputEt = findViewById(R.id.inputContentEt)
            inputButton = findViewById(R.id.inputButton)
        }
        // Any touch on the content area outside the bottom panel dismisses; returning true
        // consumes the event.
        contentLayout?.setOnTouchListener { v, event ->
            v.performClick()
            hideKeyboardAndDismiss()
            true
        }
        // Making the bottom panel clickable consumes its touches, so typing there does not reach
        // the content area's dismiss handler.
        bottomLayout?.setOnClickListener(EmptyClickListener())

        // A stored value of zero or below leaves the spacer at its inflated height.
        keyboardHeight = MmkvStore.getInt("soft_key_board_height")
        updateBottomHeight(keyboardHeight)
        popup = SoftKeyboardDetector(activity)
            .attach(activity)
            .setOnKeyboardClosed {
                hideKeyboardAndDismiss()
            }
            .setOnKeyboardOpened { height ->
                if (height != keyboardHeight) {
                    updateBottomHeight(height)
                }
                MmkvStore.putInt("soft_key_board_height", keyboardHeight)
            }
        setOnShowListener {
            onShowInput()
        }
        setOnDismissListener {
            KeyboardUtils.hideSoftInput(activity)
        }
        inputButton?.setOnClickListener {
            val input = inputEt?.text.toString()
            // Empty input is ignored, and hosts that don't implement OnSendListener receive
            // nothing.
            if (input.isNotEmptyOrNull()) {
                if (activity is OnSendListener) {
                    activity.onSendClick(input)
                }
            }
        }
    }

    private fun updateBottomHeight(height: Int) {
        if (height > 0) {
            // The height is applied only when the spacer's params are LinearLayout.LayoutParams.
            val params = when (bottomView?.layoutParams) {
                is LinearLayout.LayoutParams -> {
                    bottomView!!.layoutParams as LinearLayout.LayoutParams
                }
                else -> {
                    null
                }
            }
            params?.height = height
            bottomView?.layoutParams = params
            // Kept in step so the opened-keyboard check and the stored value compare against the
            // height actually applied.
            keyboardHeight = height
        }
    }

    private fun onShowInput() {
        // The 100 ms delay lets the window finish showing before the keyboard is requested. The
        // isShowing check skips all of this if the dialog was dismissed during the wait.
        scheduleDelayed(100) {
            if (isShowing) {
                setVisible(bottomView)
                inputEt?.let { KeyboardUtils.showSoftInput(it) }
                val cydevexDetailsActivity = getDetailsActivity()
                // Only a CydevexDetailsActivity host gets to restyle the send button.
                cydevexDetailsActivity?.updateReplyButton(inputButton)
            }
        }
    }

    private fun getDetailsActivity(): CydevexDetailsActivity? {
        return if (activity is CydevexDetailsActivity) {
            activity
        } else {
            null
        }
    }

    private fun hideKeyboardAndDismiss() {
        inputEt?.let { KeyboardUtils.hideSoftInput(it) }
        dismiss()
    }

    fun cancelRequest() {
        // Releases the keyboard detector attached in postInit; the owner calls this when the
        // dialog is no longer needed.
        popup?.release()
    }

    /**
     * Does nothing; it exists only so a view becomes clickable and swallows taps.
     */
    class EmptyClickListener : View.OnClickListener {
        override fun onClick(v: View?) {}
    }

    fun interface OnSendListener {
        fun onSendClick(content: String)
    }

    fun clearInput() {
        inputEt?.setText("")
        // The field is emptied before the details activity updates the button, so the button
        // reflects the empty input.
        val cydevexDetailsActivity = getDetailsActivity()
        cydevexDetailsActivity?.updateReplyButton(inputButton)
        hideKeyboardAndDismiss()
    }
}
