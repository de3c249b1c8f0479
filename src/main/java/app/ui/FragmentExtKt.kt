/*
 * Mirrors the activity helpers for BaseSimpleFragment: refresh layout setup, visibility toggling
 * that tolerates null views, and toasts. It also adds a findViewById that searches the fragment's
 * root view.
 */
package app.ui

import android.view.View
import app.util.ToastUtils2
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.view.ScrollHeaderView
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * Returns null while the fragment has no view, such as before its view is created or after it is
 * destroyed, and also when no view matches id.
 */
fun BaseSimpleFragment.findViewById(id: Int): View? = view?.findViewById(id)

/**
 * Both listeners are required arguments here, though either may be null; with no refreshLayout the
 * call does nothing.
 */
fun BaseSimpleFragment.initRefreshLayout(
    refreshListener: OnRefreshListener?,
    loadMoreListener: OnLoadMoreListener?,
) {
    refreshLayout?.let { layout ->
        val header = ScrollHeaderView(layout.context)
        header.setPrimaryColor(0)
        val footer = ClassicsFooter(layout.context)
        layout.setEnableAutoLoadMore(true)
        layout.setDragRate(1f)
        header.setPrimaryColor(0)
        layout.setRefreshHeader(header)
        layout.setRefreshFooter(footer)
        layout.setOnRefreshListener(refreshListener)
        layout.setOnLoadMoreListener(loadMoreListener)
    }
}

fun BaseSimpleFragment.hideView(itemView: View?) {
    itemView?.let {
        if (it.visibility != View.GONE)
            it.visibility = View.GONE
    }
}

fun BaseSimpleFragment.setViewVisible(v: View?, isVisible: Boolean) =
    if (isVisible) showView(v) else hideView(v)

fun BaseSimpleFragment.showView(itemView: View?) {
    itemView?.let {
        if (it.visibility != View.VISIBLE)
            it.visibility = View.VISIBLE
    }
}

fun BaseSimpleFragment.showToast(message: String?) {
    ToastUtils2.showMessage(message)
}
