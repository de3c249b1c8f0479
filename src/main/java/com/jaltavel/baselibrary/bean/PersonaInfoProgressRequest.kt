/*
 * Wraps one required Long value with no default.
 */
package com.jaltavel.baselibrary.bean

data class PersonaInfoProgressRequest(
    val a: Long
)
