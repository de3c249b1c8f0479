/*
 * Send callback that posts each successfully sent message on the default EventBus and leaves
 * failures to the base callback.
 */
package zyxd.ycm.live.ui.activity

import app.chat2.ExtendedSendCallback

import com.tencent.imsdk.v2.V2TIMMessage

import org.greenrobot.eventbus.EventBus

class GiftSendCallback : ExtendedSendCallback {
    override fun onFail(code: Int, desc: String?) {
        super.onFail(code, desc)
    }

    override fun onSuccess(message: V2TIMMessage?) {
        EventBus.getDefault().post(message)
    }
}
