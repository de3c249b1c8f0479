/*
 * builder() starts an empty builder. Each setter stores its value under a fixed key and returns
 * the builder, and build() publishes a copy as current for the rest of the process.
 */
package uiconfig

import android.app.Activity

/**
 * Look of the one-click login page (logo, slogan, privacy line, masked phone number, nav colour,
 * timeout). That page comes from a login SDK this build does not include, so build() keeps the
 * last config only for this process.
 */
class UiConfigBuilder private constructor() {
    private val values = HashMap<String, Any>()

    fun setNavColor(color: Int) = put("navColor", color)
    fun setLogoVisible(visible: Boolean) = put("logoVisible", visible)
    fun setSloganVisible(visible: Boolean) = put("sloganVisible", visible)
    fun setPrivacyVisible(visible: Boolean) = put("privacyVisible", visible)
    fun setPhoneVisible(visible: Boolean) = put("phoneVisible", visible)
    fun setTimeout(millis: Int) = put("timeout", millis)
    fun setLogoRes(resId: Int) = put("logoRes", resId)
    fun setLaunchActivity(activity: Class<out Activity>) = put("launchActivity", activity)

    private fun put(key: String, value: Any): UiConfigBuilder {
        values[key] = value
        return this
    }

    fun build(): Map<String, Any> {
        // A fresh copy, so later setter calls on this builder don't change current; keys that were
        // never set are absent, not filled with defaults.
        current = HashMap(values)
        return current
    }

    companion object {
        /**
         * Replaced whole by each build() and empty until the first one.
         */
        var current: Map<String, Any> = emptyMap()
            private set

        fun builder() = UiConfigBuilder()
    }
}
