/*
 * Hosts a tab pager that can hold a video page and a family square page, depending on the tab
 * theme and the cached family flag. The tabs are built lazily, on the first home menu event of
 * type 2, rather than in initViews. The fragments list then fixes the pager adapter, the tab
 * titles and the offscreen limit. Page changes record selectedPage, which updateButtons and the
 * event handlers read to decide button visibility and which refresh to run.
 */
package zyxd.ycm.live.ui.main.video

import app.chat2.FragmentTabsAdapter
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.event.GoToFamilySquareIndexEvent
import com.jaltavel.baselibrary.widget.round.RoundTextView
import com.jaltavel.baselibrary.widget.tab.XTabLayout
import app.dynamic.event.HomeMenuClickEvent
import app.ui.toggleVisible
import app.mine.menu.MainTabTheme
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util.FamilyConfigCache
import app.util.StatusBarUtils
import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.family.search.FamilySearchActivity
import zyxd.ycm.live.ui.family.square.FamilySquareIndexFragment
import zyxd.ycm.live.utils.AppInit

class FindFragment : BaseSimpleFragment() {

    /**
     * Backing list for the pager adapter. Its emptiness is also the guard that lets initTabs build
     * everything only once.
     */
    private val fragments = ArrayList<Fragment>()
    /**
     * Index into fragments, changed only by the page listener. Before the tabs exist, getOrNull
     * returns null here, so the buttons stay hidden.
     */
    private var selectedPage: Int = 0

    override fun initViews(view: View) {
        StatusBarUtils.setStatusBarPadding(requireView().findViewById<View?>(R.id.stateBar))
        requireView().findViewById<ImageView>(R.id.familySearchIv).setOnClickListener { openSearch(it) }
    }

    override fun attachLayoutRes(): Int {
        return com.tcchangliao.yikuo.R.layout.tccl_fragment_find_index
    }

    private fun initTabs() {
        // Repeated type-2 events return here, so the adapter and listener are attached once. If
        // both branches below are skipped, the list stays empty and the next event runs the build
        // again.
        if (fragments.isNotEmpty()) {
            return
        }
        val helper = MainTabTheme.TabStyleHelper
        val theme = helper
        val titles = ArrayList<String>()
        var familyFragment: FamilySquareIndexFragment? = null
        // In the non-compact theme the video page takes index 0. Otherwise the family page, when
        // shown, becomes index 0.
        if (theme.isCompactTheme().not()) {
            titles.add(theme.getTabLabel())
            fragments.clear()
            val videoFragment = VideoIndexFragment(showTabs = false)
            fragments.add(videoFragment)
        }

        if (CacheData.showFamily) {
            titles.add(theme.getChatRoomTitle())
            familyFragment = FamilySquareIndexFragment()
            fragments.add(familyFragment)
        }

        val tabsAdapter = FragmentTabsAdapter(getChildFragmentManager(), fragments)
        requireView().findViewById<ViewPager>(R.id.mViewPager).setAdapter(tabsAdapter)
        requireView().findViewById<ViewPager>(R.id.mViewPager)
            .setOffscreenPageLimit(fragments.size)
        requireView().findViewById<ViewPager>(R.id.mViewPager)
            .addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    selectedPage = position
                    val fragment = fragments.getOrNull(position)
                    if (fragment is FamilySquareIndexFragment) {
                        // Calls the instance captured when the tabs were built, which is the same
                        // object as the fragment at this position.
                        familyFragment?.requestRefresh()
                    }
                    updateButtons()
                }
            })
        requireView().findViewById<XTabLayout>(R.id.mXTabLayout).setupWithViewPager(
            requireView().findViewById<ViewPager>(R.id.mViewPager), titles
        )
        requireView().findViewById<XTabLayout>(R.id.mXTabLayout)
            .setIndicator(theme.getIndicatorDrawable())
        theme.applyStyle(requireView().findViewById<XTabLayout>(R.id.mXTabLayout))
        // Safe call: when the family page is absent, the click does nothing.
        requireView().findViewById<RoundTextView?>(R.id.createFamilyTv)?.setOnClickListener {
            familyFragment?.handleRefreshClick()
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-reads FamilyConfigCache on every resume, so the create button tracks the current
        // family state.
        updateButtons()
    }

    private fun openSearch(view: View) {
        val activityObj: FragmentActivity? = getActivity()
        // Returns without launching when the fragment has no activity.
        val activity = activityObj ?: return
        val intent = Intent(activity, FamilySearchActivity::class.java)
        // The search icon is passed as a shared element under the name "search".
        val option = ActivityOptionsCompat.makeSceneTransitionAnimation(
            activity,
            requireView().findViewById<ImageView>(R.id.familySearchIv),
            "search"
        )
        ContextCompat.startActivity(activity, intent, option.toBundle())
    }

    // Search and create buttons are only shown while the family square page is selected
    private fun updateButtons() {
        // Example: video at 0 and family at 1 with selectedPage 1 shows search, and also shows
        // create when hasFamily is false.
        val fragment = fragments.getOrNull(selectedPage)
        val isFamily = fragment is FamilySquareIndexFragment
        requireView().findViewById<View?>(R.id.familySearchIv).toggleVisible(isFamily)
        requireView().findViewById<View?>(R.id.createFamilyTv)
            .toggleVisible(isFamily && FamilyConfigCache.hasFamily().not())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoToFamilySquareIndexEvent(event: GoToFamilySquareIndexEvent) {
        val square = fragments.filterIsInstance<FamilySquareIndexFragment>().firstOrNull()
        // indexOf(null) gives -1 when there is no square page, so the pager is not moved.
        val index = fragments.indexOf(square)
        if (index >= 0) {
            requireView().findViewById<ViewPager>(R.id.mViewPager).setCurrentItem(index)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeMenuClickEvent(event: HomeMenuClickEvent) {
        if (event.type != 2) {
            return
        }
        initTabs()
        val current = fragments.getOrNull(selectedPage)
        val isFamily = current is FamilySquareIndexFragment
        val showFamily = isFamily && CacheData.showFamily
        // A forced event reloads the square page whatever the flag or audit state. Otherwise a
        // refresh runs only when the family page is current, showFamily holds and checkAppAudit is
        // false.
        if (event.force) {
            (current as? FamilySquareIndexFragment)?.reloadFamilyData()
        } else if (showFamily && !AppInit.getInstance().checkAppAudit()) {
            (current as? FamilySquareIndexFragment)?.requestRefresh()
        }
    }
}
