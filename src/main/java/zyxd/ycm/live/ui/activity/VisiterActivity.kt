/*
 * Shows a paged list of the users who viewed the current user. The list comes from
 * RankPresenter.getVisiterList and returns through getvisiterListSuccess, which fills
 * mRelationUsers, the list the adapter draws. currentPage and totalPage control paging:
 * pull-to-refresh goes back to page 1, load-more moves forward until totalPage, and showError
 * rolls a failed page back. showErrorView shows either the empty placeholder or the offline
 * placeholder, but only while the list is empty. EventBus network events restart from page 1 when
 * the connection returns, or show the offline placeholder when it drops.
 */
package zyxd.ycm.live.ui.activity

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.listener.CallRecordListView

import app.ui.adapter.VisiterAdapter

import app.util.AppLog
import app.util.CommonUtils
import app.util.NetworkChecker
import app.util.ToastUtils2

import app.dynamic.event.NetworkChangeEvent2
import app.dynamic.event.UserMoneyEvent

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.CallRecordList
import com.jaltavel.baselibrary.bean.GuardRecordList
import com.jaltavel.baselibrary.bean.HomeFollow
import com.jaltavel.baselibrary.bean.Visiter
import com.jaltavel.baselibrary.bean.VisiterList
import com.jaltavel.baselibrary.event.GoToHomeIndexEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.RankPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.SoundPoolUtils

/**
 * 谁看过我
 */
class VisiterActivity : BaseActivity(), CallRecordListView {
    /**
     * The adapter is built over this same list object, so it is only changed in place
     * (clear/addAll) and never reassigned.
     */
    private var mRelationUsers: MutableList<Visiter> = ArrayList()
    private val mPresenter by lazy { RankPresenter() }
    private var relation: Int = 1
    /**
     * Both page values are overwritten by the server's response in getvisiterListSuccess, so the
     * server's numbers win over local counting.
     */
    private var currentPage: Int = 1 //当前第几页
    private var totalPage: Int = 1 //共有几页
    /**
     * The cast keeps the same list instance, so changes to mRelationUsers show up after
     * notifyDataSetChanged.
     */
    private val mAdapter by lazy { VisiterAdapter(mRelationUsers as MutableList<Any>) }

    private fun initViewListener() {
        //下拉刷新和加载监听
        val visiterSmartRefresh = findViewById<SmartRefreshLayout>(LiveR.id.visitersmart_refresh)
        BusinessHelper.getSmartRefreshLayout(visiterSmartRefresh,this)
        visiterSmartRefresh.setOnRefreshListener { refreshLayout ->
            Log.i("999999999", "刷新中")
            // Refreshes are throttled by isRefreshAllowed(5000), but finishRefresh below still
            // runs, so the spinner closes after 1000 ms even when no request is sent.
            if (CommonUtils.isRefreshAllowed(5000)) {
                currentPage = 1
                requestData()
            }
            refreshLayout.finishRefresh(1000)
        }
        visiterSmartRefresh.setOnLoadMoreListener { refreshLayout ->
            refreshLayout.finishLoadMore(500)
            if (currentPage < totalPage) {
                currentPage++
                requestData()
            }
        }

        findViewById<RecyclerView>(LiveR.id.visiter_user).apply {
            isNestedScrollingEnabled = true
            adapter = mAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            setHasFixedSize(true)
        }

        // position indexes mRelationUsers directly, which relies on the adapter showing that list
        // in the same order.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            MFGT.gotoUserInfoActivity(this, mRelationUsers[position].userId)
        }
    }

    override fun showLoading() {

    }

    override fun hideLoading() {
    }

    /**
     * This undoes the load-more increment so the next load-more asks for the same page again.
     * Example: a failure on page 3 sets currentPage to 2. Page 1 is never lowered.
     */
    override fun showError(errorCode: Int, loadType: Int, errorMsg: String) {
        AppLog.logDebug("网络异常")
        if (currentPage > 1) {
            currentPage--
        }
    }

    /**
     * 1 is passed after a successful load; any other value is treated as offline. In both cases
     * the placeholder appears only while the list is empty and is hidden otherwise.
     */
    private fun showErrorView(statue: Int) {
        when (statue) {//0 无网 1 列表没数据
            1 -> {//列表没数据
                if (mRelationUsers.size <= 0) {
                    findViewById<LinearLayout?>(LiveR.id.nullLl)?.visibility = View.VISIBLE
                    findViewById<TextView?>(LiveR.id.nullTip)?.text = getString(R.string.who_see_me_null)
                    findViewById<ImageView?>(LiveR.id.nullIcon)?.setImageResource(R.mipmap.tccl_lib_icon_null_chat_friend)
                    findViewById<TextView?>(LiveR.id.nullBtn)?.text = getString(R.string.flirt_btn)
                    findViewById<TextView?>(LiveR.id.nullBtn)?.setOnClickListener {
                        // Closes this screen and asks the home screen, through EventBus, to switch
                        // to index 0.
                        finish()
                        EventBus.getDefault().post(GoToHomeIndexEvent(0))
                    }
                } else {
                    findViewById<LinearLayout?>(LiveR.id.nullLl)?.visibility = View.GONE
                }
            }
            else -> {//0 无网
                if (mRelationUsers.size <= 0) {
                    AppLog.logDebug("谁看过我--网络情况--无网--列表没数据= " + mRelationUsers.size)
                    findViewById<LinearLayout?>(LiveR.id.nullLl)?.visibility = View.VISIBLE
                    findViewById<TextView?>(LiveR.id.nullTip)?.text = getString(R.string.error_null)
                    findViewById<ImageView?>(LiveR.id.nullIcon)?.setImageResource(R.mipmap.tccl_lib_icon_null_home_empty)
                    findViewById<TextView?>(LiveR.id.nullBtn)?.text = getString(R.string.error_btn)
                    findViewById<TextView?>(LiveR.id.nullBtn)?.setOnClickListener {
                        AppLog.logDebug("谁看过我--点击重试")
                        // The condition is true when the network is unavailable, so retry only
                        // shows a toast while offline and sends a request only when connected.
                        if (!NetworkChecker.helper.isNetworkAvailable(this) == true) {
                            ToastUtils2.showMessage(CommonUtils.getStringById(R.string.no_network_toast))
                            return@setOnClickListener
                        }
                        requestData()
                    }
                } else {
                    findViewById<LinearLayout?>(LiveR.id.nullLl)?.visibility = View.GONE
                }
            }
        }
    }

    override fun attachLayoutRes(): Int = R.layout.tccl_activity_visiter

    override fun initData() {
        // Only the offline state is handled here; the first request is sent from start().
        if (NetworkChecker.helper.isNetworkAvailable(this) == false) {
            showErrorView(0)
        }
    }

    override fun initView() {
        AppUtil.initBackView(this, "谁看过我", 0, false, null)
        mPresenter.attachView(this)
        initViewListener()
        // Resets the stored visitor count to 0 and posts UserMoneyEvent.
        CacheData.whoLookMeNum = 0
        EventBus.getDefault().post(UserMoneyEvent())
    }

    /**
     * Sends the current user id with whatever page is in currentPage, so callers must set the page
     * first.
     */
    fun requestData() {
        mPresenter.getVisiterList(
            HomeFollow(
                CacheData.mUserId,
                currentPage
            )
        )
    }

    override fun getCallRecordListSuccess(callLogList: CallRecordList) {}

    override fun getvisiterListSuccess(rankList: VisiterList) {
        AppLog.logDebugTagged("rankper", rankList.list.toString())
        totalPage = rankList.totalPage
        currentPage = rankList.currentPage
        // Page 1 replaces the list and later pages append to it, so a refresh drops rows that are
        // no longer current.
        if (currentPage == 1) {
            mRelationUsers.clear()
            mRelationUsers.addAll(rankList.list)
        } else {
            mRelationUsers.addAll(rankList.list)
        }
        // This runs after the list is updated, so the empty check sees the new data.
        showErrorView(1)
        mAdapter.notifyDataSetChanged()
    }

    override fun getGuardListSuccess(guardRecordList: GuardRecordList) {
    }

    override fun start() {
        requestData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the SoundPoolUtils instance that getInstance returns for these arguments.
        SoundPoolUtils.getInstance(this, false, true).release()
    }

    /**
     * Regaining the network reloads from the first page; losing it shows the offline placeholder only
     * when nothing is listed yet.
     */
    override fun onNetChange(netState: Boolean) {
        AppLog.logDebug("谁看过我--网络情况= " + netState)
        if (netState) {
            AppLog.logDebug("谁看过我--网络情况--有网= " + netState)
            //网络切换后需要重新加载数据
            currentPage = 1
            requestData()
        } else {
            AppLog.logDebug("谁看过我--网络情况--无网= " + netState)
            showErrorView(0)
        }
    }

    //网络切换
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkChangeEvent(event: NetworkChangeEvent2) {
        AppLog.logDebug("谁看过我--网络情况= " + event.isConnected)
        // Forwards the connection flag from the EventBus event to onNetChange on the main thread.
        this.onNetChange(event.isConnected)
    }
}
