/*
 * Shows "@ me" interaction notifications in a refreshable, paged list. Data is requested through
 * requestData on each resume while the network is up, on a network-restored event, on
 * pull-to-refresh and on load-more. Its callback merges each page into dataList and redraws the
 * adapter. dataList is shared by the adapter, the item-click jump and the error view. pageIndex
 * and totalPages are taken from each response and decide whether load-more requests again.
 */
package zyxd.ycm.live.ui.fragment

import app.ui.adapter.DynamicNotifyAdapter
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.DynamicNotifyMsg
import com.jaltavel.baselibrary.bean.DynamicNotifyMsgList
import com.jaltavel.baselibrary.bean.DynamicNotifyReq
import app.dynamic.event.NetworkChangeEvent2
import app.chat.DynamicNotifyManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import app.util.ActivityStack
import app.util.AppLog
import app.util.CommonUtils
import app.util.NetworkChecker
import zyxd.ycm.live.R.id
import zyxd.ycm.live.base.BaseFragment
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.BusinessHelper

/**
 * @我的
 */
class NotifyAitFragment : BaseFragment() {

    companion object {
        fun newInstance(cid: Int): NotifyAitFragment {
            return NotifyAitFragment().apply {
                arguments = Bundle().apply {
                    putInt("cid", cid)
                }
            }
        }
    }

    override fun attachLayoutRes(): Int = R.layout.tccl_fragment_dynamic_notify

    private val logTag = "互动通知_@我_"
    private var dataList: MutableList<DynamicNotifyMsg> = mutableListOf()
    /**
     * Built lazily over the same list object as dataList, in mode 2, so clearing and refilling
     * dataList in place is what the adapter shows. The cast only changes the element type.
     */
    private val adapter: DynamicNotifyAdapter by lazy {
        @Suppress("UNCHECKED_CAST")
        DynamicNotifyAdapter(dataList as MutableList<Any>,
                2
        )
    }
    private var pageIndex: Int = 1
    private var totalPages: Int = 1

    /**
     * Each resume either shows the network error view or requests the page pageIndex currently
     * holds.
     */
    override fun onResume() {
        super.onResume()
        if (!NetworkChecker.helper.isNetworkAvailable(ActivityStack.getApplication()))
            showNetworkError()
        else
            requestData()
        DynamicNotifyManager.getInstance()?.hideInputView(activity)
    }

    override fun initViews() {
        initRecycler()
        //刷新
        initRefresh()
    }

    override fun loadData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkChangeEvent(event: NetworkChangeEvent2) {
        AppLog.logDebug(logTag + "网络情况= " + event.islink)
        if (event.islink) requestData() else showNetworkError()
    }

    private fun initRefresh() {
        BusinessHelper.getSmartRefreshLayout(requireView().findViewById(R.id.dynamicNotifyRefresh), activity)
        requireView().findViewById<SmartRefreshLayout>(R.id.dynamicNotifyRefresh).setOnRefreshListener {
            // The list is reset to page 1 and reloaded only when CommonUtils.isLikeAllowed(5000)
            // passes. Otherwise the pull just ends.
            if (CommonUtils.isLikeAllowed(5000)) {
                AppLog.logFlow(logTag + "onRefresh")
                pageIndex = 1
                requestData()
            }
            AppLog.logDebug(logTag + "刷新太频繁")
            // The indicator closes after 500 ms whatever the request does, without waiting for the
            // response.
            it.finishRefresh(500)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.dynamicNotifyRefresh)
                .setOnLoadMoreListener {
                    AppLog.logFlow(
                            logTag + "onLoadMore_" + "当前页码= " + pageIndex + "_总= " + totalPages
                    )
                    val footer = requireView().findViewById<SmartRefreshLayout>(R.id.dynamicNotifyRefresh)
                            .getRefreshFooter() as? ClassicsFooter
                    // pageIndex already points past the last loaded page. With totalPages 5,
                    // load-more keeps requesting until pageIndex reaches 6, then shows
                    // no-more-data.
                    if (pageIndex <= totalPages) {
                        requestData()
                        footer?.setNoMoreData(false)
                    } else {
                        footer?.setNoMoreData(true)
                    }
                    it.finishLoadMore(500)
                }
    }

    private fun initRecycler() {
        requireView().findViewById<RecyclerView>(R.id.dynamicNotifyRl).apply {
            isNestedScrollingEnabled = true
            adapter = this@NotifyAitFragment.adapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            setHasFixedSize(true)
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            AppLog.logDebug(logTag + "跳转动态详情：pos= " + position + "__数据3= " + dataList[position])
            DynamicNotifyManager.getInstance()
                    ?.jumpToDynamicDetailAt(activity, dataList, position)
        }
    }

    /**
     * The error view is shown with state 0, and its retry callback reloads only when it reports 1.
     */
    private fun showNetworkError() {
        DynamicNotifyManager.getInstance()
                ?.showErrorView(activity, 0, dataList, 2) {
                    AppLog.logDebug(logTag + "点击按钮重试状态返回= " + it)
                    if (it == 1) {
                        AppLog.logDebug(logTag + "有网络点击重试刷新数据= " + it)
                        requestData()
                    }
                }
    }

    private fun requestData() {
        ApiRequests.fetchInteractNotify(
                DynamicNotifyReq(CacheData.mUserId, 3, pageIndex),
                object :
                        ResultCallbackAdapter() {
                    override fun onSuccess(
                        data: Any?,
                        msg: String?,
                        code: Int,
                        cid: Int
                    ) {
                        super.onSuccess(data, msg, code, cid)
                        AppLog.logDebug(logTag + "互动通知艾特数据= " + data)
                        (data as DynamicNotifyMsgList?)?.apply {
                            // The response's page number and page count overwrite the local ones,
                            // so paging follows the server.
                            totalPages = c
                            pageIndex = b
                            a?.also { data ->
                                if (data.isNotEmpty()) {
                                    // Page 1 refills the list in place, which keeps the adapter's
                                    // reference to it valid.
                                    if (pageIndex == 1) {
                                        dataList.clear()
                                        dataList.addAll(data)
                                        DynamicNotifyManager.getInstance()?.userMoney
                                                ?.o = 0
                                        AppLog.logDebug(logTag + "当前页为1= " + pageIndex + "---列表= " + dataList)
                                    } else {
                                        // Later pages are merged by the manager, and dataList
                                        // becomes the list it returns.
                                        dataList = DynamicNotifyManager.getInstance()
                                                ?.getDedList(dataList, data)!!
                                    }
                                    // Moves past the page just received. Example: a reply for page
                                    // 2 of 5 with items leaves pageIndex at 3, so load-more may
                                    // fetch again. An empty page changes neither the list nor
                                    // pageIndex.
                                    pageIndex += 1
                                    AppLog.logDebug(logTag + "个数：" + data.size + "  allSize:" + dataList.size)
                                }
                            }
                        }
                        // Runs after every successful reply, empty or not, passing state 1 and the
                        // current list.
                        DynamicNotifyManager.getInstance()
                                ?.showErrorView(activity, 1, dataList, 2, null)
                        // A full redraw, because the list may have been refilled or merged.
                        adapter.notifyDataSetChanged()
                    }
                })
    }
}
