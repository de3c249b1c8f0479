/*
 * Returns one fixed layout resource id and computes nothing else.
 */
package app.chat.ui

import zyxd.fish.chat.R

/** Item layout of the family chat's online user list: one avatar. */
object FamilyOnlineLayout {
    fun itemLayoutId(): Int = R.layout.tccl_chat_family_online_item
}
