package com.jaltavel.baselibrary.bean

//领取红包请求
data class GetRedRequest(
   val userId:Long,
   val family_group_id:Long,
   val redUUid:String,
   val roomId:Long=0
)
