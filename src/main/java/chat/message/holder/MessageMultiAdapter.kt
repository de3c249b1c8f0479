/*
 * Builds the chat message list adapter, in which each registered provider handles the rows of its
 * own itemViewType. getItemType maps every row to the custom type stored on its IM message, so the
 * library routes the row to the provider whose itemViewType matches that number. Rows whose type
 * is not listed in MessageTypeTable's customTypes fall back to type 0. The GiftPanelListener is
 * passed on to the providers that take one in their constructor.
 */
package chat.message.holder

import app.chat2.GiftPanelListener
import app.message.MessageTypeTable
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import zyxd.fish.chat.data.bean.MsgBean

class MessageMultiAdapter(listener : GiftPanelListener) : BaseProviderMultiAdapter<Any>() {
    init {
        addItemProvider(TextMessageHolder())
        addItemProvider(EmptyMessageItem())
        addItemProvider(ChatTextHolder(listener))
        addItemProvider(UserInfoProvider())
        addItemProvider(WarmingMessageProvider())
        addItemProvider(FateAngelTipsHolder())
        addItemProvider(CallGiftTipsProvider())
        addItemProvider(ItemType5())
        addItemProvider(ItemType6())
        addItemProvider(VoiceMessageProvider(listener))
        // FateAngelHolder extends FateAngelTipsHolder but overrides itemViewType to 45, so the two
        // are registered as separate providers.
        addItemProvider(FateAngelHolder())
        addItemProvider(IntimacyTipsProvider())
        addItemProvider(GiftMessageProvider(listener))
        addItemProvider(ImageMessageProvider(listener))
        addItemProvider(ItemType55())
        addItemProvider(ItemType38())
        addItemProvider(ItemType42())
        addItemProvider(ItemType40())
        addItemProvider(ItemType39())
        addItemProvider(ItemType48())
        addItemProvider(ItemType41())
        addItemProvider(GoldTipsProvider())
        addItemProvider(IntimacyLevelProvider())
        addItemProvider(ItemType29())
        addItemProvider(RevokeTipsHolder(listener))
        addItemProvider(QuestionMessageProvider())
        addItemProvider(QuestionHolder())
        addItemProvider(ChatGuardHolder())
        addItemProvider(ItemType30())
        addItemProvider(ItemType31())
        addItemProvider(ItemType18())
        addItemProvider(ItemType32())
        addItemProvider(ItemType17())
        addItemProvider(ItemType56())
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
     * An out-of-range position or a missing message yields localCustomInt 0. Example: a message
     * with localCustomInt 45 returns 45 when customTypes contains 45 and is drawn by
     * FateAngelHolder; a value such as 999 that is absent from the set returns 0.
     */
    override fun getItemType(data: List<Any>, position: Int): Int {
        val bean = data.getOrNull(position) as MsgBean?
        val localCustomInt = bean?.imMessage?.localCustomInt ?: 0
        return if (MessageTypeTable.INSTANCE.customTypes.contains(localCustomInt)) {
            localCustomInt
        } else { // 未定义的消息类型
            0
        }
    }
}
