/*
 * Shows an about screen with the app label, version name, company name and filing text taken from
 * channel config, plus rows that open policy and list pages through web helpers. initView sets up
 * the views and their click listeners, then calls checkUpdateInfo. checkUpdateInfo reads the
 * update fields from the launching intent, shows the update badge only when the code extra equals
 * 1, and opens the update dialog with those fields when the update row is tapped. Both the back
 * arrow and the back press go through back(), which finishes the activity.
 */
package zyxd.ycm.live.ui.activity

import app.chat.helper.ActionRouter
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import config.ChannelConfig
import com.jaltavel.baselibrary.bean.VersionInfo
import app.ui.isNotEmptyOrNull
import app.ui.setTextSafely
import app.ui.setVisible
import app.ui.toggleVisible
import app.update.VersionDialog as AppUpdateDialog
import app.util.AppConfig4
import app.util.AppInfo
import app.util.AppLog
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DialogHelper
import zyxd.ycm.live.utils.MFGT
import app.ui.setOnClick
import zyxd.ycm.live.utils.showToast

class ActivityAboutApp : BaseActivity() {
    /**
     * Used only by the service-switch row's click listener.
     */
    private val dialogHelper = DialogHelper()
    override fun attachLayoutRes(): Int {
        return com.tcchangliao.yikuo.R.layout.tccl_activity_about_app
    }

    override fun initData() {}
    override fun start() {}
    private fun checkUpdateInfo() {
        val desc = intent.getStringExtra("desc")
        val url = intent.getStringExtra("url")
        // The code defaults to -1 when the extra is missing, so the badge stays hidden. For
        // example, a code of 1 shows it, while 0 or -1 hides it.
        val code = intent.getIntExtra("code", -1)
        val title = intent.getStringExtra("title")
        AppLog.logDebug("版本信息：" + code + " desc:" + desc + " url:" + url)
        if (code == 1) {
            findViewById<View>(R.id.aboutUsCheckUpdateVersionBg).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.aboutUsCheckUpdateVersionBg).visibility = View.GONE
        }
        // The dialog opens whatever the code is. Missing string extras become empty strings, so
        // VersionInfo always receives non-null text.
        findViewById<RelativeLayout>(R.id.layout_app_update).setOnClickListener {
            AppUpdateDialog.show(
                this,
                VersionInfo(code, desc ?: "", url ?: "", title ?: "")
            )
        }
    }

    private fun copyText(text: String) {
        val clipboardManager =
            getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // "simple text" is only the clip's label; the copied content is the text argument.
        val plainText = ClipData.newPlainText("simple text", text)
        clipboardManager.setPrimaryClip(plainText)
        showToast(getString(
            com.tcchangliao.yikuo.R.string.copy_success_clipboard))
    }

    private fun initBackView() {
        // Passes the screen title and a callback that sends the back arrow through back().
        AppUtil.initBackView(this, "关于我们", 0, false) { back() }
    }

    override fun initView() {
        initBackView()
        // The number given to gotoWebAgentActivity selects the page: 1 here, 0 for the user
        // service row and 4 for the user-management row.
        findViewById<FrameLayout>(R.id.layout_privacy_policy)
            .setOnClickListener { MFGT.gotoWebAgentActivity(this@ActivityAboutApp, 1) }
        findViewById<FrameLayout>(R.id.layout_user_service)
            .setOnClickListener { MFGT.gotoWebAgentActivity(this@ActivityAboutApp, 0) }
        findViewById<FrameLayout>(R.id.infoSharingOfProctolLayout)
            .setOnClickListener {
                // The URL is read from CacheData when the row is tapped, not when the screen is
                // built.
                AppUtil.jumpToMyWebPage(
                    this,
                    CacheData.infoSharingOfProctolUrl, "个人信息第三方共享清单", false
                )
            }

        findViewById<FrameLayout>(R.id.personalInfoOfProctolLayout)
            .setOnClickListener {
                AppUtil.jumpToMyWebPage(
                    this,
                    CacheData.personalInfoOfProctolUrl, "个人信息收集与使用清单", false
                )
            }

        findViewById<FrameLayout>(R.id.layout_app_user_manager)
            .setOnClickListener { MFGT.gotoWebAgentActivity(this@ActivityAboutApp, 4) }
        // 公司信息
        val tvBody = findViewById<TextView>(R.id.bodyTv)
        val companyName = ChannelConfig.getCompanyName()
        setTextSafely(tvBody, companyName)
        // 备案信息
        val llFiling = findViewById<LinearLayout>(R.id.filingLayout)
        val icpLicense = ChannelConfig.getIcpLicense()
        // The filing row is hidden when the ICP license is null or empty, but its text is still
        // set below.
        toggleVisible(llFiling, icpLicense.isNotEmptyOrNull())
        val filingTv = findViewById<TextView>(R.id.filingTv)
        setTextSafely(filingTv, icpLicense)
        findViewById<TextView>(R.id.filingTv)
            ?.setOnClick {
                // Tapping the filing text dispatches action 0 with the filing site URL.
                ActionRouter.dispatchSimpleAction(0, "https://beian.miit.gov.cn")
            }

        findViewById<TextView>(R.id.about_name).text = AppInfo.getAppLabel(this)
        findViewById<TextView>(R.id.version_code)
            .text = (("版本号:" + packageName(this)))
        findViewById<ImageView>(R.id.aboutIcon)?.also { icon ->
            icon.setOnClickListener {
                val versionTv = findViewById<TextView>(R.id.version_code)
                versionTv.text =
                    ("版本号:" + packageName(this) + "  uia_tccl_xiaomi code: " + AppInfo.getVersionCode(
                        this
                    ) + " \n pkg:" + AppInfo.getPackageName(this))
            }
        }

        // The row is made visible only in debug mode, but its click listener below is attached in
        // every case.
        if (AppConfig4.debugMode) {
            setVisible(findViewById<RelativeLayout>(R.id.layoutChangeService))
        }

        findViewById<RelativeLayout>(R.id.layoutChangeService).setOnClickListener {
            dialogHelper.showServiceTypeChangeDialog(this)
        }

        // Runs last, after the back view and the other rows are set up.
        checkUpdateInfo()
    }

    private fun back() {
        finish()
    }

    /**
     * Returns the installed versionName. It returns null when the lookup throws
     * NameNotFoundException, after printing the stack trace.
     */
    fun packageName(context: Context): String? {
        val manager = context.packageManager
        var name: String? = null
        try {
            val info = manager.getPackageInfo(context.packageName, 0)
            name = info.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return name
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the default back handling and calls finish() through back().
        back()
    }

    /**
     * Public entry point to copyText: it puts the string on the clipboard and shows a success
     * toast.
     */
    fun copyStr(str: String) {
        copyText(str)
    }
}
