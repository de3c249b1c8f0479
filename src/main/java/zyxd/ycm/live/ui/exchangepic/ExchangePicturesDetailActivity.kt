/*
 * Shows one picture from a picture-for-picture exchange and, from intent extras, either shows it
 * directly or shows it blurred with an exchange-back button. bindState sets up the views for the
 * state, and EventBus events keep them current. A PictureStatusRsp whose id matches key_id calls
 * bindState again. After the picker returns, result() posts the chosen path and stores it in
 * pendingPicPath. A later SendMessageCallback carrying that path flips the card to reveal the
 * result. The three click listeners use the same debounce, keyed on a time stored in each view's
 * tag.
 */
package zyxd.ycm.live.ui.exchangepic

import android.content.Intent
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import app.chat.helper.ActionRouter
import app.ui.clipRoundCorners
import app.ui.getTagLong
import app.ui.loadAvatar
import app.ui.loadBlur
import app.ui.loadWithCorners
import app.ui.setGone
import app.ui.setTagLong
import app.ui.setTextSafely
import app.ui.setVisible
import app.ui.showToast
import app.ui.toggleVisible
import app.ui.dipToPx
import app.util.ReportUtils.openReportPage as openWebPage
import app.util.parseLongSafe
import app.util.resolveWebUrl
import app.util.StatusBarUtils
import com.blankj.utilcode.util.LogUtils
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.PictureStatusRsp
import com.jaltavel.baselibrary.widget.round.RoundTextView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.fish.chat.data.bean.ExchangePicturesSend
import zyxd.fish.chat.data.bean.SendMessageCallback
import zyxd.ycm.live.data.CacheData

class ExchangePicturesDetailActivity : BaseSimpleActivity() {

    /**
     * True when the last bound state was 1; result() then finishes right after posting instead of
     * waiting for a send callback.
     */
    private var isWaitingState = false
    /**
     * Set by ChangeAgainClickListener; like isWaitingState, it makes result() close the screen at
     * once.
     */
    private var isChangeAgainClicked = false
    /**
     * Read from the intent and cleared after a matching send succeeds; while true, "change again"
     * only shows a toast.
     */
    private var hasExchange = false
    /**
     * Path posted by result(); onSendMessageCallback compares the sent message's pic_path with it
     * before animating.
     */
    private var pendingPicPath: String? = null

    override fun attachLayoutRes() = R.layout.tccl_activity_exchange_pictures_detail

    override fun barForegroundColorIsBlack() = false

    override fun initViews() {
        StatusBarUtils.setStatusBarPadding(findViewById<View>(R.id.stateBar))

        findViewById<ImageView>(R.id.closeIv)?.setOnClickListener { finish() }

        // A missing key_is_me extra counts as false, so the avatar comes from key_avatar; -1 as a
        // colour int is opaque white.
        if (intent?.getBooleanExtra("key_is_me", false) ?: false) {
            findViewById<ImageView>(R.id.avatarIv).loadAvatar(
                CacheData.mAvatar,
                borderWidth = dipToPx(2),
                borderColor = -1
            )
        } else {
            findViewById<ImageView>(R.id.avatarIv).loadAvatar(
                intent.getStringExtra("key_avatar"),
                borderWidth = dipToPx(2),
                borderColor = -1
            )
        }

        // A missing key_state defaults to 0, which gives the locked, blurred view.
        val state = intent?.getIntExtra("key_state", 0) ?: 0
        hasExchange = intent?.getBooleanExtra("key_is_has_exchange", false) ?: false
        bindState(state)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPictureStatusEvent(event: PictureStatusRsp) {
        // msgId is turned into a string to compare with the extra; if key_id is missing, null
        // never equals the string, so every event is ignored.
        if (intent.getStringExtra("key_id") == event.msgId.toString()) {
            bindState(event.status)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendMessageCallback(event: SendMessageCallback) {
        // The dialog is hidden on every callback, whether it failed, succeeded or belonged to
        // another message.
        hideLoadingDialog()
        if (event.isSuccess) {
            // Only a successful send of the picture picked on this screen changes the UI; other
            // sends only close the dialog.
            if (event.message?.pictureInfo?.pic_path == pendingPicPath) {
                hasExchange = false
                findViewById<LinearLayout>(R.id.exchangeBackLayout)?.setGone()
                findViewById<ImageView>(R.id.maskingView)?.setGone()
                findViewById<TextView>(R.id.titleTv)?.setVisible()
                findViewById<TextView>(R.id.changeAgainTv)?.setVisible()
                findViewById<ImageView>(R.id.bitmapIv)?.setGone()
                val contentLayout = findViewById<FrameLayout>(R.id.contentLayout)
                // Two-stage flip, 200 ms each: the card turns edge-on at 90°, is swapped for
                // bitmapResultIv set to -90°, then that view turns back to 0°.
                contentLayout?.animate()
                    ?.rotationY(90f)
                    ?.setDuration(200)
                    ?.withEndAction {
                        // 翻到侧面后换成结果图，再从 -90° 转回正面
                        contentLayout.setGone()
                        findViewById<ImageView>(R.id.bitmapResultIv).setVisible()
                        findViewById<ImageView>(R.id.bitmapResultIv)?.rotationY = -90f
                        findViewById<ImageView>(R.id.bitmapResultIv)?.animate()
                            ?.rotationY(0f)
                            ?.setDuration(200)
                            ?.start()
                    }
                    ?.start()
            }
        }
    }

    override fun result(activityResult: ActivityResult) {
        // Other result codes are ignored, and a result with no path returns before anything is
        // posted.
        if (activityResult.resultCode == 274) {
            val path = activityResult.data?.getStringExtra("key_bundle_data") ?: return
            // The event is posted and the new picture is loaded before the early-close check, so
            // both happen even when the screen finishes at once.
            EventBus.getDefault().post(ExchangePicturesSend(path))
            // 先把新图加载到 bitmapIv
            findViewById<ImageView>(R.id.bitmapIv).loadWithCorners(path.resolveWebUrl(), placeholder = 0)
            // state 为 1 或已点过"再换一次"时直接关闭
            if (isWaitingState || isChangeAgainClicked) {
                finish()
                return
            }
            // The dialog stays up until onSendMessageCallback hides it.
            showLoadingDialog()
            pendingPicPath = path
        }
    }

    /**
     * state: 0=回拍交换后可查看, 2=交换已过期
     * isMe=true 或 state=1: 直接显示原图
     */
    private fun bindState(state: Int) {
        val isMe = intent?.getBooleanExtra("key_is_me", false) ?: false
        val imagePath = intent?.getStringExtra("key_image")
        // Example: state 0 with isMe false leaves forceShowResult false (blurred view with
        // button); state 1 with isMe false sets it true (plain picture plus the more button).
        isWaitingState = state == 1
        val forceShowResult = (state == 1 || isMe)
        // 直接显示原图时隐藏回拍按钮和遮罩
        findViewById<LinearLayout>(R.id.exchangeBackLayout)?.toggleVisible(!forceShowResult)
        findViewById<ImageView>(R.id.maskingView)?.toggleVisible(!forceShowResult)
        // Corner clipping and new listeners are applied on each bind, but the debounce time lives
        // in the view's tag, so it carries over when the listener is replaced.
        findViewById<FrameLayout>(R.id.contentLayout)?.clipRoundCorners(30f)
        findViewById<ImageView>(R.id.bitmapResultIv)?.clipRoundCorners(30f)
        findViewById<ImageView>(R.id.bitmapIv)?.clipRoundCorners(30f)
        findViewById<RoundTextView>(R.id.exchangeBackTv)
            ?.setOnClickListener(ExchangeBackClickListener(findViewById<RoundTextView>(R.id.exchangeBackTv)))
        findViewById<TextView>(R.id.changeAgainTv)
            ?.setOnClickListener(ChangeAgainClickListener(findViewById<TextView>(R.id.changeAgainTv)))
        findViewById<ImageView>(R.id.moreIv)
            ?.setOnClickListener(MoreClickListener(findViewById<ImageView>(R.id.moreIv)))
        // 直接显示原图 + 标题
        if (forceShowResult) {
            // In this branch bitmapResultIv is not loaded and the mask stays hidden.
            findViewById<ImageView>(R.id.bitmapIv).loadWithCorners(imagePath)
            findViewById<TextView>(R.id.titleTv)?.setVisible()
            if (isMe) {
                // Only the sender's own screen in state 1 offers "change again"; the sender in
                // other states sees a waiting title.
                if (isWaitingState) {
                    findViewById<TextView>(R.id.changeAgainTv)?.setVisible()
                    findViewById<TextView>(R.id.titleTv)?.setTextSafely("以图换图-我发送的图")
                } else {
                    findViewById<TextView>(R.id.titleTv)?.setTextSafely("已发送，等待对方交换")
                }
            } else {
                // 对方的图显示更多按钮
                findViewById<ImageView>(R.id.moreIv)?.setVisible()
            }
            return
        }
        // 显示模糊背景 + 结果图
        findViewById<ImageView>(R.id.bitmapIv)?.loadBlur(imagePath, 80)
        findViewById<ImageView>(R.id.bitmapResultIv)?.loadWithCorners(imagePath)
        // States other than 0 and 2 fall through, leaving stateTv and exchangeBackTv as they were.
        when (state) {
            0 -> {
                findViewById<TextView>(R.id.stateTv)?.setTextSafely("回拍交换后即可查看")
                findViewById<RoundTextView>(R.id.exchangeBackTv)?.setVisible()
            }

            2 -> {
                findViewById<TextView>(R.id.stateTv)?.setTextSafely("交换已过期")
                findViewById<RoundTextView>(R.id.exchangeBackTv)?.setGone()
            }
        }
    }

    inner class ExchangeBackClickListener(
        private val targetView: View,
        private val intervalMillis: Long = 800
    ) : View.OnClickListener {
        /**
         * A click counts only if more than intervalMillis has passed since the last accepted one,
         * e.g. accepted at 1000, ignored at 1500 (500 ms), accepted at 1900 (900 ms); Checkable
         * views skip the check.
         */
        override fun onClick(v: View) {
            val currentTimeMillis = System.currentTimeMillis()
            val tag = targetView.getTagLong()
            if (currentTimeMillis - tag > intervalMillis || targetView is Checkable) {
                targetView.setTagLong(currentTimeMillis)
                // Any exception in the handler is logged with LogUtils and not thrown again.
                runCatching {
                    val view = targetView as RoundTextView
                    // 打开以图换图页面
                    val intent = Intent(this@ExchangePicturesDetailActivity, ExchangePicturesActivity::class.java)
                    // Launched through the base class's startNewActivityLaunch.
                    startNewActivityLaunch(intent)
                }.onFailure { LogUtils.e("singleClick", it, false) }
            }
        }
    }

    inner class ChangeAgainClickListener(
        private val targetView: View,
        private val intervalMillis: Long = 800
    ) : View.OnClickListener {
        /**
         * Same 800 ms debounce as ExchangeBackClickListener.
         */
        override fun onClick(v: View) {
            val currentTimeMillis = System.currentTimeMillis()
            val tag = targetView.getTagLong()
            if (currentTimeMillis - tag > intervalMillis || targetView is Checkable) {
                targetView.setTagLong(currentTimeMillis)
                runCatching {
                    val view = targetView as TextView
                    // The flag is set before routing so that, when a picture comes back, result()
                    // closes the screen instead of waiting.
                    if (!hasExchange) {
                        isChangeAgainClicked = true
                        // 打开以图换图页面
                        ActionRouter.openExchangePictures(false, true)
                    } else {
                        showToast("你还有未完成交换的图片")
                    }
                }.onFailure { LogUtils.e("singleClick", it, false) }
            }
        }
    }

    inner class MoreClickListener(
        private val targetView: View,
        private val intervalMillis: Long = 800
    ) : View.OnClickListener {
        /**
         * Same debounce; this button is only made visible when someone else's picture is shown
         * directly.
         */
        override fun onClick(v: View) {
            val currentTimeMillis = System.currentTimeMillis()
            val tag = targetView.getTagLong()
            if (currentTimeMillis - tag > intervalMillis || targetView is Checkable) {
                targetView.setTagLong(currentTimeMillis)
                runCatching {
                    val view = targetView as ImageView
                    // 打开举报页面
                    openWebPage(this@ExchangePicturesDetailActivity, intent.getStringExtra("key_user_id").parseLongSafe(), 5)
                }.onFailure { LogUtils.e("singleClick", it, false) }
            }
        }
    }
}
