/*
 * Loads dynamics page by page into a DynamicAdapter and keeps the list's refresh, load-more,
 * preload and placeholder views in step. refresh restarts at page 1 and, on the square only, also
 * fetches the topic bar. loadPage tracks the next page and the total so load-more stops at the
 * end, and a loading flag allows one request at a time. topicItem keeps the topic bar so a reset
 * can put it back at the top, and tapping a dynamic opens its detail page.
 */
package zyxd.ycm.live.ui.main.dynamic

import android.os.Bundle
import android.view.View
import app.manager.LayoutManagers
import app.pelrivia.PreloadListener
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import zyxd.ycm.live.ui.main.BaseMainFragment
import com.jaltavel.baselibrary.bean.DynamicItemEmpty
import com.jaltavel.baselibrary.bean.DynamicMineRequest
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond
import com.jaltavel.baselibrary.bean.PersonaDynamicRespondList
import com.jaltavel.baselibrary.bean.TopicSquareList
import com.jaltavel.baselibrary.view.IRecyclerView
import com.tcchangliao.yikuo.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppLaunchHelper

/**
 * A page of dynamics: the square, the followed users' dynamics, or one topic's dynamics in
 * [sortType] order (1 recommended, 2 newest). The square starts with the topic bar.
 */
class DynamicListFragment : BaseMainFragment(), PreloadListener {

    companion object {
        /**
         * The topic id is stored as a Long and later sent as an Int; the getters below read the
         * arguments on every access.
         */
        fun create(isFollow: Boolean, topicId: Int = 0, sortType: Int = 0) = DynamicListFragment().apply {
            arguments = Bundle().apply {
                putBoolean("key_follow", isFollow)
                putLong("key_topic_id", topicId.toLong())
                putInt("key_type", sortType)
            }
        }
    }

    private val isFollow get() = arguments?.getBoolean("key_follow") ?: false
    private val topicId get() = arguments?.getLong("key_topic_id") ?: 0L
    private val sortType get() = arguments?.getInt("key_type") ?: 0

    /**
     * Lazy, so the arguments are in place when the adapter is built; it is told whether this page
     * lists one topic.
     */
    private val dynamicAdapter by lazy { DynamicAdapter(topicId != 0L) }
    private var topicItem: TopicSquareList? = null
    private var page = 1
    private var totalPage = 1
    private var loading = false

    fun getAdapter(): DynamicAdapter = dynamicAdapter

    override fun attachLayoutRes(): Int = R.layout.tccl_fragment_recycler_list

    override fun initViews(view: View) {
        val list = view.findViewById<IRecyclerView>(R.id.mIRecyclerView)
        list.layoutManager = LayoutManagers.createVerticalLinearLayoutManager(context, false)
        list.setOnRefreshListener { refresh() }
        list.setOnLoadMoreListener { loadPage(false) }
        list.placeholderView?.setOnPlaceholderListener { refresh() }
        list.setup()
        list.adapter = dynamicAdapter
        dynamicAdapter.setPreloadListener(this)
        dynamicAdapter.setOnItemClickListener { _, _, position ->
            (dynamicAdapter.getItem(position) as? PersonaDynamicRespond)?.let {
                // Only dynamic rows open the detail page; the topic bar and the empty row fail the
                // cast and do nothing.
                AppLaunchHelper.toDynamicDetailActivity(activity, it)
            }
        }
        refresh()
    }

    /** Reloads from the first page when [refresh] is set and the page is showing. */
    fun refreshIfVisible(refresh: Boolean) {
        // Only while resumed, so a hidden page is not reloaded; the list is scrolled to the top
        // first.
        if (refresh && isResumed) {
            view?.findViewById<IRecyclerView>(R.id.mIRecyclerView)?.scrollToPosition(0)
            refresh()
        }
    }

    override fun onPreload() {
        loadPage(false)
    }

    private fun refresh() {
        dynamicAdapter.setRefreshPosition(0)
        // Only the square (not following, no topic) has the topic bar.
        if (!isFollow && topicId == 0L) loadTopics()
        loadPage(true)
    }

    private fun loadTopics() {
        addDisposable(ApiRequests.requestTopicList(0, object : ResultCallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, tag: Int) {
                super.onSuccess(data, msg, code, tag)
                val topics = data as? TopicSquareList ?: return
                topicItem = topics
                // Topics and the first page load at the same time. If the page arrived first, an
                // existing row of item type 1 is overwritten or the topics are inserted at the
                // top. If the topics arrived first, the reset in loadPage adds topicItem itself.
                val old = dynamicAdapter.data.indexOfFirst { it.itemType == 1 }
                if (old >= 0) dynamicAdapter.setData(old, topics) else dynamicAdapter.addData(0, topics)
            }
        }))
    }

    private fun loadPage(reset: Boolean) {
        // One request at a time: any call made while loading returns at once, a refresh included.
        // Paging calls also stop once page passes totalPage.
        if (loading || (!reset && page > totalPage)) return
        loading = true
        val requestPage = if (reset) 1 else page
        val request = DynamicMineRequest(
            CacheData.mUserId, requestPage, if (isFollow) 1 else 0, topicId.toInt(), sortType
        )
        val list = view?.findViewById<IRecyclerView>(R.id.mIRecyclerView)
        addDisposable(ApiRequests.getDynamicPlaza(request, object : ResultCallbackAdapter() {
            override fun onFail(msg: String?, code: Int, tag: Int) {
                super.onFail(msg, code, tag)
                loading = false
                // On failure page is not advanced, so the next load asks for the same page; the
                // error view shows only when nothing is listed.
                list?.loadComplete(false)
                if (dynamicAdapter.data.isEmpty()) list?.placeholderView?.showError(msg)
            }

            override fun onSuccess(data: Any?, msg: String?, code: Int, tag: Int) {
                super.onSuccess(data, msg, code, tag)
                loading = false
                val result = data as? PersonaDynamicRespondList
                val items: List<MultiItemEntity> = result?.a ?: emptyList()
                // Example: with a total of 3, loading page 3 sets page to 4, so
                // loadComplete(false) ends load-more and later paging calls return. A missing
                // result treats the requested page as the last.
                totalPage = result?.c ?: requestPage
                page = requestPage + 1
                if (reset) {
                    // setList replaces everything, so the kept topic bar is put back first.
                    val first = ArrayList<MultiItemEntity>()
                    topicItem?.let { first.add(it) }
                    first.addAll(items)
                    // On the following tab an empty first page gets an empty-item row; the data is
                    // then not empty, so the placeholder is hidden.
                    if (items.isEmpty() && isFollow) first.add(DynamicItemEmpty())
                    dynamicAdapter.setList(first)
                } else {
                    dynamicAdapter.addData(items)
                }
                list?.loadComplete(page <= totalPage)
                if (dynamicAdapter.data.isEmpty()) list?.placeholderView?.showEmpty()
                else list?.placeholderView?.hideAllViews()
            }
        }))
    }
}
