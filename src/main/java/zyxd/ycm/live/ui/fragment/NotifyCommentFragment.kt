/*
 * Shows a paged list of comment interaction notifications and lets the user reply to one of them.
 * Data flows from requestData into notifyList, and the adapter shows it because it was built
 * around that same list instance. requestData runs on onResume, pull-to-refresh, load-more, a
 * network-restored event or an error-view retry. Tapping a row's reply control stores
 * selectedPosition, which showReplyDialog and submitReply both read to pick the target
 * notification.
 */
package zyxd.ycm.live.ui.fragment

import android.os.Bundle
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.CommentInputManager
import app.chat.DynamicNotifyManager
import app.dynamic.event.NetworkChangeEvent2
import app.manager.SoftKeyboardManager
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import app.ui.adapter.DynamicNotifyAdapter
import app.util.ActivityStack
import app.util.AppLog
import app.util.CommonUtils
import app.util.NetworkChecker
import app.util.ToastUtils2
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.tcchangliao.yikuo.R as AppR
import com.jaltavel.baselibrary.bean.DynamicCommentRequest
import com.jaltavel.baselibrary.bean.DynamicNotifyMsg
import com.jaltavel.baselibrary.bean.DynamicNotifyMsgList
import com.jaltavel.baselibrary.bean.DynamicNotifyReq
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseFragment
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.BusinessHelper

class NotifyCommentFragment : BaseFragment() {

    private val logTag = "互动通知_评论_"
    /**
     * Shared with the adapter, so the in-place clear and addAll on page 1 show up in the list
     * without handing the adapter a new list.
     */
    private var notifyList: MutableList<DynamicNotifyMsg> = mutableListOf()
    /**
     * After a non-empty response this holds the next page to fetch. The server's page value is
     * copied in and then incremented, so loading page 1 leaves it at 2.
     */
    private var currentPage = 1
    private var totalPages = 1
    /**
     * Written by the child-click listener and read later by showReplyDialog and submitReply, so a
     * reply always targets the last tapped row.
     */
    private var selectedPosition = 0
    private val adapter by lazy {
        // The cast is needed because the adapter takes MutableList<Any>. It wraps the same list
        // object rather than a copy.
        @Suppress("UNCHECKED_CAST")
        DynamicNotifyAdapter(notifyList as MutableList<Any>, 1)
    }

    companion object {
        /**
         * Stores cid in the fragment arguments so it survives fragment re-creation.
         */
        fun newInstance(cid: Int): NotifyCommentFragment {
            val fragment = NotifyCommentFragment()
            val args = Bundle().apply {
                putInt("cid", cid)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun attachLayoutRes(): Int {
        return AppR.layout.tccl_fragment_dynamic_notify
    }

    override fun initViews() {
        initRecyclerView()
        initRefresh()
    }

    override fun loadData() {

    }

    private fun showReplyDialog() {
        val dialog=CommentInputManager()
        val view = activity?.findViewById<EditText>(AppR.id.dynamicCommentInput)!!
        // Anchors the input dialog to the selected row's notifyLine view and passes that
        // notification's k and m.
        dialog.show(
            activity, this.view,
            requireView().findViewById(R.id.dynamicNotifyRl), adapter.getViewByPosition(selectedPosition, AppR.id.notifyLine), 0, 0,
            "期待你的回复...",
            notifyList[selectedPosition].k,
            notifyList[selectedPosition].m,
            true,
            7
        )
        // Only type 1 sends anything. The text is read from the activity's input field rather than
        // taken from the callback's content.
        dialog.setSendCallback { content, type ->
            submitReply(view, this, content, type)

        }
    }

    private fun initRefresh(){
        BusinessHelper.getSmartRefreshLayout(requireView().findViewById(R.id.dynamicNotifyRefresh), activity)
        //设置 刷新 、加载数据监听
        requireView().findViewById<SmartRefreshLayout>(R.id.dynamicNotifyRefresh).apply {
            setOnRefreshListener { // 刷新
                AppLog.logFlow("${logTag}onRefresh")
                // Resetting to page 1 makes the success handler replace the list instead of
                // merging into it. Nothing is requested when CommonUtils.isGiftAllowed(5_000)
                // returns false.
                if (CommonUtils.isGiftAllowed(5_000)) {
                    currentPage = 1
                    requestData()
                }
                // Runs whether or not a request was made, so the refresh indicator always closes
                // after 500 ms.
                it.finishRefresh(500)
            }
            setOnLoadMoreListener {  // 加载
                AppLog.logFlow("${logTag}onLoadMore_当前页码= ${currentPage}_总= $totalPages")
                val refreshLaySe = requireView().findViewById<SmartRefreshLayout>(R.id.dynamicNotifyRefresh)
                // Example: page 1 returns b=1 and c=3, so currentPage becomes 2. Loads continue
                // until page 3 sets it to 4, which exceeds 3 and marks the footer as having no
                // more data.
                val classicsFooter = refreshLaySe.refreshFooter as? ClassicsFooter
                //还有下一页才加载，否则设置footer为没有更多数据
                if (currentPage <= totalPages) {
                    requestData()
                    classicsFooter?.setNoMoreData(false)
                } else {
                    classicsFooter?.setNoMoreData(true) //设置到达终点数据的尽头
                }
                it.finishLoadMore(500)
            }
        }
    }

    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.dynamicNotifyRl).apply {
            isNestedScrollingEnabled = true  //支持嵌套
            adapter = this@NotifyCommentFragment.adapter
            layoutManager =
                LinearLayoutManager(
                    context,  //RecyclerView的上下文
                    RecyclerView.VERTICAL,
                    false
                )
            setHasFixedSize(true)
        }
        adapter.setOnItemClickListener { adapter, viewItem, position ->
            //跳转详情
            AppLog.logDebug("${logTag}跳转动态详情：pos= ${position}__数据2= ${notifyList[position]}")
            // The whole list is passed along with the position, so the detail screen receives
            // every loaded notification.
            DynamicNotifyManager.getInstance()?.jumpToDynamicDetailAt(activity, notifyList, position)
        }
        adapter.setOnItemChildClickListener { _, viewItem, position ->
            selectedPosition = position
            when (viewItem.id) {
                AppR.id.notifyReplay -> {
                    // A notification with j set is rejected before any reply checks are made.
                    if(notifyList[position].j){
                        ToastUtils2.showMessage("该动态已被删除")
                        return@setOnItemChildClickListener
                    }
                    // o is tested with opposite values in the two branches, so the dialog opens
                    // whenever p is false and CommonUtils.isPressAllowed(1000) passes. Otherwise
                    // the deleted-comment toast is shown.
                    if(notifyList[position].o && !notifyList[position].p && CommonUtils.isPressAllowed(1000)){
                        showReplyDialog()
                    }else if(!notifyList[position].o &&!notifyList[position].p && CommonUtils.isPressAllowed(1000)){
                        showReplyDialog()
                    }else{
                        ToastUtils2.showMessage("该评论已被删除，无法回复")
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Each resume requests whatever page currentPage holds at that moment, not necessarily
        // page 1.
        if (!NetworkChecker.helper.isNetworkAvailable(ActivityStack.getApplication())) { //无网络，显示错误视图
            showNetworkError()
        } else {
            requestData()
        }
    }

    private fun showNetworkError() {
        // The error view is shown in mode 0. Its callback calls requestData again only when it
        // reports code 1.
        DynamicNotifyManager.getInstance()?.showErrorView(activity,0, notifyList, 1) { code ->
            AppLog.logDebug("${logTag}点击按钮重试状态返回= $code")
            if (code == 1) {  //恢复网络。重试加载
                AppLog.logDebug("${logTag}有网络点击重试刷新数据= $code")
                requestData()
            }
        }
    }

    private fun requestData() {
        // Sends the user id, the fixed value 2 and the current page number.
        val request= DynamicNotifyReq(CacheData.mUserId, 2, currentPage)
        ApiRequests.fetchInteractNotify(request, object : ResultCallbackAdapter() {
            override fun onSuccess(data: Any?, resultMsg: String?, resultCode: Int, notifyCode: Int) {
                super.onSuccess(data, resultMsg, resultCode, notifyCode)
                AppLog.logDebug("${logTag}互动通知评论数据= $data")
                if (data != null) {
                    val dataItem = data as DynamicNotifyMsgList
                    // The page counters are updated from every non-null response, even when its
                    // list is empty. An empty list leaves currentPage unincremented.
                    totalPages = dataItem.c
                    currentPage = dataItem.b
                    val list = dataItem.a
                    if (!list.isNullOrEmpty()) {
                        if (currentPage == 1) {
                            notifyList.clear()
                            notifyList.addAll(list)
                            // A fresh first page also sets n on the manager's userMoney to 0.
                            DynamicNotifyManager.getInstance()?.userMoney?.n  = 0
                            AppLog.logDebug("${logTag}当前页为1= $currentPage---列表= $notifyList")
                        } else {
                            // Non-first pages are merged through getDedList. Its result replaces
                            // the notifyList reference.
                            notifyList =  DynamicNotifyManager.getInstance()?.getDedList(notifyList, list)!!
                        }
                        // This increment happens only after a non-empty page, so a trailing empty
                        // page does not move the counter.
                        currentPage += 1  //页码
                        AppLog.logDebug("${logTag}个数：${list.size}  allSize:${notifyList.size}")
                    }
                }
                // The error view is updated in mode 1 and the adapter is refreshed even when data
                // is null or the page is empty.
                DynamicNotifyManager.getInstance()?.showErrorView(activity,1,notifyList,1,null)
                adapter.notifyDataSetChanged()
            }
        })
    }

    private fun submitReply(view: EditText, notifyCommentFragment: NotifyCommentFragment, callbackText: String, type: Int) {
        if (type == 1) {
            val content = CommonUtils.getEditTextString(view)
            val request = DynamicCommentRequest(CacheData.mUserId,
                notifyList[selectedPosition].k,
                notifyList[selectedPosition].m,
                content)
            ApiRequests.submitComment(request, object : ResultCallbackAdapter() {
                override fun onSuccess(data: Any?, resultMsg: String?, resultCode: Int, notifyCode: Int) {
                    super.onSuccess(data, resultMsg, resultCode, notifyCode)
                    ToastUtils2.showMessage("回复成功")
                    // The keyboard is hidden and its height callback cleared only if one was
                    // registered. The input view is hidden in every success case.
                    if (SoftKeyboardManager.getHeightCallback() != null) {
                        SoftKeyboardManager.hideKeyboard(activity, null)
                        SoftKeyboardManager.setHeightCallback(null)
                    }
                    DynamicNotifyManager.getInstance()?.hideInputView(activity)
                }
            })
        }
    }

    /**
     * Delivered on the main thread, so requestData and the error view run safely against the views
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkChangeEvent(event: NetworkChangeEvent2) {
       AppLog.logDebug("${logTag}网络情况= ${event.isConnect()}")
        if (event.isConnect()) {
            requestData()
        } else {
            showNetworkError()
        }
    }
}
