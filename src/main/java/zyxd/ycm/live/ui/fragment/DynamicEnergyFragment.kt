/*
 * Shows a vertical list of banner entries and keeps an empty or error view in step with it.
 * initViews attaches the presenter, asks for banners, wires the pull-to-refresh layout and shows
 * the error view at once if there is no network. The presenter answers through
 * getbannerListSuccess, which refills the shared list, sets up the recycler on the first answer
 * only, updates the empty view and redraws. Network events delivered on the main thread either
 * request banners again or show the error view.
 */
package zyxd.ycm.live.ui.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import app.util.ActivityStack
import app.util.AppLog
import app.util.CommonUtils
import app.util.NetworkChecker
import app.util.ToastUtils2

import app.listener.LikeUpdateListener
import app.dynamic.event.NetworkChangeEvent2
import app.ui.adapter.DynamicEnergyAdapter

import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.BannerBean
import com.jaltavel.baselibrary.bean.BannerList
import com.jaltavel.baselibrary.bean.BannerRequest

import kotlinx.android.synthetic.main.tccl_fragment_dynamic_square.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import zyxd.ycm.live.base.BaseFragment
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.HomePresenter
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.RefreshFooter
import zyxd.ycm.live.utils.SettingUtil

/**
 * 动态广场 正能量 fragment
 */
class DynamicEnergyFragment : BaseFragment(), LikeUpdateListener {
    private var pageNum = 1
    private var totalPages = 1
    private var noMoreData = false
    private var firstLoad = true

    private var refreshing = false

    /**
     * The adapter keeps this same list instance, so it is refilled in place and never reassigned.
     */
    private var energyList: MutableList<BannerBean?> = mutableListOf()
    private val adapter by lazy {
        DynamicEnergyAdapter(energyList)
    }

    /**
     * attachView in initViews must run before any request so results can reach this fragment.
     */
    private val presenter by lazy {
        HomePresenter()
    }

    override fun uploadHeartFail() {

    }

    override fun loadData() {

    }

    /**
     * Errors are handed on only while a fragment activity exists; otherwise they are dropped.
     */
    override fun showError(errCode: Int, sysCode: Int, msg: String) {
        if (ActivityStack.getFragmentActivity() != null) {
            SettingUtil.dealWithError(errCode, sysCode, ActivityStack.getFragmentActivity(), msg)
        }
    }

    private fun setupRefresh() {
        val footer = RefreshFooter(context) // 自定义footer
        footer.setNoMore(false) // 初始化时设置状态--默认可加载状态

        // A pull resets pageNum and requests with type 1, so the throttle applies; the spinner
        // stops after 1000 ms whether or not data has arrived.
        dynamicPersonaRefresh.setOnRefreshListener { layout ->
            // pull-to-refresh
            pageNum = 1
            refreshing = true
            requestBanner(1)
            layout.finishRefresh(1000)
        }
        // Load-more only chooses the footer state from pageNum and totalPages and sends no
        // request; with pageNum 1 and totalPages 1 the footer stays loadable.
        dynamicPersonaRefresh.setOnLoadMoreListener { refreshLayout ->
            // push-to-loadmore
            refreshLayout.finishLoadMore(500)
            refreshing = false
            AppLog.logDebug("当前下拉的页码数:$pageNum 总页码：$totalPages")
            if (pageNum <= totalPages) { // 还有更多数据
                footer.setNoMore(false)
            } else {    // 无更多数据
                noMoreData = true
                footer.setNoMore(true)
                AppLog.logDebug("首页数据 没有更多了")
            }
        }
        footer.setNoMore(false) // 初始化时设置状态--默认可加载状态
        BusinessHelper.getSmartRefreshLayout(dynamicPersonaRefresh, context)
    }


    /** 展示错误页面
     * @param flag 1 成功  0失败
     * */
    private fun updateEmptyView(flag: Int) {
        // On success an empty list shows the empty tip without a retry button, and a non-empty
        // list hides the panel.
        if (flag == 1) {
            if (energyList.size <= 0) {
                AppLog.logFlow("正能量--拉取成功没有值")
                nullTip?.text = CommonUtils.getStringById(R.string.dynamic_energy_null)
                nullIcon?.setImageResource(R.mipmap.tccl_lib_icon_null_common)
                nullLl?.visibility = View.VISIBLE
                nullBtn?.visibility = View.GONE
            } else {
                nullLl?.visibility = View.GONE
            }
        } else {
            // On failure an empty list shows a retry button that only toasts while offline and
            // otherwise requests with type 0, skipping the refresh throttle; existing rows are
            // kept visible.
            if (energyList.size <= 0) {
                AppLog.logDebug("动态广场--网络情况--无网--列表没数据= " + energyList.size)
                nullLl?.visibility = View.VISIBLE
                nullTip?.text = CommonUtils.getStringById(R.string.error_null)
                nullIcon?.setImageResource(R.mipmap.tccl_lib_icon_null_home_empty)
                nullBtn?.visibility = View.VISIBLE
                nullBtn?.text = CommonUtils.getStringById(R.string.error_btn)
                nullBtn?.setOnClickListener {
                    if (!NetworkChecker.isAvailable(ActivityStack.getFragmentActivity())) {
                        ToastUtils2.showMessage(CommonUtils.getStringById(R.string.no_network_toast))
                    } else {
                        requestBanner(0)
                    }
                }
            } else {
                nullLl?.visibility = View.GONE
            }
        }
    }

    /**
     * 请求正能量 banner 数据
     * @param refreshType 1 下拉刷新（限制刷新频率）  0 普通请求
     */
    private fun requestBanner(refreshType: Int) {
        // Requests are skipped while no application is available.
        if (ActivityStack.getApplication() == null) return
        if (refreshType == 1) {
            // Only pull-to-refresh is limited: a call rejected by isTapAllowed(5000) is logged as
            // too frequent and sends nothing.
            if (!CommonUtils.isTapAllowed(5000)) {
                AppLog.logDebug("刷新太频繁")
                return
            }
        }
        val request = BannerRequest(CacheData.mUserId, "com.tcchangliao.yikuo")
        presenter.requestBanner(request)
    }

    override fun getbannerListSuccess(banner: BannerList, code: Int) {
        AppLog.logDebug("正能量 BannerBean 数据--$banner")
        // Each answer replaces the whole list instead of appending a page.
        energyList.clear()
        energyList.addAll(banner.energyBanner)
        AppLog.logDebug("正能量 BannerBean 数据不为空--$energyList--size= ${energyList.size}")

        // The first answer sets the adapter and layout manager, which also builds the lazy
        // adapter; later answers only refill and notify.
        if (firstLoad) {
            dynamicPersonaRecycler.apply {
                isNestedScrollingEnabled = true
                adapter = this@DynamicEnergyFragment.adapter
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                setHasFixedSize(true)
            }
            firstLoad = false
        }
        // The empty view is judged on the new contents before the redraw.
        updateEmptyView(1)
        adapter.notifyDataSetChanged()
    }


    /* 网络情况回调监听 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkChangeEvent(event: NetworkChangeEvent2) {
        AppLog.logDebug("动态广场--网络情况= ${event.isConnected}")
        if (event.isConnected) {
            AppLog.logDebug("动态广场--网络情况--有网")
            requestBanner(0)
        } else {
            AppLog.logDebug("动态广场--网络情况--无网")
            updateEmptyView(0)
        }
    }

    override fun initViews() {
        presenter.attachView(this)
        /*拉取数据*/
        requestBanner(0)
        setupRefresh()
        // Checked after the first request so an offline start shows the error view at once; a
        // later success hides it again.
        if (!NetworkChecker.isAvailable(ActivityStack.getFragmentActivity())) {
            updateEmptyView(0)
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.tccl_fragment_dynamic_square
    }

    companion object FragmentFactory {
        /**
         * tagType is stored in the arguments under the key "cid".
         */
        fun newInstance(tagType: Int): DynamicEnergyFragment {
            AppLog.logDebug("cshhhh", "11111")


            val fragment = DynamicEnergyFragment()
            val bundle = Bundle()
            bundle.putInt("cid", tagType)
            fragment.arguments = bundle


            return fragment
        }
    }
}
