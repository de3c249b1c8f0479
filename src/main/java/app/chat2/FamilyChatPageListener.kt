/*
 * Declares the events a family chat page, its adapter and its panels report to their host. Every
 * member except onGiftSendSuccess has an empty default body, so an implementer overrides only what
 * it handles; BaseFamilyChatListener restates them as empty overrides. Default argument values
 * declared here also apply when calls go through an implementing class.
 */
package app.chat2

import android.graphics.Bitmap
import android.view.View
import com.jaltavel.baselibrary.bean.EmoteHotImgData
import com.jaltavel.baselibrary.bean.FamilyGiftUser
import com.jaltavel.baselibrary.bean.FamilyMentionInfo
import com.jaltavel.baselibrary.bean.FamilyUserInfo
import com.jaltavel.baselibrary.bean.Gift
import com.jaltavel.baselibrary.bean.Gold
import com.jaltavel.baselibrary.bean.MoreFunctionData
import zyxd.fish.chat.data.bean.ReplyData
import zyxd.fish.chat.data.bean.SpeakEvent

interface FamilyChatPageListener {
    /**
     * Only jumpType is required; omitted arguments become url null, count 0, title "" and s null.
     */
    fun launchPage(jumpType: Int, url: String? = null, count: Int? = 0, title: String? = "", s: String? = null) {}
    fun gotoMentionFamilyMemberPage() {}

    fun hidePanel() {}

    fun showInput() {}

    fun onListHeightDistanceSuccess(distance: Int) {}

    fun onMoreMessageLoad() {}

    fun onMoreClick() {}

    fun onMoreFuncSend(functionData: MoreFunctionData) {}

    fun onMorePersonalityTest(id: String?) {}

    fun onFaceSearchClick() {}

    fun onFaceGifLongClick(url: String?, view: View?) {}

    fun onFaceGifSend(data: EmoteHotImgData?) {}

    fun onFamilyInviteClick() {}

    fun onInputChange(text: String, count: Int) {}

    fun onBottomPanelClick(type: Int) {}

    fun onUnreadMentionClick() {}

    fun onBlurBitmapLoadSuccess(bitmap: Bitmap?) {}

    fun onLikeClick(id: Long, isLiked: Boolean) {}

    fun onCallClick() {}

    fun onHideMessageReply() {}

    fun onShowMessageReply() {}

    fun sendCustomMessage(messageStr: String) {}

    fun onFamilyGiftWallClick(userInfo: FamilyGiftUser) {}

    fun onIntimacyClick() {}

    fun onMemorialWallClick() {}

    /**
     * Overloaded by parameter type: an Int argument selects this one, and a list of FamilyGiftUser
     * selects the next.
     */
    fun onGiftClick(type: Int) {}

    fun onGiftClick(user: List<FamilyGiftUser>) {}

    /**
     * replyData defaults to null, so a plain mention send needs only the text and the mention
     * list.
     */
    fun sendMentionMessage(msgText: String?, mentionList: List<FamilyMentionInfo>, replyData: ReplyData? = null) {}

    fun onSendClick(text: String, mentionList: List<FamilyMentionInfo>, replyData: ReplyData?) {}

    fun onFamilyUserSelect(sendUserList: ArrayList<FamilyGiftUser>) {}

    fun onToolbarBackClick() {}

    fun onVoiceTouch(isVoiceStart: Boolean, event: SpeakEvent) {}

    fun onExchangePicturesClick() {}

    fun onImageClick() {}

    fun onTruthSend() {}

    fun onFaceClick(face: String) {}

    fun onFaceDelete() {}

    /**
     * msg defaults to "", so a call can pass just the flag.
     */
    fun sendChatPageEvent(flag: Int, msg: String = "") {}

    /**
     * Has no body, so each implementer must supply it; count is passed separately from the Gift
     * and Gold values.
     */
    fun onGiftSendSuccess(data: Gold?, gift: Gift?, count: Int)

    fun onFamilyApplyClick() {}

    fun onFamilyLiveClick() {}

    fun onAtUserObject(mentionInfo: FamilyMentionInfo, haveFace: Boolean) {}

    fun onUserAvatarClick() {}

    fun showMoreMenuBadge(messageOptionData: List<com.jaltavel.baselibrary.bean.MessageOptionData>?, showGif: Boolean = false) {}

    fun onUserOptClick(flag: Long, user: FamilyUserInfo?) {}

    fun onGiftPanelShow() {}
    fun onGiftPanelHide() {}

    fun onTaskEntranceClick() {}

    fun onOperationClick() {}

    fun onQAClick() {}

    fun onWishClick() {}

    fun onWishListLoadSuccess(list: List<com.jaltavel.baselibrary.bean.WishInfo>?) {}

    fun onQuickHelloClick(text: String, position: Int) {}

    fun onRedPacketClick() {}

    fun onRankPageClick() {}

    fun onNoticeClick() {}
}
