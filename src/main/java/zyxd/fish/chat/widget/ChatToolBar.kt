/*
 * Binds one chat page's header: it shows the partner's name, avatars, online state, a scrolling
 * notice, an intimacy level and a guard temperature. The hosting page pushes data in through
 * bindInfo, bindIntimacy, bindGuard, loadAvatars and the style methods. Taps are forwarded to the
 * listener set by setOnIChatHandle, or to ActionRouter and ChatPageEventManager. The online and
 * intimacyHidden fields link bindInfo and bindIntimacy, so whichever of the two runs second still
 * shows the secondary online label correctly.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.chat.helper.ActionRouter
import app.chat.helper.ChatViewHelper
import app.chat2.ChatPageEventManager
import app.chat2.FamilyChatPageListener
import app.filter.UserRemarkCache
import app.theme.ThemeUtil
import app.ui.fadeIn
import app.ui.getAppColor
import app.ui.fadeOut as hideWithFade
import app.ui.isEmptyOrNull
import app.ui.isNotEmptyOrNull
import app.ui.loadAdaptive
import app.ui.loadWithCorners
import app.ui.setGone
import app.ui.setTextSafely
import app.ui.setVisible
import app.ui.toggleGone
import app.ui.toggleVisible
import app.util.AppConfig3
import app.util.AppLog
import app.util.CommonUtils
import app.util.StatusBarUtils
import com.jaltavel.baselibrary.bean.ImPageInfo
import com.jaltavel.baselibrary.bean.IntimacyBean
import kotlinx.android.synthetic.main.tccl_chat_layout_toolbar.view.*
import zyxd.fish.chat.R
import kotlin.math.roundToInt

/**
 * 聊天页 toolbar。
 * 用法：在 XML 中作为自定义 View 使用，调用 [bindInfo] / [loadAvatars] 等公开 API。
 */
class ChatToolBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Stays null until setOnIChatHandle is called, so taps before that do nothing.
     */
    private var chatHandle: FamilyChatPageListener? = null
    /**
     * Cached by bindInfo so that bindIntimacy can show the online state even when it runs later.
     */
    private var online = false
    /**
     * Only bindIntimacy's zero-level branch sets this, and nothing sets it back to false.
     */
    private var intimacyHidden = false

    init {
        LayoutInflater.from(context).inflate(R.layout.tccl_chat_layout_toolbar, this, true)
        // Pads the top bar by the status bar height so the toolbar content sits below it.
        StatusBarUtils.setStatusBarPadding(stateBar)

        backIv.setOnClickListener { onBackClick(it) }

        leftAvatarIv.setOnClickListener { onLeftAvatarClick(it) }

        nicknameTv.setOnClickListener { onNicknameClick(it) }

        moreIv.setOnClickListener { onMoreClick(it) }

        intimacyLoveIv.setOnClickListener { onIntimacyClick(it) }

        rightAvatarIv.setOnClickListener { onRightAvatarClick(it) }
    }

    private fun onBackClick(v: View) = chatHandle?.onToolbarBackClick()

    private fun onLeftAvatarClick(v: View) = chatHandle?.onUserAvatarClick()

    /**
     * The nickname and the left avatar both trigger the same user-avatar callback.
     */
    private fun onNicknameClick(v: View) = chatHandle?.onUserAvatarClick()

    private fun onMoreClick(v: View) = chatHandle?.onMoreClick()

    private fun onIntimacyClick(v: View) = chatHandle?.onIntimacyClick()

    /**
     * Goes through ActionRouter rather than chatHandle, so this tap works even when no listener is
     * set.
     */
    private fun onRightAvatarClick(v: View) =
        ActionRouter.dispatchAction(14)

    /**
     * Reads the link from the ImPageInfo captured when bindInfo ran. An empty or null link is only
     * logged and nothing is sent.
     */
    private fun onNoticeExtraClick(info: ImPageInfo, v: View) {
        val url = info.refutesRumors
        AppLog.logFlow("风险提示链接：$url")
        if (!TextUtils.isEmpty(url)) {
            ChatPageEventManager.sendMsg(12, url)
        }
    }

    fun loadAvatars(leftAvatar: String?) {
        leftAvatarIv.loadAdaptive(leftAvatar, radius = 4f)
        // The right avatar always comes from AppConfig3.mAvatar, whatever the argument is.
        rightAvatarIv.loadAdaptive(AppConfig3.mAvatar, radius = 4f)
    }

    override fun onDetachedFromWindow() {
        // Undoes the selection that bindInfo sets for a non-empty notice.
        noticeContentTv?.isSelected = false
        noticeContentTv?.clearFocus()
        super.onDetachedFromWindow()
    }

    /**
     * A null info skips everything, because bindGuard also ignores null. A remark name stored for
     * agentId takes priority over tName.
     */
    fun bindInfo(info: ImPageInfo?, agentId: Long) {
        info?.let {
            online = it.isOnline
            var name = UserRemarkCache.getRemarkName(agentId)
            if (name.isEmptyOrNull()) {
                name = it.tName
            }
            nicknameTv.setTextSafely(name)
            noticeLayout.toggleGone(it.g.isEmptyOrNull())
            if (it.isOnline) {
                isOnlineTv?.fadeIn()
            } else {
                isOnlineTv?.hideWithFade()
            }
            // isOnlineTv2 is refreshed here only after bindIntimacy has hidden the intimacy block.
            if (intimacyHidden) {
                isOnlineTv2.toggleVisible(it.isOnline)
            }
            noticeContentTv?.text = it.g
            if (!it.g.isEmptyOrNull()) {
                noticeLayout?.bringToFront()
                noticeContentTv?.isSelected = true
            }
            // Each bind replaces the listener, so a tap always uses the latest info.
            noticeContentExtraTv?.setOnClickListener { e ->
                onNoticeExtraClick(it, e)
            }
        }
        bindGuard(info)
    }

    /**
     * A missing or non-positive level hides the avatar and love block and shows the nickname
     * instead.
     */
    fun bindIntimacy(intimacy: IntimacyBean?) {
        if ((intimacy?.intimacyLevel ?: 0) > 0) {
            val res = when (intimacy?.intimacyLevel) {
                1 -> R.mipmap.tccl_chat_intimacy_lv_1
                2 -> R.mipmap.tccl_chat_intimacy_lv_2
                3 -> R.mipmap.tccl_chat_intimacy_lv_3
                4 -> R.mipmap.tccl_chat_intimacy_lv_4
                5 -> R.mipmap.tccl_chat_intimacy_lv_5
                6 -> R.mipmap.tccl_chat_intimacy_lv_6
                7 -> R.mipmap.tccl_chat_intimacy_lv_7
                8 -> R.mipmap.tccl_chat_intimacy_lv_8
                9 -> R.mipmap.tccl_chat_intimacy_lv_9
                10 -> R.mipmap.tccl_chat_intimacy_lv_10
                else -> 0
            }
            // Levels above 10 map to 0, so the previous level icon stays on screen.
            if (res != 0) {
                intimacyLvIv.setImageResource(res)
            }
            // The progress is scaled to a tenth and rounded. For example, a progress of 47 gives
            // 4.7, which rounds to 5.
            val lv = (ChatViewHelper.getIntimacyProgress(intimacy) / 10).roundToInt()
            intimacyLoveIv?.loadWithCorners(
                ChatViewHelper.getIntimacyLevelDrawable(
                    lv, intimacy?.nextIntimacy == 0L
                ),
                isGif = true
            )
            userAvatarLayout.setVisible()
            loveIv.setVisible()
            nicknameTv.setGone()
            ChatViewHelper.startScaleAnimation(loveIv, 0.8f, 1f)
            isOnlineTv2.setGone()
        } else {
            loveIv.setGone()
            userAvatarLayout.setGone()
            nicknameTv.setVisible()
            intimacyHidden = true
            isOnlineTv2.toggleVisible(online)
        }
    }

    fun refreshNoticeColor() {
        // The alternate theme swaps the main color for color_FD6811.
        var noticeColor = getAppColor(R.color.main_color)
        if (ThemeUtil.isAlternateTheme()) {
            noticeColor = getAppColor(R.color.color_FD6811)
        }
        noticeContentTv?.setTextColor(noticeColor)
        val themeHex = ChatViewHelper.getThemeColorHex()
        // With no theme hex, the notice background keeps whatever it had before.
        if (themeHex.isNotEmptyOrNull()) {
            noticeLayout?.setBackgroundColor(CommonUtils.parseColorSafe(themeHex))
        }
        noticeContentExtraTv?.setTextColor(getAppColor(R.color.color_FF9502))
    }

    fun setBackgroundBitmap(bitmap: Bitmap?) {
        // A null bitmap leaves the current background image in place.
        bitmap?.let { backgroundIv?.setImageBitmap(it) }
    }

    fun setOnIChatHandle(oIChatHandle: FamilyChatPageListener) {
        chatHandle = oIChatHandle
    }

    fun bindGuard(info: ImPageInfo?) {
        info?.let {
            // The r value is shown with a ℃ suffix. When guardLogo is false the icon is left
            // unchanged, not reset.
            intimacyTv.setTextSafely("${it.r}℃")
            if (it.guardLogo) {
                intimacyIv?.setImageResource(R.mipmap.tccl_chat_ic_intimacy_guard)
            }
        }
    }

    /**
     * Nothing in this class switches these icons or the white nickname back.
     */
    fun applyLightStyle() {
        backIv?.setImageResource(R.mipmap.tccl_lib_persona_home_back)
        moreIv?.setImageResource(R.mipmap.tccl_lib_chat_page_more_icon3)
        nicknameTv?.setTextColor(Color.WHITE)
    }

}
