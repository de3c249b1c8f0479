/*
 * Feeds a ViewPager2 from a fixed list of fragments: the page count is the list size, and each
 * page is the element at its position.
 */
package app.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentListAdapter(
    fragmentActivity: FragmentActivity,
    private val mFragments: List<*>
) : FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount(): Int = mFragments.size

    override fun createFragment(position: Int): Fragment {
        // Each element is cast to Fragment, so a non-Fragment element throws ClassCastException
        // when its page is created.
        return mFragments[position] as Fragment
    }

}
