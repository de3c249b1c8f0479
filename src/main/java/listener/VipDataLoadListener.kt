/*
 * One method; the implementer learns the count but not the tags themselves.
 */
package listener

/** Told how many privilege tags a VIP tab shows once they are loaded. */
interface VipDataLoadListener {
    fun loadDataFinish(size: Int)
}
