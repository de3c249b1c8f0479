/*
 * Prop change records wrapped in data, which starts as an empty mutable list.
 */
package zyxd.ycm.live.data

data class PropListResponse(val data: MutableList<PropListBean> = mutableListOf())

data class PropListBean(
    val changeTypeDesc: String = "",
    val tagUserId: Long = 0L,
    val createTimeStr: String = "",
    val propNameDesc: String = ""
)
