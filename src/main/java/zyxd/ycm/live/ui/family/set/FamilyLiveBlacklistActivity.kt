/*
 * This screen lists one room's blacklist with cursor-based paging and lets the user unblock
 * entries. initViews reads the room id, wires up the list and the click listeners, and starts the
 * first load. Pull-to-refresh and the placeholder retry call loadPage(true), and scrolling to the
 * end calls loadPage(false). loadPage and onSuccess share loading, hasMore and nextCursor, and
 * each response overwrites the last two. Tapping a row routes action 12 with the user id, and
 * tapping the button removes the user after a confirmation dialog.
 */
package zyxd.ycm.live.ui.family.set

import android.view.View
import app.chat.helper.ActionRouter
import app.manager.LayoutManagers
import app.util.ToastUtils2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.RoomBackListRsp
import com.jaltavel.baselibrary.view.IRecyclerView
import dialog.CommonDialogFactory
import zyxd.ycm.basic.viewmodel.BaseVMActivity
import zyxd.ycm.live.R.id
import zyxd.ycm.live.utils.BusinessHelper

/**
 * 家族直播黑名单列表页面
 *
 * 职责：
 * - 展示房间黑名单列表
 * - 支持点击条目，按用户 id 分发处理
 * - 支持点击取消拉黑按钮，确认后调用房间黑名单移除接口
 */
class FamilyLiveBlacklistActivity : BaseVMActivity<FamilyBlacklistViewModel>() {

    /**
     * This stays 0 when the intent carries no key_room_id extra.
     */
    private var roomId: Long = 0
    private val adapter = RoomBlacklistAdapter()
    /**
     * This is true while a page request is in flight. loadPage uses it to drop overlapping
     * requests, and the observer clears it on both success and failure.
     */
    private var loading = false
    /**
     * This comes from the latest response. Once it is false, only a reset load can fetch again.
     */
    private var hasMore = true
    /**
     * The server-supplied offset for the next page. A reset sets it back to 0.
     */
    private var nextCursor = 0

    override fun attachLayoutRes(): Int = R.layout.tccl_activity_recycler_list

    override fun getViewModelClass(): Class<FamilyBlacklistViewModel> {
        return FamilyBlacklistViewModel::class.java
    }

    override fun initViews() {
        super.initViews()
        BusinessHelper.initBackView(this, "房间拉黑列表")
        roomId = intent.getLongExtra("key_room_id", 0)
        initList()
        showLoading()
        // Only taps on blacklistTv reach the child click listener. Other taps on a row go to the
        // item click listener.
        adapter.addChildClickViewIds(R.id.blacklistTv)
        adapter.setOnItemChildClickListener(OnItemChildClickListener())
        adapter.setOnItemClickListener(OnItemClickListener())
        loadPage(true)
    }

    private fun initList() {
        val recyclerView = findViewById<IRecyclerView>(id.mIRecyclerView)!!
        recyclerView.setIsEnableLoadMore(true)
        recyclerView.layoutManager = LayoutManagers.createVerticalLinearLayoutManager(recyclerView.context)
        val placeholderView = recyclerView.placeholderView
        placeholderView?.setOnPlaceholderListener { loadPage(true) }
        recyclerView.setOnRefreshListener { loadPage(true) }
        recyclerView.setOnLoadMoreListener { loadPage(false) }
        recyclerView.initRefreshLayout()
        recyclerView.adapter = adapter
    }

    override fun showError(message: String?) {
        super.showError(message)
        val recyclerView = findViewById<IRecyclerView>(id.mIRecyclerView)
        recyclerView?.placeholderView?.showError(message)
        recyclerView?.finishLoading(false)
    }

    override fun onSuccess() {
        super.onSuccess()
        val recyclerView = findViewById<IRecyclerView>(id.mIRecyclerView)
        // 分页大小为 20
        recyclerView?.finishLoadMore(hasMore)
        if (isListEmpty()) {
            recyclerView?.placeholderView?.showEmpty()
        } else {
            recyclerView?.placeholderView?.hideAllViews()
        }
    }

    private fun isListEmpty(): Boolean {
        return adapter.data.isEmpty()
    }

    private fun loadPage(reset: Boolean) {
        // Because && binds tighter than ||, a reset load skips the hasMore check but still waits
        // for any in-flight request. For example, loading=false, hasMore=false and reset=false
        // returns here.
        if (loading || !hasMore && !reset) {
            return
        }
        loading = true
        // A reset clears the cursor before the request is sent. After the end of the list is
        // reached, a refresh then starts again from offset 0.
        if (reset) {
            nextCursor = 0
            hasMore = true
        }
        getViewModel().fetchRoomBackList(roomId, nextCursor).observe(this) { result: Any ->
            loading = false
            val httpResult = result as HttpResult<*>
            if (httpResult.isSuccess) {
                val rsp = httpResult.data as RoomBackListRsp
                // A reset load replaces the list, and a load-more appends to it. For example, the
                // first page is requested at cursor 0; if it returns nextCursor 20, the next
                // load-more sends 20.
                if (reset) {
                    adapter.setList(rsp.users)
                } else {
                    adapter.addData(rsp.users)
                }
                hasMore = rsp.hasMore
                nextCursor = rsp.nextCursor
            } else {
                // On failure the cursor is left unchanged, so a retry requests the same page
                // again.
                showError(httpResult.msg)
            }
        }
    }

    /**
     * 条目点击：按用户 id 分发处理
     */
    private inner class OnItemClickListener : com.chad.library.adapter.base.listener.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            val item = this@FamilyLiveBlacklistActivity.adapter.getItem(position)
            ActionRouter.dispatchAction(12, userIdStr = item.userId.toString())
        }
    }

    /**
     * 取消拉黑按钮点击：确认后从房间黑名单移除
     */
    private inner class OnItemChildClickListener : com.chad.library.adapter.base.listener.OnItemChildClickListener {
        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            val item = this@FamilyLiveBlacklistActivity.adapter.getItem(position)
            addDialog(
                CommonDialogFactory.getInstance().showConfirmDialog(
                    this@FamilyLiveBlacklistActivity,
                    "确认取消拉黑" + item.userName,
                    "", "取消", "确定"
                ) { clickButton: Int ->
                    if (clickButton != 1) {
                        return@showConfirmDialog
                    }
                    getViewModel().removeFromBlacklist(roomId, item.userId).observe(this@FamilyLiveBlacklistActivity) { result: Any ->
                        val httpResult = result as HttpResult<*>
                        if (httpResult.isSuccess) {
                            // The row is removed locally by user id instead of reloading the list,
                            // and nextCursor is not adjusted.
                            this@FamilyLiveBlacklistActivity.adapter.removeByUserId(item.userId)
                            ToastUtils2.showMessage(httpResult.msg)
                        } else {
                            ToastUtils2.showMessage("取消拉黑失败")
                        }
                    }
                }
            )
        }
    }
}
