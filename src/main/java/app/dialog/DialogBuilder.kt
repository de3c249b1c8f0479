/*
 * Keeps options and one listener, and on show builds a CommonDialog on the top activity with the
 * given texts. It hides the cancel or close button as needed and wires the three buttons to
 * finish, which dismisses the dialog and reports a DialogAction. At most one dialog is held,
 * because each show closes the previous one first. The options stay across shows until reset.
 */
package app.dialog

import android.app.Activity
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.jaltavel.baselibrary.R
import com.jaltavel.baselibrary.callback.CallbackInt

/**
 * Notice dialog on the top page: a title, a message and up to two buttons in one of the
 * tccl_dialog_style layouts. The listener hears which button closed it.
 */
class DialogBuilder {
    private var cancelable = true
    private var outsideCancel = false
    private var showClose = false
    private var callback: DialogCallback? = null
    /**
     * The dialog last shown, or null once dismissed.
     */
    private var dialog: CommonDialog? = null

    fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

    fun setCanceledOnTouchOutside(cancel: Boolean) = apply { outsideCancel = cancel }

    fun setTouchOutsideCancel(cancel: Boolean) = setCanceledOnTouchOutside(cancel)

    fun setShowClose(show: Boolean) = apply { showClose = show }

    fun setOnAction(callback: DialogCallback?) = apply { this.callback = callback }

    fun setResultListener(callback: DialogCallback?) = setOnAction(callback)

    fun setActionListener(callback: DialogCallback?) = setOnAction(callback)

    /** Back to the defaults, dropping the listener; an open dialog is closed. */
    fun reset() = apply {
        dismiss()
        cancelable = true
        outsideCancel = false
        showClose = false
        callback = null
    }

    /**
     * Closing here never calls the listener; only the three buttons report an action.
     */
    fun dismiss() {
        // A dialog closed by back or an outside touch stays referenced until this point, so
        // isShowing is checked before dismissing.
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
    }

    /** An empty [cancel] hides the cancel button. */
    fun show(layout: Int, title: String?, content: String?, confirm: String?, cancel: String?) {
        // Shows nothing when there is no top activity.
        val activity = ActivityUtils.getTopActivity() ?: return
        dismiss()
        // build shows the dialog at once, so the visibility and click changes below land on a
        // dialog that is already on screen.
        val newDialog = CommonDialog.CustomDialogBuilder(activity)
            .setLayout(layout)
            .setText(R.id.dialogTitle, title)
            .setText(R.id.dialogContent, content)
            .setText(R.id.dialogSure, confirm)
            .setText(R.id.dialogCancel, cancel)
            .setCancelable(cancelable)
            .setCanceledOnTouchOutside(outsideCancel)
            .build()
        // A null or empty cancel text hides the cancel button; a view missing from the layout is
        // skipped.
        if (cancel.isNullOrEmpty()) newDialog.findViewById<View>(R.id.dialogCancel)?.visibility = View.GONE
        // The close button is visible only after setShowClose(true).
        newDialog.findViewById<View>(R.id.dialogClose)?.visibility = if (showClose) View.VISIBLE else View.GONE
        newDialog.setOnClick(R.id.dialogSure) { finish(DialogAction.CONFIRM) }
        newDialog.setOnClick(R.id.dialogCancel) { finish(DialogAction.CANCEL) }
        newDialog.setOnClick(R.id.dialogClose) { finish(DialogAction.CLOSE) }
        dialog = newDialog
        newDialog.show()
    }

    /**
     * setContent and showLayout are other names for show with a layout.
     */
    fun setContent(layout: Int, title: String?, content: String?, confirm: String?, cancel: String?) =
        show(layout, title, content, confirm, cancel)

    fun showLayout(layout: Int, title: String?, content: String?, confirm: String?, cancel: String?) =
        show(layout, title, content, confirm, cancel)

    /** One-button notice; the callback gets 1 when it is confirmed. */
    fun show(activity: Activity?, title: String?, content: String?, confirm: String?, callback: CallbackInt?) {
        // Returns when the activity is null or finishing, though the dialog itself opens on the
        // top activity rather than on this one.
        if (activity == null || activity.isFinishing) return
        // Replaces any listener set earlier. Only CONFIRM reaches the callback, as 1; cancel and
        // close report nothing.
        setOnAction { if (it == DialogAction.CONFIRM) callback?.onBack(1) }
        // The empty cancel text hides the cancel button, leaving a single button.
        show(R.layout.tccl_dialog_style_10_layout, title, content, confirm, "")
    }

    /**
     * Dismisses first, so a listener that calls show again gets a fresh dialog instead of having
     * it closed by this dismiss.
     */
    private fun finish(action: DialogAction) {
        dismiss()
        callback?.onAction(action)
    }
}
