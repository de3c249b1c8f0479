/*
 * True only when the IM SDK's current status equals logged in; every other status gives false.
 */
package app.im

import com.tencent.imsdk.v2.V2TIMManager

/** The IM connection's login state. */
object ImLoginManager {
    fun isLoggedIn(): Boolean = V2TIMManager.getInstance().loginStatus == V2TIMManager.V2TIM_STATUS_LOGINED
}
