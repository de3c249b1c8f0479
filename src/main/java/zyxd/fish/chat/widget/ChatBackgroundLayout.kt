/*
 * Shows a blurred copy of a remote image as the chat background. loadBlurBackground loads the
 * bitmap, blurs it on an IO coroutine at radius 15 and sets it on the mBackgroundIv view on the
 * main thread. After that it draws the top height pixels of this layout into a bitmap and passes
 * the bitmap to the listener's onBlurBitmapLoadSuccess.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.chat.helper.BlurHelper
import app.chat2.FamilyChatPageListener
import app.ui.AbstractImageLoadCallback
import app.ui.isEmptyOrNull
import app.ui.preloadBitmap
import app.util.AppCoroutines
import zyxd.fish.chat.R

class ChatBackgroundLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    @JvmField
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.tccl_layout_chat_background, this, true)
    }

    /**
     * The bitmap is as wide as the measured width and as tall as the given height, so drawing the
     * whole view keeps only its top strip. Any exception, such as createBitmap rejecting a zero
     * width before layout, gives null to the listener.
     */
    private fun captureBitmap(height: Int): Bitmap? {
        return try {
            val bitmap = Bitmap.createBitmap(this.measuredWidth, height, Bitmap.Config.RGB_565)
            Canvas(bitmap).apply {
                draw(this)
            }
            bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Only views that are found are cached. A missing id returns null and is looked up again on
     * the next call.
     */
    fun findCachedView(res: Int): View? {
        if (viewCache[res] == null){
            viewCache[res] = findViewById(res) ?: return null
        }
        return viewCache[res]
    }

    /**
     * An empty path or a null bitmap ends the load silently, and the listener is not called.
     */
    fun loadBlurBackground(path: String?, listener: FamilyChatPageListener?, height: Int) {
        if (path.isEmptyOrNull()) {
            return
        }
        context.preloadBitmap(path, object : AbstractImageLoadCallback() {
            override fun onSuccess(raw: Bitmap?) {
                if (raw == null) {
                    return
                }

                // Blur in the background, then show it and pass a snapshot of this view to the listener
                AppCoroutines.launchOnIo {
                    val blurBitmap = BlurHelper.blur(raw, 15f)

                    AppCoroutines.launchOnMain {
                        (findCachedView(R.id.mBackgroundIv) as ImageView?)
                            ?.setImageBitmap(blurBitmap)

                        // The capture is posted so it runs after the current main-thread work,
                        // once the blurred image has been set on the view.
                        findCachedView(R.id.mBackgroundIv)?.post {
                            listener?.onBlurBitmapLoadSuccess(captureBitmap(height))
                        }
                    }
                }
            }
        })
    }
}
