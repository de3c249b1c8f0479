/*
 * Builds the family chat page's top toolbar from an inflated layout and fills it with data passed
 * in by the page. bindFamilyInfo stores the family info and id, then sets the avatar, name, notice
 * strip, rank entry and voice-room entry. bindOnlineConfig applies the online-member list settings
 * and wires the online-count toggle. bindClickListeners routes taps to the FamilyChatPageListener
 * given to setOnIChatHandle. The handlers read chatHandle and familyInfo only when tapped, so the
 * listener and info can be set before or after bindClickListeners, and taps made before they are
 * set do nothing.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import app.chat2.ChatPageEventManager
import app.chat2.FamilyChatPageListener
import app.ui.getTagLong
import app.ui.isEmptyOrNull
import app.ui.isNotEmptyOrNull
import app.ui.loadAvatar as loadImageWithOptions
import app.ui.runIfNetworkAvailable
import app.ui.setGone
import app.ui.setTagLong
import app.ui.setTextSafely
import app.ui.setVisible
import app.ui.toggleVisible
import app.theme.ThemeUtil
import app.util.AppConfig3
import app.util.CommonUtils
import app.util.FamilyConfigCache
import app.util.StatusBarUtils
import app.util.ViewIconHelper

import com.blankj.utilcode.util.LogUtils
import com.jaltavel.baselibrary.bean.FamilyConfigData
import com.jaltavel.baselibrary.bean.FamilyIMPageInfo
import com.jaltavel.baselibrary.widget.round.RoundTextView

import zyxd.fish.chat.R

/**
 * 聊天页顶部工具栏
 */
class ChatToolBarFamily @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Last info passed to bindFamilyInfo. It stays null until the first bind and is read by
     * openRankPage when the avatar is tapped.
     */
    private var familyInfo: FamilyIMPageInfo? = null
    /**
     * Id from bindFamilyInfo, appended to the rank URL as the familyId parameter; it is 0 until
     * bound.
     */
    private var familyId: Long = 0
    /**
     * Receiver of toolbar taps; every handler calls it with ?., so taps made before
     * setOnIChatHandle are ignored.
     */
    private var chatHandle: FamilyChatPageListener? = null

    init {
        // The layout is attached to this view, so the findViewById calls on this view below reach
        // its children.
        LayoutInflater.from(context).inflate(R.layout.tccl_chat_layout_toolbar_family, this, true)
    }

    /**
     * 打开排行榜页面
     */
    private fun openRankPage() {
        // Runs only when a non-empty rank URL exists. The URL is a prefix with the user id and
        // family id appended, e.g. rankUrl "R", user 7 and family 12 give "R7&familyId=12".
        familyInfo?.rankUrl?.takeIf { it.isNotEmptyOrNull() }?.let { url ->
            val fullUrl = url + AppConfig3.mUserId + "&familyId=$familyId"
            // The built URL is handed to the page event manager with the codes 52 and 2 instead of
            // being opened here.
            ChatPageEventManager.sendEvent(
                52,
                2,
                fullUrl
            )
        }
    }

    /**
     * 绑定家族信息
     * @param info     家族聊天页接口返回的家族信息
     * @param id       家族ID
     */
    fun bindFamilyInfo(info: FamilyIMPageInfo, id: Long) {
        // Stored before the views are touched so a later avatar tap builds the rank URL from this
        // info and id.
        familyInfo = info
        familyId = id

        with(info) {
            // 加载家族头像
            if (beautyUserHeadImg.isEmptyOrNull()) {
                // A missing head image shows the bundled empty-family artwork instead of loading
                // anything.
                findViewById<ImageView>(R.id.avatarIv).setImageResource(R.mipmap.tccl_chat_ic_family_base_empty)
            } else {
                findViewById<ImageView>(R.id.avatarIv).loadImageWithOptions(beautyUserHeadImg)
            }

            // 设置家族名称
            findViewById<TextView>(R.id.nicknameTv).setTextSafely(familyName)
            // 刷新审核申请提示
            val isMyFamily = FamilyConfigCache.getFamilyGroupEntrance().familyId == id
            // The audit prompt applies only when the cached entrance says this is the user's own
            // family and the user has joined. The count chosen here decides below whether the
            // notice strip is clickable.
            val applyNum = if (isMyFamily && isAddFamily) {
                val canAuditApply = FamilyConfigCache.getFamilyGroupSet().canAuditApply
                // With audit rights the strip shows the pending count and is visible only when
                // that count is above zero, and the apply button is hidden. Without audit rights
                // the strip is hidden and the count is 0.
                if (canAuditApply) {
                    findViewById<TextView>(R.id.noticeTv).setTextSafely("你有新的申请待审核")
                    findViewById<RoundTextView>(R.id.applyNumTv).setTextSafely(info.applyNum)
                    findViewById<FrameLayout>(R.id.noticeLayout).toggleVisible(info.applyNum > 0)
                    findViewById<RoundTextView>(R.id.applyTv).setGone()
                    info.applyNum
                } else {
                    findViewById<FrameLayout>(R.id.noticeLayout).setGone()
                    0
                }
            } else {
                // Any other family, or one not joined, always shows the strip with the join prompt
                // and the apply button. The count stays 0, so the strip is disabled.
                findViewById<TextView>(R.id.noticeTv).setTextSafely("加入家族，体验更多有趣玩法")
                findViewById<FrameLayout>(R.id.noticeLayout).setVisible()
                findViewById<RoundTextView>(R.id.applyTv).setVisible()
                0
            }
            // 排行榜单入口
            findViewById<FrameLayout>(R.id.avatarLayout).toggleVisible(rankUrl.isNotEmptyOrNull())
            // 已加入家族且有待审核申请时公告栏可点击
            findViewById<FrameLayout>(R.id.noticeLayout)?.isEnabled = isAddFamily && applyNum > 0
            // 语音房开播入口
            findViewById<FrameLayout>(R.id.liveLayout)?.let {
                // The voice-room entry shows only when the cached switch is on and the user's
                // identity type is 1.
                it.toggleVisible(FamilyConfigCache.isLantaRenEntranceSwitch() && info.userIdentityType == 1)
            }
        }
    }

    /**
     * 家族在线配置
     */
    fun bindOnlineConfig(info: FamilyConfigData) {
        info.apply {
            // 在线成员列表自动隐藏延时时间
            if (onlineExpandTime != 0) {
                // A zero onlineExpandTime keeps the list's existing hide delay.
                findViewById<ChatFamilyOnlineLayout>(R.id.chatOnlineLayout)
                    .hideDelayMillis = onlineExpandTime
            }
            // 默认自动展开
            if (onlineExpandStatus != 0 && isAddFamily) {
                // The list auto-opens only for joined members whose config has a non-zero
                // onlineExpandStatus.
                findViewById<ChatFamilyOnlineLayout>(R.id.chatOnlineLayout).showAndScheduleHide()
            }
        }
        // 在线成员列表展开和折叠切换
        if (info.isAddFamily) {
            // Only joined members get the expand/collapse toggle on the online count.
            findViewById<TextView>(R.id.onlineNums)?.let { onlineNums ->
                onlineNums.setOnClickListener {
                    val currentTimeMillis = System.currentTimeMillis()
                    // 800 毫秒内的重复点击不处理
                    if (currentTimeMillis - onlineNums.getTagLong() > 800L || onlineNums is Checkable) {
                        onlineNums.setTagLong(currentTimeMillis)
                        try {
                            val onlineLayout = findViewById<ChatFamilyOnlineLayout>(R.id.chatOnlineLayout)
                            if (onlineLayout != null) {
                                // 在线人数
                                if (onlineLayout.visibility == View.VISIBLE) {
                                    // A visible list is hidden and the count shows the collapse
                                    // icon; a hidden list is shown and gets the expand icon.
                                    onlineLayout.hide()
                                    ViewIconHelper.setDrawableRes(
                                        onlineLayout.findViewById<TextView>(R.id.onlineNums),
                                        R.mipmap.tccl_chat_family_online_collapse,
                                        0
                                    )
                                } else {
                                    onlineLayout.show()
                                    ViewIconHelper.setDrawableRes(
                                        onlineLayout.findViewById<TextView>(R.id.onlineNums),
                                        R.mipmap.tccl_chat_family_online_expand,
                                        0
                                    )
                                }
                            }
                        } catch (e: Throwable) {
                            // Any failure while toggling is logged, so the click does not crash
                            // the page.
                            LogUtils.e("singleClick", e, false)
                        }
                    }
                }
            }
        } else {
            // Non-members have the count's drawable cleared, and no toggle listener is set for
            // them here.
            ViewIconHelper.setDrawable(findViewById<TextView>(R.id.onlineNums), null, 0)
        }
    }

    /**
     * 点击监听
     */
    fun bindClickListeners() {
        // 状态栏高度兼容
        StatusBarUtils.setStatusBarPadding(findViewById<View>(R.id.stateBar))
        // 语音房开播入口
        findViewById<ImageView>(R.id.liveIv)?.setImageResource(
            if (ThemeUtil.isDarkMode()) {
                R.mipmap.tccl_base_ic_family_voice_live_white
            } else {
                R.mipmap.tccl_base_ic_family_voice_live_black
            }
        )
        // Live and avatar taps go ahead only when CommonUtils.isSwipeAllowed(1000) returns true,
        // and apply taps only when isChatAllowed(1000) does. Back, more and notice taps go
        // straight to the listener.
        findViewById<FrameLayout>(R.id.liveLayout)?.setOnClickListener {
            if (CommonUtils.isSwipeAllowed(1000)) {
                chatHandle?.onFamilyLiveClick()
            }
        }
        // 返回按钮点击
        findViewById<ImageView>(R.id.backIv)?.setOnClickListener {
            chatHandle?.onToolbarBackClick()
        }
        // 更多按钮点击
        findViewById<ImageView>(R.id.moreIv)?.setOnClickListener {
            chatHandle?.onMoreClick()
        }
        // 家族公告点击
        findViewById<FrameLayout>(R.id.noticeLayout)?.setOnClickListener {
            // Android does not perform clicks on a disabled view, so this fires only while
            // bindFamilyInfo has left the strip enabled: joined, with pending applications.
            chatHandle?.onNoticeClick()
        }
        // 家族审核申请点击
        findViewById<RoundTextView>(R.id.applyTv)?.setOnClickListener {
            if (CommonUtils.isChatAllowed(1000)) {
                chatHandle?.onFamilyApplyClick()
            }
        }
        // 点击头像
        findViewById<FrameLayout>(R.id.avatarLayout)?.setOnClickListener {
            if (CommonUtils.isSwipeAllowed(1000)) {
                // The rank page opens only if runIfNetworkAvailable runs the block, and
                // openRankPage itself does nothing without a non-empty rank URL.
                runIfNetworkAvailable {
                    openRankPage()
                }
            }
        }
    }


    /**
     * 设置为白色样式
     */
    fun applyLightStyle() {
        // Only the back and more icons and the name colour change; the other views keep their
        // look.
        findViewById<ImageView>(R.id.backIv)?.setImageResource(R.mipmap.tccl_lib_persona_home_back)
        findViewById<ImageView>(R.id.moreIv)?.setImageResource(R.mipmap.tccl_lib_chat_page_more_icon3)
        findViewById<TextView>(R.id.nicknameTv)?.setTextColor(Color.WHITE)
    }

    /**
     * 设置背景图片
     */
    fun setBackgroundBitmap(bitmap: Bitmap?) {
        // A null bitmap leaves the current background as it is rather than clearing it.
        if (bitmap != null) {
            findViewById<ImageView>(R.id.backgroundIv)?.setImageBitmap(bitmap)
        }
    }

    fun setOnIChatHandle(oIChatHandle: FamilyChatPageListener) {
        // Replaces any earlier listener; the handlers pick it up on their next tap.
        this.chatHandle = oIChatHandle
    }
}
