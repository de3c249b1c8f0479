/*
 * The home screen fragment, built on BaseMainFragment, that picks a layout by channel style,
 * builds a tab pager from server tab data and refreshes its header widgets. The fragments list and
 * currentTabIndex are shared by the page-change listener, the timer handler and the menu-click
 * handler, so they must be rebuilt by setupHomeTabs before those handlers find anything to
 * refresh. Events arrive through EventBus subscriptions on the main thread. A TickCounter key is
 * registered in initViews and unregistered in onDestroyView. Each resume reloads the notice count,
 * menu, quick-match state and video-preference banner.
 */
package zyxd.ycm.live.ui.main.home

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.request.ApiRequests
import app.callback.VideoPreCallback as ChatHost
import com.youth.banner.Banner
import com.jaltavel.baselibrary.bean.FilterData
import com.jaltavel.baselibrary.bean.HomeMenuRes
import com.jaltavel.baselibrary.bean.HomeTabObjectList
import com.jaltavel.baselibrary.bean.VideoPreferenceBean
import com.jaltavel.baselibrary.event.CancelQuickMatchEvent
import com.jaltavel.baselibrary.event.TimeEvent
import com.jaltavel.baselibrary.widget.round.RoundConstraintLayout
import com.jaltavel.baselibrary.widget.tab.XTabLayout
import app.util.AppConfig
import recyclerview.decoration.SpaceItemDecoration
import app.dynamic.event.HomeMenuClickEvent
import app.ui.dipToPx
import app.ui.findViewById
import app.ui.orDefault as nonEmptyOrDefault
import app.ui.setVisible
import app.ui.toggleVisible
import app.mine.menu.MainTabTheme
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.chat2.FragmentTabsAdapter
import app.manager.LayoutManagers
import app.theme.ThemeUtil
import app.theme.UiStyle
import app.util.CommonUtils
import app.util.FamilyConfigCache
import app.util.TickCounter
import app.util.ViewIconHelper
import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.HomeTopIndexData
import zyxd.ycm.live.ui.main.BaseMainFragment
import zyxd.ycm.live.utils.AppInit
import zyxd.ycm.live.utils.ScrollStateListener

class MainFragment : BaseMainFragment() {

    /**
     * Channel styles not listed fall back to the default main layout.
     */
    override fun attachLayoutRes(): Int {
        return when (AppConfig.channelType) {
            UiStyle.UI_LL -> com.tcchangliao.yikuo.R.layout.tccl_fragment_main_ui6
            UiStyle.UI_AY -> com.tcchangliao.yikuo.R.layout.tccl_fragment_main_ui8
            UiStyle.UI_MY -> com.tcchangliao.yikuo.R.layout.tccl_fragment_main_my
            else -> com.tcchangliao.yikuo.R.layout.tccl_fragment_main
        }
    }

    /**
     * Both lists are cleared first, so each call rebuilds the tabs from scratch. With null data,
     * three fixed tab ids are used. Titles are only collected from data, which leaves titleList
     * empty in that case.
     */
    private fun setupHomeTabs(data: HomeTabObjectList?) {
        fragments.clear()
        secondaryFragments.clear()
        val titleList = mutableListOf<String>()
        var selectedPosition = 0

        if (data == null) {
            fragments.add(MainItemFragment.create(HomeTopIndexData.TAB_ID_RECOMMEND))
            fragments.add(MainItemFragment.create(HomeTopIndexData.TAB_ID_LOCAL))
            fragments.add(MainItemFragment.create(HomeTopIndexData.TAB_ID_NEWCOMER))
        } else {
            data.a?.forEach { tab ->
                titleList.add(tab.title.nonEmptyOrDefault())

                if (tab.defaultFlag == 1) {
                    // The tab flagged with defaultFlag == 1 is selected, and its position is taken
                    // from its id minus one, not from its index in the list. If several tabs are
                    // flagged, the last one wins.
                    selectedPosition = tab.tabId - 1
                }
                // One fragment is added per tab in list order, so a fragment's index in the pager
                // matches its title's index.
                fragments.add(MainItemFragment.create(tab.tabId, tab.enabled))
            }
        }

        // Only under ThemeUtil.q() does each item fragment report first-item visibility changes.
        // That lets the complete-info banner be re-evaluated while scrolling.
        if (ThemeUtil.q()) {
            fragments.forEachIndexed { index, fragment ->
                (fragment as? MainItemFragment)?.setScrollStateListener(
                    object : ScrollStateListener {
                        override fun onFirstItemVisibilityChanged(isVisible: Boolean) {
                            updateCompleteInfoVisibility()
                        }
                    })
            }
        }

        // The three fixed titles pair in order with the three fallback fragments created for null
        // data.
        val tabTitles = if (titleList.isEmpty()) {
            arrayListOf("活跃", "附近", "新人")
        } else {
            titleList
        }
        // Pager wiring is wrapped so that an exception, such as requireView() throwing when the
        // view is gone, is printed instead of crashing.
        try {
            topDelegate = FragmentTabsAdapter(childFragmentManager, fragments)

            requireView().findViewById<ViewPager>(R.id.mViewPager).adapter =
                topDelegate
            // Setting the limit to the fragment count keeps every tab page alive. For example, 3
            // tabs gives a limit of 3.
            requireView().findViewById<ViewPager>(R.id.mViewPager).offscreenPageLimit =
                fragments.size
            secondaryFragments.addAll(tabTitles)
            requireView().findViewById<XTabLayout>(R.id.mXTabLayout)
                .setupWithViewPager(
                    requireView().findViewById<ViewPager>(R.id.mViewPager),
                    secondaryFragments.map { it.toString() }
                )
            requireView().findViewById<XTabLayout>(R.id.mXTabLayout)
                .setSelectedTabIndicator(MainTabTheme.getIndicatorDrawable())
            MainTabTheme.applyStyle(requireView().findViewById<XTabLayout>(R.id.mXTabLayout))
            // currentTabIndex is read back from the pager rather than copied from
            // selectedPosition, so it matches the page the pager actually shows.
            requireView().findViewById<ViewPager>(R.id.mViewPager).currentItem =
                selectedPosition
            currentTabIndex = requireView().findViewById<ViewPager>(R.id.mViewPager).currentItem
            requireView().findViewById<ViewPager>(R.id.mViewPager)
                .addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                    // On each switch, the filter button mirrors the newly selected tab's filter
                    // state, that tab reloads with refresh(false), and the complete-info banner is
                    // re-checked.
                    override fun onPageSelected(position: Int) {
                        currentTabIndex = position
                        val fragment = fragments[position]
                        updateFiltrateButton((fragment as? MainItemFragment)?.isFilterApplied() == true)
                        (fragment as? MainItemFragment)?.refresh(false)
                        updateCompleteInfoVisibility()
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeEvent(event: TimeEvent) {
        // The count comes from the key registered in initViews. Accost info reloads at every
        // non-zero multiple of refreshInterval(); with an interval of 60, that is counts 60, 120
        // and so on.
        val count = TickCounter.getCount("key_time_home_data_online")
        if (count != 0 && (count % refreshInterval() == 0)) {
            //刷新其他模块数据
            loadAccostInfo()
        }
        // No non-zero guard applies here, so a count of 0 also matches. At count 360, both
        // branches can run if 360 is a multiple of the interval.
        if (count % 360 == 0) {
            //刷新列表数据
            val fragment = fragments.getOrNull(currentTabIndex)
            (fragment as? MainItemFragment)?.refresh(true)
        }
    }

    private fun updateCompleteInfoVisibility() {
        if (!ThemeUtil.q()) {
            return
        }
        // The pager's current item is used as an index into childFragmentManager.fragments. The
        // banner is shown only when that fragment is a MainItemFragment scrolled away from the top
        // and hasCompleteInfoText is true.
        val fragment =
            childFragmentManager.fragments
                .get(requireView().findViewById<ViewPager>(R.id.mViewPager).currentItem)
        val notAtTop = fragment is MainItemFragment && !fragment.isAtTop()
        ViewIconHelper.setVisibleIf(
            requireView().findViewById<RoundConstraintLayout>(R.id.completeInfoLayout),
            notAtTop && hasCompleteInfoText
        )
    }

    /**
     * 加载视频偏好设置
     */
    private fun loadVideoPreferences() {
        if (!ThemeUtil.n()) return
        val topLayout = view?.findViewById<HomeTopLayout>(R.id.topLayout)
        // The header is made visible before the checks, so when the video menu is turned off, only
        // the menu is hidden.
        topLayout?.setVisible()
        val videoShow = FamilyConfigCache.isHomeIndexVideoShow()
        // The video menu shows only when checkAppAudit() returns false and the cached config
        // enables home video.
        val isVisible =
            !AppInit.getInstance().checkAppAudit() && videoShow
        if (!isVisible) {
            topLayout?.setMenuVisible(false)
            return
        }
        // The request is sent only when CommonUtils.isSaveAllowed(5000) returns true. Its
        // disposable is registered through addDisposable.
        if (CommonUtils.isSaveAllowed(5000)) {
            addDisposable(ApiRequests.requestVideoPre(1, object : ChatHost {
                override fun onSuccess(list: MutableList<VideoPreferenceBean>) {
                    val imageUrls = list.map { it.icon }
                    // The header is looked up again on response because the fragment's view may be
                    // gone by then, in which case nothing is updated.
                    val layout = this@MainFragment.view?.findViewById<HomeTopLayout>(R.id.topLayout)
                    layout?.setVideoPreferencesBannerData(
                        activity,
                        imageUrls.toList()
                    )
                    // The menu is shown only when at least one icon came back.
                    layout?.setMenuVisible(imageUrls.isNotEmpty())
                }

            }))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeMenuClickEvent(event: HomeMenuClickEvent) {
        // Only events with type 0 are handled. They re-check complete info, refresh the current
        // tab with the event's flag and reload the menu.
        if (event.type != 0) return
        subscribeCompleteInfo()
        val fragment = fragments.getOrNull(currentTabIndex)
        (fragment as? MainItemFragment)?.refresh(event.refresh)
        loadMenuData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancelQuickMatchEvent(event: CancelQuickMatchEvent) {
        startVideoDating()
    }

    override fun onTabDataReceived(data: HomeTabObjectList?) {
        // Tabs and the pager are built before bindHomeTab runs on the same data.
        setupHomeTabs(data)
        bindHomeTab(data)
    }

    override fun setupMenuList() {
        super.setupMenuList()
        // Themes o, q, p and k keep the base menu setup. Every other theme adds a spacing
        // decoration and a horizontal linear list bound to menuAdapter.
        if (ThemeUtil.o() ||
            ThemeUtil.q() ||
            ThemeUtil.p() ||
            ThemeUtil.k()
        ) {
            return
        }
        requireView().findViewById<RecyclerView>(
            R.id.menuListView
        ).addItemDecoration(
            SpaceItemDecoration(
                10.dipToPx(),
                16.dipToPx(),
                0
            )
        )
        requireView().findViewById<RecyclerView>(
            R.id.menuListView
        ).layoutManager =
            LayoutManagers.createHorizontalLinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.menuListView).adapter = menuAdapter
    }

    override fun initViews(view: View) {
        super.initViews(view)
        // This registers the counter key that onTimeEvent reads.
        TickCounter.registerKey("key_time_home_data_online")
        view.findViewById<View>(com.tcchangliao.yikuo.R.id.datingLayout)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    checkNoticeDialog()
                }
            })
        // Tab loading is started before initHomeData.
        loadHomeTab()
        initHomeData()
    }

    override fun onResume() {
        super.onResume()
        refreshNoticeCount()
        // The invite entry's visibility is re-applied from CacheData.inviteTag on every resume.
        requireView().findViewById<FrameLayout>(R.id.homeMenuLayout3)
            .toggleVisible(CacheData.inviteTag)
        subscribeCompleteInfo()
        loadMenuData()
        loadQuickMatchState()
        loadVideoPreferences()
    }

    override fun bindMenuList(list: List<HomeMenuRes>) {
        // Under ThemeUtil.l(), the list's visibility follows the full input, but only types 1, 2
        // and 6 reach the adapter. For example, [1, 3, 9] leaves the list visible with a single
        // item of type 1.
        if (ThemeUtil.l()) {
            view?.findViewById<RecyclerView>(R.id.menuListView)
                ?.toggleVisible(list.isNotEmpty())
            val menuItems = mutableListOf<HomeMenuRes>()
            for (homeMenu in list) {
                when (homeMenu.configType) {
                    1, 2, 6 -> menuItems.add(homeMenu)
                }
            }
            menuAdapter?.setList(menuItems)
        } else {
            super.bindMenuList(list)
            // Under ThemeUtil.p(), the banner is only ever shown here when items exist. This
            // branch never hides it.
            if (ThemeUtil.p() && list.isNotEmpty()) {
                findViewById(com.tcchangliao.yikuo.R.id.homeMenuBanner).setVisible()
            }
        }
    }

    override fun onFilterChanged(
        filterData: FilterData,
        ageList: List<Int?>
    ) {
        // Every tab fragment receives the same filter, with null ages removed. For example, [18,
        // null, 30] becomes [18, 30].
        for (fragment in fragments) {
            (fragment as? MainItemFragment)?.applyFilter(filterData, ageList.filterNotNull())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This pairs with the registration in initViews, so the timer key only lives while the
        // view exists.
        TickCounter.unregisterKey("key_time_home_data_online")
    }
}
