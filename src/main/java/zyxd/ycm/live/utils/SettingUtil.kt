/*
 * Keeps app settings in the default SharedPreferences and turns server error codes into UI
 * reactions. Each property getter reads its key with a fixed default on every access. Each setter
 * writes with apply(), so the new value is seen at once while the disk write happens later. Errors
 * flow from dealError, which filters codes, into dealWithError overloads. These first drop any
 * Activity that is no longer running, then log the user out and show a ban dialog, open recharge
 * or verification dialogs, or toast the server message. Two window helpers make the status bar
 * transparent and detect the soft keyboard.
 */
package zyxd.ycm.live.utils

import android.app.Activity
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Rect
import android.preference.PreferenceManager
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import app.chat.ForbidDialogManager
import app.common.FamilyJoinHelper
import app.chat.helper.BusinessStats
import com.luck.picture.lib.entity.LocalMedia as MediaItem
import app.tracking.DeviceInfo
import app.ui.orDefault
import app.util.AppConfig
import app.util.AppLog
import app.util.ToastUtils2
import chat.helper.showWarningPopup
import com.jaltavel.baselibrary.utils.http.ErrorCode
import zyxd.ycm.live.App
import zyxd.ycm.live.ui.view.VerifyDialog

object SettingUtil {
    /**设置*/
    private val setting: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(App.appContext)

    /**昼夜模式开始时间（时）*/
    var dayStartHour: String
        get() = setting.getString("day_startHour", "06")!!
        set(value) {
            // apply() changes the in-memory value immediately and writes to disk in the
            // background. The getter's !! relies on the non-null default being returned when the
            // key is absent.
            setting.edit().putString("day_startHour", value).apply()
        }

    /**昼夜模式开始时间（分）*/
    var dayStartMinute: String
        get() = setting.getString("day_startMinute", "00")!!
        set(value) {
            setting.edit().putString("day_startMinute", value).apply()
        }

    /**昼夜模式开始时间（时）*/
    var nightStartHour: String
        get() = setting.getString("night_startHour", "22")!!
        set(value) {
            // Hours and minutes are stored as two-digit strings, defaulting to 22:00 for night and
            // 06:00 for day.
            setting.edit().putString("night_startHour", value).apply()
        }

    /**昼夜模式开始时间（分）*/
    var nightStartMinute: String
        get() = setting.getString("night_startMinute", "00")!!
        set(value) {
            setting.edit().putString("night_startMinute", value).apply()
        }


    /**判断是否登录的标识符*/
    var isLogin: Boolean by Preference("login_status", false)


    /**夜间模式*/
    @get:JvmName("getIsNightMode")
    @set:JvmName("setIsNightMode")
    var isNightMode: Boolean
        get() = setting.getBoolean("switch_nightMode", false)
        set(value) {
            setting.edit().putBoolean("switch_nightMode", value).apply()
        }


    /**
     * 系统：华为，安卓10.0
     */
    fun isHuaweiQ(): Boolean {
        // The manufacturer is compared ignoring case, so "HUAWEI" and "Huawei" both match. The
        // result is true only when that match holds and SDK_INT is at least 29.
        var mbr: Boolean = android.os.Build.MANUFACTURER.equals("huawei", ignoreCase = true)
        val version: Int = android.os.Build.VERSION.SDK_INT
        if (mbr && version >= 29) {
            mbr = true
        } else {
            mbr = false
        }
        return mbr
    }


    /** 设置状态栏透明 */
    fun setStatusTransparent(window: Window) {
        // The bar-background flag must be set and both translucent flags cleared, otherwise
        // statusBarColor below has no effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        // LAYOUT_FULLSCREEN lets content draw behind the status bar, and LAYOUT_STABLE keeps
        // insets steady when the bars change. The assignment replaces any systemUiVisibility bits
        // set earlier rather than adding to them.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.TRANSPARENT
    }


    /**
     * 判断键盘是否打开，通过比较（屏幕高度 * 2 / 3）与 rect.bottom 的大小；
     * 键盘没有打开时，rect.bottom 的值是大于（屏幕高度 * 2 / 3）的，打开时则是小于；
     *
     * @return true 打开，false 收起
     */
    fun isSoftShowing(activity: Activity): Boolean {
        //获取当前屏幕的大小
        val screenHeight: Int = activity.getWindow().getDecorView().getHeight()
        //获取View可见区域的bottom
        val rect = Rect()
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect)
        // The multiplication comes before the division, so integer division does not truncate
        // early. Example: a decor height of 1800 gives a threshold of 1200. A visible bottom of
        // 1000 with the keyboard up returns true, and 1800 with it down returns false.
        return screenHeight * 2 / 3 > rect.bottom
    }


    fun setColor(value: Int) {
        // The value is written under the key "color"; no getter in this object reads it back.
        setting.edit().putInt("color", value).apply()
    }

    /** 不显示图片模式*/
    @get:JvmName("getIsNoPhotoMode")
    val isNoPhotoMode: Boolean
        get() = setting.getBoolean("switch_noPhotoMode", false)


    /**显示置顶文章*/
    @get:JvmName("getIsShowTopArticle")
    val isShowTopArticle: Boolean
        get() = setting.getBoolean("switch_show_top", false)


    /**底部导航栏*/
    val navBar: Boolean
        get() = setting.getBoolean("nav_bar", false)


    /**是否自动切换夜间模式*/
    @get:JvmName("getIsAutoNightMode")
    val isAutoNightMode: Boolean
        get() = setting.getBoolean("auto_nightMode", false)

    /**
     * 返回上传图片图片全路径集合
     */
    fun getPicPath(localMedia: List<MediaItem>): List<String> {
        return AppUtil.getPhotoLocalPath(localMedia)
    }

    // 点击禁言，封号之后的操作
    private var showTime: Long = 0
    /**
     * A null Activity returns before anything is tracked. Every non-null call is passed to
     * BusinessStats.track, whatever its code.
     */
    fun dealError(code: Int, aty: Activity?, errMsg: String?) {
        aty ?: return
        BusinessStats.track(aty)
        // Only codes 5, 9 and 10 go on to the throttled three-argument dealWithError; all other
        // codes stop here after tracking.
        if (code == 5 || code == 9 || code == 10) {
            dealWithError(code, aty, errMsg)
        }
    }

    // 点击禁言，封号之后的操作
    fun dealWithError(code: Int, context: Activity, msg: String?) {
        // An Activity that is not running cannot host a dialog, so the call is dropped before the
        // throttle timestamp is touched.
        val isRunning = AppUtil.isActivityRunning(context)
        if (!isRunning) return
        // Calls within 200 ms of the last handled one are ignored. With showTime at 1000, a call
        // at 1150 returns, while one at 1200 proceeds and sets showTime to 1200. Only this
        // overload reads or writes showTime.
        if (System.currentTimeMillis() - showTime < 200) {
            return
        }
        showTime = System.currentTimeMillis()
        // Codes 2 and 7 set isLogin to false before showing the ban dialog. The else branch only
        // logs, so unmatched codes show nothing.
        when (code) {
            2 -> {
                // 账号被封
                isLogin = false
                ForbidDialogManager.getInstance().showMessage(msg, code)
            }
            5 -> { // 余额不足
                DialogUtil.showRechargeDialog()
            }
            7 -> {
                // 账号被永久封禁
                isLogin = false
                ForbidDialogManager.getInstance().showMessage(msg, code)
            }
            ErrorCode.CODE_REAL_PERSON_VERIFICATION -> { // 驱动提示
                VerifyDialog().showThreeVerifyDialog(context, 1, null)
            }
            ErrorCode.CODE_REAL_NAME_VERIFICATION -> { // 警告信息
                VerifyDialog().showThreeVerifyDialog(context, 2, null)
            }
            else -> {
                AppLog.logDebug("错误码提示：不需要提示返回")
            }
        }
    }


    // 点击禁言，封号之后的操作  不弹toast
    fun dealWithErrorReqToast(code: Int, context: Activity, msg: String) {
        // Codes 2 and 7 are swallowed here, so no logout or ban dialog happens. Every other code
        // goes to the familyId overload with 0, which may toast msg.
        when (code) {
            2 -> {
            }
            7 -> {
            }
            else -> {
                dealWithError(code, 0, context, msg)
            }
        }
    }

    /*
     * code 错误码
     * context 当前的Activity
     * msg 错误信息
     * reqInterface 接口名称
     * */
    // 关于错误码的问题
    fun dealWithError(code: Int, context: Activity, msg: String, reqInterface: String) {
        // Unlike the three-argument overload, this one has no 200 ms throttle and toasts messages
        // for codes it does not map.
        val isRunning = AppUtil.isActivityRunning(context)
        if (!isRunning) return
        when (code) {
            2 -> {
                // 账号被封
                isLogin = false
                ForbidDialogManager.getInstance().showMessage(msg, code)
            }
            5 -> { // 余额不足
                DialogUtil.showRechargeDialog()
            }
            7 -> {
                // 账号被永久封禁
                isLogin = false
                ForbidDialogManager.getInstance().showMessage(msg, code)
            }
            ErrorCode.CODE_REAL_PERSON_VERIFICATION -> { // 驱动提示
                VerifyDialog().showThreeVerifyDialog(context, 1, null)
            }
            ErrorCode.CODE_REAL_NAME_VERIFICATION -> { // 警告信息
                VerifyDialog().showThreeVerifyDialog(context, 2, null)
            }
            else -> {
                // Messages are filtered before toasting. An empty one shows nothing, one
                // containing "Looper.prepare" is replaced by a generic network-failure toast, and
                // one containing "Software" or "Unable" is only logged. Anything else is shown as
                // is; for example, "Unable to resolve host" is logged, not toasted.
                try {
                    if (TextUtils.isEmpty(msg)) {
                        return
                    }
                    if (msg.contains("Looper.prepare")) {
                        AppUtil.showToast("网络连接失败，请稍后再试")
                        return
                    }
                    if (msg.contains("Software") || msg.contains("Unable")) {
                        AppLog.logDebug("异常消息提示= $msg")
                        return
                    }
                    AppUtil.showToast(msg)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    // reqInterface is reported only when showing the toast throws, which is why
                    // the interface name is passed into this overload.
                    DeviceInfo.reportInterfaceError(context, reqInterface)
                }
            }
        }
    }

    /*
     * code 错误码
     * context 当前的Activity
     * msg 错误信息
     * */
    // 关于错误码的问题
    fun dealWithError(code: Int, familyId: Int, context: Activity, msg: String?) {
        val isRunning = AppUtil.isActivityRunning(context)
        if (!isRunning) return
        // The code mapping matches the other overloads, plus two family codes. Here code 5 also
        // toasts msg after opening the recharge dialog.
        when (code) {
            2 -> {
                // 账号被封
                isLogin = false
                ForbidDialogManager.getInstance().showMessage(msg, code)
            }
            5 -> { // 余额不足
                DialogUtil.showRechargeDialog()
                ToastUtils2.showMessage(msg)
            }
            7 -> {
                // 账号被永久封禁
                isLogin = false
                ForbidDialogManager.getInstance().showMessage(msg, code)
            }
            ErrorCode.CODE_REAL_PERSON_VERIFICATION -> { // 驱动提示
                VerifyDialog().showThreeVerifyDialog(context, 1, null)
            }
            ErrorCode.CODE_REAL_NAME_VERIFICATION -> { // 警告信息
                VerifyDialog().showThreeVerifyDialog(context, 2, null)
            }
            ErrorCode.CODE_FAMILY_JOIN_DIALOG -> {
                showWarningPopup(context, msg.orDefault())

            }
            ErrorCode.CODE_FAMILY_JOIN_CHECK_DIALOG -> {// 重新加入家族
                // The rejoin uses the stored AppConfig.familyId and is skipped while that id is 0.
                if (AppConfig.familyId != 0L) {
                    FamilyJoinHelper(context).joinFamily(AppConfig.familyId, isBlind = true)
                }
            }
            else -> {
                // Messages get the same filtering as the reqInterface overload, but an exception
                // is only printed, with no interface report.
                try {
                    if (TextUtils.isEmpty(msg)) {
                        return
                    }
                    // TextUtils.isEmpty returns true for null, so msg is non-null by this point
                    // and the !! cannot throw.
                    if (msg!!.contains("Looper.prepare")) {
                        AppUtil.showToast("网络连接失败，请稍后再试")
                        return
                    }
                    if (msg.contains("Software") || msg.contains("Unable")) {
                        AppLog.logDebug("异常消息提示= $msg")
                        return
                    }
                    AppUtil.showToast(msg)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
