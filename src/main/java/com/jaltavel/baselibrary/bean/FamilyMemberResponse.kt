package com.jaltavel.baselibrary.bean

/**
 * Six member lists, each nullable on its own, so any group may be absent while others are present.
 */
data class FamilyMemberResponse(
    val familyHead: List<FamilyMemberUser>? = null,
    val viceFamilyHead: List<FamilyMemberUser>? = null,
    val familyElder: List<FamilyMemberUser>? = null,
    val familyNormalMemberList: List<FamilyMemberUser>? = null,
    val familyVisitorResultList: List<FamilyMemberUser>? = null,
    val resultList: List<FamilyMemberUser>? = null
)
