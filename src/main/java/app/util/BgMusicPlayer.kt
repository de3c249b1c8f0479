/*
 * Keeps one MediaPlayer together with the raw id it was built from. Play rebuilds the player only
 * for a new id; otherwise it starts the player only if it is not already playing.
 */
package app.util

import android.media.MediaPlayer
import com.blankj.utilcode.util.Utils

/** Background music of a page: play starts or resumes a raw sound, pause keeps its position. */
class BgMusicPlayer {
    private var player: MediaPlayer? = null
    private var rawRes = 0

    fun play(rawRes: Int, looping: Boolean) {
        if (player == null || this.rawRes != rawRes) {
            release()
            // A null from MediaPlayer.create ends play quietly, leaving no player and rawRes at 0.
            player = MediaPlayer.create(Utils.getApp(), rawRes) ?: return
            this.rawRes = rawRes
        }
        player?.run {
            isLooping = looping
            if (!isPlaying) start()
        }
    }

    fun pause() {
        player?.takeIf { it.isPlaying }?.pause()
    }

    fun release() {
        player?.release()
        player = null
        rawRes = 0
    }
}
