/*
 * Feeds a StackLayout with cards built from VideoPreferenceBean items held in a fixed list.
 * onCreateViewHolder inflates a card, sizes it to itemHeight and wires the call and video clicks
 * once per holder. Each bind then stores the bound position in the item view's tag, and those
 * click handlers read the tag to report the current position to the listener set through
 * setClickListener.
 */
package app.video

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import app.ui.clipRoundCorners
import app.ui.toggleGone
import app.util.CornerPosition
import app.util.ImageLoader
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.VideoPreferenceBean
import com.jaltavel.baselibrary.widget.stack_layout.StackLayout

class VideoStackAdapter(
    private val activity: Activity,
    private val items: List<Any?>,
) : StackLayout.Adapter() {

    /**
     * This is read only when a holder is created, so it must be set before the stack inflates
     * cards; later changes apply only to new holders.
     */
    var itemHeight = 0
    var spacing = 0

    private var clickListener: OnItemClickListener2? = null

    interface OnItemClickListener2 {
        fun onItemClick(view: View, position: Int)
    }

    override fun getItems(): List<*> {
        return items
    }

    override fun onBindViewHolder(holder: StackLayout.ViewHolder?, position: Int) {
        (holder as VideoStackHolder?)?.bindHolder(position)
    }

    fun VideoStackHolder.bindHolder(position: Int) {
        // This is an unchecked cast, so an item of any other type throws ClassCastException.
        val data: VideoPreferenceBean = getItem(position) as VideoPreferenceBean
        itemView.tag = position
        ImageLoader.loadWithTransform(
            coverView,
            data.thumb,
            CornerPosition.ALL,
            20
        )
        nicknameView?.text = data.name
        vipDayView?.text = "(" + data.price + "金币/分钟)"
        // The free label is hidden for items that are not free.
        freeView?.toggleGone(!data.free)
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): VideoStackHolder {
        val itemView = activity.layoutInflater.inflate(
            R.layout.tccl_holder_item_video_stack_details,
            parent,
            false
        )
        val holder = VideoStackHolder(itemView)
        with(holder) {
            cardLayout?.let { layout ->
                val layoutParams = layout.layoutParams
                layoutParams.height = itemHeight
                callLayout?.setOnClickListener {
                    // The click reports the position of the item bound to this holder.
                    (holder.itemView.tag as? Int)?.let { clickListener?.onItemClick(callLayout!!, it) }
                }
                videoLayout?.setOnClickListener {
                    (holder.itemView.tag as? Int)?.let { clickListener?.onItemClick(videoLayout!!, it) }
                }
                //圆角显示
                coverView?.clipRoundCorners(cornerRadius = 20f)
                // Reassigns the edited params so that the new height is applied.
                layout.layoutParams = layoutParams
            }
        }
        return holder
    }

    fun setClickListener(clickListener: OnItemClickListener2?) {
        this.clickListener = clickListener
    }
}
