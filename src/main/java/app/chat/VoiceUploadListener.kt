/*
 * Receives the result of uploading a recorded voice clip. On success it logs an analytics event,
 * builds an add request with the user-scoped server path and the given index, and passes it with
 * the callback to the manager's addHelloContent. On failure it shows a toast and hides the
 * progress view.
 */
package app.chat

import android.app.Activity

import app.util.Analytics
import app.util.AppConfig3
import app.util.AppLog
import app.util.ToastUtils2

import com.jaltavel.baselibrary.bean.AddHelloContentRequest

import app.callback.UpdateCallback

import zyxd.ycm.live.utils.UploadListener

class VoiceUploadListener(private val activity: Activity,
                          private val index: Int,
                          private val manager: EditHelloManager,
                          private val callback: UpdateCallback?): UploadListener {

    override fun uploadSuccess(fileName: String, code: Int) {
        AppLog.logInfo("EditHelloManager_上传语音招呼成功= $fileName")
        Analytics.logEvent(activity,"click_Save_InVoiceSalutationBox")
        // Width and height are 0 because a voice clip has no size; index goes in the fourth
        // argument.
        val param = AddHelloContentRequest(
            AppConfig3.mUserId,
            1, "client/hello/img/" + AppConfig3.mUserId + "_" + fileName,
            index,
            0,
            0
        )
        manager.addHelloContent(activity,param, callback)
    }

    override fun uploadProgress(progress: Long, total: Long) {
    }

    override fun uploadFail(errMsg: String) {
        ToastUtils2.showMessage("上传失败，请稍后重试")
        UploadProgressHelper.hideProcessing(activity)
    }
}
