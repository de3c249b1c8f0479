/*
 * Shows a paged, pull-to-refresh list in one of two modes chosen by the "type" argument: 0 loads
 * the user's props, and any other value loads expired gifts. Both refresh and load-more call
 * requestData, which passes the fragment itself as the callback. showList, onFail and showError
 * then stop the indicators and update the adapter and placeholder. pageIndex is the shared cursor:
 * refresh resets it to 1, and only a successful page advances it.
 */
package zyxd.ycm.live.ui.fragment

import app.ui.adapter.PropAdapter
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.MyPropBeanInfo
import com.jaltavel.baselibrary.widget.PlaceholderView
import app.callback.PropListCallback as ChatHost
import recyclerview.decoration.SpaceItemDecoration
import app.ui.dipToPx
import app.ui.initRefreshLayout
import app.ui.setGone
import app.manager.LayoutManagers
import app.request.ApiRequests
import zyxd.ycm.live.R.id

class MyPropFragment : BaseSimpleFragment(), ChatHost {
    /**
     * 类型
     */
    private val type get() = arguments?.getInt("type") ?: 0
    /**
     * adapter
     */
    private val adapter = PropAdapter()
    /**
     * 页数
     */
    private var pageIndex: Int = 1
    private val params = LinkedHashMap<String, Any>()

    /**
     * A page with no items turns load-more off, and any non-empty page turns it back on.
     */
    override fun showList(list: MutableList<MyPropBeanInfo>) {
        finishRefresh()

        refreshLayout?.setNoMoreData(list.isEmpty())
        appendList(list)
    }

    companion object {
        /**
         * The type must be set here, before initViews runs, because both the adapter mode and the
         * request choice read it there; it goes in the arguments, which the system keeps when it
         * recreates the fragment.
         */
        fun create(type: Int) = MyPropFragment().also {
            it.arguments = Bundle().apply { putInt("type", type) }
        }
    }

    override val refreshLayout: SmartRefreshLayout?
        get() = view?.findViewById(R.id.smart_refresh)

    override fun initViews(view: View) {

        requireView().findViewById<LinearLayout>(R.id.topLayoutRoot)?.setGone()

        adapter.setMode(type)
        // Pull-to-refresh restarts from page 1 before requesting. Load-more requests whatever
        // pageIndex already holds, which appendList advanced after the last page.
        initRefreshLayout(
                { pageIndex = 1;requestData() },
                { requestData() })

        requireView().findViewById<RecyclerView>(R.id.mRecyclerView)?.apply {
            layoutManager = LayoutManagers.createVerticalLinearLayoutManager(context)
            adapter = this@MyPropFragment.adapter
            val largeSpace = dipToPx(15)
            val smallSpace = dipToPx(6)
            addItemDecoration(SpaceItemDecoration(largeSpace, largeSpace, smallSpace, smallSpace))
        }

        requestData()
    }

    /**
     * 添加数据
     * @param list MutableList<MyPropBeanInfo>
     */
    private fun appendList(list: MutableList<MyPropBeanInfo>) {
        // Page 1 replaces the adapter contents, so a refresh drops old items, while later pages
        // are appended. Example: the first load shows page 1 and sets pageIndex to 2, then
        // load-more appends page 2 and sets it to 3.
        if (pageIndex == 1) {
            adapter.setList(list)
        } else {
            adapter.addData(list)
        }

        updatePlaceholder()

        pageIndex++
    }

    /**
     * 更新占位布局
     */
    private fun updatePlaceholder() {
        if (adapter.data.isEmpty()) {
            view?.findViewById<PlaceholderView>(R.id.mPlaceholderView)?.showEmpty(
                    R.mipmap.tccl_lib_icon_null_common,
                    "暂无道具哦~"
            )
        } else {
            // The footer-count check stops the note from being added again on every later page or
            // refresh.
            if (type == 1 && adapter.footerLayoutCount == 0) {
                // 等于1就是过期礼物
                adapter.addFooterView(layoutInflater.inflate(R.layout.tccl_footer_poop_list, null).apply {
                    findViewById<TextView>(R.id.footerTv).text = "只展示过期60天内的道具"
                })
            }

            view?.findViewById<PlaceholderView>(R.id.mPlaceholderView)?.hideAllViews()
        }
    }

    /**
     * 完成刷新
     */
    private fun finishRefresh() {
        // Both are finished because the callback cannot tell whether a refresh or a load-more
        // started the request.
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
    }

    /**
     * 请求数据
     */
    private fun requestData() {
        // Any type other than 0 uses the expired-gift request, though only type 1 gets the footer
        // note.
        if (type == 0) {
            // 我的道具
            ApiRequests.fetchUserProps(pageIndex, this)
        } else {
            // 过期礼物
            ApiRequests.getUserExpiredGiftList(pageIndex, this)
        }
    }

    /**
     * pageIndex is not advanced here, so the next load-more asks for the same page again.
     * Load-more is switched off only when the message equals "暂无数据".
     */
    override fun onFail(msg: String?) {
        finishRefresh()
        refreshLayout?.setNoMoreData(TextUtils.equals(msg, "暂无数据"))
        updatePlaceholder()
    }

    override fun showError(msg: String?) {
        finishRefresh()
        updatePlaceholder()
    }

    override fun attachLayoutRes(): Int = R.layout.tccl_activity_recycler_view

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
