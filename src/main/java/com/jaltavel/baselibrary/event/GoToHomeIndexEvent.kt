/*
 * Carries one index that defaults to zero; instances compare by identity, not value.
 */
package com.jaltavel.baselibrary.event

class GoToHomeIndexEvent(val index: Int = 0) {

}
