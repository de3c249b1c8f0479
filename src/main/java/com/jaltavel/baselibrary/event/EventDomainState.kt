/*
 * Immutable value holding one boolean flag; two instances are equal when the flags match.
 */
package com.jaltavel.baselibrary.event

data class EventDomainState(val isUseful: Boolean) {

}
