/*
 * Three nullable BeautyData lists, each null unless passed at construction.
 */
package com.jaltavel.baselibrary.bean

data class BeautyConfigBean(
    val beautyList: List<BeautyData>? = null,
    val beautyMakeupList: List<BeautyData>? = null,
    val beautyFilterList: List<BeautyData>? = null
)
