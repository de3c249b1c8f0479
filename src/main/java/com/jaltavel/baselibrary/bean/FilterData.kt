/*
 * Mutable filter state whose texts are recomputed from the four vars on every read. reset restores
 * the same defaults that isFilter compares against, so after reset isFilter is false.
 */
package com.jaltavel.baselibrary.bean

/**
 * The home list filter: a region and an age range; "不限" (no limit) where nothing is chosen.
 */
class FilterData {
    var province = ANY
    var city = ANY
    var minAge = MIN_AGE
    var maxAge = MAX_AGE

    /**
     * Gives the province alone when no city is chosen or the city equals the province; for
     * example, province P with city P gives P, and with city C gives "P C".
     */
    val location: String
        get() = if (city == ANY || city == province) province else "$province $city"

    /**
     * Built on each read; with the defaults it starts "18 - 60" followed by the suffix.
     */
    val ageRange: String
        get() = "$minAge - $maxAge 岁"

    /**
     * city is not checked, so a city set while province stays at ANY still counts as unfiltered;
     * minAge 20 alone makes it true.
     */
    val isFilter: Boolean
        get() = province != ANY || minAge != MIN_AGE || maxAge != MAX_AGE

    fun reset() {
        province = ANY
        city = ANY
        minAge = MIN_AGE
        maxAge = MAX_AGE
    }

    /**
     * Private, so outside code cannot read these defaults and only reset restores them.
     */
    private companion object {
        const val ANY = "不限"
        const val MIN_AGE = 18
        const val MAX_AGE = 60
    }
}
