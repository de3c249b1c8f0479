/*
 * Immutable pair of an int like and a Long userId, both set at construction.
 */
package com.jaltavel.baselibrary.event

class LikeEvent(val like: Int, val userId: Long)
