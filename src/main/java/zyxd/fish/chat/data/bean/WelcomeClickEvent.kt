package zyxd.fish.chat.data.bean

import com.jaltavel.baselibrary.bean.FamilyMentionInfo

/**
 * The welcome button of a family tip was pressed for this member.
 */
class WelcomeClickEvent(val info: FamilyMentionInfo)
