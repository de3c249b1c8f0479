/*
 * One page of guard records with totalPage and currentPage; records defaults to an empty list.
 */
package com.jaltavel.baselibrary.bean

data class GuardRecordList(
    val records: List<GuardRecordInfo> = emptyList(),
    val totalPage: Int = 0,
    val currentPage: Int = 0
)
