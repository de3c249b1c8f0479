/*
 * Wraps a single required String, a, with no default.
 */
package com.jaltavel.baselibrary.bean

data class WishDeleteRequest(
    val a: String
)
