/*
 * Wraps a required list a of untyped entries.
 */
package com.jaltavel.baselibrary.bean

data class RelationDataBean(
    val a: List<Any>
)
