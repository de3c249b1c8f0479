/*
 * Holds the views of one stack card, looked up once when the holder is made so that binding and
 * click wiring reuse them.
 */
package app.video

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.widget.round.RoundConstraintLayout
import com.jaltavel.baselibrary.widget.stack_layout.StackLayout

class VideoStackHolder(itemView: View) : StackLayout.ViewHolder(itemView) {

    /**
     * Every field is nullable because findViewById returns null when the inflated layout lacks the
     * id, and the adapter guards each use with safe calls.
     */
    val cardLayout = itemView.findViewById<RoundConstraintLayout?>(R.id.rcLayout)

    val coverView = itemView.findViewById<ImageView?>(R.id.coverIv)

    val videoLayout = itemView.findViewById<FrameLayout?>(R.id.videoLayout)

    val nicknameView = itemView.findViewById<TextView?>(R.id.nicknameTv)

    val vipDayView = itemView.findViewById<TextView?>(R.id.vipDayTv)

    val freeView = itemView.findViewById<TextView?>(R.id.freeTv)

    val callLayout = itemView.findViewById<LinearLayout?>(R.id.callLayout)

}
