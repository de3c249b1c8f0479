/*
 * Two Int values defaulting to 0, so an empty construction is valid.
 */
package com.jaltavel.baselibrary.bean

data class BeautyData(
    val type: Int = 0,
    val defaultValue: Int = 0
)
