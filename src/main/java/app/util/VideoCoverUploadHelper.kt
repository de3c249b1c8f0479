/*
 * Opens the media picker through CommonUtils.createRequest, allowing at most one item. It maps the
 * picked LocalMedia entries into two lists for the callback: real paths and video thumbnail paths.
 */
package app.util

import android.app.Activity
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

/** Picks a video for the video cover and hands back the chosen files' paths and cover images. */
class VideoCoverUploadHelper {
    /** [callback] gets the real paths and the thumbnail paths, in the same order; cancelling calls nothing. */
    fun prepareAndUpload(activity: Activity, mimeType: Int?, callback: (List<String?>, List<String?>) -> Unit) {
        // A null mimeType falls back to video selection.
        CommonUtils.createRequest(activity, mimeType ?: SelectMimeType.ofVideo())
            .setMaxSelectNum(1)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    // Both lists are typed to allow null entries, with one entry per picked item.
                    callback(result.map { it.realPath }, result.map { it.videoThumbnailPath })
                }

                override fun onCancel() {}
            })
    }
}
