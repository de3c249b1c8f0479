/*
 * Pages GIF stickers from the server into a four-column grid: the general set, or the collected
 * set when isCollected is true. loadGifs requests the current page, and on success applyGifs
 * replaces the list on page 1 or appends on later pages, then updates the empty views and the
 * load-more footer. onResume starts loading, and page advances only after a success. Taps send a
 * GIF through the listener, long presses on the collected grid report its id, and GifCollectEvent
 * keeps that grid in step.
 */
package zyxd.fish.chat.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat2.FamilyChatPageListener
import app.manager.LayoutManagers
import app.ui.setVisible
import app.ui.toggleVisible
import app.util.CommonUtils
import chat.helper.EmoteHotImgAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.EmoteHotImgData
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.GifCollectEvent

class FaceGifFragment : BaseSimpleFragment() {
    private var handle: FamilyChatPageListener? = null
    private var isCollected: Boolean = false

    override fun attachLayoutRes(): Int {
        return R.layout.tccl_fragment_chat_face
    }

    companion object {
        fun newInstance(handle: FamilyChatPageListener?, isCollected: Boolean): FaceGifFragment {
            val fragment = FaceGifFragment()
            fragment.handle = handle
            fragment.isCollected = isCollected
            return fragment
        }
    }

    override fun initViews(view: View) {
        smartRefreshLayout = view.findViewById(R.id.mSmartRefreshLayout)
        smartRefreshLayout?.let {
            it.setEnableRefresh(false)
            // Load-more starts off; applyGifs turns it on only after a non-empty page on the
            // non-collected grid.
            it.setEnableLoadMore(false)
            it.setRefreshFooter(ClassicsFooter(it.getContext()))
            it.setOnLoadMoreListener {
                loadGifs()
            }
        }
        val recyclerView: RecyclerView = view.findViewById(R.id.mRecyclerView)
        recyclerView.layoutManager = LayoutManagers.createGridLayoutManager(context, 4)
        recyclerView.adapter = adapter

        adapter.setOnItemClickListener { _, _, position ->
            if (!CommonUtils.isLikeAllowed(1000)) return@setOnItemClickListener
            val model: EmoteHotImgData = adapter.getItem(position)
            handle?.onFaceGifSend(model)
        }

        if (isCollected) {
            // Only the collected grid handles long presses, and returning true consumes the press.
            adapter.setOnItemLongClickListener { _, view, position ->
                val model = adapter.getItem(position)
                handle?.onFaceGifLongClick(model.id, view)
                true
            }
        }
    }

    private val adapter = EmoteHotImgAdapter(R.layout.tccl_holder_item_face_gif)
    private var smartRefreshLayout: SmartRefreshLayout? = null
    private var page = 1
    private fun loadGifs() {
        val rsp = object : RequestBack() {
            // page is left unchanged, so the next load retries the same page, and the footer is
            // still finished so it does not stay loading.
            override fun onFail(msg: String?, errCode: Int, index: Int) {
                super.onFail(msg, errCode, index)
                view?.findViewById<TextView>(R.id.emptyTv)?.toggleVisible(adapter.data.isEmpty())
                view?.findViewById<ImageView>(R.id.emptyIv)?.toggleVisible(adapter.data.isEmpty())
                smartRefreshLayout?.finishLoadMore()
            }

            override fun onSuccess(data: Any?, msg: String?, code: Int, index: Int) {
                super.onSuccess(data, msg, code, index)
                applyGifs(data as? List<EmoteHotImgData>)
                // Incremented after applyGifs, which therefore still sees the page just fetched:
                // the first success sees 1 and replaces the list, then page becomes 2.
                page++
            }
        }
        addDisposable(RequestManagerNew.getEmoJiGif(rsp, isCollected, page))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGifCollectEvent(gifCollectEvent: GifCollectEvent) {
        if (isCollected) {
            // A removal is applied locally by matching id; any other event refetches from page 1.
            if (gifCollectEvent.isRemove) {
                val data = adapter.data.find {
                    it.id == gifCollectEvent.id
                }
                if (data != null) {
                    adapter.remove(data)
                }
            } else {
                reload()
            }
        }
    }

    private fun reload() {
        page = 1
        // Clearing the no-more-data state lets the fresh first page decide again whether more
        // pages exist.
        smartRefreshLayout?.setEnableLoadMore(false)
        smartRefreshLayout?.resetNoMoreData()
        loadGifs()
    }

    private fun applyGifs(data: List<EmoteHotImgData>?) {
        if (page > 1) {
            if (data != null) {
                adapter.addData(data)
            }
        } else {
            adapter.setList(data)
        }
        view?.findViewById<TextView>(R.id.emptyTv)?.toggleVisible(adapter.data.isEmpty())
        view?.findViewById<ImageView>(R.id.emptyIv)?.toggleVisible(adapter.data.isEmpty())
        // For example, a 20-item page on the general grid enables load-more, and a later empty or
        // null page marks the footer as having no more data. On the collected grid load-more stays
        // off.
        val haveMore = data != null && data.isNotEmpty()
        if (haveMore) {
            smartRefreshLayout?.setEnableLoadMore(!isCollected)
            smartRefreshLayout?.finishLoadMore()
        } else {
            smartRefreshLayout?.finishLoadMoreWithNoMoreData()
        }
    }

    override fun onResume() {
        super.onResume()
        // Collected GIFs are refetched on every resume; the general set only loads while the grid
        // is empty.
        if(isCollected){
            reload()
        }else{
            refreshIfEmpty()
        }
    }

    fun refreshIfEmpty() {
        if (adapter.data.isEmpty()) {
            reload()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
