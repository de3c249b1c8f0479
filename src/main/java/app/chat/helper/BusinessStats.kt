/*
 * Shows or hides the soft keyboard through KeyboardUtils; onPageEnter, report and track each do
 * nothing but hide it.
 */
package app.chat.helper

import android.app.Activity
import android.content.Context
import android.view.View
import com.blankj.utilcode.util.KeyboardUtils

/**
 * Soft keyboard calls made before a panel or a dialog takes the screen.
 */
object BusinessStats {
    /**
     * A null context, or one that is not an Activity, is ignored.
     */
    fun hideKeyboard(context: Context?) {
        (context as? Activity)?.let { KeyboardUtils.hideSoftInput(it) }
    }

    fun showKeyboard(view: View?) {
        view?.let { KeyboardUtils.showSoftInput(it) }
    }

    fun onPageEnter(activity: Activity?) = hideKeyboard(activity)

    fun report(activity: Activity?) = hideKeyboard(activity)

    fun track(activity: Activity?) = hideKeyboard(activity)
}
