package chat.message.holder

import app.chat2.GiftPanelListener
import app.message.MessageTypeTable
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import zyxd.fish.chat.data.bean.MsgBean

class MessageMultiAdapter(listener : GiftPanelListener) : BaseProviderMultiAdapter<MsgBean>() {
    /**
     * The view type each provider returns must be unique and listed in
     * MessageTypeTable.customTypes, or that provider is never picked.
     */
    init {
        addItemProvider(TextMessageHolder())
        addItemProvider(SystemTextProvider())
        addItemProvider(ChatTextHolder(listener))
        addItemProvider(UserInfoProvider())
        addItemProvider(WarmingMessageProvider())
        addItemProvider(FateAngelTipsHolder())
        addItemProvider(TipsMessageProvider())
        addItemProvider(BaseMessageSender())
        addItemProvider(MessageStore())
        addItemProvider(VoiceMessageProvider(listener))
        addItemProvider(FateAngelHolder())
        addItemProvider(GuideMessageProvider(listener))
        addItemProvider(GiftMessageProvider(listener))
        addItemProvider(ImageMessageProvider())
        addItemProvider(VideoMessageProvider())
        addItemProvider(FileMessageProvider())
        addItemProvider(LocationMessageProvider())
        addItemProvider(RedEnvelopeMessageProvider())
        addItemProvider(SystemNoticeProvider())
        addItemProvider(StickerMessageProvider())
        addItemProvider(RechargeTipsProvider())
        addItemProvider(GoldTipsProvider())
        addItemProvider(IntimacyLevelProvider())
        addItemProvider(ShareMessageProvider())
        addItemProvider(RevokeTipsHolder(listener))
        addItemProvider(QuestionMessageProvider())
        addItemProvider(QuestionHolder())
        addItemProvider(ChatGuardHolder())
        addItemProvider(AudioCallProvider())
        addItemProvider(VideoCallProvider())
        addItemProvider(MatchTipsProvider())
        addItemProvider(ActivityMessageProvider())
        addItemProvider(ContactCardProvider())
        addItemProvider(ProfileCardProvider())
        addItemProvider(SameCityMsgProvider())
        addItemProvider(CardMessageAdapter())
        addItemProvider(SweetSpaceProvider(listener))
        addItemProvider(SweetClockInProvider(listener))
        addItemProvider(EmoteMessageProvider(listener))
        addItemProvider(VipCardMessageHolder())
        addItemProvider(GiftMessageHolder())
        addItemProvider(RedPacketHolder(listener))
        addItemProvider(ExchangePictureProvider(listener))
        addItemProvider(LiveInviteHolder(listener))
    }

    /**
     * A missing bean or an unregistered localCustomInt falls back to type 0, so the lookup never
     * throws.
     */
    override fun getItemType(data: List<MsgBean>, position: Int): Int {
        val bean = data.getOrNull(position)
        val localCustomInt = bean?.imMessage?.localCustomInt ?: 0
        return if (MessageTypeTable.customTypes.contains(localCustomInt)) {
            localCustomInt
        } else { // 未定义的消息类型
            0
        }
    }
}
