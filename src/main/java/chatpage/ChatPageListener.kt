/*
 * Gets all selected members in one call, as a list of FamilyMentionInfo.
 */
package chatpage

import com.jaltavel.baselibrary.bean.FamilyMentionInfo

/**
 * A chat page that is told which family members were picked to be mentioned.
 */
interface ChatPageListener {
    fun onChatMembersSelected(list: List<FamilyMentionInfo>)
}
