/*
 * Every public entry point ends in createConfirmDialog. It inflates tccl_dialog_common_confirm,
 * sets the four texts, shares one click listener between both buttons and shows the dialog. The
 * overloads only fill defaults: a null title, or default cancel and confirm texts. All of them
 * except createConfirmDialog and createUpdateDialog first check that the activity is alive. The
 * singleton comes from a lazy delegate behind three equal accessors.
 */
package dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import app.dialog.CommonDialog
import app.util.ReportUtils
import com.jaltavel.baselibrary.callback.CallbackInt
import zyxd.fish.chat.R

/**
 * Two-button confirm dialogs. The callback gets 1 for the confirm button and 0 for cancel; a
 * dialog closed otherwise reports nothing.
 */
class CommonDialogFactory private constructor() {

    /** Builds and shows the dialog; callers that track it pass it to addDialog. */
    fun createConfirmDialog(
        activity: Activity?, title: String?, content: String?, cancel: String?, sure: String?,
        callback: CallbackInt?
    ): Dialog? {
        // Returns null for a null activity. Whether the activity is still alive is checked only by
        // showDialog and the overloads that go through it.
        activity ?: return null
        // Declared before the listener so the listener can dismiss the dialog assigned below.
        lateinit var dialog: CommonDialog
        val click = View.OnClickListener { v ->
            dialog.dismiss()
            // Any view other than dialogSure counts as cancel. Only the two buttons get this
            // listener, so the cancel button gives 0.
            callback?.onBack(if (v.id == R.id.dialogSure) 1 else 0)
        }
        dialog = CommonDialog.CustomDialogBuilder(activity)
            .setLayout(R.layout.tccl_dialog_common_confirm)
            .setText(R.id.dialogTitle, title)
            .setText(R.id.dialogContent, content)
            .setText(R.id.dialogCancel, cancel)
            .setText(R.id.dialogSure, sure)
            .setOnClick(R.id.dialogCancel, click)
            .setOnClick(R.id.dialogSure, click)
            .build()
        // Hides the title view for a null or empty title, which is the case in every title-less
        // overload. The safe call covers a layout without that view.
        dialog.findViewById<View>(R.id.dialogTitle)?.visibility =
            if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        dialog.show()
        return dialog
    }

    fun createUpdateDialog(
        activity: Activity?, title: String?, content: String?, cancel: String?, sure: String?,
        callback: CallbackInt?
    ): Dialog? = createConfirmDialog(activity, title, content, cancel, sure, callback)

    fun showDialog(
        activity: Activity?, title: String?, content: String?, cancel: String?, sure: String?,
        callback: CallbackInt?
    ): Dialog? {
        if (!ReportUtils.isActivityAlive(activity)) return null
        return createConfirmDialog(activity, title, content, cancel, sure, callback)
    }

    fun showConfirmDialog(
        activity: Activity?, title: String?, content: String?, cancel: String?, sure: String?,
        callback: CallbackInt?
    ) = showDialog(activity, title, content, cancel, sure, callback)

    fun showConfirmDialog(activity: Activity?, content: String?, cancel: String?, sure: String?, callback: CallbackInt?) =
        showDialog(activity, null, content, cancel, sure, callback)

    /**
     * Passes no title and fills the default cancel and confirm texts.
     */
    fun showConfirmDialog(activity: Activity?, content: String?, callback: CallbackInt?) =
        showDialog(activity, null, content, "取消", "确定", callback)

    fun showConfirm(
        activity: Activity?, title: String?, content: String?, cancel: String?, sure: String?,
        callback: CallbackInt?
    ) = showDialog(activity, title, content, cancel, sure, callback)

    fun showConfirm(activity: Activity?, content: String?, cancel: String?, sure: String?, callback: CallbackInt?) =
        showDialog(activity, null, content, cancel, sure, callback)

    fun show(
        activity: Activity?, title: String?, content: String?, cancel: String?, sure: String?,
        callback: CallbackInt?
    ) = showDialog(activity, title, content, cancel, sure, callback)

    fun show(activity: Activity?, content: String?, cancel: String?, sure: String?, callback: CallbackInt?) =
        showDialog(activity, null, content, cancel, sure, callback)

    fun showMessageDialog(activity: Activity?, content: String?, cancel: String?, sure: String?, callback: CallbackInt?) =
        showDialog(activity, null, content, cancel, sure, callback)

    companion object {
        @get:JvmName("instanceValue")
        private val instance by lazy { CommonDialogFactory() }

        @JvmStatic
        fun getInstance(): CommonDialogFactory = instance

        @JvmStatic
        fun get(): CommonDialogFactory = instance

        @JvmStatic
        fun create(): CommonDialogFactory = instance
    }
}
