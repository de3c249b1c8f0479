/*
 * Renders greeting rows for a picker. Mode 1 shows voice greetings with a play icon and voiceDesc,
 * and other modes show the text content. bindVoiceItem fills in the text and voice icon, then
 * applyVoiceStyle applies the selection look: a theme-specific check mark, its visibility, the
 * text color and, in compact style, a voice icon swap. The style step runs last so that its voice
 * icon overrides the one set just before it.
 */
package app.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.UserHelloContentVoV3
import app.theme.ThemeUtil
import app.ui.toggleVisible
import app.util.AppContextHolder
import zyxd.ycm.live.utils.Preference

/**
 * Hello和hi 列表 适配器
 */
class HelloDialogHiAdapter(data: MutableList<Any?>, private var mode: Int) : BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.tccl_hello_dialog_hi_item, data) {

    private val mOssPath by Preference("oss_path", "")

    /**
     * iconView receives selectIv from bindVoiceItem. Its check-mark image is set whether or not
     * the item is selected.
     */
    private fun applyVoiceStyle(
        item: UserHelloContentVoV3,
        iconView: ImageView,
        voiceView: ImageView,
        textView: TextView
    ) {
        iconView.setImageResource(
            when {
                ThemeUtil.isNewStyle() ||
                    ThemeUtil.isSoftStyle() ||
                    ThemeUtil.isPinkStyle() -> R.mipmap.tccl_icon_hello_right_ui12

                else -> R.mipmap.tccl_icon_hello_right
            }
        )

        // In compact style the check mark's visibility is not changed here, so it keeps whatever
        // the layout or a previous bind left.
        if (!ThemeUtil.isCompactStyle()) {
            toggleVisible(iconView, item.selected)
        }

        if (item.selected) {
            textView.setTextColor(
                when {
                    ThemeUtil.isPinkStyle() -> AppContextHolder.getApplicationRef().getColor(R.color.color_FF4382)
                    else -> AppContextHolder.getApplicationRef().getColor(R.color.main_color)
                }
            )

            // In compact style, mode 1 rows replace the play icon with the voice_normal image when
            // selected and with the voice image when not.
            if (mode == 1 && ThemeUtil.isCompactStyle()) {
                voiceView.setImageResource(R.mipmap.tccl_lib_icon_hello_voice_normal)
            }
        } else {
            textView.setTextColor(AppContextHolder.getApplicationRef().getColor(R.color.main_color2))

            if (mode == 1 && ThemeUtil.isCompactStyle()) {
                voiceView.setImageResource(R.mipmap.tccl_lib_icon_hello_voice)
            }
        }
    }

    protected fun bindVoiceItem(holder: BaseViewHolder, item: UserHelloContentVoV3) {
        val voiceImg = holder.getView<ImageView>(R.id.yuanVoiceImg)
        val selectIv = holder.getView<ImageView>(R.id.selectIv)
        val textView = holder.getView<TextView>(R.id.yuanHiTxt)
        if (mode == 1) {
            textView.text = item.voiceDesc
            voiceImg.visibility = View.VISIBLE
            voiceImg.setImageResource(
                when {
                    ThemeUtil.isNewStyle() ||
                        ThemeUtil.isSoftStyle() ||
                        ThemeUtil.isPinkStyle() -> R.mipmap.tccl_lib_icon_hello_voice_play_icon_ui12
                    else -> R.mipmap.tccl_app_ic_play_voice
                }
            )
        } else {
            textView.text = item.content
            voiceImg.visibility = View.GONE
        }
        applyVoiceStyle(item, selectIv, voiceImg, textView)
    }

    override fun convert(holder: BaseViewHolder, item: Any?) {
        bindVoiceItem(holder, item as UserHelloContentVoV3)
    }
}
