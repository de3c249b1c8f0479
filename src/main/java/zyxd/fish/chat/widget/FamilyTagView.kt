/*
 * Renders a family role as a coloured badge with an icon and a label. bindRole makes the view
 * visible, then picks the label, text colour, fill and icon by role code. Code 5 gets no icon and
 * 5dp of horizontal padding, and any code not listed hides the whole view.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView

import com.jaltavel.baselibrary.widget.round.RoundTextView

import app.ui.dipToPx
import app.ui.setGone
import app.ui.setTextSafely
import app.ui.setVisible

import zyxd.fish.chat.R

class FamilyTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.tccl_layout_family_tag_view, this, true)
    }


    fun bindRole(role: Int) {
        // Visibility is reset first, so a badge hidden by an unlisted code appears again when
        // rebound with a listed one.
        setVisible()
        // Codes 1, 2 and 3 each set the fill, text colour, icon and label. Unlisted codes such as
        // 0 or 4 fall to the hiding branch.
        when (role) {
            1 -> {
                findViewById<RoundTextView>(R.id.roleTv)?.delegate?.setSolidColor(Color.parseColor("#FFF2DB"))
                findViewById<RoundTextView>(R.id.roleTv)?.setTextColor(Color.parseColor("#F33939"))
                findViewById<ImageView>(R.id.roleIv)?.setImageResource(R.mipmap.tccl_app_ic_family_icon_1)
                findViewById<RoundTextView>(R.id.roleTv).setTextSafely("族长")
            }

            2 -> {
                findViewById<RoundTextView>(R.id.roleTv)?.delegate?.setSolidColor(Color.parseColor("#E4E8FF"))
                findViewById<RoundTextView>(R.id.roleTv)?.setTextColor(Color.parseColor("#5D85E2"))
                findViewById<ImageView>(R.id.roleIv)?.setImageResource(R.mipmap.tccl_app_ic_family_icon_2)
                findViewById<RoundTextView>(R.id.roleTv).setTextSafely("副族长")
            }

            3 -> {
                findViewById<RoundTextView>(R.id.roleTv)?.delegate?.setSolidColor(Color.parseColor("#FFF1DD"))
                findViewById<RoundTextView>(R.id.roleTv)?.setTextColor(Color.parseColor("#D1725D"))
                findViewById<ImageView>(R.id.roleIv)?.setImageResource(R.mipmap.tccl_app_ic_family_icon_3)
                findViewById<RoundTextView>(R.id.roleTv).setTextSafely("长老")
            }

            5 -> {
                // The icon is cleared with resource 0 because a reused badge may still hold an
                // icon from an earlier role.
                findViewById<ImageView>(R.id.roleIv)?.setImageResource(0)
                findViewById<RoundTextView>(R.id.roleTv)?.delegate?.setSolidColor(Color.parseColor("#DFFFD3"))
                findViewById<RoundTextView>(R.id.roleTv)?.setTextColor(Color.parseColor("#16B504"))
                findViewById<RoundTextView>(R.id.roleTv).setTextSafely("游客")
                val padding = dipToPx(5)
                // Padding is applied only for this code; the other branches do not reset it.
                findViewById<RoundTextView>(R.id.roleTv)?.setPadding(padding, 0, padding, 0)
            }

            else -> {
                // Hides the badge itself; its child views keep their previous content.
                this.setGone()
            }
        }
    }

}
