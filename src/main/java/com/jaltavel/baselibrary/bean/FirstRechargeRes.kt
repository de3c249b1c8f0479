package com.jaltavel.baselibrary.bean

/**
 * Declares no members; instances carry no data and compare by identity.
 */
class FirstRechargeRes
