/*
 * Shows a paged list of family groups, fetching 20 per page through
 * ApiRequests.requestFamilyGroupList with listType sent as the request type. Load-more,
 * pull-to-refresh, placeholder retry and onResume all lead into requestGroupList, whose
 * FetchCallback replaces the adapter data on page 1, appends on later pages and then switches the
 * empty or error placeholder. The join button passes the group id to the listener given to create,
 * while updateApplyStatus and the family-exit event patch one item's applyButtonStatus in place.
 * The page counter kept by the IRecyclerView is the shared state that decides which page each
 * request asks for.
 */
package zyxd.ycm.live.ui.family.square

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.theme.ThemeUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.FamilyExitRequest
import com.jaltavel.baselibrary.bean.FamilyListRequest
import com.jaltavel.baselibrary.bean.FamilySquareResponseData
import com.jaltavel.baselibrary.view.IRecyclerView
import recyclerview.decoration.GridSpacingItemDecoration
import recyclerview.decoration.ItemDividerConfig
import app.chat.helper.ChatViewHelper
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import org.greenrobot.eventbus.ThreadMode
import app.ui.dipToPx
import app.ui.getAppColor
import app.ui.scheduleDelayed
import app.filter.Refreshable
import app.manager.LayoutManagers
import ui.family.FamilySquareAdapter
import org.greenrobot.eventbus.Subscribe
import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.family.home.FamilyHomeActivity

class FamilySquareFragment : BaseSimpleFragment(), Refreshable {

    companion object Factory {

        /**
         * 工厂方法，设置列表类型和监听器
         */
        fun create(listType: Int, listener: OnSquareItemListener): Fragment {
            return FamilySquareFragment().apply {
                this.listType = listType
                this.listener = listener
            }
        }
    }

    interface OnSquareItemListener {
        fun onJoinClick(groupId: Long)
    }

    /**
     * Lazy, so the adapter is built on first use, after create has already set listType.
     */
    private val listAdapter by lazy { FamilySquareAdapter(listType) }

    private var listener: OnSquareItemListener? = null

    private var listType = 0

    override fun attachLayoutRes(): Int = R.layout.tccl_fragment_recycler_list

    /**
     * Keeps the page number captured when the request was sent, so the reply decides replace
     * versus append by that page and not by whatever the recycler holds when the reply arrives.
     */
    private class FetchCallback(
        private val page: Int,
        private val fragment: FamilySquareFragment,
    ) : ResultCallbackAdapter() {

        override fun onFail(message: String?, code: Int, extra: Int) {
            super.onFail(message, code, extra)
            // The error placeholder is considered only when the first page failed and the adapter
            // holds no data; otherwise rows already on screen stay visible.
            fragment.view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.let { recycler ->
                if (recycler.page == 1 && fragment.listAdapter.data.isEmpty()) {
                    // After 500 ms the view is looked up again, since the fragment may have lost
                    // its view during the delay.
                    scheduleDelayed(500L) {
                        fragment.view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.placeholderView?.showError(message)
                    }
                }
            }
            // Runs on every failure, whether or not the error placeholder was scheduled.
            fragment.view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.finishRequest(true, page)
        }

        override fun onSuccess(data: Any?, message: String?, cmsg: Int, tpTye: Int) {
            super.onSuccess(data, message, cmsg, tpTye)
            val response = data as? FamilySquareResponseData ?: return
            val list = response.list
            // Page 1 means a fresh load or refresh, so old rows are dropped; later pages are
            // appended, and a null list on those pages adds nothing.
            if (page == 1) {
                fragment.listAdapter.setList(list)
            } else {
                list?.let { fragment.listAdapter.addData(it) }
            }
            // Passes true only when a full page came back: 20 items gives true, 7 gives false.
            fragment.view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.finishLoadMore((list?.size ?: 0) >= 20)

            // Checked against the whole adapter, so an empty later page still leaves existing rows
            // and hides the placeholder.
            if (fragment.listAdapter.data.isEmpty()) {
                fragment.view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.placeholderView?.showEmpty()
            } else {
                fragment.view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.placeholderView?.hideAllViews()
            }
        }
    }

    override fun initViews(view: View) {
        val recycler = view.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)
        recycler.setOnLoadMoreListener {
            requestGroupList()
        }
        recycler.setOnRefreshListener {
            refresh()
        }
        recycler.placeholderView?.showLoading()

        // Type 4 uses a two-column grid with 10 dp spacing; every other type keeps the default
        // layout with a thin divider inset 84 dp at the start under the avatar list styles, or 16
        // dp otherwise.
        recycler.setItemDivider(
            when (listType) {
                4 -> {
                    recycler.setLayoutManager(LayoutManagers.createGridLayoutManager(recycler.context, 2))
                    // margin 10dp
                    val ma = dipToPx(10)
                    GridSpacingItemDecoration(2, ma, 0, ma)
                }
                else -> {
                    when {
                        ThemeUtil.isAvatarListStyle() || ThemeUtil.isLargeAvatarStyle() -> {
                            // margin 84dp
                            ItemDividerConfig(
                                color = getAppColor(R.color.color_E6E6EB),
                                height = 1,
                                paddingStart = dipToPx(84),
                                paddingEnd = dipToPx(16)
                            )
                        }
                        else -> {
                            // margin 16dp
                            ItemDividerConfig(
                                color = getAppColor(R.color.color_E6E6EB),
                                height = 1,
                                paddingStart = dipToPx(16),
                                paddingEnd = dipToPx(16)
                            )
                        }
                    }
                }
            }
        )
        recycler.placeholderView?.setOnPlaceholderListener {
            refresh()
        }
        // Listeners, placeholder and divider are configured before initView, and the adapter is
        // attached only afterwards.
        recycler.initView()
        recycler.setAdapter(listAdapter)

        // Only taps on joinTv reach onApplyButtonClick; taps elsewhere on a row open the group
        // home.
        listAdapter.addChildClickViewIds(R.id.joinTv)
        listAdapter.setOnItemChildClickListener { adapter, view, position ->
            onApplyButtonClick(adapter, view, position)
        }
        listAdapter.setOnItemClickListener { adapter, view, position ->
            openGroupDetail(adapter, view, position)
        }
    }

    private fun openGroupDetail(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = listAdapter.getItem(position)
        val bundle = Bundle().apply {
            putLong("key_group_id", item.id)
            putString("key_group_id_txt", item.tx_group_id)
        }
        // Without an attached activity the tap is ignored.
        val ctx = activity ?: return
        ctx.startActivity(Intent(ctx, FamilyHomeActivity::class.java).putExtras(bundle))
    }

    private fun requestGroupList() {
        // With no view yet, no request is made; the page sent is whatever the recycler currently
        // holds.
        val recycler = view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView) ?: return
        val page = recycler.page
        // addDisposable ties the request to the fragment's disposables.
        addDisposable(
            ApiRequests.requestFamilyGroupList(
                FamilyListRequest(CacheData.mUserId, page, 20, requestType = listType),
                FetchCallback(page, this)
            )
        )
    }

    private fun onApplyButtonClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = listAdapter.getItem(position)
        // Only status 0 and 2 react; any other status makes the button do nothing.
        when (item.applyButtonStatus) {
            // 加入
            0 -> listener?.onJoinClick(item.id)
            // 群聊
            2 -> ChatViewHelper.openFamilyChat(item.id, item.tx_group_id)
        }
    }

    /**
     * 更新列表中某个家族的申请状态
     *
     * @param groupId 目标家族群组 ID
     */
    fun updateApplyStatus(groupId: Long) {
        // Refetches the page before the recycler's counter, clamped to at least 1: a counter of 3
        // asks for page 2, a counter of 1 gives 0 and so asks for page 1.
        val page = requireView().findViewById<IRecyclerView>(LiveR.id.mIRecyclerView).page - 1
        val pageToRequest = if (page <= 0) 1 else page
        addDisposable(
            ApiRequests.requestFamilyGroupList(
                FamilyListRequest(CacheData.mUserId, pageToRequest, 20, requestType = listType),
                object : ResultCallbackAdapter() {
                    override fun onSuccess(data: Any?, message: String?, cmsg: Int, tpTye: Int) {
                        super.onSuccess(data, message, cmsg, tpTye)
                        try {
                            val response = data as? FamilySquareResponseData ?: return
                            val list = response.list ?: return
                            // 查找目标家族
                            val updateItem = list.firstOrNull { it.id == groupId } ?: return
                            // 更新本地数据
                            listAdapter.data.forEachIndexed { index, item ->
                                if (item.id == groupId) {
                                    item.applyButtonStatus = updateItem.applyButtonStatus
                                    listAdapter.notifyItemChanged(index)
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
        )
    }

    /**
     * Scrolls to the top, shows the refresh animation, resets the page and then loads, so the
     * callback sees page 1 and replaces the list.
     */
    override fun refresh() {
        val recycler = view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)
        recycler?.scrollToPosition(0)
        recycler?.getSmartRefreshLayout()?.autoRefresh()
        recycler?.resetPage()
        requestGroupList()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on resume only when the recycler reports needRefresh, and without scrolling back
        // to the top.
        view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.takeIf { it.needRefresh() }?.run {
            resetPage()
            requestGroupList()
        }
    }

    fun reloadIfEmpty() {
        // Does not reset the page, so it asks for whatever page the recycler currently holds.
        if (listAdapter.data.isEmpty()) {
            requestGroupList()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 家族退出事件处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFamilyExitEvent(event: FamilyExitRequest) {
        // Runs on the main thread; matching groups go back to status 0, so the join button shows
        // again, and each row is redrawn.
        listAdapter.data.forEachIndexed { index, item ->
            try {
                val g = item
                if (g.id == event.family_group_id) {
                    // 恢复为家族申请状态 0=加入
                    g.applyButtonStatus = 0
                    listAdapter.notifyItemChanged(index)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
