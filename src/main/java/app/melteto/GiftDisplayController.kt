/*
 * Connects the activity's gift display view to a presenter attached to that activity, so that
 * incoming gift messages can be forwarded to the view and cleared when the presenter detaches. The
 * constructor looks up the view and attaches the presenter. Every call after that goes through a
 * nullable reference, so a layout without the view does nothing.
 */
package app.melteto

import app.chat3.BaseActivityPresenter
import app.chat3.FamilyJoinNotifier
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import zyxd.fish.chat.widget.GiftDisplayView
import zyxd.ycm.av.R

class GiftDisplayController(activity: BaseSimpleActivity) : BaseActivityPresenter() {

    private var giftView: GiftDisplayView? = null

    private val gestureHelper = FamilyJoinNotifier()

    init {
        giftView = activity.findViewById(R.id.mGiftDisplayView)
        attach(activity)

    }

    override fun detach() {
        super.detach()
        // Runs after the base detach. It clears the helper and then the view, and the view is
        // skipped when the lookup in init found nothing.
        gestureHelper.clear()
        giftView?.clearGifts()
    }

    fun stopAnimation() {
        giftView?.initViews()
    }

    fun showGift(v2TIMMessage: V2TIMMessage?) {
        giftView?.onReceiveMessage(v2TIMMessage)
    }

    //添加礼物的消息
    fun addGiftMessage(v2TIMMessage: V2TIMMessage?) {
        giftView?.onMessageShow(v2TIMMessage)
    }
}
