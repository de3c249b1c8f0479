/*
 * Shows one gift tab as a non-looping Banner whose pages are lists of up to eight items, passed to
 * GiftBannerAdapter. setData is the entry point: it stores the items, selects the target item or
 * else the first one, rebuilds the adapter and re-applies any listener set earlier. The selection
 * flag lives on the items themselves, so selectedDataSend just finds the first flagged item.
 * setUnread and setCount change backpack entries in place, then either refresh the adapter or
 * rebuild the pages through setData.
 */
package zyxd.fish.chat.gift

import android.content.Context
import android.widget.FrameLayout
import com.jaltavel.baselibrary.bean.Gift
import com.jaltavel.baselibrary.bean.GiftBackpacker
import com.jaltavel.baselibrary.bean.GiftVip
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import ralbelia.GiftBannerAdapter

/**
 * One tab of the gift panel: its gifts in pages of eight (four by two).
 */
class GiftLayout<T : Any>(context: Context) : FrameLayout(context) {

    /**
     * The Banner is typed with Any because each page it shows is a mutable list of items, not a
     * single item.
     */
    private val banner = Banner<Any, GiftBannerAdapter>(context)
    /**
     * Items are held in display order, and setData replaces the whole list.
     */
    private var items: List<T> = emptyList()
    private var isBackpack = false
    private var simpleMode = false
    /**
     * The listener is kept so that one set before setData still reaches the adapter built later.
     */
    private var listener: GiftBannerAdapter.OnGiftSelectListener? = null
    /**
     * The adapter is null until the first setData, so the refresh calls do nothing before then.
     */
    private var adapter: GiftBannerAdapter? = null

    init {
        addView(banner, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** The gift now selected in this tab, or null. */
    val selectedDataSend: T?
        get() = items.firstOrNull { isSelected(it) }

    /**
     * Fills the pages; the gift with targetGiftId (or else the first) is selected. Returns whether
     * targetGiftId was found here.
     */
    fun setData(list: List<T>, isBackpack: Boolean, targetGiftId: Long, simpleMode: Boolean): Boolean {
        items = list
        this.isBackpack = isBackpack
        this.simpleMode = simpleMode
        // A targetGiftId of 0 never matches, so 0 means there is no target; types for which idOf
        // gives 0 can never be the target.
        val target = list.firstOrNull { targetGiftId != 0L && idOf(it) == targetGiftId }
        // Every item's flag is written, which clears earlier selections; for example, with ids [5,
        // 9, 12], target 9 selects only 9, while target 0 or 7 selects 5.
        list.forEach { select(it, it == (target ?: list.firstOrNull())) }
        // Example: 19 items give pages of 8, 8 and 3, and an empty list gives no pages.
        val pages = list.chunked(8).map { it.toMutableList<Any>() }.toMutableList<Any>()
        val adapter = GiftBannerAdapter(pages, simpleMode)
        // The new adapter starts without a listener, so the stored one is applied again.
        adapter.setOnGiftSelectListener(listener)
        this.adapter = adapter
        // Looping is turned off so that paging stops at the first and last page.
        banner.setAdapter(adapter, false)
            .isAutoLoop(false)
            .setIndicator(CircleIndicator(context))
        // Returns true only when the target was found and selected in this tab.
        return target != null
    }

    fun setOnGiftClick(listener: GiftBannerAdapter.OnGiftSelectListener) {
        this.listener = listener
        // The listener also goes to the current adapter, so setting it after setData takes effect
        // at once.
        adapter?.setOnGiftSelectListener(listener)
    }

    /** Whether this tab keeps new marks at all, which only the backpack tab does. */
    fun hasUnread(): Boolean = isBackpack

    /** Whether a backpack gift here still carries its new mark (drives the tab badge). */
    val unreadStatus: Boolean
        get() = isBackpack && items.any { (it as? GiftBackpacker)?.c == true }

    /** Whether this tab still holds anything to send. */
    fun hasGift(): Boolean = items.any { (it as? GiftBackpacker)?.let { backpackGift -> backpackGift.b > 0 } ?: true }

    /**
     * Clears new marks after the server accepted it: the entry whose backpack id is [key], or,
     * when no entry has that id (a timestamp was passed), every entry.
     */
    fun setUnread(key: Long) {
        // Only backpack entries carry new marks; items of other types are ignored here.
        val backpack = items.filterIsInstance<GiftBackpacker>()
        // Example: with h values [3, 4], key 4 clears only that entry, while a key matching
        // neither value clears both.
        val hit = backpack.filter { it.h == key }
        (hit.ifEmpty { backpack }).forEach { it.c = false }
        // The entries were changed in place, so a refresh is enough.
        adapter?.notifyDataSetChanged()
    }

    /**
     * Takes [count] sent items off the entry whose backpack id or gift id is [id]; an entry that
     * runs out leaves the tab.
     */
    fun setCount(id: Long, count: Int) {
        // An entry matches on h or on giftId, and non-backpack items never match; with no match
        // the method returns without changing anything.
        val entry = items.firstOrNull { (it as? GiftBackpacker)?.let { backpackGift -> backpackGift.h == id || backpackGift.giftId == id } == true }
            as? GiftBackpacker ?: return
        // The count is clamped at zero: b of 2 minus a count of 5 gives 0, not -3, and the entry
        // is then removed.
        entry.b = (entry.b - count).coerceAtLeast(0)
        if (entry.b == 0) {
            // The filter compares by identity, so an equal-looking entry elsewhere in the list
            // stays.
            val rest = items.filter { it !== entry }
            // Rebuilding with target 0 selects the first remaining item, even if another item was
            // selected before.
            setData(rest, isBackpack, 0L, simpleMode)
        } else {
            // The count changed in place, so only a refresh is needed.
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Gives the id used to find the target: Gift uses a, a backpack entry uses its giftId (0 when
     * null), and GiftVip uses d; any other type gives 0 and so can never be the target.
     */
    private fun idOf(item: T): Long = when (item) {
        is Gift -> item.a
        is GiftBackpacker -> item.giftId ?: 0L
        is GiftVip -> item.d
        else -> 0L
    }

    /**
     * Items of other types always count as unselected, so selectedDataSend never returns them.
     */
    private fun isSelected(item: T): Boolean = when (item) {
        is Gift -> item.isSelect
        is GiftBackpacker -> item.isSelect
        is GiftVip -> item.isSelect
        else -> false
    }

    /**
     * Items of other types are left untouched, so their selection is never set.
     */
    private fun select(item: T, selected: Boolean) {
        when (item) {
            is Gift -> item.isSelect = selected
            is GiftBackpacker -> item.isSelect = selected
            is GiftVip -> item.isSelect = selected
        }
    }
}
