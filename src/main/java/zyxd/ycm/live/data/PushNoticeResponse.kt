package zyxd.ycm.live.data

/**
 * The push-permission notice card: two text lines and one button that opens a page
 * (buttonType 0) or reports buttonApiType.
 */
data class PushNoticeResponse(
    val content1: String? = null,
    val content2: String? = null,
    val buttonName: String? = null,
    val buttonType: Int = 0,
    val buttonApiType: Int = 0,
    val pageType: Int = 0,
    val pageUrl: String? = null,
    val pageParam: String? = null
)
