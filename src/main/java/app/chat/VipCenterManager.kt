/*
 * Builds the texts and dialogs for the VIP and SVIP membership screens, implementing
 * VipCenterImpl. The description methods pick a privilege count from the cached sex value and the
 * ChannelConfig2 channel flags. The dialog methods read the membership flags in CacheData, build a
 * CommonDialog from a layout and wire its buttons to private click handlers that dismiss through
 * DialogManager. Callers are told what happened through UpdateCallback.onUpdate(1). The flag
 * CacheData.isRechargeVipSuccess is shared state: showBackVipDialog reads it to skip the retention
 * dialog, and onOpenVipClick clears it before opening VipActivity.
 */
package app.chat

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.dialog.CommonDialog
import app.manager.DialogManager
import app.util.AppConfig
import app.util.AppLog
import app.util.CommonUtils
import app.util.ImageLoader
import app.callback.UpdateCallback
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.RechargeInfo
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.activity.VipCenterImpl
import zyxd.ycm.live.ui.vip.VipActivity

class VipCenterManager : VipCenterImpl {
    /**
     * Prefix for every log line written here; onCancelHideKnowClick reads it through the manager
     * argument.
     */
    private val tag = "VipCenterManager_"

    //提示会员权益
    override fun getNoVipDes(isVip: Boolean): String {
        // Despite its name, isVip true picks the VIP wording and false picks SVIP. Each tier then
        // branches on mSex == 0 and on the channel flags, so female and male counts differ. For
        // example, mSex 0 with no flag set gives VIP 7 or SVIP 9, and any flag drops each by one.
        return if (isVip) {
            //vip
            if (CacheData.mSex == 0) {
                if (ChannelConfig2.isOppoContained() || ChannelConfig2.isFeatureOneEnabled()) {
                    "尚未开通VIP·会员可尊享6大特权"
                } else {
                    "尚未开通VIP·会员可尊享7大特权"
                }
            } else {
                if (ChannelConfig2.isOppoContained() || ChannelConfig2.isFeatureOneEnabled()) {
                    "尚未开通VIP·会员可尊享7大特权"
                } else {
                    "尚未开通VIP·会员可尊享8大特权"
                }
            }
        } else {
            //svip
            if (CacheData.mSex == 0) {
                // SVIP also checks isBaiduFeatureDisabled, which the VIP branches ignore, so a
                // channel with only that flag loses one SVIP privilege but no VIP privilege.
                if (ChannelConfig2.isOppoContained() || ChannelConfig2.isBaiduFeatureDisabled() || ChannelConfig2.isFeatureOneEnabled()) {
                    "尚未开通SVIP·会员可尊享8大特权"
                } else {
                    "尚未开通SVIP·会员可尊享9大特权"
                }
            } else {
                if (ChannelConfig2.isOppoContained() || ChannelConfig2.isBaiduFeatureDisabled() || ChannelConfig2.isFeatureOneEnabled()) {
                    "尚未开通SVIP·会员可尊享11大特权"
                } else {
                    "尚未开通SVIP·会员可尊享12大特权"
                }
            }
        }
    }

    //会员特权数量描述
    override fun getVipNumDes(isVip: Boolean): String {
        // Uses the same branch table as getNoVipDes with shorter wording, so a change to the
        // counts must be made in both methods to keep them matching.
        return if (isVip) {
            //vip
            if (CacheData.mSex == 0) {
                if (ChannelConfig2.isOppoContained() || ChannelConfig2.isFeatureOneEnabled()) {
                    "VIP尊享6大特权"
                } else {
                    "VIP尊享7大特权"
                }
            } else {
                if (ChannelConfig2.isOppoContained() || ChannelConfig2.isFeatureOneEnabled()) {
                    "VIP尊享7大特权"
                } else {
                    "VIP尊享8大特权"
                }
            }
        } else {
            //svip
            if (CacheData.mSex == 0) {
                if (ChannelConfig2.isOppoContained() || ChannelConfig2.isBaiduFeatureDisabled() || ChannelConfig2.isFeatureOneEnabled()) {
                    "SVIP尊享8大特权"
                } else {
                    "SVIP尊享9大特权"
                }
            } else {
                if (ChannelConfig2.isOppoContained() || ChannelConfig2.isBaiduFeatureDisabled() || ChannelConfig2.isFeatureOneEnabled()) {
                    "SVIP尊享11大特权"
                } else {
                    "SVIP尊享12大特权"
                }
            }
        }
    }

    //开通vip按钮提示
    override fun getOpenVipDes(isVip: Boolean): String {
        // The parameter picks the tier and the cached flag for that tier picks renew or obtain
        // wording. For example, isVip false with CacheData.isSVip true gives the SVIP renew text,
        // whatever CacheData.isVip is.
        if (isVip) {
            if (CacheData.isVip) {
                return "续费VIP会员"
            }
            return "获取VIP会员"
        }
        if (CacheData.isSVip) {
            return "续费SVIP会员"
        }
        return "获取SVIP会员"
    }

    /**
     * Returns field a of the goods entry at index, or 0 when there is no info, the list is null or
     * empty, or index is past the end. For example, with three goods, index 3 returns 0.
     */
    override fun getOrderId(index: Int, rechargeInfo: RechargeInfo?): Int {
        if (rechargeInfo != null) {
            val goodsList = rechargeInfo.goodsList
            if (goodsList != null && goodsList.size > 0 && index < goodsList.size) {
                return goodsList[index].a
            }
        }
        return 0
    }

    override fun showBackVipDialog(activity: Activity?, updateCallback: UpdateCallback?) {
        if (activity == null) {
            return
        }

        //是否开通vip或SVip
        if (CacheData.isVip || CacheData.isSVip || CacheData.isRechargeVipSuccess) {
            if (updateCallback != null) {
                updateCallback.onUpdate(1)
            }
            return
        }

        AppLog.logDebugTagged(tag,
            "用户是否开通或续费会员-" + CacheData.isRechargeVipSuccess)

        // The dialog is not cancelable, so the user must pick one of its two buttons.
        val dialog = CommonDialog.CustomDialogBuilder(activity)
            .setLayoutRes(R.layout.tccl_dialog_vip_center_back_view)
            .setCancelable(false)
            .build()
        try {
            // Leaving dismisses the dialog and reports onUpdate(1). Staying only dismisses it, so
            // the callback is never called in that case.
            dialog?.setOnClickListener(R.id.vip_center_back_text, { view ->
                onBackVipConfirmClick(dialog, updateCallback, view)
            })
            //挽留弹框
            dialog?.setOnClickListener(R.id.vip_center_stay_text, { view ->
                onBackVipStayClick(dialog, view)
            })
            dialog?.show()
        } catch (e: Exception) {
            // A failure while wiring or showing the dialog is only logged, and the callback is not
            // called.
            AppLog.logDebug(tag + "挽留弹框异常= " + e.message)
            e.printStackTrace()
        }
    }

    private fun onBackVipConfirmClick(
        dialog: CommonDialog?,
        updateCallback: UpdateCallback?,
        view: View,
    ) {
        DialogManager.getInstance().dismissDialog(dialog)
        updateCallback?.onUpdate(1)
    }

    private fun onBackVipStayClick(dialog: CommonDialog?, view: View) {
        DialogManager.getInstance().dismissDialog(dialog)
    }

    override fun showCancelHideDialog(activity: Activity?, cancelTips: String?) {
        // Nothing is shown for an empty or null tip, because the tip is the dialog's only text.
        if (activity == null || TextUtils.isEmpty(cancelTips)) {
            return
        }

        val dialog = CommonDialog.CustomDialogBuilder(activity)
            .setLayoutRes(R.layout.tccl_dialog_vip_cancel_hide)
            .setText(R.id.cancelHideTxt, cancelTips)
            .setCancelable(false)
            .build()
        try {
            dialog?.setOnClickListener(
                R.id.cancelHideIKnow,
                { view ->
                    onCancelHideKnowClick(dialog, this, view)
                })
            dialog?.show()
            // Runs only after show() returns without throwing, so a failed show leaves the flag as
            // it was.
            AppConfig.cancelHideFlag = 0
        } catch (e: Exception) {
            AppLog.logDebug(tag + "取消在线隐身通知弹框异常= " + e.message)
            e.printStackTrace()
        }
    }

    private fun onCancelHideKnowClick(
        dialog: CommonDialog?,
        manager: VipCenterManager,
        view: View,
    ) {
        DialogManager.getInstance().dismissDialog(dialog)
        AppLog.logDebug(manager.tag + "点击我知道了")
    }

    override fun showOpenHideDialog(activity: Activity?, updateCallback: UpdateCallback?) {
        if (activity == null) {
            return
        }

        // Unlike the other dialogs here this one is cancelable, so it can be closed without
        // pressing the button.
        val dialog = CommonDialog.CustomDialogBuilder(activity)
            .setLayoutRes(R.layout.tccl_dialog_vip_open_hide)
            .setCancelable(true)
            .build()
        try {
            //前往开通
            dialog?.setOnClickListener(
                R.id.openVipBtn,
                { view ->
                    onOpenVipClick(dialog, activity, view)
                })
            dialog?.show()
            // Reported as soon as the dialog is shown, not when the button is pressed.
            updateCallback?.onUpdate(1)
        } catch (e: Exception) {
            AppLog.logDebug(tag + "开通VIP弹框异常= " + e.message)
            e.printStackTrace()
        }
    }

    private fun onOpenVipClick(
        dialog: CommonDialog?,
        activity: Activity,
        view: View,
    ) {
        DialogManager.getInstance().dismissDialog(dialog)
        // Clears the paid flag before opening VipActivity, so showBackVipDialog stops treating the
        // user as just paid until the flag is set again.
        CacheData.isRechargeVipSuccess = false
        CommonUtils.startClassActivity(activity, VipActivity::class.java, false)
    }

    override fun showOpenSuccessDialog(activity: Activity?) {
        if (activity == null) {
            return
        }

        AppLog.logDebugTagged(tag, "展示开通成功弹框-" + CacheData.isSVip + " " + CacheData.isVip)

        val dialog = CommonDialog.CustomDialogBuilder(activity)
            .setLayoutRes(R.layout.tccl_dialog_vip_center_open_success_view)
            .setCancelable(false)
            .build()
        try {
            dialog.findViewById<ImageView>(R.id.vip_member_user_img)?.let {
                ImageLoader.loadWithCache(it, CacheData.mAvatar)
            }

            // SVIP is tested first, so a user holding both tiers sees the SVIP tip and background.
            // With neither flag set, the layout's own visibilities are left as they are.
            if (CacheData.isSVip) {
                dialog.findViewById<TextView>(R.id.vip_member_tip)?.visibility = View.GONE
                dialog.findViewById<TextView>(R.id.svip_member_tip).visibility = View.VISIBLE
                dialog.findViewById<ImageView>(R.id.vip_member_user_bg).visibility =
                    View.GONE
                dialog.findViewById<ImageView>(R.id.svip_member_user_bg).visibility =
                    View.VISIBLE
            } else if (CacheData.isVip) {
                dialog.findViewById<TextView>(R.id.vip_member_tip).visibility = View.VISIBLE
                dialog.findViewById<TextView>(R.id.svip_member_tip).visibility = View.GONE
                dialog.findViewById<ImageView>(R.id.vip_member_user_bg).visibility =
                    View.VISIBLE
                dialog.findViewById<ImageView>(R.id.svip_member_user_bg).visibility =
                    View.GONE
            }
            //点击确定
            dialog.setOnClickListener(R.id.vip_member_sure_text, { view ->
                onOpenSuccessSureClick(dialog, view)
            })
            dialog.show()
        } catch (e: Exception) {
            // Unlike the other dialogs here, this failure path logs only the message and prints no
            // stack trace.
            AppLog.logDebug(tag + "开通成功弹框异常= " + e.message)
        }
    }

    private fun onOpenSuccessSureClick(dialog: CommonDialog?, view: View) {
        DialogManager.getInstance().dismissDialog(dialog)
    }
}
