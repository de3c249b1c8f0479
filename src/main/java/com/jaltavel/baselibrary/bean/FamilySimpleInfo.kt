package com.jaltavel.baselibrary.bean

import java.io.Serializable

/**
 * Serializable so instances can be passed whole, for example in an Intent or Bundle; publicize may
 * be null and shareType defaults to 0.
 */
data class FamilySimpleInfo(
    val id: Long,  //家族唯一标识
    val tx_group_id: String,  //腾讯 家族群组id
    val name: String,  //家族名称
    val icon: String,  //家族头像
    val publicize: String? = null,  //家族宣言
    val shareType: Int = 0 // 分享跳转类型
): Serializable
