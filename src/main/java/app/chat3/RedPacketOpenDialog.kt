/*
 * Shows a modal red-packet dialog and animates it from the unopened to the opened state.
 * showRedPacket builds the dialog, keeps its views in fields, and wires the close and open taps;
 * the open tap only forwards the packet uuid and message to the listener. showGoldResult must
 * follow showRedPacket, because it works on the views kept there and returns at once while
 * contentLayout is still null. From there the animations run in a chain: a shake on the content,
 * then a fade-and-slide of the top and bottom halves, then showOpenedState swaps which views are
 * visible.
 */
package app.chat3

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import app.chat.helper.ChatViewHelper
import app.dialog.CommonDialog
import app.ui.getAppColor
import app.ui.loadAdaptive
import app.ui.setGone
import app.ui.setTextSafely
import app.ui.setVisible
import app.util.AnimationAdapter
import app.util.ReportUtils
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.GetRedDataResponse
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MsgBean

/**
 * Holds one dialog at a time; every showRedPacket reassigns the view fields, and nothing clears
 * them after the dialog is dismissed.
 */
class RedPacketOpenDialog(private val activity: BaseSimpleActivity) {
    
    private var dialog: CommonDialog? = null
    private var userGetGoldTv: TextView? = null
    private var openRedPacketHintTv: TextView? = null
    private var getSuccessLayout: View? = null
    private var getSuccessTv: View? = null
    private var finishTxtTv: View? = null
    private var closeIv: View? = null
    private var openTv: View? = null
    private var contentLayout: View? = null
    private var notOpenTopLayout: View? = null
    private var notOpenBottomIv: View? = null
    private var nicknameTv: TextView? = null
    private var avatarLayout: View? = null
    
    /**
     * Receives open taps; it stays null until setListener is called, and until then a tap on
     * openTv does nothing.
     */
    private var listener: RedPacketOpenListener? = null
    
    fun setListener(onRedPacketOpenClick: RedPacketOpenListener) {
        this.listener = onRedPacketOpenClick
    }
    
    /**
     * Returns without building anything if the activity is no longer alive or this instance's
     * dialog is still showing, so a second call while it is open is ignored. The dialog is not
     * cancelable, so back presses and outside taps leave it open; it closes through closeIv or a
     * dismiss call.
     */
    fun showRedPacket(
        uuid: String,
        msg: MsgBean?,
        nickname: String?,
        avatarUrl: String?,
        hintText: String?,
        onShowCallback: (() -> Unit)? = null
    ) {
        if (!ReportUtils.isActivityAlive(activity)) {
            return
        }
        if (dialog?.isShowing == true) {
            return
        }
        
        dialog = CommonDialog.CustomDialogBuilder(activity, R.style.theme_dialog2)
            .setLayout(R.layout.tccl_dialog_red_packet_open)
            .setCancelable(false)
            .setFullWidth()
            .build()
        
        userGetGoldTv = dialog?.findViewById(R.id.userGetGoldTv)
        openRedPacketHintTv = dialog?.findViewById(R.id.openRedPacketHintTv)
        openRedPacketHintTv?.setVisible()
        getSuccessLayout = dialog?.findViewById(R.id.getSuccessLayout)
        getSuccessTv = dialog?.findViewById(R.id.getSuccessTv)
        finishTxtTv = dialog?.findViewById(R.id.finishTxtTv)
        nicknameTv = dialog?.findViewById(R.id.nicknameTv)
        avatarLayout = dialog?.findViewById(R.id.avatarLayout)
        openTv = dialog?.findViewById(R.id.openTv)
        closeIv = dialog?.findViewById(R.id.closeIv)
        contentLayout = dialog?.findViewById(R.id.contentLayout)
        notOpenTopLayout = dialog?.findViewById(R.id.notOpenTopLayout)
        notOpenBottomIv = dialog?.findViewById(R.id.notOpenBottomIv)
        
        val avatarIv = dialog?.findViewById<ImageView>(R.id.avatarIv)
        
        nicknameTv?.setTextSafely(nickname)
        openRedPacketHintTv?.setTextSafely(hintText)
        avatarIv?.loadAdaptive(avatarUrl, radius = 10f)
        
        ChatViewHelper.startScaleAnimation(openTv)
        
        // On dismiss, the dialog is passed to activity.removeDialog, matching the addDialog below,
        // and then onShowCallback runs, so the callback fires when the dialog closes rather than
        // when it appears.
        dialog?.setOnDismissListener {
            activity.removeDialog(dialog)
            onShowCallback?.invoke()
        }
        
        closeIv?.setOnClickListener {
            dialog?.dismiss()
        }
        
        // The tap only reports uuid and msg; nothing changes on screen until showGoldResult is
        // called.
        openTv?.setOnClickListener {
            listener?.onOpenClick(uuid, msg)
        }
        
        // The activity is checked again right before show(), after the dialog has been built and
        // registered.
        activity.addDialog(dialog)
        if (ReportUtils.isActivityAlive(activity)) {
            dialog?.show()
        }
    }
    
    /**
     * Disables openTv first, so taps during the animations cannot reach the listener again. The
     * gold amount is filled in only when userGetGold is above zero; a null response or 0 gold
     * later shows finishTxtTv instead of the success views.
     */
    fun showGoldResult(response: GetRedDataResponse?) {
        if (null == contentLayout) {
            return
        }
        
        openTv?.setEnabled(false)
        
        var showGetGold = false
        if (response != null && response.userGetGold > 0) {
            showGetGold = true
            userGetGoldTv?.setTextSafely(response.userGetGold)
        }
        
        // showGetGold is captured here, so the choice made above passes through the shake and
        // close animations to showOpenedState.
        val shakeAnim = AnimationUtils.loadAnimation(activity, R.anim.shake_anim)
        shakeAnim?.setAnimationListener(object : AnimationAdapter() {
            override fun onAnimationEnd(animation: Animation) {
                playCloseAnimation(showGetGold)
            }
        })
        contentLayout?.startAnimation(shakeAnim)
    }
    
    /**
     * alphaAnim fades from fully visible to invisible over 300 ms and is shared by both sets, so
     * the top and bottom halves fade together. topAnim moves 400 px up and bottomAnim moves 400 px
     * down, each over 300 ms; AnimationSet(false) lets each child keep its own interpolator.
     */
    private fun playCloseAnimation(showGetGold: Boolean) {
        var alphaAnim: AlphaAnimation
        run {
            alphaAnim = AlphaAnimation(1f, 0f)
            alphaAnim.setDuration(300)
        }
        var topAnim: TranslateAnimation
        var animationSet: AnimationSet
        run {
            topAnim = TranslateAnimation(0f, 0f, 0f, -400f)
            topAnim.setDuration(300)
            animationSet = AnimationSet(false)
            animationSet.addAnimation(alphaAnim)
            animationSet.addAnimation(topAnim)
        }
        // Only the top set's end leads to showOpenedState; the bottom set runs for the same 300 ms
        // and has no listener.
        animationSet.setAnimationListener(object : AnimationAdapter() {
            override fun onAnimationEnd(animation: Animation) {
                showOpenedState(showGetGold)
            }
        })
        notOpenTopLayout?.startAnimation(animationSet)
        // Clears the press animation from startScaleAnimation so it cannot override this one.
        openTv?.clearAnimation()
        openTv?.startAnimation(animationSet)
        
        var bottomAnim: TranslateAnimation
        var notOpenAnimSet: AnimationSet
        run {
            bottomAnim = TranslateAnimation(0f, 0f, 0f, 400f)
            bottomAnim.setDuration(300)
            notOpenAnimSet = AnimationSet(false)
            notOpenAnimSet.addAnimation(alphaAnim)
            notOpenAnimSet.addAnimation(bottomAnim)
        }
        notOpenBottomIv?.startAnimation(notOpenAnimSet)
        closeIv?.startAnimation(notOpenAnimSet)
    }
    
    /**
     * Checks contentLayout again because this runs when an animation ends. It hides the open
     * button and hint, then shows either the success views or finishTxtTv, switches the top
     * background to the opened image and turns the nickname grey.
     */
    private fun showOpenedState(showGetGold: Boolean) {
        if (null == contentLayout) {
            return
        }
        
        openTv?.setGone()
        openRedPacketHintTv?.setGone()
        
        if (showGetGold) {
            getSuccessTv?.setVisible()
            getSuccessLayout?.setVisible()
        } else {
            finishTxtTv?.setVisible()
        }
        
        notOpenTopLayout?.setBackgroundResource(R.mipmap.tccl_chat_bg_red_packet_open)
        nicknameTv?.setTextColor(getAppColor(R.color.color_666666))
        
        // Scales from 0 to full size around the view's centre (pivot 0.5 of its own width and
        // height) over 200 ms; clearAnimation first drops any animation still attached to
        // contentLayout.
        val scaleAnim = ScaleAnimation(
            0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, 
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        scaleAnim.setDuration(200)
        contentLayout?.clearAnimation()
        contentLayout?.setAnimation(scaleAnim)
        
        scaleAnim.repeatMode = Animation.REVERSE
        scaleAnim.setAnimationListener(object : AnimationAdapter() {
            override fun onAnimationEnd(animation: Animation) {
                onOpenAnimationDone()
            }
        })
    }
    
    private fun onOpenAnimationDone() {
        // 动画完成后的回调
    }
    
    /**
     * Implemented by the host to handle the open tap; it receives the uuid and message that were
     * passed to showRedPacket.
     */
    interface RedPacketOpenListener {
        fun onOpenClick(redUuid: String, msg: MsgBean?)
    }
}
