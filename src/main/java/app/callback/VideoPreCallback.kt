/*
 * Declares result interfaces for video and prop lists. Kotlin implementers of VideoPreCallback
 * need only onSuccess, since its onFail does nothing by default. VideoListCallback must handle
 * onFail itself. PropListCallback keeps a server refusal apart from a failed request.
 */
package app.callback

import com.jaltavel.baselibrary.bean.MyPropBeanInfo
import com.jaltavel.baselibrary.bean.VideoPreferenceBean

/** Video preferences for the home banner; [onFail] when the request failed. */
interface VideoPreCallback {
    fun onSuccess(list: MutableList<VideoPreferenceBean>)

    fun onFail(msg: String?) {}
}

/** A page of the video list. */
interface VideoListCallback {
    fun onListLoaded(list: MutableList<VideoPreferenceBean>)

    fun onFail(msg: String?)
}

/** A page of props: [onFail] for a server refusal, [showError] when the request failed. */
interface PropListCallback {
    fun showList(list: MutableList<MyPropBeanInfo>)

    fun onFail(msg: String?)

    fun showError(msg: String?)
}
