/*
 * Shows two verification dialogs through one CommonDialog kept in the dialog field: an invite
 * prompt that asks the current page to send a verification invite for a user, and a prompt for one
 * of three verification kinds chosen by page. Each show method first runs dismissPrevious, which
 * closes and clears any earlier dialog and stops the call when the activity is not running. The
 * three-kind dialog picks its layout from ThemeUtil and wires its buttons to launchers or an
 * event. After build it styles title, image and texts according to page and theme.
 */
package zyxd.ycm.live.ui.view

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.callback.UpdateCallback
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.callback.CallbackInt
import com.jaltavel.baselibrary.widget.round.RoundRelativeLayout
import app.dialog.CommonDialog
import app.dynamic.event.RechargeAbandonEvent
import app.login.PageHolder
import app.manager.DialogManager
import app.chat.VerifyNavigator
import app.theme.ThemeUtil
import app.ui.getAppColor
import app.util.AppLog
import org.greenrobot.eventbus.EventBus
import zyxd.ycm.live.utils.AppLaunchHelper
import zyxd.ycm.live.utils.AppUtil

class VerifyDialog {
    /**
     * Replaced on every show call; dismiss closes whichever dialog is stored here.
     */
    private var dialog: CommonDialog? = null
    /**
     * Prefix for every AppLog.logFlow message in this class.
     */
    private val title = "首页新人奖励弹框"


    /**
     * 确保关闭弹框
     */
    fun dismiss() {
        DialogManager.getInstance().dismissDialog(dialog)
    }
    /**
     * 邀请对方进行真人认证的弹框
     */
    fun showInviteDialog(activity: Activity?, userId: Long, callback: UpdateCallback?) {
        // 附属检查
        if (!dismissPrevious(activity)) {
            return
        }

        // 初始日志
        AppLog.logFlow(title + "邀请真人认证弹框--")

        // 弹框显示
        dialog = CommonDialog.CustomDialogBuilder(activity)
            .setLayoutRes(R.layout.tccl_dialog_close_style6)
            .setOnClick(R.id.btn_sure) { v: View? ->
                dismiss()
                // Confirm closes first, then calls inviteVerify on PageHolder's current page with
                // the user id, the literal 4 and a success message; a null page sends nothing.
                AppLog.logFlow(title + "邀请真人认证弹框--点击邀请")
                val persona = PageHolder.getInstance().page
                persona?.inviteVerify(userId, 4, "已成功邀请ta去真人认证")
            }
            .setOnClick(R.id.btn_cancel) {
                dismiss()
            }
            .build()
    }

    /**
     * 1真人认证  2实名认证 3手机认证
     */
    fun showThreeVerifyDialog(activity: Activity?, page: Int, callback: CallbackInt?) {
        // 附属检查
        if (!dismissPrevious(activity)) {
            return
        }

        // 初始日志
        AppLog.logFlow(title + "三项认证弹框--页面= " + page)

        // 弹框配置
        val layoutId = when {
            // Style7 is checked before style11, so when both report true the ui7 layout wins.
            ThemeUtil.isStyle7() -> R.layout.tccl_dialog_three_verify_ui7
            ThemeUtil.isStyle11() -> R.layout.tccl_dialog_three_verify_ui11
            else -> R.layout.tccl_dialog_three_verify
        }
        dialog = CommonDialog.CustomDialogBuilder(activity)
            .setLayoutRes(layoutId)
            .setOnClick(
                R.id.three_verify_close
            ) {
                dismiss()
                // Closing posts RechargeAbandonEvent on the default EventBus after the dialog is
                // dismissed.
                EventBus.getDefault().post(RechargeAbandonEvent())
            }
            .setOnClick(
                R.id.three_verify_sure
            ) {
                dismiss()
                // Page 1, 2 and 3 start real-person, real-name and phone verification; any other
                // value only closes the dialog.
                when (page) {
                    1 -> {  // 跳转真人认证
                        AppLaunchHelper.launchRealAuth(activity)
                    }
                    2 -> {  // 跳转实名认证
                        AppLaunchHelper.launchRealNameAuth(activity)
                    }
                    3 -> {  // 跳转手机认证页面
                        // title here is still the class field, because the local title TextView is
                        // declared after this lambda.
                        AppLog.logFlow(title + "三项认证弹框--跳转手机认证页面")
                        VerifyNavigator.navigate(activity, 1, false)
                    }
                }
            }
            .build()

        // 标题设置
        val title = dialog?.getView<TextView>(R.id.titleTv)
        // 图片设置
        val img = dialog?.getView<ImageView>(R.id.verifyLogoIv)

        // ui7主题处理
        if (ThemeUtil.isStyle7()) {
            // Under ui7 the page selects the top background image, and an unknown page uses the
            // real-person image.
            val imgRes = when (page) {
                1 -> R.mipmap.tccl_lib_dialog_three_verify_man
                2 -> R.mipmap.tccl_lib_dialog_three_verify_name
                3 -> R.mipmap.tccl_lib_dialog_three_verify_phone
                else -> R.mipmap.tccl_lib_dialog_three_verify_man
            }
            val layout =
                dialog?.getView<LinearLayout>(R.id.dialogThreeTop)
            layout?.setBackgroundResource(imgRes)
        } else {
            // Other themes hand the per-page texts and the styling of content, button and label to
            // ThemeUtil helpers.
            val realPersonTv = dialog?.getView<TextView>(R.id.verifyTv1)
            val realNameTv = dialog?.getView<TextView>(R.id.verifyTv2)
            val phoneTv = dialog?.getView<TextView>(R.id.verifyTv3)
            val hintTv = dialog?.getView<TextView>(R.id.verifyTv4)
            ThemeUtil.apply {
                applyVerifyTexts(realPersonTv, realNameTv, phoneTv, hintTv, page)
                val contentLayout =
                    dialog?.getView<RoundRelativeLayout>(R.id.contentLayout)
                applyContentStyle(contentLayout, page)
                val goVerify =
                    dialog?.getView<LinearLayout>(R.id.three_verify_sure)
                applySureStyle(goVerify, page)
                val verifyTv = dialog?.getView<TextView>(R.id.verifyTv)
                applyVerifyTvStyle(verifyTv)
            }
        }

        // 按主题设置标题与图片
        if (ThemeUtil.isColorTheme()) {
            // Color themes set title text and color only; other themes set title text and the logo
            // image. Pages other than 2 and 3, such as 0 or 1, get the real-person title.
            when (page) {
                2 -> {
                    title?.setTextColor(getAppColor(R.color.color_FF4C4C))
                    title?.text = "实名认证"
                }
                3 -> {
                    title?.setTextColor(getAppColor(R.color.color_FFBB05))
                    title?.text = "手机认证"
                }
                else -> {
                    title?.text = "真人认证"
                    title?.setTextColor(getAppColor(R.color.color_19A3FE))
                }
            }
        } else {
            when (page) {
                2 -> {
                    title?.text = "实名认证"
                    img?.setImageResource(R.mipmap.tccl_app_ic_verify_bg2)
                }
                3 -> {
                    title?.text = "手机认证"
                    img?.setImageResource(R.mipmap.tccl_app_ic_verify_bg3)
                }
                else -> {
                    title?.text = "真人认证"
                    img?.setImageResource(R.mipmap.tccl_app_ic_verify_bg1)
                }
            }
        }
    }
    /**
     * Closes and clears the stored dialog, then returns AppUtil.isActivityRunning for the given
     * activity, which may be null.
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
}
