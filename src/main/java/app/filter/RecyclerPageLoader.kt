/*
 * Loads pages into a recycler view through the supplied suspend request and keeps the paging
 * position between calls. refresh() and loadPage() reset that position and start a load; the
 * load-more listener continues from the stored cursor. Each load runs in a main-dispatcher
 * coroutine and passes data to onSuccess or failures to onError. It also updates the view's
 * loading, error and placeholder state. bindListeners() wires the view's gestures, and release()
 * cancels any in-flight coroutine.
 */
package app.filter

import app.ui.None
import app.ui.Some
import com.jaltavel.baselibrary.view.IRecyclerView
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class RecyclerPageLoader(
    private val recyclerView: IRecyclerView,
    private val request: suspend (Int, String?) -> ResultWrapper,
    private val onSuccess: (Any?, Boolean) -> Unit,
    private val onError: ((Throwable) -> Unit)?
) {
    /**
     * nextCursor and snapshotId form the paging position passed to request; refresh() clears them,
     * loadPage() sets them, and a load advances them only after it succeeds.
     */
    private var nextCursor: Int = 0
    private var snapshotId: String? = null
    /**
     * loading blocks overlapping loads. refreshRequested records a refresh() that was dropped
     * because a load was already running, so the finally block can replay it.
     */
    private var loading = false
    private var refreshRequested = false
    private var scope: kotlinx.coroutines.CoroutineScope? = null
    private var disposable: Disposable? = null

    fun bindListeners() {
        recyclerView.setOnRefreshListener {
            refresh()
        }
        recyclerView.setOnLoadMoreListener {
            loadData(isRefresh = false)
        }
        recyclerView.getPlaceholderView()?.setOnPlaceholderListener {
            refresh()
        }
    }
    fun release() {
        try {
            scope?.cancel()
            scope = null
            disposable?.dispose()
            disposable = null
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    private fun loadData(isRefresh: Boolean) {
        if (loading) return
        loading = true
        if (isRefresh) refreshRequested = false
        // The scope is created lazily. After release() nulls it, the next load builds a fresh one.
        if (scope == null) scope = CoroutineScope(Dispatchers.Main)
        scope?.launch {
            try {
                // A refresh first triggers the refresh header and waits briefly before requesting.
                if (isRefresh) {
                    recyclerView.getSmartRefreshLayout()?.autoRefresh()
                    kotlinx.coroutines.delay(500)
                    Some(Unit)
                } else {
                    None
                }
                // The cursor pair is read when the request starts, so a failed load leaves it
                // untouched and the next load retries the same page.
                val result = request(nextCursor, snapshotId)
                if (result.isSuccess) {
                    val data = result.data
                    recyclerView.finishLoading()
                    recyclerView.handleLoadResult(result.hasMore, recyclerView.getPage())
                    recyclerView.getPlaceholderView()?.hideAllViews()
                    onSuccess.invoke(data, isRefresh)
                    // Example: a refresh sends (0, null); if the result carries nextCursor 20 and
                    // a snapshot id, the next load-more sends 20 with that id.
                    nextCursor = result.nextCursor
                    snapshotId = result.snapshotId
                } else {
                    recyclerView.showLoadError(true)
                    onError?.invoke(result.error ?: Exception("未知错误"))
                }
            } catch (e: Exception) {
                recyclerView.showLoadError(true)
                onError?.invoke(e)
            } finally {
                loading = false
                // isActive skips the replay once release() has cancelled the scope, so a cancelled
                // load does not start another.
                if (refreshRequested && isActive) refresh()
            }
        }
    }

    fun refresh() {
        nextCursor = 0
        snapshotId = null
        refreshRequested = true
        recyclerView.resetLoadState()
        recyclerView.updatePage(0)
        loadData(isRefresh = true)
    }

    fun loadPage(nextCursor: Int = 0, snapshotId: String? = null) {
        this.nextCursor = nextCursor
        this.snapshotId = snapshotId
        recyclerView.getPlaceholderView()?.showLoading()
        recyclerView.resetLoadState()
        loadData(isRefresh = true)
    }
}
