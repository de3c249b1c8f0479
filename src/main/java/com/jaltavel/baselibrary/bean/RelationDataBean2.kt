package com.jaltavel.baselibrary.bean

data class RelationDataBean2(
    val a: HashMap<Long, Any>
)
