/*
 * Creates one four-column grid RecyclerView per banner page and keeps each page's HomeMenuAdapter
 * in pageAdapters. Each setter stores its value and reapplies the whole state to every page at
 * once. Pages created or first bound later get the stored state at that time. Bound page data is
 * filtered down to HomeMenuRes items.
 */
package app.home.menu

import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jaltavel.baselibrary.bean.HomeMenuRes
import com.youth.banner.adapter.BannerAdapter

/**
 * The home menu as banner pages, each page a list of up to 4 [HomeMenuRes] shown by its own
 * [HomeMenuAdapter]; the video-match state set here reaches every page.
 */
class HomeBannerAdapter(pages: List<Any>, private val listener: OnItemClickListener) :
    BannerAdapter<Any, HomeBannerAdapter.PageHolder>(pages) {

    /**
     * Every page adapter made or bound here, so the setters also reach pages that are off screen.
     */
    private val pageAdapters = mutableListOf<HomeMenuAdapter>()
    private var freeVideoVisible = false
    private var contentText: String? = null
    private var matchAvatars: List<String>? = null
    /**
     * Does nothing until setAnimatorListener supplies a handler.
     */
    private var avatarClick: () -> Unit = {}

    class PageHolder(val listView: RecyclerView, val adapter: HomeMenuAdapter) : RecyclerView.ViewHolder(listView)

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val listView = RecyclerView(parent.context)
        listView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        /**
         * Four columns, one row for each page's up to four items.
         */
        listView.layoutManager = GridLayoutManager(parent.context, 4)
        val adapter = HomeMenuAdapter()
        adapter.setOnItemClickListener(listener)
        listView.adapter = adapter
        pageAdapters.add(adapter)
        applyState(adapter)
        return PageHolder(listView, adapter)
    }

    override fun onBindView(holder: PageHolder, data: Any?, position: Int, size: Int) {
        // A holder whose adapter was forgotten by clear is registered again and brought up to date
        // before binding.
        if (holder.adapter !in pageAdapters) {
            pageAdapters.add(holder.adapter)
            applyState(holder.adapter)
        }
        // Data that is not a list passes null to setList; items in a list that are not HomeMenuRes
        // are dropped, e.g. [menuA, "x"] shows only menuA.
        holder.adapter.setList((data as? List<*>)?.filterIsInstance<HomeMenuRes>())
    }

    private fun applyState(adapter: HomeMenuAdapter) {
        adapter.setFreeVideoVisible(freeVideoVisible)
        // The video-dating entry shows only while the avatar list has at least one entry.
        adapter.setVideoDatingVisible(!matchAvatars.isNullOrEmpty())
        adapter.setMatchAvatars(matchAvatars, avatarClick)
        adapter.setContentText(contentText)
    }

    fun setVideoFreeVisible(visible: Boolean) {
        freeVideoVisible = visible
        pageAdapters.forEach(::applyState)
    }

    /** The avatars rolling on the video-match entry; a tap on them runs [onClick]. */
    fun setAnimatorListener(avatars: List<String>?, onClick: () -> Unit) {
        matchAvatars = avatars
        avatarClick = onClick
        pageAdapters.forEach(::applyState)
    }

    fun setContentText(text: String?) {
        contentText = text
        pageAdapters.forEach(::applyState)
    }

    fun clear() {
        // Empties each page's list before forgetting the adapters, then gives the banner a new
        // empty data list.
        pageAdapters.forEach { it.setList(null) }
        pageAdapters.clear()
        setDatas(ArrayList())
    }
}
