/*
 * Gives every FamilyChatPageListener callback an empty body, so a page or adapter subclass
 * overrides only the events it handles. onGiftSendSuccess is the one interface member left without
 * a body here, so each concrete subclass must still implement it, which is why the class is
 * abstract. Default argument values, such as those of launchPage and sendChatPageEvent, come from
 * the interface declarations, because a Kotlin override may not restate them.
 */
package app.chat2

import android.graphics.Bitmap
import android.view.View
import com.jaltavel.baselibrary.bean.EmoteHotImgData
import com.jaltavel.baselibrary.bean.FamilyGiftUser
import com.jaltavel.baselibrary.bean.FamilyMentionInfo
import com.jaltavel.baselibrary.bean.FamilyUserInfo
import com.jaltavel.baselibrary.bean.MoreFunctionData
import zyxd.fish.chat.data.bean.ReplyData
import zyxd.fish.chat.data.bean.SpeakEvent

/**
 * 处理适配器事件的基类
 */
abstract class BaseFamilyChatListener : FamilyChatPageListener {
    /**
     * Callers that omit url, count, title or s get the interface defaults null, 0, "" and null,
     * even when calling through this class.
     */
    override fun launchPage(jumpType: Int, url: String?, count: Int?, title: String?, s: String?) {}
    override fun gotoMentionFamilyMemberPage() {}
    override fun hidePanel() {}

    override fun showInput() {}

    override fun onListHeightDistanceSuccess(distance: Int) {}

    override fun onMoreMessageLoad() {}

    override fun onMoreClick() {}

    override fun onMoreFuncSend(functionData: MoreFunctionData) {}

    override fun onMorePersonalityTest(id: String?) {}

    override fun onFaceSearchClick() {}

    override fun onFaceGifLongClick(url: String?, view: View?) {}

    override fun onFaceGifSend(data: EmoteHotImgData?) {}

    override fun onFamilyInviteClick() {}

    override fun onInputChange(text: String, count: Int) {}

    override fun onBottomPanelClick(type: Int) {}

    override fun onUnreadMentionClick() {}

    override fun onBlurBitmapLoadSuccess(bitmap: Bitmap?) {}

    override fun onLikeClick(id: Long, isLiked: Boolean) {}

    override fun onCallClick() {}

    override fun onHideMessageReply() {}

    override fun onShowMessageReply() {}

    /**
     * Delegates to the interface body, which is empty, so the result matches the other no-op
     * overrides; a subclass that overrides this may call super in the same way.
     */
    override fun sendCustomMessage(messageStr: String) {
        super.sendCustomMessage(messageStr)
    }

    override fun onFamilyGiftWallClick(userInfo: FamilyGiftUser) {}

    override fun onIntimacyClick() {}

    override fun onMemorialWallClick() {}

    override fun onGiftClick(type: Int) {}

    override fun onGiftClick(user: List<FamilyGiftUser>) {}

    /**
     * Kept apart from onSendClick: this one takes possibly null text and a reply that defaults to
     * null in the interface, while onSendClick requires non-null text and an explicit reply
     * argument; neither does anything here.
     */
    override fun sendMentionMessage(msgText: String?, mentionList: List<FamilyMentionInfo>, replyData: ReplyData?) {}

    override fun onSendClick(text: String, mentionList: List<FamilyMentionInfo>, replyData: ReplyData?) {}

    override fun onFamilyUserSelect(sendUserList: ArrayList<FamilyGiftUser>) {}

    override fun onToolbarBackClick() {}

    override fun onVoiceTouch(isVoiceStart: Boolean, event: SpeakEvent) {}

    override fun onExchangePicturesClick() {}

    override fun onImageClick() {}

    override fun onTruthSend() {}

    override fun onFaceClick(face: String) {}

    override fun onFaceDelete() {}

    override fun sendChatPageEvent(flag: Int, msg: String) {}

    override fun onFamilyApplyClick() {}

    /**
     * Like sendCustomMessage, this forwards to the empty interface default.
     */
    override fun onFamilyLiveClick() {
        super.onFamilyLiveClick()
    }

    override fun onAtUserObject(mentionInfo: FamilyMentionInfo, haveFace: Boolean) {}

    override fun onUserAvatarClick() {}

    /**
     * showGif falls back to false from the interface when callers leave it out.
     */
    override fun showMoreMenuBadge(messageOptionData: List<com.jaltavel.baselibrary.bean.MessageOptionData>?, showGif: Boolean) {}

    override fun onUserOptClick(flag: Long, user: FamilyUserInfo?) {}

    override fun onGiftPanelShow() {}

    override fun onGiftPanelHide() {}

    override fun onTaskEntranceClick() {}

    override fun onOperationClick() {}

    override fun onQAClick() {}

    override fun onWishClick() {}

    override fun onWishListLoadSuccess(list: List<com.jaltavel.baselibrary.bean.WishInfo>?) {}

    override fun onQuickHelloClick(text: String, position: Int) {}

    override fun onRedPacketClick() {}

    override fun onRankPageClick() {}

    override fun onNoticeClick() {}
}
