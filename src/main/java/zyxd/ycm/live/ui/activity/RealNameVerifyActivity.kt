/*
 * Collects the two sides of an ID card, a name and an ID number, and submits them for real-name
 * verification. Tapping either card image asks for storage permissions and opens a single-image
 * picker with request code 188. onActivityResult then stores the local path for the side chosen in
 * currentSelectionPicType and shows a preview. Submitting validates the form, may show a
 * confirmation dialog, then compresses and uploads both images in coroutines. uploadSuccess counts
 * the finished uploads, and after the second it sends the presenter a request with the uploaded
 * names; onSuccess then leaves the page.
 */
package zyxd.ycm.live.ui.activity

import android.Manifest
import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.chat.VerifyNavigator
import contract.ApproveView
import app.ui.clipRoundCorners
import app.util.AppLog
import app.util.CommonUtils
import app.util.ImageLoader
import com.jaltavel.baselibrary.bean.RealNameVerifyRequest
import com.jaltavel.baselibrary.widget.round.RoundTextView
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.chat.PermissionRequester
import callback.TitleBackEvent
import callback.PerfectInfoCallback
import com.luck.picture.lib.basic.PictureSelector as ImagePicker
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.bean.TextSpecialStyle
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.ApprovePresenter
import zyxd.ycm.live.ui.view.IKnowDialog
import zyxd.ycm.live.ui.view.RealNameSubmitDialog
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.SettingUtil
import zyxd.ycm.live.utils.UploadListener
import zyxd.ycm.live.utils.UploadUtils
import zyxd.ycm.live.utils.showToast

/**
 * Acts as the presenter's view and callback and as the upload listener, so results from the
 * presenter and from UploadUtils both land in this class.
 */
class RealNameVerifyActivity : BaseActivity(), ApproveView, UploadListener, PerfectInfoCallback {
    private val TAG = "实名认证老页面--"

    private var picPersonPath = "" //人像面
    /**
     * Uploaded file names for each side, filled only by uploadSuccess and sent in the verification
     * request.
     */
    private var picGuoHuiPath = ""
    private var localPersonPath = "" //人像面
    /**
     * Local picker path for the emblem side; submitEvent requires it to be non-empty and to exist
     * on disk.
     */
    private var localGuoHuiPath = ""

    /**
     * Reset to 0 by startSubmit; reaching 2 in uploadSuccess triggers the backend submission.
     */
    private var uploadPicCount = 0 //上传成功的次数
    /**
     * Written just before the picker opens and read in onActivityResult to decide which side the
     * returned image belongs to.
     */
    private var currentSelectionPicType = 0 //标志上传照片的类型 0：人像面 1：国徽面

    private val mPresenter: ApprovePresenter by lazy {
        ApprovePresenter()
    }

    override fun initView() {
        AppLog.logDebug(TAG + "初始化")
        mPresenter.attachView(this)
        initClickView()
        // When CacheData.mSex is 0, the reminder dialog is shown as soon as the page opens.
        if (CacheData.mSex == 0) {
            val iIKnowDialog = IKnowDialog(this)
            iIKnowDialog.setSpecialStyles(getRemindInfo())
            iIKnowDialog.show()
        }
    }

    override fun initData() {

    }

    override fun start() {

    }

    private fun backLastActivity() {
        val fromActivity = intent.getStringExtra("fromActivity")
        AppLog.logDebug(TAG + "回到：" + fromActivity)
        // Both branches call finish(), so the fromActivity extra only changes what is logged.
        if ("VerifyCentreActivity" == fromActivity) {
            finish()
        } else {
            finish()
        }
    }

    /**
     * 图片压缩异常处理
     */
    private fun compressException() {
        hideLoadingDialog()
        showToast("证件资料上传异常，请重新上传")
    }

    /**
     * 压缩图片
     */
    private fun compressorImage(filePath: String, fileName: String) {
        // Each call runs in its own GlobalScope coroutine, so the two images compress and upload
        // independently of each other.
        GlobalScope.launch {
            try {
                AppLog.logDebug("${TAG}开始压缩图片")
                val mContext = this@RealNameVerifyActivity
                AppUtil.compressImage(
                    mContext,
                    filePath
                ) { file ->
                    if (file != null) {
                        // The upload uses flag 1 because uploadSuccess only counts flag 1. The
                        // name is the prefix plus a millisecond timestamp plus ".png", so
                        // uploadSuccess can tell the sides apart with startsWith("person").
                        UploadUtils.upload(
                            "client/video-auth/img/",
                            "$fileName.png",
                            file.absolutePath,
                            1,
                            this@RealNameVerifyActivity,
                            mContext,
                            CacheData.mUserId
                        )
                    } else {
                        // A null file from compression means failure; the loading dialog is hidden
                        // and the toast is shown on the UI thread.
                        runOnUiThread { compressException() }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                AppLog.logError(TAG + "实名认证异常:" + e.message)
                compressException()
            }
        }
    }

    /**
     * Builds two lines, the first red and bold and the second bold only. Both IKnowDialog and
     * RealNameSubmitDialog show this list.
     */
    private fun getRemindInfo(): ArrayList<TextSpecialStyle> {
        val textSpecialStyles =
            ArrayList<TextSpecialStyle>()
        val textSpecialStyle = TextSpecialStyle()
        textSpecialStyle.setColor("#FF0000")
        textSpecialStyle.setBold(true)
        textSpecialStyle.setContent("实名信息提交审核通过后，将不可修改")
        textSpecialStyles.add(textSpecialStyle)
        val wechatMatchStyle = TextSpecialStyle()
        wechatMatchStyle.setBold(true)
        wechatMatchStyle.setContent("实名认证信息必须和提现的微信账号实名信息相同")
        textSpecialStyles.add(wechatMatchStyle)
        return textSpecialStyles
    }

    private fun gotoVideoVerifyPage() {
        val fromActivity = intent.getStringExtra("fromActivity")
        // Coming from VerifyCentreActivity passes that name on as an extra; otherwise the plain
        // navigate call is used with the same 3 and true.
        if ("VerifyCentreActivity" == fromActivity) {
            VerifyNavigator.navigateWithExtras(this, 3, true, false, "VerifyCentreActivity")
        } else {
            VerifyNavigator.navigate(this, 3, true)
        }
    }

    private fun initBackView() {
        AppUtil.initBackView(this, "实名认证", 0, false) { backLastActivity() }
    }

    private fun handleBackEvent(event: TitleBackEvent) {
        // The right title icon logs a tracking event and skips ahead to the video verification
        // page; any other event goes back.
        if (event === TitleBackEvent.TOP_VIEW_RIGHT_ICON) {
            AppUtil.trackEvent(this, "click_JumpOverBT_InReal-nameAuthenticationPage")
            gotoVideoVerifyPage()
        } else {
            backLastActivity()
        }
    }

    override fun attachLayoutRes(): Int = com.tcchangliao.yikuo.R.layout.tccl_activity_real_name_layout

    private fun initClickView() {
        initBackView()

        // 提交
        findViewById<RoundTextView>(R.id.realNameSubmit).setOnClickListener {
            // Throttles the button to one tap per 1000 ms, so double taps cannot start two
            // submissions.
            if (CommonUtils.isTapAllowed(1000)) {
                submitEvent()
            }
        }

        findViewById<ImageView>(R.id.realNameUploadCardPerson).clipRoundCorners(18f)
        findViewById<ImageView>(R.id.realNameUploadCardNationEmb).clipRoundCorners(18f)

        // 人像面
        findViewById<ImageView>(R.id.realNameUploadCardPerson).setOnClickListener {
            CommonUtils.hideKeyboard(this, findViewById(R.id.realNameUploadCardPerson))
            // Type 0 marks the portrait side and 1 the emblem side.
            picEvent(0)
        }
        // 国徽面
        findViewById<ImageView>(R.id.realNameUploadCardNationEmb).setOnClickListener {
            CommonUtils.hideKeyboard(this, findViewById(R.id.realNameUploadCardNationEmb))
            picEvent(1)
        }

        // 联系客服
        findViewById<TextView>(R.id.realCustomer).setOnClickListener {
            AppUtil.startCustomerWeb(this)
        }
    }

    private fun loadImg(it: ImageView, imagePath: String) {
        // Gender code 0 uses the plain loader; any other value uses the animated loader.
        if (CommonUtils.loadGenderCode() == 0) {
            ImageLoader.load(it, imagePath)
        } else {
            ImageLoader.loadAnimated(it, imagePath)
        }
    }

    /**
     * 上传证件照片
     * 图片类型，0：人像面 1：国徽面
     */
    private fun picEvent(picType: Int) {
        PermissionRequester.request(
            this,
            {
                // 单选图片 单选
                currentSelectionPicType = picType
                // Request code 188 must match the check in onActivityResult, and the picker allows
                // only one image.
                CommonUtils.createRequestWithType(this, 1).setMaxSelectNum(1).forResult(188)
            },
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    private fun startSubmit() {
        AppLog.logDebug(TAG + "开始提交---loading")
        showLoading()
        // The counter is cleared before uploads start, so a retry after a failure counts from zero
        // again.
        uploadPicCount = 0
        showToast("正在提交实名认证")
        mPresenter.setCallback(this)
        CacheData.realNameVerifyState = 2
        // 压缩图片
        compressorImage(localPersonPath, "person" + System.currentTimeMillis())
        compressorImage(localGuoHuiPath, "guohui" + System.currentTimeMillis())
    }

    // 提交表单数据到服务器
    private fun submitEvent() {
        // Checks run top to bottom, and only the first failing check shows its toast.
        when {
            TextUtils.isEmpty(localPersonPath) -> showToast("请上传证件人像面")
            !File(localPersonPath).exists() -> showToast("请重新上传证件人像面")
            TextUtils.isEmpty(localGuoHuiPath) -> showToast("请上传证件国徽面")
            !File(localGuoHuiPath).exists() -> showToast("请重新上传证件国徽面")
            TextUtils.isEmpty(CommonUtils.getEditTextString(findViewById(R.id.realNameInput))) -> showToast(
                "请填写姓名"
            )
            TextUtils.isEmpty(
                CommonUtils.getEditTextString(
                    findViewById(R.id.cardNumberInput)
                ).also {
                    // A non-empty ID number must be exactly 18 characters. For example, 17
                    // characters shows the format error and returns from submitEvent, while an
                    // empty field falls through to "please fill in the ID number".
                    if (it.isNotEmpty() && it.length != 18) {
                        showToast("身份证号码填写格式错误")
                        return
                    }
                }) -> showToast("请填写身份证号")

            else -> {
                // When mSex is 1 the submission starts directly; otherwise it starts only if the
                // confirmation dialog reports 1.
                if (CacheData.mSex == 1) {
                    startSubmit()
                } else {
                    RealNameSubmitDialog(
                        this,
                        { if (it == 1) startSubmit() }).apply {
                        setSpecialStyles(getRemindInfo())
                        show()
                    }
                }
            }
        }
    }

    override fun onSuccess(flag: Int, msg: String) {
        AppLog.logFlow("${TAG}提交后台成功回来= $msg")
        showToast("" + msg)
        // A backend success shows the server message and leaves the page.
        backLastActivity()
    }

    override fun onFail(flag: Int, msg: String) {
        AppLog.logFlow("${TAG}提交后台失败回来= $msg")
        // On failure the user stays on the page with the filled form.
        showToast("" + msg)
    }

    override fun approveSuccess(any: Any) {

    }

    override fun showError(errorCode: Int, flag: Int, msg: String) {
        SettingUtil.dealWithError(errorCode, flag, this, msg)
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    override fun uploadProgress(currentSize: Long, totalSize: Long) {

    }

    override fun uploadSuccess(fileName: String, flag: Int) {
        // Only flag 1 uploads are counted.
        AppLog.logFlow("${TAG}上传的成功的图片名称:$fileName 上传成功的次数:$uploadPicCount  类型=$flag")
        if (flag == 1) {
            uploadPicCount++

            if (fileName.startsWith("person")) {
                picPersonPath = fileName

            } else {
                picGuoHuiPath = fileName
            }

            // For example, the guohui upload finishing first gives a count of 1, and the person
            // upload then gives 2. Name and ID number are read from the input fields at this
            // moment, not when submit was tapped.
            if (uploadPicCount == 2) {
                AppLog.logFlow("${TAG}上传成功--提交实名认证信息到后端")
                mPresenter.setCallback(this)
                mPresenter.verifyRealName(
                    RealNameVerifyRequest(
                        CacheData.mUserId, findViewById<EditText>(R.id.realNameInput).text.toString(),
                        findViewById<EditText>(R.id.cardNumberInput).text.toString(),
                        picPersonPath, picGuoHuiPath
                    )
                )
            }

        }
    }

    override fun uploadFail(errMsg: String) {
        showToast(errMsg)
        // Hides the loading dialog; the counter is reset on the next startSubmit.
        hideLoading()
    }


    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores other request codes and cancelled picks.
        if (resultCode == RESULT_OK && requestCode == 188) {
            val localMedia = ImagePicker.obtainSelectorList(data)
            val picPath = SettingUtil.getPicPath(localMedia)
            // An empty selection keeps whatever image was previously chosen for that side.
            if (picPath.isEmpty()) return
            // 人像面
            if (currentSelectionPicType == 0) {
                localPersonPath = picPath[0]
                loadImg(findViewById(R.id.realNameUploadCardPerson), localPersonPath)
            } else {
                // 国徽面
                localGuoHuiPath = picPath[0]
                loadImg(findViewById(R.id.realNameUploadCardNationEmb), localGuoHuiPath)
            }
        }
    }

}
