/*
 * Coordinates red-packet flows for a family voice room: sending a packet through a validated input
 * dialog, opening incoming packets one at a time, and showing the room's confirmation and menu
 * dialogs. bindRoom must run first, because it stores the room id, group id, anchor id and config
 * that every request and dialog reads, and it registers this helper as the open-dialog listener.
 * Incoming packet ids go through queryRedPackets, and the results feed either the sequential
 * opening chain over redPacketList or a single message's open dialog. A confirmed open then comes
 * back through onOpenClick, which posts the grab request and reports the result into the chat.
 */
package app.melteto

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.atinfo.GiftMessageSender
import app.chat3.BaseActivityPresenter
import app.chat3.FamilyUserHelper
import app.chat3.RedPacketOpenDialog
import dialog.CommonDialogFactory
import app.dialog.CommonDialog
import app.filter.UserRemarkCache
import app.message.MessageParser
import app.ui.isEmptyOrNull
import app.ui.orDefault
import app.ui.selectValue
import app.ui.setTextChangeCallback
import app.ui.toggleVisible
import app.util.AppConfig3
import app.util.CommonUtils
import app.util.FamilyConfigCache
import app.util.JsonUtil
import app.util.ToastUtils2
import app.lantaren.dialog.LantaRenMoreMenuDialog
import chat.action.ChatActionListener
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.GetRedDataResponse
import com.jaltavel.baselibrary.bean.GetRedRequest
import com.jaltavel.baselibrary.bean.GetRedResponse
import com.jaltavel.baselibrary.bean.RedIdList
import com.jaltavel.baselibrary.bean.RedPacketConfig
import com.jaltavel.baselibrary.bean.RedPacketInfo
import com.jaltavel.baselibrary.bean.RoomMoreFunctionRsp
import com.jaltavel.baselibrary.bean.SendRedRequest
import com.jaltavel.baselibrary.bean.SendRedResponse
import com.jaltavel.baselibrary.bean.VoiceOptBean
import com.jaltavel.baselibrary.callback.CallbackInt
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.fish.chat.data.bean.MsgSendDealErrorEvent
import zyxd.ycm.av.R
import zyxd.ycm.av.ui.room.FamilyLantaRenActivity

class MelteToPacketHelper(activity: BaseSimpleActivity) : BaseActivityPresenter(), RedPacketOpenDialog.RedPacketOpenListener {

    private var roomId = 0L
    private var anchorId = 0L
    private var redPacketConfig: RedPacketConfig? = null
    private var groupTxId = ""

    /**
     * Created on first use, so the user-helper dialog is built only when a caller first touches
     * it.
     */
    val roomManager by lazy { FamilyUserHelper(activity) }
    /**
     * Shows both the packet-open dialog and the grab result; it calls back into onOpenClick only
     * after bindRoom has set this listener.
     */
    private val chatSender = RedPacketOpenDialog(activity)
    /**
     * Holds the grabbable packets of the latest refresh; openPacketAt walks it by index.
     */
    private val redPacketList = arrayListOf<RedPacketInfo>()

    init {
        attach(activity)
    }

    fun attachDialog(dialog: Dialog) {
        activity?.addDialog(dialog)
    }

    fun releaseRoomManager() {
        roomManager.hideUserDialog()
    }

    override fun onOpenClick(uuid: String, imMsg: MsgBean?) {
        val act = activity ?: return
        if (!isActivityAlive() || act !is ChatActionListener) return
        // Falls back to a lookup by uuid when the dialog was opened without a message, as the
        // sequential chain does.
        val resolvedMsg = imMsg ?: act.findMessage(uuid)
        addDisposable(RequestManagerNew.familyGetRed(
            GetRedRequest(AppConfig3.mUserId, roomId, uuid, anchorId),
            object : RequestBack() {
                override fun onSuccess(data: Any?, type: String?, count: Int, page: Int) {
                    super.onSuccess(data, type, count, page)
                    ToastUtils2.showMessage(type)
                    // A non-zero count is treated as a failed grab: only the toast above is shown
                    // and nothing is added to the chat.
                    if (count != 0) return
                    // Shows the fixed text when type is "SUCCESS", otherwise the server's type
                    // string itself.
                    act.showLocalMessage(resolvedMsg, selectValue(type == "SUCCESS", "已领取", type) as String)
                    val redData = data as? GetRedDataResponse
                    chatSender.showGoldResult(redData)
                }

                override fun onFail(message: String?, code: Int, page: Int) {
                    super.onFail(message, code, page)
                    ToastUtils2.showMessage(message)
                    // Only code 1 with a message goes further; any other failure stops after the
                    // toast.
                    if (code != 1 || message == null) return
                    // Messages containing either of these substrings are only toasted and never
                    // added to the chat.
                    if (message.contains("非家族") || message.contains("加入")) return
                    act.showLocalMessage(resolvedMsg, message)
                    // For this marker the result dialog is shown with no data, since no amount was
                    // grabbed.
                    if (message.contains("完")) {
                        chatSender.showGoldResult(null)
                    }
                }
            })
        )
    }

    fun refreshPacketList(uuIds: List<String>) {
        // When uuIds is empty no request is made, so the old list is kept and nothing opens.
        queryRedPackets(uuIds) { list ->
            redPacketList.clear()
            // only packets that can still be grabbed are opened
            val filtered = list.filter { it.status == 0 }
            redPacketList.addAll(filtered)
            // Starts the chain at index 0. For example, with three open packets where the second
            // is the user's own, index 0 opens, its callback skips 1 to reach 2, and index 3 ends
            // the chain.
            openPacketAt(0)
        }
    }

    fun bindRoom(roomId: Long, groupTxId: String, anchorId: Long, config: RedPacketConfig?) {
        this.roomId = roomId
        this.groupTxId = groupTxId
        this.anchorId = anchorId
        this.redPacketConfig = config
        // The helper receives roomId as the family id and anchorId as its room id, exactly as
        // passed here.
        roomManager.setFamilyId(this.roomId)
        roomManager.setRoomId(this.anchorId)
        chatSender.setListener(this)
    }

    fun onQuitRoomAction(closeType: Int) {
        val room = activity as? FamilyLantaRenActivity ?: return
        // A closeType of 0 asks to end the live session, and any other value asks to exit the
        // room. In both dialogs button index 1 confirms.
        if (closeType == 0) {
            room.addDialog(
                CommonDialogFactory.getInstance().createConfirmDialog(
                    room, "确认结束直播", "", "取消", "结束直播"
                ) { index ->
                    if (index == 1) {
                        room.destroyOrExitRoom(closeType)
                    }
                })
            return
        }
        val exitHint = (activity as? FamilyLantaRenActivity)?.let { fb ->
            selectValue(fb.isOwner(), "您可以暂时退出房间，房间仍可继续直播但请及时回到房间，过长时间不在房间内将会结束直播", "")
        }
        room.addDialog(
            CommonDialogFactory.getInstance().createConfirmDialog(
                room, "确认退出房间", exitHint, "取消", "退出房间"
            ) { index ->
                if (index == 1) {
                    room.destroyOrExitRoom(closeType)
                }
            })
    }

    fun updateVoiceOption(targetId: Long, bean: VoiceOptBean?) {
        // The final argument 1 is passed through to loadUserInfo unchanged.
        roomManager.loadUserInfo(targetId, bean, 1)
    }

    fun showInviteOnMicDialog(callback: CallbackInt) {
        val act = activity ?: return
        act.addDialog(
            CommonDialogFactory.getInstance().createConfirmDialog(
                act, "邀请上麦", "房主/管理员请您上麦参与连麦互动\n同意后将自动上麦", "忽略", "同意", callback
            ))
    }

    fun showStopMicDialog() {
        val act = activity ?: return
        act.addDialog(
            CommonDialogFactory.getInstance().createConfirmDialog(
                act, "温馨提示", "你将下麦并关闭麦克风", "取消", "确定"
            ) { index ->
                if (index == 1) {
                    (activity as? FamilyLantaRenActivity)?.onRefresh()
                }
            })
    }

    fun showSendRedPacketDialog() {
        // Requires a bound room and group, since the send request and the follow-up group message
        // need both.
        if (!isActivityAlive() || roomId == 0L || isEmptyOrNull(groupTxId)) return
        val builder = CommonDialog.Builder(activity, R.style.theme_dialog2)
            .setLayout(R.layout.tccl_dialog_chat_family_red_packet_send)
            .setCancelable(true)
        val dialog = builder.build()

        val tvTitle = dialog.findView(R.id.redPacketName) as TextView
        val ivCoinUnit = dialog.findView<View>(R.id.priceUnitTv)
        val countUnit = dialog.findView<View>(R.id.countUnitTv)
        val etPrice = dialog.findView(R.id.redPacketPriceInput) as EditText
        val etWish = dialog.findView(R.id.contentEt) as EditText?
        val etCount = dialog.findView(R.id.countEt) as EditText

        tvTitle.text = "语聊红包"
        setTextChangeCallback(etPrice) { text -> toggleVisible(ivCoinUnit!!, !text.isNullOrEmpty()) }
        setTextChangeCallback(etCount) { text -> toggleVisible(countUnit!!, !text.isNullOrEmpty()) }

        // A missing or zero config value falls back to 3 for the minimum and 10 for the maximum.
        // For example, config values 0 and 20 give the range 3 to 20 and the hint "3～20个".
        val minCount = (redPacketConfig?.redMainNum ?: 3).let {
            if (it == 0) 3 else it
        }
        val maxCount = (redPacketConfig?.redMaxNum ?: 10).let {
            if (it == 0) 10 else it
        }
        // With no config the minimum price is 0, so any parsed amount passes the price check.
        val minPrice = redPacketConfig?.redPacketLowestPrice ?: 0
        etCount.hint = "$minCount～${maxCount}个"
        etPrice.hint = "${minPrice}金币起"

        // Removing the dialog on dismiss keeps the activity's list of tracked dialogs in step with
        // what is on screen.
        dialog.setOnDismissListener { removeDialog(dialog) }
        dialog.setOnClickListener(R.id.closeIv) { dialog.dismiss() }
        dialog.setOnClickListener(R.id.sendRedPacketTv) {
            // The click is ignored whenever CommonUtils.isLikeAllowed(1000) returns false.
            if (!CommonUtils.isLikeAllowed(1000)) return@setOnClickListener
            val priceStr = etPrice.text.toString()
            // Non-numeric input parses to 0 and so fails the check whenever minPrice is above 0.
            val coins = CommonUtils.parseIntOrZero(priceStr)
            if (coins < minPrice) {
                ToastUtils2.showMessage("金币不能少于${minPrice}金币")
                return@setOnClickListener
            }
            val countStr = etCount.text.toString()
            val count = CommonUtils.parseIntOrZero(countStr)
            if (count < minCount) {
                ToastUtils2.showMessage("红包个数不能少于${minCount}个")
                return@setOnClickListener
            }
            if (count > maxCount) {
                ToastUtils2.showMessage("红包个数不能大于${maxCount}个")
                return@setOnClickListener
            }
            // an empty wish falls back to the hint text
            var wish = etWish?.text?.toString().orDefault()
            if (isEmptyOrNull(wish)) wish = etWish?.hint?.toString().orDefault()
            // With too little gold the dialog closes and event code 5 is posted instead of making
            // a request.
            if (FamilyConfigCache.getMyGold() < coins) {
                dialog.dismiss()
                EventBus.getDefault().post(MsgSendDealErrorEvent(5, ""))
                return@setOnClickListener
            }
            sendRedPacket(dialog, roomId, coins, count, wish)
        }
        attachDialog(dialog)
        if (isActivityAlive()) dialog.show()
    }

    private fun sendRedPacket(dialog: CommonDialog, roomId: Long, coins: Int, count: Int, wish: String) {
        addDisposable(RequestManagerNew.familySendRed(SendRedRequest(
            AppConfig3.mUserId, roomId, coins, count, wish, anchorId
        ), object : RequestBack() {
            // The count parameter here shadows the packet count; a non-zero value is treated as
            // failure, and the server's type text is shown.
            override fun onSuccess(data: Any?, type: String?, count: Int, page: Int) {
                super.onSuccess(data, type, count, page)
                if (count != 0) {
                    ToastUtils2.showMessage(type)
                    return
                }
                ToastUtils2.showMessage("已发送")
                // When the response is not a SendRedResponse, the send counts as done but no group
                // message is posted and the dialog stays open.
                val sent = data as? SendRedResponse ?: return
                val redJson = JSONObject()
                // The packet is announced by a custom JSON message to the group. The uuId lets
                // receivers query and open it.
                redJson.put("businessID", "Custom_Red_Packet")
                redJson.put("uuId", sent.uuId)
                redJson.put("content", wish)
                redJson.put("nickName", AppConfig3.mNick)
                redJson.put("userId", AppConfig3.mUserId)
                redJson.put("avatar", AppConfig3.mAvatar)
                GiftMessageSender.sendCustomJson(null, groupTxId, redJson.toString())
                // Dismissed only on success, so after a failure the user keeps the entered values.
                dialog.dismiss()
            }

            override fun onFail(message: String?, code: Int, page: Int) {
                super.onFail(message, code, page)
                // Failures are forwarded with the server code and message for another component to
                // handle.
                EventBus.getDefault().post(MsgSendDealErrorEvent(code, message))
            }
        }))
    }

    fun handleRedPacketMessage(uuId: String, imMsg: MsgBean) {
        val custom = imMsg.msgCustomInfoBean
        // A packet the message already records as clicked only shows its stored text, without a
        // query.
        if (custom.isClick) {
            ToastUtils2.showMessage(custom.readPacketMsg)
        } else {
            loadRedPacketMessage(uuId, imMsg)
        }
    }

    fun showRedPacketListDialog(functionRsp: RoomMoreFunctionRsp?) {
        if (!isActivityAlive()) return
        var dlg = activity?.getDialogByType(LantaRenMoreMenuDialog::class.java)
        // Any visible instance is closed first, so only one menu dialog is on screen at a time.
        if (dlg != null && dlg.isShowing) dlg.dismiss()
        val act = activity ?: return
        dlg = LantaRenMoreMenuDialog(act)
        val openDlg = dlg
        openDlg.bindData(roomId, groupTxId, anchorId, functionRsp)
        // Captured as a non-null local so the dismiss listener removes this same instance.
        openDlg.setOnDismissListener { act.removeDialog(openDlg) }
        act.addDialog(openDlg)
        openDlg.show()
    }

    fun refreshRedPacketDialog(functionRsp: RoomMoreFunctionRsp?) {
        if (!isActivityAlive()) return
        val dlg = activity?.getDialogByType(LantaRenMoreMenuDialog::class.java)
        if (dlg != null && dlg.isShowing) {
            // Only a showing dialog is refreshed; a closed one is not recreated here.
            dlg.bindAndRefresh(roomId, groupTxId, anchorId, functionRsp)
        }
    }

    fun removeDialog(dialog: Dialog) {
        activity?.removeDialog(dialog)
    }

    private fun pushPacketList(list: List<RedPacketInfo>) {
        (activity as? ChatActionListener)?.showMessageList(list)
    }

    private fun openPacketAt(index: Int) {
        // An index past the end ends the chain, so an empty list opens nothing.
        if (index >= redPacketList.size) return
        tryOpenPacket(redPacketList[index], index)
    }

    private fun tryOpenPacket(packet: RedPacketInfo, index: Int) {
        // The user's own packets are skipped and the chain moves on to the next index.
        if (!UserRemarkCache.isCurrentUser(packet.userId)) {
            grabPacket(packet, index)
        } else {
            openPacketAt(index + 1)
        }
    }

    private fun grabPacket(packet: RedPacketInfo, index: Int) {
        val uuId = packet.uuId
        // A packet that is no longer open moves straight to the next index without a dialog.
        if (packet.status == 0) {
            // the next packet is opened once this one has been handled
            chatSender.showRedPacket(uuId, null, packet.userName, packet.userIcon, packet.redMsg) {
                openPacketAt(index + 1)
            }
        } else {
            openPacketAt(index + 1)
        }
    }

    private fun loadRedPacketMessage(uuId: String, imMsg: MsgBean) {
        queryRedPackets(listOf(uuId)) { list ->
            val packet = list.getOrNull(0)
            // Only the first result is used; a missing or closed packet shows the server's message
            // instead of the dialog.
            if (packet == null || packet.status != 0) {
                ToastUtils2.showMessage(packet?.msg)
                return@queryRedPackets
            }
            val customJson = MessageParser.getCustomContent(imMsg.imMessage)
            // The wish text comes from the message's own custom JSON, not from the query result.
            val response = JsonUtil.fromJson(customJson, GetRedResponse::class.java)
            val customInfo = imMsg.msgCustomInfoBean
            chatSender.showRedPacket(uuId, imMsg, customInfo.nickName, imMsg.imMessage.faceUrl, response.content)
        }
    }

    private fun queryRedPackets(uuIds: List<String>, callback: ((List<RedPacketInfo>) -> Unit)?) {
        // An empty id list returns at once, so the callback never runs.
        if (uuIds.isEmpty()) return
        addDisposable(RequestManagerNew.getMelteToListInfo(
            RedIdList(AppConfig3.mUserId, roomId, uuIds, anchorId),
            object : RequestBack() {
                override fun onSuccess(data: Any?, message: String?, status: Int, code: Int) {
                    super.onSuccess(data, message, status, code)
                    val result = data as? List<RedPacketInfo> ?: return
                    // The callback runs before the list is pushed, so refreshPacketList has
                    // rebuilt redPacketList and started the chain first.
                    callback?.invoke(result)
                    pushPacketList(result)
                }
            })
        )
    }
}
