package zyxd.ycm.live.ui.videoshow

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.tcchangliao.yikuo.R
import java.io.File
import java.io.FileOutputStream

/**
 * Picks the cover of a video show from its frames. The video path or URL comes in as
 * "key_bundle_data"; the slider moves through the video and the frame shown is the cover. Confirm
 * saves that frame as a JPEG in the cache and returns its path as "key_bundle_data" with
 * RESULT_OK; back returns nothing.
 */
class VideoShowEditCoverActivity : BaseSimpleActivity() {

    private var retriever: MediaMetadataRetriever? = null
    private var durationMs = 0L
    private var currentFrame: Bitmap? = null
    /** Position asked for last; a frame that arrives for an older position is dropped. */
    @Volatile
    private var requestedMs = 0L

    override fun attachLayoutRes(): Int = R.layout.tccl_activity_video_show_edit_cover

    override fun initViews() {
        findViewById<ImageView>(R.id.editCoverBackIv).setOnClickListener { finish() }
        findViewById<TextView>(R.id.editCoverConfirmTv).setOnClickListener { saveCover() }
        findViewById<SeekBar>(R.id.editCoverSeekBar).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (durationMs > 0) loadFrame(durationMs * progress / seekBar.max)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        val path = intent.getStringExtra("key_bundle_data")
        if (path.isNullOrEmpty()) {
            finish()
            return
        }
        Thread {
            try {
                val r = MediaMetadataRetriever()
                if (path.startsWith("http")) r.setDataSource(path, HashMap()) else r.setDataSource(path)
                retriever = r
                durationMs = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
                loadFrame(0L)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()
    }

    private fun loadFrame(timeMs: Long) {
        requestedMs = timeMs
        Thread {
            val frame = try {
                synchronized(this) {
                    retriever?.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                }
            } catch (e: Exception) {
                null
            }
            if (frame != null && timeMs == requestedMs) {
                runOnUiThread {
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    currentFrame = frame
                    findViewById<ImageView>(R.id.editCoverPreviewIv).setImageBitmap(frame)
                }
            }
        }.start()
    }

    private fun saveCover() {
        val frame = currentFrame ?: return
        try {
            val file = File(cacheDir, "video_cover_${System.currentTimeMillis()}.jpg")
            FileOutputStream(file).use { frame.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            setResult(Activity.RESULT_OK, Intent().putExtra("key_bundle_data", file.absolutePath))
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            synchronized(this) { retriever?.release() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        retriever = null
    }
}
