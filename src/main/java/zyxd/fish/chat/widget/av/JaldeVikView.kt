/*
 * Draws one seat from the JaldeVikInfo passed to bind and keeps that info, so getMicIndex and
 * setMicEnabled answer for the last bound seat. Clicks and long presses go to
 * jaldeVikClickListener together with this view. With no listener set, a tap does nothing and a
 * long press is not consumed.
 */
package zyxd.fish.chat.widget.av

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.jaldevik.JaldeVikHandler
import app.jaldevik.JaldeVikState
import app.ui.loadAdaptive
import app.ui.setTextSafely
import app.ui.toggleVisible
import com.jaltavel.baselibrary.bean.JaldeVikInfo
import zyxd.fish.chat.R

/**
 * One mic seat of a voice room: the seated user's avatar and name (or the seat's name while it is
 * free), a muted mark, and a ring while the user speaks. A tap selects the seat, a long press asks
 * for the user's options.
 */
class JaldeVikView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), JaldeVikState {

    var jaldeVikClickListener: JaldeVikHandler? = null
    /**
     * Holds an empty JaldeVikInfo before the first bind, so reads never meet null.
     */
    var jaldeVikInfo = JaldeVikInfo()
        private set

    init {
        LayoutInflater.from(context).inflate(R.layout.tccl_view_jalde_vik, this, true)
        setOnClickListener { jaldeVikClickListener?.onSeatSelected(this) }
        setOnLongClickListener { jaldeVikClickListener?.matchesSeat(this) ?: false }
    }

    fun bind(info: JaldeVikInfo) {
        jaldeVikInfo = info
        val user = info.userInfo
        val avatarIv = findViewById<ImageView>(R.id.seatAvatarIv)
        if (user == null) {
            // An empty seat shows the placeholder image instead of keeping the previous user's
            // avatar.
            avatarIv.setImageResource(R.mipmap.tccl_app_ic_live_mic_up)
        } else {
            avatarIv.loadAdaptive(user.avatarUrl)
        }
        findViewById<TextView>(R.id.seatNameTv).setTextSafely(user?.userName ?: info.getJaldeVikName())
        findViewById<ImageView>(R.id.seatMuteIv).toggleVisible(info.isMuted || info.isMicMuted())
        // Every bind clears the speaking ring, so a new occupant does not inherit the last one's
        // ring before the next speaking update.
        setMicEnabled(false)
    }

    override fun getMicIndex(): Int = jaldeVikInfo.seatIndex

    /** Shows the speaking ring while the seated user talks. */
    override fun setMicEnabled(enabled: Boolean) {
        findViewById<ImageView>(R.id.seatSpeakIv).toggleVisible(enabled && jaldeVikInfo.userInfo != null)
    }
}
