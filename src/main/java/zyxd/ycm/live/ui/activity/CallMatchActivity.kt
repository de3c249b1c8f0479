/*
 * Shows the waiting screen for a quick match: it plays background audio, starts a 30-second
 * countdown and, for mSex 1, asks MatchPresenter to start matching. Results come back through the
 * MatchView callbacks, most of which are empty here. Every exit path (back, stop, cancel success,
 * refresh event, error, destroy) finishes the activity, and releasePlay stops the countdown and
 * releases the player.
 */
package zyxd.ycm.live.ui.activity

import android.media.MediaPlayer
import android.os.CountDownTimer
import android.widget.TextView
import app.listener.MatchView
import com.jaltavel.baselibrary.bean.MyVideoCoverList
import com.jaltavel.baselibrary.bean.QuickMatchCfg
import com.jaltavel.baselibrary.bean.RefreshHello
import com.jaltavel.baselibrary.bean.StartMatch
import com.jaltavel.baselibrary.bean.StartMatchRequest
import com.jaltavel.baselibrary.bean.Test
import app.dynamic.event.CallViewRefreshEvent
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.MatchPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.showToast

class CallMatchActivity : BaseActivity(), MatchView {
    /**
     * Created lazily and attached to this view in initData.
     */
    private val mPresenter: MatchPresenter by lazy { MatchPresenter() }
    /**
     * Created on first access in initView. MediaPlayer.create returns null on failure, which is
     * why the type is nullable and callers use ?. calls.
     */
    private val mPlayer: MediaPlayer? by lazy {
        MediaPlayer.create(this, com.tcchangliao.yikuo.R.raw.match_musicbg)
    }
    /**
     * The countdown runs 30000 ms in 1000 ms ticks. onTick is empty, so only expiry matters: 30 s
     * after start, unless cancelled, a toast is shown and the screen closes.
     */
    val timer = object : CountDownTimer(30000, 1000) {
        override fun onFinish() {
            this@CallMatchActivity.showToast("啊哦，暂时未能速配到有缘人，稍后再试哦")
            finish()
        }
        override fun onTick(millisUntilFinished: Long) {
        }
    }
    /**
     * Filled from the "type" intent extra in initView, with a default of 2. A value of 1 selects
     * the other cancel toast.
     */
    var calltype:Int = 0
    @JvmField
    var content : CallMatchActivity = this
    override fun initData() {
        mPresenter.attachView(this)
    }

    override fun initView() {
        // Audio and the countdown start before the intent is read, whatever the user's sex.
        mPlayer?.start()
        timer.start()
        calltype = intent.getIntExtra("type",2)
        // A match is requested only for mSex 1, and getstartQuickMatchSuccess later overwrites the
        // price shown here; any other sex sees static texts only.
        if(CacheData.mSex==1){
            mPresenter.requestStartQuickMatch(StartMatchRequest(CacheData.mUserId,calltype,false))
            findViewById<TextView>(R.id.match_tip).text="正在寻找你的那个她，请稍等…"
            findViewById<TextView>(R.id.call_match_text).text="今日缘分 30金币/分钟"
        }else{
            findViewById<TextView>(R.id.match_tip).text="正在寻找你的那个他，请稍等…"
            findViewById<TextView>(R.id.call_match_text).text="今日缘分 1750钻石/分钟"
        }
        findViewById<TextView>(R.id.match_back).setOnClickListener {
            finish()
            releasePlay()
        }
        // For mSex 1, stopping only asks the server to cancel, and the screen closes in
        // getcancelQuickMatchSuccess; otherwise it closes at once.
        findViewById<TextView>(R.id.call_match_stop).setOnClickListener {
            AppUtil.trackEvent(this, "click_StopMacth")
            if(CacheData.mSex==1){
                mPresenter.requestCancelQuickMatch(Test(CacheData.mUserId))
            }else{
                finish()
                releasePlay()
            }
        }
    }

    override fun attachLayoutRes(): Int = com.tcchangliao.yikuo.R.layout.tccl_activity_call_match

    /**
     * Type 5 also opens the screen reached via MFGT.gotoEtcActivity; every error closes this
     * screen and toasts msg.
     */
    override fun showError(code: Int, type: Int, msg: String) {
        if (type == 5) {
            MFGT.gotoEtcActivity(this)
        }
        finish()
        showToast(msg)
    }

    fun showLoading() {

    }

    override fun hideLoading() {

    }
    /**
     * Shared cleanup for the exit paths: cancelling the countdown keeps onFinish from firing after
     * the screen has left.
     */
    private fun releasePlay() {
        timer.cancel()
        mPlayer?.run {
            release()
        }
    }

    /**
     * Unlike showError, a server error only toasts and leaves the screen open.
     */
    override fun showServerError(code: Int, msg: String) {
        showToast(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        releasePlay()
    }

    /**
     * Closes the screen on the main thread when a CallViewRefreshEvent is delivered through
     * EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun laidianlins(event: CallViewRefreshEvent) {
        finish()
        releasePlay()
    }

    override fun sureExitRoom() {

    }

    override fun start() {
    }

    fun getQuickMatchCfgSuccess(userInfo: QuickMatchCfg) {

    }

    /**
     * Stores field b in CacheData.order_matchid and shows field a as the per-minute coin price;
     * both calltype branches write the same text.
     */
    override fun getstartQuickMatchSuccess(userInfo: StartMatch) {
        CacheData.order_matchid =  userInfo.b
        if(calltype==1){
            findViewById<TextView>(R.id.call_match_text).text="今日缘分 ${userInfo.a}金币/分钟"
        }else{
            findViewById<TextView>(R.id.call_match_text).text="今日缘分 ${userInfo.a}金币/分钟"
        }
    }
    /**
     * The toast wording depends on whether calltype is 1, then the screen closes and releases its
     * player and countdown.
     */
    override fun getcancelQuickMatchSuccess(userInfo: RefreshHello) {
        if(calltype==1){
            showToast("已退出语音速配")
        }else{
            showToast("已退出视频速配")
        }
        finish()
        releasePlay()
    }

    override fun getmyVideoCoverListSuccess(userInfo: MyVideoCoverList) {
    }

    override fun getuploadVideoCoverSuccess(userInfo: RefreshHello) {
    }

    override fun getdelVideoCoverSuccess(userInfo: RefreshHello) {
    }

    override fun getuseVideoCoverSuccess(userInfo: RefreshHello) {
    }

    override fun followOther(userId: Long) {
    }
}
