package zyxd.fish.chat.data.bean

/**
 * Sender and text of an offline push.
 */
class OfflineMessageBean {
    var sender: String? = null
    var nickname: String? = null
    var faceUrl: String? = null
    var content: String? = null
    var sendTime: Long = 0L
}

/**
 * The JSON wrapper of an offline push payload.
 */
class OfflineMessageContainerBean {
    var entity: OfflineMessageBean? = null
}
