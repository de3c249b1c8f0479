/*
 * Builds a rounded background for a view and installs it, with an optional gradient and stroke,
 * from RoundTextView styleable attributes. When the view is a TextView, it also sets a pressed
 * text color. The constructor only reads the attributes into fields; nothing is drawn until
 * updateBackground runs, and every setter calls it after changing its field. updateBackground
 * passes the fields through applyGradient into two reused GradientDrawables, then wraps them in
 * either a RippleDrawable or a pressed/unpressed StateListDrawable. Both drawables and the radii
 * array are shared across calls, so each update rewrites them in place.
 */
package app.roundview

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.jaltavel.baselibrary.R

class RoundBackgroundHelper(
    private val view: View, 
    private val context: Context, 
    attrs: AttributeSet?
) {

    private var solidColor = 0
    /**
     * Integer.MAX_VALUE here, in strokePressColor and in textPressColor marks the attribute as
     * absent; updateBackground checks for it before using the value.
     */
    private var pressColor = 0
    /**
     * Uniform radius in pixels, used only when all four per-corner radii are 0.
     */
    private var cornerRadius = 0
    private var strokeWidth = 0
    private var strokeColor = 0
    private var strokePressColor = 0
    private var textPressColor = 0

    /**
     * Only read through the getters below; this class never applies them itself.
     */
    private var radiusHalfHeight = false
    private var widthHeightEqual = false

    /**
     * Per-corner radii in pixels. Any value above 0 switches applyGradient to per-corner mode,
     * where each corner uses its own value and 0 means square.
     */
    private var cornerRadiusTL = 0
    private var cornerRadiusTR = 0
    private var cornerRadiusBL = 0
    private var cornerRadiusBR = 0

    private var rippleEnable = false
    /**
     * An empty array means a solid fill; a non-empty one replaces solidColor in applyGradient.
     */
    private var gradientColors = intArrayOf()
    private var pressGradientColors = intArrayOf()
    /**
     * Optional stop offsets for the gradient, honoured only on API 29 and above.
     */
    private var gradientPositions: FloatArray? = null
    
    private var gradualTopBottom = false
    private var gradualDiagonal = false

    private val solidDrawable = GradientDrawable()
    private val pressDrawable = GradientDrawable()
    /**
     * Eight floats as x/y radius pairs in GradientDrawable order: top-left, top-right,
     * bottom-right, bottom-left.
     */
    private val cornerRadii = FloatArray(8)

    init {
        readAttributes(context, attrs)
    }

    /**
     * Rounds to nearest by adding 0.5 before truncating. For example, 1.5dp at density 3.0 gives
     * 4.5 + 0.5 = 5px.
     */
    private fun dpToPx(dp: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }

    /**
     * States are matched in order and the first match wins, so the empty set must come last as the
     * fallback for normalColor. Pressed, focused and activated all map to activeColor.
     */
    private fun createColorStateList(normalColor: Int, activeColor: Int): ColorStateList {
        val states = arrayOf(
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(android.R.attr.state_focused),
            intArrayOf(android.R.attr.state_activated),
            intArrayOf()
        )
        val colors = intArrayOf(activeColor, activeColor, activeColor, normalColor)
        return ColorStateList(states, colors)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        // Every attribute is read in this one pass. The TypedArray is recycled at the end, so
        // nothing can be read from it later.
        val array = context.obtainStyledAttributes(attrs, R.styleable.RoundTextView)

        solidColor = array.getColor(R.styleable.RoundTextView_rv_backgroundColor, Color.TRANSPARENT)
        pressColor = array.getColor(R.styleable.RoundTextView_rv_backgroundPressColor, Integer.MAX_VALUE)
        cornerRadius = array.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius, 0)
        strokeWidth = array.getDimensionPixelSize(R.styleable.RoundTextView_rv_strokeWidth, 0)
        strokeColor = array.getColor(R.styleable.RoundTextView_rv_strokeColor, Color.TRANSPARENT)
        strokePressColor = array.getColor(R.styleable.RoundTextView_rv_strokePressColor, Integer.MAX_VALUE)
        textPressColor = array.getColor(R.styleable.RoundTextView_rv_textPressColor, Integer.MAX_VALUE)

        radiusHalfHeight = array.getBoolean(R.styleable.RoundTextView_rv_isRadiusHalfHeight, false)
        widthHeightEqual = array.getBoolean(R.styleable.RoundTextView_rv_isWidthHeightEqual, false)

        cornerRadiusTL = array.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius_TL, 0)
        cornerRadiusTR = array.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius_TR, 0)
        cornerRadiusBL = array.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius_BL, 0)
        cornerRadiusBR = array.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius_BR, 0)

        rippleEnable = array.getBoolean(R.styleable.RoundTextView_rv_isRippleEnable, false)

        // -2 marks an absent gradient stop; the press stops below use -1 for the same purpose.
        val backgroundColors = array.getColor(R.styleable.RoundTextView_rv_backgroundColorStart, -2)
        val midBackgroundColor = array.getColor(R.styleable.RoundTextView_rv_backgroundColorCenter, -2)
        val endBackgroundColor = array.getColor(R.styleable.RoundTextView_rv_backgroundColorEnd, -2)

        gradualTopBottom = array.getBoolean(R.styleable.RoundTextView_rv_backgroundGradualTopBottom, false)
        gradualDiagonal = array.getBoolean(R.styleable.RoundTextView_rv_backgroundGradualDiagonal, false)

        // A gradient is used only when the solid color resolved to 0. All three stops give a
        // three-color gradient, and start plus end alone give two colors. Any other combination
        // leaves gradientColors empty, so the fill stays solid.
        if (solidColor == 0 && backgroundColors != -2 && midBackgroundColor != -2 && endBackgroundColor != -2) {
            gradientColors = intArrayOf(backgroundColors, midBackgroundColor, endBackgroundColor)
        } else if (solidColor == 0 && backgroundColors != -2 && endBackgroundColor != -2) {
            gradientColors = intArrayOf(backgroundColors, endBackgroundColor)
        }

        val pressBackgroundColor = array.getColor(R.styleable.RoundTextView_rv_backgroundPressColorStart, -1)
        val midPressBackgroundColor = array.getColor(R.styleable.RoundTextView_rv_backgroundPressColorCenter, -1)
        val endPressBackgroundColor = array.getColor(R.styleable.RoundTextView_rv_backgroundPressColorEnd, -1)

        // The pressed gradient follows the same rule, gated on pressColor resolving to 0 rather
        // than to its MAX_VALUE default.
        if (pressColor == 0 && pressBackgroundColor != -1 && midPressBackgroundColor != -1 && endPressBackgroundColor != -1) {
            pressGradientColors = intArrayOf(pressBackgroundColor, midPressBackgroundColor, endPressBackgroundColor)
        } else if (pressColor == 0 && pressBackgroundColor != -1 && endPressBackgroundColor != -1) {
            pressGradientColors = intArrayOf(pressBackgroundColor, endPressBackgroundColor)
        }

        val gradientPositions = array.getString(R.styleable.RoundTextView_rv_gradientPositions)
        if (gradientPositions != null) {
            // Parses a comma-separated list, e.g. "0, 0.3, 1" becomes [0.0, 0.3, 1.0]. Each entry
            // is trimmed and must parse as a float, or toFloat throws.
            val positionStrings = gradientPositions.split(",")
            this.gradientPositions = positionStrings.map { it.trim().toFloat() }.toFloatArray()
        }

        array.recycle()
    }

    /**
     * Writes fill, corners and stroke onto the given drawable in place. A non-empty colors array
     * takes priority over the single color.
     */
    private fun applyGradient(
        drawable: GradientDrawable, 
        color: Int, 
        colors: IntArray, 
        stroke: Int
    ) {
        if (colors.isNotEmpty()) {
            drawable.gradientType = GradientDrawable.LINEAR_GRADIENT

            // Top-to-bottom wins over diagonal; left-to-right is the default when neither flag is
            // set.
            if (gradualTopBottom) {
                drawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM
            } else if (gradualDiagonal) {
                drawable.orientation = GradientDrawable.Orientation.TL_BR
            } else {
                drawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT
            }

            gradientPositions?.let {
                // setColors with offsets needs API 29. Below that the positions are dropped and
                // the colors are spread evenly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    drawable.setColors(colors, it)
                } else {
                    drawable.colors = colors
                }
            } ?: run {
                drawable.colors = colors
            }
        } else {
            drawable.setColor(color)
        }

        // Any nonzero per-corner radius selects per-corner mode, and cornerRadius is then ignored
        // entirely. For example, TL=10 with the rest 0 rounds only the top-left corner.
        if (cornerRadiusTL > 0 || cornerRadiusTR > 0 || cornerRadiusBR > 0 || cornerRadiusBL > 0) {
            cornerRadii[0] = cornerRadiusTL.toFloat()
            cornerRadii[1] = cornerRadiusTL.toFloat()
            cornerRadii[2] = cornerRadiusTR.toFloat()
            cornerRadii[3] = cornerRadiusTR.toFloat()
            cornerRadii[4] = cornerRadiusBR.toFloat()
            cornerRadii[5] = cornerRadiusBR.toFloat()
            cornerRadii[6] = cornerRadiusBL.toFloat()
            cornerRadii[7] = cornerRadiusBL.toFloat()

            drawable.cornerRadii = cornerRadii
        } else {
            drawable.cornerRadius = cornerRadius.toFloat()
        }

        // The stroke is reapplied on every call, so a changed width or color always reaches the
        // drawable.
        drawable.setStroke(strokeWidth, stroke)
    }

    fun isRadiusHalfHeight(): Boolean = radiusHalfHeight

    fun isWidthHeightEqual(): Boolean = widthHeightEqual

    /**
     * Clears both gradients so the new solid color actually shows; applyGradient would otherwise
     * prefer any non-empty gradient.
     */
    fun setSolidColor(color: Int) {
        solidColor = color
        gradientColors = intArrayOf()
        pressGradientColors = intArrayOf()
        updateBackground()
    }

    fun setBackgroundColor(color: Int) = setSolidColor(color)

    fun setCornersBackgroundGradients(colors: IntArray) = setGradientColors(colors)

    /**
     * solidColor is kept, but a non-empty array takes priority over it in applyGradient. Passing
     * an empty array returns to the solid fill.
     */
    fun setGradientColors(backgroundColors: IntArray) {
        gradientColors = backgroundColors
        updateBackground()
    }

    /**
     * The constructor never calls this, so no background appears until it runs once.
     */
    fun updateBackground() {
        val background = StateListDrawable()

        // Ripple mode ignores pressGradientColors and strokePressColor; press feedback comes only
        // from the ripple color list built from pressColor.
        if (rippleEnable) {
            applyGradient(solidDrawable, solidColor, gradientColors, strokeColor)
            val colorStateList = createColorStateList(solidColor, pressColor)
                
            val ripple = RippleDrawable(
                colorStateList,
                solidDrawable,
                null
            )
            view.background = ripple
        } else {
            // 普通模式：默认状态
            applyGradient(solidDrawable, solidColor, gradientColors, strokeColor)
            // The negated attribute matches every state in which the view is not pressed.
            background.addState(intArrayOf(-android.R.attr.state_pressed), solidDrawable)

            // 按下状态
            if (pressColor != Integer.MAX_VALUE || pressGradientColors.isNotEmpty() || strokePressColor != Integer.MAX_VALUE) {
                val actualPressColor = if (pressColor == Integer.MAX_VALUE) solidColor else pressColor
                val actualStrokePressColor = if (strokePressColor == Integer.MAX_VALUE) strokeColor else strokePressColor
                
                applyGradient(pressDrawable, actualPressColor, pressGradientColors, actualStrokePressColor)
                background.addState(intArrayOf(android.R.attr.state_pressed), pressDrawable)
            }
            view.background = background
        }
        
        // 处理文本颜色
        if (view is TextView && textPressColor != Integer.MAX_VALUE) {
            val colorStateList = ColorStateList(
                arrayOf(
                    intArrayOf(-android.R.attr.state_pressed),
                    intArrayOf(android.R.attr.state_pressed)
                ),
                intArrayOf(
                    view.textColors.defaultColor,
                    textPressColor
                )
            )
            view.setTextColor(colorStateList)
        }
    }

    fun setCornerRadius(radius: Int) {
        // Takes dp and converts to px. For example, 8 at density 2.75 gives 8 * 2.75 + 0.5 = 22.5,
        // truncated to 22px. The per-corner setters below store their argument as pixels
        // unchanged. This has no effect while any per-corner radius is above 0.
        cornerRadius = dpToPx(radius.toFloat())
        updateBackground()
    }

    fun setCornerRadiusBL(radius: Int) {
        cornerRadiusBL = radius
        updateBackground()
    }

    fun setCornerRadiusTL(radius: Int) {
        cornerRadiusTL = radius
        updateBackground()
    }

    fun setCornerRadiusTR(radius: Int) {
        cornerRadiusTR = radius
        updateBackground()
    }

    /**
     * Assigns in the order TL, TR, BL, BR, unlike the cornerRadii order of TL, TR, BR, BL. Values
     * past the fourth are ignored, and corners beyond the given count keep their old radius.
     * Values are pixels, not dp.
     */
    fun setCornerRadii(vararg corners: Int) {
        var index = 0
        corners.forEach { radius ->
            when(index++) {
                0 -> cornerRadiusTL = radius
                1 -> cornerRadiusTR = radius
                2 -> cornerRadiusBL = radius
                3 -> cornerRadiusBR = radius
            }
        }
        
        updateBackground()
    }

    fun setStrokeColor(color: Int) {
        strokeColor = color
        updateBackground()
    }

    fun setStrokeWidth(width: Float) {
        // Converted from dp with the same rounding as setCornerRadius, whereas setStrokeColor
        // stores its color int as given.
        strokeWidth = dpToPx(width)
        updateBackground()
    }
}
