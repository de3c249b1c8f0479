/*
 * Shows the screen after a video call ends: a blurred avatar background, a call summary and a
 * half-circle level progress. onCreate sets the layout and runs initView, then initData, which
 * only fetches H5 link info into CacheData and AppConfig3. Each onResume reads "room_id" from the
 * current intent and requests the week call detail. A successful response is stored as JSON in
 * AppConfig3.weekBean, and the screen then renders from that stored JSON, so a failed request
 * falls back to whatever was stored earlier. Rendering fills the summary texts first and the
 * progress view second.
 */
package zyxd.ycm.live.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.jaltavel.baselibrary.bean.BannerRequest
import com.jaltavel.baselibrary.bean.HtmlInfo
import com.jaltavel.baselibrary.bean.WeekCallDetailBean
import com.jaltavel.baselibrary.view.GaoSiImageView
import com.jaltavel.baselibrary.view.HalfCircleView
import kotlin.math.roundToInt
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import app.util.AppConfig3
import app.util.AppLog
import app.util.CommonUtils
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BasePage
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil

/**
 * 视频通话结束页
 */
class VideoEndActivity : BasePage() {

    /**
     * Blurred avatar produced on a background thread. It is held so onDestroy can detach it from
     * the view and recycle it.
     */
    private var soundBitmap: Bitmap? = null
    private val TAG = "视频通话结束页："
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.tcchangliao.yikuo.R.layout.tccl_activity_video_end)
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<GaoSiImageView>(R.id.end_head_bg).hideOverlay()
        // The view's image is cleared before the bitmap is recycled, so the view is not left
        // drawing a recycled bitmap. Any exception during this cleanup is only printed.
        try {
            if (findViewById<GaoSiImageView>(R.id.end_head_bg) != null) {
                findViewById<GaoSiImageView>(R.id.end_head_bg).setImageBitmap(null)
            }
            if (null != soundBitmap) {
                if (soundBitmap != null) {
                    soundBitmap!!.recycle()
                }
                soundBitmap = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        //如果不setIntent，那么getIntent会始终返回第一次启动时的那个Intent
        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        AppLog.logDebugTagged(TAG, "onResume---")
        // This runs on every resume, so returning to the screen requests and redraws the detail
        // again. Without a "room_id" extra nothing is requested and the views are not updated.
        if (intent != null) {
            val mRoomId = intent.getStringExtra("room_id")
            AppLog.logDebugTagged(TAG, "onResume---roomId= $mRoomId")
            if (mRoomId != null) {
                getWeekCallDetail(mRoomId)
            }
        }
    }

    fun initView() {

        initEndView()
        findViewById<TextView>(R.id.end_back_btn).setOnClickListener {
            finish()
        }

        findViewById<LinearLayout>(R.id.end_set_price_btn).setOnClickListener {
            AppUtil.trackEvent(this, "click_InPriceSettingBT_InVideoCallEnd_Female")
            AppUtil.jumpToMyWebViewNoScreenshots(this)
        }
    }

    private fun initEndView() {
        if (!TextUtils.isEmpty(CacheData.mAvatar)) {
            // Skipped entirely when CacheData.mAvatar is empty. The download and blur run off the
            // main thread. If they return null the thread ends and no overlay is shown; otherwise
            // the bitmap and overlay are applied inside runOnUiThread.
            Thread {
                val bitmap =
                    findViewById<GaoSiImageView>(R.id.end_head_bg).downloadAndBlur(CacheData.mAvatar, 20f)
                        ?: return@Thread
                soundBitmap = bitmap
                runOnUiThread {
                    findViewById<GaoSiImageView>(R.id.end_head_bg).setImageBitmap(soundBitmap)
                    findViewById<GaoSiImageView>(R.id.end_head_bg).setOverlayColor(Color.parseColor("#4D000000"))
                    findViewById<GaoSiImageView>(R.id.end_head_bg).showOverlay()
                }
            }.start()
        }
    }

    fun initData() {
        requestHtmlInfo()

    }

    /**
     * 获取Html5页面链接
     */
    private fun requestHtmlInfo() {
        // On success the result is cast to HtmlInfo. The help-center link gets the user's sex
        // appended as a "sex" query parameter and is kept in CacheData.serviceUrl, and the
        // superUserV2 link is saved through AppConfig3. No failure callback is overridden here.
        ApiRequests.getHtmlUrl(
            this, CacheData.mUserId,
            object : ResultCallbackAdapter() {
                override fun onSuccess(result: Any, msg: String, code: Int, subCode: Int) {
                    super.onSuccess(result, msg, code, subCode)
                    val htmlInfo = result as HtmlInfo
                    AppLog.logDebugTagged(TAG, "请求H5链接成功取值--$htmlInfo")
                    CacheData.serviceUrl = htmlInfo.helpCenter + "?sex=" + CacheData.mSex
                    //优质女神
                    AppConfig3.setQualityGoddessUrl(htmlInfo.superUserV2)
                    AppLog.logDebugTagged(TAG, "优质女神 Url: " + htmlInfo.superUserV2)
                }
            })
    }

    private fun getWeekCallDetail(roomId: String) {
        ApiRequests.requestWeekCallDetail(
            this,
            BannerRequest(CacheData.mUserId, roomId),
            object : ResultCallbackAdapter() {
                override fun onFail(msg: String?, code: Int, subCode: Int) {
                    AppLog.logDebugTagged(TAG, "详情结果_失败_$msg$code$subCode")
                    // A failed request still renders, using the JSON stored by an earlier success,
                    // if there is one.
                    getWeekCallData()
                }

                override fun onSuccess(data: Any?, msg: String?, code: Int, subCode: Int) {
                    AppLog.logDebugTagged(
                        TAG,
                        "详情结果_成功_$msg$code$subCode" + "_object_" + data
                    )
                    // A null body returns without rendering at all, unlike the failure path.
                    if (data == null) return
                    AppConfig3.setWeekBean(Gson().toJson(data))
                    getWeekCallData()
                }
            })
    }

    /**
     * Reads the stored JSON back and parses it with Gson. An empty string means nothing has been
     * stored yet, and nothing is drawn. Both outcomes of getWeekCallDetail lead here, so the
     * screen is drawn only from the stored copy, never directly from the live response.
     */
    private fun getWeekCallData() {
        val weekCallDataJson: String = AppConfig3.weekBean
        AppLog.logDebugTagged(TAG, "详情数据--缓存数据= $weekCallDataJson")
        if (weekCallDataJson == "") {
            AppLog.logDebugTagged(TAG, "详情数据--缓存数据为空")
            return
        }
        val weekCallDetailBean = Gson().fromJson(
            weekCallDataJson,
            WeekCallDetailBean::class.java
        )
        updateEndView(weekCallDetailBean)
        initProgress(weekCallDetailBean)
    }

    private fun initProgress(weekCallDetailBean: WeekCallDetailBean?) {
        weekCallDetailBean ?: return;
        // TextUtils.equals is true when avatarUrl and endTime match, including when both are null.
        // That case shows a full circle without a unit and hides the level label.
        if (TextUtils.equals(weekCallDetailBean.avatarUrl, weekCallDetailBean.endTime)) {
            //已是当前等级，进度显示满
            findViewById<HalfCircleView>(R.id.half_circle_progress).setShowUnit(false)
            findViewById<HalfCircleView>(R.id.half_circle_progress).setValue(100f)
            val hint1 = resources.getString(
                com.tcchangliao.yikuo.R.string.video_end_progress_hint1,
                weekCallDetailBean.endTime
            )
            findViewById<HalfCircleView>(R.id.half_circle_progress).setHint("你已经是")
            findViewById<TextView>(R.id.video_end_start_level).text = weekCallDetailBean.endTime ?: "";
            findViewById<HalfCircleView>(R.id.half_circle_progress).setHint1(hint1)
            findViewById<TextView>(R.id.video_end_level).visibility = View.GONE
        } else {
            findViewById<HalfCircleView>(R.id.half_circle_progress).setShowUnit(true)
            val hint =
                resources.getString(com.tcchangliao.yikuo.R.string.video_end_progress_hint, weekCallDetailBean.avatarUrl)
            findViewById<HalfCircleView>(R.id.half_circle_progress).setHint(hint)
            findViewById<HalfCircleView>(R.id.half_circle_progress).setHint1("还需通话")
            // Negative remaining minutes are shown as 0, so -5 becomes "0分钟".
            val minu = if (weekCallDetailBean.minutes < 0)
                0
            else
                weekCallDetailBean.minutes
            findViewById<HalfCircleView>(R.id.half_circle_progress).setUnit(minu.toString() + "分钟")
            findViewById<TextView>(R.id.video_end_start_level).text = weekCallDetailBean.endTime ?: "";
            findViewById<TextView>(R.id.video_end_level).visibility = View.VISIBLE
            findViewById<TextView>(R.id.video_end_level).text = weekCallDetailBean.avatarUrl ?: "";

            // Negative values, or a call count of zero, skip the progress update, leaving the
            // circle at whatever value it already shows.
            if (weekCallDetailBean.income < 0 || weekCallDetailBean.callCount <= 0) {
                return
            }
            val callTotalMinutes = weekCallDetailBean.income.toFloat()
            val allCallDuration = weekCallDetailBean.callCount.toFloat()
            // 保留一位小数的百分比
            val scale = 1000f
            // income is divided by callCount, rounded to three decimals and scaled to a percent.
            // For example, income 37 and callCount 120 give 0.30833, then 308 after rounding, then
            // 0.308, then about 30.8.
            val progress = (callTotalMinutes / allCallDuration * scale).roundToInt() / scale * 100
            AppLog.logDebugTagged(
                TAG,
                "当前进度= $progress--本等级阶段累计通话时长= $callTotalMinutes--SM-SN= $allCallDuration"
            )
            findViewById<HalfCircleView>(R.id.half_circle_progress).setValue(progress)
        }
    }

    private fun updateEndView(weekCallDetailBean: WeekCallDetailBean?) {
        if (weekCallDetailBean == null) {
            return
        }
        AppLog.logDebugTagged(TAG, "更新数据")
        findViewById<TextView>(R.id.end_video_time).text = weekCallDetailBean.callerName
        findViewById<TextView>(R.id.end_video_all_time).text = weekCallDetailBean.calleeName
        // Only an endTime of exactly "S0" is replaced by "无"; any other value is set as it is.
        findViewById<TextView>(R.id.end_level).text =
            if (TextUtils.equals("S0", weekCallDetailBean.endTime)) "无" else weekCallDetailBean.endTime
        findViewById<TextView>(R.id.end_video_price).text =
            weekCallDetailBean.pricePerMinute.toString() + "金币/分钟"
        findViewById<TextView>(R.id.video_end_tip).text = weekCallDetailBean.startTime
        // The resource string is a format template filled with statusText. It is then parsed by
        // Html.fromHtml, so markup inside the template is rendered as styled text.
        val string = String.format(
            CommonUtils.getStringById(com.tcchangliao.yikuo.R.string.video_end_set_price),
            weekCallDetailBean.statusText
        )
        val html = Html.fromHtml(string)
        findViewById<TextView>(R.id.end_set_price).text = html
    }
}
