/*
 * Carries one optional SystemMsg, null by default, as an event payload.
 */
package zyxd.fish.chat.data.bean

import com.jaltavel.baselibrary.bean.SystemMsg

class SystemMessageUpdateEvent(
    val sysMsg: SystemMsg? = null,
)
