/*
 * Immutable value carrying one boolean flag; two instances are equal when their flags match.
 */
package com.jaltavel.baselibrary.event

data class CallConnectingEvent(val isConnection: Boolean) {
}
