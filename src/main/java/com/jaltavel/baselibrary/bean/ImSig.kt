/*
 * A single String a, which is empty when not supplied.
 */
package com.jaltavel.baselibrary.bean

data class ImSig(
    val a: String = ""
)
