/*
 * Shows two-button prompt dialogs during registration steps and on the home page, one CommonDialog
 * at a time held in the dialog field. Every show method first calls dismissPrevious, which closes
 * and clears any earlier dialog and returns false when the activity is no longer running, so the
 * method stops before building. Texts come from values cached in CacheData, parsed by
 * parseKeepPopupData where they are JSON, with string resources as fallback. Button taps close the
 * dialog through dismiss and report to the UpdateCallback, 0 for confirm in the paths that send it
 * and 1 for cancel. The unread variant first requests user data and builds its dialog later in
 * HomeStayCallback.
 */
package zyxd.ycm.live.ui.view

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.callback.UpdateCallback
import app.chat.helper.ChatViewHelper
import com.google.gson.Gson
import com.tcchangliao.yikuo.R
import com.tencent.imsdk.conversation.IMConversation
import com.jaltavel.baselibrary.bean.KeepPopupData
import com.jaltavel.baselibrary.bean.UserDataRes
import app.dialog.CommonDialog
import app.manager.DialogManager
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import app.tracking.TrackEvent
import app.tracking.TrackManager
import app.ui.loadWithCorners
import app.util.AppLog
import app.util.CommonUtils
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.AppUtil

class StayDialog {
    /**
     * The only dialog this instance tracks; each show call replaces it, and HomeStayCallback
     * writes it directly so that dismiss and dismissPrevious also reach the dialog built there.
     */
    private var dialog: CommonDialog? = null
    /**
     * Tag passed to AppLog by this class.
     */
    private val title = "二次挽留弹框"

    /**
     * 男性挽留
     * */
    fun showManStayGiftDialog(context: Activity, callback: UpdateCallback?) {
        // 附属检查
        if (!dismissPrevious(context)) {
            return
        }

        // 初始化挽留数据
        val data = parseKeepPopupData(CacheData.secondStayInfoMan)
        // Example: with cached JSON whose b is empty and c is set, gift is the
        // register_stay_man_gift string while des is the text from c.
        val gift = if (TextUtils.isEmpty(data?.b)) context.getString(R.string.register_stay_man_gift) else data?.b
        val des = if (TextUtils.isEmpty(data?.c)) context.getString(R.string.register_stay_man_des) else data?.c

        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayoutRes(R.layout.tccl_dialog_register_stay_man)
            // 设置弹框标题
            .setText(R.id.register_stay_man_gift, gift)
            // 设置弹框内容
            .setText(R.id.register_stay_man_des, des)
            .setOnClick(R.id.btn_sure) { v: View? ->
                dismiss()
                // Confirm reports 0 to the caller, cancel below reports 1.
                callback?.onUpdate(0)
                TrackManager.sharedInstance.trackEvent(TrackEvent.click_GetBT_DetentionBox_InNicknamePage.eventName)
            }
            .setOnClick(R.id.btn_cancel) { v: View? ->
                callback?.onUpdate(1)
                dismiss()
                TrackManager.sharedInstance.trackEvent(TrackEvent.click_QuitBT_DetentionBox_InNicknamePage.eventName)
            }
            .setCancelable(true)
            .build()

        // Looked up after build and made visible only here; showManStayDialog builds the same
        // layout without touching this view.
        val layout =
            dialog?.findViewById<LinearLayout>(R.id.register_stay_red_parent)
        layout?.visibility = View.VISIBLE

    }

    /**
     * Same layout, texts and callback codes as showManStayGiftDialog, but with no tracking events
     * and without changing register_stay_red_parent.
     */
    fun showManStayDialog(context: Activity, callback: UpdateCallback?) {
        // 附属检查
        if (!dismissPrevious(context)) {
            return
        }

        // 初始化挽留数据
        val data = parseKeepPopupData(CacheData.secondStayInfoMan)
        val gift = if (TextUtils.isEmpty(data?.b)) context.getString(R.string.register_stay_man_gift) else data?.b
        val des = if (TextUtils.isEmpty(data?.c)) context.getString(R.string.register_stay_man_des) else data?.c

        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayoutRes(R.layout.tccl_dialog_register_stay_man)
            // 设置弹框标题
            .setText(R.id.register_stay_man_gift, gift)
            // 设置弹框内容
            .setText(R.id.register_stay_man_des, des)
            .setOnClick(R.id.btn_sure) { v: View? ->
                dismiss()
                callback?.onUpdate(0)
            }
            .setOnClick(R.id.btn_cancel) { v: View? ->
                callback?.onUpdate(1)
                dismiss()
            }
            .setCancelable(true)
            .build()
    }

    /**
     * Reads CacheData.secondStayInfo and uses the register_stay layout and strings; confirm
     * reports 0 and cancel reports 1, with no tracking.
     */
    fun showRegisterStayGiftDialog(context: Activity, callback: UpdateCallback?) {
        // 附属检查
        if (!dismissPrevious(context)) {
            return
        }

        // 初始挽留数据
        val data = parseKeepPopupData(CacheData.secondStayInfo)
        val gift = if (TextUtils.isEmpty(data?.b)) context.getString(R.string.register_stay_gift) else data?.b
        val des = if (TextUtils.isEmpty(data?.c)) context.getString(R.string.register_stay_des) else data?.c

        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayoutRes(R.layout.tccl_dialog_register_stay)
            // 设置弹框标题
            .setText(R.id.register_stay_gift, gift)
            // 设置弹框内容
            .setText(R.id.register_stay_des, des)
            .setOnClick(R.id.btn_sure) { v: View? ->
                dismiss()
                callback?.onUpdate(0)
            }
            .setOnClick(R.id.btn_cancel) { v: View? ->
                callback?.onUpdate(1)
                dismiss()
            }
            .setCancelable(true)
            .build()
    }

    /**
     * Same texts and layout as showRegisterStayGiftDialog, but confirm only closes the dialog and
     * sends a tracking event, so the callback hears only cancel, with 1.
     */
    fun showRegisterStayDialog(context: Activity, callback: UpdateCallback?) {
        // 附属检查
        if (!dismissPrevious(context)) {
            return
        }

        // 初始挽留数据
        val data = parseKeepPopupData(CacheData.secondStayInfo)
        val gift = if (TextUtils.isEmpty(data?.b)) context.getString(R.string.register_stay_gift) else data?.b
        val des = if (TextUtils.isEmpty(data?.c)) context.getString(R.string.register_stay_des) else data?.c

        // 弹框创建
        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayoutRes(R.layout.tccl_dialog_register_stay)
            // 设置弹框标题
            .setText(R.id.register_stay_gift, gift)
            // 设置弹框内容
            .setText(R.id.register_stay_des, des)
            .setOnClick(R.id.btn_sure) { v: View? ->
                dismiss()
                TrackManager.sharedInstance.trackEvent(TrackEvent.click_GetBT_DetentionBox_InNicknamePage.eventName)
            }
            .setOnClick(R.id.btn_cancel) { v: View? ->
                callback?.onUpdate(1)
                dismiss()
                TrackManager.sharedInstance.trackEvent(TrackEvent.click_QuitBT_DetentionBox_InNicknamePage.eventName)
            }
            .setCancelable(true)
            .build()
    }

    /**
     * 注册流程（填写信息——未选择性别时）挽留
     */
    fun showSexTipDialog(context: Activity, callback: UpdateCallback?) {
        // 附属检查
        if (!dismissPrevious(context)) {
            return
        }

        // 初始挽留数据
        val sexTip =
            if (TextUtils.isEmpty(CacheData.secondStaySexTip)) context.getString(R.string.register_stay_sex_title)
            else CacheData.secondStaySexTip

        // Reuses the close_live layout with plain text: the title is CacheData.secondStaySexTip
        // when non-empty, otherwise register_stay_sex_title; confirm closes and tracks, cancel
        // reports 1, closes and tracks.
        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayoutRes(R.layout.tccl_dialog_close_live)
            // 设置弹框标题
            .setText(R.id.tv_title, sexTip)
            // 设置左侧按钮文案
            .setText(R.id.btn_cancel, context.getString(R.string.register_leave))
            // 设置右侧按钮文案
            .setText(R.id.btn_sure, context.getString(R.string.set_login_out_stay))
            .setOnClick(R.id.btn_sure) { v: View? ->
                dismiss()
                TrackManager.sharedInstance.trackEvent(TrackEvent.click_WaitBT_DetentionBox_InGenderPage.eventName)
            }
            .setOnClick(R.id.btn_cancel) { v: View? ->
                callback?.onUpdate(1)
                dismiss()
                TrackManager.sharedInstance.trackEvent(TrackEvent.click_QuitBT_DetentionBox_InGenderPage.eventName)
            }
            .setCancelable(true)
            .build()
    }

    /**
     * 首页有未读进行挽留
     * */
    fun showUnreadStayDialog(context: Activity, conversation: IMConversation?, callback: UpdateCallback?) {
        // 初始日志
        AppLog.logDebugTagged(title, "用户未读消息不为空= " + Gson().toJson(conversation))
        // 附属检查
        if (!dismissPrevious(context)) {
            // Returns before any request when the activity is gone; a null conversation below also
            // ends the call with no dialog and no callback.
            return
        }

        if (conversation != null) {
            // The peer id is converted to a Long for the user data request; a null id skips the
            // request entirely.
            val conversationId = conversation.c2cUserID
            // The dialog is built later in the response callback, after the activity check has
            // already passed; the activity is checked again before it is built.
            conversationId?.let { ApiRequests.getUserData(it.toLong(), HomeStayCallback(context, this, conversation, callback)) }

        }
    }

    /**
     * Receives the getUserData result and builds the dialog on the StayDialog passed in, so that
     * instance's dismiss and its next dismissPrevious act on this dialog.
     */
    class HomeStayCallback(private val activity: Activity, private val stayDialog: StayDialog,
                           private val conversation: IMConversation, private val callback: UpdateCallback?) : ResultCallbackAdapter() {
        override fun onSuccess(data: Any?, message: String?, code: Int, extra: Int) {
            super.onSuccess(data, message, code, extra)
            AppLog.logDebug("获取用户信息成功= $data")
            // Nothing is shown when data is null or the activity stopped running while the request
            // was in flight; the cast expects getUserData to deliver a UserDataRes.
            if (data != null && AppUtil.isActivityRunning(activity)) {
                val userDataRes = data as UserDataRes
                // CacheData.mSex of 0 picks home_stay_tip; any other value picks
                // home_stay_man_tip.
                val stayTip =
                    if (CacheData.mSex == 0) activity?.getString(R.string.home_stay_tip)
                    else activity?.getString(R.string.home_stay_man_tip)
                // Texts come from the conversation and from fields e and d of the response, with d
                // placed after a fixed age prefix.
                stayDialog.dialog = CommonDialog.CustomDialogBuilder(activity)
                    .setLayoutRes(R.layout.tccl_dialog_home_stay)
                    .setText(R.id.home_stay_tip, stayTip)
                    .setText(R.id.home_stay_name, conversation.c2cNickname)
                    .setText(R.id.home_stay_unread, "" + conversation.unreadCount)
                    .setText(R.id.home_stay_hometown, userDataRes.e)
                    .setText(R.id.home_stay_age, "年龄：" + userDataRes.d)
                    .setOnClick(R.id.btn_sure) { v: View? ->
                        ChatViewHelper.openSingleChat(
                                CommonUtils.parseLongSafe(conversation.c2cUserID),
                                conversation.c2cFaceUrl
                        )
                        // Confirm opens a single chat with the peer, converting the same id with
                        // parseLongSafe, and closes without calling the callback; cancel reports 1
                        // and closes.
                        stayDialog.dismiss()
                    }
                    .setOnClick(R.id.btn_cancel) { v: View? ->
                        callback?.onUpdate(1)
                        stayDialog.dismiss()
                    }
                    .setCancelable(true)
                    .build()
                // Views are fetched after build so the avatar can load with a 6f corner radius and
                // BusinessHelper.otherDefAvatar as the default image.
                val head = stayDialog.dialog?.getView<ImageView>(R.id.home_stay_head)
                head?.loadWithCorners(
                        conversation.c2cFaceUrl,
                        6f,
                        BusinessHelper.otherDefAvatar
                )
                val txtHometown =
                    stayDialog.dialog?.getView<TextView>(R.id.home_stay_hometown)
                if (txtHometown != null) {
                    // The hometown line is hidden when e is empty, so no blank row shows.
                    txtHometown.visibility =
                        if (!TextUtils.isEmpty(userDataRes.e)) View.VISIBLE else View.GONE
                }
                val txtUnread =
                    stayDialog.dialog?.getView<TextView>(R.id.home_stay_unread)
                if (txtUnread != null) {
                    // Example: unreadCount 3 shows "3"; a count of 0 or below hides the view.
                    txtUnread.visibility =
                        if (conversation.unreadCount <= 0) View.GONE else View.VISIBLE
                }
            }
        }
    }

    /**
     * 首页离开挽留
     * */
    fun showHomeStayDialog(context: Activity, callback: UpdateCallback?) {
        // 附属检查
        if (!dismissPrevious(context)) {
            return
        }

        // Same mSex rule as HomeStayCallback, choosing between the _des strings.
        val stayTip =
            if (CacheData.mSex == 0) context.getString(R.string.home_stay_des)
            else context.getString(R.string.home_stay_man_des)

        // Confirm only closes; cancel reports 1, then closes.
        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayoutRes(R.layout.tccl_dialog_close_live)
            // 设置弹框标题
            .setText(R.id.tv_title, stayTip)
            // 设置左侧按钮文案
            .setText(R.id.btn_cancel, context.getString(R.string.register_leave))
            // 设置右侧按钮文案
            .setText(R.id.btn_sure, context.getString(R.string.set_login_out_stay))
            .setOnClick(R.id.btn_sure) { v: View? -> dismiss() }
            .setOnClick(R.id.btn_cancel) { v: View? ->
                callback?.onUpdate(1)
                dismiss()
            }
            .setCancelable(true)
            .build()
    }

    /**
     * 确保关闭弹框
     */
    fun dismiss() {
        // Closes whatever the field holds, including a dialog set by HomeStayCallback; the field
        // is cleared only in dismissPrevious.
        DialogManager.getInstance().dismissDialog(dialog)
    }

    /**
     * Closes a showing dialog and clears the field before checking the activity, so a stopped
     * activity leaves nothing tracked and callers skip building; exceptions while closing are
     * printed and the activity check still runs.
     */
    private fun dismissPrevious(activity: Activity?): Boolean {
        try {
            if (dialog != null) {
                if (dialog!!.isShowing) {
                    DialogManager.getInstance().dismissDialog(dialog)
                }
                dialog = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return AppUtil.isActivityRunning(activity)
    }

    /**
     * 解析二级挽留类型，用于指定弹框内容
     * */
    fun parseKeepPopupData(myData: String): KeepPopupData? {
        AppLog.logDebugTagged(title, "完善资料二级弹框内容--需要fromJson的数据= $myData")
        // Empty input returns null without calling Gson, so callers fall back to string resources.
        if (TextUtils.isEmpty(myData)) {
            return null
        }
        var data: KeepPopupData? = null
        try {
            // Malformed JSON throws inside Gson; the catch prints it and null is returned.
            data = Gson().fromJson(myData, KeepPopupData::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Inverse of parseKeepPopupData: null data gives an empty string, and a Gson failure also
     * leaves the empty string.
     */
    fun toJson(data: KeepPopupData?): String {
        if (data == null) {
            return ""
        }
        var json = ""
        try {
            json = Gson().toJson(data)
        } catch (e: Exception) {
        }
        return json
    }
}
