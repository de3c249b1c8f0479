/*
 * Handles the result of an avatar upload: on success it builds the image URL from the source
 * domain, the current user id and the uploaded file name, hands that URL to the caller, then saves
 * it to the profile. Progress and failure callbacks do nothing.
 */
package app.common

import android.app.Activity
import app.chat.EditInfoManager
import app.chat.PersonaEditManager
import app.dynamic.event.AvatarUploadEvent
import app.util.AppLog
import app.util.ToastUtils2
import com.jaltavel.baselibrary.callback.CallbackString
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.DataUtil
import zyxd.ycm.live.utils.UploadListener

/**
 * 头像上传结果监听 -- 回调处理
 */
class AvatarUploadListener(
    private val activity: Activity,
    private val callback: CallbackString
) : UploadListener {

    override fun uploadProgress(uploaded: Long, total: Long) {
        // 上传进度
    }

    override fun uploadSuccess(fileName: String, successListSize: Int) {
        AppLog.logDebug("头像上传成功:$fileName")

        val mUserId = CacheData.mUserId
        // The directory matches the one AvatarUploader uploads to, with the user id and an
        // underscore before the file name, e.g. user 42 and file 123.png give source domain +
        // client/head/img/42_123.png.
        val imagePath =
            DataUtil.getSourceDomain(activity) + "client/head/img/" + mUserId + "_" + fileName
        // The caller receives the URL immediately, before the profile save below has run.
        callback.onBack(imagePath)

        // 更新用户信息
        EditInfoManager.getInstance().saveFieldWithCallback(activity, "c", imagePath, -1) {
            // Runs only from the profile-save callback, so the toast, the AvatarUploadEvent and
            // the persona cache clear all come after saveFieldWithCallback calls back.
            showUploadSuccessAndReset()
        }
    }

    override fun uploadFail(errMsg: String) {
        // 上传失败
    }

    private fun showUploadSuccessAndReset() {
        ToastUtils2.showMessage("头像更新成功")
        org.greenrobot.eventbus.EventBus.getDefault().post(AvatarUploadEvent())
        AppLog.logDebug("请求用户信息--头像上传服务器成功--更新信息--")
        PersonaEditManager.getInstance().clearCache()
    }
}
