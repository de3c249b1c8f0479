/*
 * Shows a list of emoji strings in a six-column grid and forwards the tapped emoji to the chat
 * page's listener. newInstance stores the list and the listener in fields. initViews later hands
 * the list to EmojiAdapter, which renders each string as an emoji spannable.
 */
package zyxd.fish.chat.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.chat.helper.EmojiCache
import app.chat2.FamilyChatPageListener
import app.manager.LayoutManagers
import app.ui.dipToPx
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import zyxd.fish.chat.R

class FaceFragment : BaseSimpleFragment() {
    /**
     * Set only by newInstance and read in initViews, so it must be assigned before the view is
     * created.
     */
    private var items: List<String>? = null
    private var handle: FamilyChatPageListener? = null

    override fun attachLayoutRes(): Int {
        return R.layout.tccl_fragment_chat_face
    }

    companion object {
        fun newInstance(faceItems: List<String>?, oIChatHandle: FamilyChatPageListener): FaceFragment {
            val fragment = FaceFragment()
            fragment.items = faceItems
            fragment.handle = oIChatHandle
            return fragment
        }
    }

    inner class EmojiAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.tccl_holder_item_emoji) {
        override fun convert(holder: BaseViewHolder, item: String) {
            val span = EmojiCache.toEmojiSpannable(item, dipToPx(24))  // 设置表情大小
            holder.setText(R.id.tvChatEmoji, span)
        }
    }

    override fun initViews(view: View) {
        val recyclerView: RecyclerView = view.findViewById(R.id.mRecyclerView)
        val smartRefreshLayout: SmartRefreshLayout = view.findViewById(R.id.mSmartRefreshLayout)
        // Both pull gestures are turned off, so the refresh layout only wraps the grid.
        smartRefreshLayout.setEnableLoadMore(false)
        smartRefreshLayout.setEnableRefresh(false)
        val adapter = EmojiAdapter()
        adapter.setList(items)
        recyclerView.layoutManager = LayoutManagers.createGridLayoutManager(context, 6)
        recyclerView.adapter = adapter
        // The click position indexes the adapter's own list, so the listener gets the exact string
        // shown in that cell; with no handle the tap does nothing.
        adapter.setOnItemClickListener { _, _, position ->
            val model: String = adapter.getItem(position)
            handle?.onFaceClick(model)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
