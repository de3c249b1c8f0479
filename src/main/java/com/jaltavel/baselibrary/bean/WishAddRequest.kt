/*
 * An empty class with no properties or behaviour of its own.
 */
package com.jaltavel.baselibrary.bean

class WishAddRequest
