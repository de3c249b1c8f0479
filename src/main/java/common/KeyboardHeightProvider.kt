/*
 * Wraps the KeyboardUtils soft-input listener. bind registers it on the activity and ties its
 * removal to the owner's destruction. onHide and onHeightChanged set the callbacks it forwards to.
 * These are read at each event, so they may be set before or after bind, and unset ones are
 * skipped.
 */
package common

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.KeyboardUtils

/**
 * Reports the soft keyboard of an activity's window: its height while it shows, and when it hides.
 */
class KeyboardHeightProvider(private val activity: Activity) {
    private var hideAction: (() -> Unit)? = null
    private var heightAction: ((Int) -> Unit)? = null

    /** Starts listening; the listener is removed when the owner is destroyed. */
    fun bind(owner: LifecycleOwner): KeyboardHeightProvider {
        // A height of 0 or less counts as hidden.
        KeyboardUtils.registerSoftInputChangedListener(activity) { height ->
            if (height > 0) heightAction?.invoke(height) else hideAction?.invoke()
        }
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = release()
        })
        return this
    }

    fun onHide(action: () -> Unit) = apply { hideAction = action }

    fun onHeightChanged(action: (Int) -> Unit) = apply { heightAction = action }

    fun release() {
        KeyboardUtils.unregisterSoftInputChangedListener(activity.window)
    }
}
