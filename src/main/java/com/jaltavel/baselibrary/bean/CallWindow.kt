package com.jaltavel.baselibrary.bean

/**
 * Declares no members, so instances carry nothing and compare by identity.
 */
class CallWindow
