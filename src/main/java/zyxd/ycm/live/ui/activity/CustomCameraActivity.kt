/*
 * Shows a live camera preview through the shared TRTCCloud instance, takes a still frame and
 * returns it to the caller as a saved JPEG path in the "path" result extra. initData gets the
 * engine and initView starts the preview, in that order. initView also wires three controls. The
 * text on camera_cancel also serves as the screen state: "取消" means the live preview is showing
 * and "重拍" means a captured frame is showing. saveBitmap writes the frame under the app's internal
 * files directory, and onDestroy stops the preview.
 */
package zyxd.ycm.live.ui.activity

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.util.CommonUtils.setTransparentStatusBar

import com.tcchangliao.yikuo.R
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.base.BaseActivity

// 自定义拍照页面
class CustomCameraActivity : BaseActivity() {
    private var mPusher: TRTCCloud? = null
    /**
     * The last captured frame. It is non-null only after a snapshot succeeds, and onDestroy clears
     * it.
     */
    var bitmap: Bitmap? = null
    override fun initData() {
        setTransparentStatusBar(this)
        if (mPusher == null) {
            // Uses the application context for the shared instance, so it does not keep a
            // reference to this activity.
            mPusher = TRTCCloud.sharedInstance(applicationContext)
        }
    }

    override fun start() {
    }

    override fun initView() {
        mPusher?.startLocalPreview(true, findViewById<TXCloudVideoView>(LiveR.id.custom_video))
        findViewById<TextView>(LiveR.id.camera_cancel).setOnClickListener {
            // If the label reads "取消", the page is in preview mode and the tap closes it.
            // Otherwise the tap is a retake, so the preview views come back and the frame view is
            // hidden.
            if (findViewById<TextView>(LiveR.id.camera_cancel).text == "取消") {
                finish()
            } else {
                findViewById<TXCloudVideoView>(LiveR.id.custom_video).visibility = View.VISIBLE
                findViewById<ImageView>(LiveR.id.custom_img).visibility = View.GONE
                findViewById<TextView>(LiveR.id.camera_cancel).text = "取消"
                findViewById<ImageView>(LiveR.id.camera_take).visibility = View.VISIBLE
                findViewById<TextView>(LiveR.id.camera_sure).visibility = View.GONE
                findViewById<TextView>(LiveR.id.camera_text).visibility = View.VISIBLE
            }
        }
        findViewById<ImageView>(LiveR.id.camera_take).setOnClickListener {
            mPusher?.snapshotVideo(null, 0) {
                // A null frame is ignored, which leaves the screen in preview mode.
                if (it != null) {
                    bitmap = it
                    findViewById<TXCloudVideoView>(LiveR.id.custom_video).visibility = View.GONE
                    findViewById<ImageView>(LiveR.id.custom_img).visibility = View.VISIBLE
                    findViewById<ImageView>(LiveR.id.custom_img).setImageBitmap(it)
                    findViewById<TextView>(LiveR.id.camera_cancel).text = "重拍"
                    findViewById<ImageView>(LiveR.id.camera_take).visibility = View.GONE
                    findViewById<TextView>(LiveR.id.camera_sure).visibility = View.VISIBLE
                    findViewById<TextView>(LiveR.id.camera_text).visibility = View.GONE
                }
            }
        }
        findViewById<TextView>(LiveR.id.camera_sure).setOnClickListener {
            // Confirming does nothing until a frame exists. The path put in the result can still
            // be an empty string if saving fails.
            if (bitmap != null) {
                // The launching intent is reused as the result data. The file name is "YD_custom"
                // plus the current milliseconds, with no extension.
                this.intent.putExtra(
                    "path",
                    saveBitmap(
                        "YD_custom" + System.currentTimeMillis(),
                        bitmap!!, this
                    )
                )
                setResult(RESULT_OK, this.intent)

                finish()
            }
        }

    }

    override fun attachLayoutRes(): Int {
        return R.layout.tccl_activity_custom_camera
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mPusher != null) {
            // Stops the preview on the shared engine and drops this activity's reference to it.
            mPusher!!.stopLocalPreview()
            mPusher = null
        }
        bitmap = null
    }


    // 将截屏得到的位图保存到应用内部目录
    fun saveBitmap(picName: String?, bm: Bitmap, mContext: Context): String {
        Log.d("Save Bitmap", "Ready to save picture")
        // Every capture is saved to the "images" subfolder of the app's private files directory.
        val rootPath = mContext.filesDir.toString()+"/images/"
        Log.d("Save Bitmap", "Save Path=$rootPath")
        if (!fileIsExist(rootPath)) {
            Log.d("Save Bitmap", "TargetPath isn't exist")
            // If the folder is missing and cannot be created, an empty path is returned instead of
            // a file.
            return ""

                } else {
                    val saveFile = File(rootPath, picName)
                    try {
                        val fos = FileOutputStream(saveFile)
                        // Writes the frame as JPEG at quality 80 into a file named after picName.
                        bm.compress(Bitmap.CompressFormat.JPEG, 80, fos)
                        fos.flush()
                        fos.close()
                        return saveFile.absolutePath
                    } catch (e: IOException) {
                        // On a write error, the stack trace is printed and execution falls through
                        // to return an empty path.
                        e.printStackTrace()
                    }
            }
        return ""

    }

    // 检查目录是否存在，不存在则创建
    fun fileIsExist(strFile: String?): Boolean {
        val dir = File(strFile)
        // Returns the result of mkdirs when the path is missing. An existing path counts as
        // present without checking that it is a directory.
        return if (!dir.exists()) {
            dir.mkdirs()
        } else {
            true
        }
    }
}
