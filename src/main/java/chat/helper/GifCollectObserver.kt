/*
 * Handles the result of a GIF collect or remove request from the overlay prompt: a true result is
 * announced on the EventBus, and the overlay is removed either way.
 */
package chat.helper

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import app.ui.None
import app.ui.Some
import org.greenrobot.eventbus.EventBus
import zyxd.fish.chat.data.bean.GifCollectEvent

/**
 * GIF 收藏结果观察者：成功时发送收藏事件，最后移除浮层。
 */
internal class GifCollectObserver(
    private val container: ViewGroup?,
    private val guideView: View,
    private val gifUrl: String,
    private val collected: Boolean
) : Observer<Boolean> {
    override fun onChanged(result: Boolean) {
        if (result) {
            // collected is the state before the request, so subscribers learn which action
            // succeeded.
            EventBus.getDefault()
                .post(GifCollectEvent(gifUrl, collected))
            Some(Unit)
        } else None
        container?.removeView(guideView)
    }
}
