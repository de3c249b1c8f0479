/*
 * Shows the current user's received paper slips in a refreshable list and lets the user open or
 * delete each one. Every resume, pull and placeholder retry goes through refreshData, which starts
 * the refresh indicator and calls loadData. loadData replaces the adapter list and chooses the
 * content, empty or error state. Deletion asks for confirmation and sends the user id with the
 * slip's receiveId. On code 0 it drops the matching row locally instead of reloading. Both paths
 * decide the empty state from adapter.data.
 */
package zyxd.ycm.live.ui.cydevex

import android.widget.TextView
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.CydevexListData
import com.jaltavel.baselibrary.bean.UserSecretPaperReq
import com.jaltavel.baselibrary.view.IRecyclerView
import cydevex.dialog.CydevexMainAdapter
import recyclerview.decoration.SpaceItemDecoration
import dialog.CommonDialogFactory
import app.chat.helper.ActionRouter
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import app.ui.dipToPx
import app.ui.setTextSafely
import app.util.AppConfig3 as UserConfig
import zyxd.ycm.live.R.id.mIRecyclerView
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.showToast

/**
 * Lists the paper slips the current user has received.
 */
class CydevexMyListActivity : BaseSimpleActivity() {

    private val adapter = CydevexMainAdapter()

    override fun attachLayoutRes(): Int = R.layout.tccl_activity_recycler_list

    override fun initViews() {
        BusinessHelper.initBackView(this, "我收到的纸片")
        findViewById<IRecyclerView>(mIRecyclerView)?.apply {
            // Load-more is off; loadData fetches the whole list in one call with no page argument.
            setIsEnableLoadMore(false)
            setItemDivider(SpaceItemDecoration(0, 0, dipToPx(10), dipToPx(10)))
            // The loading state stays until loadData's callback replaces it with content, empty or
            // error.
            placeholderView?.showLoading()
            // Tapping the placeholder, for example after an error, reloads through the same path
            // as pull-to-refresh.
            placeholderView?.setOnPlaceholderListener { refreshData() }
            initRefreshLayout()
            setOnRefreshListener { refreshData() }
            setAdapter(this@CydevexMyListActivity.adapter)
        }
        adapter.setOnItemClickListener { _, _, pos ->
            val item = adapter.getItem(pos)
            ActionRouter.fetchSecretPaper(item.receiveId)
        }
        // Only taps on deleteIv reach the child listener below, which asks for confirmation before
        // deleting that row's receiveId.
        adapter.addChildClickViewIds(R.id.deleteIv)
        adapter.setOnItemChildClickListener { _, _, pos ->
            val curl = adapter.getItem(pos)
            val id = curl.receiveId
            showDeleteDialog(id)
        }
    }

    private fun showDeleteDialog(id: Long) {
        CommonDialogFactory.getInstance().showConfirmDialog(this, "确认删除这条纸片", "取消", "删除") { type ->
            if (type == 1) {
                deleteSecretPaper(id)
            }
        }
    }

    private fun deleteSecretPaper(id: Long) {
        addDisposable(ApiRequests.deleteSecretPaper(
            UserSecretPaperReq(UserConfig.getUserId(), id),
            object : ResultCallbackAdapter() {
                override fun onFail(msg: String?, code: Int, any: Int) {
                    super.onFail(msg, code, any)
                    // A failure only shows the message; the list is left as it was.
                    this@CydevexMyListActivity.showToast(msg)
                }

                override fun onSuccess(obj: Any?, msg: String?, code: Int, any: Int) {
                    super.onSuccess(obj, msg, code, any)
                    this@CydevexMyListActivity.showToast(msg)
                    // A non-zero code still shows the toast but keeps the row. On code 0 the row
                    // is found by receiveId rather than by position, because a reload may have
                    // reordered the list while the request ran.
                    if (code == 0) {
                        adapter.data.find { it.receiveId == id }?.also { adapter.remove(it) }
                        if (adapter.data.isEmpty()) {
                            showEmptyPlaceholder()
                        }
                        return
                    }
                }
            }))
    }

    fun loadData() {
        addDisposable(ApiRequests.getReceivedSecretPapers(object : ResultCallbackAdapter() {
            override fun onFail(msg: String?, code: Int, any: Int) {
                super.onFail(msg, code, any)
                findViewById<IRecyclerView>(mIRecyclerView)?.apply {
                    // The error goes to the placeholder and the indicator stops; rows from an
                    // earlier load stay in the adapter.
                    placeholderView?.showError(msg)
                    iFinishRefresh()
                }
            }

            override fun onSuccess(obj: Any?, msg: String?, code: Int, any: Int) {
                super.onSuccess(obj, msg, code, any)
                (obj as? CydevexListData)?.also {
                    adapter.setList(it.detailVOS)
                    findViewById<IRecyclerView>(mIRecyclerView)?.apply {
                        when {
                            this@CydevexMyListActivity.adapter.data.isEmpty() -> showEmptyPlaceholder()
                            else -> placeholderView?.hideAllViews()
                        }
                        iFinishRefresh()
                    }
                    // The count check adds the limit footer only once across repeated refreshes.
                    // showEmptyPlaceholder removes it, so it comes back on the next non-empty
                    // load.
                    if (adapter.footerLayoutCount == 0 && adapter.data.isNotEmpty()) {
                        adapter.addFooterView(layoutInflater.inflate(R.layout.tccl_footer_poop_list, null).also { view ->
                            view.findViewById<TextView>(R.id.footerTv).setTextSafely("只展示前100条消息")
                        })
                    }
                }
            }
        }))
    }

    fun refreshData() {
        findViewById<IRecyclerView>(mIRecyclerView)?.autoRefresh()
        loadData()
    }

    private fun showEmptyPlaceholder() {
        // Footers go first so the limit note never sits under the empty state.
        adapter.removeAllFooterView()
        findViewById<IRecyclerView>(mIRecyclerView)?.placeholderView?.also {
            // The button only finishes this screen.
            it.showEmpty(R.mipmap.tccl_app_ic_null_empty,
                "你还没有收到任何纸片哦~",
                "去树洞",
                { finish() },
                0,
                null,
                null,
                R.drawable.tccl_bg_share_r12_10acff)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, including the first, so changes made while another screen was
        // in front show up.
        refreshData()
    }
}
