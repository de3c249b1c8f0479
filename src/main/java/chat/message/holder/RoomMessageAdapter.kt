/*
 * Multi-type adapter for room chat messages. It registers seven item providers and maps each
 * MsgBean to a view type from its message's local custom int. The gift panel listener, which may
 * be null, goes to three of the providers.
 */
package chat.message.holder

import app.message.MessageTypeTable
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import app.chat2.GiftPanelListener
import zyxd.fish.chat.data.bean.MsgBean

class RoomMessageAdapter(listener: GiftPanelListener?) :
    BaseProviderMultiAdapter<Any>() {

    init {
        addItemProvider(TextMessageHolder())
        addItemProvider(EmptyMessageItem())
        addItemProvider(ChatTextHolder(listener))
        addItemProvider(FamilyVoiceSystemProvider())
        addItemProvider(RedPacketHolder(listener))
        addItemProvider(GiftMessageProvider(listener))
        addItemProvider(FateAngelTipsHolder(true))
    }

    /**
     * Only local custom ints listed in the special types keep their own view type; all other
     * items, including nulls, fall back to type 0.
     */
    override fun getItemType(data: List<Any>, position: Int): Int {
        // The cast accepts null but throws if the list holds something other than MsgBean.
        val item: MsgBean? = data.getOrNull(position) as MsgBean?
        val localCustomInt = item?.imMessage?.localCustomInt ?: 0
        // A message with no imMessage counts as 0 and goes through the same membership test.
        if (localCustomInt in MessageTypeTable.INSTANCE.specialTypes) {
            return localCustomInt
        }
        return 0
    }
}
