package com.jaltavel.baselibrary.bean

/**
 * One row of a wall: up to four gifts or medals.
 */
data class MemorialWallList<T>(val list: List<T>)
