/*
 * Builds styled text in which the first occurrence of a substring is coloured and clickable.
 */
package app.util

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan

object TextSpans {

    fun buildHighlight(content: String, highlightText: String, color: Int, clickableSpan: ClickableSpan): SpannableStringBuilder {
        val spannable = SpannableStringBuilder(content)
        // highlightText must be present in content: otherwise indexOf gives -1 and setSpan rejects
        // the negative start.
        val indexStart = content.indexOf(highlightText)
        val indexEnd = indexStart + highlightText.length
        spannable.setSpan(ForegroundColorSpan(color), indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(clickableSpan, indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }
}
