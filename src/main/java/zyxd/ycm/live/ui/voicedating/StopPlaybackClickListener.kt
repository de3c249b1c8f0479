/*
 * Click handler that tells the shared audio player to stop the current recording.
 */
package zyxd.ycm.live.ui.voicedating

import android.view.View
import app.chat.helper.AudioPlayer

class StopPlaybackClickListener : android.view.View.OnClickListener {
    override fun onClick(view: View) {
        AudioPlayer.player.stopRecording()
    }
}
