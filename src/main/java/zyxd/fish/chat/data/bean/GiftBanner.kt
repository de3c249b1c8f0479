/*
 * Wraps one banner page of the gift panel, which may carry an activity banner, a wish banner and a
 * VIP banner; each of them may be null.
 */
package zyxd.fish.chat.data.bean

/**
 * One page of the gift panel's banner: an activity, a wish or a VIP banner.
 */
class GiftBanner(
    val giftBanner: BannerDataGift? = null,
    bannerWish: BannerDataWish? = null,
    bannerVip: BannerVip? = null
) {
    /**
     * The wish and VIP constructor arguments are exposed under the names wishBanner and vipBanner.
     */
    val wishBanner = bannerWish
    val vipBanner = bannerVip
}

data class BannerDataGift(val webType: Int, val imagePath: String?, val h5Url: String?)

data class BannerDataWish(
    val wishNum: Int,
    val wishSendNum: Int,
    val wishIcon: String?,
    val wishTanks: String?,
    val wishGiftName: String?,
    val wishGiftImage: String?
)
