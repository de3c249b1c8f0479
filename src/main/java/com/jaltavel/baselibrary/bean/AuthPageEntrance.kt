/*
 * Three Int values, each defaulting to 0 when omitted at construction.
 */
package com.jaltavel.baselibrary.bean

data class AuthPageEntrance(
    val showRealUserAuth: Int = 0,
    val showTelAuth: Int = 0,
    val showRealNameAuth: Int = 0
)
