/*
 * Shows the family's blacklist as a single unpaged list, loaded through FamilyBlacklistViewModel.
 * Each row's blacklistTv view sends an addFamilyBlack request for that row's user. On code 0 it
 * reloads the whole list rather than editing it locally. Tapping a row dispatches an action with
 * the row's user id. Load results reach the placeholder through the base class's onSuccess and the
 * overridden showError.
 */
package zyxd.ycm.live.ui.family.set

import androidx.lifecycle.Observer
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.FamilyBlackReq
import app.util.AppConfig3
import app.ui.showToast
import kotlinx.android.synthetic.main.tccl_activity_recycler_list.*
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import app.manager.LayoutManagers
import app.chat.helper.ActionRouter
import zyxd.ycm.basic.viewmodel.BaseVMActivity
import zyxd.ycm.live.utils.BusinessHelper

/**
 * 家族拉黑列表
 */
class FamilyBlacklistActivity : BaseVMActivity<FamilyBlacklistViewModel>() {

    private val adapter = RoomBlacklistAdapter()
    private var groupId = 0L

    override fun attachLayoutRes(): Int = R.layout.tccl_activity_recycler_list

    override fun initViews() {
        super.initViews()
        BusinessHelper.initBackView(this, "家族拉黑列表")

        // Defaults to 0 when the extra is missing, and it is used in both the fetch and the
        // blacklist request.
        groupId = intent.getLongExtra("key_group_id", 0L)

        //这个界面没有分页
        mIRecyclerView.setIsEnableLoadMore(false)
        mIRecyclerView.layoutManager = LayoutManagers.createVerticalLinearLayoutManager(mIRecyclerView.context)
        mIRecyclerView.placeholderView?.setOnPlaceholderListener {
            loadData()
        }
        // Pull-to-refresh and the placeholder retry both call loadData directly, with no page
        // reset because nothing is paged.
        mIRecyclerView.setOnRefreshListener {
            loadData()
        }
        mIRecyclerView.setup()
        mIRecyclerView.adapter = adapter
        // 默认显示加载中状态
        showLoading()

        adapter.addChildClickViewIds(R.id.blacklistTv)
        adapter.setOnItemChildClickListener { _, view, position ->
            val blacklistRep = adapter.getItem(position)
            addToBlacklist(blacklistRep.userId)
        }

        adapter.setOnItemClickListener { _, view, position ->
            val data = adapter.getItem(position)
            ActionRouter.dispatchAction(12, userIdStr = data.userId.toString())
        }
        loadData()
    }

    private fun addToBlacklist(userId: Long) {
        ApiRequests.addFamilyBlack(
            FamilyBlackReq(AppConfig3.mUserId, userId, groupId, 1),
            object : ResultCallbackAdapter() {
                override fun onSuccess(obj: Any?, msg: String?, code: Int, any: Int) {
                    super.onSuccess(obj, msg, code, any)
                    // The toast appears on every success callback, but the list reloads only when
                    // code is 0.
                    showToast(msg)
                    //执行刷新，列表的数据，不是拉黑之后从列表中移除
                    if (code == 0) loadData()
                }

                override fun onFail(msg: String?, code: Int, any: Int) {
                    super.onFail(msg, code, any)
                    showToast(msg)
                }
            })
    }

    private fun loadData() {
        // Observes the result of each fetch with this activity as owner. On success the whole list
        // is replaced by result.data, and on failure the message goes to showError.
        getViewModel().fetchBlacklist(groupId).observe(this, Observer { result ->
            if (result.isSuccess) {
                adapter.setList(result.data)
            } else {
                showError(result.msg)
            }
        })
    }

    override fun onSuccess() {
        super.onSuccess()
        // Passes false because load-more is disabled on this screen.
        mIRecyclerView?.loadComplete(false)
        if (adapter.data.isEmpty()) {
            mIRecyclerView?.placeholderView?.showEmpty()
        } else {
            mIRecyclerView?.placeholderView?.hideAllViews()
        }
    }

    /**
     * 显示错误状态
     */
    override fun showError(description: String?) {
        super.showError(description)
        mIRecyclerView?.placeholderView?.showError(description)
        // Ends the list's loading state with false after an error, the same way onSuccess does.
        mIRecyclerView?.loadComplete(false)
    }

    override fun getViewModelClass(): Class<FamilyBlacklistViewModel> {
        return FamilyBlacklistViewModel::class.java
    }
}
