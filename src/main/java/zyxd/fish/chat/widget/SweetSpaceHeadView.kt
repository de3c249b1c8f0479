/*
 * Renders the header of an intimacy-space card from an IntimacyBean. bindData drops any previous
 * children, inflates one of two layouts by intimacy level, then fills in text, heart frame
 * animations, avatars and an SVGA animation from the two users' statuses. Tapping the entry view
 * plays an SVGA and, one second later, notifies the listener passed to setOnSpaceListener. When
 * type is 1, a three-second delayed task fades the icon out, and FadeAnimatorListener swaps it to
 * the call icon and fades it back in. Detaching disposes that task and clears the current SVGA
 * playback.
 */
package zyxd.fish.chat.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.opensource.svgaplayer.SVGAImageView
import com.jaltavel.baselibrary.bean.IntimacyBean
import app.util.ResourceConfig
import app.util.CommonUtils
import app.util.SvgaUtils
import app.util.AppConfig3 as UserSession
import ui.dialog.SweetSpaceDialog
import app.ui.dipToPx
import app.ui.highlightKeywords
import app.ui.loadAvatar
import app.ui.scheduleDelayed
import app.ui.setGone
import app.ui.setTextSafely
import app.ui.setVisible
import app.ui.toggleVisible
import app.chat.helper.ActionRouter
import io.reactivex.disposables.Disposable
import zyxd.fish.chat.R

class SweetSpaceHeadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * These views are kept as fields because onSweetSpaceClick reads them after bindData returns.
     * Each bindData call replaces them with views from the newly inflated layout.
     */
    private var sweetSpaceView: View? = null
    private var sweetSpaceSvga: SVGAImageView? = null
    private var tipsView: TextView? = null
    private var spaceListener: SweetSpaceDialog.SpaceListener? = null
    /**
     * Holds only the handle of the type-1 delayed fade, so onDetachedFromWindow can cancel it.
     */
    private var delayDisposable: Disposable? = null

    /**
     * 绑定私密空间头部视图数据
     * @param data 亲密度数据
     * @param type 已送达状态 (1: 已送达, 其他: 正常状态)
     */
    fun bindData(data: IntimacyBean, type: Int) {
        // inflate with attachToRoot true adds the layout to this view, so clearing first stops
        // repeated binds from stacking layouts.
        removeAllViews()

        // 1. 根据亲密度等级切换布局
        val layout = if (data.intimacyLevel >= 4) {
            R.layout.tccl_include_sweet_space_head_on
        } else {
            R.layout.tccl_include_sweet_space_head_off
        }
        val rootView = LayoutInflater.from(context).inflate(layout, this, true)

        // 2. 绑定视图
        val headAvatarSvga = rootView.findViewById<SVGAImageView>(R.id.svgaImageView)
        val headSvgaCenter = rootView.findViewById<SVGAImageView>(R.id.svgaImageView2)
        sweetSpaceSvga = rootView.findViewById(R.id.svgaImageView3)

        val leftHeartIv = rootView.findViewById<ImageView>(R.id.leftHeartIv)
        val rightHeartIv = rootView.findViewById<ImageView>(R.id.rightHeartIv)
        tipsView = rootView.findViewById(R.id.tipsTv)

        val sweetSpaceIconIv = rootView.findViewById<ImageView>(R.id.sweetSpaceIconIv)

        // These lookups are typed nullable, so the extension calls made on them later must accept
        // null.
        val leftAvatarIv = rootView.findViewById<ImageView?>(R.id.leftAvatarIv)
        val rightAvatarIv = rootView.findViewById<ImageView?>(R.id.rightAvatarIv)

        val friendDayTv = rootView.findViewById<TextView?>(R.id.friendDayTv)
        val dayTvLeftTv = rootView.findViewById<TextView?>(R.id.dayTvLeftTv)
        val dayTvRightTv = rootView.findViewById<TextView?>(R.id.dayTvRightTv)
        val statusTv = rootView.findViewById<TextView?>(R.id.statusTv)

        sweetSpaceView = rootView.findViewById(R.id.sweetSpaceTv)
        sweetSpaceView?.setOnClickListener { onSweetSpaceClick() }

        // 3. 处理文本
        val friendDayStr = "已经认识" + data.friendDay + "天"
        // For friendDay 12 the text is "已经认识12天", with "12" highlighted in main_color2.
        val highlightFriendDay = arrayOf(data.friendDay.toString())
        friendDayTv.setTextSafely(
            friendDayStr.highlightKeywords(arrayOf(*highlightFriendDay), color = R.color.main_color2)
        )

        // 4. 处理状态
        val acceptState = data.user?.status == 1
        val acceptStateOther = data.tagUser?.status == 1

        // The entry button and the avatar SVGA stay visible only while the own status is not
        // accepted.
        sweetSpaceView.toggleVisible(!acceptState)
        headAvatarSvga.toggleVisible(!acceptState)
        // The icon starts hidden and is shown again only in the accepted branch below.
        sweetSpaceIconIv.setGone()

        // 对方状态为1时播放左侧心跳动画
        if (acceptStateOther) {
            leftHeartIv?.let {
                it.setBackgroundResource(R.drawable.tccl_anime_sweet_space_heart_right)
                (it.background as? AnimationDrawable)?.let { ad ->
                    if (ad.isRunning) ad.stop()
                    ad.start()
                }
            }
        } else {
            // When the other side has not accepted, a static frame replaces the animation.
            leftHeartIv?.setBackgroundResource(R.mipmap.tccl_app_ic_anime_frame_heart_left_to_right)
        }

        // 自己状态为1时播放右侧心跳动画
        if (acceptState) {
            sweetSpaceIconIv?.setVisible()
            // Type 1 means delivered: the call prompt is skipped here and applied later by the
            // delayed fade.
            if (type != 1) {
                tipsView.setVisible()
                tipsView.setTextSafely("点击发起视频通话")
                statusTv.setTextSafely("亲密通话")
                statusTv.setVisible()
                headAvatarSvga.setVisible()
                sweetSpaceIconIv?.setImageResource(R.mipmap.tccl_chat_bg_sweet_space_call)
                sweetSpaceIconIv?.setOnClickListener { onCallIconClick(it) }
            } else {
                sweetSpaceIconIv?.setImageResource(R.mipmap.tccl_chat_bg_sweet_space_right)
            }
            rightHeartIv?.let {
                it.setBackgroundResource(R.drawable.tccl_anime_sweet_space_heart_left)
                (it.background as? AnimationDrawable)?.let { ad ->
                    if (ad.isRunning) ad.stop()
                    ad.start()
                }
            }
        } else {
            tipsView.setVisible()
            rightHeartIv?.setBackgroundResource(R.mipmap.tccl_app_ic_anime_frame_heart_right_to_left)
        }

        // 5. 处理头像与想念天数
        data.tagUser?.let { tagUser ->
            val daysRomantic = "已想我" + tagUser.speed + "天"
            val highlightStringLeft = arrayOf(tagUser.speed.toString())
            dayTvLeftTv.setTextSafely(
                daysRomantic.highlightKeywords(arrayOf(*highlightStringLeft), color = R.color.main_color2)
            )

            // The other user (tagUser) fills the left side with a boy placeholder, and the own
            // user fills the right side with a girl placeholder.
            val avatarPlaceholder = ResourceConfig.getCircleBoyRes()
            leftAvatarIv.loadAvatar(
                tagUser.icon,
                avatarPlaceholder,
                strokeWidth = 1.dipToPx(),
                overrideSize = -1
            )
        }

        data.user?.let { user ->
            val daysRomantic = "已想" + (if (UserSession.mSex == 1) "她" else "他") + user.speed + "天"
            val highlightString = arrayOf(user.speed.toString())
            dayTvRightTv.setTextSafely(
                daysRomantic.highlightKeywords(arrayOf(*highlightString), color = R.color.main_color2)
            )

            val avatarPlaceholder = ResourceConfig.getCircleGirlRes()
            rightAvatarIv.loadAvatar(
                user.icon,
                avatarPlaceholder,
                strokeWidth = 1.dipToPx(),
                overrideSize = -1
            )
        }

        // 6. SVGA动画播放
        if (headAvatarSvga == null) return

        // The other side's acceptance overrides the own choice, and type 1 overrides both. Own
        // accepted only, type 0 gives left. Both accepted gives right. Neither accepted with type
        // 0 gives an empty name, so nothing plays.
        var svgaPlayName = if (acceptState) "svga_sweet_space_left.svga" else ""
        if (acceptStateOther) {
            svgaPlayName = "svga_sweet_space_right.svga"
        }

        if (type == 1) {
            svgaPlayName = "svga_sweet_space_left.svga"
            statusTv.setTextSafely("已送达")
            statusTv.setVisible()
            // After 3000 ms the delivered state turns into the call prompt through
            // animateIconFade.
            delayDisposable = scheduleDelayed(3000) {
                animateIconFade(sweetSpaceIconIv, statusTv, tipsView, headAvatarSvga)
            }
        }

        if (!TextUtils.isEmpty(svgaPlayName)) {
            SvgaUtils.playAssetWithFallback(headSvgaCenter, svgaPlayName!!, 0)
        }
    }

    /**
     * 点击私密空间按钮动作
     */
    fun onSweetSpaceClick() {
        // Returns early unless CommonUtils.isPollAllowed(1000) permits this click.
        if (!CommonUtils.isPollAllowed(1000)) return

        tipsView.setGone()
        sweetSpaceView.setGone()
        val icPlaceholder = R.mipmap.tccl_chat_bg_sweet_space_right
        // The tips and the entry button are hidden while the SVGA plays, with the "right" image as
        // the placeholder fallback.
        SvgaUtils.playAssetWithFallback(sweetSpaceSvga, "svga_sweet_space_2.svga", icPlaceholder)

        // The listener is told one second after the tap. If no listener was set, the tap only
        // plays the animation.
        scheduleDelayed(1000) {
            spaceListener?.onSpaceClick()
        }
    }

    /**
     * 控件移出窗口时清理资源
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposing cancels a pending fade, so it cannot change the views after the view has left
        // the window.
        delayDisposable?.dispose()
        SvgaUtils.clearCurrent()
    }

    fun setOnSpaceListener(spaceListener: SweetSpaceDialog.SpaceListener?) {
        this.spaceListener = spaceListener
    }

    companion object {
        /**
         * 拨打视频通话点击事件
         */
        private fun onCallIconClick(view: View) {
            // Dispatches the same ActionRouter action as CallClickListener.
            ActionRouter.dispatchAction(36)
        }
    }

    private class FadeAnimatorListener(
        private val statusTv: TextView?,
        private val tipsTv: TextView?,
        private val icon: ImageView,
        private val svga: SVGAImageView
    ) : Animator.AnimatorListener {

        /**
         * When the fade-out ends, the non-delivered call layout is restored: status and tips
         * texts, the call icon and its click handler. The icon's alpha then goes from 0 back to 1
         * over 250 ms.
         */
        override fun onAnimationEnd(animation: Animator) {
            statusTv.setTextSafely("亲密通话")
            statusTv.setVisible()
            tipsTv.setVisible()
            tipsTv.setTextSafely("点击发起视频通话")
            icon.setVisible()
            svga.setVisible()
            icon.setImageResource(R.mipmap.tccl_chat_bg_sweet_space_call)
            icon.setOnClickListener(CallClickListener)
            ObjectAnimator.ofFloat(icon, "alpha", 0f, 1f)
                .setDuration(250)
                .start()
        }

        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }

    /**
     * A single object instance serves as the click listener for every icon that the fade restores.
     */
    private object CallClickListener : OnClickListener {
        override fun onClick(v: View?) {
            ActionRouter.dispatchAction(36)
        }
    }

    /**
     * 图标淡出，结束后切换为通话图标并淡入
     */
    private fun animateIconFade(
        icon: ImageView,
        statusTv: TextView?,
        tipsTv: TextView?,
        svga: SVGAImageView
    ) {
        // A 250 ms fade-out, followed by the 250 ms fade-in in the listener, makes a transition of
        // about 500 ms.
        val fadeAnimator = ObjectAnimator.ofFloat(icon, "alpha", 1f, 0f).apply {
            duration = 250
            addListener(FadeAnimatorListener(statusTv, tipsTv, icon, svga))
        }
        fadeAnimator.start()
    }
}
