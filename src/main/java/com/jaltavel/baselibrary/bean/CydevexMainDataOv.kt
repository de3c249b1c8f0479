package com.jaltavel.baselibrary.bean

import java.io.Serializable

/**
 * A Serializable record of fourteen defaulted fields, so a no-argument construction exists on the
 * JVM. Data-class equals and hashCode compare all of them, ids included.
 */
data class CydevexMainDataOv(
    val id: Long = 0,
    val receiveId: Long = 0,
    val userId: Long = 0,
    val name: String = "",
    val icon: String = "",
    val sex: Int = 0,
    val age: Int = 0,
    val content: String = "",
    val tag: Int = 0,
    val costStar: Int = 0,
    val showStatus: Int = 0,
    val chatStatus: Int = 0,
    val status: Int = 0,
    val authStatus: Int = 0
) : Serializable
