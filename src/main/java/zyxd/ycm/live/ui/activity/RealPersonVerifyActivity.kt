/*
 * Entry screen for real-person verification: it shows a tip text and, on the start button, asks
 * for the camera permission and then opens CustomCameraActivity for a result with request code
 * 909. When that result comes back with RESULT_OK, the photo path from its "path" extra and the
 * saved origin name are passed as extras to RealPersonVerifySubmitActivity. The origin name is
 * read from the "fromActivity" extra in initView, and it decides where both the title-bar back
 * action and the back key lead.
 */
package zyxd.ycm.live.ui.activity

import android.Manifest
import android.content.Intent
import android.util.Log
import android.widget.TextView
import app.util.AppLog
import app.util.CommonUtils
import app.util.PermissionUtils
import com.jaltavel.baselibrary.callback.CallbackInt
import com.jaltavel.baselibrary.widget.round.RoundTextView
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.HtmlUtils
import zyxd.ycm.live.utils.MFGT

/**
 * desc :   真人 认证  入口页面
 */
class RealPersonVerifyActivity : BaseActivity() {

    /**
     * Name of the launching screen; it stays empty when no "fromActivity" extra is given, so back
     * then falls through to finish().
     */
    private var fromActivity: String = ""

    /**
     * 点击返回按钮时，回到相应页面
     */
    private fun backLastActivity() {
        AppLog.logFlow("真人认证按钮点击 回到：$fromActivity")
        // Only THomeActivity gets an explicit jump home; VerifyCentreActivity and any other value
        // just close this screen.
        when (fromActivity) {
            "VerifyCentreActivity" -> {
                finish()
            }
            "THomeActivity" -> {
                MFGT.gotoHomeActivity(this)
            }
            else -> finish()
        }
    }

    var mActivity: RealPersonVerifyActivity? = null

    private fun initBackView() {
        if (intent.getStringExtra("fromActivity") != null) {
            fromActivity = intent.getStringExtra("fromActivity")!!
        }
        // The title-bar back handler reuses backLastActivity, so it follows the same routing as
        // the back key.
        AppUtil.initBackView(
            this, "真人认证", 0, false
        ) { backLastActivity() }
    }

    private fun jumpToRealPersonVerifySubmitPage(map: HashMap<String, Any?>) {
        AppLog.logDebug("立即认证-跳转确认照片比对页面")
        CommonUtils.startActivityWithExtras(
            this,
            RealPersonVerifySubmitActivity::class.java,
            map,
            false
        )
    }

    private fun startVerifyClick() {
        AppLog.logDebug("真人认证-点击开始认证")
        findViewById<RoundTextView>(R.id.start_verify_button)?.setOnClickListener {
            CommonUtils.delayClickEnable(
                findViewById<RoundTextView>(R.id.start_verify_button),
                1000
            )
            PermissionUtils.requestPermissions(this, object : CallbackInt {
                override fun onBack(value: Int) {
                    // A callback value of 1 is treated as granted; any other value leaves this
                    // screen unchanged.
                    if (value == 1) {
                        val intent = Intent(this@RealPersonVerifyActivity, CustomCameraActivity::class.java)
                        // 909 is the request code matched in onActivityResult.
                        startActivityForResult(intent, 909)
                    }
                }
            }, Manifest.permission.CAMERA)
        }
    }


    override fun initView() {
        mActivity = this
        initBackView()
        findViewById<TextView>(R.id.txt_verify_tip)?.text = HtmlUtils.loadOfficialLogo()
        startVerifyClick()
    }

    override fun initData() {

    }

    override fun start() {

    }

    override fun attachLayoutRes(): Int {
        return com.tcchangliao.yikuo.R.layout.tccl_activity_real_person_verify
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored, so the user stays on this screen.
        if (resultCode == RESULT_OK) {
            AppLog.logDebug("真人认证-拍照结果 ok")
            when (requestCode) {
                909 -> {
                    val resultFilePath = data?.getStringExtra("path") as String
                    val map = hashMapOf<String, Any?>()
                    map["verifyPhotoPathLocal"] = resultFilePath
                    // The origin name travels on with the local photo path to the submit page.
                    map["fromActivity"] = fromActivity
                    jumpToRealPersonVerifySubmitPage(map)
                }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        backLastActivity()
    }


    override fun onDestroy() {
        super.onDestroy()
        Log.e("real111", "onDestroy")
    }

    override fun onResume() {
        super.onResume()
    }
}
