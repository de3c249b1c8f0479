/*
 * a and tabs are both HomeTabObject lists and b holds SiftInfo; all three are nullable.
 */
package com.jaltavel.baselibrary.bean

data class HomeTabObjectList(
    val a: List<HomeTabObject>? = null,
    val b: List<SiftInfo>? = null,
    val tabs: List<HomeTabObject>? = null
)
