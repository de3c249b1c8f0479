package app.ui

import android.view.View
import android.widget.TextView
import app.dialog.CommonDialogFactory
import app.theme.ThemeItem
import app.theme.ThemeRegistry
import app.util.CommonUtils
import app.util.HandlerUtils
import app.util.ToastUtils2
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.callback.CallbackInt
import com.jaltavel.baselibrary.view.ScrollHeaderView
import j6.b_2
import j6.c_2

fun BaseSimpleActivity.initRefreshLayout(
    refreshListener: c_2? = null,
    loadMoreListener: b_2? = null,
) {
    // Does nothing when the activity has no refresh layout, so the listeners are never attached.
    refreshLayout?.let { layout ->
        val header = ScrollHeaderView(layout.context)
        header.setPrimaryColor(0)
        val footer = ClassicsFooter(layout.context)
        layout.P(true)
        layout.K(1f)
        layout.a0(header)
        layout.Y(footer)
        layout.W(refreshListener)
        layout.V(loadMoreListener)
    }
}

fun BaseSimpleActivity.hideView(itemView: View?) {
    itemView?.let {
        // Visibility is written only when it changes, so a view that is already gone is left
        // untouched.
        if (it.visibility != View.GONE)
            it.visibility = View.GONE
    }
}

fun BaseSimpleActivity.setTextIfPresent(tv: TextView?, text: CharSequence?) {
    tv?.let { it.text = text }
}

fun BaseSimpleActivity.setViewVisible(v: View?, isVisible: Boolean) =
    if (isVisible) showView(v) else hideView(v)

fun BaseSimpleActivity.showView(itemView: View?) {
    itemView?.let {
        if (it.visibility != View.VISIBLE)
            it.visibility = View.VISIBLE
    }
}

fun BaseSimpleActivity.showToast(message: String?) {
    ToastUtils2.showMessage(message)
}

/**
 * 弹出版本升级信息
 */
fun BaseSimpleActivity.showVersionUpdateDialog(
    title: String? = "温馨提示",
    message: String? = "版本过低，请升级",
    cancel: String = "取消",
    sure: String = "去升级",
    callback: CallbackInt? = null
) {
    // Returns before posting when the activity is no longer alive, so no dialog is queued for a
    // finished screen.
    if (!CommonUtils.isActivityAlive(this)) return

    // Posting to the main handler lets callers use this from any thread, because the dialog is
    // always built on the main thread.
    HandlerUtils.mainHandler.post {
        showUpdateDialogNow(title, message, cancel, sure, callback)
    }
}

private fun BaseSimpleActivity.showUpdateDialogNow(
    title: String?,
    message: String?,
    cancel: String,
    sure: String,
    callback: CallbackInt?
) {
    // The dialog is passed to addDialog so the activity holds it, and the user's choice is
    // forwarded to handleUpdateResult.
    addDialog(CommonDialogFactory.getInstance().createUpdateDialog(this, title, message, cancel, sure) { choice ->
        handleUpdateResult(callback, choice)
    })
}

private fun handleUpdateResult(callback: CallbackInt?, choice: Int) {
    // A choice of 1 opens the theme entry with argument 15 before the callback runs. Any other
    // choice only reaches the callback.
    if (choice == 1) {
        ThemeRegistry.get(ThemeItem::class.java)?.open(15)
    }
    // Every choice, including 1, is passed on. Nothing is called when the callback is null.
    callback?.onBack(choice)
}
