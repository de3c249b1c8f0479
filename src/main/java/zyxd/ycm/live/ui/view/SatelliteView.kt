/*
 * Animates child views around the centre of this layout and, on demand, spins a sweep image with a
 * star overlay. An endless orbit animator, started on attach and cancelled on detach, recomputes
 * every satellite's translation from elapsed time on each frame. Callers add satellites with
 * addSatellites and start or stop the sweep with toggleRotation. The centre comes from onLayout,
 * so positions are only right once this view has been laid out.
 */
package zyxd.ycm.live.ui.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.ViewCompat
import com.tcchangliao.yikuo.R
import kotlin.math.cos
import kotlin.math.sin

class SatelliteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val TAG = "SatelliteView"

    private val satellites = mutableListOf<Satellite>()
    /**
     * Used only as a frame tick: its value is ignored, its duration is Long.MAX_VALUE and repeat
     * is infinite so it never ends, and positions come from SystemClock time since startTime.
     */
    private val orbitAnimator = ValueAnimator.ofFloat(0f, 1f)
    private var startTime: Long = 0L
    private var rotationAnimator: ValueAnimator? = null

    var speed = 1F

    private var centerX = 0F
    private var centerY = 0F
    private val swipeView: ImageView
    private val starView: ImageView


    init {
        // 使用 LayoutInflater 加载布局
        val root: View = LayoutInflater.from(context)
            .inflate(R.layout.tccl_view_satellite, this)
        orbitAnimator.duration = Long.MAX_VALUE
        orbitAnimator.repeatCount = ValueAnimator.INFINITE
        orbitAnimator.interpolator = null
        orbitAnimator.addUpdateListener {
            updatePositions(SystemClock.uptimeMillis() - startTime)
        }
        starView = root.findViewById(R.id.starIv)
        // 获取内部的 ImageView
        swipeView = root.findViewById(R.id.swipe)
    }


    private fun updatePositions(angleProgress: Long) {
        // Elapsed milliseconds become 22.5 degrees per second, one turn per 16 s at factor 1; at
        // 4000 ms baseAngle is 90, so a satellite with initialAngle 30, factor 1, direction 1 and
        // speed 1 sits at 120 degrees.
        val baseAngle = angleProgress / 1000f * 22.5F
        for (sat in satellites) {
            // A negative direction reverses the orbit; speed scales the whole elapsed angle, so
            // changing it mid-run makes satellites jump rather than smoothly change pace.
            val angle = ((sat.initialAngle + sat.speedFactor * baseAngle * sat.direction * speed) % 360)
            val rad = Math.toRadians(angle.toDouble())
            // Half the satellite's size is subtracted, using integer division, so the orbit runs
            // through the view's centre rather than its corner.
            val x = centerX + sat.radius * cos(rad) - sat.view.width / 2
            val y = centerY + sat.radius * sin(rad) - sat.view.height / 2
            sat.view.translationX = x.toFloat()
            sat.view.translationY = y.toFloat()
        }
    }

    fun addSatellites(sats: List<Satellite>) {
        for (sat in sats) {
            addView(sat.view)
            satellites += sat
        }
        // Satellites are added after the sweep view in the layout, so it is raised and given Z 100
        // to draw above them.
        swipeView.bringToFront()
        ViewCompat.setZ(swipeView, 100f)
    }

    fun hasSatellites(): Boolean {
        return satellites.isNotEmpty()
    }

    /**
     * 开始/停止旋转动画
     */
    fun toggleRotation() {
        if (rotationAnimator?.isRunning == true) {
            stopRotation()
        } else {
            // 显示图像
            starView.visibility = View.VISIBLE
            swipeView.visibility = View.VISIBLE
            // Posted so startRotation reads swipeView's height after the view, just made visible,
            // has been laid out.
            swipeView.post { startRotation() }
        }
    }

    /**
     * 开始旋转动画
     */
    private fun startRotation() {
        // 设置初始中心点
        swipeView.pivotX = 0f
        // The pivot is the bottom-left corner, so the sweep turns about that point once every 4000
        // ms.
        swipeView.pivotY = swipeView.height.toFloat()
        rotationAnimator?.cancel()
        rotationAnimator = ObjectAnimator.ofFloat(swipeView, View.ROTATION, 0f, 360f).apply {
            duration = 4000
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            start()
        }
    }

    /**
     * 停止旋转动画
     */
    fun stopRotation() {
        rotationAnimator?.cancel()
        swipeView.rotation = 0f
        swipeView.visibility = View.GONE
        starView.visibility = View.GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!orbitAnimator.isRunning) {
            // Resetting startTime puts every satellite back at its initialAngle each time the view
            // is attached.
            startTime = SystemClock.uptimeMillis()
            orbitAnimator.start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        orbitAnimator.cancel()
        stopRotation()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Until the first layout the centre is 0,0, so satellites orbit the top-left corner.
        centerX = width / 2f
        centerY = height / 2f
    }


}
