/*
 * Switches the voice room area between three states: panel shown with the pill hidden, folded with
 * the pill shown, and cleared with both gone. The panel is given this layout as its
 * FloatLiveHandle, so it reports fold and close back here. The wish banner changes independently
 * of those states.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.chat.ui.FloatLiveHandle
import app.ui.setTextSafely
import app.ui.toggleVisible
import com.jaltavel.baselibrary.bean.RoomCreateRsp
import com.jaltavel.baselibrary.bean.WishInfo
import zyxd.fish.chat.R

/**
 * Floating area under the chat toolbar: the family voice room panel (folded into a pill on
 * request) and, in a single chat, the peer's wish banner.
 */
class FloatOperationLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), FloatLiveHandle {

    private val liveLayout: FloatLiveChatLayout
    private val livePill: View
    private val wishTv: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.tccl_layout_chat_float_operation, this, true)
        liveLayout = findViewById(R.id.floatLiveLayout)
        livePill = findViewById(R.id.livePillTv)
        wishTv = findViewById(R.id.wishBannerTv)
        liveLayout.iFloatLiveHandle = this
        // Tapping the pill only restores visibility; the panel keeps the room data bound by the
        // last showRoomInfo.
        livePill.setOnClickListener {
            livePill.visibility = View.GONE
            liveLayout.visibility = View.VISIBLE
        }
        // Starts cleared, so nothing shows until showRoomInfo runs.
        clearLantaRenState()
    }

    /** Shows the voice room panel; role 20 is on a mic, 21 off. */
    fun showRoomInfo(rsp: RoomCreateRsp, role: Int) {
        liveLayout.bindRoomInfo(rsp, role)
        liveLayout.visibility = View.VISIBLE
        livePill.visibility = View.GONE
    }

    fun clearLantaRenState() {
        liveLayout.visibility = View.GONE
        livePill.visibility = View.GONE
    }

    fun updateWishBanner(list: List<WishInfo>?) {
        wishTv.toggleVisible(!list.isNullOrEmpty())
        // A null list counts as 0, and the banner hides for both a null and an empty list.
        wishTv.setTextSafely("Ta的心愿单(${list?.size ?: 0})")
    }

    override fun onFold() {
        liveLayout.visibility = View.GONE
        livePill.visibility = View.VISIBLE
    }

    override fun onLiveClosed() {
        clearLantaRenState()
    }
}
