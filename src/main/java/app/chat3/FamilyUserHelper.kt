/*
 * Shows profile cards and action menus for another user inside a family chat or voice room, and
 * sends the chosen actions as requests or events. A caller first sets the family id, room id and
 * report link. It then calls loadUserInfo, which fetches the user and opens one of three views
 * depending on mode. One is a profile card with a gift panel; the others are room or family option
 * lists built from the fetched permissions. A picked option goes first through the role update and
 * then through handleOption, which sends request codes or events through ChatPageEventManager. The
 * room id, family id, the last voice options and the cached gift tabs are shared by every later
 * action.
 */
package app.chat3

import org.greenrobot.eventbus.EventBus
import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import user.isCurrentUser
import app.chat.helper.ActionRouter
import app.chat2.ChatPageEventManager
import app.dialog.CommonDialog
import dialog.AppStateHelper
import dialog.CommonDialogFactory
import app.manager.LayoutManagers
import app.ui.isEmptyOrNull
import app.ui.isNotEmptyOrNull
import app.ui.scheduleDelayed
import app.util.AppConfig3
import app.util.FamilyConfigCache
import app.util.ReportUtils
import app.util.ToastUtils2
import chat.helper.showRoomLink
import chat.message.holder.FamilyOptionAdapter
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.DialogBean
import com.jaltavel.baselibrary.bean.FamilyBlackReq
import com.jaltavel.baselibrary.bean.FamilyUserInfo
import com.jaltavel.baselibrary.bean.Gift
import com.jaltavel.baselibrary.bean.GiftBackpacker
import com.jaltavel.baselibrary.bean.GiftMsg
import com.jaltavel.baselibrary.bean.GiftVip
import com.jaltavel.baselibrary.bean.GiftWithTab
import com.jaltavel.baselibrary.bean.RoomUserOptReq
import com.jaltavel.baselibrary.bean.VoiceOptBean
import com.jaltavel.baselibrary.callback.IMRequestBack2
import com.jaltavel.baselibrary.event.OutChat
import com.jaltavel.baselibrary.utils.http.CallbackObjectStrIntInt
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import ui.dialog.FamilyUserDialog
import zyxd.fish.chat.R

class FamilyUserHelper(val activity: BaseSimpleActivity) {

    /**
     * Replaced by a new instance on each loadUserInfo call that gets past the current-user check,
     * so the other methods act on the most recently created card.
     */
    private var userDialog = FamilyUserDialog(activity)
    /**
     * Zero until setFamilyId is called; family actions and the gift list request use whatever
     * value is set at that time.
     */
    private var familyId = 0L
    /**
     * Zero means no room: hasRoom turns false, and the profile request and card binding fall back
     * to family mode.
     */
    private var roomId = 0L
    /**
     * When not empty, reporting goes through showRoomLink with this text instead of the built-in
     * report page.
     */
    private var reportText: String? = null
    /**
     * Saved by each loadUserInfo call, even a null one; null makes buildUserOptions treat the
     * viewer as neither owner nor manager and sends the unmute option down the family path.
     */
    private var voiceOpt: VoiceOptBean? = null
    /**
     * Filled by the first successful gift list request and reused by later mode 1 loads instead of
     * fetching again.
     */
    private var giftTab:GiftWithTab? = null

    /**
     * Re-evaluated on each access; null when the activity does not implement the interface, and
     * that null is what the role and removal calls receive.
     */
    private val callbackView: CallbackObjectStrIntInt?
        get() = activity as? CallbackObjectStrIntInt

    /**
     * Null when the activity does not implement IMRequestBack2; the request sends still go out
     * with that null.
     */
    private val imCallback: IMRequestBack2?
        get() = activity as? IMRequestBack2

    fun setFamilyId(id: Long) {
        familyId = id
    }

    fun setRoomId(id: Long) {
        roomId = id
    }

    fun setReportLink(link: String?) {
        reportText = link
    }

    fun refreshFamilyState() {
        // Passes true when the configured family differs from the cached entrance family, e.g.
        // familyId 5 against entrance 7 gives true.
        userDialog.setFromRank(familyId != FamilyConfigCache.getFamilyGroupEntrance().familyId)
    }

    fun dismissUserDialog() {
        userDialog.toggleFollow()
    }

    fun updateDialogSeat(seatHost: Int, targetUserId: Long) {
        userDialog.updateFollowStatus(seatHost, targetUserId)
    }

    /**
     * Labels depend on the target's current state, so one entry toggles: a target with role 2 gets
     * the revoke vice head label, and others get the set label. Viewing the profile and reporting
     * are always present; an empty list comes back for null info.
     */
    fun buildMemberOptions(info: FamilyUserInfo?): List<String> {
        val opts = mutableListOf<String>()
        if (info == null) return opts
        if (info.canChangeViceFamilyHead) {
            opts.add(if (info.tagUserFamilyRole == 2) "撤销副族长" else "设置为副族长")
        }
        if (info.canChangeFamilyElder) {
            opts.add(if (info.tagUserFamilyRole == 3) "撤销长老" else "设置为长老")
        }
        if (info.canBanSpeak) {
            opts.add(if (info.isBanSpeak) "取消禁言" else "禁言(禁止上麦)")
        }
        opts.add("查看资料")
        opts.add("举报")
        if (info.canBlack) {
            opts.add(if (info.familyBlack) "取消家族拉黑" else "家族拉黑")
        }
        opts.add(if (info.isBlack) "取消拉黑" else "拉黑")
        if (info.canDeleteMember) {
            opts.add("移出家族")
        }
        return opts
    }

    /**
     * The owner sees every management entry. A manager sees mute, room blacklist and kick only for
     * targets who are neither room admin nor owner. For example, a manager opening an admin gets
     * just the homepage, block and report entries.
     */
    fun buildUserOptions(info: FamilyUserInfo?): List<String> {
        val opts = mutableListOf<String>()
        // Read before the null check, from the voiceOpt stored by the latest loadUserInfo call.
        val isOwner = voiceOpt?.isOwner ?: false
        val isManager = voiceOpt?.isManager ?: false

        if (info == null) return opts

        val isMuted = info.isMuted
        val isBanned = info.isBanned

        opts.add("查看Ta的主页")
        if (isOwner) {
            opts.add(if (info.isVoiceLiveAdmin()) "撤销群房间管理员" else "设为房间管理员")
        }

        val manageBis = isManager && !info.isVoiceLiveAdmin() && !info.isVoiceLiveOwner()
        if (isOwner || manageBis) {
            opts.add(if (isMuted) "取消禁言" else "禁言1小时")
            opts.add(if (isBanned) "取消房间黑名单" else "加入房间黑名单")
        }

        opts.add(if (info.isBlack) "取消拉黑" else "拉黑")
        opts.add("举报")

        if (isOwner || manageBis) {
            opts.add("踢出房间")
        }

        return opts
    }

    fun hideUserDialog() {
        if (userDialog.isShowing()) {
            userDialog.dismiss()
        }
    }

    fun hasRoom(): Boolean = roomId != 0L

    /**
     * Mode 1 shows the card with gifts, mode 2 the room option list, and any other value the
     * family member list. msg and playGift are passed on to the gift panel.
     */
    fun loadUserInfo(
        userId: Long,
        voiceOpt: VoiceOptBean? = null,
        mode: Int = 0,
        msg: GiftMsg? = null,
        playGift: Long = 0L
    ) {
        this.voiceOpt = voiceOpt
        // Opening one's own card does nothing, but the voiceOpt above is already overwritten.
        if (isCurrentUser(userId)) return

        // A fresh dialog each time, so the earlier instance is no longer reached by hideUserDialog
        // or the other delegating calls.
        userDialog = FamilyUserDialog(activity)

        activity.addDisposable(
            RequestManagerNew.familyUserInfo(
                userId,
                roomId,
                if (hasRoom()) 1 else 0,
                object : RequestBack() {
                    override fun onFail(msg: String?, requestId: Int, code: Int) {
                        super.onFail(msg, requestId, code)
                        ToastUtils2.showMessage(msg)
                    }

                    override fun onSuccess(obj: Any?, message: String, cmd: Int, code: Int) {
                        super.onSuccess(obj, message, cmd, code)

                        val info = obj as? FamilyUserInfo ?: return
                        // The callback can arrive after the screen closes; showing a dialog on a
                        // finishing activity would fail.
                        if (activity.isFinishing || activity.isDestroyed) return

                        // 1: user card with gift panel, 2: room options, otherwise family member options
                        when (mode) {
                            1 -> {
                                userDialog.bindUserInfo(
                                    userId,
                                    if (hasRoom()) roomId else familyId,
                                    info,
                                    hasRoom()
                                )
                                userDialog.show()
                                if (giftTab !=null) {
                                    Log.d("FamilyUserInfoHelper", "loadUserInfo: giftData not null")
                                    // The cached tabs keep the selection from the last time the
                                    // panel was open, so every flag is reset before reuse.
                                    clearGiftSelection()
                                    userDialog.showGift(giftTab!!,msg,playGift)
                                }else{
                                    Log.d("FamilyUserInfoHelper", "loadUserInfo: giftData is null start loading")
                                    // On first use the card is already showing; the gift panel is
                                    // added when the list arrives.
                                    requestGiftList(msg,playGift)
                                }
                            }

                            2 -> showOptionsDialog(
                                userId,
                                info,
                                buildUserOptions(info)
                            )

                            else -> showOptionsDialog(userId,info, buildMemberOptions(info))
                        }
                    }
                }
            )
        )
    }

    /**
     * Each tab's list is parsed into Gift, GiftVip or GiftBackpacker items, and only those three
     * types have their flag cleared.
     */
    private fun clearGiftSelection() {
        giftTab?.list?.forEach {
            for (gift in it.parseGiftList()) {
                when (gift) {
                    is Gift -> gift.isSelect = false
                    is GiftVip -> gift.isSelect = false
                    is GiftBackpacker -> gift.isSelect = false
                }
            }
        }
    }

    fun requestGiftList(msg: GiftMsg?, playGift: Long) {
        // The list is requested with 0 and the current familyId; failure is ignored, so giftTab
        // stays null and the next mode 1 load tries again.
        RequestManagerNew.requestGiftListWithTab(0,familyId,object : RequestBack() {
            override fun onFail(msg: String?, requestId: Int, code: Int) {
                super.onFail(msg, requestId, code)
            }

            override fun onSuccess(obj: Any?, message: String?, requestId: Int, state: Int) {
                super.onSuccess(obj, message, requestId, state)
                val data = obj as? GiftWithTab ?: return
                // The result is cached before the activity check, so it is kept even when the
                // screen is gone.
                giftTab = data

                if (activity.isFinishing || activity.isDestroyed) return
                // The panel is filled only if the card is still open; otherwise the data just
                // waits in the cache.
                if (userDialog.isShowing()) {
                    userDialog.showGift(data, msg, playGift)
                }
            }

        })
    }

    /**
     * Builds a bottom sheet list from the given labels. It tracks the dialog with the activity's
     * add and remove calls, and shows it only while the activity is alive. Nothing happens for
     * null info.
     */
    fun showOptionsDialog(userId: Long, info: FamilyUserInfo?, options: List<String>) {
        if (info == null) return

        val dialog = CommonDialog.CustomDialogBuilder(activity, R.style.theme_dialog2)
            .layout(R.layout.tccl_dialog_family_user_opt)
            .outsideCancelable(true)
            .fullWidth()
            .noDim()
            .cancelable(true)
            .build()

        dialog.setClickListener(R.id.cancelTv) {
            activity.removeDialog(dialog)
            dialog.dismiss()
        }

        val list = dialog.findViewById<RecyclerView>(R.id.optListView)
        val adapter = FamilyOptionAdapter()
        list.setLayoutManager(
            LayoutManagers.createVerticalLinearLayoutManager(
                activity
            )
        )
        list.setAdapter(adapter)

        adapter.setOnItemClickListener { _, _, position ->
            val option = adapter.getItem(position)
            // Both steps run for every tap: the role step only acts on role labels, and
            // handleOption then matches the exact label.
            updateFamilyRole(option, userId, info.tagUserFamilyRole)
            handleOption(option, userId, info)
            dialog.dismiss()
        }

        // Removing on dismiss covers outside taps and item taps; the cancel button removes it
        // explicitly as well.
        dialog.setOnDismissListener { v -> activity.removeDialog(dialog) }
        adapter.setList(options)
        activity.addDialog(dialog)
        if (ReportUtils.isActivityAlive(activity)) {
            dialog.show()
        }
    }

    /**
     * Matches by substring, so both the set and revoke labels pick the same key; other labels
     * yield an empty key and stop here.
     */
    private fun updateFamilyRole(option: String, userId: Long, role: Int) {
        val roleKey = when {
            option.contains("副族长") -> "isViceFamilyHead"
            option.contains("长老") -> "isFamilyElder"
            else -> ""
        }
        if (isEmptyOrNull(roleKey)) return

        val req = HashMap<String, Any>()
        req["userId"] = AppConfig3.mUserId
        req["tagUserId"] = userId
        // The value flips the current role: role 2 with the vice head key sends 0, i.e. revoke,
        // and any other role sends 1. The elder key does the same with role 3.
        req[roleKey] = if (roleKey == "isViceFamilyHead") {
            if (role == 2) 0 else 1
        } else if (roleKey == "isFamilyElder") {
            if (role == 3) 0 else 1
        } else {
            0
        }
        RequestManagerNew.familyUpdateRole(req, callbackView)
    }

    /**
     * Matches the exact label text, so any change to the strings in the option builders has to be
     * made here too.
     */
    private fun handleOption(option: String, userId: Long, info: FamilyUserInfo) {
        when (option) {
            "禁言1小时" -> ChatPageEventManager
                .sendRequestWithData(78, RoomUserOptReq(roomId, userId, 0), imCallback)
            "禁言(禁止上麦)" -> showMuteDialog(userId, info)
            "取消禁言" -> {
                // The same unmute label appears in both lists. Without voice options it is sent as
                // the family event 74 with flag 1, and with them as the room request 78 with flag
                // 1.
                if (voiceOpt == null) {
                    ChatPageEventManager.sendEvent(
                        74,
                        FamilyBlackReq(AppConfig3.mUserId, userId, familyId, 1)
                    )
                } else ChatPageEventManager
                    .sendRequestWithData(78, RoomUserOptReq(roomId, userId, 1), imCallback)
            }

            "拉黑" -> ChatPageEventManager
                .sendEvent(68, false, userId.toString())
            "取消拉黑" -> ChatPageEventManager
                .sendEvent(68, true, userId.toString())
            "设为房间管理员" -> ChatPageEventManager
                .sendRequestWithData(80, RoomUserOptReq(roomId, userId, 0), imCallback)
            "撤销群房间管理员" -> ChatPageEventManager
                .sendRequestWithData(80, RoomUserOptReq(roomId, userId, 1), imCallback)
            "加入房间黑名单" -> ChatPageEventManager
                .sendRequestWithData(77, RoomUserOptReq(roomId, userId, 0), imCallback)
            "取消房间黑名单" -> ChatPageEventManager
                .sendRequestWithData(77, RoomUserOptReq(roomId, userId, 1), imCallback)
            "家族拉黑" -> ChatPageEventManager
                .sendEvent(75, FamilyBlackReq(AppConfig3.mUserId, userId, familyId, 0))
            "取消家族拉黑" -> ChatPageEventManager
                .sendEvent(75, FamilyBlackReq(AppConfig3.mUserId, userId, familyId, 1))
            "查看资料", "查看Ta的主页" -> if (isCurrentUser(userId)) {
                ActionRouter.openOwnPersonaHome(userId)
            } else {
                ActionRouter.openPersonaHome(userId)
            }
            "移出家族" -> showRemoveFamilyDialog(userId, info)
            "踢出房间" -> showKickRoomDialog(userId, info)
            "举报" -> if (isNotEmptyOrNull(reportText)) {
                showRoomLink(userId, reportText!!, 101)
            } else {
                ReportUtils.openReportPage(activity, userId, 13)
            }
        }
    }

    /**
     * Asks for confirmation first; only the callback id 2 sends request 74 with flag 0 for the
     * family. The text uses the target's name and forbidTime.
     */
    private fun showMuteDialog(userId: Long, info: FamilyUserInfo?) {
        val dialogBean = DialogBean()
        dialogBean.layoutId = R.layout.tccl_dialog_style_7_layout
        dialogBean.confirmId = R.id.dialogSure
        dialogBean.confirmDesc = "确认禁言"
        dialogBean.cancelId = R.id.dialogCancel
        dialogBean.cancelDesc = "取消"
        dialogBean.contentId = R.id.dialogContent
        dialogBean.contentDesc = "确认将" + info?.tagUserName + "禁言" + info?.forbidTime + "小时"
        AppStateHelper.getDialogHost().show(activity, dialogBean) { id ->
            if (id == 2) {
                ChatPageEventManager.sendRequestWithData(
                    74,
                    FamilyBlackReq(AppConfig3.mUserId, userId, familyId, 0),
                    imCallback
                )
            }
        }
    }

    /**
     * On confirmation (1), an OutChat event is posted on the default EventBus. The activity
     * callback is then told success 500 ms later, without waiting for any server result.
     */
    private fun showRemoveFamilyDialog(userId: Long, info: FamilyUserInfo?) {
        CommonDialogFactory.getInstance().showConfirm(
            activity,
            "确认将" + info?.tagUserName + "其移出家族",
            "他的家族总贡献为" + info?.totalScore + "威望值",
            "取消",
            "确认"
        ) { `val` ->
            if (`val` == 1) {
                EventBus.getDefault().post(OutChat(userId, familyId, false))
                scheduleDelayed(500L) {
                    val cos = callbackView
                    cos?.onCallback("", "success", 0, 0)
                }
            }
        }
    }

    /**
     * Only a callback value of 1 sends request 79 for this room and user; any other value does
     * nothing.
     */
    private fun showKickRoomDialog(userId: Long, info: FamilyUserInfo?) {
        CommonDialogFactory.getInstance().showConfirm(
            activity,
            "确认将" + info?.tagUserName + "踢出房间？",
            "(踢出房间后24小时内不可再次进入)",
            "取消",
            "确认踢出房间"
        ) { `val` ->
            if (`val` == 1) {
                ChatPageEventManager
                    .sendRequestWithData(79, RoomUserOptReq(roomId, userId, 0), imCallback)
            }
        }
    }
}
