/*
 * Caches the display metrics and pixel size that initialize reads from a Context; the getters
 * return null until initialize runs.
 */
package app.util

import android.content.Context
import android.util.DisplayMetrics

object ScreenMetrics {

    private var displayMetrics: DisplayMetrics? = null
    private var screenWidth: Int? = null
    private var screenHeight: Int? = null
    private var screenDensityDpi: Int? = null

    private const val designWidth = 1080
    private const val designHeight = 1920

    fun initialize(context: Context) {
        displayMetrics = context.resources.displayMetrics
        screenWidth = displayMetrics?.widthPixels
        screenHeight = displayMetrics?.heightPixels
        screenDensityDpi = displayMetrics?.densityDpi
    }

    fun getScreenWidth(): Int? = screenWidth
    fun getScreenHeight(): Int? = screenHeight


    fun dpToPx(dp: Float): Int? {
        val density = displayMetrics!!.density
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which truncates to
        // 28. The !! above throws if initialize has not run.
        return (dp * density + 0.5f).toInt()
    }
}
