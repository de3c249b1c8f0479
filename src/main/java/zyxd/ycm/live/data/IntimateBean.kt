package zyxd.ycm.live.data

import com.jaltavel.baselibrary.bean.Relation
import com.tencent.imsdk.conversation.IMConversation

/**
 * An intimate-list row: the relation from the server and the user's cached conversation.
 */
data class IntimateBean(val relation: Relation?, var conversation: IMConversation?)
