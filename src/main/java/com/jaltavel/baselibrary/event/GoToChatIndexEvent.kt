/*
 * Carries one index that defaults to zero; as a plain class, instances compare by identity.
 */
package com.jaltavel.baselibrary.event

class GoToChatIndexEvent(val index: Int = 0) {

}
