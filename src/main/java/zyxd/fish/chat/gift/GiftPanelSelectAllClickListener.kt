/*
 * Toggles every user in a LiveRoomGiftAdapter at once: when all are selected it clears them all,
 * otherwise it selects all, then mirrors that state on the button and redraws.
 */
package zyxd.fish.chat.gift

import android.view.View
import chat.message.holder.LiveRoomGiftAdapter

/**
 * 礼物面板"全选"按钮点击监听器（用于 familySelectUserLayout 中的 allMicButton）
 */
class SelectAllClickListener(
    private val adapter: LiveRoomGiftAdapter,
    private val allButton: View
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val newSelectedState = !adapter.data.all { it.isSelected }
        adapter.data.forEach { it.isSelected = newSelectedState }
        allButton.isSelected = newSelectedState
        adapter.notifyDataSetChanged()
    }
}
