/*
 * Carries one int, type, fixed at construction and read-only afterwards.
 */
package com.jaltavel.baselibrary.event

class RechargeSuccessEvent(val type: Int)
