/*
 * Builds the home screen as a tab pager whose first page is always the index list, optionally
 * followed by a video dating page and, once menu data arrives, a voice companion page. The
 * inherited fragments and secondaryFragments lists are parallel: entry i of one is the page and
 * entry i of the other is its tab title, and the shared adapter and tab layout are built from
 * both. Page selection records currentTabIndex, and the top buttons and notice views are then
 * derived from the page type at that index. Event bus handlers drive the periodic refreshes, quick
 * match cancelling and the removal of the video tab under audit.
 */
package zyxd.ycm.live.ui.main.home

import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import app.util.CommonUtils
import app.util.FamilyConfigCache
import app.util.TickCounter

import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.CompleteInfoBar
import com.jaltavel.baselibrary.bean.FilterData
import com.jaltavel.baselibrary.bean.HomeMenuRes
import com.jaltavel.baselibrary.bean.HomeTabObjectList
import com.jaltavel.baselibrary.bean.UserInfoUpdate
import com.jaltavel.baselibrary.event.CancelQuickMatchEvent
import com.jaltavel.baselibrary.event.TimeEvent

import app.chat2.FragmentTabsAdapter
import app.dynamic.event.HomeMenuClickEvent
import app.mine.menu.MainTabTheme
import app.ui.None
import app.ui.Some
import app.ui.scheduleDelayed
import app.ui.setGone
import app.ui.setTextSafely
import app.ui.setVisible
import app.ui.toggleVisible

import kotlinx.android.synthetic.main.tccl_fragment_main_ui12.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.HomeTopIndexData
import zyxd.ycm.live.ui.main.BaseMainFragment
import zyxd.ycm.live.ui.main.video.VideoDetailsFragment
import zyxd.ycm.live.ui.voicedating.VoiceDatingFragment
import zyxd.ycm.live.utils.AppInit
import zyxd.ycm.live.utils.DialogUtil
import zyxd.ycm.live.utils.HomeInit

class MainFragmentUi12 : BaseMainFragment() {
    override fun attachLayoutRes(): Int = R.layout.tccl_fragment_main_ui12

    /**
     * The pager is built before the tick key is registered and before tab and home data load, so
     * later callbacks can find topDelegate and the page lists.
     */
    override fun initViews(view: View) {
        super.initViews(view)
        initViewPager()
        TickCounter.registerKey("key_time_home_data_online")
        loadHomeTab()
        initHomeData()
    }

    /**
     * Overridden as a no-op.
     */
    override fun initAppBarListener() = Unit

    private fun initViewPager() {
        // Both lists are cleared first so a second call rebuilds the tabs instead of appending
        // duplicates.
        fragments.clear()
        secondaryFragments.clear()
        fragments.add(MainSubIndexFragment.create())
        secondaryFragments.add("首页")

        val isShowVideo = FamilyConfigCache.instance.isHomeIndexVideoShow()
        val isAppAudit = AppInit.getInstance().checkAppAudit()
        // The video page is added only when the config enables it and the app is not under audit;
        // with both conditions met there are two pages, otherwise one.
        if (isShowVideo && !isAppAudit) {
            secondaryFragments.add("视频约会")
            fragments.add(VideoDetailsFragment.create())
        }

        try {
            topDelegate = FragmentTabsAdapter(childFragmentManager, fragments, secondaryFragments)
            mViewPager.adapter = topDelegate
            mViewPager.setCanScroll(false)
            // The limit equals the page count, so every page stays alive while the user switches
            // tabs.
            mViewPager.offscreenPageLimit = fragments.size
            mXTabLayout.setupWithViewPager(mViewPager, secondaryFragments.map { it.toString() })
            mXTabLayout.setTabIcon(MainTabTheme().getChatIcon())
            // Each tab's badge is redrawn with its selected state whenever the tab style is
            // applied.
            mXTabLayout.setTabStyle { selected, position, _, _, _ ->
                mXTabLayout.setTabBadge(position, selected, R.mipmap.tccl_ui12_home_right_badge)
            }
            mViewPager.currentItem = 0
            mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    // currentTabIndex must be set before refreshNoticeCount below, which reads it
                    // to decide which icons to show.
                    currentTabIndex = position
                    val selectedPage = fragments.getOrNull(position)
                    // The voice page is looked up anywhere in the list, so its playback is stopped
                    // when moving to the index or video page, whatever its position.
                    val voiceFragment = fragments.find { it is VoiceDatingFragment }
                            as? VoiceDatingFragment
                    if (selectedPage is MainSubIndexFragment) {
                        showIndexButtons()
                        // The filter button reflects whether the index page is still refreshing,
                        // and the page is then refreshed with false.
                        updateFiltrateButton(selectedPage.isCurrentFragmentRefreshing())
                        selectedPage.refreshCurrentFragment(false)
                        voiceFragment?.stopPlayback()
                    } else if (selectedPage is VideoDetailsFragment) {
                        showVideoDatingButtons()
                        voiceFragment?.stopPlayback()
                    } else if (selectedPage is VoiceDatingFragment) {
                        showRankButtons()
                    }
                    refreshNoticeCount()
                }

            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onFilterChanged(filterData: FilterData, ageList: List<Int?>) {
        // Filters are applied only to index pages; video and voice pages ignore them.
        fragments.forEach { fragment ->
            if (fragment is MainSubIndexFragment) {
                fragment.applyFilter(filterData, ageList)
            }
        }

    }

    /**
     * The count is written to the label and shown only when it is above zero; the quick hello icon
     * and the online notify view also need their HomeInit flag, gender code 0 and the index page
     * as the current tab.
     */
    override fun refreshNoticeCount() {
        val noticeCount = CacheData.accost_num
        noticeCountTv?.let {
            it.setTextSafely(noticeCount)
        }
        noticeCountTv?.toggleVisible(noticeCount > 0)
        val isMale = CommonUtils.loadGenderCode() == 0
        val currentFragment = fragments.getOrNull(currentTabIndex)
        onKeyCallIv?.toggleVisible(
            HomeInit.getInstance().showQuickHello() && isMale && currentFragment is MainSubIndexFragment
        )
        noticeCountView?.toggleVisible(HomeInit.getInstance().showOnlineNotify() && isMale && currentFragment is MainSubIndexFragment)
    }

    /**
     * Each of the three button methods shows at most one of filtrateTv, loadMoreTv and rankTv and
     * hides the other two.
     */
    fun showIndexButtons() {
        filtrateTv?.toggleVisible(HomeTopIndexData.getInstance().showScreenAge())
        loadMoreTv?.setGone()
        rankTv?.setGone()
    }

    fun showVideoDatingButtons() {
        loadMoreTv?.setVisible()
        filtrateTv?.setGone()
        rankTv?.setGone()
        // The video dating dialog is shown every time the video tab is selected.
        DialogUtil.showVideoDating(activity)
    }

    fun showRankButtons() {
        rankTv?.setVisible()
        loadMoreTv?.setGone()
        filtrateTv?.setGone()
    }

    override fun bindMenuList(list: List<HomeMenuRes>) {
        updateTabsFromMenu(list)
    }

    /**
     * 根据配置更新顶部 Tab（例如增加声恋陪伴）
     */
    private fun updateTabsFromMenu(menuList: List<HomeMenuRes>) {
        try {
            // Returns without changes if the pager adapter was never created.
            val adapter = topDelegate ?: return
            val newTitles = mutableListOf<String>()
            val newFragments = mutableListOf<Fragment>()
            for (menu in menuList) {
                // Only configType 4 adds a tab; every other menu type is ignored.
                when (menu.configType) {
                    4 -> {
                        newTitles.add("声恋陪伴")
                        newFragments.add(VoiceDatingFragment.newInstance(false))
                    }
                }
            }
            // The contains check stops the voice tab from being added again when bindMenuList runs
            // a second time.
            if (newTitles.isNotEmpty() && newFragments.isNotEmpty() && !secondaryFragments.contains("声恋陪伴")) {
                adapter.addPages(newFragments, newTitles)
                // The limit and the tab titles are reapplied so the new page stays alive and gets
                // a tab.
                mViewPager.offscreenPageLimit = fragments.size
                mXTabLayout.setupWithViewPager(mViewPager, secondaryFragments.map { it.toString() })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onTabDataReceived(homeTab: HomeTabObjectList?) {
        bindHomeTab(homeTab)
    }

    /**
     * The info bar goes to the first index page only; nothing happens if there is none.
     */
    override fun showCompleteInfoBar(infoBar: CompleteInfoBar) {
        (fragments.find { it is MainSubIndexFragment } as? MainSubIndexFragment)?.showCompleteInfo(infoBar)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancelQuickMatchEvent(event: CancelQuickMatchEvent) {
        startVideoDating()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the registration in initViews, so the tick count for this key stops when the
        // view is gone.
        TickCounter.unregisterKey("key_time_home_data_online")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeMenuClickEvent(event: HomeMenuClickEvent) {
        // Only menu index 0 reloads the menu, refreshes the current index page with the event's
        // flag and subscribes to complete info again.
        if (event.menuIndex() == 0) {
            loadMenuData()
            (fragments.getOrNull(currentTabIndex) as? MainSubIndexFragment)?.refreshCurrentFragment(event.isRefresh())
            subscribeCompleteInfo()
            Some(Unit)
        } else {
            None
        }
    }

    override fun onResume() {
        super.onResume()
        subscribeCompleteInfo()
        refreshNoticeCount()
        // The invite menu is shown or hidden from the cached flag on each resume.
        homeMenuLayout3.toggleVisible(CacheData.inviteTag)
        loadMenuData()
        loadQuickMatchState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeEvent(event: TimeEvent) {
        // The count belongs to the key registered in initViews.
        val tick = TickCounter.getCount("key_time_home_data_online")
        // The zero tick is skipped so the online refresh never fires on the first tick after
        // registration; after that it runs whenever the tick count is a multiple of
        // refreshInterval().
        if (tick != 0 && tick % refreshInterval() == 0) {
            loadAccostInfo()
        }
        // every 360 ticks the current index page is refreshed
        if (tick % 360 == 0) {
            (fragments.getOrNull(currentTabIndex) as? MainSubIndexFragment)?.refreshCurrentFragment(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoUpdate(event: UserInfoUpdate) {
        if (AppInit.getInstance().checkAppAudit()) {
            // under audit the video dating tab is taken out again
            scheduleDelayed(500L) {
                val videoFragment = fragments.find { it is VideoDetailsFragment }
                if (videoFragment != null) {
                    secondaryFragments.remove("视频约会")
                    fragments.remove(videoFragment)
                    topDelegate?.notifyDataSetChanged()
                    mViewPager?.offscreenPageLimit = fragments.size
                    // The adapter is assigned again after notifyDataSetChanged so the pager
                    // rebuilds its pages from the shortened lists.
                    mViewPager?.adapter = topDelegate
                    mXTabLayout?.setupWithViewPager(mViewPager, secondaryFragments.map { it.toString() })
                }
            }
        }
    }
}
