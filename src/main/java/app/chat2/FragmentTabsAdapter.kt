/*
 * Feeds a ViewPager through FragmentStatePagerAdapter, using a list of prebuilt fragments and
 * optional titles; the base adapter destroys off-screen pages and restores their saved state. New
 * pages are appended with addPages. A position held in positions is kept alive because destroyItem
 * is skipped for it.
 */
package app.chat2

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class FragmentTabsAdapter : FragmentStatePagerAdapter {
    private var fragments: ArrayList<Fragment>
    private var titles: ArrayList<CharSequence> = ArrayList()
    private var fm: FragmentManager
    private val positions: ArrayList<Int> = ArrayList() //加入不卸载的position

    constructor(manager: FragmentManager, fragments: ArrayList<Fragment>) : super(manager) {
        this.fm = manager
        // The caller's list is held by reference, so addPages also grows that list, and outside
        // changes to it change the page count.
        this.fragments = fragments
    }

    constructor(
        manager: FragmentManager, fragments: ArrayList<Fragment>, titles: ArrayList<CharSequence>
    ) : super(manager) {
        this.fm = manager
        this.fragments = fragments
        this.titles = titles
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        if (positions.contains(position)) {
            //是否为不卸载的position，是，则不执行卸载方法
            return
        }
        super.destroyItem(container, position, obj)
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Titles are matched by index; when there are no titles, or the index is past the end, the
        // base adapter's title, null, is used.
        return if (titles.size > 0 && position < titles.size) titles[position] else super.getPageTitle(
            position
        )
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    fun addPages(newFragments: List<Fragment>, newTitles: List<CharSequence>) {
        fragments.addAll(newFragments)
        titles.addAll(newTitles)
        // The count grows by newFragments.size. If fewer titles than fragments are added, the
        // extra pages get the fallback title from getPageTitle.
        notifyDataSetChanged()
    }
}
