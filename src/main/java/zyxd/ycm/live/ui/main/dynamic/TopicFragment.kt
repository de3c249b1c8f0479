package zyxd.ycm.live.ui.main.dynamic

import android.view.View
import android.widget.ImageView
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import app.ui.dipToPx
import app.ui.getAppColor
import app.ui.loadWithCorners
import app.theme.ThemeUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.TopicSquareData
import com.jaltavel.baselibrary.bean.TopicSquareList
import recyclerview.decoration.ItemDividerConfig
import kotlinx.android.synthetic.main.tccl_fragment_recycler_list.*
import zyxd.ycm.live.utils.MFGT

class TopicFragment : BaseSimpleFragment() {
    private val adapter = TopicAdapter()

    /**
     * Items are held as Any and cast in convert, so the list must contain only TopicSquareData.
     */
    inner class TopicAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.tccl_holder_item_topic_item) {

        override fun convert(holder: BaseViewHolder, item: Any) {
            holder.bindItem(item as TopicSquareData)
        }

        private fun BaseViewHolder.bindItem(item: TopicSquareData) {
            val imageUrl = item.icon
            getView<ImageView>(R.id.topicIv).loadWithCorners(imageUrl, 10f)
            setText(R.id.topicTitleTv, item.title)
            setText(R.id.topicDesTv, item.desc)
            // Count labels read, for example, "12条动态" and "3人参与".
            setText(R.id.topicCountTv, "${item.dynamicCount}条动态")
            setText(R.id.joinTv, "${item.joinCount}人参与")
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.tccl_fragment_recycler_list
    }

    override fun initViews(view: View) {
        mIRecyclerView.apply {
            setOnRefreshListener {
                refreshPage()
            }
            // Topics come in one request, so paging is off.
            setIsEnableLoadMore(false)
            // The line divider is 1px with 16dp insets on each side; otherwise an 8dp gap with
            // colour 0.
            if (ThemeUtil.useLineDivider()) {
                val margin = dipToPx(16)
                setItemDivider(ItemDividerConfig(getAppColor(R.color.color_E6E6EB), 1, margin, margin))
            } else {
                setItemDivider(ItemDividerConfig(0, dipToPx(8)))
            }
            placeholderView?.setOnPlaceholderListener {
                refreshPage()
            }
            placeholderView?.showLoading()
            setAdapter(this@TopicFragment.adapter)
        }
        adapter.setOnItemClickListener { _, _, position ->
            val topicSquareData = adapter.getItem(position) as TopicSquareData
            MFGT.gotoTopicDetailsAt(activity, topicSquareData)
        }

        loadTopicList()
    }

    private fun loadTopicList() {
        // Returns early when the view is gone, so no request is sent.
        mIRecyclerView ?: return

        addDisposable(
            ApiRequests.requestTopicList(
                0,
                object : ResultCallbackAdapter() {
                    override fun onSuccess(data: Any?, message: String?, code: Int, extra: Int) {
                        super.onSuccess(data, message, code, extra)
                        val topicSquareList = data as? TopicSquareList
                        // A null or mistyped result clears the list.
                        adapter.setList(topicSquareList?.list)
                        mIRecyclerView?.finishRefresh()
                        mIRecyclerView?.placeholderView?.hideAllViews()
                    }

                    override fun onFail(message: String?, code: Int, extra: Int) {
                        super.onFail(message, code, extra)
                        // Failure also stops a running pull-to-refresh indicator.
                        mIRecyclerView?.finishRefresh()
                        mIRecyclerView?.placeholderView?.showError(message)
                    }
                })
        )
    }

    private fun refreshPage() {
        mIRecyclerView?.startRefreshing()
        loadTopicList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
