/*
 * Shows the open chat peer's wish list in a panel that starts hidden. showPanel makes it visible,
 * and requests the list only while loaded is false. The response fills WishListAdapter and sets
 * loaded, so later shows reuse the rows. resetPanel clears loaded so the next show asks again;
 * hidePanel only hides.
 */
package zyxd.fish.chat.gift

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppConfig
import app.util.AppConfig3
import app.util.CommonUtils
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.WishListRequest
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import ralbelia.WishListAdapter
import zyxd.fish.chat.R

/**
 * Bottom panel of a single chat listing the peer's wishes. The list is loaded when the panel is
 * first shown, and again after resetPanel.
 */
class WishPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val adapter = WishListAdapter()
    /**
     * Set only inside the response callback, so a show before the first answer arrives sends
     * another request.
     */
    private var loaded = false

    val isPanelShowing: Boolean
        get() = visibility == View.VISIBLE

    init {
        LayoutInflater.from(context).inflate(R.layout.tccl_layout_wish_panel, this, true)
        findViewById<RecyclerView>(R.id.wishListView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@WishPanel.adapter
        }
        findViewById<View>(R.id.wishCloseIv).setOnClickListener { hidePanel() }
        visibility = View.GONE
    }

    fun showPanel() {
        visibility = View.VISIBLE
        if (!loaded) loadWishes()
    }

    fun hidePanel() {
        visibility = View.GONE
    }

    /** Drops the loaded list; with show true the panel opens and reloads at once. */
    fun resetPanel(show: Boolean) {
        loaded = false
        if (show) showPanel()
    }

    private fun loadWishes() {
        // The peer is read from AppConfig.currentChatUid when the request is made, so the answer
        // belongs to whichever chat is open at that moment.
        val peer = CommonUtils.parseLongSafe(AppConfig.currentChatUid)
        val disposable = RequestManagerNew.wishListGet(WishListRequest(AppConfig3.mUserId, peer)) { data, _, _, _ ->
            loaded = true
            // An answer that is not a list reaches setList as null; null entries in a list are
            // dropped.
            adapter.setList((data as? List<*>)?.filterNotNull())
        }
        (context as? BaseSimpleActivity)?.addDisposable(disposable)
    }
}
