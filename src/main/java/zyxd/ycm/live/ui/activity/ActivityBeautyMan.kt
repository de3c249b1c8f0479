/*
 * Lets the user tune three beauty filters on a live front-camera preview from TRTC's shared
 * instance. items and texts are parallel by index (0 smoothing, 1 whitening, 2 ruddiness), and
 * selected says which filter the single slider edits. Each value lives in CacheData and goes to
 * TRTC's beauty manager only when it changes.
 */
package zyxd.ycm.live.ui.activity

import android.graphics.Color
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.tcchangliao.yikuo.R
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import events.BeautyResetEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.DialogHelper

/**
 * Beauty settings of male users over the front camera preview: smoothing, whitening and ruddiness,
 * each 0..100 (50 by default), edited one at a time with the slider.
 */
class ActivityBeautyMan : BaseActivity() {
    private val items = intArrayOf(R.id.beauty_bg1, R.id.beauty_bg2, R.id.beauty_bg3)
    private val texts = intArrayOf(R.id.beauty_text1, R.id.beauty_text2, R.id.beauty_text3)
    private var selected = 0
    private val trtc by lazy { TRTCCloud.sharedInstance(applicationContext) }

    override fun attachLayoutRes(): Int = R.layout.tccl_activity_beauty_man

    override fun initData() {}

    override fun start() {}

    override fun initView() {
        trtc.startLocalPreview(true, findViewById<TXCloudVideoView>(R.id.beauty_preview))
        items.forEachIndexed { i, id -> findViewById<View>(id).setOnClickListener { select(i) } }
        findViewById<SeekBar>(R.id.beauty_tencet_process).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // select sets the progress in code, which reports fromUser false; this check keeps
                // that from writing the shown value back.
                if (fromUser) setValue(selected, progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // The button only opens a dialog; the values change when a BeautyResetEvent arrives.
        findViewById<View>(R.id.beauty_reset_man).setOnClickListener { DialogHelper().showBeauty_CZ(this) }
        select(0)
    }

    private fun select(index: Int) {
        selected = index
        texts.forEachIndexed { i, id -> findViewById<TextView>(id).setTextColor(if (i == index) Color.WHITE else Color.parseColor("#999999")) }
        // select only moves the slider and recolors the labels; it never sends a value to TRTC.
        findViewById<SeekBar>(R.id.beauty_tencet_process).progress = getValue(index)
    }

    private fun getValue(index: Int): Int = when (index) {
        0 -> CacheData.beautyLevelMan
        1 -> CacheData.beautyWhiteMan
        else -> CacheData.beautyRuddyMan
    }

    private fun setValue(index: Int, value: Int) {
        when (index) {
            // The 0..100 slider maps linearly onto the 0..9 float the beauty manager takes. For
            // example, 50 gives 450 / 100f = 4.5 and 55 gives 4.95; value * 9 stays an Int of at
            // most 900.
            0 -> { CacheData.beautyLevelMan = value; trtc.beautyManager.setBeautyLevel(value * 9 / 100f) }
            1 -> { CacheData.beautyWhiteMan = value; trtc.beautyManager.setWhitenessLevel(value * 9 / 100f) }
            else -> { CacheData.beautyRuddyMan = value; trtc.beautyManager.setRuddyLevel(value * 9 / 100f) }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBeautyReset(event: BeautyResetEvent) {
        // Every filter goes back to 50 and is sent to TRTC again, then select refreshes the slider
        // for the filter in focus.
        for (i in items.indices) setValue(i, 50)
        select(selected)
    }

    override fun onDestroy() {
        trtc.stopLocalPreview()
        super.onDestroy()
    }
}
