package com.jaltavel.baselibrary.bean

/**
 * Result of sending a gift in a family chat or room: the same send result as a one-to-one gift.
 */
data class GivePropFamilyResponse(
    val givePropResultData: GivePropResponse? = null
)
