/*
 * Keeps one shared player for voice clips and recordings, reached through the companion object.
 * Starting a clip always stops the previous one first. Each MediaPlayer listener checks that its
 * player is still the current one, so a player that has been replaced cannot end the new clip.
 * Recordings go to a new file in the cache folder. A main-thread timer ends a recording after its
 * limit, and every release of the recorder cancels that timer. stop() ends both the playback and
 * the recording.
 */
package app.chat.helper

import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import app.util.AppContextHolder
import java.io.File

/**
 * The app's one voice player and recorder: plays a clip from a URL or file, and records a clip
 * from the microphone into the cache folder.
 */
class AudioPlayer private constructor() {

    interface PlayCallback {
        /** Told with false when the clip stops, whether it ended or was stopped. */
        fun onPlayChanged(isPlaying: Boolean) {}

        /** Told when the clip or the recording ends; fromUser when the user stopped it. */
        fun onFinished(fromUser: Boolean) {}

        /** Told when the clip ends; false when it could not be played. */
        fun onFinish(isPlaySuccess: Boolean) {}
    }

    private val handler = Handler(Looper.getMainLooper())
    private var mediaPlayer: MediaPlayer? = null
    private var playCallback: PlayCallback? = null
    private var paused = false
    private var recorder: MediaRecorder? = null
    private var recordCallback: PlayCallback? = null
    private var recordStart = 0L
    /**
     * The auto-stop ends the recording with fromUser false, so the callback can tell that the
     * limit ended it.
     */
    private val autoStop = Runnable { finishRecording(false) }

    /** The file of the latest recording, empty when there is none. */
    var recordPath: String = ""
        private set

    /** The latest recording's length in whole seconds. */
    var recordDuration = 0
        private set

    val path: String get() = recordPath
    val duration: Int get() = recordDuration

    fun isPlaying(): Boolean = mediaPlayer?.isPlaying == true

    fun isPaused(): Boolean = paused

    /** Plays [url]; [onReady] may hold back the start until the page is ready for sound. */
    fun play(url: String?, callback: PlayCallback?, onReady: ((() -> Unit) -> Unit)? = null) {
        // The previous clip's callback is told onFinished(true), and its player is released before
        // the new one takes its place.
        stopPlayer(true)
        playCallback = callback
        if (url.isNullOrEmpty()) {
            // An empty or null url makes no player: the callback at once gets
            // onPlayChanged(false), onFinish(false) and onFinished(false).
            finishPlayback(false, false)
            return
        }
        val player = MediaPlayer()
        mediaPlayer = player
        try {
            player.setDataSource(url)
            player.setOnPreparedListener { mp ->
                if (onReady != null) onReady { if (mediaPlayer === mp) mp.start() } else mp.start()
            }
            player.setOnCompletionListener { if (mediaPlayer === it) finishPlayback(true, false) }
            player.setOnErrorListener { mp, _, _ ->
                if (mediaPlayer === mp) finishPlayback(false, false)
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                true
            }
            player.prepareAsync()
        } catch (e: Exception) {
            finishPlayback(false, false)
        }
    }

    fun playRecording(path: String?, callback: PlayCallback?) = play(path, callback)

    fun pause() {
        // Pausing a clip that isn't playing does nothing; the flag lets resume tell a paused clip
        // from a stopped one.
        if (isPlaying()) {
            mediaPlayer?.pause()
            paused = true
        }
    }

    fun pausePlayback() = pause()

    fun resume() {
        if (paused) {
            mediaPlayer?.start()
            paused = false
        }
    }

    private fun stopPlayer(fromUser: Boolean) {
        // Does nothing when neither a player nor a callback is left, so a callback is never told
        // twice.
        if (mediaPlayer != null || playCallback != null) finishPlayback(false, fromUser)
    }

    private fun finishPlayback(success: Boolean, fromUser: Boolean) {
        // The callback is taken and cleared first, and the player too. A callback that calls
        // play() from here then installs its new clip without this method wiping it.
        val callback = playCallback
        playCallback = null
        mediaPlayer?.release()
        mediaPlayer = null
        paused = false
        callback?.onPlayChanged(false)
        callback?.onFinish(success)
        callback?.onFinished(fromUser)
    }

    /** Records until [maxDuration] ms have passed or recording is stopped. */
    fun startRecording(callback: PlayCallback?, maxDuration: Long) {
        releaseRecorder()
        // A new file name is made from the current milliseconds for each recording; the previous
        // recording's file stays in the cache folder.
        recordPath = File(AppContextHolder.context.cacheDir, "record_${System.currentTimeMillis()}.aac").absolutePath
        recordDuration = 0
        recordCallback = callback
        try {
            recorder = MediaRecorder().apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(recordPath)
                prepare()
                start()
            }
            recordStart = SystemClock.elapsedRealtime()
            // With maxDuration 60000, autoStop ends the recording after one minute unless it was
            // stopped sooner.
            handler.postDelayed(autoStop, maxDuration)
        } catch (e: Exception) {
            // If prepare or start throws, recorder stays null because the assignment never
            // happens. The duration then stays 0, and the callback gets onFinished(false).
            finishRecording(false)
        }
    }

    /** Ends the recording in progress and keeps it (SpeakDialog.finishRecording); path and duration tell of it. */
    fun start() = stopRecording()

    fun stopRecording() = finishRecording(true)

    fun pauseRecording() {
        // A failure to pause, such as pausing a recorder that isn't recording, is dropped.
        runCatching { recorder?.pause() }
    }

    /** Stops the recording and throws its file away. */
    fun cancelRecording() {
        // The callback is cleared, so no one is told about a cancelled recording.
        recordCallback = null
        releaseRecorder()
        File(recordPath).delete()
        recordPath = ""
        recordDuration = 0
    }

    private fun finishRecording(fromUser: Boolean) {
        if (recorder != null) {
            // Whole seconds, truncated: a recording of 2900 ms gives 2.
            recordDuration = ((SystemClock.elapsedRealtime() - recordStart) / 1000).toInt()
        }
        releaseRecorder()
        val callback = recordCallback
        recordCallback = null
        callback?.onFinished(fromUser)
    }

    private fun releaseRecorder() {
        handler.removeCallbacks(autoStop)
        // stop() can throw, for example right after start with no audio captured; runCatching lets
        // release still run.
        recorder?.let { runCatching { it.stop() } ; it.release() }
        recorder = null
    }

    /** Stops both the clip that plays and the recording. */
    fun stop() {
        stopPlayer(true)
        // With no recording in progress, no callback is told and the last duration is kept.
        finishRecording(true)
    }

    fun release() {
        stop()
        // Clears what path and duration report; the file itself stays on disk.
        recordPath = ""
        recordDuration = 0
    }

    /**
     * One instance for the process; every entry point below returns the same player.
     */
    companion object {
        @JvmStatic
        val player = AudioPlayer()

        val instance: AudioPlayer
            /**
             * The JVM name keeps this getter from clashing with getInstance() for Java callers.
             */
            @JvmName("sharedInstance") get() = player

        @JvmStatic
        fun getInstance(): AudioPlayer = player

        /** Starts [path] when [isPlaying], else stops; any clip already playing stops first. */
        fun play(path: String?, isPlaying: Boolean, callback: PlayCallback?) {
            // Calling with isPlaying false only stops, so a list item can toggle its clip with one
            // call.
            player.stopPlayer(true)
            if (isPlaying) player.play(path, callback)
        }

        fun playUrl(url: String?, isPlaying: Boolean, onStopped: (Boolean) -> Unit) {
            play(url, isPlaying, object : PlayCallback {
                // In this class, onPlayChanged is only ever told false, so onStopped receives
                // false when the clip stops.
                override fun onPlayChanged(isPlaying: Boolean) = onStopped(isPlaying)
            })
        }

        fun stop() = player.stop()
    }
}
