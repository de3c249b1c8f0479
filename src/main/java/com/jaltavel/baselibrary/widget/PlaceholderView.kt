/*
 * Holds a spinner and a message block (image, text and two buttons) as fixed children, plus an
 * optional content view, and each show method decides which of them is visible. show sets the
 * shared visibility, then showEmpty or showError fill the message block. Because every state
 * reuses the same views, each call resets the text, image, button visibility, backgrounds and
 * click listeners that an earlier state may have left. Retrying goes through showError's click
 * handler, which switches to loading before calling the placeholder listener.
 */
package com.jaltavel.baselibrary.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * Covers a page's content with a loading, empty or error state; a tap on the error state calls
 * the placeholder listener to retry.
 */
class PlaceholderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private val density = resources.displayMetrics.density
    private val loadingView = ProgressBar(context)
    private val messageLayout = LinearLayout(context)
    private val imageView = ImageView(context)
    private val textView = TextView(context)
    private val buttonView = TextView(context)
    private val secondButtonView = TextView(context)
    private var contentView: View? = null
    private var onPlaceholderClicked: (() -> Unit)? = null

    init {
        // The spinner is centred; the message block sits horizontally centred 120 dp from the top,
        // for example 360 px at density 3.
        addView(loadingView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        messageLayout.orientation = LinearLayout.VERTICAL
        messageLayout.gravity = Gravity.CENTER_HORIZONTAL
        messageLayout.addView(imageView)
        textView.setTextColor(Color.GRAY)
        textView.gravity = Gravity.CENTER
        messageLayout.addView(textView, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        buttonView.setTextColor(Color.WHITE)
        buttonView.setBackgroundColor(DEFAULT_BUTTON_COLOR)
        val pad = (12 * density).toInt()
        buttonView.setPadding(pad * 2, pad / 2, pad * 2, pad / 2)
        messageLayout.addView(buttonView, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = pad
        })
        secondButtonView.setTextColor(DEFAULT_BUTTON_COLOR)
        secondButtonView.setPadding(pad * 2, pad / 2, pad * 2, pad / 2)
        messageLayout.addView(secondButtonView, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = pad / 2
        })
        addView(messageLayout, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL).apply {
            topMargin = (120 * density).toInt()
        })
        // Starts fully gone, so a page sees nothing until a show method runs.
        hideAllViews()
    }

    fun setOnPlaceholderListener(onPlaceholderClicked: () -> Unit) {
        this.onPlaceholderClicked = onPlaceholderClicked
    }

    /**
     * Shows the spinner; over a transparent background when asked, so the page stays visible.
     */
    @JvmOverloads
    fun showLoading(transparent: Boolean = false) {
        show(loading = true)
        // The background is set on every call because showEmpty may have left its bgColor.
        setBackgroundColor(if (transparent) Color.TRANSPARENT else Color.WHITE)
    }

    /**
     * Shows the empty state: an image (image or drawableRes), a text (text, tip, message or
     * emptyStringContent, the first given) in textColor when not 0, and up to two buttons. The
     * first button runs listener or buttonClick and takes buttonBg (a drawable) or buttonBgColor
     * (a colour) when not 0; the second appears when secondButtonText is given.
     */
    @JvmOverloads
    fun showEmpty(
        image: Int = 0,
        text: String? = null,
        buttonText: String? = null,
        listener: OnClickListener? = null,
        textColor: Int = 0,
        message: String? = null,
        emptyStringContent: String? = null,
        buttonBg: Int = 0,
        bgColor: Int = Color.WHITE,
        drawableRes: Int = 0,
        tip: String? = null,
        buttonClick: (() -> Unit)? = null,
        buttonBgColor: Int = 0,
        secondButtonText: String? = null,
        secondButtonClick: (() -> Unit)? = null
    ) {
        show(loading = false)
        setBackgroundColor(bgColor)
        // image wins over drawableRes; with both 0, the image is hidden.
        setImage(if (image != 0) image else drawableRes)
        // The first non-null of text, tip, message and emptyStringContent is shown; an empty
        // string still counts, so text = "" shows no text instead of the default.
        textView.text = text ?: tip ?: message ?: emptyStringContent ?: "暂无数据"
        textView.setTextColor(if (textColor != 0) textColor else Color.GRAY)
        buttonView.text = buttonText
        // A null or empty buttonText hides the button, but its listener is still replaced below.
        buttonView.visibility = if (buttonText.isNullOrEmpty()) GONE else VISIBLE
        // A background is always set, so a drawable or colour from an earlier showEmpty does not
        // stay on the shared button.
        when {
            buttonBg != 0 -> buttonView.setBackgroundResource(buttonBg)
            buttonBgColor != 0 -> buttonView.setBackgroundColor(buttonBgColor)
            else -> buttonView.setBackgroundColor(DEFAULT_BUTTON_COLOR)
        }
        // listener wins over buttonClick; with neither, the button's click listener is cleared.
        buttonView.setOnClickListener(listener ?: buttonClick?.let { click -> OnClickListener { click() } })
        secondButtonView.text = secondButtonText
        secondButtonView.visibility = if (secondButtonText.isNullOrEmpty()) GONE else VISIBLE
        secondButtonView.setOnClickListener(secondButtonClick?.let { click -> OnClickListener { click() } })
        // Removes the whole-view retry tap that showError may have set.
        setOnClickListener(null)
    }

    /** The empty state with its default text. */
    fun asEmpty() = showEmpty()

    /**
     * Shows the message; with showRetry a tap anywhere on the view retries.
     */
    @JvmOverloads
    fun showError(message: String? = null, showRetry: Boolean = true) {
        show(loading = false)
        setBackgroundColor(Color.WHITE)
        setImage(0)
        textView.text = if (message.isNullOrEmpty()) "加载失败" else message
        buttonView.visibility = if (showRetry) VISIBLE else GONE
        // Reset because showEmpty may have given the shared button a drawable or another colour.
        buttonView.setBackgroundColor(DEFAULT_BUTTON_COLOR)
        secondButtonView.visibility = GONE
        buttonView.text = "点击重试"
        val retry = OnClickListener {
            // Loading is shown before the listener runs, so a listener that at once calls
            // showEmpty or hide is not overwritten.
            showLoading()
            onPlaceholderClicked?.invoke()
        }
        buttonView.setOnClickListener(retry)
        // A tap on the whole view retries too when allowed; with showRetry false, it is cleared so
        // an earlier retry cannot fire.
        setOnClickListener(if (showRetry) retry else null)
    }

    fun showErrorMessage(message: String?) = showError(message)

    fun hideAllViews() {
        loadingView.visibility = GONE
        messageLayout.visibility = GONE
        contentView?.visibility = GONE
        visibility = GONE
    }

    fun hide() = hideAllViews()

    /**
     * Shows the given view in the placeholder's centre instead of its own states.
     */
    fun setContentView(view: View) {
        // Only one content view is kept: the previous one is removed before the new one is added.
        contentView?.let { removeView(it) }
        contentView = view
        addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        loadingView.visibility = GONE
        messageLayout.visibility = GONE
        visibility = VISIBLE
    }

    /**
     * Keeps the messages in the middle of the view rather than near its top.
     */
    fun setIsCenter() {
        (messageLayout.layoutParams as LayoutParams).apply {
            // The cast holds because init added messageLayout with FrameLayout params; the 120 dp
            // top margin is dropped.
            gravity = Gravity.CENTER
            topMargin = 0
        }
        messageLayout.requestLayout()
    }

    private fun show(loading: Boolean) {
        visibility = VISIBLE
        // Every state hides the content view, so it shows only until the next show call.
        contentView?.visibility = GONE
        loadingView.visibility = if (loading) VISIBLE else GONE
        messageLayout.visibility = if (loading) GONE else VISIBLE
    }

    private fun setImage(image: Int) {
        // 0 means no image: the view is hidden and its previous drawable is left in place.
        imageView.visibility = if (image == 0) GONE else VISIBLE
        if (image != 0) imageView.setImageResource(image)
    }

    private companion object {
        /**
         * Used for both the first button's background and the second button's text.
         */
        const val DEFAULT_BUTTON_COLOR = 0xFFFF6A7D.toInt()
    }
}
