/*
 * One callback method, shared by the family pages that extend this interface.
 */
package app.chat2

/**
 * Receives the ids of the families the user chose to apply to.
 */
interface FamilyListener {
    fun onResult(ids: List<Long>)
}
