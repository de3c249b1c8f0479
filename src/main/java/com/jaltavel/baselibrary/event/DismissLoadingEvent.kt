/*
 * Immutable value carrying one integer type; as a data class, equality compares that integer.
 */
package com.jaltavel.baselibrary.event

data class DismissLoadingEvent(val type:Int) {
}
