/*
 * Thin wrappers over the platform setters for background colour, background resource, image
 * resource and text colour; the extension forms call straight through, and the nullable top-level
 * forms, renamed for Java callers, do nothing on null.
 */
package app.drawable

import android.view.View
import android.widget.ImageView
import android.widget.TextView

fun View.setViewBackgroundColor(color: Int) = setBackgroundColor(color)
fun View.setViewBackgroundResource(res: Int) = setBackgroundResource(res)
fun ImageView.setImageViewResource(res: Int) = setImageResource(res)
fun TextView.setTextViewColor(color: Int) = setTextColor(color)

/**
 * With a null view the safe call skips the setter, and the function returns null instead of Unit.
 */
@JvmName("setViewBackgroundColorOf")
fun setViewBackgroundColor(view: View?, color: Int) = view?.setBackgroundColor(color)

@JvmName("setViewBackgroundResourceOf")
fun setViewBackgroundResource(view: View?, res: Int) = view?.setBackgroundResource(res)

@JvmName("setTextViewColorOf")
fun setTextViewColor(view: TextView?, color: Int) = view?.setTextColor(color)
