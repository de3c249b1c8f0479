/*
 * Looks up the stack card's views once at creation, so ValneTroStackAdapter.bindCard can fill them
 * without repeated lookups.
 */
package app.valnetro

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.widget.stack_layout.StackLayout

class ValneTroViewHolder(itemView: View) : StackLayout.ViewHolder(itemView) {
    /**
     * Each field is nullable because the inflated layout may lack the id, and callers use safe
     * calls on them.
     */
    val contentTv: TextView? = itemView.findViewById(R.id.contentTv)
    val singerTv: TextView? = itemView.findViewById(R.id.singerTv)
    val nameTv: TextView? = itemView.findViewById(R.id.nameTv)
    val backgroundIv: ImageView? = itemView.findViewById(R.id.backgroundIv)
    val changeNextTv: TextView? = itemView.findViewById(R.id.changeNextTv)
    val maskingView: View? = itemView.findViewById(R.id.maskingView)
}
