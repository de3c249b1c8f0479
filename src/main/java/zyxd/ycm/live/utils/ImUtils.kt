/*
 * Helpers over the Tencent IM V2TIM SDK. One builds a CallModel and serialises it to JSON with
 * Gson. Two send a string as a custom one-to-one message. sendC2CMsg2 skips empty arguments and
 * sends with onlineUserOnly true; sendC2CMsg3 checks nothing and sends with it false. Both ignore
 * the send result.
 */
package zyxd.ycm.live.utils

import android.text.TextUtils

import app.util.AppLog

import com.google.gson.Gson
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback

import zyxd.ycm.live.imlib.base.CallModel

object ImUtils {

    // 消息自定义实体
    fun getMsgCallModel(requestUser: String, businessID: String, action: Int): String {
        val main = CallModel()
        main.requestUser = requestUser
        main.businessID = businessID
        main.action = action
        val gson = Gson()
        // The JSON carries requestUser, businessID and action, in the form the message senders
        // here send as a custom payload.
        return gson.toJson(main)
    }

    // 发送C2C自定义消息
    fun sendC2CMsg2(msgContent: String, userId: String) {
        if (TextUtils.isEmpty(userId)) {
            return
        }
        if (TextUtils.isEmpty(msgContent)) {
            return
        }
        AppLog.logInfo("ImUtils_sendC2CMsg2_chat消息_msgContent参数_$msgContent")
        val msg =
            V2TIMManager.getMessageManager().createCustomMessage(msgContent.toByteArray())
        // The arguments are: receiver userId, empty group id (one-to-one), default priority 0,
        // onlineUserOnly true, no offline push info. The message is not stored and reaches the
        // receiver only if they are online.
        V2TIMManager.getMessageManager().sendMessage(
            msg, userId, "", 0, true, null, object : V2TIMSendCallback<V2TIMMessage> {
                override fun onProgress(progress: Int) {}

                override fun onSuccess(message: V2TIMMessage?) {}

                override fun onError(code: Int, desc: String?) {}
            }
        )
    }

    // 发送C2C自定义消息
    fun sendC2CMsg3(msgContent: String, userId: String) {
        AppLog.logInfo("ImUtils_sendC2CMsg3_chat消息_msgContent参数_$msgContent")
        val msg =
            V2TIMManager.getMessageManager().createCustomMessage(msgContent.toByteArray())
        V2TIMManager.getMessageManager().sendMessage(
            msg, userId, "", 0, false, null, object : V2TIMSendCallback<V2TIMMessage> {
                override fun onProgress(progress: Int) {}

                override fun onSuccess(message: V2TIMMessage?) {}

                override fun onError(code: Int, desc: String?) {}
            }
        )
    }

    fun loginIm(userId: String, sig: String, avatar: String, nick: String) {
    }
}
