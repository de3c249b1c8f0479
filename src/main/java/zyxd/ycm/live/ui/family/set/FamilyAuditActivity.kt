/*
 * Shows a paged list of applications to join a family group and lets the user accept a single row,
 * or accept or ignore every selected row at once. initViews reads the group id from the intent,
 * connects the list view's refresh, load-more and placeholder callbacks to loadData, and starts
 * the first load. Audits go through sendAuditRequest, which on success writes the audit type into
 * each matching row's status. The status field then decides both what a row allows and whether it
 * counts for selection. Selection flags live on the row objects, and refreshSelectState recomputes
 * the select-all icon from the status-0 rows after every change.
 */
package zyxd.ycm.live.ui.family.set

import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.FamilyApplyListData
import com.jaltavel.baselibrary.bean.FamilyApplyListRequest
import com.jaltavel.baselibrary.bean.FamilyAuditRequest
import com.jaltavel.baselibrary.bean.ListResponse
import app.ui.setVisible
import app.ui.showToast
import kotlinx.android.synthetic.main.tccl_activity_family_audit.*
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import app.chat.helper.ActionRouter
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.BusinessHelper

/**
 * 申请审核
 */
class FamilyAuditActivity : BaseSimpleActivity() {

    private val adapter = FamilyAuditAdapter()
    private var groupId = 0L

    override fun attachLayoutRes(): Int = R.layout.tccl_activity_family_audit

    override fun initViews() {
        BusinessHelper.initBackView(this, "申请审核")

        // Defaults to 0 when the extra is missing, and the value is sent unchanged in both the
        // list and audit requests.
        groupId = intent.getLongExtra("key_group_id", 0L)

        // When mListView is null none of this wiring happens, and loadData returns early.
        mListView?.let { listView ->
            listView.setOnLoadMoreListener { loadData() }

            listView.setOnRefreshListener { reloadPage() }
            listView.placeholderView?.showLoading()
            listView.placeholderView?.setOnPlaceholderListener {
                reloadPage()
            }
            listView.setup()
            listView.adapter = adapter
        }


        adapter.setOnItemClickListener { _, _, position ->
            val data = adapter.getItem(position)
            ActionRouter.dispatchAction(12, userIdStr = data.userId.toString())
        }

        adapter.addChildClickViewIds(
            R.id.userSelectIv,
            R.id.acceptTv
        )

        // A tap on the select icon flips that row's flag. A tap on the row's accept view audits
        // only that row with type 1. Rows with status 3 only show a toast, and other statuses do
        // nothing.
        adapter.setOnItemChildClickListener { _, itemView, position ->

            val data = adapter.getItem(position)
            if (itemView.id == R.id.userSelectIv) {
                data.isSelect = !data.isSelect
                refreshSelectState()
                adapter.notifyItemChanged(position)
            } else if (itemView.id == R.id.acceptTv) {

                if (data.status == 0) {
                    val applyIds = mutableListOf(data.applyId)
                    sendAuditRequest(applyIds, 1)
                } else if (data.status == 3) {
                    showToast("申请已过期，或已加入其他家族")
                }
            }
        }

        ignoreTv?.setOnClickListener { submitAudit(2) }
        acceptTv?.setOnClickListener { submitAudit(1) }
        selectLayout?.setOnClickListener { toggleSelectAll() }

        loadData()
    }

    /**
     * 提交审核
     */
    private fun submitAudit(auditType: Int) {
        // Only rows that are selected and still have status 0 are sent. Selected rows that were
        // already audited keep isSelect true but are skipped here.
        val selectedList = adapter.data.filter { it.isSelect && it.status == 0 }
        val applyIds = selectedList.map { it.applyId }
        if (applyIds.isEmpty()) {
            showToast("您还没有选择用户哦")
            return
        }
        sendAuditRequest(applyIds, auditType)
    }

    private fun sendAuditRequest(applyIds: List<Long>, auditType: Int) {
        // Returns without sending a request when there are no ids.
        if (applyIds.isEmpty()) return
        val request = FamilyAuditRequest(CacheData.mUserId, groupId, applyIds, auditType)
        addDisposable(
            ApiRequests.requestFamilyAudit(request, object : ResultCallbackAdapter() {
                override fun onSuccess(obj: Any?, msg: String?, code: Int, any: Int) {
                    super.onSuccess(obj, msg, code, any)
                    // Rows are updated only on success, so after a failure they keep status 0 and
                    // can be submitted again.
                    applyAuditStatus(applyIds, auditType)
                    showToast(msg)
                }

                override fun onFail(msg: String?, code: Int, any: Int) {
                    super.onFail(msg, code, any)
                    showToast(msg)
                }
            })
        )
    }

    /**
     * 应用审核结果，修改UI状态
     */
    private fun applyAuditStatus(ids: List<Long>, auditType: Int) {
        // Every row whose applyId is in ids gets status = auditType, so type 1 or 2 removes it
        // from the status-0 filters. For example, 20 rows and 3 ids make 60 comparisons.
        for (data in adapter.data) {
            for (id in ids) {
                if (data.applyId == id) {
                    data.status = auditType
                }
            }
        }
        // The whole range is refreshed because the matching rows can be anywhere in the list.
        adapter.notifyItemRangeChanged(0, adapter.data.size)
        refreshSelectState()
    }

    /**
     * 全选/取消全选
     */
    private fun toggleSelectAll() {
        val selectList = adapter.data.filter { it.isSelect && it.status == 0 }
        val dataList = adapter.data.filter { it.status == 0 }
        // If every status-0 row is already selected, all flags are cleared. That includes the case
        // with no status-0 rows, where the sizes are 0 == 0. Otherwise every row is flagged,
        // including audited ones. For example, 2 of 5 selected compares 2 with 5 and selects all.
        if (selectList.size == dataList.size) {
            adapter.data.forEach { it.isSelect = false }
        } else {
            adapter.data.forEach { it.isSelect = true }
        }
        refreshSelectState()
        adapter.notifyItemRangeChanged(0, adapter.data.size)
    }

    /**
     * 刷新【全选】选中状态
     */
    private fun refreshSelectState() {
        val selectList = adapter.data.filter { it.isSelect && it.status == 0 }
        val dataList = adapter.data.filter { it.status == 0 }
        // isNotEmpty keeps the icon unselected when there are no status-0 rows; without it, 0 == 0
        // would show the icon as selected.
        val selectState = selectList.size == dataList.size && selectList.isNotEmpty()
        val res = adapter.selectIconRes(selectState)
        selectIv?.setImageResource(res)
    }

    private fun reloadPage() {
        // Resets the list view's page before loading, so a refresh requests the reset page rather
        // than the next one.
        mListView?.resetPage()
        loadData()
    }

    /**
     * 获取申请用户列表
     */
    private fun loadData() {
        val iListView = mListView ?: return

        // The page is read before the request; a failed load leaves it as it was, so a failed
        // page can be retried.
        val page = iListView.page
        val request = FamilyApplyListRequest(CacheData.mUserId, groupId, page)
        addDisposable(
            ApiRequests.requestFamilyApplyList(request, object : ResultCallbackAdapter() {
                override fun onSuccess(obj: Any?, msg: String?, code: Int, any: Int) {
                    super.onSuccess(obj, msg, code, any)
                    if (obj is ListResponse<*>) {
                        // The bottom bar becomes visible as soon as any list response arrives,
                        // even an empty one.
                        bottomLayout.setVisible()
                        // A response with pageNum 1 replaces all rows, and any other page is
                        // appended. A non-list object leaves the adapter unchanged, but loading
                        // still completes below.
                        if (obj.pageNum == 1) {
                            adapter.setList(obj.list?.filterIsInstance<FamilyApplyListData>())
                        } else {
                            obj.list?.let {
                                adapter.addData(it.filterIsInstance<FamilyApplyListData>())
                            }
                        }
                    }
                    // A page of 20 or more items signals that more may follow, while fewer (for
                    // example 12) passes false. A non-list response counts as 0.
                    mListView?.loadComplete(((obj as? ListResponse<*>)?.list?.size ?: 0) >= 20)
                    if (adapter.data.isEmpty()) {
                        mListView?.placeholderView?.showEmpty()
                    } else {
                        mListView?.placeholderView?.hideAllViews()
                    }

                    // Recomputed because newly loaded status-0 rows can make the select-all state
                    // false.
                    refreshSelectState()
                }

                override fun onFail(msg: String?, code: Int, any: Int) {
                    super.onFail(msg, code, any)
                    mListView?.placeholderView?.showError(msg)
                    mListView?.finishLoading(false)
                }
            })
        )
    }
}
