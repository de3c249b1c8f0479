/*
 * Plays a raw sound through a single MediaPlayer that frees itself when the sound ends.
 */
package app.util

import android.media.MediaPlayer
import com.blankj.utilcode.util.Utils

/** Plays short raw sounds one at a time; a new play stops the previous one. */
class SoundPlayer {
    private var player: MediaPlayer? = null

    fun play(rawRes: Int) {
        release()
        player = MediaPlayer.create(Utils.getApp(), rawRes)?.apply {
            // Checks identity, so a completion from a player that is no longer current releases
            // nothing.
            setOnCompletionListener { if (player === it) release() }
            start()
        }
    }

    fun release() {
        player?.release()
        player = null
    }
}
