/*
 * Ties a SmartRefreshLayout, a RecyclerView and a PlaceholderView together so that a page drives
 * its list through one object. The gestures only call the page's listeners; the page then reports
 * each result back through finishLoadMore, handleLoadResult, finishRequest or finishLoading, which
 * close the gesture and move page. Many public methods are plain aliases that run the same code as
 * setup, setAdapter, finishLoadMore and the rest.
 */
package com.jaltavel.baselibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jaltavel.baselibrary.widget.PlaceholderView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter

/**
 * A paged list: a RecyclerView in a pull-to-refresh layout, with a placeholder over it for the
 * loading, empty and error states. page is the next page to request, counting from 1.
 */
class IRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private val refreshLayout = SmartRefreshLayout(context)
    val recyclerView = RecyclerView(context)
    /**
     * These JvmName renames keep the generated accessors of placeholderView, page, layoutManager,
     * adapter and smartRefreshLayout from clashing on the JVM with the explicit get and set
     * functions of the same names below.
     */
    @get:JvmName("placeholder")
    val placeholderView: PlaceholderView? = PlaceholderView(context)

    @get:JvmName("pageValue")
    @set:JvmName("pageValue")
    var page = 1

    var layoutManager: RecyclerView.LayoutManager?
        @JvmName("layoutManagerValue") get() = recyclerView.layoutManager
        @JvmName("layoutManagerValue") set(value) {
            recyclerView.layoutManager = value
        }

    var adapter: RecyclerView.Adapter<*>?
        @JvmName("adapterValue") get() = recyclerView.adapter
        @JvmName("adapterValue") set(value) {
            recyclerView.adapter = value
        }

    val refreshFooterNullable: ClassicsFooter?
        get() = refreshLayout.refreshFooter

    /**
     * The placeholder is added last, so the FrameLayout draws it above the list; it starts hidden
     * because its own init hides it.
     */
    init {
        refreshLayout.addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(refreshLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(placeholderView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        refreshLayout.setRefreshFooter(ClassicsFooter(context))
    }

    fun getSmartRefreshLayout(): SmartRefreshLayout? = refreshLayout

    @get:JvmName("smartRefresh")
    val smartRefreshLayout: SmartRefreshLayout? get() = refreshLayout

    fun getPlaceholderView() = placeholderView

    /**
     * Gives the list a vertical layout manager when it has none.
     */
    fun setup() {
        // Only a missing manager is filled in, so a manager set earlier through setLayoutManager
        // or layoutManager survives a later setAdapter.
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(context)
        }
    }

    fun setupList() = setup()

    fun initLayout() = setup()

    fun initList() = setup()

    fun initView() = setup()

    fun initialize() = setup()

    fun initRefreshLayout() = setup()

    fun applySettings() = setup()

    fun setLayoutManager(layoutManager: RecyclerView.LayoutManager) {
        recyclerView.layoutManager = layoutManager
    }

    /**
     * A list whose page sets no layout manager gets the vertical one of setup.
     */
    fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        // setup runs before the adapter is attached, so a manager is already in place when the
        // adapter's items are first laid out.
        setup()
        recyclerView.adapter = adapter
    }

    fun setWrapperAdapter(adapter: RecyclerView.Adapter<*>?) = setAdapter(adapter)

    fun setItemDivider(decoration: RecyclerView.ItemDecoration) {
        recyclerView.addItemDecoration(decoration)
    }

    fun addOnScrollListener(listener: RecyclerView.OnScrollListener) {
        recyclerView.addOnScrollListener(listener)
    }

    fun addScrollListener(listener: RecyclerView.OnScrollListener) = addOnScrollListener(listener)

    fun scrollToPosition(position: Int) {
        recyclerView.scrollToPosition(position)
    }

    fun refreshItem(position: Int) {
        recyclerView.adapter?.notifyItemChanged(position)
    }

    /**
     * Only a BaseQuickAdapter takes footers; with any other adapter, or with none, this and
     * removeFooterView do nothing.
     */
    fun addFooterView(view: View) {
        (recyclerView.adapter as? BaseQuickAdapter<*, *>)?.addFooterView(view)
    }

    fun removeFooterView(view: View) {
        (recyclerView.adapter as? BaseQuickAdapter<*, *>)?.removeFooterView(view)
    }

    fun setRefreshHeader(header: View) {
        refreshLayout.setRefreshHeader(header)
    }

    fun setRefreshFooter(footer: ClassicsFooter) {
        refreshLayout.setRefreshFooter(footer)
    }

    /**
     * A pull to refresh starts over at page 1.
     */
    fun setOnRefreshListener(listener: () -> Unit) {
        // resetPage runs before the listener, so the listener already reads page 1 when it builds
        // its request.
        refreshLayout.setOnRefreshListener {
            resetPage()
            listener()
        }
    }

    fun setOnLoadMoreListener(listener: () -> Unit) {
        // page is not touched here; the listener requests the current page, and page advances only
        // when the result comes back through finishLoadMore or handleLoadResult.
        refreshLayout.setOnLoadMoreListener { listener() }
    }

    fun setIsEnableRefresh(enabled: Boolean) {
        refreshLayout.setEnableRefresh(enabled)
    }

    fun setIsEnableLoadMore(enabled: Boolean) {
        refreshLayout.setEnableLoadMore(enabled)
    }

    fun enableLoadMore() = setIsEnableLoadMore(true)

    fun autoRefresh() {
        refreshLayout.autoRefresh()
    }

    fun startRefreshing() = autoRefresh()

    fun getPage() = page

    fun isFirstPage() = page <= 1

    /**
     * The list has nothing yet, so it should be loaded.
     */
    fun isNeedRefresh() = (recyclerView.adapter?.itemCount ?: 0) == 0

    fun needRefresh(): Boolean = isNeedRefresh()

    fun resetPage() {
        page = 1
    }

    fun updatePage(page: Int) {
        this.page = page
    }

    /**
     * Clears the no-more-data state left by finishLoadMore(false), so load more can trigger again.
     */
    fun resetLoadState() {
        refreshLayout.resetNoMoreData()
    }

    @JvmOverloads
    fun finishRefresh(success: Boolean = true) {
        refreshLayout.finishRefresh()
        recyclerView.adapter?.notifyDataSetChanged() // the refreshed data shows
    }

    fun iFinishRefresh() = finishRefresh()

    /**
     * Ends the pending refresh and load; with more to load the next page is counted, otherwise
     * the footer says there is no more.
     */
    @JvmOverloads
    fun finishLoadMore(hasMore: Boolean = true) {
        refreshLayout.finishRefresh()
        if (hasMore) {
            // For example, page 2 loaded with more to come leaves page at 3, the number the next
            // load-more request uses.
            page++
            refreshLayout.finishLoadMore()
        } else {
            // page stays as it was, and loading more stays off until resetLoadState.
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    /**
     * The same, when the caller knows the next page to request: with more to load it becomes
     * nextPage.
     */
    fun finishLoadMore(hasMore: Boolean, nextPage: Int) {
        // The increment inside finishLoadMore is overwritten: page 2 with nextPage 5 passes
        // through 3 and ends at 5; without more, nextPage is ignored.
        finishLoadMore(hasMore)
        if (hasMore) page = nextPage
    }

    @JvmOverloads
    fun finishLoad(hasMore: Boolean = true) = finishLoadMore(hasMore)

    fun finishLoad(hasMore: Boolean, nextPage: Int) = finishLoadMore(hasMore, nextPage)

    fun loadComplete(hasMore: Boolean) = finishLoadMore(hasMore)

    fun finishLoading() {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    /**
     * Ends the pending refresh and load after a request that succeeded or not; the page is left
     * as it was either way, so a failed page is requested again on the next load.
     */
    fun finishLoading(@Suppress("UNUSED_PARAMETER") success: Boolean) = finishLoading()

    /**
     * After a page loaded as the given page: the next one follows it unless there is no more.
     */
    fun handleLoadResult(hasMore: Boolean, page: Int) {
        // page is set first and then advanced: handleLoadResult(true, 3) leaves page 4, while
        // handleLoadResult(false, 3) leaves 3.
        this.page = page
        finishLoadMore(hasMore)
    }

    fun finishRequest(success: Boolean, page: Int) {
        // A success always counts as having more, so page becomes the given page plus one; a
        // failure only closes the gestures.
        if (success) {
            handleLoadResult(true, page)
        } else {
            finishLoading()
        }
    }

    fun showLoadError(show: Boolean) {
        finishLoading()
        // The error placeholder appears only over an empty list; with items already shown, a
        // failed load just closes the gestures.
        if (show && isNeedRefresh()) placeholderView?.showError()
    }
}
