/*
 * Runs the voice signature recording screen. It loads recording prompts from the server into two
 * tab pages, records up to maxDuration with a progress ring and a per-second timer, and lets the
 * user replay, discard or confirm the take. recordPath and idle carry the state between steps. A
 * null path makes the record icon start recording and a set path makes it toggle playback, while
 * idle is false only while a recording runs. Confirm leads to uploadSignature, whose success
 * callback calls publishVoice; that reply may update signCheckStatus and close the screen. Leaving
 * the screen mid-recording stops and discards the take.
 */
package zyxd.ycm.live.ui.voicedating

import app.chat2.FragmentTabsAdapter
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.callback.PermissionCallback
import com.blankj.utilcode.util.NetworkUtils
import com.tcchangliao.yikuo.R as AppR
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.PublishVoiceReq
import com.jaltavel.baselibrary.bean.VoiceConfig
import com.jaltavel.baselibrary.bean.VoiceConfigRes
import com.jaltavel.baselibrary.widget.CircleProgressView
import com.jaltavel.baselibrary.widget.CustomViewPager
import com.jaltavel.baselibrary.widget.PlaceholderView
import com.jaltavel.baselibrary.widget.tab.XTabLayout
import app.chat.helper.AudioPlayer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit
import app.chat.PermissionRequester
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import app.theme.ThemeUtil
import app.ui.setGone as gone
import app.ui.orDefault
import app.ui.postDelayed
import app.ui.setTextSafely
import app.ui.setVisible
import app.ui.showToast
import app.ui.toFileUrl
import app.ui.toggleVisible
import app.util.AppConfig
import app.util.AppConfig3
import app.util.CommonUtils
import app.util.StatusBarUtils
import app.util.TimeUtils
import app.util.ViewIconHelper
import app.util.WakeLockHelper
import zyxd.ycm.live.R
import zyxd.ycm.live.utils.SimpleUploadListener
import zyxd.ycm.live.utils.UploadUtils

/**
 * Also listens to the progress ring through notifyFinished.
 */
class VoiceRecordActivity : BaseSimpleActivity(), CircleProgressView.OnProgressFinishListener {
    /**
     * Path of the finished take. Null means there is no take, so the record icon starts a new
     * recording instead of playing back. It is cleared by releaseRecorder.
     */
    private var recordPath: String? = null
    /**
     * Length reported by the player when recording ends. It is checked against the minimum of 5
     * and sent with the publish request.
     */
    private var recordDuration = 0
    /**
     * A single subscription shared by the recording and playback timers; startTimer disposes any
     * previous one before replacing it.
     */
    private var timerDisposable: Disposable? = null
    /**
     * Index of the selected tab page, kept up to date by the pager listener. It picks the fragment
     * used for the config id and for locking.
     */
    private var currentPage = 0
    /**
     * Review status from the server. A value of 1 blocks toggling the sign box and skips the
     * checkDef preselect. It is internal so that PublishVoiceCallback can update it.
     */
    internal var signCheckStatus = 0
    private var backPressed = false
    /**
     * False only between startRecordNow and the recording's finish callback; onPause uses it to
     * detect a running recording.
     */
    private var idle = true
    // Longest allowed recording, in milliseconds
    private var maxDuration = (1000 * 60 - 5000).toLong()
    /**
     * The two tab pages, rebuilt by showConfigs: index 0 holds type 1 prompts and index 1 holds
     * type 2 prompts.
     */
    private val pages = ArrayList<Fragment>()

    /**
     * Returns the screen to the untouched state after an interrupted recording. The ring is
     * cleared and hidden, the timer stopped, idle restored, the buttons hidden and the take
     * released.
     */
    private fun resetRecordingState() {
        findViewById<CircleProgressView>(R.id.callVoiceRecordProgress)?.reset()
        findViewById<CircleProgressView>(R.id.callVoiceRecordProgress).gone()
        timerDisposable?.dispose()
        idle = true
        setRecordingUi(false)
        releaseRecorder()
    }

    private fun requestRecordPermission(onGranted: PermissionCallback) {
        PermissionRequester.request(this, onGranted, "android.permission.RECORD_AUDIO")
    }

    /**
     * Frees the player and forgets the take, so the next record-icon tap records again.
     */
    internal fun releaseRecorder() {
        AudioPlayer.player.release()
        recordPath = null
    }

    /**
     * Called from the recording finish callback. A take under 5 is discarded and the tabs are
     * unlocked; the toast asks for at least five seconds. A longer take switches to the
     * cancel/confirm state, and the tabs stay locked until confirm.
     */
    private fun onRecordFinished() {
        timerDisposable?.dispose()
        idle = true
        recordDuration = AudioPlayer.player.recordDuration
        if (recordDuration < 5) {
            showToast("不得小于5秒")
            setRecordingUi(false)
            setPagerLocked(false)
            releaseRecorder()
        } else {
            setRecordingUi(true)
        }
    }

    /**
     * Returns the config id of the prompt chosen on the current page. It gives 0 when no pages
     * exist (empty config list) or when the page is not a VoiceRecordFragment.
     */
    private fun getCurrentConfigId(): Long {
        return (pages.getOrNull(currentPage) as? VoiceRecordFragment)?.getCurrentConfigId() ?: 0L
    }

    /**
     * Fetches the prompts and the review status. A failure shows the placeholder's retry button,
     * which calls back here through RetryAction.
     */
    private fun loadVoiceConfig() {
        addDisposable(ApiRequests.requestVoiceConfig(object : ResultCallbackAdapter() {
            override fun onFail(msg: String?, code: Int, errno: Int) {
                super.onFail(msg, code, errno)
                findViewById<PlaceholderView>(R.id.mPlaceholderView)?.showError(showRetry = true)
            }

            override fun onSuccess(obj: Any?, msg: String?, code: Int, errno: Int) {
                super.onSuccess(obj, msg, code, errno)
                // A reply that is not a VoiceConfigRes gives null configs, which shows the empty
                // placeholder, and a review status of 0.
                val data = obj as? VoiceConfigRes
                showConfigs(data?.configs)
                signCheckStatus = data?.signCheckStatus ?: 0
                // The "checkDef" preselect is applied only now that the review status is known.
                initSignState()
            }
        }))
    }

    /**
     * Splits configs by type into the two pages; types other than 1 and 2 are dropped. An empty or
     * null list shows the empty placeholder and builds no pages.
     */
    private fun showConfigs(configs: List<VoiceConfig>?) {
        if (configs.isNullOrEmpty()) {
            findViewById<PlaceholderView>(R.id.mPlaceholderView)?.showEmpty()
            return
        }
        findViewById<PlaceholderView>(R.id.mPlaceholderView)?.hideAllViews()
        findViewById<TextView>(R.id.setSignTv).setVisible()
        val singConfigs = configs
            .filter { it.type == 1 }.toMutableList()
        val freeStyleConfigs = configs
            .filter { it.type == 2 }.toMutableList()
        // Cleared first so a repeated load does not append a second pair of pages.
        pages.clear()
        pages.add(VoiceRecordFragment.newInstance(singConfigs, 1))
        pages.add(VoiceRecordFragment.newInstance(freeStyleConfigs, 2))
        findViewById<CustomViewPager>(R.id.cardViewPager)!!.setAdapter(
            FragmentTabsAdapter(
                supportFragmentManager,
                pages
            )
        )
        // Keeps currentPage in step with the selected page.
        findViewById<CustomViewPager>(R.id.cardViewPager)!!.addOnPageChangeListener(object :
            ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentPage = position
            }
        })
        // The tab titles ("sing a section", "freestyle") follow the page order above.
        findViewById<XTabLayout>(R.id.xTabLayout)!!.setViewPager(
            findViewById<CustomViewPager>(R.id.cardViewPager), arrayOf(
                "唱一段", "自由发挥"
            )
        )
    }

    /**
     * Handles an icon tap while a take exists. If audio is playing it pauses; otherwise it
     * restarts the timer from 1 and plays recordPath. The finish callback restores the play icon
     * and stops the timer.
     */
    private fun toggleRecordPlayback() {
        if (AudioPlayer.player.isPlaying()) {
            AudioPlayer.player.pausePlayback()
            findViewById<ImageView>(R.id.callVoiceRecordIv)?.setImageResource(AppR.mipmap.tccl_app_ic_voice_play_2)
            return
        }
        startTimer()
        findViewById<ImageView>(R.id.callVoiceRecordIv)?.setImageResource(AppR.mipmap.tccl_app_ic_voice_play_3)
        AudioPlayer.player.playRecording(recordPath, object : AudioPlayer.PlayCallback {
            override fun onFinished(fromUser: Boolean) {
                findViewById<ImageView>(R.id.callVoiceRecordIv)?.setImageResource(AppR.mipmap.tccl_app_ic_voice_play_2)
                timerDisposable?.dispose()
            }
        })
    }

    /**
     * Sends the uploaded path with recordDuration, the current prompt id, the user id and the
     * device IPv4 address. It must run before the sign box is cleared, since it reads the tick
     * into signStatus: ticked gives "1", otherwise "0".
     */
    internal fun publishVoice(url: String) {
        val ip = NetworkUtils.getIPAddress(true)
        val signStatus = if (findViewById<TextView>(R.id.setSignTv)?.isSelected==true) 1 else 0
        addDisposable(
            ApiRequests.publishVoice(
                PublishVoiceReq(
                    url,
                    recordDuration,
                    getCurrentConfigId(),
                    AppConfig3.mUserId,
                    ip,
                    signStatus.toString()
                ), PublishVoiceCallback(signStatus, this)
            )
        )
    }

    /**
     * true shows cancel and confirm with the play icon. false hides them and shows the start
     * prompt ("tap to start recording"). Both hide the ring and grey the status text.
     */
    private fun setRecordingUi(hasAudio: Boolean) {
        findViewById<TextView>(R.id.statusTv)!!.setTextColor(getColor(AppR.color.color_9C9C9C))
        findViewById<CircleProgressView>(R.id.callVoiceRecordProgress).gone()
        if (hasAudio) {
            findViewById<TextView>(R.id.cancelIv).setVisible()
            findViewById<TextView>(R.id.confirmIv).setVisible()
            findViewById<ImageView>(R.id.callVoiceRecordIv)?.setImageResource(AppR.mipmap.tccl_app_ic_voice_play_2)
        } else {
            findViewById<TextView>(R.id.cancelIv).gone()
            findViewById<TextView>(R.id.confirmIv).gone()
            findViewById<ImageView>(R.id.callVoiceRecordIv)?.setImageResource(AppR.mipmap.tccl_app_ic_voice_play_1)
            findViewById<TextView>(R.id.statusTv).setTextSafely("点击开始录音")
        }
    }

    /**
     * Switches to the live-recording look. The recording icon appears, the ring is shown and
     * animated toward full over the duration set in initViews, and the status resets to 00:00 in
     * the accent colour.
     */
    private fun showRecordingStarted() {
        findViewById<ImageView>(R.id.callVoiceRecordIv)?.setImageResource(AppR.mipmap.tccl_app_ic_voice_play_3)
        findViewById<CircleProgressView>(R.id.callVoiceRecordProgress).setVisible()
        findViewById<CircleProgressView>(R.id.callVoiceRecordProgress)?.animateToFull()
        findViewById<TextView>(R.id.statusTv).setTextSafely("00:00")
        findViewById<TextView>(R.id.statusTv)!!.setTextColor(this.getColor(AppR.color.color_5A4AFF))
    }

    /**
     * Locks the tabs first so the prompt cannot change mid-take, then starts the UI, the timer and
     * the recorder, capped at maxDuration. The finish callback stores the take's path before
     * onRecordFinished, which releases it again if the take is too short.
     */
    private fun startRecordNow() {
        idle = false
        setPagerLocked(true)
        showRecordingStarted()
        startTimer()
        AudioPlayer.player.startRecording(object : AudioPlayer.PlayCallback {
            override fun onFinished(fromUser: Boolean) {
                recordPath = AudioPlayer.player.recordPath
                idle = true
                findViewById<CircleProgressView>(R.id.callVoiceRecordProgress)?.reset()
                findViewById<CircleProgressView>(R.id.callVoiceRecordProgress).gone()
                onRecordFinished()
            }
        }, maxDuration)
    }

    /**
     * Applies the checkDef intent extra (default false) as the initial tick. When a signature is
     * under review (status 1), the box is left as it is.
     */
    private fun initSignState() {
        if (signCheckStatus != 1) {
            val checkDef = intent.getBooleanExtra("checkDef", false)
            findViewById<TextView>(R.id.setSignTv)?.isSelected = checkDef
            updateSignCheckbox()
        }
    }

    /**
     * Disables tab switching and locks the current page's fragment; passing false undoes both.
     */
    private fun setPagerLocked(locked: Boolean) {
        findViewById<XTabLayout>(R.id.xTabLayout)?.setCanEnabled(!locked)
        val current = pages.getOrNull(currentPage) as? VoiceRecordFragment
        current?.setLocked(locked)
    }

    /**
     * Sets the checked or unchecked icon on the right of the sign box to match its selected state.
     * Call it after every change to isSelected.
     */
    internal fun updateSignCheckbox() {
        if (findViewById<TextView>(R.id.setSignTv)?.isSelected==true) {
            ViewIconHelper.setSvgRight(findViewById<TextView>(R.id.setSignTv), AppR.mipmap.tccl_app_ic_voice_dating_check_yes)
        } else {
            ViewIconHelper.setSvgRight(findViewById<TextView>(R.id.setSignTv), AppR.mipmap.tccl_app_ic_voice_dating_check_no)
        }
    }

    /**
     * Builds the storage path of an uploaded file. For example, user 42 and name a.aac give
     * client/voice-sign/42_a.aac. A null name becomes the text null.
     */
    internal fun getFileUrl(fileName: String?): String {
        return "client/voice-sign/" + AppConfig3.mUserId + "_" + fileName
    }

    /**
     * Emits 1 through maxDuration/1000 (55 by default), one value per second starting a second
     * after subscribing, and updates the status text on the main thread. Disposing the previous
     * subscription keeps only one timer alive.
     */
    private fun startTimer() {
        timerDisposable?.dispose()
        timerDisposable = Observable.intervalRange(1, maxDuration / 1000, 1, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe { time: Long -> updateStatus(time) }
    }

    private fun updateStatus(time: Long) {
        findViewById<TextView>(R.id.statusTv).setTextSafely(TimeUtils.formatMinSec(time))
    }

    /**
     * Uploads the take under client/voice-sign/. It returns without showing the dialog when there
     * is no take or the file no longer exists. Results are posted back with postDelayed: success
     * continues in OnUploadSuccessAction, and failure shows the error and closes the dialog.
     */
    private fun uploadSignature() {
        val recordPath = recordPath ?: return
        val soundFile = File(recordPath)
        if (!soundFile.exists()) {
            return
        }
        showLoadingDialog()
        // Uses the file's name, falling back through orDefault to the current time in
        // milliseconds.
        val path = soundFile.name.orDefault(System.currentTimeMillis().toString())
        val uploadListener = object : SimpleUploadListener() {
            override fun uploadSuccess(fileName: String, code: Int) {
                postDelayed(OnUploadSuccessAction(this@VoiceRecordActivity, fileName))
            }
            override fun uploadFail(errMsg: String) {
                showToast("上传失败：$errMsg")
                postDelayed(HideLoadingAction(this@VoiceRecordActivity))
            }
        }
        UploadUtils.upload(
            "client/voice-sign/",
            path,
            recordPath.toFileUrl(),
            2,
            uploadListener,
            this,
            AppConfig3.mUserId
        )
    }
    /**
     * Records only once the microphone permission callback runs.
     */
    private fun startRecord() {
        requestRecordPermission { startRecordNow() }
    }

    /**
     * Progress ring callback; at 100 or more the recorder is stopped, so a full ring ends the
     * take.
     */
    override fun notifyFinished(current: Float) {
        if (current >= 100) {
            AudioPlayer.player.stopRecording()
        }
    }

    /**
     * Wires up the screen and starts the first config load; the placeholder shows loading until
     * the reply arrives.
     */
    override fun initViews() {
        StatusBarUtils.setStatusBarPadding(findViewById<View>(R.id.stateBar))
        findViewById<ImageView>(R.id.backIv)?.setOnClickListener {
            onBackPressed()
        }
        val placeholderView = findViewById<PlaceholderView>(R.id.mPlaceholderView)!!
        placeholderView.showLoading()
        class RetryAction : () -> Unit {
            override fun invoke() {
                loadVoiceConfig()
            }
        }

        findViewById<PlaceholderView>(R.id.mPlaceholderView)!!.setOnPlaceholderListener(RetryAction())
        // The light theme shows the full background image, while the dark theme shows the top
        // background instead.
        findViewById<ImageView>(R.id.backgroundIv).toggleVisible(!ThemeUtil.isDarkTheme())
        if (ThemeUtil.isDarkTheme()) {
            findViewById<ImageView>(R.id.topBackgroundIv)!!.setImageResource(AppR.mipmap.tccl_bg_ui12_home_top)
            findViewById<ImageView>(R.id.topBackgroundIv).setVisible()
        }
        findViewById<TextView>(R.id.myRecordTv)?.setOnClickListener(OpenRecordListClickListener())
        // The ring runs for maxDuration, so it fills when the take reaches its limit.
        findViewById<CircleProgressView>(R.id.callVoiceRecordProgress)!!.setDuration(maxDuration)
        findViewById<CircleProgressView>(R.id.callVoiceRecordProgress)!!.setOnFinishListener(this)
        findViewById<CircleProgressView>(R.id.callVoiceRecordProgress)?.setOnClickListener(StopPlaybackClickListener())
        // One button serves two jobs, chosen by recordPath: with no take it records, and with a
        // take it toggles playback.
        findViewById<ImageView>(R.id.callVoiceRecordIv)?.setOnClickListener {
            if (recordPath == null) {
                startRecord()
            } else {
                toggleRecordPlayback()
            }
        }
        // Discards the take and starts a fresh recording straight away, through the permission
        // request.
        findViewById<TextView>(R.id.cancelIv)?.setOnClickListener {
            findViewById<TextView>(R.id.cancelIv).gone()
            findViewById<TextView>(R.id.confirmIv).gone()
            releaseRecorder()
            startRecord()
        }
        findViewById<TextView>(R.id.confirmIv)?.setOnClickListener {
            // Ignore repeated taps within one second
            if (CommonUtils.isPressAllowed(1000)) {
                if (AudioPlayer.player.isPlaying()) {
                    AudioPlayer.player.pausePlayback()
                    findViewById<ImageView>(R.id.callVoiceRecordIv)?.setImageResource(AppR.mipmap.tccl_app_ic_voice_play_2)
                }
                // Stops the timer and resets the UI before uploading. The tabs are unlocked even
                // if uploadSignature returns early.
                timerDisposable?.dispose()
                setRecordingUi(false)
                uploadSignature()
                setPagerLocked(false)
            }
        }
        // Blocked while a signature is under review (status 1); otherwise it flips the tick and
        // refreshes its icon.
        findViewById<TextView>(R.id.setSignTv)?.setOnClickListener {
            if (signCheckStatus == 1) {
                showToast("已有声音签名在审核中，可先发布新的声音后再替换")
            } else {
                findViewById<TextView>(R.id.setSignTv)!!.isSelected = !findViewById<TextView>(R.id.setSignTv)!!.isSelected
                updateSignCheckbox()
            }
        }
        loadVoiceConfig()
    }

    /**
     * After the base class handles back, stops the timer and cancels any recording.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        timerDisposable?.dispose()
        backPressed = true
        AudioPlayer.player.cancelRecording()
    }

    /**
     * Starts the wake lock release timer unless AppConfig.releaseOnPause is set; onResume
     * reacquires the lock.
     */
    override fun onPause() {
        super.onPause()
        if (!AppConfig.releaseOnPause) {
            WakeLockHelper.startReleaseTimer()
        }
        // A recording still running when the screen is left is stopped and discarded
        if (!idle) {
            // Pauses and then stops the recorder, after which resetRecordingState restores the
            // idle UI and releases the take.
            AudioPlayer.player.pauseRecording()
            AudioPlayer.player.stopRecording()
            resetRecordingState()
        }
    }

    override fun onResume() {
        super.onResume()
        WakeLockHelper.acquireDefaultWakeLock()
    }

    override fun attachLayoutRes(): Int {
        return AppR.layout.tccl_activity_voice_record
    }

}
