/*
 * Carries one MicUserInfo that may be null; instances are compared by value.
 */
package com.jaltavel.baselibrary.event

import com.jaltavel.baselibrary.bean.MicUserInfo

data class FamilyUserOptEvent(val info: MicUserInfo?) {
}
