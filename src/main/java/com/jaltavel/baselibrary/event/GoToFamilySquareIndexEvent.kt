/*
 * Carries a first and a second index, each defaulting to zero when omitted.
 */
package com.jaltavel.baselibrary.event

class GoToFamilySquareIndexEvent(val index: Int = 0, val secondIndex: Int = 0) {

}
