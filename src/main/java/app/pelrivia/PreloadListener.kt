/*
 * onPreload carries no page or position, so any paging state lives with the implementation.
 */
package app.pelrivia

/**
 * Told when a list scrolls near its end, so the next page can be loaded ahead.
 */
interface PreloadListener {
    fun onPreload()
}
