/*
 * Lets the user confirm two photos for real-person verification, a verification photo and the
 * current avatar, and then submits both for comparison. A local photo path, taken from the
 * launching intent or returned by the custom camera, is compressed and then uploaded, and
 * compressPicType decides whether the result goes to the avatar upload or the verification upload.
 * Upload callbacks store the server paths in fields that submitVerify reads later, so a submit
 * only proceeds once both paths are filled. The presenter then calls back either
 * uploadUserAuthDataSuccess, which routes back to the page named by fromActivity, or showError,
 * which fills the warning text and caches the paths.
 */
package zyxd.ycm.live.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.tcchangliao.yikuo.R
import app.listener.DailyRewardView
import app.util.ActivityStack
import app.util.AppLog
import app.util.CommonUtils
import app.util.CornerPosition
import app.util.ImageLoader
import app.ui.isNotEmptyOrNull
import app.ui.setTextSafely
import com.jaltavel.baselibrary.bean.RefreshHello2
import com.jaltavel.baselibrary.bean.TaskInfoResponds
import com.jaltavel.baselibrary.bean.UploadUserAuthData
import com.jaltavel.baselibrary.widget.round.RoundTextView
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.chat.PermissionRequester
import com.luck.picture.lib.basic.PictureSelector as ImagePicker
import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.DailyRewardPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DataUtil
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.SettingUtil
import zyxd.ycm.live.utils.UploadListener
import zyxd.ycm.live.utils.UploadUtils
import zyxd.ycm.live.utils.showToast

// 相册回调类型：大图选择和拍照
private const val PHOTO_SELECT_CALLBACK = 188
/**
 * Request code for the custom camera; its result carries the photo path in the "path" extra.
 */
private const val PHOTO_FACE_CENTER = 909 //拍照 - 自定义相机
/**
 * Acts as the view for DailyRewardPresenter, which answers the submit request through
 * uploadUserAuthDataSuccess or showError.
 */
class RealPersonVerifySubmitActivity : BaseActivity(), DailyRewardView {


    // 获取 TAG 常量
    private val TAG = "真人认证-确认无误页"

    /**
     * Built on first use; initData attaches this activity as its view, so a submit relies on
     * initData having run first.
     */
    private val mPresenter: DailyRewardPresenter by lazy {
        DailyRewardPresenter()
    }

    // 变量定义
    private var compressPicType = 0//压缩图片类型 0-通用上传,1-上传认证照图片
    /**
     * Set from the intent in initPhotoView and again from the camera result; it is the file that
     * gets compressed for verification.
     */
    private var verifyPhotoPathLocal = ""//本地路径-资源/sd卡
    private var verifyPhotoPath = ""//远程路径-显示路径
    /**
     * Relative key without the source domain, e.g. client/head/img/42_123.png; it stays empty
     * until a verification upload succeeds, and while empty it blocks submitVerify.
     */
    private var verifyPhotoPathSubmit = ""//远程路径-认证照片提交路径
    /**
     * Starts as CacheData.mAvatarReview and is replaced by the full uploaded URL after an avatar
     * upload.
     */
    private var nowPhotoPath = ""//远程路径-当前头像显示路径
    private var fromActivity = ""//来源类型
    /**
     * Only set by an avatar upload on this page, so keeping the cached avatar submits this value
     * empty.
     */
    private var nowPhotoPathServer = ""//服务地址-当前头像提交路径

    // 点击事件-处理
    private fun backLastActivity() {
        AppLog.logDebug("-回到原来：$fromActivity")
        // Any source other than the three named pages, THomeActivity included, ends on the home
        // page.
        if (fromActivity == "DailyRewardActivity"){
            jumpDailyRewardAt()
        }else if(fromActivity == "VerifyCentreActivity"){
            jumpToVerifyCentrePage()
        }
        else if(fromActivity == "MyInComeActivity"){
            jumpToMinePage()
        }
        else if(fromActivity == "THomeActivity"){
            jumpToHomePage()
        }
        else{
            jumpToHomePage()
        }
    }
    //压缩图片
    private fun compressorImage(result : String) {
        // 在协程作用域中调用 suspend 函数
        GlobalScope.launch {
            // Compression runs inside a GlobalScope coroutine, and the callback reads
            // compressPicType at the moment it runs, so the type set by the most recent caller
            // picks the upload target. A null result skips the upload without a message.
            AppUtil.compressImage(this@RealPersonVerifySubmitActivity,result) {
                AppLog.logDebugTagged(TAG,"-压缩前图片：$result-压缩后图片："+ it +"-压缩状态："+ compressPicType)
                it?.let {
                    if(compressPicType == 0){
                        uploadNowPhotoToOos(it.absolutePath)//上传头像
                    }else if(compressPicType == 1){
                        uploadVerifyPhotoToOos(it.absolutePath)//上传认证照片
                    }
                }
            }
        }
    }
    // 初始化页面参数
    private fun initBackView() {
        if (intent != null) {
            // The !! throws if the launching intent has no fromActivity extra, so every caller
            // must pass one.
            fromActivity = intent.getStringExtra("fromActivity")!!
        }
        // The back button only finishes this page; the backLastActivity routing is used only after
        // a successful submit.
        AppUtil.initBackView(this,"确认照片", 0,false){
            finish()
        }


    }

    // 初始化页面
    private fun initPhotoView() {
        if (intent != null) {
            // The same rule holds here: the extra must be present, though it may be empty, and an
            // empty value starts no upload.
            verifyPhotoPathLocal = intent.getStringExtra("verifyPhotoPathLocal")!!
            AppLog.logDebug("真人认证-确认照片-上个页面认证照片参数："+verifyPhotoPathLocal)
            if (!TextUtils.isEmpty(verifyPhotoPathLocal)){
                compressPicType = 1//上传认证照片
                compressorImage(verifyPhotoPathLocal)
            }
        }
        // The avatar under review is shown as the current photo until the user picks a new one.
        nowPhotoPath = CacheData.mAvatarReview
        AppLog.logDebug("真人认证-确认照片-当前头像远程地址："+nowPhotoPath)
        if (!TextUtils.isEmpty(nowPhotoPath)){
            val img = findViewById<ImageView>(LiveR.id.img_now)
            ImageLoader.loadWithSize(
                img,
                nowPhotoPath,
                CornerPosition.ALL,
                10,
                R.mipmap.tccl_lib_default_girl_icon
            )
        }

        //选择头像
        findViewById<FrameLayout>(LiveR.id.fl_now_header).setOnClickListener {
            // Type 0 opens the picker for a new avatar; type 1 opens the custom camera for the
            // verification photo.
            openPhotoEvent(0)
        }

        // 选择认证照
        findViewById<FrameLayout>(LiveR.id.fl_verify_header).setOnClickListener {
            openPhotoEvent(1)
        }

        // 提交认证
        findViewById<RoundTextView>(LiveR.id.sure_verify_button).setOnClickListener {
            // Disables the button for 1000 ms against double taps; submitVerify also turns
            // clickability off and hands the view to the presenter.
            CommonUtils.delayClickEnable(findViewById<RoundTextView>(LiveR.id.sure_verify_button), 1000)
            submitVerify(it)
        }
    }

    // 跳转-每日礼包页(指定页面)
    private fun jumpDailyRewardAt() {
        AppLog.logFlow(TAG+"真人认证成功回到指定页--奖励页")
        val intent = Intent(this@RealPersonVerifySubmitActivity, DailyRewardActivity::class.java)
        // CLEAR_TOP reuses a DailyRewardActivity already in the back stack and closes the
        // activities above it.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    // 跳转-首页
    private fun jumpToHomePage() {
        AppLog.logDebug("跳转首页 "+CacheData.showVerifyGirlDialog)
        // Home navigation waits 1000 ms on the main handler, and this page is not finished here.
        ActivityStack.mainHandler.postDelayed({
            MFGT.gotoHomeActivity(this)
        }, 1000) // 延迟 1000 毫秒
    }

    // 跳转-我的
    private fun jumpToMinePage() {
        // Reads mActivity through a new RealPersonVerifyActivity instance and finishes it if it is
        // set, then finishes this page so the stack falls back to the page below.
        val mActivity = RealPersonVerifyActivity().mActivity
        mActivity?.finish()
        AppLog.logDebug("开始跳转我的页面")
        finish()
    }

    // 跳转-回到指定页--认证页面
    private fun jumpToVerifyCentrePage() {
        AppLog.logFlow(TAG+"真人认证成功回到指定页--认证页")
        val intent = Intent(this@RealPersonVerifySubmitActivity, VerifyCentreActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    // 处理头像-打开相册
    private fun openPhotoEvent(mType: Int) {
        AppLog.logDebug("-打开相册-类型："+ mType)
        // 头像
        if(mType == 0){
            // Both branches first request the storage read and write permissions, with the lambda
            // as the action to run once they are granted.
            PermissionRequester.request(
                this,
                {
                    try {
                        // 权限已授予，执行相关操作
                        CommonUtils.openPicker(this@RealPersonVerifySubmitActivity, true)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // An exception while opening the picker becomes a toast instead of a
                        // crash.
                        this@RealPersonVerifySubmitActivity.showToast("打开相册异常")
                    }
                },
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }
        else if(mType == 1){
            // 自定义相机拍照
            PermissionRequester.request(
                this,
                {
                    // The photo path comes back in onActivityResult under PHOTO_FACE_CENTER.
                    startActivityForResult(Intent(this, CustomCameraActivity::class.java), PHOTO_FACE_CENTER)

                },
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }
    }

    // 点击事件-提交认证
    private fun submitVerify(v: View){
        AppLog.logDebug("-提交认证：请求比对接口")
        // The verification photo is checked first, so if both photos are missing the user is asked
        // for the verification photo.
        if (TextUtils.isEmpty(verifyPhotoPathSubmit)){
            showToast("请上传认证照片")
            return
        }
        if (TextUtils.isEmpty(nowPhotoPath)){
            showToast("请上传当前头像")
            return
        }
        // Clickability is turned off before the request is sent.
        v.isClickable = false
        // 修改认证照片信息
        var uploadData = UploadUserAuthData(CacheData.mUserId,verifyPhotoPathSubmit,nowPhotoPathServer)
        // Sends the user id, the relative verification key and the avatar server URL, plus
        // nowPhotoPath and the button view.
        mPresenter.uploadUserAuth(this, uploadData,v,nowPhotoPath)
    }


    //错误-顶部提示语认证-固定写死
    override fun showError(errorCode: Int, subCode: Int, errorMsg: String) {
        // A server message takes priority; an empty one falls back to the fixed hint that no face
        // was detected in the avatar.
        if (errorMsg.isNotEmptyOrNull()){
            findViewById<TextView>(LiveR.id.txt_verify_warning).setTextSafely(errorMsg)
        }else{
            findViewById<TextView>(LiveR.id.txt_verify_warning).setTextSafely("当前头像未检测到人脸，请更换头像")
        }

        // setCompoundDrawables draws using the drawable's bounds, so they are set first from the
        // minimum size.
        val drawable = resources.getDrawable(R.mipmap.tccl_app_ic_real_person_verify_warn)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        findViewById<TextView>(LiveR.id.txt_verify_warning).setCompoundDrawables(drawable, null, null, null)

        // Caches both current paths after a failed check.
        CacheData.verifyPhotoPathUrl = verifyPhotoPathSubmit
        CacheData.nowPhotoPathUrl = nowPhotoPath
    }

    /**
     * OOS上传-头像
     * @param filePath 文件地址
     */
    private fun uploadNowPhotoToOos(filePath: String) {
        // The upload name is the current millisecond timestamp plus .png, e.g. 123.png.
        val fileName = System.currentTimeMillis().toString() + ".png"
        // 文件夹
        val dir = "client/head/img/"
        val listener = object : UploadListener {
            override fun uploadSuccess(fileName: String, type: Int) {
                AppLog.logDebug("-头像上传OOS成功:$fileName")
                // For user 42 and file 123.png this gives the source domain +
                // client/head/img/42_123.png.
                nowPhotoPathServer = DataUtil.getSourceDomain(this@RealPersonVerifySubmitActivity) + "client/head/img/" + CacheData.mUserId.toString() + "_" + fileName

                // For the avatar, the display path and the submitted path are the same full URL,
                // unlike the verification photo.
                nowPhotoPath = nowPhotoPathServer

                // 在主线程中更新 UI
                ActivityStack.mainHandler.post {
                    // Upload callbacks may arrive off the main thread, so the image view is
                    // updated through the main handler.
                    ImageLoader.loadWithSize(findViewById<ImageView>(LiveR.id.img_now),nowPhotoPath,CornerPosition.ALL,10,R.mipmap.tccl_lib_iv_bg_rect_girl)
                }
            }

            override fun uploadProgress(progress: Long, max: Long) {
                // 不需要显示进度
            }

            // A failure leaves both avatar paths unchanged.
            override fun uploadFail(errMsg: String) {
                this@RealPersonVerifySubmitActivity.showToast("头像上传失败")
            }
        }
        UploadUtils.upload(dir, fileName, filePath, 1, listener, this@RealPersonVerifySubmitActivity, CacheData.mUserId)
    }

    /**
     * OOS上传-认证照片
     */
    private fun uploadVerifyPhotoToOos(filePath: String) {
        // Kept so the success log can report the upload duration.
        val startTime = System.currentTimeMillis()
        AppLog.logErrorTagged(TAG,"开始上传时间："+startTime)
        val fileName = System.currentTimeMillis().toString() + ".png"
        // 文件夹
        val dir = "client/head/img/"
        val listener = object : UploadListener {
            override fun uploadSuccess(fileName: String, type: Int) {
                AppLog.logDebugTagged(TAG,"-认证照片上传OOS成功:$fileName"+" -上传成功耗时 "+(System.currentTimeMillis() - startTime))

                // The domain-prefixed URL is used only for display.
                verifyPhotoPath = DataUtil.getSourceDomain(this@RealPersonVerifySubmitActivity) + "client/head/img/" + CacheData.mUserId.toString() + "_" + fileName
                // The same key without the domain is what gets submitted, e.g.
                // client/head/img/42_123.png for user 42.
                verifyPhotoPathSubmit = "client/head/img/" + CacheData.mUserId.toString() + "_" + fileName

                AppLog.logDebugTagged(TAG,"-认证照片拼接OOS成功:$verifyPhotoPath"+" -提交的地址："+verifyPhotoPathSubmit)
                // 在主线程中更新 UI
                ActivityStack.mainHandler.post {
                    ImageLoader.loadWithSize(findViewById<ImageView>(LiveR.id.img_verify),verifyPhotoPath,CornerPosition.ALL,10,R.mipmap.tccl_lib_iv_bg_rect_girl)
                }

                // 上传成功
                this@RealPersonVerifySubmitActivity.showToast("图片上传成功")
            }

            override fun uploadProgress(progress: Long, max: Long) {
                // 不需要显示进度
            }

            // A failure leaves verifyPhotoPathSubmit as it was, so after a first failure the
            // submit stays blocked.
            override fun uploadFail(errMsg: String) {
                this@RealPersonVerifySubmitActivity.showToast("图片上传失败")
            }
        }
        UploadUtils.upload(dir, fileName, filePath, 1, listener, this@RealPersonVerifySubmitActivity, CacheData.mUserId)
    }

    // 设置布局资源id
    override fun attachLayoutRes(): Int {
        // Layout that holds img_now, img_verify, both frame layouts, the submit button and the
        // warning text.
        return R.layout.tccl_activity_real_person_verify_submit
    }

    override fun start() {
    }

    override fun initView() {
        // Runs first so fromActivity is read before initPhotoView can start an upload.
        initBackView()
        initPhotoView()
    }

    override fun initData() {
        // Without this attach the presenter has no view to report back to.
        mPresenter.attachView(this)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    override fun sendTaskRewardSuccess(taskInfoResponds: TaskInfoResponds) {
    }

    // 成功-接口回调成功操作 -处理数据
    override fun uploadUserAuthDataSuccess(
        code: Int,
        msg: String,
        dataRes: RefreshHello2
    ) {
        // Sets the flag that jumpToHomePage logs, before routing back.
        CacheData.showVerifyGirlDialog = true
        showToast("认证成功")
        AppLog.logDebug(TAG+"认证成功--")
        // Both branches call backLastActivity, so the reward check only changes the log line.
        if (dataRes.a > 0 && !TextUtils.isEmpty(dataRes.b)){
            AppLog.logDebug(TAG + "认证成功--有奖励")

            backLastActivity()
        }else{
            backLastActivity()
        }

    }


    override fun setContactDetailsSuccess(code: Int, msg: String) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            AppLog.logDebug("-选择照片回调结果")
            when (requestCode) {
                PHOTO_SELECT_CALLBACK -> {
                    // 选择照片回调
                    val localMedia = ImagePicker.obtainSelectorList(data)
                    val picPath = SettingUtil.getPicPath(localMedia)
                    AppLog.logDebugTagged(TAG,"-选择照片回调结果 localMedia: $localMedia picPath: $picPath")
                    // Only the first selected path is used, and it goes to the avatar upload.
                    if(picPath.size !=0){
                        val result = picPath[0]
                        if (!TextUtils.isEmpty(result)) {
                            compressPicType = 0//上传通用照片
                            compressorImage(result)
                        }
                    }

                }
                PHOTO_FACE_CENTER -> {
                    // 拍照回调
                    var result = data?.getStringExtra("path") ?: throw NullPointerException("null cannot be cast to non-null type kotlin.String")
                    AppLog.logDebugTagged(TAG,"-拍照回调结果 path: $result")
                    // Replaces any photo that came from the intent, so the newest capture is the
                    // one uploaded.
                    verifyPhotoPathLocal = result
                    if (!TextUtils.isEmpty(result)) {
                        compressPicType = 1 //认证照片
                        compressorImage(verifyPhotoPathLocal)
                    }
                }
                else -> {}
            }
        }
    }
}
