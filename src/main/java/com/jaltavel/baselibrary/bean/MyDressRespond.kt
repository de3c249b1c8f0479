/*
 * Carries an optional dress-item list and five defaulted scalar values.
 */
package com.jaltavel.baselibrary.bean

data class MyDressRespond(
    val f: List<MyDressRespondItem>? = null,
    val b: String = "",
    val c: Int = 0,
    val d: Int = 0,
    val e: Int = 0,
    val a: String = ""
)
