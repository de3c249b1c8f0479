/*
 * Previews a chosen video or an already saved video record, and runs either the new-upload
 * pipeline or the actions on the existing record. A new upload goes through checkAndCompress, then
 * optional compression, then uploadThumb, uploadCover and uploadVideoCover, each step starting the
 * next from its success callback. An existing record instead uses the useVideoCover,
 * updateVideoCover and deleteVideoCover requests. videoData decides which branch every handler
 * takes. coverPath, videoPath and compressedPath carry file locations between the asynchronous
 * steps. Server replies are handled by the companion helpers, which toast the message and dim
 * buttons or finish the screen.
 */
package zyxd.ycm.live.ui.videoshow

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import app.theme.ThemeUtil

import app.util.AppDirectory
import app.util.AppLog
import app.util.CommonUtils
import app.util.ReportUtils as MediaSizeUtil
import app.util.VideoPlayerHelper
import app.util.ViewIconHelper

import com.blankj.utilcode.util.ToastUtils
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.MyVideoCoverListData
import com.jaltavel.baselibrary.bean.RequestUserInfo
import com.jaltavel.baselibrary.bean.RequestVideoUpdate
import com.jaltavel.baselibrary.bean.UploadVideoCoverRequest
import com.jaltavel.baselibrary.videocompressor.VideoCompressor

import app.request.ApiRequests

import app.chat.UploadProgressHelper.hideProcessing
import app.chat.UploadProgressHelper.showProcessing
import app.chat.UploadProgressHelper.showUploading

import app.ui.AbstractImageLoadCallback
import app.ui.isEmptyOrNull
import app.ui.loadBlur
import app.ui.loadWithCorners
import app.ui.preloadBitmap
import app.ui.postDelayed as runOnMainDelayed
import app.ui.postBackground as runOnMainWorker
import app.ui.setGone
import app.ui.setHeight
import app.ui.setTextSafely
import app.ui.setVisible
import app.ui.showToast
import app.ui.toggleVisible

import com.blankj.utilcode.util.ScreenUtils as ScreenUtils2

import java.io.File

import kotlinx.android.synthetic.main.tccl_activity_video_show_preview.*

import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.DialogHelper
import zyxd.ycm.live.utils.FileUtil
import zyxd.ycm.live.utils.LiveRoomListener
import zyxd.ycm.live.utils.SimpleUploadListener
import zyxd.ycm.live.utils.UploadUtils

class VideoShowPreviewActivity : BaseSimpleActivity() {

    /**
     * Local cover image to upload: set by the saved thumbnail of a new video or by the edit-cover
     * result; uploadThumb refuses to run while it is empty.
     */
    private var coverPath: String? = null
    private var videoPath: String? = null
    /**
     * Set only after a successful compression; uploadCover prefers it over videoPath.
     */
    private var compressedPath: String? = null
    private var videoData: MyVideoCoverListData? = null // 空=新上传, 非空=已存在
    /**
     * When this is true, togglePlayback pauses the video and shows playIv; when false it resumes
     * and hides playIv.
     */
    private var playing = false

    override fun attachLayoutRes(): Int {
        return R.layout.tccl_activity_video_show_preview
    }

    override fun barForegroundColorIsBlack(): Boolean {
        return false
    }

    override fun initViews() {
        setHeight(stateBar)
        mPlaceholderView.showLoading(true)

        backIv.setOnClickListener { finish() }

        // Both reads use the same extra key, which holds either a local path String or a
        // MyVideoCoverListData; the safe cast leaves videoData null when a String was passed.
        videoPath = intent.getStringExtra("key_bundle_data")
        videoData = intent.getSerializableExtra("key_bundle_data") as? MyVideoCoverListData

        if (ThemeUtil.isAlternateSkin()) {
            ViewIconHelper.setTextIcon(videoEditCoverTv,
                R.mipmap.tccl_app_ic_video_show_preview_icon1_fjcl
            )
        }

        initData()

        // Each tap flips the flag first, so the first tap pauses and the next one resumes.
        mVideoView.setOnClickListener {
            playing = !playing
            togglePlayback()
        }

        loadCoverImage()
        showLikeInfo()

        videoEditCoverLayout.setOnClickListener {
            val editCoverIntent = Intent(this@VideoShowPreviewActivity, VideoShowEditCoverActivity::class.java)
            editCoverIntent.putExtra("key_bundle_data", getCurrentCoverPath())
            startActivityForResult(editCoverIntent, 121)
        }

        videoReleaseLayout.setOnClickListener {
            // Taps are ignored unless CommonUtils.isPollAllowed(1000) lets them through, which
            // keeps double taps from starting two uploads.
            if (!CommonUtils.isPollAllowed(1000)) return@setOnClickListener
            if (videoData != null) {
                releaseVideo()
            } else {
                // Passing true disables both buttons before the pipeline starts; every failure
                // branch passes false to enable them again.
                setReleaseEnabledState(true)
                checkAndCompress()
            }
        }

        deleteIv.setOnClickListener {
            if (hasVideo()) {
                AppUtil.trackEvent(
                    this@VideoShowPreviewActivity,
                    "click_DeleteBT_VideoCoverPage"
                )
                // Deletion runs only from the listener's exitLiveRoom callback; openLiveRed is
                // left empty.
                DialogHelper().showCloseDialog(
                    this@VideoShowPreviewActivity,
                    "确定要删除这段视频吗?",
                    "取消",
                    "确定",
                    object : LiveRoomListener {
                        override fun exitLiveRoom() {
                            deleteVideo()
                        }

                        override fun openLiveRed() {
                        }
                    })
            }
        }
    }

    /**
     * Field d selects the layout: 0 tints the title, 1 hides the title and shows the edit layout,
     * 2 also dims and disables release, and any other value or null gets the translucent black
     * title background.
     */
    private fun initData() {
        if (videoData != null) {
            setTextSafely(titleTv, videoData!!.status)
            val status = videoData?.d
            if (status != null && status == 0) {
                titleTv.delegate.setBackgroundColor(
                    CommonUtils.parseColorSafe("#CCFF9502"))
            } else if (status != null && status == 1) {
                setGone(titleTv)
                setVisible(editVideoLayout)
                setTextSafely(editCoverTv, "设为视频秀")
            } else if (status != null && status == 2) {
                setVisible(editVideoLayout)
                setTextSafely(editCoverTv, "设为视频秀")
                videoReleaseLayout?.alpha = 0.4f
                videoReleaseLayout?.isEnabled = false
            } else {
                titleTv.delegate.setBackgroundColor(
                    getColor(R.color.translucent_black_80))
            }
            setVisible(deleteIv)
            coverIv.loadWithCorners(
                CommonUtils.resolveWebUrl(videoData?.c),
                placeholder = 0)
            // The rounded cover starts transparent and fades in over 1000 ms; showCoverBitmap
            // hides it once the player callback fires.
            coverIv.alpha = 0.0f
            coverIv.animate().alpha(1.0f).setDuration(1000).start()
        } else {
            setVisible(editVideoLayout)
        }
    }

    /**
     * The work runs inside runOnMainWorker, and the view updates go through runOnMainDelayed. Both
     * branches end in showCoverBitmap, which starts playback.
     */
    private fun loadCoverImage() {
        runOnMainWorker {
            if (videoData != null) {
                val coverUrl = CommonUtils.resolveWebUrl(videoData!!.c)
                runOnMainDelayed {
                    coverBackgroundIv?.loadBlur(coverUrl)
                }
                preloadBitmap(this@VideoShowPreviewActivity, coverUrl, object : AbstractImageLoadCallback() {
                    override fun onSuccess(bitmap: Bitmap?) {
                        showCoverBitmap(bitmap)
                    }

                    override fun onFail(msg: String) {
                        showCoverBitmap(null)
                    }
                })
            } else {
                runOnMainDelayed {
                    coverBackgroundIv?.loadBlur(videoPath)
                }
                // The thumbnail drawn from the local video is saved to a file, and that file
                // becomes the default coverPath. If saving fails, coverPath stays null and
                // releasing stops at the "select a cover" toast.
                val thumb = BusinessHelper.getVideoThumb(videoPath)
                BusinessHelper.saveBitmap(thumb) { filePath, success ->
                    if (success) coverPath = filePath
                }
                showCoverBitmap(thumb)
            }
        }
    }

    /**
     * Only existing records show the like badge, with field e used as the count text.
     */
    private fun showLikeInfo() {
        if (videoData != null) {
            toggleVisible(findViewById<View>(R.id.fl_like_container), true)
            findViewById<ImageView>(R.id.iv_like_heart).setImageResource(R.mipmap.tccl_base_ic_heart_liked)
            val likeCountView = findViewById<TextView>(R.id.tv_like_count)
            likeCountView.text = videoData!!.e
        }
    }

    /**
     * A null bitmap (failed preload) plays the video looping with no resizing. Otherwise the
     * bitmap's size, scaled through calcSizeWithWidth against the screen width, is applied to
     * mVideoView as sizes[0] width and sizes[1] height before playback.
     */
    private fun showCoverBitmap(bitmap: Bitmap?) {
        runOnMainDelayed {
            coverBackgroundIv?.setImageBitmap(bitmap)
            if (bitmap == null) {
                VideoPlayerHelper().playLooping(this, mVideoView, getCurrentCoverPath())
            } else {
                val sizes = MediaSizeUtil.calcSizeWithWidth(
                    bitmap.width.toFloat(), bitmap.height.toFloat(), ScreenUtils2.getScreenWidth().toFloat())
                val params = mVideoView.layoutParams as? RelativeLayout.LayoutParams
                params?.width = sizes[0]
                params?.height = sizes[1]
                mVideoView.layoutParams = params
                // The completion block clears the loading placeholder and the static cover once
                // the helper calls back.
                VideoPlayerHelper().play(this, mVideoView, getCurrentCoverPath(), sizes[0], sizes[1], false) {
                    mPlaceholderView?.hideAllViews()
                    setGone(coverIv)
                }
            }
        }
    }

    /**
     * Returns the video source, not an image: the resolved remote URL from field b for an existing
     * record, otherwise the local videoPath. It is used both for playback and as the input of the
     * edit-cover screen.
     */
    private fun getCurrentCoverPath(): String? {
        val path = videoPath
        return if (hasVideo()) {
            CommonUtils.resolveWebUrl(videoData?.b)
        } else path
    }

    private fun hasVideo(): Boolean {
        return videoData != null
    }

    /**
     * Checks run in order: empty path, then a non-positive size (missing or broken file), then the
     * size threshold that chooses between direct upload and compression.
     */
    private fun checkAndCompress() {
        if (TextUtils.isEmpty(videoPath)) {
            showToast("视频无效请选择视频")
            setReleaseEnabledState(false)
            return
        }
        val sizeMB = FileUtil.getFileOrFilesSize(videoPath, 3)
        AppLog.logDebugTagged("VideoShowPreviewActivity", "未压缩前大小 = " + sizeMB + "}")
        if (sizeMB <= 0) {
            showToast("文件已破损，请重新选择")
            setReleaseEnabledState(false)
            return
        }
        // A size value of 3.2 goes straight to uploadThumb; a value of 12 goes through
        // compressVideo first.
        if (sizeMB < 5) {
            uploadThumb()
        } else {
            compressVideo()
        }
    }

    private fun compressVideo() {
        // Every compression writes to the same fixed file name in the app's videos directory.
        val outPath = (AppDirectory.getInstance().getDirPath(AppDirectory.DirectoryType.videos)
                + File.separator + "userVideoCover.mp4")
        VideoCompressor.compress(videoPath, outPath, object : VideoCompressor.CompressListener {
            override fun onStart() {
                showProcessing(this@VideoShowPreviewActivity)
            }

            override fun onSuccess() {
                // Recording the output here is what makes uploadCover send the compressed file
                // instead of the original.
                compressedPath = outPath
                val sizeMB = FileUtil.getFileOrFilesSize(compressedPath, 3)
                AppLog.logDebugTagged("VideoShowPreviewActivity", "未压缩后小 = " + sizeMB + "}")
                uploadThumb()
            }

            override fun onFail() {
                hideProcessing(this@VideoShowPreviewActivity)
                showToast("视频压缩失败，请更换其他视频尝试。")
                setReleaseEnabledState(false)
            }

            override fun onProgress(progress: Float) {}
        })
    }

    /**
     * Shared by both flows: a new video chains into uploadCover, while an existing record only
     * swaps its cover through updateVideoRequest.
     */
    private fun uploadThumb() {
        if (TextUtils.isEmpty(coverPath)) {
            showToast("请选择视频封面")
            hideProcessing(this)
            setReleaseEnabledState(false)
            return
        }
        showUploading(this)
        // The current time in milliseconds is prefixed so each upload gets a distinct file name.
        val name = System.currentTimeMillis().toString() + "_thumb.jpg"
        UploadUtils.upload("client/video-cover/video/", name, coverPath ?: "", 1,
            object : SimpleUploadListener() {
                override fun uploadSuccess(fileName: String, networkType: Int) {
                    AppLog.logDebugTagged("VideoShowPreviewActivity", "视频封面上传成功" + fileName + "}")
                    // The new-video branch passes the raw file name on; buildCoverKey is applied
                    // later in uploadVideoCover. The existing branch builds the key here.
                    if (hasVideo()) {
                        updateVideoRequest(buildCoverKey(fileName))
                    } else {
                        uploadCover(fileName)
                    }
                }

                override fun uploadFail(errMsg: String) {
                    AppLog.logDebugTagged("VideoShowPreviewActivity", "视频封面上传失败" + errMsg + "}")
                    // The progress dialog and toast are posted through runOnMainDelayed, while
                    // enabling the buttons is done by setReleaseEnabledState itself.
                    runOnMainDelayed {
                        hideProcessing(this@VideoShowPreviewActivity)
                        showToast("视频封面上传失败，请重试")
                    }
                    setReleaseEnabledState(false)
                }
            }, this, CacheData.mUserId)
    }

    private fun uploadCover(thumbKey: String?) {
        // The compressed file wins, then the original path, then an empty string, which the next
        // check rejects.
        val uploadPath = compressedPath ?: (videoPath ?: "")
        if (isEmptyOrNull(uploadPath)) {
            showToast("请选择视频")
            setReleaseEnabledState(false)
            return
        }
        val name = System.currentTimeMillis().toString() + "_cover.mp4"
        UploadUtils.upload("client/video-cover/video/", name, uploadPath, 1,
            object : SimpleUploadListener() {
                override fun uploadSuccess(fileName: String, networkType: Int) {
                    AppLog.logDebugTagged("VideoShowPreviewActivity", "视频封面成功" + fileName + "}")
                    uploadVideoCover(thumbKey, fileName)
                }

                override fun uploadFail(errMsg: String) {
                    AppLog.logDebugTagged("VideoShowPreviewActivity", "视频封面失败" + errMsg + "}")
                    runOnMainDelayed {
                        hideProcessing(this@VideoShowPreviewActivity)
                        showToast("视频上传失败，请重试")
                    }
                    setReleaseEnabledState(false)
                }
            }, this, CacheData.mUserId)
    }

    /**
     * Builds a key by plain concatenation. For example, user 1001 and "abc_thumb.jpg" give
     * "client/video-cover/video/1001_abc_thumb.jpg"; a null fileName is appended as the text
     * "null".
     */
    private fun buildCoverKey(fileName: String?): String {
        return "client/video-cover/video/" + CacheData.mUserId + "_" + fileName
    }

    // true while a release is running: both buttons are disabled
    private fun setReleaseEnabledState(enabled: Boolean) {
        // Passing false enables both buttons again.
        runOnMainDelayed {
            videoReleaseLayout?.isEnabled = !enabled
            videoEditCoverLayout?.isEnabled = !enabled
        }
    }

    /**
     * Field a is converted with toLong for RequestUserInfo; onDeleteResult closes the screen only
     * when the code is 0.
     */
    private fun deleteVideo() {
        if (videoData == null) return
        val videoId = videoData!!.a
        addDisposable(ApiRequests.deleteVideoCover(
            RequestUserInfo(CacheData.mUserId, videoId.toLong())
        ) { code, msg -> onDeleteResult(this@VideoShowPreviewActivity, code, msg) })
    }

    /**
     * Shows the progress dialog here; onReleaseResult hides it and, on code 0, dims and disables
     * the release button so the record is not released twice.
     */
    private fun releaseVideo() {
        if (videoData == null) return
        showProcessing(this)
        val videoId = videoData!!.a
        addDisposable(ApiRequests.useVideoCover(
            RequestUserInfo(CacheData.mUserId, videoId.toLong())
        ) { code, msg ->
            onReleaseResult(this@VideoShowPreviewActivity, code, msg)
        })
    }

    /**
     * Unlike the delete and release calls, the id from field a is passed without conversion; on
     * code 0, onUpdateResult disables the edit-cover button.
     */
    private fun updateVideoRequest(coverKey: String?) {
        if (videoData == null) return
        val videoId = videoData!!.a
        addDisposable(ApiRequests.updateVideoCover(
            RequestVideoUpdate(CacheData.mUserId, videoId, coverKey)
        ) { code, msg -> onUpdateResult(this@VideoShowPreviewActivity, code, msg) })
    }

    /**
     * Both the video name and the thumbnail name are turned into full keys here.
     * onUploadCoverResult finishes the screen whatever the code is.
     */
    private fun uploadVideoCover(coverKey: String?, videoKey: String) {
        addDisposable(ApiRequests.uploadVideoCover(
            UploadVideoCoverRequest(CacheData.mUserId, buildCoverKey(videoKey), buildCoverKey(coverKey))
        ) { code, msg -> onUploadCoverResult(this@VideoShowPreviewActivity, code, msg) })
    }

    /**
     * Forcing the flag to true always leaves the video paused with the play icon shown; the next
     * tap on the video resumes it.
     */
    override fun onPause() {
        super.onPause()
        playing = true
        togglePlayback()
    }

    private fun togglePlayback() {
        if (playing) {
            mVideoView?.pause()
            setVisible(playIv)
        } else {
            mVideoView?.resume()
            setGone(playIv)
        }
    }

    /**
     * Request code 121 matches the edit-cover launch in initViews.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 121 && resultCode == Activity.RESULT_OK) {
            coverPath = data?.getStringExtra("key_bundle_data")
            // An existing record uploads the new cover right away; for a new video the path is
            // only stored and used when release is tapped.
            if (hasVideo()) uploadThumb()
        }
    }

    companion object {
        /**
         * Shows the server message and closes the screen only when the code is 0.
         */
        private fun onDeleteResult(activity: VideoShowPreviewActivity, code: Int, msg: String?) { activity.showToast(msg); if (code == 0) activity.finish() }
        private fun onUpdateResult(activity: VideoShowPreviewActivity, code: Int, msg: String?) {
            activity.showToast(msg); hideProcessing(activity)
            // Code 0 dims and disables the edit-cover button; other codes leave it usable for
            // another try.
            if (code == 0) { activity.videoEditCoverLayout?.alpha = 0.4f; activity.videoEditCoverLayout?.isEnabled = false }
        }
        /**
         * Ends the new-upload pipeline: it hides the progress dialog and closes the screen even
         * when the request failed.
         */
        private fun onUploadCoverResult(activity: VideoShowPreviewActivity, code: Int, msg: String?) { hideProcessing(activity); AppLog.logDebugTagged("VideoShowPreviewActivity", "uploadVideoCover$code==$msg"); ToastUtils.showShort(msg); activity.finish() }
        private fun onReleaseResult(activity: VideoShowPreviewActivity, code: Int, msg: String?) {
            activity.showToast(msg); hideProcessing(activity)
            if (code == 0) { activity.videoReleaseLayout?.alpha = 0.4f; activity.videoReleaseLayout?.isEnabled = false }
        }
    }
}
