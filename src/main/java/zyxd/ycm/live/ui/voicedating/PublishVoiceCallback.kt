/*
 * Handles the publish reply for VoiceRecordActivity. Failures go to SettingUtil.dealWithError. A
 * success whose message equals success, ignoring case, stores a positive sign status, shows a
 * success toast, opens voice dating and finishes the activity. Any other message is only shown as
 * a toast.
 */
package zyxd.ycm.live.ui.voicedating

import app.chat.helper.ActionRouter
import app.request.ResultCallbackAdapter
import app.ui.showToast
import zyxd.ycm.live.utils.SettingUtil

class PublishVoiceCallback(private val signStatus: Int, private val activity: VoiceRecordActivity) :
    ResultCallbackAdapter() {
    override fun onFail(msg: String?, code: Int, errno: Int) {
        super.onFail(msg, code, errno)
        SettingUtil.dealWithError(code, 0, activity, msg)
    }

    override fun onSuccess(obj: Any?, msg: String?, code: Int, errno: Int) {
        super.onSuccess(obj, msg, code, errno)
        if (msg?.lowercase() == "success") {
            if (signStatus > 0) {
                activity.signCheckStatus = signStatus
            }
            activity.showToast("上传成功")
            ActionRouter.instance.openVoiceDating(true)
            activity.finish()
        } else {
            activity.showToast(msg)
        }
    }
}
