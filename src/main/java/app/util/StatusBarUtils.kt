/*
 * Adjusts an Activity window's status bar. It reads the bar height from system resources, sizes
 * views to it, switches the icons between dark and light, and makes the bar transparent or
 * colored. Dark-icon requests go through applyStatusBarStyle, which can pick the standard system
 * UI flag or one of two reflection-based vendor paths, but setDarkMode always selects the standard
 * one. transparentStatusBar overwrites the decor view's system UI flags, so setDarkMode must be
 * called after it to get dark icons again.
 */
package app.util

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.Window
import android.view.WindowManager

object StatusBarUtils {
    @JvmField
    val instance = this


    @JvmStatic
    fun getStatusBarHeight(): Int {

        val resources = AppContextHolder.context.resources
        // Looks up the framework dimension by name; an id of 0 means it was not found, and then 0
        // is returned.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return when {
            resourceId > 0 -> resources.getDimensionPixelSize(resourceId)
            else -> 0
        }
    }


    /**
     * 修改状态栏字体颜色
     */
    private fun setLightStatusBarFlag(window: Window, value: Boolean) {

        val decorView = window.decorView
        // Changes only the light-status-bar bit and keeps the other visibility flags; setting it
        // makes the icons dark.
        var vis = decorView.systemUiVisibility
        vis = if (value) {
            vis or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            vis and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        decorView.systemUiVisibility = vis
    }


    /**
     * 设置魅族状态栏字体
     *
     * @param window
     * @param darkIcon
     * @return
     */
    private fun setMeizuDarkIcon(window: Window?, darkIcon: Boolean): Boolean {

        var result = false
        if (window != null) {
            try {
                val lp = window.attributes
                // Both fields are looked up by reflection on WindowManager.LayoutParams; where
                // they do not exist, the exception is swallowed and false is returned.
                val darkFlag = WindowManager.LayoutParams::class.java
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                val meizuFlags = WindowManager.LayoutParams::class.java
                    .getDeclaredField("meizuFlags")
                darkFlag.isAccessible = true
                meizuFlags.isAccessible = true
                val bit = darkFlag.getInt(null)
                var value = meizuFlags.getInt(lp)
                value = if (darkIcon) {
                    value or bit
                } else {
                    value and bit.inv()
                }
                meizuFlags.setInt(lp, value)
                // Reassigning the attributes is what makes the window apply the changed flags.
                window.attributes = lp
                result = true

            } catch (e: Exception) {
            }

        }
        return result
    }

    /**
     * 设置MIUI状态栏字体颜色
     *
     * @param activity
     * @param darkIcon
     * @return 是否设置成功
     */
    private fun setMiuiDarkIcon(activity: Activity, darkIcon: Boolean): Boolean {

        var result = false
        val window = activity.window
        if (window != null) {

            val clazz = window.javaClass
            try {
                var darkModeFlag = 0
                val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                darkModeFlag = field.getInt(layoutParams)
                val extraFlagField = clazz.getMethod(
                    "setExtraFlags",
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType
                )
                // setExtraFlags takes a value and a mask: passing the flag as both sets it, and
                // passing 0 with the flag as mask clears it.
                if (darkIcon) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag)
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag)
                }
            } catch (e: Exception) {
                return result
            }

            // Also applies the standard flag; a failure here is ignored and the result stays true.
            try {
                setLightStatusBarFlag(activity.window, darkIcon)
            } catch (e: Exception) {
            }


            result = true
        }
        return result
    }

    /**
     * 设置状态栏图标为暗色
     */
    @JvmStatic
    fun setDarkMode(activity: Activity?, darkMode: Boolean) {

        if (activity != null) {
            // Always uses type 3, the standard light-status-bar flag.
            applyStatusBarStyle(activity, 3, darkMode)
        }
    }


    /**
     * 将view高度设置为状态栏高度
     */
    @JvmStatic
    fun fitStatusBarHeight(targetView: View?) = setStatusBarPadding(targetView)

    @JvmStatic
    fun setStatusBarPadding(targetView: View?) {

        if (targetView != null) {
            // Sets the view's layout height, not its padding, to the status bar height; when that
            // height is 0, the params are reassigned unchanged.
            val params = targetView.layoutParams
            val paddingTop = getStatusBarHeight()
            if (paddingTop > 0) {
                params.height = paddingTop
            }
            targetView.layoutParams = params
        }
    }

    private fun applyStatusBarStyle(activity: Activity, type: Int, darkMode: Boolean) {
        // Any type other than 1, 2 or 3 changes nothing.
        when (type) {
            1 -> {
                setMiuiDarkIcon(activity, darkMode)
            }
            2 -> {
                setMeizuDarkIcon(activity.window, darkMode)
            }
            3 -> {
                setLightStatusBarFlag(activity.window, darkMode)
            }
        }
    }


    // 沉浸式状态栏
    @JvmStatic
    fun transparentStatusBar(activity: Activity) {

        clearTranslucentFlag(activity)
        val window: Window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // Replaces all earlier flags, including a previously set light-status-bar bit, so content
        // lays out behind the status bar.
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the transparent statusBarColor below to
        // take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * 清除全屏标志
     */
    fun clearTranslucentFlag(activity: Activity) {

        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    /**
     * 状态栏着色
     */
    fun setStatusBarColor(window: Window, color: Int) {
        window.statusBarColor = color
    }

    fun setStatusBarColor(activity: Activity, color: Int) {

        activity.window.statusBarColor = color

    }

}
