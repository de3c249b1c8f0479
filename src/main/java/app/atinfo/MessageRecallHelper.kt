/*
 * Recalls chat messages for one chat screen, either as a normal revoke through the IM SDK or as a
 * forced recall through the server. A message marked isTop with a nonzero messageId first goes
 * through the server request in recallPinnedMessage, and the real recall runs only if that request
 * succeeds. Server requests are registered as disposables on the held activity. After detach()
 * sets the activity to null, those requests are never started, while SDK revokes still run.
 */
package app.atinfo

import app.util.AppConfig3
import app.util.AppLog
import app.util.CommonUtils
import app.util.ToastUtils2
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.jaltavel.baselibrary.bean.ForceRecallRequest
import com.jaltavel.baselibrary.bean.RecallPinMessageRequest
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import zyxd.fish.chat.base.BaseChatActivity
import zyxd.fish.chat.data.bean.MsgBean

class MessageRecallHelper(
    private var activity: BaseChatActivity?
) {

    /**
     * 撤回消息
     * @param message 要撤回的消息
     */
    fun recallMessage(message: MsgBean, messageId: Long) {
        val revokeCallback = object : V2TIMCallback {
            override fun onSuccess() {
                ToastUtils2.showMessage("撤回消息成功")
            }

            // Error code 6017 shows a generic failure toast; every other code shows the two-minute
            // limit toast.
            override fun onError(code: Int, desc: String) {
                if (code == 6017) {
                    ToastUtils2.showMessage("撤回消息失败")
                } else {
                    ToastUtils2.showMessage("超过2分钟的消息无法撤回")
                }
            }
        }
        // A messageId of 0 skips the pinned-message step even when isTop is true, and the message
        // is revoked directly.
        if (message.msgCustomInfoBean.isTop && messageId != 0L) {
            // Only onSuccess is overridden, so if the pinned recall fails, revokeMessage is never
            // called.
            recallPinnedMessage(message, messageId, object : RequestBack() {
                override fun onSuccess(
                    data: Any?,
                    msg: String?,
                    code: Int,
                    subCode: Int,
                ) {
                    super.onSuccess(data, msg, code, subCode)
                    // 实际撤回逻辑
                    V2TIMManager.getMessageManager()
                        .revokeMessage(message.imMessage, revokeCallback)
                }
            })
        } else {
            // 实际撤回逻辑
            V2TIMManager.getMessageManager().revokeMessage(message.imMessage, revokeCallback)
        }
    }

    fun forceRecall(message: MsgBean, messageId: Long) {
        // The sender ID string is turned into a Long with parseLongSafe; messageSeq identifies
        // which message to recall.
        val request = ForceRecallRequest(
            AppConfig3.mUserId,
            CommonUtils.parseLongSafe(message.imMessage.sender),
            message.messageSeq
        )
        // Wrapped in a lambda so it can run right away or only after the pinned recall succeeds.
        // If getActivity() returns null, no request is sent.
        val recallAction = {
            getActivity()?.addDisposable(RequestManagerNew.familyMessageForceRecall(
                request, object : RequestBack() {
                    override fun onSuccess(
                        data: Any?,
                        msg: String,
                        code: Int,
                        subCode: Int,
                    ) {
                        super.onSuccess(data, msg, code, subCode)
                        // A reply with a nonzero code still lands in onSuccess, so the server's
                        // msg is shown instead of the success toast.
                        if (code == 0) {
                            ToastUtils2.showMessage("操作成功")
                        } else {
                            ToastUtils2.showMessage(msg)
                        }
                    }

                    override fun onFail(msg: String, code: Int, subCode: Int) {
                        super.onFail(msg, code, subCode)
                        ToastUtils2.showMessage(msg)
                    }

                }))
        }
        if (message.msgCustomInfoBean.isTop && messageId != 0L) {
            recallPinnedMessage(message, messageId, object : RequestBack() {
                override fun onSuccess(
                    data: Any?,
                    msg: String?,
                    code: Int,
                    subCode: Int,
                ) {
                    recallAction.invoke()
                }

                override fun onFail(msg: String, code: Int, subCode: Int) {
                    ToastUtils2.showMessage(msg)
                }
            })
        } else {
            recallAction.invoke()
        }
    }

    fun getActivity(): BaseChatActivity? = activity

    fun recallPinnedMessage(
        msg: MsgBean,
        messageId: Long,
        back: RequestBack?
    ) {
        // On both paths in this class, isTop is true whenever this is called.
        val request = RecallPinMessageRequest(messageId, msg.msgCustomInfoBean.isTop)
        activity?.addDisposable(
            RequestManagerNew.familyPinedMessageForceRecall(request, object : RequestBack() {
                override fun onSuccess(
                    data: Any?,
                    msg: String,
                    code: Int,
                    subCode: Int,
                ) {
                    super.onSuccess(data, msg, code, subCode)
                    // Only code 0 is forwarded as success. A reply with a nonzero code goes to
                    // back.onFail, so callers treat it the same as a network failure.
                    if (code == 0) {
                        AppLog.logDebugTagged("MessageLoadHelper", "撤回置顶消息成功")
                        back?.onSuccess(data, msg, code, subCode)
                    } else {
                        AppLog.logDebugTagged("MessageLoadHelper", "撤回置顶消息失败")
                        back?.onFail(msg, code, subCode)
                    }
                }

                override fun onFail(msg: String, code: Int, subCode: Int) {
                    super.onFail(msg, code, subCode)
                    back?.onFail(msg, code, subCode)
                }
            })
        )

    }

    /**
     * Drops the activity reference; later server-backed recalls do nothing.
     */
    fun detach() {
        activity = null
    }

}
