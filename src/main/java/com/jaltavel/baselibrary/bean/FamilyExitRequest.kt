/*
 * family_group_id is a getter that returns c; it is not another stored field.
 */
package com.jaltavel.baselibrary.bean

/**
 * Leaving (or removing someone from) a family: a the current user, b the user who leaves, c the
 * family group. Also posted as an event once done, so lists can reset that family's row.
 */
data class FamilyExitRequest(
    val a: Long,
    val b: Long,
    val c: Long
) {
    /**
     * It is declared outside the constructor, so it stays out of equals, hashCode, toString and
     * copy.
     */
    val family_group_id: Long get() = c
}
