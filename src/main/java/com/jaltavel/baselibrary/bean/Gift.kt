/*
 * Gift record whose alias getters expose the short constructor fields under readable names, while
 * giftPrice derives a number text from b. Several fields are var, so id, name, type, selection and
 * count flags can change in place on a shared instance. Those vars also take part in data-class
 * equals and hashCode, so toggling isSelect changes both. create builds a gift from five values
 * and leaves every other field at its default.
 */
package com.jaltavel.baselibrary.bean

/**
 * A gift of the gift panel: a id, b price, c name, d icon, e type, f resource path, g and h the
 * intimacy and corner texts, i/j/k the banner image, link and title.
 */
data class Gift(
    var a: Long = 0,
    val b: String = "",
    var c: String = "",
    val d: String = "",
    var e: Int = 0,
    val f: String = "",
    val g: String = "",
    val h: String? = null,
    val i: String = "",
    val j: String = "",
    val k: Int = 0,
    var isHasCount: Boolean = false,
    var isSelect: Boolean = false,
    val sendGiftNumShift: List<GiftNumBean>? = null,
    val intimacyDesc: String = "",
    val wishNum: Int = 0,
    val wishSendNum: Int = 0,
    val wishIcon: String = "",
    val wishTanks: String = "",
    val o: Int = 0,
    val corner: String = "",
    val giftAnimUrl: String = "",
    val giftTag: String = "",
    val isProp: Boolean = false,
    var isMoHoo: Boolean = false,
    var moHooId: Long = 0,
    var achieve: Int = 0
) {
    /**
     * giftId and itemId both read a, so assigning a changes them together.
     */
    val giftId get() = a
    /** The price as a number's text (the gift message's income): b is "price:ratio" in the lists, their product; create's b is plain. */
    val giftPrice get() = b.split(":").let { if (it.size == 2) ((it[0].toIntOrNull() ?: 0) * (it[1].toIntOrNull() ?: 0)).toString() else b }
    /**
     * For example, "10:3" gives "30", "x:3" gives "0" because a non-number counts as 0, and "10"
     * or "1:2:3" come back unchanged; a product beyond Int range wraps around.
     */
    val giftName get() = c
    val giftIcon get() = d
    val giftUrl get() = f

    /** The names the gift dialog reads: id, name, price text, type, path prefix, intimacy text, corner. */
    val itemId get() = a
    val title get() = c
    /**
     * Returns the raw b, which may still be "price:ratio", not the multiplied giftPrice; giftIcon
     * is the getter that reads d.
     */
    val icon get() = b
    /**
     * Reads e, the same Int that create stores from its type argument.
     */
    val count get() = e
    val image get() = f
    val subtitle get() = g
    /**
     * Reads h, the only one of these aliases that may be null.
     */
    val tag get() = h

    /** The counts offered for sending this gift. */
    val sendNumbers: List<Int>? get() = sendGiftNumShift?.map { it.num }

    /**
     * create leaves d, g and h at their defaults, so giftIcon is empty and tag is null on gifts it
     * builds.
     */
    companion object {
        /**
         * Lets Java call Gift.create directly instead of going through the Companion instance.
         */
        @JvmStatic
        fun create(giftId: Long, price: String, giftName: String, type: Int, path: String) =
            Gift(a = giftId, b = price, c = giftName, e = type, f = path)
    }
}
