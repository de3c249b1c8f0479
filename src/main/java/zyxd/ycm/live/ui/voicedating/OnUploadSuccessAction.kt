/*
 * Posted after an upload succeeds: closes the loading dialog, turns the returned file name into
 * the stored path, frees the recorder and publishes that path.
 */
package zyxd.ycm.live.ui.voicedating

import android.widget.TextView
import app.util.AppLog
import app.util.CommonUtils
import zyxd.ycm.live.R

class OnUploadSuccessAction(private val activity: VoiceRecordActivity,private val fileName : String) : () -> Unit {
    override fun invoke() {
        activity.hideLoadingDialog()
        val url = activity.getFileUrl(fileName)
        AppLog.logError(">>>上传成功" + CommonUtils.toUrl(url))
        activity.releaseRecorder()
        activity.publishVoice(url)
        // Cleared only after publishVoice has read the tick into the request's sign status.
        activity.findViewById<TextView>(R.id.setSignTv)?.isSelected = false
        activity.updateSignCheckbox()
    }
}
