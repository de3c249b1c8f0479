package com.jaltavel.baselibrary.bean

/**
 * An empty class; instances hold no state and are compared by identity.
 */
class CheckIn
