package zyxd.fish.chat.ui

import android.view.View
import android.widget.Checkable
import app.chat3.LiveAudioRoomManager
import app.message.MessageParser
import app.ui.getTagLong
import app.ui.isNotEmptyOrNull
import app.ui.setTagLong
import app.ui.showToast
import app.ui.toggleVisible
import app.util.CommonUtils
import app.util.JsonUtil
import com.blankj.utilcode.util.l_2
import com.jaltavel.baselibrary.bean.FamilyIMPageInfo
import com.jaltavel.baselibrary.bean.GetRedResponse
import com.jaltavel.baselibrary.bean.RedPacketInfo
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.widget.round.RoundFrameLayout
import zyxd.fish.chat.data.bean.MsgBean

class FamilyChatActivity {
    /**
     * Shows the target only while the text is non-empty; null counts as empty, so a cleared field
     * hides it.
     */
    private class VisibleIfNotEmpty(private val target: View) : (CharSequence?) -> Unit {
        override fun invoke(text: CharSequence?) {
            val hasText = !text.isNullOrEmpty()
            target.toggleVisible(hasText)
        }
    }

    private class VisibleIfNotEmptyAlt(private val target: View) : (CharSequence?) -> Unit {
        override fun invoke(text: CharSequence?) {
            val hasText = !text.isNullOrEmpty()
            target.toggleVisible(hasText)
        }
    }

    private class ListRequestCallback(
        private val callback: ((List<*>) -> Unit)?,
        private val activity: FamilyChatActivity
    ) : RequestBack() {
        override fun onSuccess(data: Any?, msg: String?, code: Int, msgType: Int) {
            super.onSuccess(data, msg, code, msgType)
            // Anything other than a list ends the call here, so neither the callback nor the red
            // packet refresh runs.
            val list = data as? List<*> ?: return
            callback?.invoke(list)
            // The refresh runs after the callback, so whatever the callback does with the list
            // happens first.
            activity.refreshRedPacketMessagesOf(list)
        }
    }

    private class DefaultInstanceFactory : () -> LiveAudioRoomManager {
        override fun invoke(): LiveAudioRoomManager = LiveAudioRoomManager.getInstance()
    }

    private class PinnedClickListener(
        private val info: FamilyIMPageInfo,
        private val activity: FamilyChatActivity
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            // Presses closer than 1000 ms to the previous allowed press are dropped before any
            // work starts.
            if (!CommonUtils.isPressAllowed(1000)) return
            val uuid = info.pinnedUuId
            // With no pinned uuid there is nothing to locate, and no loading dialog is shown.
            if (!isNotEmptyOrNull(uuid)) return

            activity.showLoadingDialog()
            activity.setLocateUuid(info.pinnedUuId)
            activity.runLocateTarget()
        }
    }

    private class SingleClickListener(
        private val target: View,
        private val interval: Long,
        private val activity: FamilyChatActivity
    ) : View.OnClickListener {
        /**
         * Checkable targets skip the interval check below, so every click on them goes through.
         */
        private val isCheckable: Boolean = target is Checkable

        override fun onClick(view: View) {
            val now = System.currentTimeMillis()
            val last = target.getTagLong()
            // The last click time is kept in the view's tag, so the interval holds per view across
            // listener instances. With an interval of 500, a click 300 ms after the last one is
            // ignored.
            val timedOut = now - last > interval

            if (timedOut || isCheckable) {
                target.setTagLong(now)
                try {
                    // The cast is used only as a type check: a target that is not a
                    // RoundFrameLayout throws, is logged, and joins no room.
                    val layout = target as RoundFrameLayout
                    val info = activity.getPageInfo()
                    activity.joinRoom(info?.roomInfo)
                } catch (tr: Throwable) {
                    l_2.k("singleClick", tr, false)
                }
            }
        }
    }

    private class RetryWithIndex(
        private val activity: FamilyChatActivity,
        private val index: Int
    ) : () -> Unit {
        override fun invoke() {
            // Moves on to the next red packet after the one at this index.
            activity.openNextRedPacket(index + 1)
        }
    }

    private class RedPacketResultHandler(
        private val text: String,
        private val message: MsgBean,
        private val activity: FamilyChatActivity
    ) : (List<*>) -> Unit {
        override fun invoke(values: List<*>) {
            // The first element is read; an empty list gives null, which falls to the toast branch
            // with a null message.
            val data = values.getOrNull(0) as RedPacketInfo?
            if (data?.status == 0) {
                val raw = MessageParser.getCustomContent(message.imMessage)
                val redPacket = JsonUtil.fromJson2(raw, GetRedResponse::class.java)
                val info = message.msgCustomInfoBean

                val helper = activity.redPacketHelper
                helper.showRedPacket(
                    roomId = text,
                    msg = message,
                    nickname = info.nickName,
                    avatar = message.imMessage.faceUrl,
                    remark = redPacket.content
                )
            } else {
                activity.showToast(data?.msg)
            }
        }
    }
}
