/*
 * Holds a protocol's display name and its address, both defaulting to empty.
 */
package com.jaltavel.baselibrary.bean

data class OperatorInfoRep(
    val protocolName: String = "",
    val protocolUrl: String = ""
)
