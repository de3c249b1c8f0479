/*
 * Builds a CommonDialog from the bean's ids, wiring texts and click handlers only for ids that are
 * non-zero. It then stores the dialog back on the bean and shows it. One lazily made instance is
 * returned by all three companion accessors, and show is another name for showDialog.
 */
package dialog

import android.app.Activity
import android.view.View
import app.dialog.CommonDialog
import app.util.ReportUtils
import com.jaltavel.baselibrary.bean.DialogBean
import com.jaltavel.baselibrary.callback.CallbackInt

/**
 * Shows a dialog described by a DialogBean: its layout, and the texts and ids of its title,
 * content, confirm and cancel views. The callback gets 2 for confirm and 1 for cancel.
 */
class AppStateHelper private constructor() {

    fun showDialog(activity: Activity?, bean: DialogBean, callback: CallbackInt?) {
        // For a null activity, or one that is no longer alive, nothing is shown and the callback
        // is never called.
        if (activity == null || !ReportUtils.isActivityAlive(activity)) return
        // lateinit lets the click listeners, created before build, refer to the dialog. They can
        // only run after show, by which time the dialog is assigned.
        lateinit var dialog: CommonDialog
        val builder = CommonDialog.CustomDialogBuilder(activity)
            .setLayout(bean.layoutId)
            .setCancelable(bean.isCancelable)
        if (bean.titleId != 0) builder.setText(bean.titleId, bean.titleDesc)
        if (bean.contentId != 0) builder.setText(bean.contentId, bean.contentDesc)
        if (bean.confirmId != 0) {
            // A null confirm text leaves the layout's own text in place. The title and content
            // texts are passed on even when null.
            if (bean.confirmDesc != null) builder.setText(bean.confirmId, bean.confirmDesc)
            builder.setOnClick(bean.confirmId, View.OnClickListener {
                // Dismissing before the callback means code run from the callback already sees the
                // dialog closed.
                dialog.dismiss()
                callback?.onBack(2)
            })
        }
        if (bean.cancelId != 0) {
            if (bean.cancelDesc != null) builder.setText(bean.cancelId, bean.cancelDesc)
            builder.setOnClick(bean.cancelId, View.OnClickListener {
                dialog.dismiss()
                callback?.onBack(1)
            })
        }
        dialog = builder.build()
        bean.dialog = dialog
        dialog.show()
    }

    fun show(activity: Activity?, bean: DialogBean, callback: CallbackInt?) = showDialog(activity, bean, callback)

    companion object {
        @get:JvmName("instanceValue")
        private val instance by lazy { AppStateHelper() }

        @JvmStatic
        fun getInstance(): AppStateHelper = instance

        @JvmStatic
        fun get(): AppStateHelper = instance

        @JvmStatic
        fun getDialogHost(): AppStateHelper = instance
    }
}
