/*
 * Presenter that handles chat action callbacks for gifts. A gift click opens the gift panel, and
 * ChatPageEventManager sends a request when the panel is missing, not yet initialised, or opened
 * at a real tab. Replies come back through onBack, which passes them on to the activity only if
 * the activity itself implements IMRequestBack2. Call setSession before showGiftPanel, or the
 * request carries roomId 0.
 */
package app.melteto

import app.chat2.ChatPageEventManager
import app.chat3.BaseActivityPresenter
import app.util.AppConfig3
import chat.action.ChatActionListener
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.callback.IMRequestBack2
import org.json.JSONException
import zyxd.fish.chat.gift.GiftPanel
import zyxd.ycm.av.R

class GiftSendPresenter(activity: BaseSimpleActivity) : BaseActivityPresenter(),
                                                        ChatActionListener,
                                                        IMRequestBack2 {

    private var roomId: Long = 0
    private var groupTxId: String = ""
    private var seqNo: Long = 0

    init {
        attach(activity)
    }

    override fun onMoreClick() {}

    override fun detach() {
        super.detach()
    }

    fun setSession(roomId: Long, groupTxId: String, seqNo: Long) {
        this.roomId = roomId
        this.groupTxId = groupTxId
        this.seqNo = seqNo
    }

    /**
     * The event code is fixed at 1, recvId is sent as a string, and this presenter is the reply
     * callback. showGiftPanel passes roomId as type and the current user id as recvId.
     */
    fun sendGiftRequest(type: Long, recvId: Long) {
        ChatPageEventManager
            .sendEventWithMsg(
                1,
                type,
                recvId.toString(),
                this
            )
    }

    @Throws(JSONException::class)
    override fun onBack(`object`: Any?, msg: String?, count: Int, total: Int) {
        // activityRef can be null, or its referent gone, after detach. The reply is also dropped
        // without notice when the activity does not implement IMRequestBack2.
        val ref = activityRef
        if (ref != null) {
            val act = ref?.get()
            if (act != null) {
                val callback = act as? IMRequestBack2
                callback?.onBack(`object`, msg, count, total)
            }
        }
    }

    override fun onGiftClick(position: Int) {
        showGiftPanel(position)
    }

    override fun onRedPacketClick() {}

    fun showGiftPanel(defaultPosition: Int) {

        val ref = activityRef
        if (ref == null) {
            return
        }

        val act = ref.get() ?: return
        val giftPanel = act.findViewById<GiftPanel>(R.id.mGiftPanel)
        // Example: with an initialised panel, position 2 sends a request and then calls
        // showAtTab(2), while position -1 only calls showAtTab(-1). With no panel, or an
        // uninitialised one, only the request is sent and no tab is shown.
        if (giftPanel != null && giftPanel.isInit) {
            if (defaultPosition >= 0) {
                sendGiftRequest(roomId, AppConfig3.mUserId)
            }
            giftPanel?.showAtTab(defaultPosition)
        } else {
            sendGiftRequest(roomId, AppConfig3.mUserId)
        }
    }
}
