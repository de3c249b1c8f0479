/*
 * Wraps a required HashMap from Long keys to untyped values.
 */
package com.jaltavel.baselibrary.bean

data class RelationMapBean(
    val a: HashMap<Long, Any>
)
