package app.ui

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import app.util.AppContextHolder
import app.util.MmkvStore
import app.util.RoundedOutlineProvider
import app.util.SimpleTextWatcher
import com.jaltavel.baselibrary.R
import compat.ColorCompat
import java.text.DecimalFormat
import java.util.Random
import screen.ScreenUtils

fun View.setTagLong(value: Long) {
    setTag(R.id.tag, value)
}

fun setOnClick(view: View?, onClickListener: View.OnClickListener) {
    view?.setOnClickListener(onClickListener)
}

fun setGone(views: View?) {
    views?.run { if (visibility != View.GONE) visibility = View.GONE }
}

fun setHeight(view: View?) {
    val heightStatustab = ScreenUtils.getStatusBarHeight()
    val layoutParams = view?.layoutParams
    // A height of zero or less leaves the layout params unchanged.
    if (heightStatustab > 0) {
        layoutParams?.height = heightStatustab
        view?.layoutParams = layoutParams
    }
}

fun TextView.highlightText(fullText: String, targetText: String, colorHex: String, size: Int) {
    val styledText = SpannableString(fullText)
    val index = fullText.indexOf(targetText)

    // Only the first match is styled. When targetText is absent, the plain text is still set.
    if (index >= 0) {
        val end = index + targetText.length
        styledText.setSpan(
            ForegroundColorSpan(Color.parseColor(colorHex)),
            index,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        styledText.setSpan(
            AbsoluteSizeSpan(size, true),
            index,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    text = styledText
}

fun setBold(view: Array<TextView?>, boolean: Boolean = true) {
    view.map { it?.getPaint() }.map { it?.isFakeBoldText = boolean }
}

fun View.getTagLong(): Long {
    val tag = getTag(R.id.tag)
    // Returns 0 when the tag is missing or is not a Long.
    return if (tag is Long) tag else 0
}

fun toggleVisible(exp: View?, condition: Boolean) {
    if (condition) setVisible(exp) else setGone(exp)
}

fun TextView.setTwoColorText(
    fullText: String,
    splitIndex: Int,
    firstColor: String,
    leftSize: Int,
    secondColor: String,
    rightSize: Int
) {
    val spannable = SpannableString(fullText)

    // Left part
    val leftEnd = splitIndex.coerceAtMost(fullText.length)
    spannable.setSpan(
        ForegroundColorSpan(Color.parseColor(firstColor)),
        0,
        leftEnd,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    spannable.setSpan(
        AbsoluteSizeSpan(leftSize, true),
        0,
        leftEnd,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    // Right part
    if (leftEnd < fullText.length) {
        spannable.setSpan(
            ForegroundColorSpan(Color.parseColor(secondColor)),
            leftEnd,
            fullText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            AbsoluteSizeSpan(rightSize, true),
            leftEnd,
            fullText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    text = spannable
}

fun EditText.showKeyboard() {
    apply {
        isFocusable = true
        isFocusableInTouchMode = true
        requestFocus()
    }
    val mgr: InputMethodManager? = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    mgr?.showSoftInput(this, InputMethodManager.SHOW_FORCED)
}

fun setTextSafely(textView: TextView?, value: Any?) {
    when (value) {
        null -> textView?.text = ""
        is SpannableString -> textView?.text = value
        is Spanned -> textView?.text = value
        else -> textView?.text = value?.toString() ?: ""
    }
}

fun setVisible(view: View?) {
    if (view != null && view.visibility != View.VISIBLE)
        view.visibility = View.VISIBLE
}

fun fadeIn(view: View?, duration: Long = 500) {
    // Only a view not already VISIBLE fades in, so calling this on a shown view never replays the
    // animation. fillAfter keeps the final alpha after the animation ends.
    view?.takeIf { it.visibility != View.VISIBLE }?.let {
        it.visibility = View.VISIBLE
        val animation = AlphaAnimation(0f, 1f).apply {
            this.duration = duration
            fillAfter = true
        }
        it.startAnimation(animation)
    }
}

fun EditText.setTextChangeCallback(onTextChanged: (Editable?) -> Unit) {
    addTextChangedListener(object : android.text.TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            com.blankj.utilcode.util.l_2.t(s.toString() + "  " + start + "  " + after)
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(editor: Editable?) {
            onTextChanged.invoke(editor)
        }
    })
}

fun animateAlpha(view: View?, alpha: Float, duration: Long) {
    // A NaN alpha is ignored rather than animated.
    if (!alpha.isNaN() && view != null) {
        view.animate()
            ?.alpha(alpha)
            ?.setDuration(duration)
            ?.start()
    }
}

fun TextView.clearStrikeThrough() {
    // Setting flags to 0 clears every paint flag, not only strike-through, so anti-aliasing is
    // turned back on afterwards.
    paint.flags = 0
    paint.isAntiAlias = true
}

fun TextView.setStrikeThrough() {
    // Replaces all paint flags with strike-through alone; anti-aliasing is then restored.
    paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
    paint.isAntiAlias = true
}

/**
 * Adding 0.5 rounds to nearest once truncated. Example: 10 dip at density 2.75 gives 27.5 + 0.5 =
 * 28.
 */
fun dipToPxFloat(dip: Float): Float =
    dip * getAppContext().resources.displayMetrics.density + 0.5f

fun dipToPx(dip: Int): Int =
    (dip * getAppContext().resources.displayMetrics.density + 0.5f).toInt()

fun TextView.setMarquee(infinite: Boolean) {
    run {
        setSingleLine(true)
        setEllipsize(TextUtils.TruncateAt.MARQUEE)
        // -1 repeats the marquee without end. The marquee only scrolls while the view is selected
        // and single-line.
        setMarqueeRepeatLimit(if (infinite) -1 else 1)
        setSelected(true)
        setFocusable(true)
        setFocusableInTouchMode(true)
        setHorizontallyScrolling(true)
    }
}

fun ViewGroup.findTouchedChild(x: Float, y: Float): View? {
    // Children are checked from last to first, so the one drawn on top wins when bounds overlap. x
    // and y must be in this group's coordinates, because they are compared with child left, top,
    // right and bottom.
    for (i in childCount - 1 downTo 0) {
        val child = getChildAt(i)
        if (child.visibility == View.VISIBLE &&
            x >= child.left && x <= child.right &&
            y >= child.top && y <= child.bottom
        ) {
            return child
        }
    }
    return null
}

/**
 * Any lookup failure returns 0, which is fully transparent, instead of throwing.
 */
fun getAppColor(id: Int): Int = try {
    getColor(getAppContext(), id)
} catch (e: Exception) {
    e.printStackTrace();0
}

fun getAppContext(): Context = AppContextHolder.context

fun getColor(context: Context, id: Int): Int =
    try {
        ColorCompat.getColor(context, id)
    } catch (e: Exception) {
        e.printStackTrace();
        0
    }

fun setInvisible(views: View?) {
    views?.run { visibility = View.INVISIBLE }
}

fun EditText.addMinLengthListener(minLength: Int, valueOk: (Boolean) -> Unit
) {
    addTextChangedListener(object : SimpleTextWatcher() {
        override fun afterTextChanged(editable: Editable?) {
            // A null Editable turns into the string "null", which has length 4.
            val text = editable.toString()
            valueOk(text.length >= minLength)
        }
    })
}

fun setNearbyUserText(textView: TextView?) {
    textView?.let {
        try {
            val mmkv = MmkvStore
            val key = "key_cache_login_nearby_user"

            var number = mmkv.getLong(key)

            if (number <= 0) {
                // Generates a value once and stores it, so later calls show the same number. A
                // stored value of zero or less counts as missing. Example: nextInt(9000) returning
                // 0 gives 1000, and returning 8999 gives 9999.
                number = Random().nextInt(9000).toLong() + 1000 // 1000 - 9999
                mmkv.putLong(key, number)
            }

            val format = "已匹配到附近 %s 位在线异性用户"
            // Formats the number once for the sentence and again as the keyword to highlight; both
            // use the same pattern, so the keyword matches its place in the text.
            val highlightKeywords = String.format(format, DecimalFormat("####").format(number)).highlightKeywords(arrayOf(DecimalFormat("####").format(number)), color = R.color.main_color)
            it.text = highlightKeywords

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

fun getPlayingCountText():String{
    try {
        // A new value on every call, not cached. nextInt(9000) gives 0 to 8999, so the result
        // falls between 10000 and 18999.
        val number = Random().nextInt(9000).toLong() + 10000 // 10000 - 18999
        return "${DecimalFormat("#####").format(number)}人在玩"

    }catch (e:Exception){
        e.printStackTrace()
    }
    return ""
}

fun setOnClicks(view: Array<View?>, onClickListener: View.OnClickListener) {
    view.forEach {
        it?.setOnClickListener(onClickListener)
    }
}

fun View.clipRoundCorners(dp: Float) {
    clipToOutline = true
    outlineProvider = RoundedOutlineProvider(dipToPxFloat(dp))
}

fun View.setRoundCornerOutline(radiusDp: Float, width: Int, height: Int) {
    clipToOutline = true
    outlineProvider = RoundedOutlineProvider(dipToPxFloat(radiusDp), width, height)
}

fun toggleGone(exp: View?, condition: Boolean) {
    if (condition) setGone(exp) else setVisible(exp)
}

fun toggleInvisible(exp: View?, condition: Boolean) {
    if (condition) setInvisible(exp) else setVisible(exp)
}

fun fadeOut(view: View?, duration: Long = 500) {
    view?.takeIf { it.visibility != View.GONE }?.let {
        // The view is set GONE before the fade starts, so it leaves layout at once; the animation
        // only affects drawing. A view already GONE is left untouched, so repeated calls do not
        // restart the fade.
        setGone(it)
        val animation = AlphaAnimation(1f, 0f).apply {
            this.duration = duration
            fillAfter = true
        }
        it.startAnimation(animation)
    }
}
