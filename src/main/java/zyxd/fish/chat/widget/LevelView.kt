/*
 * Shows a user's level as a text badge whose text color, gradient, stroke and icon ChatViewHelper
 * chooses from the level and a type value. Every public entry point fills the badge through
 * updateLevelViews and then decides visibility, padding or direction itself. getChildView finds
 * each child once and keeps it in viewCache.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.chat.helper.ChatViewHelper
import app.ui.dipToPx
import app.ui.getAppColor
import app.ui.setTextSafely
import app.ui.setVisible as visible
import app.ui.toggleVisible as visibleWhile
import com.jaltavel.baselibrary.widget.round.RoundTextView
import zyxd.fish.chat.R

class LevelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.tccl_layout_level_view, this, true)
    }

    var viewCache = mutableMapOf<Int, View>()

    /**
     * A found view is cached by id. A null result is not cached, so a missing id is looked up
     * again on every call.
     */
    fun getChildView(id: Int): View? {
        var v = viewCache[id]
        if (v == null) {
            v = findViewById(id)
            if (v != null) {
                viewCache[id] = v
            }
        }
        return v
    }

    /**
     * Always uses the "Lv." text form. With isNew, only type 0 shows, otherwise only type 1, and
     * both also need contentOpType 0 and level above 0. For example, level 5 with type 0 and
     * contentOpType 0 is visible when isNew is true and hidden when it is false.
     */
    fun applyLevel(level: Int, type: Int, isNew: Boolean, contentOpType: Int) {
        updateLevelViews(level, type, true)
        val showWh = if (isNew) {
            type == 0 && contentOpType == 0 && level > 0
        } else {
            type == 1 && contentOpType == 0 && level > 0
        }
        visibleWhile(showWh)
    }

    /**
     * Wealth level of the family join banner: [margin] pads its start by 4dp, [reverse] lays it
     * out right to left, [isBlack] draws the text black.
     */
    fun applyLevel(level: Int, margin: Boolean, reverse: Boolean, isBlack: Boolean) {
        updateLevelViews(level, 0, false)
        setPaddingRelative(if (margin) 4.dipToPx() else 0, 0, 0, 0)
        layoutDirection = if (reverse) LAYOUT_DIRECTION_RTL else LAYOUT_DIRECTION_LTR
        // When isBlack is false, the color set by updateLevelViews stays.
        if (isBlack) (getChildView(R.id.levelTv) as? RoundTextView)?.setTextColor(Color.BLACK)
    }

    /**
     * Visibility changes only when isNew is false. With showCut, type 1 is hidden at level 0 and
     * other types always show. Without showCut, type 0 is the gated one.
     */
    fun updateLevel(level: Int, type: Int, isNew: Boolean, showCut: Boolean, isDressing: Boolean = false) {
        updateLevelViews(level, type, isDressing)
        if (!isNew) {
            if (showCut) {
                if (type == 1) {
                    //魅力
                    visibleWhile(level > 0)
                } else {
                    visible()
                }
            } else {
                if (type == 0) {
                    //财富
                    visibleWhile(level > 0)
                } else {
                    visible()
                }
            }
        }
    }

    /**
     * With isDressing the text is "Lv." plus the level. Otherwise it is the type name from
     * ChatViewHelper followed by the level.
     */
    fun updateLevelViews(level: Int, type: Int, isDressing: Boolean) {
        if (isDressing) {
            getChildView(R.id.levelTv)?.let {
                it as RoundTextView
                it.setTextSafely("Lv.$level")
            }
        } else {
            getChildView(R.id.levelTv)?.let {
                it as RoundTextView
                it.setTextSafely("${ChatViewHelper.getLevelTypeName(type)}$level")
            }
        }

        (getChildView(R.id.levelTv) as RoundTextView).setTextColor(getAppColor(ChatViewHelper.getLevelTextColor(level, type)))
        val gradientColors = ChatViewHelper.getLevelGradient(level, type)
        getChildView(R.id.levelTv)?.let {
            it as RoundTextView
            it.delegate.run {
                setGradientColors(gradientColors)
                // The stroke color depends only on the level, while the gradient and text color
                // also depend on type.
                setStrokeColor(getAppColor(ChatViewHelper.getLevelBgColor(level)))
            }
        }
        val img = ChatViewHelper.getTreasureOrCharmIcon(level, type)
        (getChildView(R.id.levelIconIv) as? ImageView)?.setImageResource(img)
    }
}
