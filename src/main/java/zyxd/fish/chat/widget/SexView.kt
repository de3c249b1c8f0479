/*
 * Fills a gender-and-age badge: sex 1 gets the boy icon with blue background and text, any other
 * value the girl icon with pink, and the age is shown as text.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.getAppColor
import app.ui.setTextSafely
import app.util.ViewIconHelper
import com.jaltavel.baselibrary.widget.round.RoundTextView
import zyxd.fish.chat.R

class SexView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.tccl_layout_sex_view, this, true)
    }

    var viewCache = mutableMapOf<Int, View>()

    /**
     * Caches each found child by id. A missing id is not cached and is searched again on each
     * call.
     */
    fun findChildView(id: Int): View? {
        var v = viewCache[id]
        if (v == null) {
            v = findViewById(id)
            if (v != null) {
                viewCache[id] = v
            }
        }
        return v
    }

    fun setSex(sex: Int, age: Int) {
        (findChildView(R.id.sexTv) as? RoundTextView)?.let {
            // An age of 22 gives the text "·22".
            it.setTextSafely("·$age")

            val imgRes = if (sex == 1) {
                R.mipmap.tccl_chat_user_info_icon_boy
            } else {
                R.mipmap.tccl_chat_user_info_icon_girl
            }
            ViewIconHelper.setStartIcon(it, imgRes)

        }


        // Every value of sex other than 1, including 0, takes the pink background.
        val jbBackGroudColor = if (sex == 1) {
            R.color.color_E3F1FF
        } else {
            R.color.color_FFE7F0
        }
        (findChildView(R.id.sexTv) as? RoundTextView)?.delegate?.setSolidColor(
            getAppColor(jbBackGroudColor)
        )


        (findChildView(R.id.sexTv) as? TextView)?.run {
            setTextColor(getAppColor( if (sex == 1) R.color.color_66B2FF else R.color.color_FF73A5))
        }

    }
}
