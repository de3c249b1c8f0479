/*
 * Immutable value holding one success flag, compared by value since it is a data class.
 */
package com.jaltavel.baselibrary.event

data class EventChangeNet(val isSuccess: Boolean) {

}
