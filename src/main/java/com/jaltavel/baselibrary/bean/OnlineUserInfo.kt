/*
 * Describes one user row of a multi-type list, where the adapter picks a view type from itemType,
 * which is fixed here for every instance; every field has a default, so a partial record still
 * builds.
 */
package com.jaltavel.baselibrary.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class OnlineUserInfo(
    val a: Long = 0,
    val b: String = "",
    val c: String = "",
    val d: Int = 0,
    val e: Int = 0,
    val f: String = "",
    val g: String = "",
    val h: Int = 0,
    val j: Int = 0,
    val k: Boolean = false,
    val l: String = "",
    val m: Int = 0,
    val n: String = "",
    val q: String = "",
    val r: String = "",
    val s: List<String>? = null,
    val t: List<DynamicInfo>? = null,
    val u: Int = 0,
    val v: String = "",
    val w: Boolean = false,
    val x: Boolean = false,
    var accost: Boolean = false,
    val height: Int = 0,
    val job: String = "",
    val userCoverIcon: String = ""
) : MultiItemEntity {
    /**
     * userId and nickName only alias a and b; accost is the one var, so the row can update it in
     * place without a copy.
     */
    val userId get() = a
    val nickName get() = b

    /** A user row of the home list (type 1, next to its head 2 and banner 3 rows). */
    override val itemType: Int
        get() = 1
}
