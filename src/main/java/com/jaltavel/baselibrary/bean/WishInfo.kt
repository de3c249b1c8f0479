/*
 * Declares no members, so an instance holds no data at all.
 */
package com.jaltavel.baselibrary.bean

class WishInfo
