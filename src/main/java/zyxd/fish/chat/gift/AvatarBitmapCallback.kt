/*
 * Image-load callback: when a non-null bitmap arrives, it makes the target view visible and sets
 * the bitmap on the image view; a null bitmap changes nothing.
 */
package zyxd.fish.chat.gift

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import app.ui.AbstractImageLoadCallback
import app.ui.setVisible as show
/**
 * 图片加载成功后显示目标布局并设置图片
 */
class AvatarBitmapCallback(
    private val targetView: View,
    private val imageView: ImageView
) : AbstractImageLoadCallback() {
    override fun onSuccess(bitmap: Bitmap?) {
        bitmap?.let {
            targetView.show()
            imageView.setImageBitmap(it)
        }
    }
}
