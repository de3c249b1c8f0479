/*
 * Shows the result of a nearby match: two avatars with names, wave animations, a distance and city
 * row, and a looping SVGA heart. init caches the child views once. bindMatch fills only the
 * matched user's side and starts the heart, while startWaves and stopWaves drive the three
 * WaveViews. Detaching stops the waves and the heart and clears SvgaUtils' current animation.
 */
package zyxd.ycm.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.opensource.svgaplayer.SVGAImageView
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.OnlyOneMatchRsp
import com.jaltavel.baselibrary.widget.WaveView
import com.jaltavel.baselibrary.widget.round.RoundRelativeLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView
import app.ui.ImageLoadCallback
import app.ui.None
import app.ui.Some
import app.ui.loadTransformed
import app.ui.toggleGone
import app.util.ResourceConfig
import app.util.SvgaUtils
import zyxd.ycm.live.R.id
import zyxd.ycm.live.utils.MFGT

class NearbyResultView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    private val waveBg: WaveView
    private val myWave: WaveView
    private val otherWave: WaveView
    var myAvatar: ImageView
    var otherAvatar: ImageView
    private val myName: TextView
    private val otherName: TextView

    init {
        // Passing this as root attaches the layout to this ConstraintLayout, and the fields below
        // are looked up in it once.
        val view: View = inflate(getContext(), R.layout.tccl_view_nearby_result, this)
        waveBg = view.findViewById(R.id.waveBg)
        myWave = view.findViewById(R.id.myWave)
        otherWave = view.findViewById(R.id.otherWave)
        myAvatar = view.findViewById(R.id.myAvatar)
        otherAvatar = view.findViewById(R.id.otherAvatar)
        myName = view.findViewById(R.id.myName)
        otherName = view.findViewById(R.id.otherName)
    }

    /**
     * Loads a circular avatar. An explicit placeholder wins over the gender default.
     */
    fun loadAvatar(
        imageView: ImageView,
        url: String?,
        placeHolderRes: Int = -1,
        isGirl: Boolean = false,
        callback: ImageLoadCallback? = null
    ) {
        // -1 means: pick the default circle placeholder by gender
        val placeholder = if (placeHolderRes != -1) {
            placeHolderRes
        } else {
            // Example: placeHolderRes -1 with isGirl true yields the girl circle placeholder. With
            // isGirl false it yields the boy one.
            when (val res = if (isGirl) Some(ResourceConfig.getCircleGirlRes()) else None) {
                is Some -> res.value
                None -> ResourceConfig.getCircleBoyRes()
            }
        }

        imageView.loadTransformed(url, placeholder, callback = callback)
    }

    /**
     * The waves run until stopWaves is called or the view detaches.
     */
    fun startWaves() {
        myWave.startAnimation()
        otherWave.startAnimation()
        waveBg.startAnimation()
    }

    fun stopWaves() {
        myWave.stopAnimation()
        otherWave.stopAnimation()
        waveBg.stopAnimation()
        findViewById<SVGAImageView>(R.id.svgaHeart).stopAnimation()
    }

    fun bindMatch(data: OnlyOneMatchRsp) {
        // This uses default arguments, so the matched user's avatar always gets the boy circle
        // placeholder. Tapping it opens that user's profile.
        loadAvatar(otherAvatar, data.targetHeadImg)
        otherAvatar.setOnClickListener { v: View? ->
            MFGT.gotoUserInfoActivity(
                context, data.targetUserId
            )
        }
        otherName.text = data.targetUserName

        findViewById<RoundRelativeLayout>(R.id.distanceRl)?.let { view ->
            data.distance
            // The distance row is hidden only when distance is exactly 0.0. The text below is
            // still set, e.g. 1.5 becomes "距离1.5km".
            view.toggleGone(data.distance == 0.0)
        }
        Log.d("Distance", "disTv: ${data.distance}")
        findViewById<TextView>(R.id.distanceTv)?.text = "距离" + data.distance + "km"
        // The location row is hidden when city is null or empty, and its text is still assigned.
        findViewById<LinearLayout>(R.id.locationLl).toggleGone(data.city.isNullOrEmpty())
        findViewById<RoundTextView>(R.id.tvLocation)?.text=data.city
        // Plays the heart from assets on a loop until stopWaves or detach stops it.
        SvgaUtils.playAssetLooping(findViewById<SVGAImageView>(R.id.svgaHeart), "nearby_aixin.svga")

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops every animation this view started so none keep running after it leaves the window.
        stopWaves()
        SvgaUtils.clearCurrent()
    }
}
