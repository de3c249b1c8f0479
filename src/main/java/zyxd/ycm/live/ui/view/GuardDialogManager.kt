/*
 * Builds and swaps the guard-purchase dialogs: a price-list dialog, a balance-payment confirm
 * dialog and a recharge dialog with a choice of payment method. Only one dialog lives in the
 * dialog field at a time. Each show method first calls dismissDialog to close and null the
 * previous one, and stops if the activity is no longer running. User choices leave through the
 * supplied callbacks, and the price-list dialog also records an analytics event per item click.
 * payType is shared state: the recharge dialog resets it, and the two payment-option buttons then
 * change it.
 */
package zyxd.ycm.live.ui.view

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.UpdateCallback
import recyclerview.decoration.DividerDecoration
import app.dialog.CommonDialog
import app.manager.DialogManager
import app.ui.adapter.GuardMoneyAdapter
import app.ui.setGone
import app.util.AppLog
import app.util.CommonUtils
import app.util.ImageLoader
import app.util.ResourceConfig
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.GuardInfo
import com.jaltavel.baselibrary.utils.http.CallbackStringIntInt
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.ClickProxy

class GuardDialogManager {
    private val title: String = "守护开通弹框"
    /**
     * Holds the single current dialog; every show method replaces it, and only dismissDialog sets
     * it back to null.
     */
    private var dialog: CommonDialog? = null
    // 11：微信支付，15：支付宝支付
    private var payType = 11
    private var activity: Activity? = null
    /**
     * Marks option code 15 as chosen: sets payType, which the recharge confirm button later sends,
     * and swaps the two highlight backgrounds. Both layouts are nullable, so a missing view just
     * skips its background.
     */
    private fun selectAlipayPay(wxLayout: LinearLayout?, alipayLayout: LinearLayout?) {
        AppLog.logFlow("${title}选中支付宝支付")
        payType = 15
        wxLayout?.setBackgroundResource(R.drawable.tccl_bg_pay_unchose)
        alipayLayout?.setBackgroundResource(R.drawable.tccl_bg_pay_chose)
    }

    /**
     * Mirror of selectAlipayPay for code 11; the two must stay in step so exactly one option shows
     * the chosen background.
     */
    private fun selectWechatPay(wxLayout: LinearLayout?, alipayLayout: LinearLayout?) {
        AppLog.logFlow("${title}选中微信支付")
        payType = 11
        wxLayout?.setBackgroundResource(R.drawable.tccl_bg_pay_chose)
        alipayLayout?.setBackgroundResource(R.drawable.tccl_bg_pay_unchose)
    }

    /**
     * Wires the two payment options of the recharge dialog and paints the one that matches the
     * current payType. Returns at once on a null dialog.
     */
    private fun bindPayButtons(dialog: CommonDialog?) {
        if (dialog == null) return
        val wxLayout: LinearLayout? = dialog.getView(R.id.guardRechargeWx) as LinearLayout?
        val wxInnerLayout: LinearLayout? = wxLayout?.findViewById<LinearLayout>(R.id.rechargePayBtnBg)
        wxInnerLayout?.setBackgroundResource(R.drawable.tccl_bg_pay_chose)

        val alipayLayout: LinearLayout? = dialog.getView(R.id.guardRechargeAli) as LinearLayout?
        val alipayInnerLayout: LinearLayout? = alipayLayout?.findViewById<LinearLayout>(R.id.rechargePayBtnBg)
        alipayInnerLayout?.setBackgroundResource(R.drawable.tccl_bg_pay_unchose)
        // Because the second option is built from the same child IDs as the first, its icon and
        // label are set here in code.
        alipayLayout?.findViewById<ImageView?>(R.id.rechargePayIcon)?.setBackgroundResource(R.mipmap.tccl_app_alipay_icon)
        alipayLayout?.findViewById<TextView?>(R.id.rechargePayName)?.setText("支付宝支付")

        wxLayout?.setOnClickListener {
            selectWechatPay(wxInnerLayout, alipayInnerLayout)
        }

        alipayLayout?.setOnClickListener {
            selectAlipayPay(wxInnerLayout, alipayInnerLayout)
        }


        // Runs after the defaults above so that payType decides the highlight: in boy mode
        // showGuardRechargeDialog has set payType to 15, so the second option ends up highlighted.
        // A value other than 11 or 15 leaves the defaults in place.
        when (payType) {
            11 -> selectWechatPay(wxInnerLayout, alipayInnerLayout)
            15 -> selectAlipayPay(wxInnerLayout, alipayInnerLayout)
        }
    }

    /**
     * Public close that keeps the dialog reference; any exception from dismiss is printed and
     * swallowed.
     */
    fun dismissGuardDialog() {
        try {
            if (dialog != null) {
                if (dialog!!.isShowing) {
                    dialog?.dismiss()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Closes and forgets the current dialog, then reports whether the activity is still running;
     * callers show nothing when it returns false. The old dialog is cleared even in that case.
     */
    private fun dismissDialog(act: Activity): Boolean {
        try {
            if (dialog != null) {
                if (dialog!!.isShowing) {
                    dialog?.dismiss()
                }
                dialog = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (!AppUtil.isActivityRunning(act)) {
            return false
        }
        return true
    }

    /**
     * Maps a price-list click to an analytics event name chosen by fromPage (0 or 1), info.guard
     * (1 or 2) and the item index (0 to 2); for fromPage 1, CacheData.mSex being 0 or not picks
     * between two name sets. Any other value, or a null context or info, records nothing. Example:
     * fromPage 1, non-zero mSex, guard 2 and index 1 give
     * click_InviteExtendGuard15Days_Male_InMsgPage.
     */
    private fun trackGuardClick(context: Activity?, info: GuardInfo?, fromPage: Int, index: Int) {
        if (context == null) {
            return
        }

        if (info == null) {
            return
        }

        when (fromPage) {
            0 -> {
                when (info.guard) {
                    1 -> {
                        when (index) {
                            0 -> {
                                AppUtil.trackEvent(context, "click_GuardHer7Days_Male_InHP")
                            }

                            1 -> {
                                AppUtil.trackEvent(context, "click_GuardHer15Days_Male_InHP")
                            }

                            2 -> {
                                AppUtil.trackEvent(context, "click_GuardHer30Days_Male_InHP")
                            }
                        }
                    }

                    2 -> {
                        when (index) {
                            0 -> {
                                AppUtil.trackEvent(context, "click_ExtendGuardHer7Days_Male_InHP")
                            }

                            1 -> {
                                AppUtil.trackEvent(context, "click_ExtendGuardHer15Days_Male_InHP")
                            }

                            2 -> {
                                AppUtil.trackEvent(context, "click_ExtendGuardHer30Days_Male_InHP")
                            }
                        }

                    }
                }
            }

            1 -> {
                if (CacheData.mSex == 0) {
                    when (info.guard) {
                        1 -> {
                            when (index) {
                                0 -> {
                                    AppUtil.trackEvent(context, "click_GuardHer7Days_Male_InMsgPage")
                                }

                                1 -> {
                                    AppUtil.trackEvent(context, "click_GuardHer15Days_Male_InMsgPage")
                                }

                                2 -> {
                                    AppUtil.trackEvent(context, "click_GuardHer30Days_Male_InMsgPage")
                                }
                            }
                        }

                        2 -> {
                            when (index) {
                                0 -> {
                                    AppUtil.trackEvent(context, "click_ExtendGuardHer7Days_Male_InMsgPage")
                                }

                                1 -> {
                                    AppUtil.trackEvent(context, "click_ExtendGuardHer15Days_Male_InMsgPage")
                                }

                                2 -> {
                                    AppUtil.trackEvent(context, "click_ExtendGuardHer30Days_Male_InMsgPage")
                                }
                            }
                        }
                    }
                } else {
                    when (info.guard) {
                        1 -> {
                            when (index) {
                                0 -> {
                                    AppUtil.trackEvent(context, "click_InviteGuard7Days_Male_InMsgPage")
                                }

                                1 -> {
                                    AppUtil.trackEvent(context, "click_InviteGuard15Days_Male_InMsgPage")
                                }

                                2 -> {
                                    AppUtil.trackEvent(context, "click_InviteGuard30Days_Male_InMsgPage")
                                }
                            }
                        }

                        2 -> {
                            when (index) {
                                0 -> {
                                    AppUtil.trackEvent(
                                        context,
                                        "click_InviteExtendGuard7Days_Male_InMsgPage"
                                    )
                                }

                                1 -> {
                                    AppUtil.trackEvent(
                                        context,
                                        "click_InviteExtendGuard15Days_Male_InMsgPage"
                                    )
                                }

                                2 -> {
                                    AppUtil.trackEvent(
                                        context,
                                        "click_InviteExtendGuard30Days_Male_InMsgPage"
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the price list for guardInfo.guardPayItem. flag is passed on as the fromPage of
     * trackGuardClick, and each item click hands the chosen item, its position and 1 to callback.
     */
    fun showGuardMoneyDialog(
        context: Activity,
        guardInfo: GuardInfo,
        flag: Int,
        callback: CallbackStringIntInt
    ) {
        if (!dismissDialog(context)) {
            return
        }
        
        activity = context

        // 初始化Adapter
        val adapter = GuardMoneyAdapter(guardInfo.guardPayItem, guardInfo.guard)
        
        // 创建Dialog
        val builder = CommonDialog.CustomDialogBuilder(context, R.style.theme_dialog2)
            .setLayout(R.layout.tccl_dialog_guard_money)
            .setText(R.id.guardMoneyNick, guardInfo.name)
            .setText(R.id.guardMoneyDesc, guardInfo.payDesc)
            .setCancelable(false)
            .setAnimated()
        
        // The builder turns cancel off, unlike the other two dialogs, which leaves the close
        // button as this dialog's own exit.
        dialog = builder.build()
        
        // 设置文本
        val desc = dialog?.findViewById<TextView>(R.id.guardDesc)
        val strDesc = "成为守护伴侣，你们将还 获得独一无二的守护伴侣头框、气泡"
        // The third argument is the part of strDesc to colour with the given hex colour.
        CommonUtils.highlightText(desc, strDesc, "守护伴侣头框、气泡", "#FF5A00")
        
        // 加载头像
        val ivHead = dialog?.getView(R.id.guardMoneyHead) as ImageView?
        ImageLoader.loadWithCache(ivHead, guardInfo.icon)
        
        // 关闭按钮
        dialog?.setOnClick(R.id.guardMoneyClose) {
            // The lambda reads the dialog field when clicked, not when the dialog is built.
            DialogManager.getInstance().dismiss(dialog)
        }
        
        // 设置RecyclerView
        (dialog?.getView(R.id.guardMoneyRv) as RecyclerView?)?.apply {
            this.adapter = adapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            setHasFixedSize(true)
            
            // 防止重复添加ItemDecoration
            if (itemDecorationCount == 0) {
                // The check keeps a single divider if this block ever runs again on the same
                // RecyclerView.
                addItemDecoration(DividerDecoration(0, 10))
            }
        }
        
        // Item点击事件
        adapter.setOnItemClickListener { _, _, position ->
            val money = guardInfo.guardPayItem[position]
            AppLog.logDebug(title, "--金额充值 Item 选中跳转：--$position--事项--$money")
            // The position indexes guardPayItem directly, so the adapter's list and
            // guardInfo.guardPayItem must stay the same list in the same order.
            callback.onCallback(money, position, 1)
            
            // Tracking runs after the callback with the same position, so positions above 2 send
            // no event.
            trackGuardClick(context, guardInfo, flag, position)
        }
    }

    /**
     * Confirm dialog for paying payMoney from the allMoney balance: cancel reports 0 and confirm
     * reports 1 to msgCallback. Neither button closes the dialog here; that is left to the owner
     * of the callback.
     */
    fun showGuardPayDialog(
        context: Activity,
        allMoney: Long,
        payMoney: Int,
        msgCallback: UpdateCallback
    ) {
        if (!dismissDialog(context)) {
            return
        }
        
        activity = context
        
        dialog = CommonDialog.CustomDialogBuilder(context, R.style.theme_dialog2)
            .setLayout(R.layout.tccl_dialog_guard_pay)
            .setText(R.id.guardPayAllMoney, "余额: $allMoney")
            .setText(R.id.guardPayMoney, payMoney.toString())
            .setCancelable(true)
            .setWidthMatch()
            .setDimBehind()
            .setCanceledOnTouchOutside(true)
            .build()
        
        // 取消按钮
        dialog?.setOnClick(R.id.guardPayCancelButton) {
            msgCallback.onUpdate(0)
        }
        
        // 确定按钮
        (dialog?.getView(R.id.guardPaySureButton) as TextView?)?.setOnClickListener(ClickProxy {
            msgCallback.onUpdate(1)
        })
    }

    /**
     * Recharge dialog that shows the balance, the guard price and the cash amount. Confirm sends
     * an empty string, the chosen payType and 1 to callback, and the question button opens the
     * customer web page.
     */
    fun showGuardRechargeDialog(
        context: Activity,
        allMoney: Long,
        payMoney: Int,
        amount: String,
        callback: CallbackStringIntInt
    ) {
        if (!dismissDialog(context)) {
            return
        }
        
        activity = context
        
        dialog = CommonDialog.CustomDialogBuilder(context, R.style.theme_dialog2)
            .setLayout(R.layout.tccl_dialog_guard_recharge)
            .setText(R.id.guardAllMoney, allMoney.toString())
            .setText(R.id.guardRechargeMoney1, payMoney.toString())
            .setText(R.id.guardRechargeMoney2, "￥$amount")
            .setCancelable(true)
            .setWidthMatch()
            .setDimBehind()
            .setCanceledOnTouchOutside(true)
            .build()
        
        // 问号按钮 - 打开客服
        dialog?.setOnClick(R.id.guardRechargeQuestion) {
            AppUtil.startCustomerWeb(context)
        }
        
        // 绑定支付按钮
        payType = 11
        // payType was reset to 11 just above, so a choice from an earlier dialog does not carry
        // over. Boy mode hides the first option and switches to 15 before bindPayButtons paints
        // the selection.
        if (ResourceConfig.isBoyMode) {
            dialog?.getView<View>(R.id.guardRechargeWx).setGone()
            payType = 15
        }
        
        bindPayButtons(dialog)
        
        // 确定按钮
        (dialog?.getView(R.id.guardRechargeButton) as TextView?)?.setOnClickListener(ClickProxy {
            // payType is read at click time, so it reflects the last option tapped.
            callback.onCallback("", payType, 1)
        })
    }
}
