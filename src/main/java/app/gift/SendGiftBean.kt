/*
 * A mutable data class with defaults for every field, so it can be built empty and filled in
 * later.
 */
package app.gift

/**
 * One sent gift in the gift banner. Beans with the same [uniqueKey] (same sender and gift) add up
 * into one combo; [theGiftCount] is the running total and [theSendGiftSize] the latest batch.
 */
data class SendGiftBean(
    var userId: Long = 0,
    var userNick: String? = null,
    var userAvatar: String? = null,
    var giftId: Long = 0,
    var giftName: String? = null,
    var giftImg: String = "",
    var giftImgQuery: String? = null,
    var theGiftCount: Int = 0,
    var theSendGiftSize: Int = 1,
    var uniqueId: Long = 0
) : Cloneable {
    /**
     * E.g. user 7 sending gift 3 gives "7-3"; no other field affects the key.
     */
    val uniqueKey: String get() = "$userId-$giftId"

    /**
     * clone is copy(), a shallow copy whose fields are all numbers or immutable Strings.
     */
    public override fun clone(): Any = copy()
}
