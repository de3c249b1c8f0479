/*
 * Collects the helpers the chat screens share. They bind tag chips, avatars with frames, and
 * income labels onto message rows, and they turn bracketed emoji tokens and message custom data
 * into spans and beans. They also open single and family chat pages, start looping view
 * animations, and map level numbers to colours and resources. The navigation helpers read the
 * activity stack through ActivityUtils and keep the open chat id in AppConfig; openFamilyChatPage
 * reads that id back to skip reopening the same group. parseMsgCustomInfo reads localCustomData
 * before cloudCustomData, and markMessageClicked writes localCustomData, so later reads see the
 * click flag.
 */
package app.chat.helper

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import io.reactivex.disposables.Disposable
import app.atinfo.ChatBubbleResources
import app.dialog.CommonDialog
import app.message.MessageParser
import app.message.MessageTypeAdapter
import app.roundview.RoundBackgroundHelper
import app.theme.ThemeUtil
import app.theme.UiStyle
import app.ui.AbstractImageLoadCallback
import app.ui.appContext
import app.ui.dipToPx
import app.ui.dipToPxFloat
import app.ui.getAppColor
import app.ui.isEmptyOrNull
import app.ui.isNotEmptyOrNull
import app.ui.preloadBitmap
import app.ui.selectValue
import app.ui.setGone
import app.ui.setTextSafely
import app.ui.setVisible
import app.ui.toggleVisible
import app.ui.orDefault as valueOrEmpty
import app.util.ActivityStack
import app.util.Analytics
import app.util.AppConfig
import app.util.AppConfig3
import app.util.AppContextHolder
import app.util.AvatarHelper
import app.util.CommonUtils
import app.util.DateUtils
import app.util.JsonUtil
import app.util.ResourceConfig
import app.util.TextSpans
import app.util.ToastUtils2
import app.util.AppConfig4
import app.util.ViewIconHelper
import com.blankj.utilcode.util.ActivityUtils
import com.opensource.svgaplayer.SVGAImageView
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.base.DialogHost
import com.jaltavel.baselibrary.bean.ChatGiftMsg
import com.jaltavel.baselibrary.bean.FamilyMentionInfo
import com.jaltavel.baselibrary.bean.Gift
import com.jaltavel.baselibrary.bean.GiftMsg
import com.jaltavel.baselibrary.bean.IconCfgItem
import com.jaltavel.baselibrary.bean.ImPageInfo
import com.jaltavel.baselibrary.bean.IntimacyBean
import com.jaltavel.baselibrary.widget.AvatarView
import com.jaltavel.baselibrary.widget.round.RoundConstraintLayout
import com.jaltavel.baselibrary.widget.round.RoundFrameLayout
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout
import com.jaltavel.baselibrary.widget.round.RoundRelativeLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView
import java.util.regex.Pattern
import org.json.JSONObject
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.fish.chat.data.bean.MsgCustomInfoBean
import zyxd.fish.chat.ui.FamilyChatActivity
import zyxd.fish.chat.ui.SingleChatActivity

/**
 * Chat view binding and utility helpers.
 */
object ChatViewHelper {

    /**
     * Styles a tag chip from its config, then fills its icon. A BitmapCache hit is shown at once;
     * on a miss a load starts, and its callback shows and caches the bitmap. A null view or null
     * config leaves the chip untouched, and radius reaches BitmapCache.showBitmap on both paths.
     */
    fun bindTagView(
        tagView: View?,
        tagData: IconCfgItem?,
        radius: Float = 16f
    ) {
        if (tagView == null || tagData == null) return

        val iconView = tagView.findViewById<ImageView?>(R.id.tagListIv)
        val textView = tagView.findViewById<TextView>(R.id.tagListTv)
        // The safe cast gives null when the text view's parent is not a FrameLayout; gravity
        // changes are then skipped, but the padding below still applies.
        val layoutParams = textView.layoutParams as? FrameLayout.LayoutParams

        // Type 1 chips leave room for the icon, with the text vertically centred and 15dp left and
        // 7dp right padding. Any other type centres the text with no padding. Both branches set
        // gravity and padding, so a reused chip never keeps the other type's layout.
        if (tagData.type == 1) {
            layoutParams?.gravity = Gravity.CENTER_VERTICAL
            textView.setPadding(
                dipToPx(15),
                0,
                dipToPx(7),
                0
            )
        } else {
            layoutParams?.gravity = Gravity.CENTER
            textView.setPadding(0, 0, 0, 0)
        }

        textView.setTextSafely(tagData.content)
        textView.setTextColor(CommonUtils.parseColorSafe(tagData.color))

        // The url is both the cache key and the load key, so this lookup and the put in
        // ImageLoadCallback.onSuccess must use the same string.
        val iconUrl = tagData.url.valueOrEmpty()
        val cachedBitmap = BitmapCache.cache()[iconUrl]
        if (cachedBitmap != null) {
            BitmapCache.showBitmap(cachedBitmap, iconView, radius)
            // Returning on a hit skips the load, so a cached icon is shown synchronously and no
            // callback touches the view later.
            return
        }

        preloadBitmap(
            content = tagView.context,
            url = iconUrl,
            callback = ImageLoadCallback(iconView, radius, iconUrl)
        )
    }

    @JvmStatic
    fun isFamilyChatOpen(): Boolean {
        // Matches by substring of localClassName, so any activity whose class name contains
        // FamilyChatActivity counts as open. A null list or null entries yield false.
        return ActivityUtils.getActivityList()
            ?.firstOrNull { it?.localClassName?.contains("FamilyChatActivity") == true } != null
    }

    @JvmStatic
    fun openFamilyChat(groupId: Long, groupName: String?) {
        // Opens with every optional argument at its default: no gift panel, default gift 0 and
        // user id 0.
        openFamilyChatPage(groupId, groupName)
    }

    /**
     * 打开家族聊天页
     * @param groupId         家族 GroupID
     * @param groupName       群名称（可空）
     * @param showGiftDialog  是否读取 chat_user_show_gift_dialog（默认 false）
     * @param defaultGiftId   chat_default_gift
     * @param userId          chat_user_user_id
     */
    @JvmStatic
    fun openFamilyChatPage(
        groupId: Long,
        groupName: String? = null,
        showGiftDialog: Boolean = false,
        defaultGiftId: Long = 0L,
        userId: Long = 0L
    ) {
        // A group id of 0 is ignored. The open runs only when CommonUtils.isLoadAllowed(1000)
        // returns true, so a call it rejects does nothing at all.
        if (groupId == 0L) return
        if (CommonUtils.isLoadAllowed(1000)) {
            // 存在内嵌 Web 页面时，关闭聊天、主页、通话以外的 Activity
            finishOthersIfWebOpen()

            val top = ActivityUtils.getTopActivity()
            // Nothing is started when the top page is already a family chat for this group. The
            // comparison uses the string form of groupId, matching how currentFamilyChatId is
            // stored below.
            val isSame = (top is FamilyChatActivity) && (AppConfig.currentFamilyChatId == groupId.toString())
            if (!isSame) {
                // 先关闭已有的家族页
                ActivityUtils.getActivityList().firstOrNull {
                    it.localClassName.contains("FamilyChatActivity")
                }?.finish()

                // The id is recorded before the page starts, so a second call with the same id,
                // once this page is on top, counts as the same page and is skipped.
                AppConfig.currentFamilyChatId = groupId.toString()

                val context = getCurrentContext()
                val intent = Intent(context, FamilyChatActivity::class.java).apply {
                    // NEW_TASK is needed because getCurrentContext can fall back to a non-activity
                    // context, and Android refuses to start an activity from such a context
                    // without this flag.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // The group name travels under chat_group_id_tx and the numeric id under
                    // chat_group_id. The gift panel and default gift keys match those used by
                    // openSingleChatPage.
                    putExtra("chat_group_id_tx", groupName)
                    putExtra("chat_group_id", groupId)
                    putExtra("chat_user_show_gift_dialog", showGiftDialog)
                    putExtra("chat_user_user_id", userId)
                    putExtra("chat_default_gift", defaultGiftId)
                }
                context.startActivity(intent)
            }
        }
    }


    private fun onFamilyAtClick(
        activity: FamilyChatActivity?,
        userId: String?,
        message: V2TIMMessage,
        view: View?
    ): Boolean {
        // Requests an @-mention of this sender in the family chat, using the message nickname and
        // an id that becomes empty when null. It always returns true, so the long press is
        // consumed even when activity is null.
        activity?.onAtUserObject(FamilyMentionInfo(userId.valueOrEmpty(), message.nickName), true)
        return true
    }

    @JvmStatic
    fun replaceEmojiSpans(
        content: String,
        sb: SpannableStringBuilder
    ): SpannableStringBuilder {
        // The lazy pattern takes each bracketed run without whitespace: in "hi [smile][ok]" it
        // finds "[smile]" and "[ok]" separately, while "[a b]" never matches. Offsets come from
        // content, so sb must hold the same text at the same positions, which buildEmojiText
        // guarantees.
        val matcher = Pattern.compile("\\[(\\S+?)\\]").matcher(content)
        while (matcher.find()) {
            val token = matcher.group()
            // A token stays plain text when it has no emoji bitmap or its 70x70 scaling returns
            // null; the loop then moves to the next match.
            val emojiBitmap = ChatHelper.createEmojiBitmap(appContext, token) ?: continue
            val scaledBitmap = ChatHelper.scaleBitmap(emojiBitmap, 70, 70) ?: continue

            // Each span covers exactly the bracketed token, so the image replaces it on screen
            // while its characters stay in the builder.
            sb.setSpan(
                ImageSpan(appContext, scaledBitmap),
                matcher.start(),
                matcher.end(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        return sb
    }

    @JvmStatic
    fun bindAnimatorToActivity(animator: Animator?, activity: Activity?) {
        // Registers the animator only when the activity is a DialogHost; for any other activity,
        // or null, the call does nothing.
        if (activity !is DialogHost) return
        activity.addAnimator(animator)
    }

    @JvmStatic
    fun addDisposableToActivity(
        disposable: Disposable?,
        activity: Activity? = ActivityUtils.getTopActivity()
    ) {
        // The default activity is read at call time, so it is whichever page is on top when the
        // disposable is added. A non-DialogHost activity makes the call a silent no-op.
        if (activity !is DialogHost) return
        activity.addDisposable(disposable)
    }

    @JvmStatic
    fun addDialogToActivity(dialog: Dialog?, activity: Activity? = ActivityUtils.getTopActivity()) {
        // Follows the same rule as the two helpers above: only a DialogHost activity receives the
        // dialog.
        if (activity !is DialogHost) return
        activity.addDialog(dialog)
    }

    private fun finishOthersIfWebOpen() {
        // Other pages are finished only when a page whose class name contains MyWebPage is in the
        // stack; otherwise the stack is left as it is.
        val webOpen = ActivityUtils.getActivityList()
            .any { "MyWebPage" in it.localClassName }
        if (!webOpen) return
        finishStaleActivities()
    }

    private fun dismissNoticeDialog(
        activity: BaseSimpleActivity,
        dialog: CommonDialog,
        view: View
    ) {
        // Removes the dialog from the activity's list before dismissing it, which undoes the
        // addDialog done in showFamilyNoticeDialog.
        activity.removeDialog(dialog)
        dialog.dismiss()
    }

    @JvmStatic
    fun parseMsgCustomInfo(msg: V2TIMMessage): MsgCustomInfoBean {
        // Local custom data wins; cloud custom data is read only when the local string is null or
        // empty.
        var customInfoStr = msg.localCustomData
        if (TextUtils.isEmpty(customInfoStr)) {
            customInfoStr = msg.cloudCustomData
        }
        // A parse failure is logged and falls through, so the result is never null. Callers always
        // get a bean, which is empty when nothing parsed.
        if (!TextUtils.isEmpty(customInfoStr)) {
            try {
                return JsonUtil.fromJson(customInfoStr, MsgCustomInfoBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return MsgCustomInfoBean()
    }

    @JvmStatic
    fun parseMsgCustomInfoJson(json: String): MsgCustomInfoBean? {
        // Unlike parseMsgCustomInfo, this returns null for empty or unparseable json, so callers
        // must null-check.
        if (!TextUtils.isEmpty(json)) {
            try {
                return JsonUtil.fromJson(json, MsgCustomInfoBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    fun getRoundDelegate(view: View?): RoundBackgroundHelper? {
        // Only these five round view types expose a delegate. Any other view, or null, gives null,
        // which bindIncomeTag chains with a safe call.
        return when (view) {
            is RoundFrameLayout -> view.getDelegate()
            is RoundLinearLayout -> view.getDelegate()
            is RoundRelativeLayout -> view.getDelegate()
            is RoundConstraintLayout -> view.getDelegate()
            is RoundTextView -> view.getDelegate()
            else -> null
        }
    }

    /**
     * 打开单聊页
     * @param userId        目标用户ID
     * @param userAvatar    目标头像（可空）
     */
    fun openSingleChat(userId: Long, userAvatar: String? = null) {
        // Opens with all optional flags off and no default gift.
        openSingleChatPage(
            userId = userId,
            userAvatar = userAvatar,
            showSweetSpace = false,
            showGiftDialog = false,
            defaultGiftId = 0L
        )
    }

    fun openSingleChatPage(
        userId: Long,
        userAvatar: String? = null,
        showSweetSpace: Boolean = false,
        showGiftDialog: Boolean = false,
        defaultGiftId: Long = 0L
    ) {
        // A user id of 0 is ignored. Unlike openFamilyChatPage, there is no throttle or same-page
        // check here: any open single chat is finished and a fresh one started on every call.
        if (userId == 0L) return

        ActivityUtils.getActivityList()
            .firstOrNull { "SingleChatActivity" in it.localClassName }
            ?.finish()

        // The click event is logged before navigation on every accepted call.
        Analytics.logEventWithMap("CLICK_NEWS_LIST", Analytics.userProperties())
        val context = getCurrentContext()

        val intent = Intent(context, SingleChatActivity::class.java).apply {
            // NEW_TASK lets the start succeed when getCurrentContext returns a non-activity
            // context.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("chat_user_id", userId)
            // 头像（可空时传 null）
            putExtra("chat_user_avatar", userAvatar)

            putExtra("chat_user_show_gift_dialog", showGiftDialog)
            putExtra("chat_show_sweet_space", showSweetSpace)
            putExtra("chat_default_gift", defaultGiftId)
        }
        context.startActivity(intent)
        // The id is stored only after startActivity, as its string form.
        AppConfig.currentSingleChatId = userId.toString()
    }

    fun openSingleChatWithGift(
        userId: Long,
        userAvatar: String? = null,
        defaultGiftId: Long = 0L
    ) {
        // Takes the same path as openSingleChatPage but forces the gift panel flag on.
        openSingleChatPage(
            userId = userId,
            userAvatar = userAvatar,
            showSweetSpace = false,
            showGiftDialog = true,            // 强制显示礼物面板
            defaultGiftId = defaultGiftId     // 可选默认礼物ID（没有就 0）
        )
    }

    /**
     * msgType 5 takes intimacy from imCallBean. Other messages prefer the local bean's value when
     * positive and otherwise fall back to the custom info. For example, local 0 and custom 30 give
     * 30, while local 12 gives 12. A null message, or any missing part, gives 0.
     */
    fun getMessageIntimacy(msg: MsgBean?): Long {
        val isVideoCallMessage = msg?.msgType == 5
        return if (isVideoCallMessage) {
            msg?.imCallBean?.intimacy ?: 0L
        } else {
            val localIntimacy = msg?.imMsgLocalBean?.intimacy ?: 0L
            when {
                localIntimacy > 0L -> localIntimacy
                else -> msg?.msgCustomInfoBean?.intimacy ?: 0L
            }
        }
    }

    fun bindMessageAvatar(
        avatarView: AvatarView?,
        nobleIconView: ImageView?,
        carSvgaView: SVGAImageView?,
        item: V2TIMMessage,
        userIcon: String?,
        msgCustomInfo: MsgCustomInfoBean?,
        animated: Boolean = false,
        inChat: Boolean = false
    ) {
        // Both activity casts come from the avatar's own context. Page info is therefore available
        // only when the row sits directly in a SingleChatActivity; elsewhere pageInfo is null and
        // null frame and cover values are passed on.
        val context = avatarView?.context
        val singleChatActivity = context as? SingleChatActivity
        val familyChatActivity = avatarView?.context as? FamilyChatActivity

        val pageInfo = singleChatActivity?.imPageInfo
        val nobleFrameUrl: String? = singleChatActivity?.imPageInfo?.headboxB
        // Night style is forced inside a chat page and otherwise follows ThemeUtil.isNightMode().
        val useNightStyle = inChat || ThemeUtil.isNightMode()

        // Each branch loads the avatar and yields the page-level frame url: headboxA for the
        // user's own messages and headboxB for everyone else's.
        val headboxUrl: String? = if (item.isSelf) {
            val nobleFrameA = pageInfo?.headboxA

            // Chooses between the message faceUrl and the stored AppConfig3.mAvatar depending on
            // whether mAvatar is empty.
            val userAvatar = AppConfig3.mAvatar.isEmptyOrNull()
                .selectValue(item.faceUrl, AppConfig3.mAvatar)

            avatarView?.loadAvatarFrame(
                userAvatar,
                pageInfo?.userCoverIcon,
                3f,
                useNightStyle
            )
            nobleFrameA
        } else {
            // For other users the choice is between faceUrl and pageInfo?.z, keyed on whether that
            // field is empty.
            val userAvatar = pageInfo?.z
            val avatarUrl = userAvatar.isEmptyOrNull()
                .selectValue(item.faceUrl, userAvatar)
            // Group messages get a rounded avatar with a sex-based placeholder, using sex 0 when
            // custom info is absent. One-to-one messages get the avatar with a medal cover from
            // tagUserCoverIcon.
            if (item.groupID.isNullOrEmpty().not()) {
                avatarView?.loadRounded(
                    avatarUrl,
                    3f,
                    ResourceConfig.getCircleAvatarRes(msgCustomInfo?.sex ?: 0),
                    useNightStyle
                )
            } else {
                avatarView?.loadAvatarWithMedal(
                    avatarUrl,
                    pageInfo?.tagUserCoverIcon,
                    3f
                )
            }

            // The long-press handler is attached only to other users' messages and only when
            // animated is true. It passes userIcon as the mention id.
            if (animated && avatarView != null) {
                avatarView.setOnLongClickListener { view ->
                    onFamilyAtClick(familyChatActivity, userIcon, item, view)
                }
            }
            nobleFrameUrl
        }
        // A non-empty headbox in the message's own custom info overrides the page-level frame.
        val avatarBoxUrl = if (msgCustomInfo?.headbox.isNotEmptyOrNull()) {
            msgCustomInfo?.headbox
        } else {
            headboxUrl
        }

        // The literal "default" means no frame file. Any other value, including null, is resolved
        // to a path: by type inside a chat and by plain lookup elsewhere.
        val avatarBoxFilePath = if (!TextUtils.equals("default", avatarBoxUrl)) {
            if (inChat) {
                DateUtils.getHeadFrameFilePathByType(avatarBoxUrl)
            } else {
                DateUtils.getHeadFrameFilePath(avatarBoxUrl)
            }
        } else {
            null
        }
        // Without a file path the frame falls back to a bundled resource chosen from the url and
        // guardNum, and a resource id of 0 leaves nobleIconView unchanged. With a path,
        // AvatarHelper.showCover draws it using both the icon and the SVGA view.
        if (TextUtils.isEmpty(avatarBoxFilePath)) {
            ChatBubbleResources.getHeadIconRes(
                avatarBoxUrl,
                pageInfo?.guardNum ?: 0
            ).takeIf { resId ->
                resId != 0
            }?.let { resId ->
                nobleIconView?.setBackgroundResource(resId)
            }
        } else {
            AvatarHelper.showCover(avatarBoxFilePath.valueOrEmpty(), nobleIconView, carSvgaView)
        }
    }

    fun bindIncomeTag(
        imBean: MsgBean,
        incomeView: TextView?,
        chargeView: RoundTextView? = null,
        showDiamond: Boolean = false
    ) {
        // The label is hidden first, so a reused row whose message has no income, or whose bind
        // throws, ends with no income label.
        incomeView.setGone()
        val msgCustomInfo = imBean.msgCustomInfoBean
        val message = imBean.imMessage
        try {
            // Nothing beyond hiding happens when income is 0 or less. The surrounding try swallows
            // any exception and leaves the views as far as the bind got.
            if (msgCustomInfo.income > 0) {
                val isPayCustomMessage = imBean.msgType == 7
                val showIncome = !message.isSelf && isPayCustomMessage
                val isVerifiedUser = msgCustomInfo.showVer == 1
                // order is true for another user's message carrying showVer 1, and it selects the
                // plain refund wording below.
                val order = !message.isSelf && isVerifiedUser

                // The diamond income is shown when the pay-user flag is set and AppConfig3.mSex
                // is 0, or when the message is a pay custom message (type 7) from the other side.
                if ((msgCustomInfo.isPayUser() && AppConfig3.mSex == 0) || showIncome) {
                    incomeView?.text = "钻石+${msgCustomInfo.income}"
                    incomeView.setVisible()
                }

                when {
                    // A zero timeout, or a c of 0 or less, leaves chargeView's text as it was.
                    // Otherwise the plain refund sentence with c inserted goes to a pay user
                    // without showVer 1, or to another user's verified message. Every remaining
                    // case gets the highlighted sentence with a recharge link.
                    msgCustomInfo.timeout == 0L -> Unit
                    msgCustomInfo.c <= 0L -> Unit
                    (msgCustomInfo.isPayUser() && !isVerifiedUser) || order ->
                        "您没有及时回复对方的消息，${msgCustomInfo.c}金币已被退回".also {
                            chargeView?.text = it
                        }
                    else -> {
                        val highlightColor = getAppColor(R.color.color_FF9500)
                        // LinkMovementMethod is what lets the ClickableSpan in the text receive
                        // taps; without it RechargeLinkSpan.onClick never runs.
                        chargeView?.movementMethod = LinkMovementMethod.getInstance()
                        chargeView?.text = TextSpans.buildHighlight(
                            "对方未及时回复消息，金币已退还至您的账户。",
                            "您的账户",
                            highlightColor,
                            RechargeLinkSpan(highlightColor)
                        )
                    }
                }

                // Expired or forced-diamond rows get the grey diamond icon and show chargeView
                // only when c is positive; in dark style its text and background are recoloured.
                // Other rows get the small diamond icon and hide chargeView.
                if (showDiamond || msgCustomInfo.isOutTime) {
                    ViewIconHelper.setIconRes(incomeView, R.mipmap.tccl_message_icon_diamond_hui)
                    if (ThemeUtil.isDarkStyle()) {
                        chargeView?.setTextColor(getAppColor(R.color.color_C7C7CC))
                        getRoundDelegate(chargeView)?.setSolidColor(
                            getAppColor(R.color.translucent_black_60)
                        )
                    }
                    chargeView?.toggleVisible(msgCustomInfo.c > 0L)
                } else {
                    ViewIconHelper.setIconRes(incomeView, R.mipmap.tccl_lib_diamond_icon_small)
                    chargeView?.setGone()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Wraps content in a fresh builder, so the offsets replaceEmojiSpans finds in content line up
     * with the builder's text.
     */
    fun buildEmojiText(content: String): SpannableStringBuilder {
        val builder = SpannableStringBuilder(content)
        return replaceEmojiSpans(content, builder)
    }

    fun parseVideoGiftMessage(message: V2TIMMessage?): GiftMsg? {
        return try {
            // Pulls the videoGift section out of the message's custom content and parses it as a
            // ChatGiftMsg. Any exception on the way is logged and yields null.
            val customContent = MessageParser.getCustomContent(message)
            parseChatGift(CommonUtils.extractGiftData(customContent, "videoGift"))
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    fun parseChatGift(giftDataJson: String?): GiftMsg? {
        // A null json returns null without parsing. A parse error is logged and also gives null,
        // as does a bean whose data is null.
        giftDataJson ?: return null
        return try {
            val chatGiftBean =
                JsonUtil.fromJson(giftDataJson, ChatGiftMsg::class.java)
            val giftMsg = chatGiftBean.data
            giftMsg
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getGiftSvgaUrl(gift: Gift?, suffix: String = ".svga"): String? {
        return if (gift == null) {
            null
        } else {
            try {
                // Builds the url by concatenating f, a and suffix in that order; any exception is
                // logged and gives null.
                gift.f + gift.a + suffix
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    fun getGiftMsgSvgaUrl(gift: GiftMsg?, suffix: String = ".svga"): String? {
        return if (gift == null) {
            null
        } else {
            try {
                // A non-empty interactive effect url is returned as is, without the suffix.
                // Otherwise the url is giftUrl + giftId + suffix; for example, giftUrl "gifts/"
                // and giftId 12 give "gifts/12.svga".
                val effectUrl = gift.interactiveGift?.giftEffectUrl
                if (!effectUrl.isNullOrEmpty()) {
                    effectUrl
                } else {
                    gift.giftUrl + gift.giftId + suffix
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    fun getMessageIcon(message: V2TIMMessage?): String? {
        return try {
            val customContent = MessageParser.getCustomContent(message)
            // Reads body.icon from the custom JSON. A missing body gives null, a body without icon
            // gives the empty string from optString, and invalid JSON is logged and gives null.
            JSONObject(customContent)
                .optJSONObject("body")
                ?.optString("icon")
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getSingleChatPageInfo(): ImPageInfo? {
        // Returns page info only when the current context is a SingleChatActivity; any other top
        // page, or the fallback context, yields null.
        val context = getCurrentContext()
        val singleChatActivity = if (context is SingleChatActivity) {
            context
        } else {
            null
        }
        return singleChatActivity?.imPageInfo
    }

    /**
     * 启动缩放动画
     * @param target 目标View
     * @param fromScale 起始缩放比例（默认1.0f）
     * @param toScale 结束缩放比例（默认1.1f）
     */
    fun startScaleAnimation(
        target: View?,
        fromScale: Float = 1f,
        toScale: Float = 1.1f
    ) {
        // Uses a view animation, not an animator. It pulses about the view's centre from fromScale
        // to toScale and back, endlessly, and returns nothing, so stopping it means clearing the
        // view's animation.
        if (target == null) return

        val scaleAnimation = ScaleAnimation(
            fromScale, toScale,  // X轴缩放
            fromScale, toScale,  // Y轴缩放
            Animation.RELATIVE_TO_SELF, 0.5f,  // 缩放中心 X（0.5=中心）
            Animation.RELATIVE_TO_SELF, 0.5f   // 缩放中心 Y（0.5=中心）
        ).apply {
            duration = 800  // 动画时长（毫秒）
            repeatMode = Animation.REVERSE  // 往返动画
            repeatCount = Animation.INFINITE  // 无限循环
        }

        target.apply {
            // The animation is stored on the view and started from that same reference, so a later
            // clearAnimation on the view stops this instance.
            animation = scaleAnimation
            startAnimation(animation)
        }
    }

    /**
     * Shows [target] and fades it in over 500 ms; the animator is returned so it can be cancelled.
     */
    fun startFadeAnimation(target: View?): ObjectAnimator {
        target?.visibility = View.VISIBLE
        return ObjectAnimator.ofFloat(target, "alpha", 0f, 1f).apply {
            duration = 500
            start()
        }
    }

    /**
     * 启动上下弹动画
     * @param target 目标View
     * @param period 动画周期（毫秒，默认3000ms）
     * @return 返回ObjectAnimator实例，可用于后续控制
     */
    fun startBounceAnimation(
        target: View?,
        period: Long = 3000L
    ): ObjectAnimator? {
        // A null target returns null; otherwise the caller owns the returned endless animator and
        // must cancel it.
        if (target == null) return null

        // The keyframes start and end at -5dp, so each cycle joins the next without a jump: up,
        // down to +5dp, then back up at linear speed. With the default 3000 ms, each half takes
        // 1500 ms.
        return ObjectAnimator.ofFloat(
            /* target = */ target,
            /* propertyName = */ "TranslationY",
            /* ...values = */ *floatArrayOf(
                -dipToPxFloat(5f),
                dipToPxFloat(5f),   // 下5dp
                -dipToPxFloat(5f)  // 回到原位
            )
        ).apply {
            interpolator = LinearInterpolator()
            repeatCount = ObjectAnimator.INFINITE
            duration = period
            start()
        }
    }

    /**
     * 启动360度旋转动画
     * @param target 目标View
     * @param period 旋转周期（毫秒，默认10000ms）
     * @return 返回ObjectAnimator实例，可用于后续控制
     */
    fun startRotateAnimation(
        target: View?,
        period: Long = 10_000L
    ): ObjectAnimator? {
        // Spins from 0 to 360 degrees at constant speed. Each repeat restarts at 0, which looks
        // the same as 360, so there is no visible jump. One turn takes period ms, 10 s by default.
        // A null target gives null, and the caller must cancel the returned animator.
        if (target == null) return null

        return ObjectAnimator.ofFloat(
            /* target = */ target,
            /* propertyName = */ "rotation",
            /* values = */ 0f, 360f
        ).apply {
            interpolator = LinearInterpolator()
            repeatCount = ObjectAnimator.INFINITE
            duration = period
            start()
        }
    }

    fun finishStaleActivities() {
        // Finishes every activity whose class name contains none of the four kept names. Matching
        // is by substring, so any class whose name includes one of them also survives.
        for (activity in ActivityUtils.getActivityList()) {
            if (
                !activity.localClassName.contains("SingleChatActivity") &&
                !activity.localClassName.contains("MainActivity") &&
                !activity.localClassName.contains("ActivityCall") &&
                !activity.localClassName.contains("AnswerActivity")
            ) {
                activity.finish()
            }
        }
    }

    fun getThemeColorHex(): String {
        // The first matching theme wins, and pink and peach share one value; any other theme gets
        // an empty string.
        return when {
            ThemeUtil.isBlueTheme() -> "#266448FC"
            ThemeUtil.isPinkTheme() || ThemeUtil.isPeachTheme() -> "#FFEAED"
            ThemeUtil.isPurpleTheme() -> "#F8F5FF"
            ThemeUtil.isYellowTheme() -> "#FFF8DE"
            else -> ""
        }
    }

    fun showFamilyNoticeDialog(notice: String?) {
        // Only a BaseSimpleActivity on top can host the dialog; otherwise the call is dropped. An
        // empty or null notice shows a toast instead of the dialog.
        val activity = ActivityUtils.getTopActivity() as? BaseSimpleActivity ?: return
        if (notice.isEmptyOrNull()) {
            ToastUtils2.showMessage("家族公告未设置")
            return
        }

        // The dialog is not cancelable, so the close icon is the way out for the user. It is added
        // to the activity before show, and the close handler removes it before dismissing.
        CommonDialog.CustomDialogBuilder(activity, R.style.theme_dialog)
            .setLayout(R.layout.tccl_dialog_chat_family_notice)
            .setCancelable(false)
            .setFullWidth()
            .build().let { dialog ->
                dialog.setText(R.id.rateTv, notice)
                activity.addDialog(dialog)
                dialog.setOnClick(R.id.closeIv) { view ->
                    dismissNoticeDialog(activity, dialog, view)
                }
                dialog.show()
            }
    }

    fun getTopBgRes(): Int {
        // UI_HXL and UI_FJCL share the chat top image, and every style not listed gets the common
        // fallback.
        return when (AppConfig4.uiStyle) {
            UiStyle.UI_FJSL -> R.mipmap.tccl_bg_common_fjsl
            UiStyle.UI_MY -> R.mipmap.tccl_bg_ui11_home_top
            UiStyle.UI_HXL,
            UiStyle.UI_FJCL -> R.mipmap.tccl_bg_ui_chat_top

            else -> R.mipmap.tccl_bg_common_tccl2
        }
    }

    /**
     * 获取当前上下文
     */
    fun getCurrentContext(): Context {
        // Prefers the top activity and otherwise returns the context from AppContextHolder, which
        // is why the chat launchers add NEW_TASK.
        val activity = ActivityUtils.getTopActivity()
        if (activity != null) {
            return activity
        }

        // 如果Activity为空，尝试获取Application上下文
        return AppContextHolder.getContextRef()
    }

    /** A tip that arrives during a call shows as a toast, the call page having no message list. */
    fun handleTipsMessage(message: V2TIMMessage) {
        val tips = MessageParser.parseTipsBean(message) ?: return
        // shortTips is preferred when non-empty, else content is used; a null tips bean or empty
        // text shows nothing.
        val text = tips.shortTips?.takeIf { it.isNotEmpty() } ?: tips.content
        if (!text.isNullOrEmpty()) ToastUtils2.showMessage(text)
    }

    /** Classifies a message that arrived untyped, once; the type is kept on its local int. */
    fun prepareMessage(message: V2TIMMessage) {
        if (message.localCustomInt == 0) {
            // 0 marks an unclassified message. If the adapter also returns 0, the message stays
            // unclassified and is resolved again on the next call.
            message.localCustomInt = MessageTypeAdapter.resolveMessageType(message)
        }
    }

    fun markMessageClicked(message: V2TIMMessage?, customInfo: MsgCustomInfoBean? = null) {
        message ?: return
        // A caller that already parsed the info can pass it in to skip reparsing. The bean is
        // mutated and written back as local data, which parseMsgCustomInfo reads first, so the
        // click flag persists for later reads.
        val info = customInfo ?: parseMsgCustomInfo(message)
        info.isClick = true
        message.localCustomData = JsonUtil.toJsonWithNulls(info)
    }

    /**
     * One callback is created per bindTagView cache miss. It holds the target view, the corner
     * radius and the url used as the cache key.
     */
    class ImageLoadCallback(
        private val view: ImageView?,
        private val radius: Float,
        private val url: String
    ) : AbstractImageLoadCallback() {

        override fun onFail(msg: String) {
            super.onFail(msg)
            // Clearing the image on failure keeps the view from showing an earlier icon.
            view?.setImageResource(0)
        }

        override fun onSuccess(result: Bitmap?) {
            if (result != null) {
                // Shows the bitmap first, then caches it under the url so the next bindTagView
                // with that url takes the synchronous path. A null result is not cached, so it is
                // loaded again next time.
                BitmapCache.showBitmap(result, view, radius)
                BitmapCache.cache().put(url, result)
            } else {
                view?.setImageResource(0)
            }
        }
    }

    class RechargeLinkSpan(private val linkColor: Int) : ClickableSpan() {

        override fun onClick(widget: View) {
            val context = widget.context ?: return
            // Starts the recharge page by a class name built from
            // ResourceConfig.getLiveFragmentPrefix() plus activity.RechargeActivity, using the
            // tapped view's context; a null context skips the click.
            Intent().apply {
                setClassName(
                    context,
                    ResourceConfig.getLiveFragmentPrefix() + "activity.RechargeActivity"
                )
            }.also { context.startActivity(it) }
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // Drops the default link underline and applies linkColor, so the link matches the
            // highlight colour given to TextSpans.buildHighlight.
            ds.isUnderlineText = false
            ds.color = linkColor
        }
    }

    /**
     * Levels come in pairs. Levels 1 to 12 give one colour twice, a flat fill, while 13 to 20 give
     * two different stops. Any level outside 1 to 20 gives two zeros.
     */
    fun getLevelGradientColors(levelId: Int): IntArray = when (levelId) {
        1, 2 -> intArrayOf(Color.parseColor("#F9D9C3"), Color.parseColor("#F9D9C3"))
        3, 4 -> intArrayOf(Color.parseColor("#FFE6C9"), Color.parseColor("#FFE6C9"))
        5, 6 -> intArrayOf(Color.parseColor("#FFEBC9"), Color.parseColor("#FFEBC9"))
        7, 8 -> intArrayOf(Color.parseColor("#E3FAFA"), Color.parseColor("#E3FAFA"))
        9, 10 -> intArrayOf(Color.parseColor("#D1E9FB"), Color.parseColor("#D1E9FB"))
        11, 12 -> intArrayOf(Color.parseColor("#E7ECFF"), Color.parseColor("#E7ECFF"))
        13, 14 -> intArrayOf(
            Color.parseColor("#FFEDB4"),
            Color.parseColor("#FFE3BD")
        )
        15, 16 -> intArrayOf(
            Color.parseColor("#FFE7B4"),
            Color.parseColor("#FFE2D1")
        )
        17, 18 -> intArrayOf(
            Color.parseColor("#FFCEC0"),
            Color.parseColor("#FFE6C2")
        )
        19, 20 -> intArrayOf(
            Color.parseColor("#FFE1E1"),
            Color.parseColor("#FFFBBB")
        )
        else -> intArrayOf(0, 0)
    }

    fun getFamilyLevelIcon(level: Int): Int {
        // Two levels share each icon; for example, 7 and 8 both map to lv4. Anything outside 1 to
        // 20 gives resource id 0, which callers must treat as no icon.
        return when (level) {
            1, 2 -> R.mipmap.tccl_app_ic_family_lv1
            3, 4 -> R.mipmap.tccl_app_ic_family_lv2
            5, 6 -> R.mipmap.tccl_app_ic_family_lv3
            7, 8 -> R.mipmap.tccl_app_ic_family_lv4
            9, 10 -> R.mipmap.tccl_app_ic_family_lv5
            11, 12 -> R.mipmap.tccl_app_ic_family_lv6
            13, 14 -> R.mipmap.tccl_app_ic_family_lv7
            15, 16 -> R.mipmap.tccl_app_ic_family_lv8
            17, 18 -> R.mipmap.tccl_app_ic_family_lv9
            19, 20 -> R.mipmap.tccl_app_ic_family_lv10
            else -> 0
        }
    }

    fun getFamilyLevelColor(level: Int): Int {
        // The bands are uneven: 1 to 5, 6 to 7, 8 to 9, and 10 to 11. Zero, negatives, and 12 or
        // above all fall to color_DF3421.
        return when (level) {
            1, 2, 3, 4, 5 -> R.color.color_93522D
            6, 7 -> R.color.color_5A8172
            8, 9 -> R.color.color_014C5B
            10, 11 -> R.color.color_0F1865
            else -> R.color.color_DF3421
        }
    }

    fun parseProductRatio(price: String): Int {
        // Parses an a:b pair and returns the product, so "3:4" gives 12. Text without a colon
        // gives 0, as does text left with other than two parts once trailing empty parts are
        // dropped. For example, "3:" becomes ["3"], and "1:2:3" has three parts.
        if (price.isEmpty() || !price.contains(":")) {
            return 0
        }
        val splits = price
            .split(":")
            .dropLastWhile { it.isEmptyOrNull() }
            .toTypedArray()
        return if (splits.size == 2) {
            CommonUtils.parseIntOrZero(splits[0]) * CommonUtils.parseIntOrZero(splits[1])
        } else {
            0
        }
    }

    fun getIntimacyLevelDrawable(levelId: Int, inChat: Boolean): Int {
        // Inside a chat, lv_6 is used for any level. Elsewhere level 2 has its own drawable,
        // levels share drawables in pairs from 3 to 10, and 0, 1 and anything above 10 use lv_1.
        if (inChat) {
            return R.drawable.tccl_chat_intimacy_lv_6
        }
        return when (levelId) {
            2 -> R.drawable.tccl_chat_intimacy_lv_2
            3, 4 -> R.drawable.tccl_chat_intimacy_lv_3
            5, 6 -> R.drawable.tccl_chat_intimacy_lv_4
            7, 8 -> R.drawable.tccl_chat_intimacy_lv_5
            9, 10 -> R.drawable.tccl_chat_intimacy_lv_6
            else -> R.drawable.tccl_chat_intimacy_lv_1
        }
    }

    fun getLevelTypeName(type: Int): String {
        // Type 1 gets the 魅力级 label and every other type the 财富级 label. getLevelGradient and
        // getTreasureOrCharmIcon branch on type 0 instead, so a type 2 gets the 魅力级 gradient but
        // the 财富级 name here.
        return if (type == 1) "魅力级" else "财富级"
    }

    fun getTreasureOrCharmIcon(zuan: Int, type: Int): Int {
        // Bands of ten run from 10 to 59, and 60 and above share the top icon. Zero has its own
        // icon, while 1 to 9 and negatives fall to min_1. Type 0 picks treasure icons; any other
        // type picks charm icons.
        return if (type == 0) {
            when {
                zuan == 0 -> R.mipmap.tccl_app_ic_treasure_min_0
                zuan in 10..19 -> R.mipmap.tccl_app_ic_treasure_min_2
                zuan in 20..29 -> R.mipmap.tccl_app_ic_treasure_min_3
                zuan in 30..39 -> R.mipmap.tccl_app_ic_treasure_min_4
                zuan in 40..49 -> R.mipmap.tccl_app_ic_treasure_min_5
                zuan in 50..59 -> R.mipmap.tccl_app_ic_treasure_min_6
                zuan >= 60 -> R.mipmap.tccl_app_ic_treasure_min_7
                else -> R.mipmap.tccl_app_ic_treasure_min_1
            }
        } else {
            when {
                zuan == 0 -> R.mipmap.tccl_app_ic_charm_min_0
                zuan in 10..19 -> R.mipmap.tccl_app_ic_charm_min_2
                zuan in 20..29 -> R.mipmap.tccl_app_ic_charm_min_3
                zuan in 30..39 -> R.mipmap.tccl_app_ic_charm_min_4
                zuan in 40..49 -> R.mipmap.tccl_app_ic_charm_min_5
                zuan in 50..59 -> R.mipmap.tccl_app_ic_charm_min_6
                zuan >= 60 -> R.mipmap.tccl_app_ic_charm_min_7
                else -> R.mipmap.tccl_app_ic_charm_min_1
            }
        }
    }

    fun getLevelBgColor(zuan: Int): Int {
        // Only 50 and above get a background colour; everything lower, negatives included, is
        // transparent.
        return if (zuan >= 50) R.color.color_FFF19D else R.color.transparent
    }

    fun getLevelGradient(zuan: Int, type: Int): IntArray {
        // The bands match getTreasureOrCharmIcon, and colours are resolved through getAppColor at
        // call time. From 40 upward each band uses two distinct stops.
        return if (type == 0) {
            // 财富级
            when {
                zuan == 0 -> intArrayOf(
                    getAppColor(R.color.color_E5E5EA),
                    getAppColor(R.color.color_E5E5EA)
                )

                zuan in 10..19 -> intArrayOf(
                    getAppColor(R.color.color_DFF3FE),
                    getAppColor(R.color.color_DFF3FE)
                )

                zuan in 20..29 -> intArrayOf(
                    getAppColor(R.color.color_FFEFD5),
                    getAppColor(R.color.color_FFEFD5)
                )

                zuan in 30..39 -> intArrayOf(
                    getAppColor(R.color.color_FEECDF),
                    getAppColor(R.color.color_FEECDF)
                )

                zuan in 40..49 -> intArrayOf(
                    getAppColor(R.color.color_FEDFDF),
                    getAppColor(R.color.color_FFBED3)
                )

                zuan in 50..59 -> intArrayOf(
                    getAppColor(R.color.color_F7C1FB),
                    getAppColor(R.color.color_F5DFFE)
                )

                zuan >= 60 -> intArrayOf(
                    getAppColor(R.color.color_FFBDFF),
                    getAppColor(R.color.color_E5DFFE)
                )

                else -> intArrayOf(
                    getAppColor(R.color.color_DFFEE4),
                    getAppColor(R.color.color_DFFEE4)
                )
            }
        } else {
            // 魅力级
            when {
                zuan == 0 -> intArrayOf(
                    getAppColor(R.color.color_E5E5EA),
                    getAppColor(R.color.color_E5E5EA)
                )

                zuan in 10..19 -> intArrayOf(
                    getAppColor(R.color.color_DFEAFE),
                    getAppColor(R.color.color_DFEAFE)
                )

                zuan in 20..29 -> intArrayOf(
                    getAppColor(R.color.color_E5DFFE),
                    getAppColor(R.color.color_E5DFFE)
                )

                zuan in 30..39 -> intArrayOf(
                    getAppColor(R.color.color_EFDFFE),
                    getAppColor(R.color.color_EFDFFE)
                )

                zuan in 40..49 -> intArrayOf(
                    getAppColor(R.color.color_D9C8FF),
                    getAppColor(R.color.color_FADFFE)
                )

                zuan in 50..59 -> intArrayOf(
                    getAppColor(R.color.color_F0CAFF),
                    getAppColor(R.color.color_FFDCFD)
                )

                // The top charm band returns three colours instead of two, so callers must accept
                // arrays of either length.
                zuan >= 60 -> intArrayOf(
                    getAppColor(R.color.color_FFC6E4),
                    getAppColor(R.color.color_FFCBF8),
                    getAppColor(R.color.color_EEDFFE)
                )

                else -> intArrayOf(
                    getAppColor(R.color.color_DFF0FE),
                    getAppColor(R.color.color_DFF0FE)
                )
            }
        }
    }

    fun getLevelTextColor(zuan: Int, type: Int): Int {
        // Uses the same bands as the icons, but here type 1 takes the first table and every other
        // type takes the second.
        return if (type == 1) {
            when {
                zuan == 0 -> R.color.color_A6A4A4
                zuan in 10..19 -> R.color.color_4A76EE
                zuan in 20..29 -> R.color.color_7667FF
                zuan in 30..39 -> R.color.color_AA39FF
                zuan in 40..49 -> R.color.color_C11CFF
                zuan in 50..59 -> R.color.color_F344D7
                zuan >= 60 -> R.color.color_FF40A7
                else -> R.color.color_3280E0
            }
        } else {
            when {
                zuan == 0 -> R.color.color_A6A4A4
                zuan in 10..19 -> R.color.color_4DA2EE
                zuan in 20..29 -> R.color.color_F79134
                zuan in 30..39 -> R.color.color_FF7D2A
                zuan in 40..49 -> R.color.color_FF597A
                zuan in 50..59 -> R.color.color_FA30A6
                zuan >= 60 -> R.color.color_9800FF
                else -> R.color.color_60AF61
            }
        }
    }


    /**
     * 获取当前Activity
     */
    fun getCurrentActivity(): Activity {
        val currentActivity = ActivityUtils.getTopActivity()
        // Falls back to ActivityStack.getFragmentActivity() when no activity is on top.
        return currentActivity ?: ActivityStack.getFragmentActivity()
    }

    fun getIntimacyProgress(bean: IntimacyBean?): Float {
        var inProgress = 0f
        if (bean != null) {
            // The next level's threshold is at index intimacyLevel + 1 and the current level's at
            // intimacyLevel; a missing entry counts as 0. For example, thresholds 200 and 500 with
            // intimacy 350 give (350 - 200) / 300 * 100 = 50.
            val currIntimacy = bean.intimacyConfigList?.getOrNull(bean.intimacyLevel + 1)?.intimacy ?: 0
            val prevIntimacy = bean.intimacyConfigList?.getOrNull(bean.intimacyLevel)?.intimacy ?: 0
            // A null bean, or a next threshold of 0 or below, leaves progress at 0. Results above
            // 100 are capped at 100.
            if (currIntimacy > 0) {
                val currLevelIntimacy = bean.intimacy.toFloat() - prevIntimacy
                val currLevelTotalIntimacy: Int = currIntimacy - prevIntimacy
                inProgress = currLevelIntimacy / currLevelTotalIntimacy * 100.0f
            }
            if (inProgress > 100.0f) inProgress = 100.0f
        }
        return inProgress
    }
}
