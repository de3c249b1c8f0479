package com.jaltavel.baselibrary.bean

/**
 * Declares an empty class with no fields or behaviour.
 */
class RefreshHelloRequest
