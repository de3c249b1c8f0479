/*
 * Shows a family level as an icon plus "Lv.N" text, inflating its layout into itself when
 * constructed. setLevel hides the whole view when the level is zero or negative, but still sets
 * the icon, text and text gradient. ChatViewHelper picks the icon and gradient for the level, so 3
 * gives "Lv.3".
 */
package zyxd.ycm.live.ui.family.square

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.chat.helper.ChatViewHelper
import app.ui.setTextSafely
import app.ui.toggleVisible
import com.tcchangliao.yikuo.R
import kotlinx.android.synthetic.main.tccl_layout_family_level.view.*

/**
 * 家族等级展示（图标 + Lv 数字）
 */
class FamilyLevelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.tccl_layout_family_level, this, true)
    }

    fun setLevel(level: Int) {
        toggleVisible(this, level > 0)
        familyLevelIcon
            ?.setImageResource(ChatViewHelper.getFamilyLevelIcon(level))
        familyLevelTv.setTextSafely("Lv.$level")
        familyLevelTv
            ?.delegate?.setGradientColors(ChatViewHelper.getLevelGradientColors(level))
    }
}
