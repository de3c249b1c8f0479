package com.jaltavel.baselibrary.bean

/**
 * applyButtonStatus is the only var, so the apply state can change in place; roomId is nullable
 * with default 0, and medalList may be null.
 */
data class FamilySquareResponse(
    val id: Long,                  //家族唯一标识
    val tx_group_id: String,       //腾讯 家族群组id
    val name: String,              //家族名称
    val icon: String,              //家族头像
    val publicize: String,              //家族宣言
    val familyHeadIcon: String,    //族长头像
    val userId: Long,              //用户id
    val memberCount: Int,          //成员数量
    val dayScore: Int,             //当日积分
    val weekScore: Int,            //当周积分
    val lev: Int,                  //家族等级
    val medalList: List<MedalListItem>?,      //家族勋章
    var applyButtonStatus: Int,  // 申请按钮状态
    val familyStatus: Int,// 当前家族状态
    val roomId: Long? = 0
)
