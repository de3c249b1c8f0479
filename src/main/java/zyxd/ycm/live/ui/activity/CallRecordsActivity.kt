/*
 * Shows a paged call history for the user id held in CacheData, with pull-to-refresh and
 * load-more, and lets the user open a chat or start a video call from a row. RankPresenter fetches
 * one page for CacheData.mUserId and currentPage and answers through getCallRecordListSuccess.
 * That callback replaces or extends mCallRecordsList, the list the adapter draws from, and then
 * updates the empty-state panel. The presenter is attached in initData, and start() sends a
 * request. Losing or regaining the network is handled in onNetChange. Two dialogs are shown
 * outside the normal flow: a refusal hint when an EventTask message arrives, and a dialog raised
 * in onResume after an OpenGiftEvent.
 */
package zyxd.ycm.live.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.VideoCallHelper
import app.listener.CallRecordListView
import app.dynamic.event.OpenGiftEvent
import app.ui.adapter.CallRecordAdapter
import app.util.ActivityStack
import app.util.AppConfig
import app.util.AppLog
import app.util.CommonUtils
import app.util.NetworkChecker
import app.util.ToastUtils2
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.CallRecord
import com.jaltavel.baselibrary.bean.CallRecordList
import com.jaltavel.baselibrary.bean.GuardRecordList
import com.jaltavel.baselibrary.bean.HomeFollow
import com.jaltavel.baselibrary.bean.VisiterList
import com.jaltavel.baselibrary.event.task.EventMsg
import com.jaltavel.baselibrary.event.task.EventReceiver
import com.jaltavel.baselibrary.event.task.EventTask
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.RankPresenter
import zyxd.ycm.live.ui.main.MainActivity
import zyxd.ycm.live.ui.view.NoDisturbDialog
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper

/**
 * des:通话记录
 */
class CallRecordsActivity : BaseActivity(), CallRecordListView, EventReceiver {
    private val TAG = "通话记录页："
    /**
     * Handed to CallRecordAdapter when the adapter is built; getCallRecordListSuccess changes it
     * and then calls notifyDataSetChanged so the rows follow.
     */
    private val mCallRecordsList = ArrayList<CallRecord>()
    private var mPosition = 0
    /**
     * currentPage counts from 1 and totalPage comes from the last response; with pages = 3,
     * load-more fetches pages 2 and 3 and then shows the no-more label instead of requesting.
     */
    private var currentPage = 1
    private var totalPage = 1
    private val mPresenter by lazy { RankPresenter() }
    private val mAdapter by lazy { CallRecordAdapter(mCallRecordsList) }
    override fun getGuardListSuccess(guardRecordList: GuardRecordList) {
    }

    override fun getvisiterListSuccess(rankList: VisiterList) {
    }

    /**
     * Set by Opengift_ and cleared by onResume, so the dialog appears the next time this page
     * resumes, not when the event arrives.
     */
    private var showRefusedTwiceDialog = false

    /**
     * 初始化界面和监听
     */
    private fun initViewListener() {
        findViewById<TextView>(LiveR.id.call_records_no_more).visibility= View.GONE
        val smartRefreshLayout = findViewById<SmartRefreshLayout>(LiveR.id.call_records_refresh)
        BusinessHelper.getSmartRefreshLayout(smartRefreshLayout, this)
        // Refresh is limited by isCallAllowed(5000); only an allowed call resets to page 1, so its
        // response replaces the list instead of appending.
        smartRefreshLayout.setOnRefreshListener {
            it ->
            if (CommonUtils.isCallAllowed(5000)) {
                AppLog.logDebugTagged(TAG, "刷新中")
                currentPage = 1
                requestData()
            }
            AppLog.logDebug(TAG + "刷新太频繁")
            // Runs in both branches, so the header closes after 1000 ms even when no request was
            // sent.
            it.finishRefresh(1000)
        }
        smartRefreshLayout.setOnLoadMoreListener { it ->
            AppLog.logDebugTagged(TAG, "加载更多")
            // The footer is closed before the page check, so it also closes when there is nothing
            // more to load.
            it.finishLoadMore(500)
            if (currentPage < totalPage) {
                currentPage += 1
                requestData()
            } else {
                findViewById<TextView>(LiveR.id.call_records_no_more).visibility = View.VISIBLE
            }
        }

        val mRV = findViewById<RecyclerView>(LiveR.id.call_records_rl)
        mRV.apply {
            isNestedScrollingEnabled = true
            adapter = mAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            setHasFixedSize(true)
        }
        // A row tap opens the chat for that record, at most once per 1000 ms.
        mAdapter.setOnItemClickListener { _, it, pos ->
            AppLog.logDebugTagged(TAG, "选中的用户--id= ${it.id}--pos= $pos")
            mPosition = pos
            if (CommonUtils.isPressAllowed(1000))
                jumpToChatPage(pos)
        }
        mAdapter.setOnItemChildClickListener { _, it, pos ->
            AppLog.logDebugTagged(TAG, "选中的用户--child--id= ${it.id}--pos= $pos")
            mPosition = pos
            // Only the child view call_records_video starts a call; taps on other children only
            // record mPosition.
            if (it.id == R.id.call_records_video && CommonUtils.isPressAllowed(1000)) {
                jumpToVoiceOrVideoPage(pos)
            }
        }
    }

    /**
     * 进入聊天页
     */
    private fun jumpToChatPage(pos: Int) {
        val data = mCallRecordsList[pos] ?: return
        AppLog.logDebugTagged(TAG, "进入聊天页：$data")
        AppUtil.startChatActivity(data.peerId, data.peerName, data.peerAvatar)
    }

    /**
     * 开启视频或语音通话
     */
    private fun jumpToVoiceOrVideoPage(pos: Int) {
        AppLog.logDebugTagged(TAG, "开始打视频")
        // AppConfig.callType is given 3 before startVideoCall is invoked.
        AppConfig.callType = 3
        VideoCallHelper().startVideoCall(this, mCallRecordsList[pos].peerId)
        // mSex 0 selects the Female tracking event; any other value selects the Male one.
        if (CacheData.mSex == 0) {
            AppUtil.trackEvent(this, "click_VedioCall_Female_InCallRecordsPage")
        } else {
            AppUtil.trackEvent(this, "click_VedioCall_Male_InCallRecordsPage")
        }
    }

    /**
     * type  0: 网络问题  1：无数据
     */
    private fun showErrorView(type: Int) {
        // In both modes the placeholder appears only while the list is empty and is hidden once
        // records exist, so it never covers loaded rows. Type 1 offers a button to MainActivity;
        // type 0 retries requestData when the network is up and shows a toast otherwise.
        if (type == 1) {
            if (mCallRecordsList.size > 0) {
                findViewById<LinearLayout>(LiveR.id.nullLl).visibility = View.GONE
            } else {
                findViewById<TextView>(LiveR.id.nullTip).text = getString(R.string.call_records_null)
                findViewById<ImageView>(LiveR.id.nullIcon).setImageResource(R.mipmap.tccl_lib_icon_null_call_records)
                findViewById<LinearLayout>(LiveR.id.nullLl).visibility = View.VISIBLE
                findViewById<TextView>(LiveR.id.nullBtn).visibility = View. VISIBLE
                findViewById<TextView>(LiveR.id.nullBtn).setOnClickListener { CommonUtils.startClassActivity(this, MainActivity::class.java, true) }
            }
        } else {
            if (mCallRecordsList.size > 0) {
                findViewById<LinearLayout>(LiveR.id.nullLl).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(LiveR.id.nullLl).visibility = View.VISIBLE
                findViewById<TextView>(LiveR.id.nullTip).text = getString(R.string.error_null)
                findViewById<ImageView>(LiveR.id.nullIcon).setImageResource(R.mipmap.tccl_lib_icon_null_call_records)
                findViewById<TextView>(LiveR.id.nullBtn).text = getString(R.string.error_btn)
                findViewById<TextView>(LiveR.id.nullBtn).setOnClickListener {
                    if (!NetworkChecker.helper.isNetworkAvailable(this)) {
                        ToastUtils2.showMessage(getString(R.string.no_network_toast))
                    } else {
                        requestData()
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Opengift_(openGiftEvent: OpenGiftEvent) {
        AppLog.logDebugTagged(TAG, "Opengift_")
        showRefusedTwiceDialog = true
    }

    override fun getCallRecordListSuccess(callRecordList: CallRecordList) {
        AppLog.logDebugTagged(TAG, "请求列表成功--${callRecordList.records}")
        totalPage = callRecordList.pages
        // Page 1 replaces the list and later pages append. Null records leave the list unchanged,
        // but totalPage and the empty state are still updated.
        if (currentPage == 1) mCallRecordsList.clear()
        callRecordList.records?.let {
            mCallRecordsList.addAll(it)
        }
        showErrorView(1)
        mAdapter.notifyDataSetChanged()
    }

    override fun initData() {
        mPresenter.attachView(this)
        // Starting offline shows the network placeholder at once, because the list is still empty.
        if (!NetworkChecker.helper.isNetworkAvailable(this)) {
            showErrorView(0)
        }
    }

    override fun initView() {
        // Registered under id 3 here; it is unregistered on title back, on system back and on destroy.
        EventTask.getInstance().register(this, 3, this)
        AppUtil.initBackView(this, "通话记录", 0, true) {
            EventTask.getInstance().unregister(this)
            this.finish()
        }
        initViewListener()
    }

    /**
     * Unregisters after super, matching the title-back path, so no EventTask message reaches a
     * closing page.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        EventTask.getInstance().unregister(this)
    }

    override fun onDestroy() {
        EventTask.getInstance().unregister(this)
        super.onDestroy()
    }

    override fun onNetChange(netWorkState: Boolean) {
        super.onNetChange(netWorkState)
        // On reconnect this requests whatever page currentPage holds. On loss it shows the network
        // placeholder, which stays hidden if rows are already listed.
        if (netWorkState) {
            requestData()
        } else {
            showErrorView(0)
        }
    }

    override fun onReceiver(eventMsg: EventMsg?) {
        if (eventMsg == null) {
            return
        }
        val eventType = eventMsg.getMsgType()
        val event = eventMsg.getAction()

        // Only message type 0 with action 3 is handled. The refusal dialog is posted through
        // ActivityStack.mainHandler rather than shown directly.
        if (eventType == 0){
            when (event) {
                3 -> {
                    ActivityStack.mainHandler.post {
                        val refuseHint = "对方已多次拒绝你的通话请\n求，请先发消息，对方回复\n你后再拨打哦"
                        AppUtil.showRefuseDialog(this,refuseHint)
                    }
                } else -> {

                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        AppLog.logDebugTagged(TAG, "onResume")
        // The flag is cleared before the dialog is built, so one event gives one dialog.
        if (showRefusedTwiceDialog) {
            showRefusedTwiceDialog = false
            AppLog.logDebugTagged(TAG, "禁止弹窗")
            val mDialog = NoDisturbDialog(this,R.layout.tccl_dialg_refuse_view)
            mDialog.setOnClick(R.id.btn_surec) {
                mDialog.dismiss()
            }
            mDialog.show()
        }
    }

    /**
     * Sends the user id and current page; the result comes back through getCallRecordListSuccess.
     */
    fun requestData() {
        mPresenter.getCallRecordList(HomeFollow(CacheData.mUserId, currentPage))
    }

    override fun start() {
        requestData()
    }

    override fun attachLayoutRes(): Int = R.layout.tccl_activity_call_records2

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun showError(code: Int, requestCode: Int, msg: String) {

    }


}
