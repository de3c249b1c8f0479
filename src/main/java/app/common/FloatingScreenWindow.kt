/*
 * Shows queued floating-screen broadcast banners one at a time on the current activity. enqueue
 * puts each body into the inherited queue, repeated showNum times, and calls showNext. The
 * AnimationQueue base then calls display, which hands the body to showFloatingScreen. That method
 * skips the item on call screens or on pages its page rules reject. Otherwise it inflates the
 * banner, fills text, avatars, gift icon and background, copies the body's time into delaySeconds,
 * attaches the view and starts the entry animation. running, queue and delaySeconds are state
 * shared with the base class.
 */
package app.common

import android.graphics.Color
import android.text.Html
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import app.chat3.AnimationQueue
import app.download.DownloadCache
import app.ui.dipToPx
import app.ui.isNotEmptyOrNull
import app.ui.loadTransformed
import app.ui.loadWithCorners
import app.ui.postDelayed
import app.ui.setGone
import app.util.FamilyConfigCache
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.FloatingScreenBody

class FloatingScreenWindow : AnimationQueue() {

    /**
     * Class-name fragments of activities where no banner is shown; each is matched as a substring
     * of localClassName.
     */
    private val hiddenActivityNames = arrayListOf("AnswerActivity", "ActivityCall")

    override fun display(item: Any?) {
        // The cast throws if the queued item is null or not a FloatingScreenBody.
        showFloatingScreen(item as FloatingScreenBody)
    }

    /**
     * Codes 1, 2, 4 and 5 require the named activity, while 3 and 6 exclude it; any other code
     * allows every page, and no activity gives false. For example, pageType 3 is false on
     * FamilyChatActivity and true anywhere else.
     */
    private fun isPageAllowed(pageType: Int): Boolean {
        val activity = getActivity() ?: return false
        val className = activity.localClassName
        when (pageType) {
            1 -> if (!className.contains("MainActivity")) return false
            2 -> if (!className.contains("FamilyChatActivity")) return false
            3 -> if (className.contains("FamilyChatActivity")) return false
            4 -> if (!className.contains("FamilySquareActivity")) return false
            5 -> if (!className.contains("SingleChatActivity")) return false
            6 -> if (className.contains("SingleChatActivity")) return false
        }
        return true
    }

    fun showFloatingScreen(data: FloatingScreenBody) {
        val activity = getActivity() ?: return

        val className = activity.localClassName.toString()
        // On a call screen this item is dropped: running is cleared so showNext can take the next
        // queued body.
        hiddenActivityNames.forEach {
            if (className.contains(it)) {
                running = false
                showNext()
                return
            }
        }

        // A non-empty pageTypes list needs only one allowed entry. For example, [2, 6] on
        // MainActivity fails 2 but passes 6, so the banner shows; without a list the single
        // pageType decides.
        val shouldShow = data.run {
            if (!pageTypes.isNullOrEmpty()) {
                pageTypes.any { isPageAllowed(it) }
            } else {
                isPageAllowed(pageType)
            }
        }

        // A rejected body only clears running and returns, without calling showNext.
        if (!shouldShow) {
            running = false
            return
        }

        val layout = activity.layoutInflater.inflate(R.layout.tccl_layout_full_screen_window, null)
            ?: return
        val leftIv: ImageView? = layout.findViewById(R.id.avatarLeftIv)
        val rightIv: ImageView? = layout.findViewById(R.id.avatarRightIv)
        val backgroundImageView: ImageView? = layout.findViewById(R.id.backgroundIv)
        val contentTextView: TextView? = layout.findViewById(R.id.contentTv)

        if (data.content.isNotEmptyOrNull()) {
            // Content is parsed as HTML markup before it is set.
            contentTextView?.text = Html.fromHtml(data.content)
            contentTextView?.isSelected = true
        }
        // headCount 0 hides both avatars and 1 hides only the right one; any other value keeps
        // both.
        if (data.headCount == 0) {
            leftIv.setGone()
            rightIv.setGone()
        } else if (data.headCount == 1) {
            rightIv.setGone()
        }
        val giftIconImageView: ImageView? = layout.findViewById(R.id.giftIconIv)
        if (data.illustration.isNotEmptyOrNull()) {
            // 使用扩展函数加载图片
            giftIconImageView.loadWithCorners(
                data.illustration,
                placeholder = 0, // 不使用占位图
            )
        }
        val configCache = FamilyConfigCache
        // The background prefers the configured URL for broadcastType, using the cached file when
        // present and the remote URL otherwise; with no URL it uses a bundled image, where color 2
        // picks the second variant.
        val broadcastUrl = configCache.getBroadcastUrl(data.broadcastType)

        if (!TextUtils.isEmpty(broadcastUrl) && broadcastUrl != null) {
            val remoteUrl = broadcastUrl
            val downloadCache = DownloadCache
            if (downloadCache.isCached(remoteUrl)) {
                // 本地已有缓存，直接加载
                backgroundImageView.loadWithCorners(
                    downloadCache.getFile(remoteUrl)
                )
            } else {
                // 使用远程URL加载
                backgroundImageView.loadWithCorners(
                    remoteUrl
                )
            }
        } else {
            if (data.color == 2) {
                backgroundImageView?.setImageResource(R.mipmap.tccl_bg_full_screen_window2)
            } else {
                backgroundImageView?.setImageResource(R.mipmap.tccl_bg_full_screen_window)
            }
        }


        // A time of zero or less keeps the delaySeconds already set on the base queue.
        if (data.time > 0) {
            delaySeconds = data.time
        }
        // 转换边框宽度
        val border_width_px = dipToPx(1)
        // Both avatars get the circular default placeholder and a 1dp white border; the right one
        // shows tagUserHeadImg.
        leftIv?.loadTransformed(
            data.userHeadImg,
            R.mipmap.tccl_lib_iv_bg_circle_default,  // placeholderResId
            border_width_px,
            Color.WHITE                    // borderColor
        )
        rightIv?.loadTransformed(
            data.tagUserHeadImg,
            R.mipmap.tccl_lib_iv_bg_circle_default,  // placeholderResId
            border_width_px,
            Color.WHITE                    // borderColor
        )
        // The view is attached with the base class's layoutParams before the entry animation
        // starts on it.
        var container = getContainer()
        container?.addView(layout, layoutParams)
        startEntryAnimator(layout)
    }

    /**
     * With showNum 3 the same body is queued three times; zero queues it once and a null body is not queued.
     */
    fun enqueue(popupBody: FloatingScreenBody?) {

        // Queueing and showNext run later inside the posted callback, not during the caller's
        // invocation.
        postDelayed {
            val showNum = popupBody?.showNum ?: 0
            if (showNum > 0) {
                repeat(showNum) {
                    queue.put(popupBody)
                }
            } else if (popupBody != null) {
                queue.put(popupBody)
            }
            showNext()
        }
    }
}
