/*
 * Records a spoken greeting of up to 60 seconds, lets the user play, pause and resume it, uploads
 * it, and lists and deletes the greetings already saved. One button drives the recorder through
 * the playType states via checkPlay. Two CountDownTimers tick once per second: downTimer counts
 * recording seconds and playbackTimer counts playback seconds, and both write into the shared
 * downTime counter and the progress ring. playTime holds the length of the last recording, and
 * both playback and upload read it. getHelloList refreshes mHelloContentList and the counts that
 * gate adding a greeting, while onStop, onDestroy and the back handler stop or release the
 * recorder and player.
 */
package zyxd.ycm.live.ui.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.chat.EditHelloManager
import app.request.ResultCallbackAdapter
import app.manager.SoundPlayer
import app.ui.adapter.HelloVoiceAdapter
import app.util.Analytics
import app.util.AppConfig
import app.util.AppLog
import app.util.CommonUtils
import app.util.NetworkChecker
import app.util.ToastUtils2

import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.DelHelloContentRequest
import com.jaltavel.baselibrary.bean.HelloContentListV3
import com.jaltavel.baselibrary.bean.UserHelloContentVoV3
import com.jaltavel.baselibrary.widget.round.RoundTextView

import app.chat.PermissionRequester

import zyxd.ycm.live.R.id
import zyxd.ycm.live.base.BasePage
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DialogHelper
import zyxd.ycm.live.utils.GiftUtils
import zyxd.ycm.live.utils.MyCircleProgressView

//自定义招呼语音招呼
class EditHelloVoiceActivity : BasePage() {

    /**
     * Prefix for every log line written by this page.
     */
    private val TAG = "自定义招呼--语音招呼页面"
    private val mHelloContentList: MutableList<UserHelloContentVoV3> = ArrayList()

    //语音存在音频文件，点击播放暂停
    private var isPlay = true
    /**
     * Seconds counted by whichever timer is running: recording length while downTimer ticks,
     * elapsed playback while playbackTimer ticks, and reset to 0 between phases.
     */
    private var downTime = 0
    /**
     * Length in seconds of the finished recording, copied from downTime when recording stops.
     * Playback ends when downTime reaches it, and uploadVoice sends it.
     */
    private var playTime = 0
    /**
     * Index of the list row last tapped, which delVoice reads to pick the item to delete.
     */
    private var position = 0


    //音频管理类
    private val editHelloManager = EditHelloManager()
    /**
     * Both counts stay 0 until getHelloList succeeds, so the add-button check numVoice >=
     * maxNumVoice blocks recording until the limit arrives.
     */
    private var maxNumVoice = 0 //语音招呼最大数量
    private var numVoice = 0 //语音招呼当前数量
    /**
     * Message shown for the limit toast. When it is empty, the toast uses the built-in text with
     * maxNumVoice instead.
     */
    private var maxNumTip = ""
    /**
     * Set true on each recording tick and false when recording finishes or is reset.
     */
    var recording = false //是否正在录音

    //0=点击录音，1=停止录制，2=停止播放 3=播放，4=暂停播放
    private var playType = 0

    //记录用户是否修改了数据
    private var haveVoice = 0

    /**
     * Built over mHelloContentList, so getHelloList refreshes rows by clearing and refilling that
     * same list and then calling notifyDataSetChanged.
     */
    private val mAdapter by lazy { HelloVoiceAdapter(mHelloContentList) }

    private val mGiftUtils by lazy { GiftUtils() }

    fun initView() {
        AppUtil.initBackView(this, "语音招呼", 0, false) {
            backEvent()
        }
        iniRl()
    }

    fun clickView() {
        findViewById<FrameLayout>(id.addHelloVoiceBtn).setOnClickListener {
            Analytics.logEvent(this, "click_AddSound_InSalutation_InHomepage")

            AppLog.logInfo("${TAG}语音招呼最大值=${maxNumVoice}_当前数量=${numVoice}")
            // The limit is checked before the permission request, so a full list never asks for
            // the microphone. For example, maxNumVoice 3 with numVoice 3 shows the toast and
            // returns.
            if (numVoice >= maxNumVoice) {
                ToastUtils2.showMessage(if (!TextUtils.isEmpty(maxNumTip)) maxNumTip else "语音最多可上传${maxNumVoice}条哦~")
                return@setOnClickListener
            }
            // The same button serves every state: once RECORD_AUDIO is granted, the current
            // playType decides whether the tap starts recording, stops it, plays, pauses or
            // resumes.
            PermissionRequester.request(this,
                {
                    checkPlay(playType)
                }, "android.permission.RECORD_AUDIO"
            )
        }
        findViewById<TextView>(id.voiceCancel).setOnClickListener {
            Analytics.logEvent(this, "click_Rerecord_InVoiceSalutationBox")

            // Cancels playback before the reset so playbackTimer cannot tick into the reset state.
            releasePlayback() //释放
            //把所有状态都重置
            toSetVoiceRest()
        }
        findViewById<TextView>(id.voiceSave).setOnClickListener {
            CommonUtils.delayClickEnable(findViewById<TextView>(id.voiceSave), 2000)
            uploadVoice()
        }
    }

    //封装ui展示切换
    private fun voiceUI(type: Int) {
        // These codes differ from playType. 0 shows the recording layout with the progress ring, 1
        // the stopped or paused layout with the stop icon, and 2 the playing layout. Any other
        // value, such as 3 from toSetVoiceRest, shows the initial tap-to-record layout. Cancel and
        // save are visible only for codes 1 and 2.
        when (type) {
            0 -> { //为录音
                findViewById<TextView>(id.voiceRecodeTxt).visibility = View.VISIBLE
                findViewById<TextView>(id.voiceRecodeTxt).text = "录音中"
                findViewById<TextView>(id.voiceTime).visibility = View.VISIBLE
                findViewById<TextView>(id.voiceCancel).visibility = View.INVISIBLE
                findViewById<TextView>(id.voiceSave).visibility = View.INVISIBLE
                findViewById<MyCircleProgressView>(id.voiceProgress).visibility = View.VISIBLE
                findViewById<RoundTextView>(id.voiceBg).visibility = View.GONE
                findViewById<ImageView>(id.voiceIcon).setBackgroundResource(R.mipmap.tccl_lib_icon_hello_recode)
            }
            1 -> { //暂停播放
                findViewById<TextView>(id.voiceRecodeTxt).visibility = View.INVISIBLE
                findViewById<TextView>(id.voiceTime).visibility = View.VISIBLE
                findViewById<TextView>(id.voiceCancel).visibility = View.VISIBLE
                findViewById<TextView>(id.voiceSave).visibility = View.VISIBLE
                findViewById<MyCircleProgressView>(id.voiceProgress).visibility = View.GONE
                findViewById<RoundTextView>(id.voiceBg).visibility = View.VISIBLE
                findViewById<ImageView>(id.voiceIcon).setBackgroundResource(R.mipmap.tccl_lib_icon_hello_stop)
            }
            2 -> { //播放
                findViewById<TextView>(id.voiceRecodeTxt).visibility = View.INVISIBLE
                findViewById<TextView>(id.voiceTime).visibility = View.VISIBLE
                findViewById<TextView>(id.voiceCancel).visibility = View.VISIBLE
                findViewById<TextView>(id.voiceSave).visibility = View.VISIBLE
                findViewById<MyCircleProgressView>(id.voiceProgress).visibility = View.GONE
                findViewById<RoundTextView>(id.voiceBg).visibility = View.VISIBLE
                findViewById<ImageView>(id.voiceIcon).setBackgroundResource(R.mipmap.tccl_lib_icon_hello_play)
            }
            else -> { //重置
                findViewById<TextView>(id.voiceRecodeTxt).visibility = View.VISIBLE
                findViewById<TextView>(id.voiceRecodeTxt).text = "点击录制语音"
                findViewById<TextView>(id.voiceTime).visibility = View.INVISIBLE
                findViewById<TextView>(id.voiceCancel).visibility = View.INVISIBLE
                findViewById<TextView>(id.voiceSave).visibility = View.INVISIBLE
                findViewById<MyCircleProgressView>(id.voiceProgress).visibility = View.GONE
                findViewById<RoundTextView>(id.voiceBg).visibility = View.VISIBLE
                findViewById<ImageView>(id.voiceIcon).setBackgroundResource(R.mipmap.tccl_lib_icon_hello_tovoice)
            }
        }
    }

    //0=点击录音，1=停止录制，2=停止播放 3=播放，4=暂停播放
    //点击播放，点击停止，点击暂停后播放
    private fun checkPlay(type: Int) {
        when (type) {
            0 -> {
                // Recording is refused while AppConfig.inCall is set, and playType stays 0 so the
                // next tap tries again.
                if(AppConfig.inCall){
                    ToastUtils2.showMessage("正在通话中,请稍后重试")
                    return
                }
                //需要释放上次的录音
                releasePlayer()
                Analytics.logEvent(this, "click_Record_InEditInformation")
                //可以录制语音
                editHelloManager.initMediaManager(this)
                haveVoice = 1 //录制中
                //开始倒计时
                downTime = 0
                // downTimer runs for 60000 ms with 1000 ms ticks, so recording is capped near 60
                // seconds, when its onFinish stops it.
                downTimer.start()
                playType = 1
                findViewById<MyCircleProgressView>(id.voiceProgress).setTotalProgress(60) //重置
                voiceUI(0)
                editHelloManager.startRecord(this)
            }
            1 -> {
                //停止录音
                stopRecord()
                //有录音保存
                if (downTime > 2) {
                    // The recording is kept only when downTime is above 2. Stopping after two
                    // ticks gives downTime 2, which takes the else branch, clears the state and
                    // shows the minimum-length toast. Three ticks keep it with playTime 3.
                    haveVoice = 1
                    downTimer.cancel()
                    playType = 2 //停止录音
                    playTime = downTime
                    downTime = 0
                    voiceUI(1)
                } else {
                    releasePlayer()
                    downTimer.cancel()

                    //把所有状态都重置
                    toSetVoiceRest()
                    ToastUtils2.showMessage("录制时间不少于2s哦~")
                }
            }
            2 -> {   //播放
                // CountDownTimer.start restarts the timer from its full duration. The 6000000 ms
                // length only keeps it ticking until onTick sees downTime equal to playTime.
                playbackTimer.start()
                // The ring's total is set to playTime, so progress runs from 0 to the recording's
                // length.
                findViewById<MyCircleProgressView>(id.voiceProgress).setTotalProgress(playTime)

                editHelloManager.getMediaPlayer()?.start()

                playType = 3
                isPlay = true
                voiceUI(2)
            }
            3 -> { //暂停
                // With isPlay false, playbackTimer keeps ticking without advancing downTime, so
                // resuming continues from the paused second.
                isPlay = false
                editHelloManager.getMediaPlayer()?.pause()
                playType = 4 //暂停播放
                voiceUI(1)
            }
            // playbackTimer is not restarted here, because it kept ticking during the pause with
            // isPlay false.
            4 -> { //继续播放

                editHelloManager.getMediaPlayer()?.start()
                playType = 3 //播放
                isPlay = true
                voiceUI(2)
            }
        }
    }

    //重置数据
    private fun toSetVoiceRest() {
        // Also reached after short recordings, a save, a deletion, and onStop during recording.
        // haveVoice 0 lets back leave without the dialog.
        haveVoice = 0 //未修改
        downTime = 0
        playType = 0
        recording = false
        findViewById<MyCircleProgressView>(id.voiceProgress).setProgress(0)
        findViewById<MyCircleProgressView>(id.voiceProgress).setTotalProgress(60)

        voiceUI(3)
    }

    //点击保存
    private fun uploadVoice() {
        // playTime goes with the upload as the recording's length. Only a result of 1 resets the
        // page and reloads the list; any other result changes nothing here.
        editHelloManager.uploadVoice(this, playTime) {
            if (it == 1) {
                AppLog.logInfo("${TAG}添加语音招呼成功")
                releasePlayback()
                getHelloList()
                //把所有状态都重置
                toSetVoiceRest()
            }
        }
    }

    private fun iniRl() {
        val rl = findViewById<RecyclerView>(id.editVoiceRl)
        rl.adapter = mAdapter
        rl.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rl.setHasFixedSize(true)
        rl.isNestedScrollingEnabled = false
        // The handler stores pos for every child click but deletes only for voiceItemDelete.
        mAdapter.setOnItemChildClickListener { adapter, view, pos ->
            AppLog.logInfo("${TAG}删除语音招呼：$pos")
            position = pos
            when (view.id) {
                R.id.voiceItemDelete -> {
                    delVoice()
                }
            }
        }
    }

    //删除招呼
    private fun delVoice() {
        // Repeated taps are gated by CommonUtils.isPressAllowed(1000) before any request is built.
        if (CommonUtils.isPressAllowed(1000)) {
            Analytics.logEvent(this, "click_Delete_InVoiceSalutationBox")

            if (mHelloContentList.isNotEmpty()) {
                val request = DelHelloContentRequest(
                    CacheData.mUserId,
                    mHelloContentList[position].a,
                    0
                )
                editHelloManager.delHelloContent(this, request) {
                    releasePlayback()
                    // playType 2 or higher means a finished recording is on screen, whether
                    // stopped, playing or paused. Deleting a saved greeting therefore also
                    // discards that unsaved recording, while states 0 and 1 are left alone.
                    if (playType >= 2) {
                        //把所有状态都重置
                        toSetVoiceRest()
                    }
                    getHelloList()
                }
            }
        }
    }

    fun initData() {
        // When offline, the error view's retry callback calls getHelloList. When online, the list
        // is loaded directly.
        if (!NetworkChecker.isConnectedWith(this)) {
            editHelloManager.showErrorView(this, 0, 1, mHelloContentList) {
                AppLog.logInfo("${TAG}自定义语音招呼--无网络重试")
                getHelloList()
            }
        } else {
            //网络通畅则直接获取列表
            getHelloList()
        }
    }

    //获取招呼列表
    private fun getHelloList() {
        editHelloManager.myHelloContentListV3(this, object : ResultCallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, type: Int) {
                super.onSuccess(data, msg, code, type)
                AppLog.logInfo("${TAG}招呼列表请求成功= $data")
                // numVoice is zeroed before parsing, so a null result leaves it at 0 while
                // maxNumVoice and maxNumTip keep their previous values. For example, an a1 with
                // two items gives numVoice 2, and an empty or missing a1 clears the list and
                // leaves 0.
                numVoice = 0
                if (data != null) {
                    val helloContent = data as HelloContentListV3
                    maxNumVoice = helloContent.a2
                    maxNumTip = helloContent.a3
                    if ((data.a1?.size ?: 0) > 0) {
                        mHelloContentList.clear()
                        mHelloContentList.addAll(helloContent.a1)
                        numVoice = helloContent.a1.size
                    } else {
                        mHelloContentList.clear()
                    }
                }
                // Runs on every success, whether or not data was null, before the adapter refresh.
                editHelloManager.showErrorView(this@EditHelloVoiceActivity, 1, 1, mHelloContentList, null)
                mAdapter.notifyDataSetChanged()
            }
        })
    }

    //录音倒计时
    private val downTimer = object : CountDownTimer(60000, 1000) {
        // Each tick adds one second to downTime and shows it on the ring and the time label, so
        // with the ring's total of 60 the ring fills over a full-length recording.
        override fun onTick(millisUntilFinished: Long) {
            runOnUiThread {
                downTime++
                recording = true
                //倒计时
                findViewById<MyCircleProgressView>(id.voiceProgress).setProgress(downTime)
                findViewById<TextView>(id.voiceTime).text = mGiftUtils.formatTime(downTime)
            }
        }

        // Reached when the 60-second limit ends recording. It does the same hand-off as a manual
        // stop in checkPlay(1): playTime takes downTime and the state moves to 2, ready for
        // playback, but without the two-second minimum check.
        override fun onFinish() {
            stopRecord()
            playType = 2 //停止录音
            recording = false
            voiceUI(1)
            playTime = downTime
            findViewById<TextView>(id.voiceTime).text = mGiftUtils.formatTime(playTime)
            downTime = 0
        }
    }

    //播放语音倒计时
    private val playbackTimer = object : CountDownTimer(6000000, 1000) {
        // downTime is compared with playTime on every tick, paused or not, but only advances while
        // isPlay is true. For example, with playTime 5 playback ends on the fifth counted tick.
        override fun onTick(millisUntilFinished: Long) {
            runOnUiThread {
                if (isPlay) {
                    downTime++
                    findViewById<MyCircleProgressView>(id.voiceProgress).setProgress(downTime)
                    findViewById<TextView>(id.voiceTime).text = mGiftUtils.formatTime(downTime)
                }
                if (downTime == playTime) {
                    onFinish()
                }
            }
        }

        // Also called directly from onTick. It resets downTime, shows the full length on the label
        // and cancels itself, so the next play starts the timer again through checkPlay(2).
        override fun onFinish() {
            isPlay = false
            downTime = 0
            playType = 2 //停止播放
            voiceUI(1)
            findViewById<TextView>(id.voiceTime).text = mGiftUtils.formatTime(playTime)
            cancel()
        }
    }


    //点击关闭
    private fun backEvent() {
        // haveVoice 1 means a recording was started and not yet saved or reset. A dialog result of
        // 1 leaves the page; any other result keeps editing.
        if (haveVoice == 1) {
            DialogHelper().showChoiceDialog(
                this,
                "语音内容暂未保存,离开将丢失",
                "坚持离开",
                "继续编辑"
            ) { res ->
                if (res == 1) {
                    SoundPlayer.stopAll()
                    finish()
                }
            }
        } else {
            SoundPlayer.stopAll()
            finish()
        }
    }

    /**生命周期方法 */
    override fun onCreate(savedInstanceState: Bundle?) {
        // setContentView comes first because initData, initView and clickView look up views with
        // findViewById.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tccl_activity_edit_voice)
        initData()
        initView()
        clickView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The manager is asked to stop recording before release cancels both timers and frees the
        // player.
        stopRecord()
        release()
    }

    override fun onStop() {
        super.onStop()
        AppLog.logInfo("${TAG}onStop--")
        // Leaving the screen always stops SoundPlayer. A recording in progress is stopped and
        // discarded, while active playback is only paused into state 4, so a later tap resumes it.
        releasePlayer()
        if (editHelloManager.isRecording()) {
            AppLog.logPrint("${TAG}onStop--isRecording")
            stopRecord()
            release()
            //把所有状态都重置
            toSetVoiceRest()
        } else if (playType == 3) {
            AppLog.logPrint("${TAG}onStop--!isRecording")
            isPlay = false
            editHelloManager.getMediaPlayer()?.pause()
            playType = 4
            voiceUI(1)
        }
    }

    private fun stopRecord() {
        // A manager result of 1 marks the recording as finished by moving playType to 2.
        editHelloManager.stopRecord(this) {
            if (it == 1) {
                playType = 2
            }
        }
    }

    private fun release() {
        // Cancels both timers, so no tick reaches the views after the player is freed.
        downTimer.cancel()
        playbackTimer.cancel()
        editHelloManager.releasePlayer()
    }

    private fun releasePlayer() {
        // Stops SoundPlayer, sets e to false on every list item and redraws the list.
        SoundPlayer.stopAll()
        for (bean in mHelloContentList) {
            bean.e = false
        }
        mAdapter.notifyDataSetChanged()
    }

    private fun releasePlayback() {
        // Stops only the recorded clip's playback. Unlike release, it leaves downTimer running.
        playbackTimer.cancel()
        editHelloManager.releasePlayer()
    }

    /**切换网络调用 */
    override fun onNetChange(netWorkState: Boolean?) {
        super.onNetChange(netWorkState)

        // Only an explicit false shows the error view; null and true do nothing here. The view's
        // retry reloads the list.
        if (netWorkState != null && !netWorkState) {
            editHelloManager.showErrorView(this, 0, 1, mHelloContentList) {
                getHelloList()
            }
        }
    }
}
