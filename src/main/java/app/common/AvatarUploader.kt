/*
 * Lets the user pick an image through IconUploadManager and uploads it as the current user's
 * avatar. The flow runs from pickAndUpload to onImagePicked to uploadAvatar, and the
 * AvatarUploadListener turns the upload result into a URL for the given callback.
 */
package app.common

import android.text.TextUtils
import app.util.IconUploadManager
import com.blankj.utilcode.util.ActivityUtils
import com.jaltavel.baselibrary.callback.CallbackString
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.UploadUtils

/**
 * 头像上传工具
 */
object AvatarUploader {

    @JvmStatic
    fun pickAndUpload(callback: CallbackString) {
        val localActivity = ActivityUtils.getTopActivity()
        IconUploadManager().checkAndPick(
            localActivity,
            CallbackString { path -> onImagePicked(callback, path) },
            true
        )
    }

    private fun onImagePicked(callback: CallbackString, imagePath: String?) {
        // An empty or null path uploads nothing, and the callback is then never invoked.
        if (!TextUtils.isEmpty(imagePath)) {
            uploadAvatar(imagePath, callback)
        }
    }

    private fun uploadAvatar(filePath: String?, callback: CallbackString) {
        filePath ?: return
        // The top activity is read again here, so the listener holds whichever activity is on top
        // when the pick returns.
        val localActivity = ActivityUtils.getTopActivity()
        val listener = AvatarUploadListener(localActivity, callback)
        // The file name is the current millisecond time plus .png, and the directory must match
        // the one AvatarUploadListener builds its URL from.
        UploadUtils.upload(
            "client/head/img/",
            System.currentTimeMillis().toString() + ".png",
            filePath,
            1,
            listener,
            localActivity,
            CacheData.mUserId
        )
    }
}
