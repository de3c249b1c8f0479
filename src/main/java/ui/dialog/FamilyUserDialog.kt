/*
 * A bottom-sheet dialog that shows a family member's profile card, with a gift panel and action
 * buttons for chat, mention or home page, like, and gifts. `bindUserInfo` stores the target user,
 * room and voice-live flag in fields. `postInit` wires the click listeners, which read those
 * fields at tap time. The show listener fills the views from `userInfo`. Actions are forwarded to
 * the hosting activity only when it implements `FamilyChatPageListener`. Follow state lives in
 * `userInfo.isFollow`, changes through `updateFollowStatus` or `toggleFollow`, and is shown on the
 * third bottom button. The dialog registers itself with the activity when shown and unregisters
 * when dismissed.
 */
package ui.dialog

import android.graphics.Bitmap
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.chat.helper.ActionRouter
import app.chat.helper.BitmapCache
import app.chat.helper.ChatViewHelper
import app.chat2.FamilyChatPageListener
import app.dialog.BaseDialog
import app.filter.UserRemarkCache
import app.ui.AbstractImageLoadCallback
import app.ui.dipToPx
import app.ui.getAppColor
import app.ui.highlightText
import app.ui.loadAdaptive
import app.ui.loadTransformed
import app.ui.orDefault
import app.ui.preloadBitmap
import app.ui.setGone
import app.ui.setTextSafely
import app.ui.setTwoColorText
import app.ui.setVisible
import app.ui.toggleVisible
import app.util.CommonUtils
import app.util.ToastUtils2
import app.theme.ThemeUtil
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.FamilyGiftUser
import com.jaltavel.baselibrary.bean.FamilyMentionInfo
import com.jaltavel.baselibrary.bean.FamilyUserInfo
import com.jaltavel.baselibrary.bean.GiftMsg
import com.jaltavel.baselibrary.bean.GiftWithTab
import com.jaltavel.baselibrary.widget.round.RoundFrameLayout
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView
import com.blankj.utilcode.util.StringUtils
import zyxd.fish.chat.R
import zyxd.fish.chat.gift.GiftPanel
import zyxd.fish.chat.widget.SexView

/**
 * Holds the activity both as the dialog's base and as the possible receiver of user actions, and
 * for add/remove dialog bookkeeping.
 */
class FamilyUserDialog(
    private val activity: BaseSimpleActivity,
) : BaseDialog(activity) {

    /**
     * Profile of the user being shown. When null, the show listener fills nothing and most buttons
     * do nothing.
     */
    private var userInfo : FamilyUserInfo? = null
    private var roomId : Long = 0L
    private var userId : Long = 0L

    /**
     * Besides storing the values, pushes them to the gift panel at once. `postInit` repeats the
     * same `setSingleFamilyUser` call, so the panel gets these values whichever of the two runs
     * later.
     */
    fun bindUserInfo(userId : Long, roomId : Long, userInfo : FamilyUserInfo?, isVoiceLive : Boolean) {
        this.userId = userId
        this.roomId = roomId
        this.userInfo = userInfo
        this.isVoiceLive = isVoiceLive

        findViewById<GiftPanel>(R.id.giftPanel)?.setSingleFamilyUser(
            FamilyGiftUser(userId, userInfo?.tagUserName ?: "", userInfo?.tagUserHeadImg ?: ""),
            roomId,
            isVoiceLive
        )
    }

    override val isBottomSheet: Boolean get() = true

    override val isOutsideCancelable: Boolean get() = true

    override val layoutId: Int get() {
        return R.layout.tccl_dialog_family_user_info_gift
    }

    override fun postInit() {
        super.postInit()
        // Null when the activity does not implement the listener. Every forwarded action below
        // then becomes a no-op, while local effects such as dismissing still happen.
        val uiEventHandler : FamilyChatPageListener? = activity as? FamilyChatPageListener
        findViewById<View>(R.id.emptyView)?.setOnClickListener { dismiss() }

        findViewById<GiftPanel>(R.id.giftPanel)?.setSingleFamilyUser(
            FamilyGiftUser(userId, userInfo?.tagUserName ?: "", userInfo?.tagUserHeadImg ?: ""),
            roomId,
            isVoiceLive
        )
        if (null !== uiEventHandler) {
            findViewById<GiftPanel>(R.id.giftPanel)?.setOnIChatHandle(uiEventHandler)
        }
        // Dismisses first, then hands the user id and the profile (possibly null) to the activity.
        this.findViewById<RoundFrameLayout>(R.id.userOptLayout)?.setOnClickListener {
            dismiss()
            uiEventHandler?.onUserOptClick(userId, userInfo)
        }
        findViewById<RoundTextView>(R.id.bottomMenuTv1)?.setOnClickListener {
            // Falls back to sex -1 when there is no profile. If `isUserType` accepts the value, a
            // toast saying the operation isn't supported for same-sex users is shown instead of
            // opening the chat.
            if (UserRemarkCache.isUserType(userInfo?.tagUserSex ?: -1)) {
                ToastUtils2.showMessage("暂不支持对同性别用户操作")
            } else {
                ChatViewHelper.openSingleChat(userId)
            }
        }
        findViewById<RoundTextView>(R.id.bottomMenuTv2)?.setOnClickListener {
            dismiss()
            val tv = findViewById<RoundTextView>(R.id.bottomMenuTv2)
            // The route is chosen by the button's label, which is set further down from
            // `isVoiceLive`. In voice live the label is the home-page text and opens the user's
            // home; otherwise it mentions the user in the chat. Changing either label string
            // requires changing this comparison too.
            if (tv?.text.toString() == "主页") {
                ActionRouter.openPersonaHome(userId)
            }
            else {
                uiEventHandler?.onAtUserObject(FamilyMentionInfo(this.userId.toString(), userInfo?.tagUserName), true)
            }
        }
        findViewById<RoundTextView>(R.id.bottomMenuTv3)?.setOnClickListener {
            // Returns early without a profile, so the non-null assertions below are only reached
            // when `userInfo` is set.
            if (null == userInfo) {
                return@setOnClickListener
            }
            if (UserRemarkCache.isUserType(userInfo?.tagUserSex!!)) {
                ToastUtils2.showMessage("暂不支持对同性别用户操作")
            } else {
                // Passes the current followed state (`isFollow` > 0) to the activity. The dialog
                // does not change the state here; the button text updates only when
                // `updateFollowStatus` or `toggleFollow` is called.
                uiEventHandler?.onLikeClick(userId, (userInfo!!.isFollow > 0))
            }
        }
        // Sends a one-element gift target list built from the profile; nothing is sent if the
        // profile is missing.
        findViewById<RoundTextView>(R.id.bottomMenuTv4)?.setOnClickListener {
            dismiss()
            if (null != userInfo) {
                uiEventHandler?.onGiftClick(
                    mutableListOf(
                        FamilyGiftUser(this.userId, userInfo!!.tagUserName, userInfo!!.tagUserHeadImg)
                    )
                )
            }
        }
        // Opens the own-home page when the id belongs to the signed-in user, otherwise the regular
        // home page.
        findViewById<ImageView>(R.id.avatarIv)?.setOnClickListener {
            if (UserRemarkCache.isCurrentUser(userId)) {
                ActionRouter.openOwnPersonaHome(userId)
            } else {
                ActionRouter.openPersonaHome(userId)
            }
        }
        findViewById<RoundLinearLayout>(R.id.rlFamilyBeautiful)?.setOnClickListener(
            RankClickListener(
                uiEventHandler
            )
        )
        findViewById<RoundLinearLayout>(R.id.rlFamilyGiftWall)?.setOnClickListener {
            // Taps are throttled through `CommonUtils.isPressAllowed(1000)`, so quick repeats are
            // ignored.
            if (CommonUtils.isPressAllowed(1000)) {
                userInfo?.let {
                    val familyGiftUser = FamilyGiftUser(
                        this.userId,
                        it.tagUserName,
                        it.tagUserHeadImg
                    )
                    // The room id is not part of the constructor, so it is attached afterwards for
                    // the gift wall.
                    familyGiftUser.roomId = roomId
                    uiEventHandler?.onFamilyGiftWallClick(familyGiftUser)
                }
            }
        }
        // This label is fixed once in `postInit` from `isVoiceLive` and is what the second
        // button's click handler reads to pick its action.
        if (isVoiceLive)
            setTextSafely(findViewById(R.id.bottomMenuTv2), "主页")
        else {
            setTextSafely(findViewById(R.id.bottomMenuTv2), "@Ta")
        }
        // Paired with the show listener's `addDialog` so the activity's dialog bookkeeping stays
        // balanced.
        setOnDismissListener { di ->
            activity.removeDialog(this@FamilyUserDialog)
        }
        setOnShowListener { di ->
            activity.addDialog(this@FamilyUserDialog)
            // Without a profile, every view keeps its layout defaults.
            if (userInfo == null) {
                return@setOnShowListener
            }
            userInfo?.let {
                // The first two gradient stops share a colour picked by sex: 1 gives
                // `color_E3F1FF`, and any other value gives `color_FFE7F0`. The gradient then
                // fades to white.
                val colors = intArrayOf(
                    getAppColor(if (it.tagUserSex == 1) R.color.color_E3F1FF else R.color.color_FFE7F0),
                    getAppColor(if (it.tagUserSex == 1) R.color.color_E3F1FF else R.color.color_FFE7F0),
                    Color.WHITE
                )
                findViewById<RoundLinearLayout>(R.id.contentLayout)?.getDelegate()?.setGradientColors(
                    colors
                )
            }

            // A 100dp corner radius gives a round avatar in voice live or round-avatar theme mode.
            // Otherwise the image loads with a 10f corner radius.
            if (this.isVoiceLive || ThemeUtil.isRoundAvatarMode()) {
                val r = dipToPx(100)
                findViewById<RoundFrameLayout>(R.id.avatarLayout)?.delegate?.setCornerRadii(r, r, r, r)
                userInfo?.let {
                    findViewById<ImageView>(R.id.avatarIv).loadTransformed(it.tagUserHeadImg)
                }
            } else {
                userInfo?.let {
                    findViewById<ImageView>(R.id.avatarIv).loadAdaptive(it.tagUserHeadImg, radius = 10f)
                }
            }

            userInfo?.let {
                CommonUtils.setEllipsizeText(
                    it.tagUserName,
                    findViewById(R.id.nicknameTv),
                    it.tagUserIsVip,
                    it.tagUserIsSvip
                )
            }
            findViewById<SexView>(R.id.sexView)?.let { sexView ->
                userInfo?.let {
                    sexView.setSex(it.tagUserSex, it.tagUserAge)
                }
            }
            findViewById<RoundTextView>(R.id.userAuthTv)?.let {
                toggleVisible(it, userInfo?.tagUserIsUserAuth == true)
            }

            userInfo?.let {
                if (it.tagUserHeight > 0) {
                    it.tagUserHeight
                }
            }
            // Shown only when the fan count is above zero and the profile's switch is on. For
            // example, 25 fans with the switch on shows "25人喜欢", while 0 fans hides the view.
            findViewById<RoundTextView>(R.id.infoDescTv)?.let {
                toggleVisible(
                    it,
                    (userInfo?.tagUserFansNum ?: 0) > 0 && userInfo?.tagUserFansNumSwitch == true
                )
            }
            findViewById<RoundTextView>(R.id.infoDescTv)?.let {
                setTextSafely(it, userInfo?.tagUserFansNum.toString() + "人喜欢")
            }

            // SVIP wins over VIP. Resource 0 clears the image when neither applies.
            val vipIcon = when {
                userInfo?.tagUserIsSvip == true -> R.mipmap.tccl_lib_svip_small_icon
                userInfo?.tagUserIsVip == true -> R.mipmap.tccl_lib_vip_small_icon
                else -> 0
            }
            findViewById<ImageView>(R.id.vipTagIv)?.setImageResource(vipIcon)

            updateFollowButton()

            updateLiveIdentity()

            // An empty or "0" rank counts as not ranked. For example, rank "3" produces "家族最美 Top
            // 3", and the user's avatar is loaded beside it; otherwise the not-on-list text and a
            // placeholder image are used.
            if (!userInfo?.rank.isNullOrEmpty() && userInfo?.rank != "0") {
                val tips = "家族最美 Top ${userInfo?.rank}"
                val tvBeautyRank: TextView? = findViewById(R.id.tvBeautyRank)
                tvBeautyRank?.let {
                    it.setTwoColorText(
                        tips,
                        8,
                        "#9078FE",
                        12,
                        "#FF6C59",
                        14
                    )
                }

                findViewById<ImageView>(R.id.beautyAvatarIv)?.loadTransformed(userInfo?.tagUserHeadImg)
            } else {
                findViewById<TextView>(R.id.tvBeautyRank)?.text = StringUtils.getString(R.string.beauty_not_on_list)
                findViewById<TextView>(R.id.tvBeautyRank)?.setTextColor(getAppColor(R.color.color_9078FE))
                findViewById<ImageView>(R.id.beautyAvatarIv)?.setImageResource(R.mipmap.tccl_chat_ic_family_base_empty)
            }

            // 礼物墙
            if (!userInfo?.completeGift.isNullOrEmpty() && !userInfo?.giftTotal.isNullOrEmpty()) {
                // Both counts are needed. For example, completeGift "5" and giftTotal "20" produce
                // "礼物墙 5/20", with "5" passed to `highlightText`. If either count is missing, the
                // whole gift-wall row is hidden.
                val tips = "礼物墙 ${userInfo?.completeGift}/${userInfo?.giftTotal}"
                setVisible(findViewById(R.id.rlFamilyGiftWall))
                findViewById<TextView>(R.id.tvGiftWall)?.let {
                    it.highlightText(
                        tips,
                        userInfo?.completeGift ?: "",
                        "#FF6C59",
                        14
                    )
                }
            } else {
                setGone(findViewById(R.id.rlFamilyGiftWall))
            }

            // 加载上角色标签
            loadRoleIcon()

            // Each tag is 16dp tall. The list is cleared first because the show listener runs on
            // every show, and re-adding without clearing would duplicate tags.
            val layoutParams =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dipToPx(16))
            findViewById<LinearLayout>(R.id.tagListLayout)?.removeAllViews()
            val inflater = LayoutInflater.from(getContext())

            userInfo?.iconCfg?.forEach { item ->
                val itemView = inflater.inflate(R.layout.tccl_holder_item_family_tag_list, null)
                ChatViewHelper.bindTagView(itemView, item, 16f)
                findViewById<LinearLayout>(R.id.tagListLayout)?.addView(itemView, layoutParams)
            }
        }


    }

    private var fromRank : Boolean = false
    private var isVoiceLive : Boolean = false

    /**
     * Outside voice live, the three role badges are hidden and the beauty-rank row is shown. In
     * voice live, the row is hidden and each badge whose check on the profile holds is made
     * visible; a badge whose check fails keeps its current visibility.
     */
    private fun updateLiveIdentity() {
        if (isVoiceLive.not()) {
            findViewById<RoundTextView>(R.id.liveHostTv)?.let {
                setGone(it)
            }
            findViewById<ImageView>(R.id.liveOwnerTv)?.let {
                setGone(it)
            }
            findViewById<ImageView>(R.id.liveAdminTv)?.let {
                setGone(it)
            }
            setVisible(findViewById<RoundLinearLayout>(R.id.rlFamilyBeautiful))
        } else {
            setGone(findViewById<RoundLinearLayout>(R.id.rlFamilyBeautiful))
            userInfo?.let {
                if (it.isVoiceLiveHost()) {
                    setVisible(findViewById<RoundTextView>(R.id.liveHostTv))
                }
                if (it.isVoiceLiveOwner()) {
                    setVisible(findViewById<ImageView>(R.id.liveOwnerTv))
                }
                if (it.isVoiceLiveAdmin()) {
                    setVisible(findViewById<ImageView>(R.id.liveAdminTv))
                }
            }
        }
    }


    /**
     * Loads tab data into the panel first, then sets it up with the message and time, and only
     * then shows it.
     */
    fun showGift(
        giftData: GiftWithTab,
        msg : GiftMsg?,
        msgTime : Long
    ) {
        findViewById<GiftPanel>(R.id.giftPanel)?.setGiftWithTab(giftData)
        findViewById<GiftPanel>(R.id.giftPanel)?.setupGiftPanel(msg, msgTime)
        findViewById<GiftPanel>(R.id.giftPanel)?.showPanel()
    }

    /**
     * Ignores updates meant for another user. For example, a dialog for user 42 skips an update
     * for user 7.
     */
    fun updateFollowStatus(isFollow : Int, userId : Long) {
        if (this.userId == userId) {
            userInfo?.isFollow = isFollow
            updateFollowButton()
        }
    }

    fun setFromRank(from : Boolean) {
        this.fromRank = from
    }

    /**
     * Flips the local state only: > 0 becomes 0, anything else becomes 1. Without a profile
     * nothing is stored, but the button is still refreshed to the not-liked label.
     */
    fun toggleFollow() {
        if ((userInfo?.isFollow ?: 0) > 0) {
            userInfo?.isFollow = 0
        } else {
            userInfo?.isFollow = 1
        }
        updateFollowButton()
    }

    /**
     * Any `isFollow` above zero counts as liked; a missing profile counts as not liked.
     */
    private fun updateFollowButton() {
        val isFollowed = (userInfo?.isFollow ?: 0) > 0
        setTextSafely(findViewById(R.id.bottomMenuTv3), if (isFollowed) "已喜欢" else "喜欢")
    }

    /**
     * Looks the icon URL up in the shared bitmap cache. A hit is applied at once; a miss loads the
     * bitmap asynchronously and clears the image on failure or a null result. An empty URL hides
     * the role view.
     */
    private fun loadRoleIcon() {
        val familyIdentityIcon = userInfo?.familyIdentityIcon.orDefault()
        if (!familyIdentityIcon.isNullOrEmpty()) {
            setVisible(findViewById(R.id.roleIv))
            val bitmap = BitmapCache.getCache()[familyIdentityIcon]
            if (null != bitmap) {
                BitmapCache.applyBitmap(
                    bitmap,
                    findViewById<ImageView>(R.id.roleIv), 16f
                )
            } else {
                preloadBitmap(
                    getContext(),
                    familyIdentityIcon,
                    object : AbstractImageLoadCallback() {
                        override fun onFail(msg : String) {
                            findViewById<ImageView?>(R.id.roleIv)?.setImageResource(0)
                        }

                        override fun onSuccess(bm : Bitmap?) {
                            if (null != bm) {
                                BitmapCache.applyBitmap(
                                    bm,
                                    findViewById<ImageView>(R.id.roleIv),
                                    16f
                                )
                                // Stored after applying, so later shows of any dialog with the
                                // same URL take the cache path.
                                BitmapCache.getCache()[familyIdentityIcon] = bm
                            } else
                                findViewById<ImageView?>(R.id.roleIv)?.setImageResource(0)
                        }
                    })
            }
        } else {
            setGone(findViewById(R.id.roleIv))
        }
    }


    /**
     * A nested, not inner, class, so it holds only the listener and not the dialog. Taps go
     * through the same 1000 press throttle as the gift wall.
     */
    class RankClickListener(private val listener: FamilyChatPageListener?) : View.OnClickListener {
        override fun onClick(v : View) {
            if (CommonUtils.isPressAllowed(1000)) {
                listener?.onRankPageClick()
            }
        }
    }

}
