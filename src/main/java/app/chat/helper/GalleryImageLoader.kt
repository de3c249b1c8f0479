/*
 * Queries the device's external images through MediaStore, newest first by date taken, and keeps
 * the result in a shared list that later calls return without querying again. The query runs on
 * the calling thread, and the callback fires before loadImages returns. clearImages empties the
 * cache so that the next call queries anew.
 */
package app.chat.helper

import android.app.Activity
import android.content.ContentUris
import android.os.Build
import android.provider.MediaStore
import zyxd.fish.chat.data.bean.Image

/**
 * 相册图片加载器：通过 MediaStore 查询本地相册图片列表，带内存缓存
 */
object GalleryImageLoader {

    private val images = ArrayList<Image>()

    fun clearImages() {
        images.clear()
    }

    /**
     * Callers receive the cached list instance itself, so a later clearImages or reload changes
     * what they hold.
     */
    fun loadImages(activity: Activity, onPicturesListLoadListener: ListCallback) {
        if (images.isNotEmpty()) {
            onPicturesListLoadListener.onListReceived(images)
            return
        }

        val pictureList = ArrayList<Image>()
        // RELATIVE_PATH only exists from Android Q (API 29); earlier versions leave the path null.
        val projection = listOfNotNull(
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.SIZE,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) MediaStore.Images.Media.RELATIVE_PATH else null
        ).toTypedArray()

        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android Q the volume-specific URI is used.
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }

        try {
            activity.contentResolver.query(
                    uri, projection, null, null,
                    "${MediaStore.Images.Media.DATE_TAKEN} DESC"
            )?.use { cursor ->
                val idCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                val nameCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)
                val dateCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN)
                val sizeCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)
                // Uses getColumnIndex rather than the throwing variant, because before Android Q
                // the column is left out of the projection and the index comes back as -1.
                val pathCol = cursor.getColumnIndex(MediaStore.Images.Media.RELATIVE_PATH)

                while (cursor.moveToNext()) {
                    val id = cursor.getLong(idCol)
                    val name = cursor.getString(nameCol)
                    val size = cursor.getLong(sizeCol)
                    val path = if (pathCol >= 0) cursor.getString(pathCol) else null
                    val dateTaken = cursor.getLong(dateCol)
                    // The item URI is always built from EXTERNAL_CONTENT_URI plus the row id,
                    // whichever URI was queried.
                    val contentUri = ContentUris.withAppendedId(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id
                    )
                    pictureList.add(Image(id, name, contentUri, dateTaken, size, path))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            images.addAll(pictureList)
            onPicturesListLoadListener.onListReceived(images)
        }
    }
}
