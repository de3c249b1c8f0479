/*
 * Runs a video verification screen: the user picks one image and one video, then submits both for
 * approval. Picking a video starts compression at once, and submitting compresses and uploads the
 * image first. The video upload then starts from whichever callback finishes last: the
 * compressor's onSuccess or uploadSuccess for the image. The two callbacks coordinate through the
 * shared isCompressing flag. When the video upload succeeds, the presenter sends the uploaded
 * image name and video name to approve, and approveSuccess closes the screen.
 */
package zyxd.ycm.live.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import contract.ApproveView
import app.util.CommonUtils
import app.util.ImageLoader
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.AnchorApprove
import com.jaltavel.baselibrary.videocompressor.VideoCompressor
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import app.chat.PermissionRequester
import com.luck.picture.lib.basic.PictureSelector as ImagePicker
import zyxd.ycm.live.R.id
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.ApprovePresenter
import zyxd.ycm.live.ui.view.VideoIdentificationView
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.FileUtil
import zyxd.ycm.live.utils.MyCircleProgressView
import zyxd.ycm.live.utils.SettingUtil
import zyxd.ycm.live.utils.UploadListener
import zyxd.ycm.live.utils.UploadUtils
import zyxd.ycm.live.utils.showToast

class VideoVerifyActivity : BaseActivity(), ApproveView, UploadListener {
    /**
     * Compression sets 0, 1 and 2, and uploadSuccess for the image sets 3. Whichever side sees the
     * other already finished starts the video upload.
     */
    private var isCompressing = 0//是否在压缩，0压缩中，1压缩成功，2压缩失败，3压缩中且已经点击提交按钮
    private val TAG = "VideoVerifyActivity"

    private var mSelectPicPath: String = ""
    /**
     * Holds the picked video path, then the compressed copy after onSuccess, then the server file
     * name after the type 2 upload succeeds.
     */
    private var mSelectVideoPath: String = ""
    /**
     * Filled by the type 1 upload and sent with the video name in approve.
     */
    private var mUploadedPicName: String = ""
    private var uploadSuccessNum = 2
    private val mPresenter by lazy { ApprovePresenter() }
    private val mFileSelect by lazy { ImagePicker.create(this) }
    override fun attachLayoutRes(): Int {
        return R.layout.tccl_activity_video_verify
    }

    override fun initData() {

    }

    /**
     * 压缩上传图片
     */
    private fun compressorImage(filePath: String, fileName: String) {
        // The upload only starts when compression returns a file. Its result arrives in
        // uploadSuccess with type 1, and the name gets a ".png" suffix.
        GlobalScope.launch {
            AppUtil.compressImage(
                this@VideoVerifyActivity,
                filePath
            ) { file ->
                if (file != null) {
                    UploadUtils.upload(
                        "client/video-auth/img/", "$fileName.png", file.absolutePath, 1,
                        this@VideoVerifyActivity,
                        this@VideoVerifyActivity, CacheData.mUserId
                    )
                }
            }
        }
    }

    /**
     * 压缩视屏
     */
    private fun compressorVideo(fileName: String, videoPath: String) {
        // For example, fileName "1700" gives "<cache>/video/1700.mp4" under the directory from
        // getPublickDiskCacheDir.
        val videoCachePath = "${getPublickDiskCacheDir(this, "video")}${File.separator}$fileName" + ".mp4"
        Log.i("compressVideo", "未压缩前大小 = $videoPath")
        Log.i("compressVideo", "未压缩前大小 = ${FileUtil.getFileOrFilesSize(videoPath, 3)}")
        // This runs as soon as a video is picked, before submit, so it can overlap with the image
        // compression and upload.
        VideoCompressor.compress(videoPath, videoCachePath, object : VideoCompressor.CompressListener {
            override fun onStart() {
                isCompressing = 0//压缩中
            }

            override fun onSuccess() {
                mSelectVideoPath = videoCachePath
                // The image upload already finished and deferred to us, so the video upload starts
                // here. Otherwise state 1 lets uploadSuccess start it.
                if (isCompressing == 3) {//已经点击提交
                    hideLoading()
                    // View changes from this callback are posted to the UI thread.
                    runOnUiThread {
                        //显示上传视屏进度
                        findViewById<RelativeLayout>(id.layout_progress2).visibility = View.VISIBLE
                    }
                    UploadUtils.upload(
                        "client/video-auth/video/", "${System.currentTimeMillis()}.mp4", mSelectVideoPath, 2,
                        this@VideoVerifyActivity,
                        this@VideoVerifyActivity, CacheData.mUserId
                    )
                } else {
                    isCompressing = 1
                }
                Log.i("压缩进度", "onSuccess()")
                Log.i("compressVideo", "压缩后大小 = ${FileUtil.getFileOrFilesSize(videoCachePath, 3)}")
            }

            // mSelectVideoPath still holds the picked file here, so a later image success uploads
            // that uncompressed file.
            override fun onFail() {
                isCompressing = 2
            }

            override fun onProgress(percent: Float) {
                Log.i("压缩进度", "percent = $percent")
            }
        })
    }

    override fun initView() {
        mPresenter.attachView(this)
        // The view reports actions as codes: 1 closes, 2 picks an image, 3 picks a video, and 4
        // submits.
        findViewById<VideoIdentificationView>(id.contentView).setCallback { it ->
            when (it) {
                1 -> finish()
                2 -> picEvent()
                3 -> videoEven()
                4 -> submitEvent()
            }
        }
    }


    private fun loadImg(view: ImageView, path: String?) {
        // Gender code 0 uses the plain loader; any other value uses the animated one.
        if (CommonUtils.loadGenderCode() == 0) {
            ImageLoader.load(view, path)
        } else {
            ImageLoader.loadAnimated(view, path)
        }
    }

    private fun picEvent() {
        // The camera picker is opened from the callback passed to the permission request.
        PermissionRequester.request(this, {
            CommonUtils.openCameraPicker(this)
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    private fun videoEven() {
        PermissionRequester.request(this, {
            CommonUtils.openVideoPicker(this)
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Both paths must be set before anything is uploaded. The chain always starts with the image,
     * and the video waits for its success.
     */
    private fun submitEvent() {
        if (TextUtils.isEmpty(mSelectPicPath)) {
            showToast(getString(R.string.upload_one_image))
            return
        }
        if (TextUtils.isEmpty(mSelectVideoPath)) {
            showToast(getString(R.string.upload_one_video))
            return
        }
        uploadSuccessNum = 2
        showLoading()
        compressorImage(mSelectPicPath, "${System.currentTimeMillis()}")
    }

    // 获取程序外部的缓存目录
    fun getPublickDiskCacheDir(context: Context, fileName: String): String {
        val stringBuilder = StringBuilder()
        // The app's external cache is used when storage is mounted or not removable. Otherwise the
        // internal cache is used, and the subdirectory is created if missing.
        val path = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
            stringBuilder.append(context.externalCacheDir?.path)
                .append('/')
                .append(fileName).toString()
        } else {
            stringBuilder.append(context.cacheDir.path)
                .append('/')
                .append(fileName).toString()
        }
        val file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }
        Log.i(TAG, "path=${file.absolutePath}")
        return file.absolutePath
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled pickers leave the earlier selections unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // 选择图片返回
                188 -> {
                    val tempArr: List<String> =
                        SettingUtil.getPicPath(ImagePicker.obtainSelectorList(data))
                    // An empty result keeps any previously chosen image.
                    if (tempArr.size == 0) return
                    mSelectPicPath = tempArr[0]
                    val imgView: ImageView = findViewById<VideoIdentificationView>(id.contentView).pic
                    loadImg(imgView, mSelectPicPath)
                }
                // 选择视频返回
                909 -> {
                    val videoUriList = ImagePicker.obtainSelectorList(data)
                    val videoPathList = SettingUtil.getPicPath(videoUriList)
                    if (videoPathList.size > 0) {
                        mSelectVideoPath = videoPathList[0]
                        loadImg(findViewById<VideoIdentificationView>(id.contentView).video, mSelectVideoPath)
                        // Each new video pick starts a fresh compression with a timestamp name. On
                        // success it replaces mSelectVideoPath with the compressed copy.
                        compressorVideo("${System.currentTimeMillis()}", mSelectVideoPath)
                    }
                }
            }
        }
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    override fun showError(errCode: Int, source: Int, errMsg: String) {
        SettingUtil.dealWithError(errCode, source, this, errMsg)
    }

    override fun start() {}

    /**
     * Reached only after both uploads succeed and the presenter approves.
     */
    override fun approveSuccess(any: Any) {
        showToast(getString(R.string.approve_success))
        finish()
    }

    /**
     * The loading dialog and the video progress are hidden, but isCompressing keeps its value.
     */
    override fun uploadFail(errMsg: String) {
        showToast(errMsg)
        hideLoading()
        runOnUiThread {
            //隐藏上传视屏进度
            findViewById<RelativeLayout>(id.layout_progress2).visibility = View.GONE
        }
    }

    override fun uploadProgress(current: Long, total: Long) {
        runOnUiThread {
            // For example, current 512 of total 2048 gives 25.
            val progress = (current * 100 / total).toInt()
            Log.i(TAG, "progress=$progress")
            findViewById<MyCircleProgressView>(id.progress_view2).setProgress(progress)
        }
    }

    override fun uploadSuccess(fileName: String, type: Int) {
        when (type) {
            1 -> {
                //上传图片成功
                mUploadedPicName = fileName
                Log.i(TAG, "当前时间：${System.currentTimeMillis()}" + mSelectVideoPath)
                // Compression is still running, so state 3 tells onSuccess to start the video
                // upload.
                if (isCompressing == 0) {//是否还在压缩中
                    isCompressing = 3
                } else {
                    // States 1 and 2 reach here: compression either produced a file or failed.
                    // Either way the current mSelectVideoPath is uploaded now.
                    UploadUtils.upload(
                        "client/video-auth/video/", "${System.currentTimeMillis()}.mp4", mSelectVideoPath, 2,
                        this,
                        this, CacheData.mUserId
                    )
                    hideLoading()
                    runOnUiThread {
                        //显示上传视屏进度
                        findViewById<RelativeLayout>(id.layout_progress2).visibility = View.VISIBLE
                    }
                    // Marks the submit as handled, so a later compression success in this state
                    // starts another upload of the path.
                    isCompressing = 3
                }
            }
            2 -> {
                Log.i(TAG, "消耗时间：${System.currentTimeMillis()}")
                //上传视屏成功
                mSelectVideoPath = fileName
                runOnUiThread {
                    //隐藏上传视屏进度
                    findViewById<RelativeLayout>(id.layout_progress2).visibility = View.GONE
                }
                // The final step, and its outcome arrives in approveSuccess or showError.
                mPresenter.approve(AnchorApprove(CacheData.mUserId, mUploadedPicName, mSelectVideoPath))
            }
        }
    }
}
