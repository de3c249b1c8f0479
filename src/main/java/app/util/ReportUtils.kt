/*
 * A singleton of Activity helpers. It can add a debug log button, open system notification
 * settings and show a report dialog. It also computes scaled image sizes as [width, height] int
 * arrays. A report runs showReportDialog, then its report button, then openReportPage, which
 * builds the URL, then openWebComplaint, which starts the web activity. Several entry points catch
 * exceptions and only print the stack trace.
 */
package app.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.dialog.CommonDialog
import app.manager.DialogManager
import app.ui.dipToPx
import app.ui.getAppContext
import app.ui.isEmptyOrNull
import app.ui.normalizeUrl
import app.ui.scheduleDelayed
import app.ui.setGone
import app.ui.toggleVisible
import com.blankj.utilcode.util.ActivityUtils
import com.jaltavel.baselibrary.R
import com.jaltavel.baselibrary.dialog.LogDialog
import me.jessyan.autosize.utils.AutoSizeUtils

object ReportUtils {

    private val invalidValues = listOf(
        "null", "NULL", "unknown", "UNKNOWN", "unKnow"
    )
    @JvmField
    var lastReportTime = 0L
    @JvmField
    var reportSource = ""

    /**
     * With AppConfig.isDebugMode, gates showLogButton, which adds the button only when both are
     * true.
     */
    private var logEnabled = false

    @JvmStatic
    fun showLogButton(activity: AppCompatActivity) {
        try {
            if (!AppConfig.isDebugMode || !logEnabled) return
            // The button is built 1000 ms later and placed at the bottom of the root group with a
            // 150dp bottom margin.
            scheduleDelayed(1000) {
                val button = Button(activity).apply {
                    text = "打开日志"
                    val padding = dipToPx(10)
                    setPadding(padding, padding, padding, padding)
                    setOnClickListener {
                        LogDialog().showSafely(activity.supportFragmentManager)
                    }
                }
                ViewIconHelper.getRootGroup(activity)?.addView(button, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    gravity = Gravity.BOTTOM
                    bottomMargin = dipToPx(150)
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the app's notification settings on Android O and above, the usage access settings below.
     */
    fun openAppNotificationSettings(activity: Activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                openNotificationSettings(activity)
            } else {
                openUsageAccessSettings(activity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openNotificationSettings(activity: Activity) {
        val intent = Intent().apply {
            action = "android.settings.APP_NOTIFICATION_SETTINGS"
            putExtra("android.provider.extra.APP_PACKAGE", activity.packageName)
            putExtra("android.provider.extra.CHANNEL_ID", activity.applicationInfo.uid)
            putExtra("app_package", activity.packageName)
            putExtra("app_uid", activity.applicationInfo.uid)
        }
        activity.startActivity(intent)
    }

    private fun openUsageAccessSettings(activity: Activity) {
        val uri = Uri.parse("package:" + activity.packageName)
        activity.startActivity(Intent("android.settings.USAGE_ACCESS_SETTINGS", uri))
    }

    @JvmStatic
    fun showReportDialog(activity: Activity?, userId: Long, type: Int, listener: View.OnClickListener? = null) {
        // Returns silently for a null, finishing or destroyed activity, so no dialog is built on a
        // dead window.
        if (activity == null || !isActivityAlive(activity)) return
        val dialog = CommonDialog.CustomDialogBuilder(activity)
            .setLayout(R.layout.tccl_dialog_report)
            .setCancelable(true)
            .setDimBackground()
            .setOutsideTouchCancel()
            .setFullWidth(true)
            .build()

        dialog.findViewById<View>(R.id.btn_save_img).apply {
            // The save button shows only when a listener is given; a click dismisses the dialog
            // first and then passes the clicked view on.
            toggleVisible(listener != null)
            setOnClickListener {
                DialogManager.getInstance().dismissDialog(dialog)
                listener?.onClick(it)
            }
        }
        // The blacklist and remark buttons in the shared layout are hidden, leaving save, report
        // and cancel.
        dialog.findViewById<View>(R.id.btn_blacklist).setGone()
        dialog.findViewById<View>(R.id.btn_remark).setGone()
        dialog.show()
        dialog.setClickListener(R.id.btn_report) { v ->
            DialogManager.getInstance().dismissDialog(dialog)
            // The dialog is dismissed before the report page opens.
            openReportPage(activity, userId, type)
        }
        dialog.setClickListener(R.id.btn_cancel) { v ->
            DialogManager.getInstance().dismissDialog(dialog)
        }
    }

    @JvmStatic
    fun openReportPage(activity: Activity, userId: Long, type: Int) {
        val cfg = AppConfig3
        // The current user goes in userId and the reported user in b, e.g. mUserId 5 and userId 9
        // give "<reportUrl>?userId=5&b=9".
        val baseUrl = "${cfg.reportUrl}?userId=${cfg.mUserId}&b=$userId"
        openWebComplaint(activity, baseUrl, "举报", type)
    }

    /**
     * Scales the size to width [x] keeping the aspect ratio; a zero height is replaced by [x].
     */
    fun calcSizeWithWidth(originalWidth: Float, originalHeight: Float, x: Float): IntArray {
        // A zero height becomes x, e.g. width 200, height 0 and x 400 give ratio 2 and [400, 800];
        // with height 100 they give [400, 200].
        val safeHeight = originalHeight.takeIf { it != 0f } ?: x
        val ratio = x / originalWidth
        val y = safeHeight * ratio
        return intArrayOf(x.toInt(), y.toInt())
    }

    /**
     * Wider sizes are scaled to the screen width; otherwise the screen width is paired with
     * the larger of [limitSize] and the screen height, plus 80dp.
     */
    fun getScreenFitSize(imageSize: Int, limitSize: Int): IntArray {
        val screenWidth = AppInfo.getScreenWidth(getAppContext()).toFloat()
        // The first branch scales limitSize, not the image size, by the screen ratio. For example,
        // a 1080 screen with imageSize 2000 and limitSize 1000 gives scale 0.54 and [1080, 540].
        return if (imageSize > limitSize) {
            val scale = screenWidth / imageSize
            intArrayOf(screenWidth.toInt(), (limitSize * scale).toInt())
        } else {
            // For example, a 1920 screen height with limitSize 1000 gives a height of 1920 plus
            // 80dp in pixels.
            val screenHeight = AppInfo.getScreenHeight(getAppContext())
            val extra = AutoSizeUtils.dp2px(getAppContext(), 80f)
            intArrayOf(screenWidth.toInt(), maxOf(limitSize, screenHeight) + extra)
        }
    }

    /**
     * Returns a [bound] square when the height exceeds [bound], else the size scaled by [bound] / [w];
     * zero sides are replaced by [bound].
     */
    fun fitInsideBounds(w: Float, h: Float, bound: Float): IntArray {
        val safeH = h.takeIf { it != 0f } ?: bound
        val safeW = w.takeIf { it != 0f } ?: bound
        // The branch tests the raw h and the scale uses the raw w. For example, w 100, h 50 and
        // bound 200 give scale 2 and [200, 100], while h 300 gives [200, 200].
        return if (h > bound) {
            intArrayOf(bound.toInt(), bound.toInt())
        } else {
            val scale = bound / w
            intArrayOf((safeW * scale).toInt(), (safeH * scale).toInt())
        }
    }

    /**
     * Converts to Float and delegates, so the results match the Float version.
     */
    fun fitInsideBounds(w: Int, h: Int, bound: Float): IntArray = fitInsideBounds(w.toFloat(), h.toFloat(), bound)

    /**
     * Scales the width by [bound] / height and keeps the height; zero sides are replaced by [bound].
     */
    fun fitOutsideBounds(w: Float, h: Float, bound: Float): IntArray {
        val safeW = w.takeIf { it != 0f } ?: bound
        val safeH = h.takeIf { it != 0f } ?: bound
        // For example, w 100, h 50 and bound 200 give scale 4 and [400, 50].
        val scale = bound / safeH
        return intArrayOf((safeW * scale).toInt(), safeH.toInt())
    }

    fun openWebComplaint(activity: Activity?, url: String?, title: String, webType: Int) {
        // Does nothing when activity is null or the URL is null or empty.
        if (activity == null || url.isEmptyOrNull()) return
        val intent = Intent().apply {
            putExtra("myWebUrl", normalizeUrl(url))
            putExtra("myWebTitle", title)
            putExtra("web_type", webType)
            // The target activity is named by a class-name string. The activity only supplies the
            // package, since ActivityUtils starts the intent.
            setClassName(activity, "zyxd.ycm.live.web.ComplaintActivityWebView")
        }
        ActivityUtils.startActivity(intent)
    }

    fun isActivityAlive(activity: Activity?): Boolean =
        activity != null && !activity.isDestroyed && !activity.isFinishing

    /**
     * Needs one or more digits and nothing else, so "", "-1", "1.5" and null all return false.
     */
    fun isNumeric(input: String?): Boolean =
        if (input != null) Regex("^\\d+$").matches(input) else false

}
