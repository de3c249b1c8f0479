/*
 * Shows a vertical list of topics from ApiRequests.requestTopicList, with pull-to-refresh and a
 * placeholder for an empty list or no network. onCreate sets the layout, then initData either
 * shows the offline placeholder or starts the request, and initView binds the RecyclerView and the
 * refresh layout. On success, the request callback refills mTopicList in place, updates the
 * placeholder with state 1 and notifies the adapter. Network-change events request again when
 * connected and show the offline placeholder otherwise. Tapping a row opens the detail screen for
 * the topic at that index.
 */
package zyxd.ycm.live.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import app.ui.adapter.TopicSquareAdapter
import app.util.AppLog
import app.util.CommonUtils
import app.util.NetworkChecker
import app.util.ToastUtils2
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.TopicSquareData
import com.jaltavel.baselibrary.bean.TopicSquareList
import zyxd.ycm.live.R.id
import zyxd.ycm.live.base.BasePage
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.MFGT

class DynamicTopicSquareActivity : BasePage() {
    private val TAG = "话题广场列表页_"

    /**************************** 微动态·话题 ******************************/
    private var mTopicList: MutableList<TopicSquareData> = ArrayList()
    /**
     * mTopicList is passed in once and later changed in place with clear and addAll followed by
     * notifyDataSetChanged, never reassigned.
     */
    private val mAdapter by lazy { TopicSquareAdapter(mTopicList) }

    override fun onNetChange(isConnected: Boolean?) {
        // Forwards to handleNetChange below; a null value throws here instead of being treated as
        // offline.
        handleNetChange(isConnected!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tccl_activity_topic_square)
        // initData runs before initView; its offline branch needs only the content view set above.
        initData()
        initView()
    }

    fun initView() {
        AppUtil.initBackView(this, "话题广场", 0, false, null)
        initTopicSquareRl()
        initRefreshLayout()
    }

    fun initData() {
        // When offline at start, this shows the offline placeholder (state 0) and skips the
        // request; handleNetChange requests once it receives a connected value.
        if (!NetworkChecker.helper.isConnected(this)) {
            showErrorView(0)
            return
        }
        //完成请求
        requestData()
    }

    /**
     * 刷新加载
     */
    private fun initRefreshLayout() {
        // Applies BusinessHelper's shared setup to the refresh layout before the listener below is
        // attached.
        BusinessHelper.getSmartRefreshLayout(
            findViewById(id.topicSquareRefresh),
            this
        )
        findViewById<SmartRefreshLayout>(id.topicSquareRefresh).setOnRefreshListener { refreshLayout ->
            if (CommonUtils.isUploadAllowed(5000)) {
                AppLog.logFlow("${TAG}onRefresh")
                requestData()
            }
            AppLog.logDebug("${TAG}刷新太频繁")
            refreshLayout.finishRefresh(500)
        }
    }

    /**
     * 初始化话题列表
     */
    private fun initTopicSquareRl() {
        findViewById<RecyclerView>(id.topicSquareRl).apply {
            isNestedScrollingEnabled = true
            adapter = mAdapter
            layoutManager = LinearLayoutManager(this@DynamicTopicSquareActivity,LinearLayoutManager.VERTICAL, false)
            setHasFixedSize(true)
        }
        // position indexes mTopicList directly, so the list must stay in step with what the
        // adapter displays.
        mAdapter.setOnItemClickListener { _, _, position ->
            MFGT.gotoTopicDetailsAt(this, mTopicList[position])
        }
    }

    /**
     * 请求网络数据
     */
    private fun requestData() {
        ApiRequests.requestTopicList(0, object : ResultCallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, flag: Int) {
                super.onSuccess(data, msg, code, flag)
                AppLog.logDebug("${TAG}数据请求成功= $data")
                val topicSquareList = data as TopicSquareList
                val topicList = topicSquareList.a
                // A null or empty result keeps the previous topics and only a non-empty list
                // replaces them; for example, a refresh that returns 0 items leaves the old 10
                // rows on screen.
                if (null != topicList) {//话题列表
                    if (!topicList.isEmpty()) {
                        mTopicList.clear()
                        mTopicList.addAll(topicList)
                    }
                }
                // State 1 is the online result: the placeholder appears only if the list is still
                // empty after this response.
                showErrorView(1)
                mAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * 网络变化
     */
    private fun handleNetChange(isConnected: Boolean) {
        AppLog.logDebug("${TAG}网络情况= $isConnected")
        if (isConnected) {
            AppLog.logDebug("${TAG}网络情况--有网= $isConnected")
            requestData()
        } else {
            AppLog.logDebug("${TAG}网络情况--无网= $isConnected")
            showErrorView(0)
        }
    }

    /**
     * state 1 selects the online placeholder and any other value the offline one. In both cases a
     * non-empty list just hides the placeholder, so existing rows stay visible.
     */
    private fun showErrorView(state: Int) {
        if (state == 1) {//有网
            if (mTopicList.size <= 0) {
                findViewById<LinearLayout>(id.nullLl)?.visibility = View.VISIBLE
                findViewById<TextView>(id.nullTip)?.text = CommonUtils.getStringById(R.string.topic_square_null)
                findViewById<ImageView>(id.nullIcon)?.setImageResource(R.mipmap.tccl_lib_icon_null_common)
                findViewById<TextView>(id.nullBtn)?.visibility = View.GONE //无交互
            } else {
                findViewById<LinearLayout>(id.nullLl)?.visibility = View.GONE
            }
        } else {//无网
            if (mTopicList.size <= 0) {
                AppLog.logDebug("${TAG}网络情况--无网--列表没数据= " + mTopicList.size)
                findViewById<LinearLayout>(id.nullLl)?.visibility = View.VISIBLE
                findViewById<TextView>(id.nullTip)?.text = getString(R.string.error_null)
                findViewById<ImageView>(id.nullIcon)?.setImageResource(R.mipmap.tccl_lib_icon_null_chat_friend)
                findViewById<TextView>(id.nullBtn)?.text = getString(R.string.error_btn)
                // This listener issues no request itself; it only shows a toast while the device
                // is still offline.
                findViewById<TextView>(id.nullBtn)?.setOnClickListener {
                    AppLog.logDebug("${TAG}点击重试")
                    if (!NetworkChecker.helper.isConnected(this)) {
                        ToastUtils2.showMessage(getString(R.string.no_network_toast))
                    }
                }
            } else {
                findViewById<LinearLayout>(id.nullLl)?.visibility= View.GONE
                //不跟交互
            }
        }
    }
}
