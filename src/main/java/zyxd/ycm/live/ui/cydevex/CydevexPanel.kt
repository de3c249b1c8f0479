/*
 * Floats slip tags across five horizontal rows, from the right edge to past the left edge; tapping
 * a tag reports its id. setData stores the items, queues them and starts one background thread.
 * That thread takes an item about every 1300 ms and posts addTagView to the view. When the queue
 * is empty, it pauses and refills the queue from dataList, so the items loop until clearTags. Row
 * size and start X come from onMeasure. removeTagById trims both what is on screen and what later
 * refills will queue.
 */
package zyxd.ycm.live.ui.cydevex

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.CydevexMainDataOv
import com.jaltavel.baselibrary.widget.round.RoundTextView
import cydevex.dialog.TagStyle
import java.util.Random
import java.util.concurrent.LinkedBlockingQueue
import app.ui.dipToPx
import app.ui.dipToPxFloat
import app.ui.loadWithPlaceholder
import app.ui.postDelayed
import app.ui.setTextSafely
import app.util.AppLog
import app.util.CommonUtils
import app.util.ResourceConfig

class CydevexPanel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle) {
    private var width = 0f
    /**
     * Height of one row in pixels: a fifth of the measured height.
     */
    private var height = 0
    private var listener: OnTagClickListener? = null
    /**
     * Feeds the queue. Null means no thread runs, and the running loop exits once this is set back
     * to null.
     */
    private var worker: Thread? = null
    private val dataList = arrayListOf<CydevexMainDataOv>()
    private val showList = LinkedBlockingQueue<CydevexMainDataOv>()
    /**
     * The last row's parity and the last odd and even rows, read by addTagView to spread tags over
     * the rows.
     */
    private var lastRowEven = false
    private var lastOddRow = -1
    private var lastEvenRow = -1
    /**
     * -2 is WRAP_CONTENT; every tag is 40 dp high and shares this one params object.
     */
    private val mLayoutParams = LayoutParams(-2, dipToPx(40))
    private var inflater: LayoutInflater? = LayoutInflater.from(context)

    /**
     * Adds a slip on a random row, alternating between even and odd rows
     * and not reusing the row last taken by the same parity.
     */
    private fun addTagView(bean: CydevexMainDataOv) {
        try {
            var position = getPosition()
            // Kotlin groups this as (position % 2 == 0) == lastRowEven, so a row with the same
            // parity as the last one is redrawn by recursing.
            if (position % 2 == 0 == lastRowEven) {
                addTagView(bean)
                return
            }
            if (lastRowEven) {
                // The odd rows are only 1 and 3, and lastOddRow holds the last odd row, so odd rows
                // strictly alternate. Even rows still leave two of 0, 2 and 4.
                if (position == lastOddRow) {
                    addTagView(bean)
                    return
                }
                lastOddRow = position
            } else {
                if (position == lastEvenRow) {
                    addTagView(bean)
                    return
                }
                lastEvenRow = position
            }
            lastRowEven = position % 2 == 0
            AppLog.logError(">>>>>>>addTagView$position")

            // Example: a 500 px tall panel gives a row height of 100, so row 3 starts at 300 px.
            val top = floatArrayOf(position.toFloat() * height)
            var parent = inflater?.inflate(
                R.layout.tccl_layout_cydevex_item, null
            ) ?: return
            parent.tag = bean
            parent.setOnClickListener {
                listener?.onTagClick(bean.id)
            }
            // Y starts and ends at the same value, so it only pins the tag to its row while X
            // carries it from the panel width to 150 dp past the left edge.
            val animatorY = ObjectAnimator.ofFloat(parent, "TranslationY", top[0], top[0])
            val animatorX =
                ObjectAnimator.ofFloat(parent, "TranslationX", width, -dipToPxFloat(150f))
            val animatorSet = AnimatorSet()
            animatorSet.playTogether(animatorY, animatorX)
            animatorSet.duration = 15000
            animatorSet.interpolator = LinearInterpolator()
            animatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}
                override fun onAnimationEnd(animator: Animator) {
                    // Tags leave the panel only here; a cancelled animation does not remove its
                    // view.
                    removeView(parent)
                }

                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
            })
            animatorSet.start()

            (context as? CydevexActivity)?.addAnimator(animatorSet)

            val icon = parent.findViewById<ImageView>(R.id.avatarIv)
            val txt = parent.findViewById<RoundTextView>(R.id.txtTv)
            icon.loadWithPlaceholder(
                CommonUtils.completeImageUrl(bean.icon),
                ResourceConfig.getCircleBoyRes()
            )
            txt.delegate.setSolidColor(TagStyle.tagColor(bean.tag))
            txt.setTextSafely(TagStyle.tagLabel(bean.tag))


            addView(parent, mLayoutParams)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getPosition(): Int {
        return Random().nextInt(5)
    }

    private var tagIndex = 0
    private fun flushQueue() = showList.addAll(dataList)

    private fun startRotate() {
        if (worker != null) return
        worker = Thread {
            try {
                while (true) {
                    // Ends once clearTags has nulled worker. An interrupt also ends the thread
                    // through the catch when it wakes from sleep or take.
                    worker ?: break
                    if (!showList.isEmpty()) {
                        val take = showList.take()
                        // addTagView touches views, so it runs on the view's queue rather than on
                        // this thread.
                        postDelayed {
                            addTagView(take)
                            if (++tagIndex > 4) {
                                tagIndex = 0
                            }
                        }
                        Thread.sleep(1300)
                        continue
                    }
                    // An empty queue waits 1300 ms before every item is queued again, so each pass
                    // ends with one pause.
                    Thread.sleep(1300)
                    flushQueue()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        worker?.start()
    }


    fun setData(list: List<CydevexMainDataOv>?, clickListener: OnTagClickListener?) {
        // A null list leaves the current tags running. An empty list clears them and starts a
        // thread that has nothing to show.
        if (list == null) return
        // clearTags must come first, because it nulls listener and worker; setting them earlier
        // would be undone.
        clearTags()
        listener = clickListener
        dataList.addAll(list)
        flushQueue()
        startRotate()
    }

    fun hasData(): Boolean = dataList.isNotEmpty()


    fun clearTags() {
        try {
            removeAllViews()
            dataList.clear()
            showList.clear()
            removeAllViews()
            // The interrupt wakes the worker from sleep or take, so it stops without finishing its
            // wait.
            worker?.interrupt()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            listener = null
            worker = null
        }
    }


    interface OnTagClickListener {
        fun onTagClick(id: Long)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val measuredHeight = measuredHeight
        width = measuredWidth.toFloat()
        // Integer division: a height of 523 px gives 104 px rows.
        height = measuredHeight / 5
    }

    fun removeTagById(id: Long) {
        // Removing it from dataList keeps it out of later refills; a copy already in showList is
        // still shown once.
        dataList.find { it.id == id }?.also {
            dataList.remove(it)
        }
        // Only the first on-screen view with this id is removed; other tags with the same id keep
        // moving.
        for (position in 0 until childCount) {
            val childAt = getChildAt(position)
            val tag = childAt?.tag
            if (childAt != null && tag is CydevexMainDataOv && tag.id == id) {
                removeView(childAt)
                break
            }
        }
    }
}
