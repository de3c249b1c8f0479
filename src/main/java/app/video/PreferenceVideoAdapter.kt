/*
 * Binds each VideoPreferenceBean in the preference-video details list to its row: cover and avatar
 * images, name, per-minute price, like icon, free badge, like count and call-button tint. convert
 * hands each row to bindData, which sets the simple views and then calls two helpers. toggleSound
 * flips a persisted sound flag and sets the volume on the shared videoView inherited from
 * VideoListAdapter.
 */
package app.video

import android.view.View
import android.widget.TextView
import app.ui.getAppColor
import app.util.ImageLoader
import app.util.MmkvStore
import app.util.ViewIconHelper
import app.roundview.HasVersionedDelegate
import app.theme.ThemeUtil
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.VideoPreferenceBean

/**
 * 视频优选列表 详情页
 */
class PreferenceVideoAdapter(
) : VideoListAdapter(R.layout.tccl_holder_item_video_preference_details) {

    override fun convert(holder: BaseViewHolder, item: VideoPreferenceBean) {
        bindData(holder, item)
    }

    protected fun bindData(holder: BaseViewHolder, item: VideoPreferenceBean) {
        ImageLoader.loadPlain(holder.getView(R.id.coverIv), item.thumb)
        ImageLoader.loadWithError(holder.getView(R.id.avatarIv), item.icon, R.mipmap.tccl_lib_iv_bg_circle_girl)
        holder.setText(R.id.nicknameTv, item.name)
        holder.setText(R.id.vipDayTv, "${item.price}金币/分钟")
        // The like icon is chosen from isLike, while favourTv's selected state comes from canLike,
        // so the two fields are read independently.
        val resId = if (item.isLike) R.mipmap.tccl_app_ic_video_liked else R.mipmap.tccl_app_ic_video_like
        ViewIconHelper.setIcon(holder.getView(R.id.likeTv), resId, direction = 1)
        holder.setGone(R.id.freeTv, !item.free)

        bindFavourText(holder, item)
        applyCallButtonTint(holder, item)
    }

    private fun bindFavourText(holder: BaseViewHolder, item: VideoPreferenceBean?) {
        val tv = holder.getView<TextView>(R.id.favourTv)
        if (item != null) {
            tv.isSelected = !item.canLike
            // A count of zero shows the text label instead of a number; for example, like = 12
            // shows "12".
            tv.text = if (item.like == 0) "点赞" else item.like.toString()
        }
    }

    fun toggleSound() {
        val key = "key_preference_video_sound"
        // The stored flag is the state before the toggle: true means sound was on, so the volume
        // drops to 0f and false is written back; false sets the volume to 0.5f and writes true.
        // With a null videoView only the flag changes.
        val isSoundOn = MmkvStore.getBoolean(key)
        if (isSoundOn) {
            videoView?.setVolume(0f, 0f)
        } else {
            videoView?.setVolume(0.5f, 0.5f)
        }
        MmkvStore.putBoolean(key, !isSoundOn)
    }

    /*
     * 启用渐变主题时为通话按钮设置渐变色
     * */
    private fun applyCallButtonTint(holder: BaseViewHolder, item: VideoPreferenceBean) {
        val targetView = holder.getViewOrNull<View>(R.id.callLayout)

        // The gradient is applied only when the theme allows it and the view is a HasVersionedDelegate.
        // Otherwise the view keeps its layout style; nothing is reset when the gradient is off.
        if (ThemeUtil.isGradientEnabled()) {
            (targetView as? HasVersionedDelegate)?.let { roundView ->
                roundView.getDelegate().setGradientColors(
                    intArrayOf(
                        getAppColor(R.color.main_color_btn),
                        getAppColor(R.color.main_color_btn2),
                        getAppColor(R.color.color_FF697D),
                    )
                )
            }
        }
    }
}
