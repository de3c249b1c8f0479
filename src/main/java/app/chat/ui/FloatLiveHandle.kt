/*
 * Two argument-free callbacks, implemented by whatever hosts the floating panel.
 */
package app.chat.ui

/**
 * The host of the floating live panel: folds it, or drops it once the live has ended.
 */
interface FloatLiveHandle {
    fun onFold()

    fun onLiveClosed()
}
