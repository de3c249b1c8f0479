/*
 * Shows a paged list of prop records fetched from the server, with pull-to-refresh, load-more and
 * a placeholder for loading, error and empty states. initViews wires the list's listeners and
 * adapter. Then onResume resets to the first page and calls loadData, which requests one page and
 * passes the reply to LoadDataCallback. The callback replaces or appends rows, toggles the
 * placeholder and adds one footer once data exists, while the adapter binds each record and
 * colours its prop text by its leading sign.
 */
package zyxd.ycm.live.ui.activity

import android.annotation.SuppressLint

import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import app.ui.setHeight

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import kotlinx.android.synthetic.main.tccl_activity_prop_list.*

import zyxd.ycm.live.data.PropListBean
import zyxd.ycm.live.data.PropListResponse
import zyxd.ycm.live.utils.AppUtil

class PropListActivity : BaseSimpleActivity() {

    private val mAdapter = PropListAdapter()

    override fun attachLayoutRes(): Int {
        return R.layout.tccl_activity_prop_list
    }

    override fun initViews() {
        AppUtil.initBackView(this, "道具记录", 0, false, null)

        stateBar.setHeight()

        mIRecyclerView.setOnLoadMoreListener {
            loadData()
        }
        mIRecyclerView.setOnRefreshListener {
            mIRecyclerView.resetPage()
            loadData()
        }
        mIRecyclerView.placeholderView?.setOnPlaceholderListener() {
            loadData()
        }
        mIRecyclerView?.placeholderView?.showLoading()

        mIRecyclerView.setupList()
        mIRecyclerView.adapter = mAdapter
    }

    override fun onResume() {
        super.onResume()
        // Runs on first display and on every return to the screen, so each visit reloads from the
        // first page.
        mIRecyclerView?.resetPage()
        loadData()
    }

    private fun loadData() {
        // The page falls back to 1 when the list view is null and is captured in the callback, so
        // a late reply is judged by the page it asked for.
        val page: Int = mIRecyclerView?.page ?: 1
        ApiRequests.requestPropLog(page, LoadDataCallback(page))
    }

    inner class LoadDataCallback(private val page: Int) : ResultCallbackAdapter() {

        override fun onFail(message: String, code: Int, extra: Int) {
            super.onFail(message, code, extra)
            // Unlike onSuccess, this checks the list's current page, not the requested one.
            if (mIRecyclerView.page == 1) {
                mIRecyclerView?.placeholderView?.showError(message)
            }
        }

        @SuppressLint("InflateParams")
        override fun onSuccess(result: Any?, message: String, code: Int, extra: Int) {
            super.onSuccess(result, message, code, extra)
            result as PropListResponse
            // Page 1 replaces all rows so a refresh drops stale ones, and later pages append.
            if (page == 1) {
                mAdapter.setList(result.data)
            } else {
                mAdapter.addData(result.data)
            }

            mIRecyclerView?.finishLoad()

            if (mAdapter.data.isEmpty()) {
                mIRecyclerView?.placeholderView?.showEmpty()
            } else {

                // The count check stops later pages from stacking extra footers.
                if (mAdapter.footerLayoutCount == 0) {
                    val footer = layoutInflater.inflate(R.layout.tccl_footer_poop_list, null)
                    mAdapter.addFooterView(footer)
                }

                mIRecyclerView?.placeholderView?.hide()
            }
        }
    }

    inner class PropListAdapter : BaseQuickAdapter<PropListBean, BaseViewHolder>(
        R.layout.tccl_holder_item_prop_list
    ) {

        override fun convert(holder: BaseViewHolder, item: PropListBean) {
            holder.run {
                setText(R.id.prpoTitleTv, item.changeTypeDesc)
                setText(R.id.propUserTv, "对方ID：${item.tagUserId}")
                // A tagUserId of 0 or below hides the line, so 42 shows "对方ID：42" and 0 shows
                // nothing.
                setGone(R.id.propUserTv, item.tagUserId <= 0)
                setText(R.id.propTimeTv, item.createTimeStr)
                setText(R.id.propNameTv, item.propNameDesc)

                if (item.propNameDesc.startsWith("+")) {
                    setTextColor(R.id.propNameTv, getColor(R.color.msg_num_bg))
                } else {
                    setTextColor(R.id.propNameTv, getColor(R.color.main_color2))
                }
            }
        }

    }

}
