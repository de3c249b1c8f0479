/*
 * Carries a list of FamilyGiftUser entries; equality compares the list contents element by
 * element.
 */
package com.jaltavel.baselibrary.event

import com.jaltavel.baselibrary.bean.FamilyGiftUser

data class FamilyGiftUserEvent(val list: List<FamilyGiftUser>) {

}
