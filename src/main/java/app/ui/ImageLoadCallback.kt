/*
 * Reports an image load result: a nullable bitmap or a failure message.
 */
package app.ui

import android.graphics.Bitmap

/** Result of an image load. */
interface ImageLoadCallback {
    fun onSuccess(bitmap: Bitmap?)

    fun onFail(msg: String)
}
