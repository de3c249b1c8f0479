/*
 * Region entry whose toString yields only label, not the data-class form.
 */
package com.jaltavel.baselibrary.bean

data class ChildRegion(
    val value: Int = 0,
    val label: String = "",
    val parentValue: Int = 0
) {
    override fun toString() = label
}
