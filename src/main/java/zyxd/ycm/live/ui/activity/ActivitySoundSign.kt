/*
 * Runs a screen that records a voice signature of up to 60 seconds, plays it back, and uploads it.
 * An integer playtype drives a state machine in checkplay: 0 idle, 1 recording, 2 ready to
 * preview, 3 previewing, 4 paused. Each tap on the play button advances that state. Two
 * CountDownTimers share the time counter: the record timer counts up toward 60 ticks, and the
 * preview timer counts played seconds until they match playtime. MediaRecorder writes one fixed
 * file and stopRecord loads it into MediaPlayer; saving uploads the file and then reports its name
 * and duration to HelloPresenter, whose success callback closes the screen.
 */
package zyxd.ycm.live.ui.activity

import android.content.Context
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.CountDownTimer
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import app.chat.UploadProgressHelper
import listener.HelloView
import app.util.AppConfig
import app.util.AppLog
import app.util.ImageLoadHelper
import app.manager.SoundPlayer

import com.jaltavel.baselibrary.bean.DelHelloContentRequest
import com.jaltavel.baselibrary.bean.HelloContentAdviceList
import com.jaltavel.baselibrary.bean.HelloContentAdviceListRequest
import com.jaltavel.baselibrary.bean.HelloContentList
import com.jaltavel.baselibrary.bean.RefreshHello
import com.jaltavel.baselibrary.bean.RefreshHello2

import java.io.File
import java.util.ArrayList
import java.util.Random

import app.chat.PermissionRequester

import callback.BackCallback
import callback.TitleBackEvent

import com.tcchangliao.yikuo.R as AppR
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.HelloPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DialogHelper
import zyxd.ycm.live.utils.showToast
import zyxd.ycm.live.utils.GiftUtils
import zyxd.ycm.live.utils.MyCircleProgressView
import zyxd.ycm.live.utils.UploadListener
import zyxd.ycm.live.utils.UploadUtils

/**
 *设置语音签名
 */
class ActivitySoundSign : BaseActivity(), HelloView {
    /**
     * Created fresh by SuperMediaManager at the start of each recording, and released on cancel,
     * on a too-short recording, in onStop while recording and in onDestroy.
     */
    var mMediaRecorder: MediaRecorder? = null
    /**
     * A non-null player marks an unsaved recording session: the back handler asks for confirmation
     * only while it is set, and the cancel and too-short paths set it back to null.
     */
    var mMediaPlayer: MediaPlayer? = null

    /**
     * 初始化，设置MediaRecorder和MediaPlayer
     */
    fun SuperMediaManager(context: Context) {
        // Any failure here is only printed, so the fields can stay null and the later ?. calls on
        // them then do nothing.
        try {
            // Source, format and encoder are set in this order, ahead of setOutputFile and prepare
            // in startRecord, which is the order MediaRecorder requires.
            mMediaRecorder = MediaRecorder()
            mMediaRecorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
            mMediaRecorder?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            mMediaRecorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mMediaPlayer = MediaPlayer()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Seconds counted by whichever timer is running; recording and preview both reuse it, so each
     * path resets it to 0 when it ends.
     */
    var time = 0
    /**
     * Length of the finished recording in seconds, copied from time; it is the preview progress
     * total and is sent with the upload.
     */
    var playtime = 0
    /**
     * Current step of the checkplay state machine: 0 idle, 1 recording, 2 ready to preview, 3
     * previewing, 4 paused.
     */
    var playtype = 0
    var position = 0
    var iscontent = 0
    var type = 2
    private val mPresenter by lazy { HelloPresenter() }

    override fun attachLayoutRes(): Int {
        return AppR.layout.tccl_activity_sound_sign
    }

    /**
     * Suggested texts from the presenter; it stays empty until getHelloContentAdviceListSuccess
     * fills it, and while empty the next button does nothing.
     */
    private var mHelloContent: List<String> = ArrayList()

    override fun initData() {
        mPresenter.attachView(this)
        AppUtil.initBackView(this,
            "语音签名",
            0,
            false, object : BackCallback {
                override fun callback(event: TitleBackEvent?) {
                    // Leaving with a recording session open shows a choice dialog; a result of 1
                    // leaves, and any other result keeps the user editing.
                    if (mMediaPlayer != null) {
                        DialogHelper().showChoiceDialog(
                            this@ActivitySoundSign,
                            "语音内容暂未保存,离开将丢失",
                            "坚持离开",
                            "继续编辑"
                        ) { if (it == 1) finish() }
                    } else {
                        finish()
                    }
                }
            })
    }

    private val mGiftUtils by lazy { GiftUtils() }
    override fun initView() {
        // Requests the suggestion texts; the reply arrives in getHelloContentAdviceListSuccess.
        mPresenter.getHelloContentAdviceList(
            HelloContentAdviceListRequest(
                CacheData.mUserId, 1
            )
        )
        val self = this@ActivitySoundSign
        findViewById<ImageView>(R.id.hello_sound_next).setOnClickListener {
            // Picks a random suggestion: with 3 items getNum(2) yields index 0 or 1, and with one
            // item getNum(0) yields 0.
            if (mHelloContent.size > 0) {
                findViewById<TextView>(R.id.hello_sound_text).text =
                    mHelloContent[getNum(mHelloContent.size - 1)]
            }
        }

        findViewById<FrameLayout>(R.id.hello_sound_play).setOnClickListener {
            // The tap goes through PermissionRequester for RECORD_AUDIO, with a lambda that
            // advances the state machine from the current playtype.
            PermissionRequester.request(self, {
                checkplay(playtype)
            }, android.Manifest.permission.RECORD_AUDIO)
        }
        findViewById<TextView>(R.id.hello_sound_cancel).setOnClickListener { //取消
            // Stops preview counting and returns the screen to state 0 with a 60-second progress
            // total, as if nothing had been recorded.
            previewTimer.cancel()
            if (mMediaPlayer != null && mMediaPlayer != null) {
                mMediaPlayer?.release()
            }
            if (mMediaRecorder != null && mMediaRecorder != null) {
                mMediaRecorder?.release()
            }
            // Nulling the player is what lets the back button leave without the confirmation
            // dialog.
            mMediaPlayer = null
            time = 0
            playtype = 0

            findViewById<MyCircleProgressView>(R.id.hello_sound_progress).setProgress(0)
            findViewById<TextView>(R.id.hello_sound_time).visibility =
                View.GONE
            findViewById<TextView>(R.id.hello_sound_cancel).visibility =
                View.GONE
            findViewById<TextView>(R.id.hello_sound_save).visibility =
                View.GONE
            findViewById<MyCircleProgressView>(R.id.hello_sound_progress).setTotalProgress(
                60
            )
            findViewById<TextView>(R.id.hello_sound_text2).text =
                "点击录制语音招呼"
            SoundPlayer.clearImage(
                findViewById<View>(R.id.soundSignIcon) as ImageView,
                AppR.mipmap.tccl_app_ic_sound_play_ic
            )
        }
        findViewById<TextView>(R.id.hello_sound_save).setOnClickListener {
            // 防止用户快速点击多次触发多次上传
            if ((System.currentTimeMillis() - firstPressedTime) > 2000) {
                // 2000 ms debounce: a tap within 2 s of the last accepted one is ignored, so a
                // second tap 1.5 s later starts no second upload.
                firstPressedTime = System.currentTimeMillis()
                uploadListener()
            }
        }
    }

    var firstPressedTime: Long = 0
    private fun uploadListener() {
        if (filepath == null) {
            return
        }
        AppUtil.trackEvent(this, "click_Save_InVoiceSignature_InEditInformation")
        UploadProgressHelper.showProcessing(this)
        // The upload name is the current millisecond time, so each save uses a new name.
        val mFileName = System.currentTimeMillis().toString() + ".mp3"
        UploadUtils.upload("client/voice-sign/",
            mFileName,
            filepath.orEmpty(),
            2,
            object : UploadListener {
                override fun uploadFail(errMsg: String) {
                    UploadProgressHelper.hideProcessing(this@ActivitySoundSign)
                    showToast("上传失败，请稍后重试")
                }

                override fun uploadSuccess(fileName: String, state: Int) {
                    AppLog.logInfo("上传语音签名成功= " + fileName)
                    // Builds the stored path from the folder, the user id and the returned name,
                    // then reports it with playtime; the answer arrives in
                    // getuploadVoiceSignSuccess or in showError/showServerError.
                    val soundName = "client/voice-sign/" + CacheData.mUserId + "_" + fileName
                    mPresenter.uploadVoiceSign(
                        DelHelloContentRequest(
                            CacheData.mUserId,
                            soundName,
                            playtime
                        )
                    )
                }

                override fun uploadProgress(currSize: Long, totalSize: Long) {
                }
            },
            this, CacheData.mUserId
        )
    }

    var filepath: String? = ""
    var isRecording = false

    /**
     * 开始录音函数
     */
    fun startRecord() {
        // The file name is fixed, so each new recording overwrites the previous file; the path is
        // assigned before the isRecording guard.
        filepath = (getExternalFilesDir(Environment.DIRECTORY_MOVIES)?.absolutePath + File.separator
                + "yidui_sound.m4a")
        Log.v("custplay", "startRecord startRecord")
        Log.v("custplay", "file path:$filepath")
        // Guards against starting a recorder that is already running.
        if (isRecording) {
            return
        }
        mMediaRecorder?.setOutputFile(filepath)
        try {
            mMediaRecorder?.prepare()
            mMediaRecorder?.start()
            isRecording = true
            Log.v("custplay", "startRecord record succ...")
        } catch (e: java.lang.Exception) {
            Log.v("custplay", "startRecord record fail:$e")
            timer.cancel()
            findViewById<TextView>(R.id.hello_sound_cancel).performClick()
        }
    }

    /**
     * 结束录制函数，在录制完成或者退出界面时都需要调用
     */
    fun stopRecord() {
        // Does nothing unless a recording is running, so the calls from onStop, the record timer
        // and state 1 cannot stop the recorder twice.
        if (mMediaRecorder != null && isRecording) {
            isRecording = false
            try {
                mMediaRecorder?.stop()
                // reset returns the recorder to its idle state; releasing it is left to cancel,
                // onStop or onDestroy.
                mMediaRecorder?.reset()
                isRecording = false
                if (mMediaPlayer != null) {
                    // Loads the just-finished file into the player so that state 2 can start it at
                    // once.
                    mMediaPlayer?.setDataSource(filepath)
                    mMediaPlayer?.prepare()
                    //播放完成监听事件
                    mMediaPlayer?.setOnCompletionListener {
                            // When playback ends, the screen goes back to state 2, so the next tap
                            // starts the preview again.
                            playtype = 2
                            findViewById<TextView>(R.id.hello_sound_text2).text =
                                "试听"
                            SoundPlayer.clearImage(
                                findViewById<View>(R.id.soundSignIcon) as ImageView,
                                AppR.mipmap.tccl_app_ic_sound_playic
                            )
                        }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 60s的页面动画
     */
    val timer: CountDownTimer = object : CountDownTimer((1000 * 60).toLong(), 1000) {
        // The timer runs for 60 000 ms with 1 000 ms ticks, so time climbs toward the progress
        // total of 60 set in state 0. onFinish is reached only when the user never stopped the
        // recording: it stops the recording, moves straight to state 2 and keeps the counted
        // length as playtime.
        override fun onFinish() {
            stopRecord()
            playtype = 2
            findViewById<TextView>(R.id.hello_sound_save).visibility =
                View.VISIBLE
            findViewById<TextView>(R.id.hello_sound_cancel).visibility =
                View.VISIBLE
            findViewById<TextView>(R.id.hello_sound_text2).text =
                "试听"
            SoundPlayer.clearImage(
                findViewById<View>(R.id.soundSignIcon) as ImageView,
                AppR.mipmap.tccl_app_ic_sound_playic
            )
            playtime = time
            findViewById<TextView>(R.id.hello_sound_time).text =
                mGiftUtils.formatTime(playtime)
            time = 0
        }

        override fun onTick(millisUntilFinished: Long) {
            runOnUiThread {
                // Ticks are posted to the UI thread, so time and the views change there.
                time++
                findViewById<MyCircleProgressView>(R.id.hello_sound_progress).setProgress(time)
                findViewById<TextView>(R.id.hello_sound_time).text =
                    mGiftUtils.formatTime(time)
            }
        }
    }

    fun checkplay(playtype: Int) {
        when (playtype) {
            //未录制
            0 -> {
                //判断是否在音频通话，如果是则不可以录制签名
                if (!AppConfig.isInCall) {
                    // Recording is refused while AppConfig.isInCall is set; otherwise a new
                    // recorder and player are built for every recording.
                    SuperMediaManager(this)
                    time = 0
                    timer.start()
                    ImageLoadHelper.loadResource(
                        this,
                        findViewById<View>(R.id.soundSignIcon) as ImageView,
                        AppR.mipmap.tccl_app_ic_sound_play_gif
                    )
                    findViewById<TextView>(R.id.hello_sound_time).visibility =
                        View.VISIBLE
                    findViewById<MyCircleProgressView>(R.id.hello_sound_progress).setTotalProgress(
                        60
                    )
                    findViewById<TextView>(R.id.hello_sound_text2).text =
                        "录制中"
                    this.playtype = 1
                    // The recorder is started after the timer and the UI change. If prepare or
                    // start throws, startRecord stops the timer and puts the screen back in state 0.
                    startRecord()
                } else {
                    showToast("正在通话中,请稍后重试")
                }
            }
            //录制中
            1 -> {
                // The recorder is stopped before the length check, so the recording is already
                // closed in both branches.
                stopRecord()
                // Needs at least 3 ticks: stopping at time 2 discards the recording and returns to
                // state 0, while stopping at time 3 keeps it with playtime 3.
                if (time > 2) {
                    timer.cancel()
                    this.playtype = 2
                    SoundPlayer.clearImage(
                        findViewById<View>(R.id.soundSignIcon) as ImageView,
                        AppR.mipmap.tccl_app_ic_sound_playic
                    )
                    findViewById<TextView>(R.id.hello_sound_text2).text =
                        "试听"
                    findViewById<TextView>(R.id.hello_sound_save).visibility =
                        View.VISIBLE
                    findViewById<TextView>(R.id.hello_sound_cancel).visibility =
                        View.VISIBLE
                    playtime = time
                    time = 0
                } else {
                    if (mMediaPlayer != null && mMediaPlayer != null) {
                        mMediaPlayer?.release()
                    }
                    if (mMediaRecorder != null && mMediaRecorder != null) {
                        mMediaRecorder?.release()
                    }
                    mMediaPlayer = null
                    showToast("录制时间不少于2s哦")

                    findViewById<MyCircleProgressView>(R.id.hello_sound_progress).setProgress(0)
                    timer.cancel()
                    time = 0
                    this.playtype = 0
                    findViewById<TextView>(R.id.hello_sound_time).visibility =
                        View.GONE
                    SoundPlayer.clearImage(
                        findViewById<View>(R.id.soundSignIcon) as ImageView,
                        AppR.mipmap.tccl_app_ic_sound_play_ic
                    )
                    findViewById<TextView>(R.id.hello_sound_text2).text =
                        "点击录制语音招呼"
                }
            }
            //试听
            2 -> {
                // Preview progress is measured against playtime; the preview timer returns the
                // screen to state 2 once time reaches playtime.
                previewTimer.start()
                findViewById<MyCircleProgressView>(R.id.hello_sound_progress).setTotalProgress(
                    playtime
                )
                mMediaPlayer?.start()

                this.playtype = 3
                isplay = true
                findViewById<TextView>(R.id.hello_sound_save).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.hello_sound_cancel).visibility =
                    View.VISIBLE
                SoundPlayer.clearImage(
                    findViewById<View>(R.id.soundSignIcon) as ImageView,
                    AppR.mipmap.tccl_app_ic_sound_stopic
                )
                findViewById<TextView>(R.id.hello_sound_text2).text =
                    "试听中"
            }
            //停止试听
            3 -> {
                // Clearing isplay freezes the preview count while the timer keeps ticking, so
                // state 4 resumes from the same second without restarting the timer.
                isplay = false
                mMediaPlayer?.pause()

                this.playtype = 4
                findViewById<TextView>(R.id.hello_sound_save).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.hello_sound_cancel).visibility =
                    View.VISIBLE
                SoundPlayer.clearImage(
                    findViewById<View>(R.id.soundSignIcon) as ImageView,
                    AppR.mipmap.tccl_app_ic_sound_playic
                )
                findViewById<TextView>(R.id.hello_sound_text2).text =
                    "试听"
            }
            //继续试听
            4 -> {
                // Resumes the paused player; the preview timer is still running, so only isplay
                // has to be set again.
                mMediaPlayer?.start()

                this.playtype = 3
                isplay = true
                findViewById<TextView>(R.id.hello_sound_save).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.hello_sound_cancel).visibility =
                    View.VISIBLE
                SoundPlayer.clearImage(
                    findViewById<View>(R.id.soundSignIcon) as ImageView,
                    AppR.mipmap.tccl_app_ic_sound_stopic
                )
                findViewById<TextView>(R.id.hello_sound_text2).text =
                    "试听中"
            }
        }
    }

    /**
     * Returns a random index in 0 until end, or 0 when end is 0 or less, because Random.nextInt
     * rejects a bound that is not positive.
     */
    fun getNum(end: Int): Int {
        return if (end > 0) {
            Random().nextInt(end)
        } else {
            0
        }
    }

    override fun getaddHelloContentSuccess() {
    }

    override fun getquickAccostToUserSuccess() {
    }

    override fun geteditHelloContentSuccess(userInfo: RefreshHello) {
    }

    override fun getdelHelloContentSuccess(userInfo: RefreshHello) {
    }

    override fun getHelloContentAdviceListSuccess(userInfo: HelloContentAdviceList) {
        // An empty list hides the next button and leaves the text as the layout set it.
        if (userInfo.a.size > 0) {
            mHelloContent = userInfo.a
            findViewById<TextView>(R.id.hello_sound_text).text =
                mHelloContent[getNum(mHelloContent.size - 1)]
            findViewById<ImageView>(R.id.hello_sound_next).visibility =
                View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.hello_sound_next).visibility =
                View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both timers are cancelled so that no later tick touches the views after destruction.
        previewTimer?.cancel()
        timer?.cancel()
        if (mMediaPlayer != null && mMediaPlayer != null) {
            mMediaPlayer?.release()
        }
        if (mMediaRecorder != null && mMediaRecorder != null) {
            mMediaRecorder?.release()
        }
    }

    override fun getmyHelloContentListSuccess(userInfo: HelloContentList) {
    }

    /**
     * Sets AppConfig.voiceSignUpdated and closes the screen in both branches; they differ only in
     * the log line built from fields a and b.
     */
    override fun getuploadVoiceSignSuccess(userInfo: RefreshHello2) {
        UploadProgressHelper.hideProcessing(this)
        showToast("保存成功")
        AppConfig.voiceSignUpdated = true
        if (userInfo.a > 0 && !userInfo.b.isNullOrEmpty()) {
            AppLog.logFlow("任务奖励--语音签名,id= " + userInfo.a + "--名称= " + userInfo.b)
            finish()
        } else {
            AppLog.logDebug("任务奖励--语音签名--没有奖励")
            finish()
        }
    }

    override fun start() {

    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen mid-recording discards the recording and resets to state 0, as the
        // cancel button does; a finished recording is kept.
        if (isRecording) {
            stopRecord()
            timer?.cancel()
            previewTimer?.cancel()
            if (mMediaPlayer != null && mMediaPlayer != null) {
                mMediaPlayer?.release()
            }
            if (mMediaRecorder != null && mMediaRecorder != null) {
                mMediaRecorder?.release()
            }
            mMediaPlayer = null
            time = 0
            playtype = 0

            findViewById<MyCircleProgressView>(R.id.hello_sound_progress).setProgress(0)
            findViewById<TextView>(R.id.hello_sound_time).visibility =
                View.GONE
            findViewById<TextView>(R.id.hello_sound_cancel).visibility =
                View.GONE
            findViewById<TextView>(R.id.hello_sound_save).visibility =
                View.GONE
            findViewById<MyCircleProgressView>(R.id.hello_sound_progress).setTotalProgress(
                60
            )
            findViewById<TextView>(R.id.hello_sound_text2).text =
                "点击录制语音招呼"
            SoundPlayer.clearImage(
                findViewById<View>(R.id.soundSignIcon) as ImageView,
                AppR.mipmap.tccl_app_ic_sound_play_ic
            )
        }
    }

    override fun sureExitRoom() {
    }

    override fun followOther(targetId: Long) {
    }

    /**
     * Hiding the progress overlay here clears the one uploadListener showed when the presenter
     * call fails.
     */
    override fun showError(errorCode: Int, errorType: Int, msg: String) {
        UploadProgressHelper.hideProcessing(this)
    }

    override fun showServerError(errorCode: Int, msg: String) {
        UploadProgressHelper.hideProcessing(this)
    }

    override fun hideLoading() {
    }

    override fun showLoading() {
    }

    /**
     * 试听计时
     */
    val previewTimer: CountDownTimer = object : CountDownTimer((1000 * 600 * 10 * 10).toLong(), 1000) {
        // Duration 1000*600*10*10 = 60 000 000 ms with 1 s ticks; in practice onTick ends the
        // preview when time reaches playtime, well before this limit.
        override fun onFinish() {
            //时间到了停止播放
            isplay = false
            // Resets the shared counter so the next preview starts at 0, and shows the full
            // playtime again.
            time = 0
            playtype = 2
            findViewById<TextView>(R.id.hello_sound_save).visibility =
                View.VISIBLE
            findViewById<TextView>(R.id.hello_sound_cancel).visibility =
                View.VISIBLE
            findViewById<TextView>(R.id.hello_sound_text2).text =
                "试听"
            SoundPlayer.clearImage(
                findViewById<View>(R.id.soundSignIcon) as ImageView,
                AppR.mipmap.tccl_app_ic_sound_playic
            )
            findViewById<TextView>(R.id.hello_sound_time).text =
                mGiftUtils.formatTime(playtime)
            // cancel stops further ticks, which is needed because onTick also calls onFinish
            // directly.
            cancel()
        }
        override fun onTick(millisUntilFinished: Long) {
            runOnUiThread {
                // Counting only while isplay is true is what makes a pause hold the counter.
                if (isplay) {
                    time++
                    findViewById<MyCircleProgressView>(R.id.hello_sound_progress).setProgress(time)
                    findViewById<TextView>(R.id.hello_sound_time).text =
                        mGiftUtils.formatTime(time)
                }
                // Checked on every tick: with playtime 5, the fifth counted tick calls onFinish
                // and the screen returns to state 2.
                if (time == playtime) {
                    this.onFinish()
                }
            }
        }
    }
    /**
     * Starts true; states 2 and 4 set it to true, and a pause or the end of a preview sets it to
     * false.
     */
    var isplay = true
}
