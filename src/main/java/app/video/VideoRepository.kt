/*
 * getVideoList returns the shared list itself, so any caller's changes reach every reader.
 */
package app.video

import com.jaltavel.baselibrary.bean.VideoPreferenceBean

/** The video list loaded by the list page, shared with the details page. */
object VideoRepository {
    val videoDataList = ArrayList<VideoPreferenceBean>()

    fun getVideoList(): MutableList<VideoPreferenceBean> = videoDataList
}
