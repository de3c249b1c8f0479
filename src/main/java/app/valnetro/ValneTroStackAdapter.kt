/*
 * Feeds voice prompt cards, each a VoiceConfig taken from list, into a StackLayout. Mode 2 is the
 * owner view: it hides the title and shows a fixed hint in place of the singer. Card styling
 * follows the theme, and the next button asks onNextClickListener to remove the card at the bound
 * position.
 */
package app.valnetro

import android.app.Activity
import android.graphics.Color
import android.view.ViewGroup
import app.ui.*
import app.util.AppConfig3
import app.theme.ThemeUtil
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.VoiceConfig
import com.jaltavel.baselibrary.widget.stack_layout.StackLayout
import zyxd.ycm.live.utils.BusinessHelper

class ValneTroStackAdapter(
    private val activity: Activity,
    private val list: List<Any>,
    private val mode: Int,
    private val onNextClickListener: CardRemoveListener
) : StackLayout.Adapter() {

    override fun getItems(): List<Any> = list

    override fun onBindViewHolder(holder: StackLayout.ViewHolder, position: Int) {
        bindCard(holder as ValneTroViewHolder, position)
    }

    fun bindCard(holder: ValneTroViewHolder?, position: Int) {
        if (holder != null) {
            holder.backgroundIv?.let { clipRoundCorners(it, 16f) }
            holder.maskingView?.let { clipRoundCorners(it, 16f) }

            val voiceConfig = getItem(position) as VoiceConfig
            // A line break after every full-width period puts each sentence on its own line, so
            // "A。B。" becomes "A。\nB。\n".
            val contentText = voiceConfig.content.replace("。", "。\n")
            setTextSafely(holder.contentTv, contentText)
            setTextSafely(holder.nameTv, voiceConfig.title)

            if (ThemeUtil.isBlurStyle()) {
                // Blur style blurs the current user's avatar, not card data, into the background,
                // turns all texts white and shows the mask.
                holder.backgroundIv?.let { loadBlur(it, AppConfig3.mAvatar) }
                holder.nameTv?.setTextColor(Color.WHITE)
                holder.singerTv?.setTextColor(Color.WHITE)
                holder.contentTv?.setTextColor(Color.WHITE)
                holder.changeNextTv?.setTextColor(Color.WHITE)
                setVisible(holder.maskingView)
            } else {
                val backgroundRes = BusinessHelper.getValneTroBackground(voiceConfig.color)
                holder.backgroundIv?.setImageResource(backgroundRes)
            }

            val isOwnerMode = mode == 2
            toggleVisible(holder.nameTv, !isOwnerMode)
            if (isOwnerMode) {
                setTextSafely(holder.singerTv, "你可以自由发挥或试试这么说")
            } else {
                setTextSafely(holder.singerTv, "-  ${voiceConfig.singer}")
            }

            // The click removes whichever position this bind received.
            holder.changeNextTv?.setOnClickListener { onNextClickListener.removeCard(position) }
        }
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int) =
        ValneTroViewHolder(activity.layoutInflater.inflate(R.layout.tccl_holder_item_voice_record_card, group, false))

}
