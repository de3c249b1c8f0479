/*
 * Posted callback that closes the recording screen's loading dialog after an upload fails.
 */
package zyxd.ycm.live.ui.voicedating

class HideLoadingAction(private val activity: VoiceRecordActivity) : () -> Unit {
    override fun invoke() {
        activity.hideLoadingDialog()
    }
}
