package com.jaltavel.baselibrary.bean

/**
 * The single-chat page's data about the peer and the pair: q blacklisted, i1 liked, t1 hidden,
 * r intimacy, j1 the question card, the bubble and head-frame resources and the profile summary.
 */
data class ImPageInfo(
    var q: Boolean = false,
    var i1: Int = 0,
    var t1: Int = 0,
    var r: Long = 0,
    var j1: Question? = null,
    val e: Long = 0,
    val g: String = "",
    val h: Int = 0,
    val k: Int = 0,
    val l: String = "",
    val u: Int = 0,
    val z: String = "",
    val r1: Long = 0,
    val n1: Boolean = false,
    val o1: Boolean = false,
    val p1: Boolean = false,
    val isSvipA: Boolean = false,
    val vipA: Boolean = false,
    val tName: String = "",
    val reportH5: String = "",
    val refutesRumors: String = "",
    val tagVersion: String = "",
    val guardInfo: GuardInfo? = null,
    val guardLogo: Boolean = false,
    val guardNum: Int = 0,
    val peerInfo: Long = 0,
    val payUserId: Long = 0,
    val isOnline: Boolean = false,
    val isRemoveUser: Boolean = false,
    val qipaoA: String = "",
    val qipaoB: String = "",
    val quickReplyTextList: List<String>? = null,
    val job: String = "",
    val height: Int = 0,
    val topicList: List<String>? = null,
    val dynamicOrImageOrVideoCover: MediaCover? = null,
    val headboxA: String = "",
    val headboxB: String = "",
    val userCoverIcon: String = "",
    val tagUserCoverIcon: String = "",
    val riskTipsUrl: String = "",
    val h1: String = "",
    val v1: String = ""
) {
    /**
     * The video page's data for one of the peer's videos: the peer's avatar (z), name (tName),
     * online state and whether the viewer likes them (i1 == 1), plus the video.
     */
    fun createVideoPageData(
        userId: Long,
        videoPath: String,
        coverPath: String,
        isFree: Boolean,
        likeCount: Int,
        canLike: Boolean,
        videoId: Long,
        price: Int = 0
    ) = VideoPageData(
        videoPath = videoPath,
        userId = userId,
        avatar = z,
        nickname = tName,
        price = price,
        isFree = isFree,
        isOnline = isOnline,
        coverPath = coverPath,
        isLike = i1 == 1,
        videoData = VideoPageData.VideoData(videoId, likeCount, canLike)
    )

    /**
     * The question card offered in the chat: a shown or not, b and c the question, d its id.
     */
    data class Question(
        val a: Boolean = false,
        val b: String = "",
        val c: String = "",
        val d: String = ""
    )

    /**
     * The peer's latest media: a the post items, c the video paths and b the image paths.
     */
    data class MediaCover(
        val a: List<MediaItem>? = null,
        val b: List<String>? = null,
        val c: List<String>? = null
    )

    /**
     * type 3 is a video, shown by its thumb; other types show mediaArr.
     */
    data class MediaItem(
        val type: Int = 0,
        val thumb: String = "",
        val mediaArr: String = ""
    )
}
