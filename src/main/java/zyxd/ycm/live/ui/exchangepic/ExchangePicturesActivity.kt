/*
 * Runs a full-screen camera screen where the user takes or picks a picture to exchange, uploads it
 * and returns the resulting remote path to the caller. The screen has two modes, live camera
 * preview and still-image preview, and `showPreviewMode` switches between them. It also stores the
 * mode in the shoot button's tag, which decides whether that button captures or sends. Images come
 * from a camera snapshot, the system picker, or a three-second random cycle through the album. The
 * chosen image is saved from the displayed view, uploaded, and its path is returned with result
 * code 274.
 */
package zyxd.ycm.live.ui.exchangepic

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.ImageUtils

import com.tcchangliao.yikuo.R
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.callback.Callback

import app.util.AppConfig
import app.util.CommonUtils
import app.util.StatusBarUtils

import io.reactivex.disposables.Disposable

import app.ui.AbstractImageLoadCallback
import app.ui.clipRoundCorners
import app.ui.ifFalse
import app.ui.yes as ifTrue
import app.ui.otherwise
import app.ui.postDelayed
import app.ui.preloadBitmap
import app.ui.scheduleDelayed
import app.ui.setGone
import app.ui.setTextSafely
import app.ui.setVisible
import app.ui.showToast
import app.ui.singleClick
import app.ui.toggleVisible

import zyxd.ycm.live.utils.BusinessHelper as BitmapSaver
import app.chat.helper.ChatHelper
import app.chat.helper.GalleryImageLoader
import app.chat.helper.ListCallback

import app.chat.PermissionRequester

import com.luck.picture.lib.basic.PictureSelector as ImagePicker

import app.filter.RxHelper

import zyxd.fish.chat.data.bean.Image
import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.UploadListener
import zyxd.ycm.live.utils.UploadUtils

import java.io.File
import java.util.concurrent.TimeUnit
import zyxd.ycm.live.utils.showToast

class ExchangePicturesActivity : BaseSimpleActivity() {

    private var trtcCloud: TRTCCloud? = null
    private var previewBitmap: Bitmap? = null
    private var disposable: Disposable? = null
    /**
     * Default caption for camera mode; `updateStateHint` replaces it for the rest of the
     * activity's life when the `key_is_me` extra is false or absent.
     */
    private var stateHint = "拍一下和朋友交换"
    /**
     * Default caption for still-image mode; `updateViewHint` overwrites it under the same
     * `key_is_me` rule.
     */
    private var viewHint = "对方回拍后，才能查看"

    override fun attachLayoutRes(): Int = R.layout.tccl_activity_exchange_pictures

    override fun initViews() {
        StatusBarUtils.setStatusBarPadding(findViewById<View>(LiveR.id.stateBar))
        trtcCloud = TRTCCloud.sharedInstance(applicationContext)
        clipRoundCorners(findViewById<FrameLayout>(LiveR.id.contentLayout), 30f)
        findViewById<TextView>(LiveR.id.checkPermissionTv)?.singleClick(800) {
            PermissionRequester.request(this, { refreshCameraPreview() }, Manifest.permission.CAMERA)
        }
        updateStateHint()
        findViewById<ImageView>(LiveR.id.closeIv)?.setOnClickListener { finish() }
        // The tag is true only after `showPreviewMode(true)`. In that mode the button uploads
        // whatever `bitmapIv` currently renders, captured via `view2Bitmap` rather than from
        // `previewBitmap`. Otherwise the button takes a camera snapshot.
        findViewById<ImageView>(LiveR.id.imageShootIv)?.singleClick(800) {
            if (it.tag == true) {
                BitmapSaver.saveBitmap(ImageUtils.view2Bitmap(findViewById<ImageView>(LiveR.id.bitmapIv))) { path, success ->
                    if (success) {
                        uploadImage(path)
                    } else {
                        this@ExchangePicturesActivity.showToast("图片保存失败")
                    }
                }
            } else {
                snapshotCamera()
            }
        }
        findViewById<ImageView>(LiveR.id.changeCameraIv)?.singleClick(800) {
            trtcCloud?.switchCamera()
        }
        findViewById<TextView>(LiveR.id.imageBackTv)?.singleClick(800) { showPreviewMode(false) }
        findViewById<TextView>(LiveR.id.imageSelectTv)?.singleClick(800) {
            requestStoragePermission { CommonUtils.openCameraPicker(this) }
        }
        findViewById<TextView>(LiveR.id.imageRandomTv)?.singleClick(800) {
            // The random-pick tip is hidden before the permission request, so it stays hidden even
            // if permission is refused.
            findViewById<TextView>(LiveR.id.randomTipsTv).setGone()
            requestStoragePermission { startRandomPicking() }
        }
    }

    /**
     * Called from `onResume` and after camera permission is granted. The permission overlay is
     * shown exactly when the camera permission is missing. The preview starts only if the
     * permission is held and `AppConfig.cameraInUse` is false. Because `onPause` stops the
     * preview, this restarts it on every return to the screen.
     */
    private fun refreshCameraPreview() {
        val hasPermission = ChatHelper.hasPermission(this, Manifest.permission.CAMERA)
        findViewById<LinearLayout>(LiveR.id.checkPermissionLayout).toggleVisible(!hasPermission)
        if (hasPermission && !AppConfig.cameraInUse) {
            findViewById<ImageView>(LiveR.id.changeCameraIv).setVisible()
            trtcCloud?.startLocalPreview(false, findViewById<TXCloudVideoView>(LiveR.id.videoView))
        }
    }

    private fun requestStoragePermission(callback: Callback) {
        PermissionRequester.request(this, { callback.callback() }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    private fun snapshotCamera() {
        if (ChatHelper.hasPermission(this, Manifest.permission.CAMERA)) {
            // The snapshot callback fills `bitmapIv` and only then switches to still-image mode,
            // so the send button never appears before an image exists. Without camera permission,
            // the user is asked for it and the preview is refreshed instead.
            trtcCloud?.snapshotVideo(null, 0) {
                previewBitmap = it
                findViewById<ImageView>(LiveR.id.bitmapIv)?.setImageBitmap(it)
                showPreviewMode(true)
            }
        } else {
            PermissionRequester.request(this, { refreshCameraPreview() }, Manifest.permission.CAMERA)
        }
    }

    /**
     * Each view is toggled to the opposite state of its partner. The video view, gallery button
     * and camera-switch button show in camera mode. The image view, back button and send tip show
     * in still-image mode.
     */
    private fun showPreviewMode(showMode: Boolean) {
        findViewById<TXCloudVideoView>(LiveR.id.videoView).toggleVisible(!showMode)
        findViewById<TextView>(LiveR.id.imageSelectTv).toggleVisible(!showMode)
        findViewById<ImageView>(LiveR.id.changeCameraIv).toggleVisible(!showMode)
        findViewById<ImageView>(LiveR.id.bitmapIv).toggleVisible(showMode)
        findViewById<TextView>(LiveR.id.imageBackTv).toggleVisible(showMode)
        findViewById<TextView>(LiveR.id.sendTipsTv).toggleVisible(showMode)

        if (showMode) {
            updateViewHint()
            findViewById<TextView>(LiveR.id.randomTipsTv).setGone()
            // Setting the tag here is what arms the upload branch of the shoot button's click
            // handler. Going back resets it to false.
            findViewById<ImageView>(LiveR.id.imageShootIv)?.let {
                it.setImageResource(R.mipmap.tccl_chat_ic_image_ic_send)
                it.tag = true
            }
        } else {
            updateStateHint()
            findViewById<ImageView>(LiveR.id.imageShootIv)?.let {
                it.setImageResource(R.mipmap.tccl_chat_ic_image_shoot)
                it.tag = false
            }
        }
    }

    private fun updateViewHint() {
        // The flag defaults to false when the extra is missing, so the replacement text is used
        // unless the caller passes true.
        intent.getBooleanExtra("key_is_me", false).ifFalse {
            viewHint = "立即发送查看对方内容"
        }
        findViewById<TextView>(LiveR.id.stateTv).setTextSafely(viewHint)
    }

    private fun updateStateHint() {
        intent.getBooleanExtra("key_is_me", false).ifFalse {
            stateHint = "回拍一下与对方交换"
        }
        findViewById<TextView>(LiveR.id.stateTv).setTextSafely(stateHint)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request code 188 is handled. The first selected item's
        // `availablePath` is preferred, with `path` as the fallback. The screen enters still-image
        // mode before loading. If there is no path, it stays in that mode showing whatever
        // `bitmapIv` held before.
        if (resultCode == RESULT_OK && requestCode == 188) {
            val results = ImagePicker.obtainSelectorList(data)
            val firstItem = results?.getOrNull(0)
            val imagePath = firstItem?.availablePath ?: firstItem?.path
            showPreviewMode(true)
            loadImageFromUri(imagePath)
        }
    }

    /**
     * Does nothing for a null source. On success, the decoded bitmap replaces both `previewBitmap`
     * and the displayed image, so later loads overwrite earlier ones.
     */
    private fun loadImageFromUri(uri: Any?) {
        if (uri == null) return
        preloadBitmap(this, uri, object : AbstractImageLoadCallback() {
            override fun onSuccess(resource: Bitmap?) {
                previewBitmap = resource
                findViewById<ImageView>(LiveR.id.bitmapIv)?.setImageBitmap(resource)
            }
        })
    }

    private fun startRandomPicking() {
        showLoadingDialog()
        GalleryImageLoader.loadImages(this, object : ListCallback {
            override fun onListReceived(list: List<*>) {
                hideLoadingDialog()
                // An empty album shows a toast and leaves the current mode unchanged; the loading
                // dialog is already dismissed by this point.
                if (list.isEmpty()) {
                    this@ExchangePicturesActivity.showToast("相册没有图片哦")
                    return
                }
                showPreviewMode(true)
                updateBottomLayout(false)
                // Disposing any earlier poller first keeps a second tap from running two cycles at
                // once. Ticks at 0, 200 … 2800 ms give about fifteen random images before the 3000
                // ms task stops the poller and restores the bottom bar.
                disposable?.dispose()
                // Shows a random album image every 200 ms until the 3 s timer below stops it
                disposable = RxHelper.pollInterval(0, 200, TimeUnit.MILLISECONDS, {
                    pickRandomImage(list)
                })
                addDisposable(scheduleDelayed(3000) {
                    updateBottomLayout(true)
                    disposable?.dispose()
                })
            }
        })
    }

    private fun pickRandomImage(images: List<*>) {
        // `Math.random()` returns a value in [0, 1), so the index lies between 0 and size−1. For
        // example, size 10 and 0.37 gives index 3. `getOrNull` returns null rather than throwing
        // if the index is out of range.
        val randomIndex = (Math.random() * images.size).toInt()
        val image = images.getOrNull(randomIndex) as Image?
        loadImageFromUri(image?.uri)
    }

    /**
     * The bottom controls are hidden while images are cycling and shown again afterwards. The
     * caption shows a cycling message while hidden, and the normal still-image caption once shown.
     */
    private fun updateBottomLayout(visible: Boolean) {
        findViewById<ConstraintLayout>(LiveR.id.bottomLayout).toggleVisible(visible)
        visible.ifTrue { updateViewHint() }.otherwise {
            findViewById<TextView>(LiveR.id.stateTv).setTextSafely("相册随机中…")
        }
    }

    private fun uploadImage(path: String) {
        showLoadingDialog()
        val file = File(path)
        val filePath = file.absolutePath
        // The upload name is the current millisecond time followed by the original file name and
        // ".png". For example, a.jpg at time 123 becomes "123a.jpg.png".
        val fileName = System.currentTimeMillis().toString() + file.name + ".png"
        UploadUtils.upload("client/album/img/", fileName, filePath, 1, object : UploadListener {
            override fun uploadProgress(index: Long, total: Long) {}

            override fun uploadFail(errMsg: String) {
                // On failure the loading dialog is hidden and the toast reports the error.
                postDelayed { hideLoadingDialog() }
                this@ExchangePicturesActivity.showToast("上传失败：$errMsg")
            }

            // `fileName` here is the name reported by the uploader. It is turned into the path
            // given to the caller only after the dialog is hidden.
            override fun uploadSuccess(fileName: String, status: Int) {
                postDelayed {
                    hideLoadingDialog()
                    finishWithResult(getFileUrl(fileName))
                }
            }
        }, this, CacheData.mUserId)
    }

    /**
     * The caller receives the uploaded path under `key_bundle_data` with result code 274, and the
     * activity closes.
     */
    private fun finishWithResult(path: String) {
        val intent = Intent()
        intent.putExtra("key_bundle_data", path)
        setResult(274, intent)
        finish()
    }

    /**
     * Clears the album list loaded for random picking, stops any running poller, and stops the
     * camera preview before dropping the TRTC reference.
     */
    override fun onDestroy() {
        super.onDestroy()
        GalleryImageLoader.clearImages()
        disposable?.dispose()
        trtcCloud?.stopLocalPreview()
        trtcCloud = null
    }

    override fun onPause() {
        super.onPause()
        trtcCloud?.stopLocalPreview()
    }

    override fun onResume() {
        super.onResume()
        refreshCameraPreview()
    }

    /**
     * Builds a relative path under the same folder used for upload. User id 7 with name x.png
     * gives "client/album/img/7_x.png".
     */
    private fun getFileUrl(filePath: String) = "client/album/img/${CacheData.mUserId}_${filePath}"

    override fun barForegroundColorIsBlack() = false

    companion object
}
