/*
 * Keeps one no-network CommonDialog. showNoNetworkDialog takes the Activity passed by
 * ActivityStack.waitForActivity, dismisses and drops any earlier dialog, and builds a new one only
 * if CommonUtils reports that Activity alive. Its cancel button dismisses through DialogManager,
 * and its confirm button opens the airplane-mode settings.
 */
package app.dialog

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import app.manager.DialogManager
import app.util.ActivityStack
import app.util.CommonUtils
import com.jaltavel.baselibrary.R

public class NoNetworkDialogManager {
    private var dialog: CommonDialog? = null
    private var activity: Activity? = null

    private val noNetworkMessage: String = "无网络打开网络弹框"

    public fun dismissDialog() {
        DialogManager.getInstance().dismissDialog(dialog)
    }

    public fun getDialog(): CommonDialog? = dialog

    public fun showNoNetworkDialog() {
        ActivityStack.waitForActivity { activity -> this.activity = activity }
        if (!dismissAndCheckNetwork(activity)) return
        dialog = CommonDialog.CustomDialogBuilder(this.activity)
            .setLayout(R.layout.tccl_dialog_style_7_layout)
            .setClickListener(R.id.dialogCancel) { _ -> dismissDialog() }
            .setClickListener(R.id.dialogSure) { _ ->
                val intent = Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS)
                activity?.startActivity(intent)
            }
            .build()
    }

    /** 关闭已有的弹框，并判断页面是否仍可用. */
    private fun dismissAndCheckNetwork(activity: Activity?): Boolean {
        try {
            // Only a showing dialog is dismissed; if this throws, the exception is printed and the
            // alive check still runs.
            dialog?.takeIf { it.isShowing }?.let { dismissDialog() }
            dialog = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (!CommonUtils.isActivityAlive(activity)) return false

        return true
    }
}
