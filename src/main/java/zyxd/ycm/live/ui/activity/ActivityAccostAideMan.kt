/*
 * Shows an auto-scrolling banner of recommended users from ApiRequests.requestQuickAccostList, and
 * lets the viewer open a user's profile or start a video call with them. initView registers with
 * EventTask, sets up the title bar and wires the banner to mAdapter. initData sends the request,
 * and its success callback refills mRecommendLists and switches between the banner and the no-data
 * tip. The indicator callback and item clicks both write mPosition, which the two jump methods use
 * to pick the user. An event with msgType 0 and action 4 brings up a refusal dialog, and the
 * EventTask registration is dropped on every exit path and in onDestroy.
 */
package zyxd.ycm.live.ui.activity

import app.ui.adapter.AccostAideManAdapter
import android.view.View
import android.widget.TextView
import app.callback.UpdateCallback
import app.chat.VideoCallHelper
import com.tcchangliao.yikuo.R
import com.to.aboomy.pager2banner.Banner
import com.youth.banner.itemdecoration.MarginDecoration
import com.jaltavel.baselibrary.bean.QuickAccostUserManBean
import com.jaltavel.baselibrary.bean.QuickAccostUserManResult
import com.jaltavel.baselibrary.bean.Test
import com.jaltavel.baselibrary.event.task.EventMsg
import com.jaltavel.baselibrary.event.task.EventReceiver
import com.jaltavel.baselibrary.event.task.EventTask
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import app.util.ActivityStack
import app.util.AppConfig
import app.util.AppLog
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.view.MyIndicatorView
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.MFGT

class ActivityAccostAideMan : BaseActivity(), EventReceiver {
    private val TAG = "搭讪助手男号："
    /**
     * Index into mRecommendLists of the banner page last reported by the indicator or last
     * clicked.
     */
    private var mPosition = 0
    /**
     * Backing data for the banner. It is a val that is only mutated in place, because mAdapter is
     * constructed from this instance.
     */
    private val mRecommendLists: MutableList<QuickAccostUserManBean> = ArrayList()
    /**
     * Built on first access, which is either when initAideManView sets the banner adapter or when
     * the success callback notifies it, whichever runs first.
     */
    private val mAdapter: AccostAideManAdapter by lazy { AccostAideManAdapter(mRecommendLists) }


    /**
     * 获取推荐列表
     */
    private fun getRecommendLists() {
        ApiRequests.requestQuickAccostList(this,
            Test(CacheData.mUserId),
            object : ResultCallbackAdapter() {
                override fun onFail(msg: String, code: Int, type: Int) {
                    AppLog.logDebugTagged(TAG, "结果_失败_$msg$code$type")
                    AppUtil.showToast(msg)
                }

                override fun onSuccess(data: Any, msg: String, code: Int, type: Int) {
                    AppLog.logDebugTagged(TAG, "结果_成功_$msg$code${type}_object_$data")
                    // The cast expects the request layer to return a QuickAccostUserManResult; any
                    // other type throws ClassCastException here.
                    val result = data as QuickAccostUserManResult
                    // An empty result only swaps the tips and returns without clearing
                    // mRecommendLists, so any earlier entries stay in the hidden banner.
                    if (result.c.size <= 0) {
                        AppLog.logDebugTagged(TAG, "没有女嘉宾页面")
                        findViewById<Banner>(zyxd.ycm.live.R.id.accostAideManBanner).visibility = View.GONE
                        findViewById<TextView>(zyxd.ycm.live.R.id.accostHaveDataTip).visibility = View.GONE
                        findViewById<TextView>(zyxd.ycm.live.R.id.accostNoDataTip).visibility = View.VISIBLE
                        return
                    }

                    findViewById<Banner>(zyxd.ycm.live.R.id.accostAideManBanner).visibility = View.VISIBLE
                    findViewById<TextView>(zyxd.ycm.live.R.id.accostHaveDataTip).visibility = View.VISIBLE
                    findViewById<TextView>(zyxd.ycm.live.R.id.accostNoDataTip).visibility = View.GONE
                    // The list is replaced rather than appended to, so a repeat request holding 5
                    // users after an earlier 3 leaves exactly 5 items.
                    mRecommendLists.clear()
                    mRecommendLists.addAll(result.c)
                    mAdapter.notifyDataSetChanged()
                    AppLog.logDebugTagged(TAG, "推荐数据列表size= ${mRecommendLists.size}")
                }
            })
    }

    override fun attachLayoutRes(): Int {
        return R.layout.tccl_activity_accost_aide_man
    }

    override fun initData() {
        getRecommendLists()
    }

    /**
     * 初始化轮播图的样式
     */
    private fun initAideManView() {
        // The callback keeps mPosition on the page the indicator last reported, so the selection
        // follows the banner as it scrolls.
        val indicatorView = MyIndicatorView(this, UpdateCallback { position ->
            AppLog.logDebugTagged(TAG, "轮播的pos = $position")
            // Item clicks overwrite this index with the clicked position before reading the user.
            mPosition = position
        }).setIndicatorColor(0) //设置其他点的颜色
            .setIndicatorSelectorColor(0) //设置选中点的颜色
        val mBanner = findViewById<Banner>(zyxd.ycm.live.R.id.accostAideManBanner)
        // Pages turn on their own every 8000 ms, with the custom indicator attached.
        mBanner.setAdapter(mAdapter)
            .setAutoTurningTime(8000)
            .setIndicator(indicatorView)
            .setAutoPlay(true)
            .setPageMargin(40, 16)
            .addItemDecoration(MarginDecoration(16))
        // The clicked position becomes mPosition, which must stay within mRecommendLists.
        mAdapter.setOnItemChildClickListener { _, view, position ->
            mPosition = position
            AppLog.logDebugTagged(
                TAG,
                "mRecommendLists.size= ${mRecommendLists.size}--" +
                        "选中的用户= ${mRecommendLists[mPosition]}"
            )
            // Clicks on any other child view are logged above but start no navigation.
            when (view.id) {
                R.id.accostAideManItem -> { //点击页面
                    jumpToPersonPage()
                }
                R.id.accostAideManToVideo -> { //点击视频聊天
                    jumpToVideoPage()
                }
            }

        }
    }

    /**
     * 跳转人个人主页.
     */
    private fun jumpToPersonPage() {
        AppLog.logDebugTagged(TAG, "跳转个人主页id= ${mRecommendLists[mPosition].a}")
        // Opens the profile using the a field of the user stored at mPosition.
        MFGT.gotoUserInfoActivity(this, mRecommendLists[mPosition].a)
    }

    /**
     * 跳转视频语聊
     */
    private fun jumpToVideoPage() {
        AppUtil.trackEvent(this, "click_VideoCallBT_OnlineNotification_Male")
        AppLog.logDebugTagged(TAG, "开始打视频")
        // callSource is assigned before startVideoCall, so it already holds this value when the
        // call starts.
        AppConfig.callSource = 4
        VideoCallHelper().startVideoCall(this, mRecommendLists[mPosition].a)
    }

    override fun initView() {
        // Registers this activity with EventTask so that onReceiver gets messages. The title-bar
        // callback, onBackPressed and onDestroy each unregister it again.
        EventTask.getInstance().register(this, 4, this)
        // The callback ignores which title-bar element was tapped: any event unregisters and
        // finishes.
        AppUtil.initBackView(this, "上线通知", 0, true) { totalViewEvent ->
            EventTask.getInstance().unregister(this)
            finish()
        }
        initAideManView()
    }

    override fun onBackPressed() {
        // super runs first, so unregistration happens after the default back handling has begun
        // finishing the activity.
        super.onBackPressed()
        EventTask.getInstance().unregister(this)
    }

    override fun onDestroy() {
        EventTask.getInstance().unregister(this)
        super.onDestroy()
    }

    override fun start() {

    }

    /**
     * Null messages and every pair other than msgType 0 with action 4 are ignored. That pair posts
     * the refusal dialog through ActivityStack.mainHandler rather than showing it directly from
     * the caller.
     */
    override fun onReceiver(msg: EventMsg?) {
        if (msg == null) {
            return
        }
        val msgType = msg.msgType//消息体类型
        val action = msg.action
        if (msgType == 0) {
            if (action == 4) {
                ActivityStack.mainHandler.post {
                    AppUtil.showRefuseDialog(
                        this,
                        "对方已多次拒绝你的通话请\n求，请先发消息，对方回复\n你后再拨打哦"
                    )
                }
            }
        }
    }
}
