/*
 * Shows a paged list of like notifications in a pull-to-refresh list and opens the tapped item's
 * dynamic detail. Loading starts in onResume and on network-change events: with a connection,
 * requestData fetches the page at pageIndex, and without one an error view is shown. Each
 * successful response resets totalPages and pageIndex, replaces or merges the list, and then
 * redraws the adapter. Pull-to-refresh sends the next request from page 1, and load-more sends one
 * while pageIndex is at most totalPages. The listeners and the RecyclerView setup call
 * requireView, so initViews has to run after the fragment's view exists.
 */
package zyxd.ycm.live.ui.fragment

import app.chat.DynamicNotifyManager
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.ActivityStack
import app.util.AppLog
import app.util.CommonUtils
import app.util.NetworkChecker
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.jaltavel.baselibrary.bean.DynamicNotifyMsg
import com.jaltavel.baselibrary.bean.DynamicNotifyMsgList
import com.jaltavel.baselibrary.bean.DynamicNotifyReq
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import org.greenrobot.eventbus.ThreadMode
import app.ui.adapter.DynamicNotifyAdapter
import org.greenrobot.eventbus.Subscribe
import app.dynamic.event.NetworkChangeEvent2
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseFragment
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.BusinessHelper

/**
 * 未读互动_点赞fragment
 */
class NotifyLikesFragment : BaseFragment() {

    private val logTag = "互动通知_点赞_"
    /**
     * Holds the rows shown by the adapter. Page 1 replaces the contents in place, while later
     * pages replace the whole reference with the list that getDedList returns.
     */
    private var dataList: MutableList<DynamicNotifyMsg> = mutableListOf()

    /**
     * Names the next page to request. It is 1-based, is overwritten from each response and then
     * incremented, so after page 1 loads it holds 2.
     */
    private var pageIndex = 1
    /**
     * Holds the upper bound that load-more compares pageIndex against. It starts at 1 and is
     * overwritten by every non-null response.
     */
    private var totalPages = 1

    /**
     * The adapter is built lazily on first access from whatever dataList refers to at that moment,
     * with the unchecked cast widening its element type to Any.
     */
    private val adapterLazy = lazy {
        @Suppress("UNCHECKED_CAST")
        DynamicNotifyAdapter(
            dataList as MutableList<Any>,
            0
        )
    }

    private val adapter by adapterLazy

    /**
     * 绑定布局文件。
     *
     * @return 返回布局文件的资源ID。
     */
    override fun attachLayoutRes(): Int {
        // 返回布局文件的资源ID，用于加载Fragment的布局。
        return com.tcchangliao.yikuo.R.layout.tccl_fragment_dynamic_notify
    }

    /**
     * The RecyclerView is wired before the refresh listeners so that the adapter exists before any
     * refresh or load-more callback can reach it.
     */
    override fun initViews() {
        initRecyclerView()
        initRefreshLayout()
    }

    /**
     * Left empty because fetching happens in onResume, which means the list is re-requested every
     * time the fragment becomes visible.
     */
    override fun loadData() {

    }

    companion object {
        /**
         * Stores the given Int under the "cid" argument key.
         */
        fun newInstance(molerName: Int): NotifyLikesFragment {

            val fragment = NotifyLikesFragment()

            val args = Bundle()
            args.putInt("cid", molerName)
            fragment.arguments = args

            // 返回配置好的Fragment实例
            return fragment

        }
    }

    private fun initRefreshLayout() {
        // BusinessHelper prepares the same refresh layout that the listeners below are attached
        // to.
        BusinessHelper.getSmartRefreshLayout(requireView().findViewById(R.id.dynamicNotifyRefresh), activity)

        requireView().findViewById<SmartRefreshLayout>(R.id.dynamicNotifyRefresh).setOnRefreshListener {
            AppLog.logFlow("$logTag" + "onRefresh")
            // A request is made only when CommonUtils.isChatAllowed(5000) returns true. Either
            // way, the spinner is closed after 500 ms.
            if (CommonUtils.isChatAllowed(5000)) {//刷新需要5秒才能操作一次
                AppLog.logDebug(logTag + "刷新太频繁")
                pageIndex = 1
                requestData()
            }
            it.finishRefresh(500)
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.dynamicNotifyRefresh).setOnLoadMoreListener {

            AppLog.logFlow(logTag + "onLoadMore_" + "当前页码= " + pageIndex + "_" + "总= " + totalPages)
            val refreshFooter = requireView().findViewById<SmartRefreshLayout>(R.id.dynamicNotifyRefresh).refreshFooter
            val classicsFooter = refreshFooter as? ClassicsFooter

            // With pageIndex 2 and totalPages 3, page 2 is requested. With pageIndex 4 and
            // totalPages 3, the footer switches to its no-more-data state instead.
            if (pageIndex <= totalPages) {//可以加载
                requestData()
                // Clears a no-more-data flag that an earlier load-more may have set, so the footer
                // can load again after a refresh lowered pageIndex.
                classicsFooter?.setNoMoreData(false)//释放掉以前的原因
            } else {
                classicsFooter?.setNoMoreData(true)
                AppLog.logDebug(logTag + "数据 没有更多了")
            }
            it.finishLoadMore(500)
        }

    }

    private fun initRecyclerView() {

        initAdapter()
    }

    private fun initAdapter() {
        val mBinding = requireView().findViewById<RecyclerView>(R.id.dynamicNotifyRl)
        mBinding.isNestedScrollingEnabled = true
        mBinding.adapter = adapter
        mBinding.layoutManager = LinearLayoutManager(mBinding.context, LinearLayoutManager.VERTICAL, false)
        mBinding.setHasFixedSize(true)

        adapter.setOnItemClickListener(object : com.chad.library.adapter.base.listener.OnItemClickListener {

            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                // The position comes straight from the adapter and indexes dataList, which is also
                // what the detail jump receives.
                AppLog.logDebug(logTag + "跳转动态详情：pos= " + position + "__" + "数据1= " + dataList.get(position))

                DynamicNotifyManager.getInstance()?.jumpToDynamicDetailAt(
                    activity,
                    dataList, position
                )
            }

        })

    }

    private fun showErrorView() {
        // The callback value 1 is treated as a retry tap and triggers a new fetch of the current
        // pageIndex.
        DynamicNotifyManager.getInstance()?.showErrorView(activity, 0, dataList, 0) { i ->
            AppLog.logDebug(logTag + "点击按钮重试状态返回= $i")
            if (i == 1) {
                requestData()
            }
        }
    }

    /**
     * 互动通知_点赞
     */
    private fun requestData() {
        // Sends the user id, the fixed value 1 and the current pageIndex.
        ApiRequests.fetchInteractNotify(
            DynamicNotifyReq(CacheData.mUserId, 1, pageIndex),
            object : ResultCallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, flag: Int) {
                super.onSuccess(data, msg, code, flag)
                AppLog.logDebug(logTag + "互动通知点赞数据= " + data)
                if (data != null) {

                    // The cast throws if the callback ever delivers a non-null value of another
                    // type.
                    val dynamicNotifyMsgList = data as DynamicNotifyMsgList
                    totalPages = dynamicNotifyMsgList.c
                    pageIndex = dynamicNotifyMsgList.b

                    val list = dynamicNotifyMsgList.a
                    if (!list.isNullOrEmpty()) {

                        // 第一页：直接覆盖数据
                        if (pageIndex == 1) {
                            dataList.clear()
                            dataList.addAll(list)
                            DynamicNotifyManager.getInstance()?.userMoney?.m = 0L
                            AppLog.logDebug(logTag + "当前页为1= " + pageIndex + "---" + "列表= " + dataList)
                        } else {
                            // 带计算的赋值给已有的
                            dataList = DynamicNotifyManager.getInstance()?.getDedList(dataList, list)!!
                        }
                        // Advances only when the page had items, so an empty page leaves pageIndex
                        // at the response's value.
                        pageIndex++
                        AppLog.logDebug(logTag + "个数：" + list.size + "  allSize:" + dataList.size)

                    }
                }
                // Runs even when data is null or the list is empty, passing the current dataList.
                DynamicNotifyManager.getInstance()?.showErrorView(
                    activity,
                    1,
                    dataList, 0, null
                )
                adapter.notifyDataSetChanged()
            }

            })
    }

    override fun onResume() {
        super.onResume()

        // 判断网络状态
        if (NetworkChecker.helper.isNetworkConnected(ActivityStack.getApplication())) {

            requestData()
        } else {

            showErrorView()
        }
        DynamicNotifyManager.getInstance()?.hideInputView(activity)
    }


    /**
     * The EventBus delivers this on the main thread, so calling requestData and touching views
     * here is done on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkChangeEvent(event: NetworkChangeEvent2) {

        AppLog.logDebug(logTag + "网络情况= " + event.isConnected())
        if (event.isConnected()) {
            requestData()
        } else {
            showErrorView()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
