/*
 * Shows a quick top-up dialog: show first closes any earlier dialog, then asks RechargeQuery for
 * goods, and once the callback fills goodsList and picks a default item it builds the dialog from
 * tccl_dialog_recharge. showRechargeDialog sets up the goods grid, the two payment options and the
 * pay button. These share selectedPos, payType and rechargeInfo, which later clicks read and
 * change. The pay button passes the chosen goods id and payType to PayRouter and closes the dialog
 * on result 1. The close button instead opens a second retention dialog that offers a recharge or
 * the daily reward page.
 */
package zyxd.ycm.live.ui.view

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.FirstPayGiftUtil
import app.chat.PayRouter
import app.chat.RechargeQuery
import app.chat.helper.BusinessStats
import app.dialog.CommonDialog
import app.manager.DialogManager
import app.ui.adapter.RechargeAdapter
import app.ui.setGone
import app.util.AppConfig
import app.util.AppLog
import app.util.CommonUtils
import app.util.ResourceConfig
import app.util.ToastUtils2
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.GoodsInfo
import com.jaltavel.baselibrary.bean.RechargeInfo
import com.jaltavel.baselibrary.event.RechargeSuccessEvent
import recyclerview.decoration.DividerDecoration
import app.callback.UpdateCallback
import org.greenrobot.eventbus.EventBus
import zyxd.ycm.live.ui.activity.DailyRewardActivity
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.MFGT

open class RechargeBalanceDialog {
    /** Title shown above the goods; null keeps the layout's own. */
    protected open val title: String? = null

    /**
     * The dialog currently on screen; showRechargeDialog sets it and dismissDialogIfActive clears
     * it, so calling show again replaces the dialog rather than stacking a second one.
     */
    private var dialog: CommonDialog? = null
    private var activity: Activity? = null
    /**
     * Index into goodsList of the chosen goods; it is kept between show calls, so when no default
     * index is found the previous choice stays.
     */
    private var selectedPos = 0
    private var rechargeInfo: RechargeInfo? = null
    private val logTag = "余额不足快捷充值弹框"
    // 默认选中微信支付
    private var payType: Int = 11
    /**
     * Filled only in the query callback; every item is treated as non-null when the selection
     * flags are written.
     */
    private val goodsList: MutableList<GoodsInfo?> = ArrayList()
    /**
     * Built over goodsList on first use, which is either the notify call in show's callback or
     * setupGoodsList.
     */
    private val lazyAdapter = lazy { RechargeAdapter(goodsList, 0) }
    private val adapter: RechargeAdapter
        get() = lazyAdapter.value

    fun show(activity: Activity?) {
        // The earlier dialog is closed in every case; nothing more happens when the activity is no
        // longer running.
        if (!dismissDialogIfActive(activity)) return
        this.activity = activity


        // The result arrives in a callback, so filling the goods, choosing the default item and
        // building the dialog all wait for the query to answer.
        RechargeQuery.queryRecharge({ o: Any? ->
            if (o == null) {
                ToastUtils2.showMessage("网络异常，请重试！")
                return@queryRecharge
            }
            // A non-null result of another type becomes null here and leaves goodsList unchanged,
            // but the dialog is still shown with the old items.
            rechargeInfo = o as? RechargeInfo
            if (rechargeInfo != null) {
                goodsList.clear()
                rechargeInfo?.goodsList?.let { goodsList.addAll(it) }

                // A positive level becomes the pay type, otherwise 11, the value selectWechat
                // sets; setupPayMethods can still change it later.
                payType = if (rechargeInfo!!.level > 0) rechargeInfo!!.level else 11
            }
            adapter.notifyDataSetChanged()
            AppLog.logDebugTagged(
                logTag,
                "充值数据不为空-" + goodsList
            )

            val defaultSelectedIndex =
                FirstPayGiftUtil.findDefaultSelectedIndex(goodsList)
            AppLog.logFlow("${logTag}默认选中的商品= $defaultSelectedIndex")
            // Example: a default index of 2 sets selectedPos to 2, while -1 keeps the earlier
            // choice, which is 0 on a new instance.
            if (defaultSelectedIndex != -1) {
                selectedPos = defaultSelectedIndex
            }

            // The items are flagged before the dialog exists, so the grid shows the selection as
            // soon as it binds.
            updateGoodsSelection(selectedPos)

            // Checked again because the activity may have finished while the query was pending.
            if (AppUtil.isActivityRunning(activity)) showRechargeDialog(activity)
        }, 13)
    }


    /**
     * 关闭弹窗
     */
    fun dismissDialog() {
        DialogManager.getInstance().dismissDialog(dialog)
    }

    /**
     * 商品选择回调
     * @param position 选中的商品索引
     */
    fun onGoodsSelected(position: Int) {
        // 默认空实现
    }

    // --------------------------
    // 核心：弹窗显示逻辑
    // --------------------------
    private fun showRechargeDialog(activity: Activity?) {
        // 统计逻辑
        BusinessStats.report(activity)

        // 创建弹窗
        dialog = CommonDialog.Builder(activity)
            .setContentLayout(R.layout.tccl_dialog_recharge)
            .setOnClick(
                R.id.rechargeClose
            ) { v: View? ->
                dismissDialog()
                // The main dialog is dismissed first, so the retention dialog appears alone; it
                // gets no callback.
                showSecondTipDialog(activity, null)
                CommonUtils.reportEventWithContext(
                    activity,
                    "click_close_yebztk_pay"
                )
            }
            .setOnClick(
                R.id.rechargeMore
            ) { v: View? ->
                if (activity != null) {
                    MFGT.gotoEtcActivity(activity)
                    CommonUtils.reportEventWithContext(
                        activity,"click_jt_yebztk_pay"
                    )
                }
            }
            .setCancelOnTouchOutside(false)
            .setCancelable(true)
            .applyDefaultStyle()
            .applyExtraStyle()
            .show()
        // BusinessHelper also records the second dialog, which keeps both dialogs tracked in the
        // same way.
        BusinessHelper.addPageDialog(dialog)

        CommonUtils.reportEventWithContext(activity, "pop_yebztk_pay")

        // Applied only when a subclass gives a title; otherwise the text from the layout stays.
        title?.let { dialog?.findView<TextView>(R.id.rechargeTitle)?.text = it }
        // 初始化商品列表
        setupGoodsList()
        // 初始化支付方式
        setupPayMethods()
        // 初始化支付按钮
        setupPayButton()
    }


    private fun showSecondTipDialog(activity: Activity?, updateCallback: UpdateCallback?) {
        // Can be reached from the close click long after show, so the activity is checked again
        // here.
        if (!AppUtil.isActivityRunning(activity)) {
            AppLog.logDebug("${logTag}二次挽留弹框不显示--")
            return
        }
        AppLog.logFlow("${logTag}二次挽留弹框--")
        val secondDialog = CommonDialog.Builder(activity)
            .setContentLayout(R.layout.tccl_dialog_charge_tip)
            .applyDefaultStyle()
            .setCancelOnTouchOutside(false)
            .show()
        BusinessHelper.addPageDialog(secondDialog)

        CommonUtils.reportEventWithContext(activity, "pop_yebzwltk_pay")

        // 立即充值
        if (secondDialog != null) {
            val btnRight = secondDialog.findView<TextView>(R.id.dialogSure)
            if (btnRight != null) {
                // Both buttons dismiss this dialog before they navigate, so it does not remain
                // above the new screen.
                btnRight.setOnClickListener { v: View? ->
                    DialogManager.getInstance().dismissDialog(secondDialog)
                    if (activity != null) {
                        AppLog.logFlow("${logTag}立即充值点击")

                        MFGT.gotoEtcActivity(activity)
                    }
                    CommonUtils.reportEventWithContext(
                        activity,
                        "click_ljcz_yebzwltk_pay"
                    )
                }
            }
        }

        // 领取每日奖励
        if (secondDialog != null) {
            val btnLeft = secondDialog.findView<TextView>(R.id.dialogCancel)
            if (btnLeft != null) {
                btnLeft.setOnClickListener { v: View? ->
                    DialogManager.getInstance().dismissDialog(secondDialog)
                    CommonUtils.startClassActivity(
                        activity,
                        DailyRewardActivity::class.java, false
                    )
                    CommonUtils.reportEventWithContext(
                        activity,
                        "click_mfzb_yebzwltk_pay"
                    )
                }
            }
        }
    }

    /**
     * 更新商品选中状态
     */
    private fun updateGoodsSelection(pos: Int) {
        // Sets field i to 1 on the item at pos and 0 on every other item; for three items and pos
        // 1 that gives 0, 1, 0, and a pos outside the list leaves all at 0. Callers refresh the
        // adapter themselves.
        for (i in goodsList.indices) {
            AppLog.logDebugTagged(
                logTag,
                "遍历下更改设置选中的-index-" + i + "-pos-" + pos + "-mPos- " + selectedPos
            )
            if (i == pos) goodsList[i]!!.i = 1
            else goodsList[i]!!.i = 0
        }
    }

    /**
     * The two layouts passed in are the inner background views, so only those views change their
     * look; payType is what the pay button reads.
     */
    private fun selectAlipay(wxLayout: LinearLayout?, aliLayout: LinearLayout?) {
        AppLog.logFlow("${logTag}选中支付宝支付")
        payType = 15
        if (wxLayout != null) wxLayout.setBackgroundResource(R.drawable.tccl_bg_pay_unchose)
        if (aliLayout != null) aliLayout.setBackgroundResource(R.drawable.tccl_bg_pay_chose)
    }

    private fun selectWechat(wxLayout: LinearLayout?, aliLayout: LinearLayout?) {
        AppLog.logFlow("${logTag}选中微信支付")
        payType = 11
        if (wxLayout != null) wxLayout.setBackgroundResource(R.drawable.tccl_bg_pay_chose)
        if (aliLayout != null) aliLayout.setBackgroundResource(R.drawable.tccl_bg_pay_unchose)
    }

    private fun dismissDialogIfActive(activity: Activity?): Boolean {
        try {
            // Wrapped in try so that a failed dismissal still clears the field and lets show go
            // on.
            if (this.dialog != null && dialog!!.isShowing()) DialogManager.getInstance()
                .dismissDialog(dialog)
            dialog = null
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The return value reports whether the activity is running, not whether a dialog was open.
        if (!AppUtil.isActivityRunning(activity)) return false
        return true
    }

    /**
     * 初始化商品列表
     */
    private fun setupGoodsList() {
        val goodsRv =
            if (dialog != null) dialog!!.findView<RecyclerView>(R.id.rechargeDialogRl) else null
        if (goodsRv != null) {
            goodsRv.setNestedScrollingEnabled(true)
            // Three columns, filled vertically.
            goodsRv.setLayoutManager(
                GridLayoutManager(goodsRv.context, 3, GridLayoutManager.VERTICAL, false)
            )
            goodsRv.setAdapter(adapter)

            goodsRv.setHasFixedSize(true)
            // The guard stops a new 5dp divider from being added each time this method runs
            // against the same RecyclerView.
            if (goodsRv.itemDecorationCount == 0) goodsRv.addItemDecoration(
                DividerDecoration(
                    AppUtil.dip2px(goodsRv.context, 5.0f),
                    0
                )
            )

        }

        // 商品点击事件
        adapter.setOnItemClickListener { clickedAdapter, view, position ->
            selectedPos = position
            // The click listener is set even when the RecyclerView is not found, so it replaces
            // any listener from an earlier show.
            AppLog.logDebugTagged(
                logTag,
                "选中价格pos- " + position + "-mPos- " + selectedPos + "--data= " + clickedAdapter.data + "--数据= "
            )
            updateGoodsSelection(selectedPos)
            // A full refresh is needed because both the old and the new item change their flag.
            adapter.notifyDataSetChanged()

            // 商品选择回调
            onGoodsSelected(selectedPos)
            CommonUtils.reportEventWithContext(activity, "click_item_yebztk_pay")
        }
    }

    /**
     * 初始化支付按钮
     */
    private fun setupPayButton() {
        val payBtn =
            if (dialog != null) dialog!!.findView<TextView>(R.id.rechargeGotoPay) else null
        if (payBtn != null) {
            payBtn.setOnClickListener { v: View? ->
                AppLog.logFlow("${logTag}立即支付点击事件")
                // 获取选中商品ID
                val goodsId = FirstPayGiftUtil.getGoodsIdAt(rechargeInfo, selectedPos)
                AppLog.logFlow(
                    "${logTag}商品ID= $goodsId"
                )
                // -1 is what this check treats as no usable goods; the click stops with a toast
                // and no event is reported.
                if (goodsId == -1) {
                    ToastUtils2.showMessage("充值异常，请重新选择")
                    return@setOnClickListener
                }
                AppLog.logFlow("${logTag}开始支付 1")
                if (activity != null) {
                    AppLog.logFlow("${logTag}开始支付 2--支付类型= $payType")
                    // Set before dispatching, whatever the outcome; only result type 1 is handled
                    // in the callback.
                    AppConfig.isPaying = true
                    PayRouter.dispatchPayResultDefault(activity, goodsId, payType) { resultType: Int ->
                        if (resultType == 1) {
                            AppLog.logFlow("${logTag}充值成功--关闭弹框")
                            dismissDialog()
                            // Posted only after the dialog closes, with 0 as the event argument.
                            EventBus.getDefault().post(RechargeSuccessEvent(0))
                        }
                    }
                }
                // Reported whenever a goods id was found, even if activity is null and no payment
                // started.
                CommonUtils.reportEventWithContext(
                    activity,
                    "click_ljczpay_yebztk_pay"
                )
            }
        }
    }

    /**
     * 初始化支付方式（支付宝/微信）
     */
    private fun setupPayMethods() {
        // 微信支付选项
        val wxPayLayout =
            if (dialog != null) dialog!!.findView<LinearLayout>(R.id.rechargeWX) else null
        val wxBg = if (wxPayLayout != null) wxPayLayout.findViewById<LinearLayout?>(
            R.id.rechargePayBtnBg
        ) else null
        // The WeChat background starts as chosen; the switch at the end of this method sets the
        // final state.
        if (wxBg != null) wxBg.setBackgroundResource(R.drawable.tccl_bg_pay_chose)
        // In boy mode the WeChat option is hidden and payType is forced to 15, replacing the
        // level-based value chosen in show.
        if (ResourceConfig.isBoyMode) {
            if (wxPayLayout != null) setGone(wxPayLayout)
            payType = 15
        }

        // 支付宝支付选项
        val aliPayLayout =
            if (dialog != null) dialog!!.findView<LinearLayout>(R.id.rechargeAli) else null
        val aliBg = if (aliPayLayout != null) aliPayLayout.findViewById<LinearLayout?>(
            R.id.rechargePayBtnBg
        ) else null
        // The Alipay option reuses the same item layout, so its icon and label are set here.
        if (aliBg != null) aliBg.setBackgroundResource(R.drawable.tccl_bg_pay_unchose)
        // 设置图标和文本
        var aliPayIcon: ImageView? = null
        if (aliPayLayout != null) aliPayIcon =
            aliPayLayout.findViewById<ImageView?>(R.id.rechargePayIcon)
        if (aliPayIcon != null) aliPayIcon.setBackgroundResource(R.mipmap.tccl_app_alipay_icon)

        var aliPayName: TextView? = null
        if (aliPayLayout != null) aliPayName =
            aliPayLayout.findViewById<TextView?>(R.id.rechargePayName)
        if (aliPayName != null) aliPayName.setText("支付宝支付")

        // 支付方式点击事件
        if (wxPayLayout != null) wxPayLayout.setOnClickListener { v: View? ->
            selectWechat(wxBg, aliBg)
            CommonUtils.reportEventWithContext(
                activity,
                "click_wxpay_yebztk_pay"
            )
        }
        // Each option's click changes payType at once; the pay button only reads the value at the
        // time it is clicked.
        if (aliPayLayout != null) aliPayLayout.setOnClickListener { v: View? ->
            selectAlipay(wxBg, aliBg)
            CommonUtils.reportEventWithContext(
                activity,
                "click_alipay_yebztk_pay"
            )
        }

        // Any other payType, such as a level other than 11 or 15, changes neither background, so
        // WeChat keeps the chosen look while payType keeps that value.
        when (payType) {
            11 -> selectWechat(wxBg, aliBg)
            15 -> selectAlipay(wxBg, aliBg)
        }
    }
}
