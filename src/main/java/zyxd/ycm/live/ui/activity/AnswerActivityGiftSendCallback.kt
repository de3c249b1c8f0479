/*
 * Send callback that reposts each successfully sent IM message, which may be null, on the default
 * EventBus so its subscribers receive it.
 */
package zyxd.ycm.live.ui.activity

import app.chat2.ExtendedSendCallback
import com.tencent.imsdk.v2.V2TIMMessage
import org.greenrobot.eventbus.EventBus

class AnswerActivityGiftSendCallback : ExtendedSendCallback {
    override fun onSuccess(message: V2TIMMessage?) {
        EventBus.getDefault().post(message)
    }
}
