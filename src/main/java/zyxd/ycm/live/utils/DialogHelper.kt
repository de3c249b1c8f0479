/*
 * Builds and shows the app's confirmation, tip and bottom-sheet dialogs, each method wiring button
 * taps to dismissal and to a callback, listener, event or activity launch. Almost every method
 * first returns early unless AppUtil reports the activity as running, then calls resetDialog so
 * the single dialog field holds only the newest dialog before CommonDialog's builder assigns it.
 * Click handlers dismiss through DialogManager using that shared field, and several methods adjust
 * views on the created dialog afterwards, so create() must come before those lookups. Two methods,
 * the region picker and the environment switcher, keep their dialog out of the field.
 */
package zyxd.ycm.live.utils

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import config.ChannelConfig
import app.dialog.CommonDialog
import app.dialog.RegionPickerDialog
import events.BeautyResetEvent
import listener.PicDeleteCallback
import app.manager.DialogManager
import app.manager.LayoutManagers
import app.ui.ImageLoadCallback
import app.ui.getAppColor
import app.ui.otherwise as ifFalseInvoke
import app.ui.yes as ifTrueInvoke
import app.ui.loadBitmap
import app.ui.toggleVisible
import app.ui.adapter.SendTopicAdapter
import app.ui.adapter.ServiceTypeAdapter
import app.util.AppLog
import app.util.CommonUtils

import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.FamilySimpleInfo
import com.jaltavel.baselibrary.bean.PersonaRespond
import com.jaltavel.baselibrary.bean.Region
import com.jaltavel.baselibrary.bean.TopicListdata
import com.jaltavel.baselibrary.callback.CallBackObj
import com.jaltavel.baselibrary.callback.CallbackInt

import recyclerview.decoration.ItemDividerConfig

import org.greenrobot.eventbus.EventBus

import callback.TopicSelectCallback
import app.callback.UpdateCallback

import zyxd.ycm.live.ui.activity.SendActivity
import zyxd.ycm.live.ui.family.share.FamilyShareSelectActivity

class DialogHelper {

    /**
     * Readable from outside but assigned only here: resetDialog clears it and the storing methods
     * reassign it from create(), so it refers to the most recently built dialog of this instance.
     */
    var dialog: CommonDialog? = null
        private set

    fun changePhoneSameDialog(context: Activity, msg: String) {
        if (!AppUtil.isActivityRunning(context)) return
        resetDialog()
        // The click lambdas are built before create() returns, so they cannot hold the new dialog;
        // they read the dialog property when tapped, which by then holds the dialog assigned here
        // unless a later call on this helper has replaced it.
        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayout(R.layout.tccl_dialog_close_live3)
            .setText(R.id.tv_title, msg)
            .setText(R.id.btn_cancel, CommonUtils.getStringById(R.string.change_phone_dialog_sure))
            .setOnClick(R.id.btn_cancel) {
                DialogManager.getInstance().dismissDialog(dialog)
            }
            .create()
    }

    fun deleteDynamic(context: Activity, callback: UpdateCallback) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayout(R.layout.tccl_dialog_close_live)
            .setOnClick(R.id.btn_close_dialog) { DialogManager.getInstance().dismissDialog(dialog) }
            .setText(R.id.tv_title, "确认删除这条动态吗？")
            .setOnClick(
                R.id.btn_cancel
            ) {
                // Cancel reports 0 and confirm reports 1, each after dismissing; the close button
                // reports nothing.
                DialogManager.getInstance().dismissDialog(dialog)
                callback.onUpdate(0)
            }
            .setOnClick(R.id.btn_sure) {
                DialogManager.getInstance().dismissDialog(dialog)
                callback.onUpdate(1)
            }
            .setCancelable(true)
            .create()
    }


    fun loginOutRetentionDialog(context: Activity, callback: UpdateCallback) {

        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayout(R.layout.tccl_dialog_close_live)
            .setText(R.id.tv_title, CommonUtils.getStringById(R.string.set_login_out_tip))
            .setText(R.id.btn_cancel, CommonUtils.getStringById(R.string.set_login_out_leave))
            .setText(R.id.btn_sure, CommonUtils.getStringById(R.string.set_login_out_stay))
            .setOnClick(R.id.btn_sure) {
                DialogManager.getInstance().dismissDialog(dialog)
            }
            .setOnClick(R.id.btn_cancel) {
                // The button labelled to stay only dismisses; this cancel button, labelled to
                // leave, is the one that reports 1, and it does so before dismissing.
                callback.onUpdate(1)
                DialogManager.getInstance().dismissDialog(dialog)
            }
            .setOutsideCancelable(true)
            .create()
    }

    fun openCommonDialog(
        context: Activity,
        title: String,
        subTitle: String? = null,
        content: String,
        cancelText: String? = null,
        confirmText: String? = null,
        callback: UpdateCallback? = null
    ) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        // Fires on every dismissal but reports 0 only when confirm was not tapped, so confirming
        // reports only 1, while cancelling or tapping outside reports only 0.
        var confirmed = false
        val onDismissListener = DialogInterface.OnDismissListener {
            if (!confirmed) callback?.onUpdate(0)
        }
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.tccl_dialog_open_common, null)
        contentView.findViewById<TextView>(R.id.title).text = title

        // Each optional text below is hidden when null or empty and otherwise shown with that
        // text, so a caller can omit the subtitle, the cancel label or the confirm label.
        subTitle.isNullOrEmpty().ifTrueInvoke {
            contentView.findViewById<TextView>(R.id.subTitle).toggleVisible(false)
        }.ifFalseInvoke {
            contentView.findViewById<TextView>(R.id.subTitle).also {
                it.toggleVisible(true)
                it.text = subTitle
            }
        }

        contentView.findViewById<TextView>(R.id.content).text = content

        cancelText.isNullOrEmpty().ifTrueInvoke {
            contentView.findViewById<TextView>(R.id.tagCancel).toggleVisible(false)
        }.ifFalseInvoke {
            contentView.findViewById<TextView>(R.id.tagCancel).also {
                it.toggleVisible(true)
                it.text = cancelText
            }
        }
        confirmText.isNullOrEmpty().ifTrueInvoke {
            contentView.findViewById<TextView>(R.id.tagConfirm).toggleVisible(false)
        }.ifFalseInvoke {
            contentView.findViewById<TextView>(R.id.tagConfirm).also {
                it.toggleVisible(true)
                it.text = confirmText
            }
        }

        // The custom view already carries all texts, and only the confirm button gets a click
        // handler here.
        dialog = CommonDialog.CustomDialogBuilder(context)
            .setCustomView(contentView)
            .setOnClick(R.id.tagConfirm) {
                // Set before dismissing so that the dismiss listener, which checks this flag, does
                // not report 0 for a confirmed dialog.
                confirmed = true
                DialogManager.getInstance().dismissDialog(dialog)
                callback?.onUpdate(1)
            }
            .setOutsideCancelable(true)
            .setOnDismissListener(onDismissListener)
            .create()
    }


    fun openLocation(context: Activity, msgCallback: UpdateCallback) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        // Reports 0 on every dismissal, whatever closed the dialog.
        val onDismissListener = DialogInterface.OnDismissListener {
            msgCallback.onUpdate(0)
        }
        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayout(R.layout.tccl_dialog_open_permission)
            .setOnClick(R.id.openLocation) {
                // Opens the system details screen for this app, where its permissions can be
                // changed; the package: URI selects this app by package name, and request code 101
                // is what the activity receives back in onActivityResult.
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.data = Uri.parse("package:" + context.packageName)
                context.startActivityForResult(intent, 101)
                DialogManager.getInstance().dismissDialog(dialog)
                msgCallback.onUpdate(0)
            }
            .setOutsideCancelable(true)
            .setOnDismissListener(onDismissListener)
            .create()

    }

    fun showBeauty_CZ(context: Activity) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        // Confirm posts a BeautyResetEvent on the default EventBus, so each registered subscriber
        // can perform the reset, and then dismisses; cancel and the close button only dismiss.
        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayout(R.layout.tccl_dialog_close_live)
            .setOnClick(R.id.btn_close_dialog) { DialogManager.getInstance().dismissDialog(dialog) }
            .setText(R.id.tv_title, "重置后，所有的美颜选项将\n恢复默认认值")
            .setOnClick(
                R.id.btn_cancel
            ) { DialogManager.getInstance().dismissDialog(dialog) }
            .setOnClick(
                R.id.btn_sure,
                { view: View? ->
                    EventBus.getDefault().post(BeautyResetEvent())
                    DialogManager.getInstance().dismissDialog(dialog)
                })
            .setCancelable(true)
            .create()
        // The shared layout's confirm label is replaced after create(), since the builder chain
        // above sets only the title text.
        val btn_sure: TextView? = dialog?.findViewById(R.id.btn_sure)
        btn_sure?.setText("重置")
    }

    fun showCloseDialog(
        context: Activity,
        title: String,
        lifebtn: String,
        rightbtn: String,
        liveRoomListener: LiveRoomListener
    ) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        // Cancel calls openLiveRed and confirm calls exitLiveRoom, each before dismissing, and
        // both button labels come from the caller; showReportDialog reuses this method as its
        // blacklist confirmation.
        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayout(R.layout.tccl_dialog_close_live)
            .setOnClick(
                R.id.btn_close_dialog
            ) { DialogManager.getInstance().dismissDialog(dialog) }
            .setText(R.id.tv_title, title)
            .setOnClick(R.id.btn_cancel) {
                liveRoomListener.openLiveRed()
                DialogManager.getInstance().dismissDialog(dialog)
            }
            .setText(R.id.btn_cancel, lifebtn)
            .setOnClick(R.id.btn_sure) {
                liveRoomListener.exitLiveRoom()
                DialogManager.getInstance().dismissDialog(dialog)
            }
            .setText(R.id.btn_sure, rightbtn)
            .create()
    }


    fun showChoiceDialog(
        context: Activity,
        title: String,
        cancel: String,
        sure: String,
        callback: UpdateCallback?,
    ) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        // Mind the mapping: cancel reports 1 and confirm reports 0, each after dismissing, and
        // with a null callback both buttons only dismiss.
        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayout(R.layout.tccl_dialog_close_live)
            .setText(R.id.tv_title, title)
            .setOnClick(
                R.id.btn_cancel
            ) {
                DialogManager.getInstance().dismissDialog(dialog)
                callback?.onUpdate(1)
            }
            .setText(R.id.btn_cancel, cancel)
            .setOnClick(
                R.id.btn_sure
            ) {
                DialogManager.getInstance().dismissDialog(dialog)
                callback?.onUpdate(0)
            }
            .setText(R.id.btn_sure, sure)
            .create()
    }


    fun showDeletePicDialog(
        activity: Activity?,
        listener: PicDeleteCallback,
        position: Int
    ) {
        if (!AppUtil.isActivityRunning(activity)) {
            return
        }
        resetDialog()
        dialog = CommonDialog.CustomDialogBuilder(activity)
            .setLayout(R.layout.tccl_dialog_delete_pic)
            .setOutsideCancelable(true)
            .setBottomSheet()
            .setTopGravity()
            .setOnClick(R.id.btn_cancel) { DialogManager.getInstance().dismissDialog(dialog) }
            .setOnClick(R.id.btn_delete) {
                // Dismisses first, then hands position back unchanged so the caller knows which
                // picture to remove; cancel reports nothing.
                DialogManager.getInstance().dismissDialog(dialog)
                listener.deletePic(position)
            }
            .setCancelable(true)
            .create()
    }

    fun showFiltrateDialog(
        context: Activity,
        regions: MutableList<Region>,
        position: Int,
    ): RegionPickerDialog {

        // Unlike the other methods this neither checks the activity nor touches the dialog field,
        // so the caller owns the returned picker. position must index into regions or
        // regions[position] throws; it selects the province and supplies that province's children
        // as the city list, so position 2 lists the third region's children as cities.
        val regionPickerDialog = RegionPickerDialog(context);
        regionPickerDialog.show();
        regionPickerDialog.provinces = regions;
        regionPickerDialog.cities = regions[position].children;
        regionPickerDialog.setSelectedProvince(position);
        return regionPickerDialog;
    }

    fun showForbidView(context: Activity, msg: String) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayout(R.layout.tccl_dialog_forbid_view_two)
            .setText(R.id.forbidMsgTvTwo, msg)
            .setOnClick(R.id.forbidBtTwo) {
                // Confirm dismisses and then finishes the activity unless it is already finishing.
                DialogManager.getInstance().dismissDialog(dialog)
                if (!context.isFinishing) {
                    context.finish()
                }
            }
            .setOnClick(R.id.linkServiceTv) {
                // The customer service link opens the web page but leaves this dialog showing.
                AppUtil.startCustomerWeb(context)
            }
            .create()
    }

    fun showPersonalNoGetDialog(context: Activity, callback: UpdateCallback) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayout(R.layout.tccl_dialog_close_live4)
            .setOnClick(R.id.btn_cancel) {
                // Cancel reports 1 before dismissing; confirm only dismisses and reports nothing.
                callback.onUpdate(1)
                DialogManager.getInstance().dismissDialog(dialog)
            }
            .setOnClick(R.id.btn_sure) {
                DialogManager.getInstance().dismissDialog(dialog)
            }
            .create()
    }

    fun showRechargeQuestion(context: Activity) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayout(R.layout.tccl_recharge_remind_dialog_view)
            .setOnClick(R.id.rechargeIKnow) {
                DialogManager.getInstance().dismissDialog(dialog)
            }
            .create()
    }

    fun showReportDialog(
        context: Activity,
        anchorId: Long,
        listener: CallBackObj,
        status: Int,
        userId: Long,
        remarkname: String,
        personaRespond: PersonaRespond
    ) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        // status 0 labels the blacklist row as adding; any other value labels it as removing.
        val darkStatus =
            CommonUtils.getStringById(if (status == 0) R.string.tv_add_blacklist else R.string.tv_remove_blacklist)
        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayout(R.layout.tccl_dialog_report)
            .setOutsideCancelable(true)
            .setBottomSheet()
            .setTopGravity()
            .setText(R.id.tv_black_status, darkStatus)
            .setOnClick(R.id.btn_remark) {
                DialogManager.getInstance().dismissDialog(dialog)
                AppUtil.trackEvent(context, "click_RemarkNickname_InHP")
                // Opens the remark screen with the user id as a string, the profile's a field and
                // the current remark name; the trailing "1" is passed through unchanged.
                MFGT.gotoRemarkActivity(
                    context,
                    userId.toString(),
                    personaRespond.a,
                    remarkname,
                    "1"
                )
            }
            .setOnClick(R.id.btn_report) {
                AppLog.logDebug("举报人链接：" + personaRespond.reportH5)
                // The report page opens only when a report link exists; otherwise a toast appears
                // and the sheet stays open for another choice.
                if (!TextUtils.isEmpty(personaRespond.reportH5)) {
                    DialogManager.getInstance().dismissDialog(dialog)
                    MFGT.gotoReportWebView(context, personaRespond.reportH5, "举报", 1)
                    AppUtil.trackEvent(context, "click_Report_InHP")
                } else {
                    context.showToast("举报异常，退出页面重新进入试试")
                }
            }
            .setOnClick(R.id.btn_blacklist) {
                DialogManager.getInstance().dismissDialog(dialog)
                // status 1 reports anchorId at once; any other status first asks for confirmation
                // through showCloseDialog, whose confirm reports anchorId and whose cancel does
                // nothing. The sheet is dismissed before that call, and showCloseDialog's
                // resetDialog then replaces the field with the confirmation dialog.
                if (status == 1) {
                    listener.onBack(anchorId)
                } else {
                    showCloseDialog(context, "拉黑后ta将无法给你发消息 确认把ta拉黑吗？", "取消", "确定",
                        object : LiveRoomListener {
                            override fun openLiveRed() {}
                            override fun exitLiveRoom() {
                                listener.onBack(anchorId)
                            }
                        })
                }
            }
            .setOnClick(R.id.btn_cancel) { DialogManager.getInstance().dismissDialog(dialog) }
            .setCancelable(true).create()
        // Three rows of the layout that this method wires no handler to are hidden after create().
        dialog?.findViewById<RelativeLayout>(R.id.btn_personal)?.visibility = View.GONE
        dialog?.findViewById<RelativeLayout>(R.id.btn_like)?.visibility = View.GONE
        dialog?.findViewById<RelativeLayout>(R.id.btn_hide)?.visibility = View.GONE
    }

    fun showSendCommentDialog(
        context: Activity,
        mode: Int,
        callback: UpdateCallback
    ) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        // Starts from mode, so confirming without tapping an option reports the option that mode
        // preselected.
        var type = if (mode == 0) 0 else 1
        // Any mode other than 0 maps to type 1, so mode 2 preselects the second option. Each
        // option tap updates type and moves the check mark; confirm reports type and then
        // dismisses, cancel reports nothing, and outside taps do not close the sheet.
        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayout(R.layout.tccl_dialog_send_comment)
            .setOnClick(R.id.comment_select1) {
                type = 0
                dialog?.findViewById<ImageView>(R.id.comment_select_img1)?.visibility = View.VISIBLE
                dialog?.findViewById<ImageView>(R.id.comment_select_img2)?.visibility = View.GONE
            }
            .setOnClick(R.id.comment_select2) {
                type = 1
                dialog?.findViewById<ImageView>(R.id.comment_select_img1)?.visibility = View.GONE
                dialog?.findViewById<ImageView>(R.id.comment_select_img2)?.visibility = View.VISIBLE
            }
            .setOnClick(R.id.comment_cancel) { DialogManager.getInstance().dismissDialog(dialog) }
            .setOnClick(R.id.comment_sure) {
                callback.onUpdate(type)
                DialogManager.getInstance().dismissDialog(dialog)
            }
            .setOutsideCancelable(false)
            .setTopGravity()
            .setBottomSheet()
            .create()

        // The check marks follow mode, matching the initial type; tapping an option changes both.
        if (mode == 0) {
            dialog?.findViewById<ImageView>(R.id.comment_select_img1)?.visibility = View.VISIBLE
            dialog?.findViewById<ImageView>(R.id.comment_select_img2)?.visibility = View.GONE
        } else {
            dialog?.findViewById<ImageView>(R.id.comment_select_img1)?.visibility = View.GONE
            dialog?.findViewById<ImageView>(R.id.comment_select_img2)?.visibility = View.VISIBLE
        }
    }

    fun showSendPictureIntimacyTips(
        context: Activity,
        title: String,
        lifebtn: String,
        rightbtn: String,
        callbackInt: CallbackInt
    ) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        // Cancel dismisses and reports 2, while confirm only dismisses and logs, so the caller
        // hears nothing for confirm.
        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayout(R.layout.tccl_dialog_intimacy_view)
            .setText(R.id.intimacy_txt, title)
            .setText(R.id.cancel_btn, lifebtn)
            .setText(R.id.sure_btn, rightbtn)
            .setOnClick(R.id.cancel_btn) {
                DialogManager.getInstance().dismissDialog(dialog)
                AppLog.logFlow("送礼物 2");
                callbackInt.onBack(2)
            }
            .setOnClick(R.id.sure_btn) {
                DialogManager.getInstance().dismissDialog(dialog)
                AppLog.logFlow("送礼物 1--去聊天")
            }
            .create()
        // Cancelable is set on the created dialog itself, after create(), rather than in the
        // builder chain.
        dialog?.setCancelable(true)
    }

    fun showSendPictureWarring(
        context: Activity,
        playUrl: String,
        tag: String,
        liveRoomListener: CallbackInt
    ) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        // The playUrl argument fills the title text; confirm reports 0 before dismissing, and the
        // close button only dismisses.
        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayout(R.layout.tccl_input_zpts_xml)
            .setOnClick(R.id.btn_close_dialog) {
                DialogManager.getInstance().dismissDialog(dialog)
            }
            .setText(R.id.tv_title, playUrl)
            .setOnClick(R.id.btn_surec) {
                liveRoomListener.onBack(0)
                DialogManager.getInstance().dismissDialog(dialog)
            }
            .create()
        // With tag "1" the lin_ts row is shown and a tap sets img_ts to the second icon and
        // reports 2; for other tags the row is hidden, and its handler sets the first icon and
        // reports 1. The row stays tappable, so each tap reports again.
        if (tag == "1") {
            dialog?.findViewById<LinearLayout>(R.id.lin_ts)?.visibility = View.VISIBLE
        } else {
            dialog?.findViewById<LinearLayout>(R.id.lin_ts)?.visibility = View.GONE
        }
        dialog?.findViewById<LinearLayout>(R.id.lin_ts)?.setOnClickListener {
            if (tag == "1") {
                dialog?.findViewById<ImageView>(R.id.img_ts)
                    ?.setImageResource(R.mipmap.tccl_app_chat_tsic2);
                liveRoomListener.onBack(2)
            } else {
                dialog?.findViewById<ImageView>(R.id.img_ts)
                    ?.setImageResource(R.mipmap.tccl_app_chat_tsic);
                liveRoomListener.onBack(1)
            }
        }
    }

    fun showSendTopicDialog(
        context: Activity,
        data: MutableList<TopicListdata>,
        callback: TopicSelectCallback
    ) {
        // Seeded from items already flagged selected, so confirming without any tap reports the
        // caller's existing choice. Taps change the selected flags of the caller's items in place,
        // and those changes remain even if the sheet is cancelled.
        val selectList = ArrayList<Long>()
        data.forEach {
            if (it.selected) {
                selectList.add(it.topicId)
            }
        }
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayout(R.layout.tccl_dialog_send_topic)
            .setOnClick(R.id.topic_cancel) {
                DialogManager.getInstance().dismissDialog(dialog)
            }
            .setOnClick(R.id.topic_sure) {
                // Passes selectList itself rather than a copy, then dismisses; cancel reports
                // nothing.
                callback.onUpdate(selectList)
                DialogManager.getInstance().dismissDialog(dialog)
            }
            .setOutsideCancelable(true)
            .setTopGravity()
            .setBottomSheet()
            .create()
        // The adapter is given data itself, so the flag changes made below appear once
        // notifyDataSetChanged runs.
        val topicAdapter = SendTopicAdapter(data)
        dialog?.findViewById<RecyclerView>(R.id.send_topic_list)?.apply {
            adapter = topicAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
        // Each accepted tap rebuilds selectList from the selected flags of every item, so the list
        // always mirrors the data after the toggle.
        topicAdapter.setOnItemClickListener { _, _, position ->
            Log.e("dia_asda", "position $position")
            // Only taps that CommonUtils.isPressAllowed(500) accepts change anything; the others
            // are dropped without effect.
            if (CommonUtils.isPressAllowed(500)) {
                selectList.clear()
                if (data[position].selected) {
                    data[position].selected = false
                } else {
                    data[position].selected = true
                }
                data.forEach {
                    if (it.selected) {
                        selectList.add(it.topicId)
                    }
                }
                // At most two topics may be selected; undo the selection just made
                if (selectList.size > 2) {
                    // Example: with A and B selected, tapping C gives [A, B, C]; C is unflagged
                    // and removed, leaving [A, B], and no refresh is needed because the list on
                    // screen was never redrawn with C selected.
                    data[position].selected = false
                    selectList.remove(data[position].topicId)
                    context.showToast("最多只能选择两个话题哦~")
                } else {
                    topicAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    fun showServiceTypeChangeDialog(
        context: Activity
    ) {
        if (!AppUtil.isActivityRunning(context)) return
        resetDialog()
        // build() is used instead of create(), and the result stays in a local, so this dialog
        // never enters the field; resetDialog above still closes any tracked dialog first.
        val dialogBuilder = CommonDialog.CustomDialogBuilder(context)
            .setLayout(R.layout.tccl_dialog_service_type_change)
            .setOutsideCancelable(true)
            .setBottomSheet()
            .setTopGravity()
            .setCancelable(true)
        val smartDialog = dialogBuilder.build()
        val mRecyclerView: RecyclerView? = smartDialog?.findViewById(R.id.mRecyclerView)

        val adapter: ServiceTypeAdapter = ServiceTypeAdapter()
        mRecyclerView?.layoutManager = LayoutManagers.createVerticalLinearLayoutManager(context)
        mRecyclerView?.adapter = adapter
        mRecyclerView?.addItemDecoration(ItemDividerConfig(R.color.color_F0F0F0.getAppColor()))

        // Row 0 holds the first label and row 1 the second; the tapped position goes to
        // ChannelConfig.switchEnvironment right after the dialog is dismissed.
        adapter.setList(mutableListOf("测试环境", "线上环境"))
        adapter.setOnItemClickListener { _, _, position ->
            smartDialog.dismiss()
            ChannelConfig.switchEnvironment(position)
        }
        // show() is called explicitly on the built dialog, after the list and click handler are
        // wired.
        smartDialog.show()
    }

    fun showShareFamilyDialog(info: FamilySimpleInfo?, context: Activity) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        // A null info returns without closing any tracked dialog, because this check comes before
        // resetDialog.
        if (info == null) return
        resetDialog()
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.tccl_dialog_share_family, null)
        val tv = contentView.findViewById<TextView>(R.id.share_content_tv)
        // The share text is a format string that is filled with the app name.
        tv.text = context.getString(R.string.dialog_share_content).format(
            context.getString(R.string.mapp_name)
        )
        dialog = CommonDialog.CustomDialogBuilder(context)
            .setCustomView(contentView)
            .setBottomSheet()
            .setTopGravity()
            .setOutsideCancelable(true)
            .setOnClick(R.id.btn_share_content) {
                // The content button dismisses and opens the family share picker, passing info as
                // a serializable extra under key_family_info.
                DialogManager.getInstance().dismissDialog(dialog)
                val bundle = Bundle()
                bundle.putSerializable("key_family_info", info)
                context.startActivity(
                    Intent(
                        context,
                        FamilyShareSelectActivity::class.java
                    ).putExtras(bundle)
                )
            }
            .setOnClick(R.id.btn_share_dynamic) {
                // The loading indicator appears only when the activity is a BaseSimpleActivity,
                // and each loadBitmap callback hides it again through the same cast.
                val baseSimpleActivity = context as? BaseSimpleActivity
                baseSimpleActivity?.showLoadingDialog()

                // Loads the family icon at 500 by 500; on success the bitmap is saved and, if
                // saving succeeds, SendActivity opens with an invitation naming the family and its
                // id, plus the saved image url.
                loadBitmap(
                    context,
                    // Without a family icon, a bundled image resource is shared instead
                    if (info.icon.isNullOrEmpty()) {
                        "android.resource://${context.packageName}/2131624317"
                    } else info.icon,
                    500,
                    500,
                    object : ImageLoadCallback {
                        override fun onSuccess(bitmap: Bitmap?) {
                            val baseSimpleActivity = context as? BaseSimpleActivity
                            baseSimpleActivity?.hideLoadingDialog()
                            // A null bitmap skips saving; either way the sheet is dismissed right
                            // after, without waiting for saveBitmap's callback.
                            bitmap?.apply {
                                BusinessHelper.saveBitmap(this) { url, success ->
                                    if (success) {
                                        val content =
                                            "欢迎加入我的家族: \"${info.name}\"\n在家族广场搜索${info.id}\n" +
                                                    "加入我们一起聊天吧！"
                                        val bundle = Bundle()
                                        bundle.putString("key_content", content)
                                        bundle.putString("key_image", url)
                                        // CLEAR_TOP together with SINGLE_TOP reuses a SendActivity
                                        // already in the task, clearing the activities above it
                                        // and delivering this intent through onNewIntent instead
                                        // of stacking a new copy.
                                        context.startActivity(
                                            Intent(context, SendActivity::class.java).setFlags(
                                                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                                            )
                                                .putExtras(bundle)
                                        )
                                    }
                                }
                            }
                            DialogManager.getInstance().dismissDialog(dialog)
                        }

                        // On failure only the loader and the sheet close; nothing is shared and no
                        // error message is shown.
                        override fun onFail(msg: String) {
                            val baseSimpleActivity = context as? BaseSimpleActivity
                            baseSimpleActivity?.hideLoadingDialog()
                            DialogManager.getInstance().dismissDialog(dialog)
                        }

                    }
                )
            }
            .setCancelable(true).create()
    }

    fun showShareLantaRenDialog(
        info: FamilySimpleInfo?,
        context: Activity,
        callbackInt: CallbackInt
    ) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        if (info == null) return
        resetDialog()
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.tccl_dialog_share_family, null)
        val tv = contentView.findViewById<TextView>(R.id.share_content_tv)
        tv.text = context.getString(R.string.dialog_share_content).format(
            context.getString(R.string.mapp_name)
        )
        // Reuses the family share layout, relabelling the dynamic button here and the title below
        // for a room invitation.
        contentView.findViewById<ImageView>(R.id.share_dynamic_iv)
            .setImageResource(R.mipmap.tccl_app_ic_voice_room_share_family)
        contentView.findViewById<TextView>(R.id.share_dynamic_tv).setText("分享到我的家族")
        dialog = CommonDialog.CustomDialogBuilder(context)
            .setCustomView(contentView)
            .setBottomSheet()
            .setTopGravity()
            .setText(R.id.share_title_tv, "邀请加入房间")
            .setOutsideCancelable(true)
            .setOnClick(R.id.btn_share_content) {
                DialogManager.getInstance().dismissDialog(dialog)
                val bundle = Bundle()
                bundle.putSerializable("key_family_info", info)
                context.startActivity(
                    Intent(
                        context,
                        FamilyShareSelectActivity::class.java,
                    ).putExtras(bundle)
                )
                // The content button opens the same family share picker and then reports 0; the
                // other button reports 1 and dismisses, leaving that kind of sharing to the
                // caller.
                callbackInt.onBack(0)
            }
            .setOnClick(R.id.btn_share_dynamic) {
                callbackInt.onBack(1)
                DialogManager.getInstance().dismissDialog(dialog)
            }
            .setCancelable(true).create()
    }

    fun showVideoLevelTip(context: Activity, callback: UpdateCallback) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        // Shares its layout with showVisualLevelTip; only the tip and button texts differ, and the
        // button reports 1 before dismissing.
        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayout(R.layout.tccl_dialog_visual_setting_view)
            .setText(R.id.visual_set_tip, "您的优质等级不够，无法设置这个价格，已设置为可设定的最高价格")
            .setText(R.id.tvVisualSetting, "去成为优质女神")
            .setOnClick(R.id.tvVisualSetting) {
                callback.onUpdate(1)
                DialogManager.getInstance().dismissDialog(dialog)
            }
            .create()
    }

    fun showVisualLevelTip(context: Activity, callback: UpdateCallback) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayout(R.layout.tccl_dialog_visual_setting_view)
            .setText(R.id.visual_set_tip, "您的魅力等级不够，无法设置这个价格，已设置为可设定的最高价格")
            .setText(R.id.tvVisualSetting, "我知道了")
            .setOnClick(R.id.tvVisualSetting) {
                callback.onUpdate(1)
                DialogManager.getInstance().dismissDialog(dialog)
            }
            .create()
    }

    fun showhomequanxianDialog(context: Activity, liveRoomListener: LiveRoomListener) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        // Outside taps cannot close this dialog, and its confirm button dismisses first and then
        // calls exitLiveRoom.
        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayout(R.layout.tccl_dialog_home_quanxian)
            .setOnClick(R.id.btn_sure) {
                DialogManager.getInstance().dismissDialog(dialog)
                liveRoomListener.exitLiveRoom()
            }
            .setOutsideCancelable(false)
            .create()
    }

    fun showintimacySoundVideoDialog(context: Activity, msg: String) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        resetDialog()
        // The caller's message fills the text, and the single button only dismisses.
        dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayout(R.layout.tccl_dialog_intimacy_view1)
            .setText(R.id.intimacy_txt, msg)
            .setOnClick(R.id.know_btn) {
                DialogManager.getInstance().dismissDialog(dialog)
            }
            .setCancelable(true)
            .create()
    }

    /**
     * Dismisses through DialogManager only while the dialog is showing, then always clears the
     * field, so a hidden or already dismissed dialog is simply dropped. Each storing method calls
     * this first, so the previously tracked dialog is closed before a new one replaces it.
     */
    private fun resetDialog() {
        dialog?.apply {
            if (this.isShowing) {
                DialogManager.getInstance().dismissDialog(dialog)
            }
            dialog = null
        }
    }
}
