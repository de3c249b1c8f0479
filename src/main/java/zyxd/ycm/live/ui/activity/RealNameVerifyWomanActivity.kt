/*
 * Runs a real-name verification screen: the user enters a name and an ID number, may upload both
 * sides of an ID card, and ticks a protocol box. The details then go to a server, which either
 * ends the flow or returns a certifyId for an Alibaba Cloud face check through ZIMFacade.
 * CacheData.authTag is read in initView, submitEvent and openAliYunAuth, and it picks the variant.
 * Type 1 hides the card section and sends device meta info, type 2 needs both card images and
 * skips the face check, and type 3 needs the images and also runs the face check. Picked images
 * pass from picEvent through onActivityResult to compressorAdnUploadImage, whose upload callback
 * fills the path fields that submitEvent checks and aliYunCSSubmitAuth sends. The face result ends
 * in errorCode, which swaps the input layout for a result layout.
 */
package zyxd.ycm.live.ui.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alipay.face.api.ZIMFacade
import com.alipay.face.api.ZIMFacadeBuilder
import com.jaltavel.baselibrary.bean.AliSdkRequest
import com.jaltavel.baselibrary.bean.MapLocation
import com.jaltavel.baselibrary.widget.round.RoundTextView
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.chat.PermissionRequester
import com.luck.picture.lib.basic.PictureSelector as ImagePicker
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import app.ui.clipRoundCorners
import app.ui.highlightKeywords
import app.ui.setGone
import app.ui.setVisible
import app.util.ActivityStack
import app.util.AppLog
import app.util.CommonUtils
import app.util.ImageLoader
import app.util.ToastUtils2
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DataUtil
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.SettingUtil
import zyxd.ycm.live.utils.UploadListener
import zyxd.ycm.live.utils.UploadUtils
import zyxd.ycm.live.utils.showToast

class RealNameVerifyWomanActivity : BaseActivity() {
    /**
     * Prefix added to most log messages in this activity, so this flow can be filtered in the
     * logs.
     */
    val TAG = "实名认证_阿里认证_"
    var picPersonPath = "" //正面图片在服务端的名称
    var picGuoHuiPath = "" //反面图片
    var localPersonPath = "" //正面图片本地路径
    var localGuoHuiPath = "" //反面图片
    /**
     * Request code given to the picker's forResult and matched in onActivityResult; other request
     * codes are ignored there.
     */
    private val CHOOSE_PICTURE = 10001
    /**
     * Caller name read from the intent in initView; realNameIKnow uses it to choose between
     * finishing and going home.
     */
    private var fromActivity = ""
    override fun attachLayoutRes(): Int = R.layout.tccl_activity_real_name_woman_layout
    override fun initData() {}
    override fun initView() {
        AppLog.logDebug(TAG + "初始化--认证页面类型= " + CacheData.authTag)
        // If the extra is missing, Kotlin's toString on a null yields the text "null", which
        // matches no branch, so the else paths in realNameIKnow and backLastActivity are taken.
        fromActivity = intent?.getStringExtra("fromActivity").toString()
        // Types 2 and 3 need ID card photos, so the card section is shown and the protocol starts
        // checked. Type 1 hides the card section, shows the protocol row and leaves checkProtocol
        // false, so the user must tick it. Any other value leaves the layout defaults untouched.
        when (CacheData.authTag) {
            1 -> {
                findViewById<LinearLayout>(R.id.cardLl).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.protocolLayout).setVisible()
            }
            2, 3 -> {
                findViewById<LinearLayout>(R.id.cardLl).setVisibility(View.VISIBLE)
                checkProtocol = true
            }
        }
        // Tapping flips the flag and redraws the icon; the submit handler reads checkProtocol at
        // the moment of the tap.
        findViewById<ImageView>(R.id.checkIv).setOnClickListener {
            checkProtocol = !checkProtocol
            updateCheck()
        }
        // The three listed keywords are drawn in main_color2 and bold inside the agreement text.
        findViewById<TextView>(R.id.protocolTv)?.text =
            "我同意以下内容：根据法律法规的要求,我们将收集您的真实姓名、身份证号、人脸信息用于实名认证，认证信息将用于直播连麦、收益提现、根据证件信息更正性别等，与账号唯一绑定，我们会使用加密方式对您的认证信息进行严格保密。".highlightKeywords(
                arrayOf("真实姓名", "身份证号", "人脸信息"),
                colorRes = R.color.main_color2, isBold = true
            )
        initClickView()
        // Runs last, so the icon matches checkProtocol as the authTag branch above set it.
        updateCheck()
    }

    /**
     * Builds a watcher for one of the two inputs: type 0 for the name field, type 1 for the ID
     * number field. Each branch reads the other field directly, so after any edit the submit
     * button's alpha reflects both fields. The alpha is only a visual hint; the submit handler
     * still validates through submitEvent.
     */
    private fun getTextChangeListener(type: Int): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                AppLog.logFlow(TAG + "输入框监听--输入前= " + count) //	被改变的文本内容						start	文本将开始改变的位置						count	将被改变文本的长度
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                AppLog.logFlow(TAG + "输入框监听= " + count)
            }

            override fun afterTextChanged(s: Editable) {
                //文本已经改变的最后内容
                AppLog.logFlow(TAG + "输入框监听--内容改变= " + s.length)
                when (type) {
                    0 -> {
                        //真实姓名
                        val card =
                            CommonUtils.getEditTextString(findViewById<EditText>(R.id.cardNumberInput))
                        // Both watchers and both focus listeners write to the same cardError view,
                        // so the latest event decides which message shows.
                        if (!TextUtils.isEmpty(s)) {
                            findViewById<TextView>(R.id.cardError).text = ""
                        } else {
                            findViewById<TextView>(R.id.cardError).text =
                                getString(R.string.real_name_error)
                        }

                        // Full opacity needs a non-empty name and an ID of more than 15
                        // characters. For example, an 18-character ID with a name gives alpha 1,
                        // and a 10-character ID gives 0.4.
                        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(card) && card.length > 15) {
                            findViewById<RoundTextView>(R.id.realNameSubmit)?.setAlpha(1f)
                            findViewById<TextView>(R.id.cardError).text = ""
                        } else {
                            findViewById<RoundTextView>(R.id.realNameSubmit)?.setAlpha(0.4f)
                        }
                    }

                    1 -> {
                        //身份证号
                        val name =
                            CommonUtils.getEditTextString(findViewById<EditText>(R.id.realNameInput))
                        // The error is cleared only when the number has more than 15 characters.
                        // For example, 18 characters clears it, and 10 characters keeps
                        // real_card_error.
                        if (!TextUtils.isEmpty(s) && s.length > 15) {
                            findViewById<TextView>(R.id.cardError).text = ""
                        } else {
                            findViewById<TextView>(R.id.cardError).text =
                                getString(R.string.real_card_error)
                        }

                        if (!TextUtils.isEmpty(s) && s.length > 15 && !TextUtils.isEmpty(name)) {
                            findViewById<RoundTextView>(R.id.realNameSubmit)?.setAlpha(1f)
                            findViewById<TextView>(R.id.cardError).text = ""
                        } else {
                            findViewById<RoundTextView>(R.id.realNameSubmit)?.setAlpha(0.4f)
                        }
                    }
                }
            }
        }
    }

    private fun initBackView() {
        // The title bar's back action goes through backLastActivity.
        AppUtil.initBackView(this, "实名认证", 0, false) { backLastActivity() }
    }

    /**
     * Protocol agreement flag. It is declared below initView, but its initializer runs at
     * construction, so it is false before initView's authTag branch may set it.
     */
    private var checkProtocol = false

    /**
     * Wires all listeners; it is called once from initView, after the authTag layout choice.
     */
    private fun initClickView() {
        initBackView()
        findViewById<EditText>(R.id.realNameInput).addTextChangedListener(getTextChangeListener(0))
        // When the name field gains focus, the shared error line is cleared, then refilled with
        // the name error if the field is still empty.
        findViewById<EditText>(R.id.realNameInput)
            .onFocusChangeListener =
            View.OnFocusChangeListener { v, isFocused ->
                if (isFocused) {
                    findViewById<TextView>(R.id.cardError).text = ""
                    val card =
                        CommonUtils.getEditTextString(findViewById<EditText>(R.id.realNameInput))
                    if (TextUtils.isEmpty(card)) {
                        findViewById<TextView>(R.id.cardError).text =
                            getString(R.string.real_name_error)
                    }
                }
            }
        findViewById<EditText>(R.id.cardNumberInput).addTextChangedListener(getTextChangeListener(1))
        // On focus, an empty number shows real_card_null, 1 to 14 characters shows
        // real_card_error, and 15 or more leaves the line blank.
        findViewById<EditText>(R.id.cardNumberInput)
            .onFocusChangeListener =
            View.OnFocusChangeListener { v, isFocused ->
                if (isFocused) {
                    findViewById<TextView>(R.id.cardError).text = ""
                    val card =
                        CommonUtils.getEditTextString(findViewById<EditText>(R.id.cardNumberInput))
                    if (TextUtils.isEmpty(card)) {
                        findViewById<TextView>(R.id.cardError).text =
                            getString(R.string.real_card_null)
                    } else if (!TextUtils.isEmpty(card) && card.length < 15) {
                        findViewById<TextView>(R.id.cardError).text =
                            getString(R.string.real_card_error)
                    }
                }
            }
        // The protocol check comes first, so its toast shows on every unchecked tap. Only after
        // that can CommonUtils.isPressAllowed(3000) drop the tap before submitEvent validates.
        findViewById<RoundTextView>(R.id.realNameSubmit).setOnClickListener {
            if (!checkProtocol) {
                showToast("请同意并勾选“认证协议”后再进行认证")
                return@setOnClickListener
            }
            if (!CommonUtils.isPressAllowed(3000)) {
                return@setOnClickListener
            }
            submitEvent()
        }

        // Rounds both card previews; after a successful upload, the image is loaded into these
        // same views.
        findViewById<ImageView>(R.id.realNameUploadCardPerson).clipRoundCorners(18F)
        findViewById<ImageView>(R.id.realNameUploadCardNationEmb).clipRoundCorners(18F)
        // Hides the keyboard before the picker opens. Side 0 is the portrait side, and side 1
        // below is the emblem side; picEvent stores it in currentSelectionPicType.
        findViewById<ImageView>(R.id.realNameUploadCardPerson).setOnClickListener {
            CommonUtils.hideKeyboard(
                this, findViewById<ImageView>(R.id.realNameUploadCardPerson)
            )
            // 添加选择图片
            picEvent(0)
        }
        findViewById<ImageView>(R.id.realNameUploadCardNationEmb).setOnClickListener {
            CommonUtils.hideKeyboard(
                this, findViewById<ImageView>(R.id.realNameUploadCardNationEmb)
            )
            picEvent(1) // 添加选择图片
        }
        findViewById<TextView>(R.id.realCustomer).setOnClickListener {  //点击客服按钮
            AppUtil.startCustomerWeb(this)
        }
        // Button on the result layout. A caller of VerifyCentreActivity is returned to by
        // finishing; any other caller is sent home through MFGT.
        findViewById<RoundTextView>(R.id.realNameIKnow).setOnClickListener {
            AppLog.logDebug(TAG+"实名认证点击我知道了返回= "+fromActivity)
            when(fromActivity){
                "VerifyCentreActivity"->{
                    finish()
                }else->{
                MFGT.gotoHomeActivity(this)
            }
            }
        }
    }

    /**
     * Only swaps the checkbox image; it never changes checkProtocol.
     */
    private fun updateCheck() {
        if (checkProtocol) {
            findViewById<ImageView>(R.id.checkIv)
                .setImageResource(R.mipmap.tccl_app_agree_verify_check)
        } else {
            findViewById<ImageView>(R.id.checkIv)
                .setImageResource(R.mipmap.tccl_app_agree_login_uncheck)
        }
    }

    /**
     * Chooses plain or animated loading from CommonUtils.loadGenderCode(): 0 uses
     * ImageLoader.load, and any other value uses loadAnimated. The upload callback posts its calls
     * here to ActivityStack.mainHandler before touching the views.
     */
    fun loadImg(view: ImageView, url: String?) {
        AppLog.logDebug(TAG + "加载头像链接= " + url)
        if (CommonUtils.loadGenderCode() == 0) {
            ImageLoader.load(view, url)
        } else {
            ImageLoader.loadAnimated(view, url)
        }

    }

    /**
     * Set in picEvent's permission callback just before the picker opens. It is read when an
     * upload succeeds, to decide which side the uploaded image fills.
     */
    private var currentSelectionPicType = 0//这次选择图片的类型，0是正面，1是反面

    /**
     * Storage permissions are requested first. The lambda opens the picker with a one-image limit,
     * and the result returns through onActivityResult with CHOOSE_PICTURE. Exceptions thrown while
     * requesting or setting up the picker become a toast.
     */
    private fun picEvent(type: Int) {
        try {
            PermissionRequester.request(
                this, {
                    currentSelectionPicType = type
                    CommonUtils.createDefaultRequest(this).setMaxSelectNum(1).forResult(CHOOSE_PICTURE)
                }, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"
            )
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils2.showMessage("打开相机异常")
        }
    }

    /*提交*/
    private fun submitEvent() {
        // Card images are required only for types 2 and 3. localPersonPath and localGuoHuiPath
        // hold the display URL set after a successful upload, so an empty value means no upload
        // has finished for that side.
        if (CacheData.authTag == 2 || CacheData.authTag == 3) {
            if (TextUtils.isEmpty(localPersonPath)) {
                showToast("请上传证件人像面")
                return
            }
            if (TextUtils.isEmpty(localGuoHuiPath)) {
                showToast("请上传证件国徽面")
                return
            }
        }
        //判断真实姓名是否通过
        val name = CommonUtils.getEditTextString(findViewById<EditText>(R.id.realNameInput))
        if (TextUtils.isEmpty(name)) {
            showToast(getString(R.string.real_name_error))
            findViewById<TextView>(R.id.cardError).text = getString(R.string.real_name_error)
            return
        }
        //判断身份证号
        val card = CommonUtils.getEditTextString(findViewById<EditText>(R.id.cardNumberInput))
        // Empty and short numbers get different messages. For example, 14 characters hits
        // real_card_error, and 15 or more passes on to openAliYunAuth.
        if (TextUtils.isEmpty(card)) {
            showToast(getString(R.string.real_card_null))
            findViewById<TextView>(R.id.cardError).text = getString(R.string.real_card_null)
            return
        } else if (card.length < 15) {
            showToast(getString(R.string.real_card_error))
            findViewById<TextView>(R.id.cardError).text = getString(R.string.real_card_error)
            return
        }
        // All checks have passed; openAliYunAuth clears the error line before it sends the
        // request.
        openAliYunAuth()
    }

    private fun backLastActivity() {
        AppLog.logDebug(TAG + "实名认证点击返回按钮：" + fromActivity)
        // Both branches finish, so the caller name only changes what is logged.
        when (fromActivity) {
            "VerifyCentreActivity" -> {
                finish()
            }
            else -> {
                finish()
            }
        }
    }

    /*开始阿里云人脸识别*/
    private fun openAliYunAuth() {
        AppLog.logDebug(TAG + "开始提交---loading")
        findViewById<TextView>(R.id.cardError).text = ""
        // Type 2 sends empty meta info with type 2. Types 1 and 3 first collect device meta info
        // from ZIMFacade and send type 1, and they send nothing if that meta info is empty. Other
        // authTag values send nothing.
        when (CacheData.authTag) {
            2 -> {
                aliYunCSSubmitAuth("", 2)
            }
            1, 3 -> {
                val metaInfos =
                    ZIMFacade.getMetaInfos(ActivityStack.getApplication())
                AppLog.logDebug("阿里云实名认证--拿参数= $metaInfos")
                if (!TextUtils.isEmpty(metaInfos)) {
                    AppLog.logDebug("阿里云实名认证--请求客户端")
                    aliYunCSSubmitAuth(metaInfos, 1)
                }
            }
        }
    }

    /**
     * Compresses the picked image inside a GlobalScope coroutine. It then passes the folder
     * prefix, a .png name made from the current millisecond time, the compressed path, the
     * activity and the user id to UploadUtils.upload.
     */
    private fun compressorAdnUploadImage(filePath: String?) {
        AppLog.logDebug("filePath=  $filePath")
        GlobalScope.launch {
            try {
                AppUtil.compressImage(this@RealNameVerifyWomanActivity, filePath) { file ->
                    AppLog.logDebug(TAG + "压缩成功it：file.absolutePath= " + file!!.absolutePath)
                    UploadUtils.upload(
                        "client/video-auth/img/", System.currentTimeMillis().toString() + ".png", file.absolutePath,
                        1, object : UploadListener {
                            // A failure only shows the message on the main thread. The path fields
                            // keep their earlier values, so submitEvent still sees the previous
                            // upload, or none.
                            override fun uploadFail(errMsg: String) {
                                AppLog.logDebug(TAG + "上传正反面报错= " + errMsg)
                                ActivityStack.mainHandler.post{ ToastUtils2.showMessage(errMsg) }
                            }

                            // The bare fileName is what the server receives, as picPersonPath or
                            // picGuoHuiPath. The full URL is source domain, folder, user id, an
                            // underscore and fileName; it goes into localPersonPath or
                            // localGuoHuiPath for display and for submitEvent's presence check.
                            // The side is taken from currentSelectionPicType as it stands when
                            // this callback runs.
                            override fun uploadSuccess(fileName: String, index: Int) {
                                AppLog.logDebug(TAG + "上传成功fileName= " + fileName)
                                if (TextUtils.isEmpty(fileName)) {
                                    AppLog.logDebug(TAG + "上传的文件名为空，return")
                                    return
                                }

                                val imageUrl =
                                    DataUtil.getSourceDomain(this@RealNameVerifyWomanActivity) + "client/video-auth/img/" +
                                            CacheData.mUserId + "_" + fileName
                                AppLog.logDebug(TAG + "上传成功imageUrl= " + imageUrl)
                                if (currentSelectionPicType == 0) {
                                    ActivityStack.mainHandler.post {
                                        loadImg(
                                            findViewById<ImageView>(R.id.realNameUploadCardPerson),
                                            imageUrl
                                        )
                                    }
                                    localPersonPath = imageUrl
                                    picPersonPath = fileName
                                } else {
                                    ActivityStack.mainHandler.post {
                                        loadImg(
                                            findViewById<ImageView>(R.id.realNameUploadCardNationEmb),
                                            imageUrl
                                        )
                                    }
                                    localGuoHuiPath = imageUrl
                                    picGuoHuiPath = fileName
                                }
                            }

                            // Progress updates are ignored; nothing is shown while the upload
                            // runs.
                            override fun uploadProgress(progress: Long, sum: Long) {
                            }
                        },
                        this@RealNameVerifyWomanActivity,
                        CacheData.mUserId
                    )
                }
            } catch (e: java.lang.Exception) {
                // An exception caught here, raised during the call to compressImage, is logged and
                // shown as a re-upload toast posted to the main thread.
                AppLog.logDebugTagged(TAG + "实名认证上传图片异常", "msg= " + e.message + "--e= " + e)
                e.printStackTrace()
                ActivityStack.mainHandler.post { this@RealNameVerifyWomanActivity.showToast("证件资料上传异常，请重新上传") }
            }
        }
    }

    /**
     * Creates the ZIMFacade and starts verification with the server's certifyId, plus colour
     * options for the face and OCR screens. Each response code goes to errorCode with an empty
     * message, which switches to the result layout. If creating or starting the SDK throws, a
     * toast shows and the input layout stays on screen.
     */
    private fun todoAuth(certifyId: String?) { //拿到certifyId后才能去做人脸识别
        try {
            val startTime = System.currentTimeMillis()
            val zimFacade = ZIMFacadeBuilder.create(this)
            val callendTime = System.currentTimeMillis()
            AppLog.logDebug(TAG + "阿里云实名认证开始调用SDK初始化时间差= " + (System.currentTimeMillis() - startTime))
            val extParams =
                HashMap<String, String>()
            extParams["ext_params_key_face_progress_color"] =
                "#FF005A"
            extParams["ext_params_key_ocr_bottom_button_color"] = "#FF005A"
            val is_re_face = true //刷脸
            zimFacade?.verify(certifyId, is_re_face, extParams) { response ->
                try {
                    errorCode(response.code, "")
                    val callTimes = callendTime - System.currentTimeMillis()
                    AppLog.logFlow("阿里云实名认证--结果--code= " + response.code + "调用SDK时间差= " + callTimes)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                // This final expression is the value the lambda returns to the SDK callback; it is
                // always true.
                true
            }
        } catch (e1: java.lang.Exception) {
            e1.printStackTrace()
            AppLog.logFlow("阿里云实名认证--抛出异常= " + e1.message)
            ToastUtils2.showMessage("认证失败，请退出重新开始")
        }
    }

    private fun aliYunCSSubmitAuth(metaInfos: String, type: Int) {
        // Sends the user id, the meta info, the type, the current name and ID text, and the two
        // uploaded file names. For type 1, with no card photos, the names stay at their initial
        // empty strings.
        ApiRequests.submitAliYunAuth(
            AliSdkRequest(
                CacheData.mUserId,
                metaInfos,
                type,
                CommonUtils.getEditTextString(
                    findViewById<EditText>(R.id.realNameInput)
                ),
                CommonUtils.getEditTextString(
                    findViewById<EditText>(R.id.cardNumberInput)
                ), picPersonPath, picGuoHuiPath
            ),
            object : ResultCallbackAdapter() {

                override fun onSuccess(
                    `object`: Any,
                    message: String,
                    code: Int,
                    requestUrlSuffix: Int
                ) {
                    super.onSuccess(
                        `object`, message, code, requestUrlSuffix
                    )
                    // For type 2 the server result ends the flow and the page closes. For type 1
                    // the response must be a MapLocation whose certifyId is used.
                    if (type == 2) {
                        finish()
                    } else {
                        `object`.let {
                            if (it is MapLocation) {
                                if (!TextUtils.isEmpty(it.certifyId)) {
                                    todoAuth(it.certifyId) //拿到certifyId后才能去做人脸识别
                                }
                            }
                        }
                    }
                }

                // A failure keeps the user on the input layout. A non-empty server message is
                // shown both in the error line and as a toast; an empty one adds nothing beyond
                // what the base adapter does.
                override fun onFail(message: String, code: Int, requestUrlSuffix: Int) {
                    super.onFail(message, code, requestUrlSuffix)
                    AppLog.logDebug("阿里云实名认证--提交信息失败= " + code + message)
                    if (!TextUtils.isEmpty(message)) {
                        findViewById<TextView>(R.id.cardError).text = message
                        ToastUtils2.showMessage(message)
                    }
                }
            })
    }

    /**
     * 展示刷脸结果
     *
     * @param errorCodeNumber 返回code
     * @param errorMessage    reason
     */
    private fun errorCode(errorCodeNumber: Int, errorMessage: String?) {
        var tips: String
        // The input section, submit button and warning are hidden and the result section is shown
        // whatever the code is; only the icon, the texts and the toast vary below.
        findViewById<LinearLayout>(R.id.realNameInfoLl).setGone()
        findViewById<LinearLayout>(R.id.realNameResultLl).setVisible()
        findViewById<RoundTextView>(R.id.realNameSubmit).setGone()
        findViewById<TextView>(R.id.txt_verify_warning).setGone()
        // Only 1000 sets the success icon. Codes 1001, 1003, 2002, 2003 and any unknown code each
        // show their own tip toast with the fail icon. For example, 2002 toasts the network tip
        // and shows the failure text.
        when (errorCodeNumber) {
            1000 -> {
                tips = "刷脸成功"
                ToastUtils2.showMessage(tips)
                findViewById<ImageView>(R.id.realNameApproveIcon)
                    .setImageResource(R.mipmap.tccl_lib_icon_approve_success)
                findViewById<TextView>(R.id.realNameApprove).text = "认证成功"
            }
            1003 -> {
                tips = "验证中断"
                ToastUtils2.showMessage(tips)
                findViewById<ImageView>(R.id.realNameApproveIcon)
                    .setImageResource(R.mipmap.tccl_lib_icon_approve_fail)
                findViewById<TextView>(R.id.realNameApprove).text = "认证失败"
            }
            2002 -> {
                tips = "网络错误"
                ToastUtils2.showMessage(tips)
                findViewById<ImageView>(R.id.realNameApproveIcon)
                    .setImageResource(R.mipmap.tccl_lib_icon_approve_fail)
                findViewById<TextView>(R.id.realNameApprove).text = "认证失败"
            }
            1001 -> {
                tips = "系统错误"
                ToastUtils2.showMessage(tips)
                findViewById<ImageView>(R.id.realNameApproveIcon)
                    .setImageResource(R.mipmap.tccl_lib_icon_approve_fail)
                findViewById<TextView>(R.id.realNameApprove).text = "认证失败"
            }
            2003 -> {
                tips = "客户端设备时间错误"
                ToastUtils2.showMessage(tips)
                findViewById<ImageView>(R.id.realNameApproveIcon)
                    .setImageResource(R.mipmap.tccl_lib_icon_approve_fail)
                findViewById<TextView>(R.id.realNameApprove).text = "认证失败"
            }
            -3000 -> {
                AppLog.logFlow(TAG + "上报后端接口失败= " + errorMessage)
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils2.showMessage(errorMessage)
                    findViewById<TextView>(R.id.realNameApprove).text = errorMessage
                } else {
                    findViewById<TextView>(R.id.realNameApprove).text = "认证失败"
                }
                findViewById<ImageView>(R.id.realNameApproveIcon)
                    .setImageResource(R.mipmap.tccl_lib_icon_approve_fail)
            }
            else -> {
                tips = "刷脸失败"
                ToastUtils2.showMessage(tips)
                findViewById<ImageView>(R.id.realNameApproveIcon)
                    .setImageResource(R.mipmap.tccl_lib_icon_approve_fail)
                findViewById<TextView>(R.id.realNameApprove).text = "认证失败"
            }
        }
    }

    override fun start() {}
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only successful CHOOSE_PICTURE results. SettingUtil turns the picker's list into
        // paths, and only the first path is uploaded, in line with setMaxSelectNum(1). A cancelled
        // pick or an empty list leaves both image slots unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                CHOOSE_PICTURE -> {
                    AppLog.logDebug(TAG + "相册数据回调")
                    val mPaths = ImagePicker.obtainSelectorList(data)
                    val paths: List<String> = SettingUtil.getPicPath(mPaths)
                    if (paths.isNullOrEmpty()) return
                    compressorAdnUploadImage(paths[0])
                }
                else -> {}
            }
        }
    }
}
