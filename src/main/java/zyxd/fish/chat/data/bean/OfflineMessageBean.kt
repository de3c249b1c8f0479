/*
 * Models an offline push: the container's entity holds the sender, nickname, avatar URL, text,
 * send time, tip links and a flag telling whether the push is a call.
 */
package zyxd.fish.chat.data.bean

import com.jaltavel.baselibrary.bean.TipsHrefListBean

/**
 * Sender and text of an offline push; its tip links, and whether it is a call.
 */
class OfflineMessageBean {
    var sender: String? = null
    var nickname: String? = null
    var faceUrl: String? = null
    var content: String? = null
    var sendTime: Long = 0L
    var contentHrefList: List<TipsHrefListBean>? = null
    var isCall: Boolean = false
}

/**
 * The JSON wrapper of an offline push payload.
 */
class OfflineMessageContainerBean {
    var entity: OfflineMessageBean? = null
}
