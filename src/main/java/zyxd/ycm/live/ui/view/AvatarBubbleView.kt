/*
 * Runs an endless bubble animation around a central avatar: the avatar and four ImageView bubbles,
 * added 500 ms apart at fixed spots, fade and shrink to 80% and then regrow, 1500 ms per phase,
 * loading a new avatar each time they regrow. shrinkBubble and growBubble restart each other from
 * end actions, so each loop runs until its animator is cancelled. Delayed creations are held in a
 * CompositeDisposable and created bubbles in a list. Becoming visible starts the loops, while
 * hiding or detaching cancels and removes them.
 */
package zyxd.ycm.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.ViewCompat
import app.ui.dipToPx
import app.ui.dipToPxFloat
import app.ui.loadTransformed
import app.ui.scheduleDelayed
import app.util.AppLog
import app.util.AvatarHelper
import com.tcchangliao.yikuo.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import zyxd.ycm.live.R.id

/**
 * 头像气泡播放控件
 */
class AvatarBubbleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    companion object

    private var repeatCount: Int = 1

    init {
        inflate(context, R.layout.tccl_avatar_bubble_view, this)
    }

    /**
     * clear() disposes pending creations but leaves the container usable, so a later startBubbles
     * can add tasks again.
     */
    private val taskScheduler = CompositeDisposable()

    // 气泡视图列表，用于管理和清理
    private val bubbleViews = ArrayList<ImageView>()

    // 添加任务到调度器并跟踪
    private fun scheduleTask(disposable: Disposable) {
        taskScheduler.add(disposable)
    }

    /**
     * 创建并添加一个气泡视图
     */
    private fun createBubbleView(avatarUrl: String,size: Int): ImageView {
        val bubble = ImageView(context)
        bubble.loadTransformed(
            avatarUrl,
            borderWidth = dipToPx(2),
            borderColor = -1
        )
        bubble.layoutParams = LayoutParams(dipToPx(size), dipToPx(size))
        // Bubbles start transparent, so their first shrink phase cannot be seen; each one first
        // shows while regrowing and is fully opaque 3000 ms after it is created.
        bubble.alpha = 0f
        ViewCompat.setZ(bubble, 1f)
        addView(bubble)
        val pos = computePosition(size)
        bubble.x = pos.first
        bubble.y = pos.second
        return bubble
    }

    /**
     * Maps the four known sizes to fixed spots around the vertical middle, with 60 and 40 measured
     * from the left and 48 and 61 from the right edge; any other size gets a fixed top-left
     * offset. At one pixel per dp in a 400×800 view, size 48 gives x = 400 − 108 = 292 and y = 400
     * − 87 = 313.
     */
    private fun computePosition(size: Int): Pair<Float, Float> {
        val bubbleWidth = dipToPx(100)
        val startX = bubbleWidth/2
        val middleX = width/2
        val middleY = height/2
        val posX: Float
        val posY: Float
        when (size) {
            60 -> {
                posX = dipToPxFloat(60.0f)
                posY = middleY - dipToPxFloat(120.0f)
            }

            48 -> {
                posX = width - dipToPxFloat(108.0f)
                posY = middleY - dipToPxFloat(87.0f)
            }

            40 -> {
                posX = dipToPxFloat(67.0f)
                posY = middleY + dipToPxFloat(20.0f)
            }

            61 -> {
                posX = width - dipToPxFloat(120.0f)
                posY = middleY + dipToPxFloat(46.0f)
            }

            else -> {
                posX = dipToPxFloat(61.0f)
                posY = dipToPxFloat(40.0f)
            }
        }
        return Pair(posX, posY)
    }

    // 气泡渐渐消失
    private fun shrinkBubble(bubble: ImageView, duration: Long) {
        // The end action starts the grow phase, which calls back here, so one cycle lasts 3000 ms;
        // cancelling the animator ends the loop because a cancelled animation skips its end
        // action.
        bubble.animate()
            .scaleX(0.8f)
            .scaleY(0.8f)
            .alpha(0.0f)
            .setDuration(duration)
            .withEndAction {
                    growBubble(bubble, duration, this)
            }
            .start()
    }

    // 气泡渐渐消失后
    private fun growBubble(bubble: ImageView, duration: Long, view: AvatarBubbleView) {
        // tag 记录气泡的播放次数，达到后换一个头像
        bubble.tag = (bubble.tag as Int) + 1
        // Each tag starts at 0, so it reaches 1 here and this branch runs on every cycle: the
        // count resets and a fresh AvatarHelper URL is loaded each time the bubble regrows.
        if((bubble.tag as Int) >= 1){
            bubble.tag = 0
            bubble.loadTransformed(AvatarHelper.nextAvatarUrl(), borderWidth = dipToPx(2), borderColor = -1)
        }
        bubble.animate()
            .scaleX(1f)
            .scaleY(1f)
            .alpha(1f)
            .setDuration(duration)
            .withEndAction {
                restartBubble(view, bubble, duration)
            }
            .start()
    }

    /**
     * 气泡重现后再次渐渐消失
     */
    private fun restartBubble(view: AvatarBubbleView, bubble: ImageView, duration: Long) {
        view.shrinkBubble(bubble, duration)
    }

    /**
     * 开始播放气泡
     */
    fun startBubbles() {
        // 中间头像随机给一个头像
        val avatar = findViewById<ImageView>(R.id.avatarIv)
        avatar.loadTransformed(AvatarHelper.nextAvatarUrl(), borderWidth = dipToPx(2), borderColor = -1)
        // growBubble casts the tag to Int, so the central avatar needs this 0 before its loop
        // starts.
        avatar.tag = 0
        // Each bubble picks one of these four URLs at random, so two bubbles can show the same
        // avatar.
        val pool = AvatarHelper.createAvatarUrls(4)
        val sizes = listOf(60, 48, 40, 61)
        val duration = 1500L
        shrinkBubble(findViewById<ImageView>(R.id.avatarIv), duration)
        for (i in 0 until 4) {
            // Bubble i is created at i × 500 ms, that is at 0, 500, 1000 and 1500 ms, with size
            // sizes[i].
            val task = scheduleDelayed(i * 500L) {
                val avatarUrl = pool.random()
                val sizeIndex = sizes[i]
                val bubble = this.createBubbleView(avatarUrl, sizeIndex)
                bubbleViews.add(bubble)
                bubble.tag = 0 // 气泡视图重复次数
                shrinkBubble(bubble, duration)
            }
            scheduleTask(task)
        }
    }

    // 清理所有任务和气泡
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clears pending delayed bubble creations and cancels the running animations.
        taskScheduler.clear()
        findViewById<ImageView>(R.id.avatarIv)?.animate()?.cancel()
        for (bubbleView in bubbleViews) {
            bubbleView.animate().cancel()
            removeView(bubbleView)
        }
        bubbleViews.clear()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        AppLog.i("AvatarBubbleView", "onVisibilityChanged: $visibility")
        // Becoming visible starts a new set of bubbles; any other state runs the same teardown as
        // detaching.
        if (visibility == VISIBLE) {
            this.startBubbles()
        } else {
            for (bubbleView in bubbleViews) {
                bubbleView.animate().cancel()
                removeView(bubbleView)
            }
            bubbleViews.clear()
            taskScheduler.clear()
            findViewById<ImageView>(R.id.avatarIv)?.animate()?.cancel()
        }
    }
}
