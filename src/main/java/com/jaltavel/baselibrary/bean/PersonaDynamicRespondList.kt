/*
 * Holds post pages in several shapes: the nullable lists a, dynamicList and list, plus page
 * counters and text fields that default to empty or zero.
 */
package com.jaltavel.baselibrary.bean

data class PersonaDynamicRespondList(
    val a: List<PersonaDynamicRespond>? = null,
    val b: Int = 0,
    val c: Int = 0,
    val d: String = "",
    val totalPage: Int = 0,
    val currentPage: Int = 0,
    val dynamicList: List<PersonaDynamicRespond>? = null,
    val extra: String = "",
    val list: List<PersonaDynamicRespond>? = null,
    val page: Int = 0,
    val pageCount: Int = 0
)
