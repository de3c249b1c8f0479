/*
 * Holds two required Long values, a and b, without defaults.
 */
package com.jaltavel.baselibrary.bean

data class PersonaRequest(
    val a: Long,
    val b: Long
)
