/*
 * Shows the current user's guard records as a paged list that supports pull-to-refresh, and
 * tapping a record's guardLayout opens a single chat with that user. initViews attaches the
 * fragment to RankPresenter, wires the listeners and requests page one. Each page comes back
 * through getGuardListSuccess, which either replaces or extends mGuardList, the list the adapter
 * wraps. The refresh and load-more listeners share currentPage and totalPage with that callback,
 * and every response overwrites both values.
 */
package zyxd.ycm.live.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.listener.CallRecordListView

import app.util.AppLog
import app.util.CommonUtils

import app.chat.helper.ChatViewHelper

import app.ui.adapter.GuardianRecordAdapter

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.CallRecordList
import com.jaltavel.baselibrary.bean.GuardRecordInfo
import com.jaltavel.baselibrary.bean.GuardRecordList
import com.jaltavel.baselibrary.bean.GuardRequest
import com.jaltavel.baselibrary.bean.VisiterList

import recyclerview.decoration.DividerDecoration

import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.imlib.base.ChatInfo
import zyxd.ycm.live.mvp.presenter.RankPresenter
import zyxd.ycm.live.utils.BusinessHelper

class GuardActivity : BaseSimpleFragment(), CallRecordListView {

    private val TAG = "守护列表："
    /**
     * The adapter receives this same list object, so it is only changed in place with clear and
     * addAll, never reassigned; notifyDataSetChanged then redraws from it.
     */
    private var mGuardList = mutableListOf<GuardRecordInfo>()
    /**
     * One-based page index that is sent with each request and reset from each response.
     */
    private var currentPage = 1
    private var totalPage = 1

    private val mPresenter by lazy {
        RankPresenter()
    }

    /**
     * Casting to MutableList<Any?> lets the adapter share mGuardList as its backing data instead
     * of holding a copy.
     */
    private val mAdapter: GuardianRecordAdapter by lazy {
        GuardianRecordAdapter(mGuardList as MutableList<Any?>)
    }

    private fun initViewListener() {
        requireView().findViewById<TextView>(LiveR.id.guardianNoMore).visibility = View.GONE
        BusinessHelper.getSmartRefreshLayout(requireView().findViewById<SmartRefreshLayout>(LiveR.id.guardianFresh), context)

        // Page one is re-requested only when isSwipeAllowed(5000) returns true; the refresh
        // indicator is closed after 1000 ms in every case.
        requireView().findViewById<SmartRefreshLayout>(LiveR.id.guardianFresh)
                .setOnRefreshListener { refreshLayout ->
                    if (CommonUtils.isSwipeAllowed(5000)) {
                        AppLog.logDebugTagged(TAG, "刷新中")
                        currentPage = 1
                        requestData()
                    }
                    AppLog.logDebug("${TAG}刷新太频繁")
                    refreshLayout.finishRefresh(1000)
                }

        // The indicator closes after 500 ms whether or not a request goes out; for example, at
        // page 3 of 3 no request is made and the "no more" label appears instead.
        requireView().findViewById<SmartRefreshLayout>(LiveR.id.guardianFresh)
                .setOnLoadMoreListener { refreshLayout ->
                    AppLog.logDebugTagged(TAG, "加载更多")
                    refreshLayout.finishLoadMore(500)
                    if (currentPage < totalPage) {
                        currentPage++
                        requestData()
                    } else {
                        requireView().findViewById<TextView>(LiveR.id.guardianNoMore).visibility = View.VISIBLE
                    }
                }

        requireView().findViewById<RecyclerView>(LiveR.id.guardianRecycler).apply {
            isNestedScrollingEnabled = true
            adapter = mAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            setHasFixedSize(true)
            // This keeps the divider from being added a second time when the listener setup runs
            // again on the same view.
            if (requireView().findViewById<RecyclerView>(LiveR.id.guardianRecycler).itemDecorationCount == 0) {
                addItemDecoration(DividerDecoration(0, 30))
            }
        }

        // Only clicks on the guardLayout child view open a chat; clicks on other child views are
        // only logged.
        mAdapter.setOnItemChildClickListener { _, view, position ->
            AppLog.logDebugTagged(TAG, "选中的用户")
            if (view.id == R.id.guardLayout) {
                jumpToChatPage(position)
            }
        }
    }

    private fun jumpToChatPage(position: Int) {
        // The adapter position is used directly as an index into mGuardList, because the two share
        // the same list.
        val userInfo = mGuardList[position] ?: return
        AppLog.logDebugTagged(TAG, "进入聊天页：$userInfo")
        val beanChat = ChatInfo()
        beanChat.id = userInfo.userId.toString()
        beanChat.chatName = userInfo.name
        beanChat.type = 1
        ChatViewHelper.openSingleChat(userInfo.userId, userInfo.icon)
    }

    override fun getGuardListSuccess(guardRecordList: GuardRecordList) {
        AppLog.logDebugTagged(TAG, "请求列表成功--" + guardRecordList.records)
        // An empty page shows the placeholder, and its text depends on CacheData.mSex: 0 selects
        // guard_me_null and any other value selects me_guard_null.
        if (guardRecordList.records.size <= 0) {
            requireView().findViewById<TextView>(LiveR.id.nullTip).text = CommonUtils.getStringById(
                if (CacheData.mSex == 0) R.string.guard_me_null else R.string.me_guard_null
            )
            requireView().findViewById<ImageView>(LiveR.id.nullIcon).setImageResource(R.mipmap.tccl_lib_icon_null_chat_love_me)
            requireView().findViewById<LinearLayout>(LiveR.id.nullLl).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(LiveR.id.nullLl).visibility = View.GONE
        }
        // Paging state comes from the server's response, so any response for page 1 replaces the
        // list and any later page is appended to it.
        totalPage = guardRecordList.totalPage
        currentPage = guardRecordList.currentPage
        if (currentPage == 1) {
            mGuardList.clear()
            mGuardList.addAll(guardRecordList.records)
        } else {
            mGuardList.addAll(guardRecordList.records)
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun initViews(view: View) {
        // The presenter is attached before requestData so that its callbacks can reach this view.
        mPresenter.attachView(this)
        initViewListener()
        requestData()
    }

    /**
     * The request uses whatever currentPage holds, so callers set it before calling this method.
     */
    fun requestData() {
        val req = GuardRequest(CacheData.mUserId, currentPage)
        mPresenter.requestGuardList(req)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.tccl_activity_guardian_layout
    }

    /**
     * The CallRecordListView callbacks from here down are left empty on this screen.
     */
    override fun getCallRecordListSuccess(callRecordList: CallRecordList) {
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showError(errorMsg: Int, requestCode: Int, msg: String) {
    }

    override fun getvisiterListSuccess(rankList: VisiterList) {
    }
}
