/*
 * Supplies a ViewModelProvider factory that builds a FamilyConversationViewModel from the room id
 * and the room name, with a null name turned into an empty string.
 */
package chatroom.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.atinfo.FamilyConversationViewModel

class RoomViewModelFactory(
    private val roomName: String?,
    private val roomId: Long
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return FamilyConversationViewModel(roomName.orEmpty(), roomId) as T
    }
}
