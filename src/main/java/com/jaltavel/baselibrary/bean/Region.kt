/*
 * Describes a region with its child regions; toString returns only the label, so string conversion
 * shows just that.
 */
package com.jaltavel.baselibrary.bean

data class Region(
    val value: Int = 0,
    val label: String = "",
    val children: List<ChildRegion> = emptyList()
) {
    override fun toString() = label
}
