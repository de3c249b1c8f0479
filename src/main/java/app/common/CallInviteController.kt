/*
 * Shows an incoming video-match invite as a view slid into the top activity's root container, or
 * starts the call at once when a video-dating screen is in front. Invites enter through
 * onVideoMatchReceived, which refreshes the activity and container references before choosing.
 * Answering goes through the camera and microphone permission request to startCall, which claims
 * the order on the server. Refuse, close, the 6-second timeout and a successful claim all leave
 * through animateOutAndRemove. callShowing is set when a view is inflated and cleared when the
 * exit animation ends, and it keeps a second invite out meanwhile.
 */
package app.common

import android.Manifest
import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.chat.helper.ChatViewHelper
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import app.ui.None
import app.ui.dipToPx
import app.ui.dipToPxFloat
import app.ui.getAppColor
import app.ui.loadBorderedImage
import app.ui.postDelayed
import app.ui.scheduleDelayed
import app.ui.setTextSafely
import app.util.AppConfig
import app.util.PermissionUtils as PermissionChecker
import app.util.ToastUtils2
import app.util.AppConfig3 as UserSession
import app.util.ViewIconHelper
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.LongLongRequest
import com.jaltavel.baselibrary.bean.UserId
import com.jaltavel.baselibrary.bean.VideoMatchBean
import io.reactivex.disposables.Disposable
import zyxd.ycm.live.ui.dating.VideoDatingActivity
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.MFGT

/**
 * 视频通话邀请弹窗 Controller
 */
class CallInviteController {

    /**
     * Container and activity are replaced on every invite, and the exit animation removes the view
     * from whatever container is current when it ends.
     */
    private var container: ViewGroup? = null
    private var activity: FragmentActivity? = null
    private var inviteView: View? = null
    private var callShowing = false
    /**
     * Held so refuse and close can cancel the pending auto-dismiss before starting their own exit
     * animation.
     */
    private var timeoutDisposable: Disposable? = null

    // 不应展示弹窗的 Activity 列表
    private val ignoredActivities = mutableListOf(
        "AnswerActivity",    // 接听页
        "ActivityCall"       // 通话页
    )

    /**
     * 收到邀请时调用
     */
    fun onVideoMatchReceived(bean: VideoMatchBean) {
        // Invites are dropped unless the switch is exactly 1, and also while an invite view is
        // already shown.
        if (UserSession.inviteSwitch != 1) return
        if (callShowing) return
        // References are refreshed inside the posted block, so the check sees the activity on top
        // when the block runs, not when the invite arrived.
        postDelayed {
            updateActivityRef()
            if (VideoDatingActivity.isActive() || activity is VideoDatingActivity) {
                startCall(bean)
            } else {
                showInviteDialog(bean)
            }
        }
    }

    fun dismissInvite() {
        animateOutAndRemove(inviteView)
    }

    private fun updateActivityRef() {
        activity = ActivityUtils.getTopActivity() as? FragmentActivity
        container = ViewIconHelper.getRootContainer(activity)
    }

    private fun requestPermissionsAndStart(bean: VideoMatchBean) {
        // Only a result of 1 goes on to startCall; any other result leaves the invite showing
        // until it is refused, closed or timed out.
        PermissionChecker.requestMissingPermissions(
            activity,
            { result -> if (result == 1) startCall(bean) },
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
        )
    }

    private fun animateOutAndRemove(view: View?) {
        view?.clearAnimation()
        val animatorFadeOut = ObjectAnimator.ofFloat(view, "TranslationY", 0.0f, -dipToPxFloat(200f))
        animatorFadeOut.duration = 1000L
        animatorFadeOut.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
            // Removal and the reset of callShowing wait for the 1000 ms slide-out to finish, so a
            // new invite is ignored until then.
            override fun onAnimationEnd(animation: Animator) {
                container?.removeView(view)
                view?.clearAnimation()
                callShowing = false
            }
        })
        animatorFadeOut.start()
    }

    private fun startCall(bean: VideoMatchBean) {
        // A call already in progress blocks claiming the order, shows a toast and leaves the
        // invite in place.
        if (AppConfig.isInCall) {
            ToastUtils2.showMessage("正在通话中，请稍后重试")
            return
        }
        val none = None
        ApiRequests.robQuickMatchOrder(
            LongLongRequest(UserSession.mUserId, bean.userId),
            object : ResultCallbackAdapter() {
                override fun onSuccess(result: Any?, errorMsg: String?, errorCode: Int, extraData: Int) {
                    super.onSuccess(result, errorMsg, errorCode, extraData)
                    // Only error code 0 dismisses the invite and opens the call screen; other
                    // codes reaching onSuccess change nothing on screen.
                    if (errorCode == 0) {
                        dismissInvite()
                        MFGT.gotoCallActivity(
                            activity, bean.headImage, bean.nickname,
                            bean.userId, 4, bean.price, 1, bean.orderId, 0
                        )
                    }
                }

                override fun onFail(errorMsg: String?, errorCode: Int, extraData: Int) {
                    super.onFail(errorMsg, errorCode, extraData)
                    // Failures show the server message but keep the invite on screen.
                    AppUtil.showToast(errorMsg)
                }
            }
        )
    }

    private fun showInviteDialog(bean: VideoMatchBean) {
        if (callShowing) return
        val name = activity?.localClassName
        for (item in ignoredActivities) {
            if (name != null && name.contains(item)) return
        }

        // Set before inflating; with no activity nothing is shown, so callShowing stays false.
        callShowing = activity != null
        activity?.let { act ->
            val inflater = act.layoutInflater
            inviteView = inflater.inflate(R.layout.tccl_dialog_call_invite, null)
            inviteView?.let { v ->
                val avatarLayout = v.findViewById<View>(R.id.avatarLayout)
                val avatar = v.findViewById<ImageView>(R.id.avatarIv)
                val refuse = v.findViewById<View>(R.id.refuseTv)
                val answer = v.findViewById<View>(R.id.answerTv)
                val name = v.findViewById<TextView>(R.id.nicknameTv)
                val age = v.findViewById<TextView>(R.id.ageTv)

                ChatViewHelper.startScaleAnimation(avatarLayout)
                avatar?.let {
                    loadBorderedImage(it, bean.headImage, 0, dipToPx(2), getAppColor(R.color.color_FF5083), null, null)
                }

                LogUtils.e(">>>>orderId:" + bean.orderId)
                setTextSafely(age, bean.age)
                setTextSafely(name, bean.nickname)

                // Answering does not cancel the timeout, so the invite can still slide out after 6
                // seconds while permissions are being requested.
                answer?.setOnClickListener {
                    AppUtil.trackEvent(activity, "click_VideoDate_SnatchBT")
                    requestPermissionsAndStart(bean)
                }

                val close = v.findViewById<View>(R.id.closeIv)
                // Close and refuse both cancel the timeout, report the rejection with the current
                // user id and slide the view out; they differ only in the order of these steps.
                close?.setOnClickListener {
                    timeoutDisposable?.dispose()
                    ApiRequests.rejectQuickMatch(UserId(UserSession.mUserId))
                    AppUtil.trackEvent(activity, "click_VideoDate_RefuseBT")
                    animateOutAndRemove(inviteView)
                }

                refuse?.setOnClickListener {
                    timeoutDisposable?.dispose()
                    animateOutAndRemove(inviteView)
                    ApiRequests.rejectQuickMatch(UserId(UserSession.mUserId))
                    AppUtil.trackEvent(activity, "click_VideoDate_RefuseBT")
                }

                // The slide-in animator starts before the view is added, so the view first appears
                // at the -200 dp offset.
                animateIn(inviteView)
                container?.addView(inviteView)
            }
        }
    }

    private fun animateIn(view: View?) {
        // 进入动画
        val animator = ObjectAnimator.ofFloat(view, "TranslationY", -dipToPxFloat(200f), 0.0f)
        animator.duration = 1000L
        animator.start()

        // 6秒超时自动关闭
        timeoutDisposable = scheduleDelayed(6000L) {
            animateOutAndRemove(view)
        }
    }
}
