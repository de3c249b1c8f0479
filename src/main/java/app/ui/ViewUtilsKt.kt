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
import android.widget.Checkable
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.util.AppContextHolder
import app.util.MmkvStore
import app.util.RoundedOutlineProvider
import app.util.SimpleTextWatcher
import app.util.StatusBarUtils
import app.util.SvgaUtils
import com.opensource.svgaplayer.SVGAImageView
import com.jaltavel.baselibrary.R
import androidx.core.content.ContextCompat
import java.text.DecimalFormat
import java.util.Random


/**
 * Stores the value under the R.id.tag key. getTagLong and lastClickTime read the same slot, so a
 * debounced view's tag is overwritten here.
 */
fun View.setTagLong(value: Long) {
    setTag(R.id.tag, value)
}

/**
 * A null receiver does nothing. Otherwise any listener already on the view is replaced.
 */
fun View?.setOnClick(onClickListener: View.OnClickListener) {
    this?.setOnClickListener(onClickListener)
}

/**
 * Visibility is only written when it actually changes, so repeated calls skip a redundant set.
 */
fun View?.setGone() {
    this?.run { if (visibility != View.GONE) visibility = View.GONE }
}

/**
 * JvmName is needed because this top-level function and the View? extension would both compile to
 * a static setGone(View) and clash.
 */
@JvmName("setGoneOf")
fun setGone(views: View?) = views.setGone()

/**
 * Sets the view's height to the status bar height. When that height is zero or less, the layout
 * params are left untouched.
 */
fun View?.setHeight() {
    val heightStatustab = StatusBarUtils.getStatusBarHeight()
    val layoutParams = this?.layoutParams
    if (heightStatustab > 0) {
        // Reassigning layoutParams after changing them is what makes the view lay itself out
        // again.
        layoutParams?.height = heightStatustab
        this?.layoutParams = layoutParams
    }
}

@JvmName("setHeightOf")
fun setHeight(view: View?) = view.setHeight()

fun TextView.highlightText(fullText: String, targetText: String, colorHex: String, size: Int) {
    val styledText = SpannableString(fullText)
    // Only the first occurrence of targetText is styled. For "abc 12 xyz" with target "12", index
    // is 4 and end is 6.
    val index = fullText.indexOf(targetText)

    if (index >= 0) {
        val end = index + targetText.length
        // Color.parseColor throws IllegalArgumentException for a malformed colorHex. The size span
        // takes size in dp, because its dip flag is true.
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
    // The text is assigned even when targetText is absent, so the plain fullText is shown
    // unstyled.
    text = styledText
}

fun setBold(vararg view: TextView?, boolean: Boolean = true) {
    // map is used only for its side effect. Null views and their null paints are skipped.
    view.map { it?.getPaint() }.map { it?.isFakeBoldText = boolean }
}

fun View.getTagLong(): Long {
    val tag = getTag(R.id.tag)
    // Returns 0 when no tag is set or the tag is not a Long (an Int tag also gives 0).
    return if (tag is Long) tag else 0
}

fun View?.toggleVisible(condition: Boolean) {
    if (condition) setVisible() else setGone()
}

@JvmName("toggleVisibleOf")
fun toggleVisible(exp: View?, condition: Boolean) = exp.toggleVisible(condition)

fun TextView.setTwoColorText(
    fullText: String,
    splitIndex: Int,
    firstColor: String,
    leftSize: Int,
    secondColor: String,
    rightSize: Int
) {
    // splitIndex is capped at the text length. For "1234" with splitIndex 2, [0,2) gets firstColor
    // and leftSize, and [2,4) gets secondColor and rightSize.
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
        // When splitIndex is at or past the end, no right-hand spans are added and the whole text
        // uses the first style.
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
    // The view is made focusable first so that requestFocus can succeed and the keyboard has a
    // focused target.
    apply {
        isFocusable = true
        isFocusableInTouchMode = true
        requestFocus()
    }
    // The safe cast yields null instead of throwing, and the keyboard request is then skipped.
    val mgr: InputMethodManager? = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    mgr?.showSoftInput(this, InputMethodManager.SHOW_FORCED)
}

fun TextView?.setTextSafely(value: Any?) {
    when (value) {
        // A null value clears the text. Spanned values keep their spans; anything else is shown
        // through toString().
        null -> this?.text = ""
        is SpannableString -> this?.text = value
        is Spanned -> this?.text = value
        else -> this?.text = value?.toString() ?: ""
    }
}

@JvmName("setTextSafelyOf")
fun setTextSafely(textView: TextView?, value: Any?) = textView.setTextSafely(value)

/** Shows the view; with false it is set GONE instead. */
fun View?.setVisible(visible: Boolean = true) {
    // With false, this delegates to setGone and returns its Unit.
    if (!visible) return setGone()
    if (this != null && visibility != View.VISIBLE)
        visibility = View.VISIBLE
}

fun setVisible(view: View?) = view.setVisible()

fun View?.fadeIn(duration: Long = 500) {
    // Nothing happens if the view is already VISIBLE. fillAfter keeps the final alpha of 1 after
    // the animation ends.
    this?.takeIf { it.visibility != View.VISIBLE }?.let {
        it.visibility = View.VISIBLE
        val animation = AlphaAnimation(0f, 1f).apply {
            this.duration = duration
            fillAfter = true
        }
        it.startAnimation(animation)
    }
}

fun EditText?.setTextChangeCallback(onTextChanged: (Editable?) -> Unit) {
    this?.addTextChangedListener(object : android.text.TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // Only logs the text, start and after values. The callback is driven solely by
            // afterTextChanged.
            com.blankj.utilcode.util.LogUtils.d(s.toString() + "  " + start + "  " + after)
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(editor: Editable?) {
            onTextChanged.invoke(editor)
        }
    })
}

fun View?.animateAlpha(alpha: Float, duration: Long) {
    // NaN alphas and null views are ignored. The ViewPropertyAnimator runs from the current alpha
    // to the target.
    if (!alpha.isNaN() && this != null) {
        animate()
            ?.alpha(alpha)
            ?.setDuration(duration)
            ?.start()
    }
}

fun TextView.clearStrikeThrough() {
    // Setting flags to 0 clears every paint flag, fake bold and underline included, not only
    // strike-through. Anti-aliasing is therefore turned back on afterwards.
    paint.flags = 0
    paint.isAntiAlias = true
}

fun TextView.setStrikeThrough() {
    // Replaces all paint flags, so earlier fake bold is lost. setBold must be called after this to
    // keep it.
    paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
    paint.isAntiAlias = true
}

/**
 * The float version also adds 0.5f. At density 2.75, 10dp gives 28.0.
 */
fun dipToPxFloat(dip: Float): Float =
    dip * getAppContext().resources.displayMetrics.density + 0.5f

/**
 * Adding 0.5f rounds to nearest before truncation. At density 2.75, 3dp gives 8.25 + 0.5 = 8.75,
 * which becomes 8.
 */
fun dipToPx(dip: Int): Int =
    (dip * getAppContext().resources.displayMetrics.density + 0.5f).toInt()

@JvmName("dipToPxFloatOf")
fun Float.dipToPxFloat(): Float = dipToPxFloat(this)

@JvmName("dipToPxOf")
fun Int.dipToPx(): Int = dipToPx(this)

fun TextView.setMarquee(infinite: Boolean) {
    run {
        // The marquee only scrolls while the view is selected and single-line. A repeat limit of
        // -1 repeats forever, and 1 scrolls once.
        setSingleLine(true)
        setEllipsize(TextUtils.TruncateAt.MARQUEE)
        setMarqueeRepeatLimit(if (infinite) -1 else 1)
        setSelected(true)
        setFocusable(true)
        setFocusableInTouchMode(true)
        setHorizontallyScrolling(true)
    }
}

fun ViewGroup.findTouchedChild(x: Float, y: Float): View? {
    // Children are scanned from last to first, so the child drawn on top wins when children
    // overlap.
    for (i in childCount - 1 downTo 0) {
        val child = getChildAt(i)
        // Bounds are the child's layout edges in this group's coordinates, inclusive on all four
        // sides. Translation and scroll are not applied.
        if (child.visibility == View.VISIBLE &&
            x >= child.left && x <= child.right &&
            y >= child.top && y <= child.bottom
        ) {
            return child
        }
    }
    return null
}

fun getAppColor(id: Int): Int = try {
    // Returns 0 when the color cannot be resolved, so callers get transparent rather than an
    // exception.
    getColor(getAppContext(), id)
} catch (e: Exception) {
    e.printStackTrace();0
}

@JvmName("getAppColorOf")
fun Int.getAppColor(): Int = getAppColor(this)

fun getAppContext(): Context = AppContextHolder.context

fun getColor(context: Context, id: Int): Int =
    try {
        // ContextCompat.getColor throws Resources.NotFoundException for an unknown id, and that
        // case becomes 0.
        ContextCompat.getColor(context, id)
    } catch (e: Exception) {
        e.printStackTrace();
        0
    }

fun View?.setInvisible() {
    // Unlike setGone, this writes visibility even if it is already INVISIBLE.
    this?.run { visibility = View.INVISIBLE }
}

@JvmName("setInvisibleOf")
fun setInvisible(views: View?) = views.setInvisible()

fun EditText.addMinLengthListener(minLength: Int, valueOk: (Boolean) -> Unit
) {
    // The check runs after every edit. An empty field passes only when minLength is 0 or less.
    addTextChangedListener(object : SimpleTextWatcher() {
        override fun afterTextChanged(editable: Editable?) {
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

            // A stored value of zero or less counts as not yet stored. The number is then drawn
            // once and saved, so later calls show the same count.
            var number = mmkv.getLong(key)

            if (number <= 0) {
                // nextInt(9000) yields 0 to 8999, and adding 1000 gives 1000 to 9999.
                number = Random().nextInt(9000).toLong() + 1000 // 1000 - 9999
                mmkv.putLong(key, number)
            }

            val format = "已匹配到附近 %s 位在线异性用户"
            // The number is formatted once into the %s slot of the fixed format and again as the
            // keyword to highlight in main_color. Both formattings must match for the highlight to
            // apply.
            val highlightKeywords = String.format(format, DecimalFormat("####").format(number)).highlightKeywords(arrayOf(DecimalFormat("####").format(number)), color = R.color.main_color)
            it.text = highlightKeywords

        } catch (e: Exception) {
            // Any failure is only printed, leaving the TextView's previous text in place.
            e.printStackTrace()
        }
    }
}

fun getPlayingCountText():String{
    try {
        // A fresh number is drawn on every call and never cached: 0 to 8999 plus 10000 gives 10000
        // to 18999.
        val number = Random().nextInt(9000).toLong() + 10000 // 10000 - 18999
        return "${DecimalFormat("#####").format(number)}人在玩"

    }catch (e:Exception){
        e.printStackTrace()
    }
    // Reached only when formatting throws.
    return ""
}

fun setOnClicks(view: Array<View?>, onClickListener: View.OnClickListener) {
    // Every non-null view shares the same listener instance.
    view.forEach {
        it?.setOnClickListener(onClickListener)
    }
}

fun View.clipRoundCorners(cornerRadius: Float) {
    // Clipping takes effect only through the outline provider. The radius is converted from dp to
    // px first.
    clipToOutline = true
    outlineProvider = RoundedOutlineProvider(dipToPxFloat(cornerRadius))
}

@JvmName("clipRoundCornersOf")
fun clipRoundCorners(view: View?, cornerRadius: Float) {
    view?.clipRoundCorners(cornerRadius)
}

fun View.setRoundCornerOutline(radiusDp: Float, width: Int, height: Int) {
    clipToOutline = true
    // The width and height are handed to RoundedOutlineProvider along with the radius converted to
    // px.
    outlineProvider = RoundedOutlineProvider(dipToPxFloat(radiusDp), width, height)
}

fun View?.toggleGone(condition: Boolean) {
    // This is the inverse of toggleVisible: true hides the view with GONE.
    if (condition) setGone() else setVisible()
}

@JvmName("toggleGoneOf")
fun toggleGone(exp: View?, condition: Boolean) = exp.toggleGone(condition)

fun View?.toggleInvisible(condition: Boolean) {
    // true hides the view while it keeps its layout space; false shows it.
    if (condition) setInvisible() else setVisible()
}

@JvmName("toggleInvisibleOf")
fun toggleInvisible(exp: View?, condition: Boolean) = exp.toggleInvisible(condition)

fun View?.fadeOut(duration: Long = 500) {
    // Skipped if the view is already GONE. Visibility is switched to GONE before the fade
    // animation starts.
    this?.takeIf { it.visibility != View.GONE }?.let {
        it.setGone()
        val animation = AlphaAnimation(1f, 0f).apply {
            this.duration = duration
            fillAfter = true
        }
        it.startAnimation(animation)
    }
}

/**
 * With the default medium = false, this clears fake bold; true behaves like setBold.
 */
fun setNormal(vararg view: TextView?, medium: Boolean = false) = setBold(*view, boolean = medium)

/**
 * Each non-null view gets an endlessly repeating marquee.
 */
fun setMarqueeAll(vararg view: TextView?) = view.forEach { it?.setMarquee(true) }

/** Each text view shows only while it has text. */
fun toggleVisibleAll(vararg view: TextView?) = view.forEach { it.toggleVisible(!it?.text.isNullOrEmpty()) }

fun View?.setDisabled(disabled: Boolean) {
    // A null receiver is ignored.
    this?.isEnabled = !disabled
}

/**
 * JvmName gives the property getter a distinct JVM name from the getAppContext function.
 */
@get:JvmName("appContextValue")
val appContext: Context get() = getAppContext()

/**
 * Shorthand for dipToPx, using the same rounding.
 */
val Int.dp: Int get() = dipToPx(this)

fun Context.getColorCompat(id: Int): Int = getColor(this, id)

/**
 * Returns null while the Fragment has no view, or when the id is absent. The cast to T is
 * unchecked.
 */
fun <T : View> Fragment.findViewOrNull(id: Int): T? = view?.findViewById(id)

/** Time of the last accepted click, kept in the view's tag. */
var View.lastClickTime: Long
    get() = getTagLong()
    set(value) = setTagLong(value)

/** Clicks within [time] ms of the last accepted one are dropped; checkable views always pass. */
fun <T : View> T?.singleClick(time: Long = 800, block: (T) -> Unit) {
    // A null receiver installs no listener.
    val view = this ?: return
    // Replaces any existing click listener. The timestamp shares R.id.tag, so other writes to that
    // tag change the debounce window.
    view.setOnClickListener {
        val now = System.currentTimeMillis()
        // With time 800 and the last accepted click at 1000, a click at 1700 (700 ms) is dropped
        // and one at 1900 passes. A view with no stored time reads 0 and always passes its first
        // click.
        if (now - view.lastClickTime > time || view is Checkable) {
            view.lastClickTime = now
            block(view)
        }
    }
}

/**
 * Delegates the null handling and playback to SvgaUtils.
 */
fun SVGAImageView?.playAssetLooping(name: String) = SvgaUtils.playAssetLooping(this, name)


/**
 * Like the wrappers below, the JvmName avoids a JVM signature clash with the matching extension
 * function.
 */
@JvmName("setTextChangeCallbackOf")
fun setTextChangeCallback(editText: EditText?, onTextChanged: (Editable?) -> Unit) = editText.setTextChangeCallback(onTextChanged)

@JvmName("showKeyboardOf")
fun showKeyboard(editText: EditText?) = editText?.showKeyboard()

/**
 * A null view reads as 0, the same value as a missing tag.
 */
@JvmName("getTagLongOf")
fun getTagLong(view: View?): Long = view?.getTagLong() ?: 0

@JvmName("setTagLongOf")
fun setTagLong(view: View?, value: Long) = view?.setTagLong(value)

@JvmName("setRoundCornerOutlineOf")
fun setRoundCornerOutline(view: View?, radiusDp: Float, width: Int, height: Int) = view?.setRoundCornerOutline(radiusDp, width, height)
