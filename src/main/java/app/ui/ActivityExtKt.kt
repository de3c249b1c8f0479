/*
 * Extends BaseSimpleActivity with helpers for its refresh layout, view visibility, text, toasts
 * and a version update dialog. The dialog path checks that the activity is alive, posts to
 * ActivityStack's handler, builds and registers the dialog via addDialog, then routes the user's
 * choice to handleUpdateResult. The view helpers skip null views.
 */
package app.ui

import android.view.View
import android.widget.TextView
import dialog.CommonDialogFactory
import app.chat.helper.ActionDispatcher
import app.theme.ThemeRegistry
import app.util.CommonUtils
import app.util.ActivityStack
import app.util.ToastUtils2
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.callback.CallbackInt
import com.jaltavel.baselibrary.view.ScrollHeaderView
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * Without a refreshLayout nothing happens; otherwise a fresh header and footer are attached, auto
 * load-more is turned on, the drag rate is set to 1f, and both listeners, which are null by
 * default, are set.
 */
fun BaseSimpleActivity.initRefreshLayout(
    refreshListener: OnRefreshListener? = null,
    loadMoreListener: OnLoadMoreListener? = null,
) {
    refreshLayout?.let { layout ->
        val header = ScrollHeaderView(layout.context)
        header.setPrimaryColor(0)
        val footer = ClassicsFooter(layout.context)
        layout.setEnableAutoLoadMore(true)
        layout.setDragRate(1f)
        layout.setRefreshHeader(header)
        layout.setRefreshFooter(footer)
        layout.setOnRefreshListener(refreshListener)
        layout.setOnLoadMoreListener(loadMoreListener)
    }
}

/**
 * GONE is written only when the visibility differs, so repeated calls change nothing.
 */
fun BaseSimpleActivity.hideView(itemView: View?) {
    itemView?.let {
        if (it.visibility != View.GONE)
            it.visibility = View.GONE
    }
}

fun BaseSimpleActivity.setTextIfPresent(tv: TextView?, text: CharSequence?) {
    tv?.let { it.text = text }
}

/**
 * When isVisible is false the view becomes GONE, never INVISIBLE.
 */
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
    // A dead activity returns here, so nothing is queued and the callback never runs.
    if (!CommonUtils.isActivityAlive(this)) return

    // The dialog is built later, when ActivityStack's handler runs this block.
    ActivityStack.mainHandler.post {
        showUpdateDialogNow(title, message, cancel, sure, callback)
    }
}

/**
 * Gives Java callers a three-argument form named showVersionUpdateDialogOf; the default button
 * labels apply and no callback is set.
 */
@JvmName("showVersionUpdateDialogOf")
fun showVersionUpdateDialog(activity: BaseSimpleActivity, title: String?, message: String?) =
    activity.showVersionUpdateDialog(title, message)

private fun BaseSimpleActivity.showUpdateDialogNow(
    title: String?,
    message: String?,
    cancel: String,
    sure: String,
    callback: CallbackInt?
) {
    addDialog(CommonDialogFactory.getInstance().createUpdateDialog(this, title, message, cancel, sure) { choice ->
        handleUpdateResult(callback, choice)
    })
}

private fun handleUpdateResult(callback: CallbackInt?, choice: Int) {
    // A choice of 1 runs in-app action 15 before the callback runs. Any other
    // choice only reaches the callback.
    if (choice == 1) {
        ThemeRegistry.get(ActionDispatcher::class.java)?.dispatch(15, null, null, null, null, null, 0L)
    }
    callback?.onBack(choice)
}
