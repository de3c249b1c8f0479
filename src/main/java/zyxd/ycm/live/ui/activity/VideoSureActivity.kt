/*
 * Runs the real-person verification screen: the user picks one image and one video, and submitting
 * uploads them in a fixed chain before asking the server to approve. On submit the image is
 * compressed and uploaded as type 1. Its uploadSuccess callback compresses the video through
 * VideoUtil and uploads it as type 2. The type 2 callback sends mPresenter.approve with the stored
 * image name and video name. The paths, mUploadedPicName and isCompressing are shared between the
 * pickers, the compression callbacks and the UploadListener callbacks, and uploadFail re-enables
 * the commit button.
 */
package zyxd.ycm.live.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView

import app.util.AppLog
import app.util.CommonUtils
import app.util.ImageLoader

import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.AnchorApprove
import com.jaltavel.baselibrary.videocompressor.VideoCompressor

import java.io.File

import contract.ApproveView
import callback.TitleBackEvent
import kotlinx.android.synthetic.main.tccl_activity_video_sure.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.chat.PermissionRequester
import com.luck.picture.lib.basic.PictureSelector as ImagePicker

import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.ApprovePresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.FileUtil
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.SettingUtil
import zyxd.ycm.live.utils.UploadListener
import zyxd.ycm.live.utils.UploadUtils
import zyxd.ycm.live.utils.VideoUtil
import zyxd.ycm.live.utils.showToast

//真人认证

class VideoSureActivity :BaseActivity() , ApproveView, UploadListener {

    /**
     * Log tag used by getPublickDiskCacheDir and the upload callbacks.
     */
    private val TAG = "VideoSureActivity"
    /**
     * Local path of the picked image, set by the 188 result; commit is refused while it is empty.
     */
    private var mSelectPicPath = ""
    private var mUploadedPicName = ""
    /**
     * First holds the picked local video path; compressorVideo replaces it with the compressed
     * output path, and the type 2 upload success replaces it with the uploaded name.
     */
    private var mSelectVideoPath = ""

    /**
     * Set to 3 once the image upload has succeeded; compressorVideo's onSuccess uploads at once
     * when it finds 3, otherwise it records 1.
     */
    private var isCompressing = 0     //0视频正在压缩 1视频压缩完成 2视频压缩失败 3点击上传时，如果状态是0 则2压缩完成之后自动上传

    /**
     * Created lazily and attached in initView, before any approve call can happen.
     */
    private val mPresenter: ApprovePresenter by lazy { ApprovePresenter() }
    private var uploadSuccessNum = 2

    override fun initData() {
    }

    override fun attachLayoutRes(): Int {
        return R.layout.tccl_activity_video_sure
    }

    /**
     * The "user_status" extra picks one of three layouts; values other than 0, 1 or 2 leave the
     * layout's own visibilities untouched.
     */
    override fun initView() {
        mPresenter.attachView(this)
        initClickListener()
        // A missing extra defaults to 0, which shows the input form and commit button.
        val status = intent.getIntExtra("user_status", 0)
        if (status == 0) {
            layout_add_data.visibility = View.VISIBLE
            btn_commit.visibility = View.VISIBLE
            layout_approved.visibility = View.GONE
            layout_approving.visibility = View.GONE
        } else if (status == 1) {
            layout_add_data.visibility = View.GONE
            btn_commit.visibility = View.GONE
            layout_approved.visibility = View.VISIBLE
            layout_approving.visibility = View.GONE
        } else if (status == 2) {
            layout_add_data.visibility = View.GONE
            btn_commit.visibility = View.GONE
            layout_approved.visibility = View.GONE
            layout_approving.visibility = View.VISIBLE
        }
        initBackView()
    }


    private fun initBackView() {
        val isShowEndTop = intent.getBooleanExtra("showSkip", true)
        // The title's back callback only finishes this activity.
        AppUtil.initBackView(this, "真人认证", 0, false){ _ ->
            backLastActivity()
        }
    }

    /**
     * The right-hand icon records a tracking event and opens the home screen; any other event
     * finishes this activity.
     */
    private fun handleBackEvent(g: TitleBackEvent){
        if (g == TitleBackEvent.TOP_VIEW_RIGHT_ICON) { //右侧
            AppUtil.trackEvent(this, "click_JumpOverBT_InVideoCertificationPage")
            MFGT.gotoHomeActivity(this)
        }else{
            backLastActivity()
        }
    }

    override fun start() {
    }

    private fun initClickListener() {
        btn_upload_pic.setOnClickListener {
            // The camera picker is opened from the callback passed to PermissionRequester together
            // with the storage permissions.
            PermissionRequester.request(this, {
                CommonUtils.openCameraPicker(this)
            },Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        btn_upload_video.setOnClickListener {
            PermissionRequester.request(this, {
                // The video request also asks for the camera permission.
                CommonUtils.openVideoPicker(this)
            },Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE ,Manifest.permission.CAMERA)
        }
        // Both an image path and a video path must be set; otherwise a toast names the missing one
        // and nothing is uploaded.
        btn_commit.setOnClickListener {
            if (TextUtils.isEmpty(mSelectPicPath)) {
                showToast(getString(R.string.upload_one_image))
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(mSelectVideoPath)) {
                showToast(getString(R.string.upload_one_video))
                return@setOnClickListener
            }

            // Submission starts only when CommonUtils.isTapAllowed(1000) returns true; it marks
            // the verify state as 2, starts the image upload and disables the button until
            // uploadFail enables it again.
            if(CommonUtils.isTapAllowed(1000)) {
                uploadSuccessNum = 2
                showLoading()
                showToast("真人认证信息已提交")
                CacheData.videoVerifyState = 2
                // The upload name is the current millisecond count, so a value of 123 is uploaded
                // as "123.png".
                compressorImage(mSelectPicPath, "" + System.currentTimeMillis())
                btn_commit.isClickable = false
            }
        }
        initBackView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are handled; request code 188 is treated as the image pick and
        // 909 as the video pick, and the first path of each list is kept.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // 图片选择
                188-> {
                    val showPath: List<String> =
                        SettingUtil.getPicPath(ImagePicker.obtainSelectorList(data))
                   if(showPath.isNotEmpty()) {
                       mSelectPicPath =showPath[0]

                        loadImg(iv_pic, mSelectPicPath)
                    }
                }
                909 -> {
                    val showVideo: List<String> = SettingUtil.getPicPath(ImagePicker.obtainSelectorList(data))
                    if (showVideo.size>0){
                        mSelectVideoPath =showVideo[0]
                        // An empty first path is kept as it is, so the commit check will still
                        // refuse it.
                        if (mSelectVideoPath.isEmpty()) {
                            showToast("视频无效，请重新尝试")
                        }
                        loadImg(iv_video, mSelectVideoPath)
                    }
                }
            }
        }


    }


     /**
      * Compression runs inside a GlobalScope coroutine; a null compressed file starts no upload,
      * and a non-null one is uploaded as type 1 under the image folder.
      */
     private fun compressorImage(filePath: String, fileName: String) {
    GlobalScope.launch {
        AppUtil.compressImage(this@VideoSureActivity, filePath) { file ->
            if (file != null) {
                val uploadName = fileName+".png"
                val path=file.absolutePath
                UploadUtils.upload("client/video-auth/img/", uploadName, path,1,this@VideoSureActivity, this@VideoSureActivity,CacheData.mUserId)
            }
        }
    }
}

    /**
     * Writes the compressed video into the "video" cache folder as fileName.mp4; the listener's
     * callbacks move isCompressing through 0, 1, 2 or 3.
     */
    private fun compressorVideo(fileName: String, filePath: String){
    val lPublickDiskCacheDir: String = getPublickDiskCacheDir(this,"video")
    val outputPath = lPublickDiskCacheDir+ File.separator+fileName+".mp4"
    Log.i("compressVideo", "未压缩前大小 = " + filePath)
    Log.i("compressVideo", "未压缩前大小 = " + FileUtil.getFileOrFilesSize(filePath, 3))
    VideoCompressor.compress(filePath, outputPath, object : VideoCompressor.CompressListener {
        override fun onSuccess() {
            mSelectVideoPath = outputPath
            // State 3 means the image upload already finished, so the compressed file is uploaded
            // straight away as type 2.
            if (isCompressing == 3) { //当上传完成，文件压缩成功，此时点击提交 执行
                hideLoading()
                runOnUiThread {
                    layout_progress.visibility = View.VISIBLE
                }
                val i = System.currentTimeMillis().toString() + ".mp4"
                val path = mSelectVideoPath
                UploadUtils.upload("client/video-auth/video/", i, path, 2,this@VideoSureActivity,this@VideoSureActivity, CacheData.mUserId)
            } else {
                isCompressing = 1
            }
            Log.i("压缩进度", "onSuccess()")
            Log.i("compressVideo", "压缩后大小 = " + FileUtil.getFileOrFilesSize(outputPath, 3))
        }

        override fun onStart() {
            isCompressing = 0
        }

        override fun onFail() {
            isCompressing = 2
        }

        override fun onProgress(percent: Float) {
            Log.i("压缩进度", "percent = " + percent)
        }
    })
    }

    /**
     * 获取磁盘缓存文件所在路径
     *
     * @param context    上下文对象
     * @param fileName 文件夹名称
     */
    fun getPublickDiskCacheDir(context: Context, fileName: String): String {
        val cachePath: String
        // External cache is chosen when storage is mounted or not removable, otherwise the
        // internal cache; the folder is created if missing and its absolute path returned.
        cachePath = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
            context.externalCacheDir?.path + "/" + fileName
        } else {
            context.cacheDir.path + "/" + fileName
        }
        val file = File(cachePath)
        if (!file.exists()) {
            file.mkdirs()
        }
        Log.i(TAG, "path=" + file.absolutePath)
        return file.absolutePath
    }

    override fun uploadProgress(progressNum: Long, totalNum: Long) {
        runOnUiThread {
            // Percent is computed in Long before converting; 512 of 2048 bytes gives 512*100/2048
            // = 25.
            val progress = (progressNum * 100 / totalNum).toInt()
            Log.i(TAG, "progress=" + progress)
            progress_view.setProgress(progress)
        }
    }

    /**
     * The type matches the value passed to UploadUtils.upload: 1 for the image, 2 for the video.
     */
    override fun uploadSuccess(fileName: String, type: Int) {
        when (type) {
            1-> { //图片上传成功
                // The uploaded image name is kept apart from the local path, so a retry after a
                // failed video upload still compresses the picked image.
                mUploadedPicName = fileName
                Log.i(TAG, "当前时间：" + System.currentTimeMillis() + mSelectVideoPath)
                // The picked video must still exist on disk; otherwise the user is told it is
                // damaged and the screen closes.
                val invalid = mSelectVideoPath.isEmpty() || !File(mSelectVideoPath).exists()
                if (invalid) {
                    this@VideoSureActivity.showToast("视频文件已损坏，请重新尝试")
                    hideLoading()
                    finish()
                    return
                }

                // A non-null compression result is uploaded as type 2 under a millisecond-based
                // .mp4 name; a null result starts no upload.
                VideoUtil.compressVideo(
                    this@VideoSureActivity,
                    "compressVideo",
                    mSelectVideoPath
                ) { result ->
                    if (result != null) {
                        val i = System.currentTimeMillis().toString() + ".mp4"
                        UploadUtils.upload("client/video-auth/video/", i, result.toString(), 2, this@VideoSureActivity, this@VideoSureActivity, CacheData.mUserId)
                    }
                }
                // The loading dialog is replaced by the upload progress view, and state 3 is
                // recorded after compression has been started.
                hideLoading()
                runOnUiThread {
                    layout_progress.visibility = View.VISIBLE
                }
                isCompressing = 3
            }
            2-> {  //视频上传成功
                    Log.i(TAG, "消耗时间：" + System.currentTimeMillis())
                    AppLog.logDebug("真人认证上传成功")
                    mSelectVideoPath = fileName
                    runOnUiThread {
                        layout_progress.visibility = View.GONE
                    }
                    // The approve request needs both values, so it is sent only after the video
                    // upload succeeds. By then mUploadedPicName holds the image upload result, set
                    // on the type 1 callback.
                    mPresenter.approve(AnchorApprove(CacheData.mUserId, mUploadedPicName, mSelectVideoPath))
                }
        }
    }

    /**
     * Re-enabling the commit button lets the user submit again with the same picked files.
     */
    override fun uploadFail(errMsg: String) {
        showToast(errMsg)
        hideLoading()
        runOnUiThread {
            layout_progress.visibility = View.GONE
            btn_commit.isClickable = true
        }
    }

    /**
     * When CommonUtils.loadGenderCode() returns 0 the plain loader is used, and for any other
     * value the animated one.
     */
    private fun loadImg(view: ImageView, url: String) {

        if (CommonUtils.loadGenderCode() == 0) {
            ImageLoader.load(view, url)
        } else {
            ImageLoader.loadAnimated(view, url)
        }
    }


    /**
     * The server result's text is shown as a toast before the screen closes.
     */
    override fun approveSuccess(any: Any) {
        AppLog.logDebug("真人认证结果成功：$any")
        showToast(any.toString())
        backLastActivity()
        finish()

    }

    /**
     * After the toast and closing the screen, the error codes are handed to
     * SettingUtil.dealWithError with this activity.
     */
    override fun showError(errCode: Int, errSubCode: Int, msg: String) {
        showToast(msg)

        AppLog.logDebug("真人认证结果失败: code= $errCode--msg= $msg")
        backLastActivity()
        SettingUtil.dealWithError(errCode, errSubCode, this, msg)
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        hideLoadingDialog()

    }

    /**
     * Every back path here ends in a plain finish.
     */
    private fun backLastActivity() {
        finish()
    }
}
