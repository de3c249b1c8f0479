/*
 * Subclasses only need to implement onResult, because onCancel is already an empty override.
 */
package app.util

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

/** A picker result listener that ignores cancelling; subclasses handle the result. */
abstract class CancelListenerAdapter : OnResultCallbackListener<LocalMedia> {
    override fun onCancel() {}
}
