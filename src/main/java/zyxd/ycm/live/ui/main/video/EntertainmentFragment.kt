/*
 * Builds the entertainment screen: a ViewPager with up to two pages, a family square page and a
 * video page, whose presence and order depend on audit state, theme, cached switches and channel
 * type. setupPages computes the two visibility flags, builds matching pages and titles, and wires
 * the pager, the tab strip and the create-family button. Within this class it runs only from the
 * type-2 menu event, when the flags change or no pages exist yet. The search and create buttons
 * are recomputed on each page change and on resume, while theme colours and the optional
 * horizontal menu list are applied once in initViews.
 */
package zyxd.ycm.live.ui.main.video

import android.content.Intent
import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.chat.ChannelConfig2
import app.chat2.FragmentTabsAdapter
import recyclerview.decoration.SpaceItemDecoration
import app.drawable.setTextViewColor
import app.dynamic.event.HomeMenuClickEvent
import app.manager.LayoutManagers
import app.mine.menu.MainTabTheme
import app.theme.ThemeUtil
import app.theme.UiStyle
import app.ui.dipToPx
import app.ui.getAppColor
import app.ui.toggleVisible
import app.util.FamilyConfigCache
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.event.GoToFamilySquareIndexEvent
import kotlinx.android.synthetic.main.tccl_fragment_entertainment_index.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.family.search.FamilySearchActivity
import zyxd.ycm.live.ui.family.square.FamilySquareIndexFragment
import zyxd.ycm.live.ui.main.BaseMainFragment
import zyxd.ycm.live.utils.AppInit

class EntertainmentFragment : BaseMainFragment() {

    /**
     * Flags from the last build; onHomeMenuClickEvent compares them with fresh values to decide
     * whether the pages must be rebuilt.
     */
    private var showVideoTab = false
    private var showFamilyTab = false
    private val topIconProvider = MainTabTheme()

    override fun initViews(view: View) {
        super.initViews(view)

        // 家族搜索入口
        familySearchIv.setOnClickListener {
            // With no activity the click does nothing; otherwise the icon becomes a shared element
            // named "search" for the transition into the search screen.
            activity?.run {
                val intent = Intent(this, FamilySearchActivity::class.java)
                val activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    this, this@EntertainmentFragment.familySearchIv, "search"
                )
                ContextCompat.startActivity(this, intent, activityOptions.toBundle())
            }
        }

        // 主题化背景
        applyThemeStyle()

        // 菜单列表
        setupMenuListView()
    }

    /**
     * 应用主题相关的背景色与顶部图片。
     */
    private fun applyThemeStyle() {
        val helper = MainTabTheme.TabStyleHelper
        rootContentLayout.setBackgroundColor(helper.getChatTabBackground())
        // The top image is replaced only when the channel's feature-two flag is set; otherwise the
        // layout's own image stays.
        if (ChannelConfig2.isFeatureTwoEnabled()) {
            topIv.setImageResource(topIconProvider.getTopBackground())
        }
    }

    private fun setupMenuListView() {
        // Outside the menu style the list gets no decoration, layout manager or adapter.
        if (ThemeUtil.isMenuStyle()) {
            menuListView.addItemDecoration(
                SpaceItemDecoration(dipToPx(10), dipToPx(16), 0)
            )
            menuListView.layoutManager =
                LayoutManagers.createHorizontalLinearLayoutManager(context)
            menuListView.adapter = getMenuAdapter()
        }
    }

    private fun setupPages() {
        try {
            showFamilyTab = computeShowFamilyTab()
            showVideoTab = computeShowVideoTab()

            // Clearing first lets the method run again after a flag change without duplicating
            // pages, and the titles are rebuilt alongside so titles and pages stay index-aligned.
            fragments.clear()
            val list = ArrayList<String>()

            // The helpers below fill these in, so the page listener and the create button refer to
            // the same family page instance.
            var familyFragment: Fragment? = null
            var videoFragment: Fragment? = null

            // 添加家族 Tab
            fun addFamilyTab() {
                if (showFamilyTab) {
                    list.add(MainTabTheme.getChatRoomTitle())
                    FamilySquareIndexFragment().also { familyFragment = it }.also {
                        fragments.add(
                            it
                        )
                    }
                }
            }

            // 添加视频 Tab
            fun addVideoTab() {
                if (showVideoTab) {
                    list.add(MainTabTheme.getTabLabel())
                    VideoIndexFragment(true, false).also { videoFragment = it }.also {
                        fragments.add(
                            it
                        )
                    }
                }
            }

            // UI_FJCL 家族 Tab 在前，其他 UI 视频 Tab 在前
            when (ChannelConfig2.channelType) {
                UiStyle.UI_FJCL -> {
                    addFamilyTab()
                    addVideoTab()
                }

                else -> {
                    addVideoTab()
                    addFamilyTab()
                }
            }
            updateCreateFamilyButton()

            val adapter = FragmentTabsAdapter(childFragmentManager, fragments)
            mViewPager.adapter = adapter

            // All pages stay alive, so neither of the at most two pages is torn down while
            // switching.
            mViewPager.offscreenPageLimit = fragments.size
            mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    currentTabIndex = position
                    if (fragments.getOrNull(position) is FamilySquareIndexFragment) {
                        (familyFragment as? FamilySquareIndexFragment)?.requestRefresh()
                    }
                    updateSearchAndCreateButtons()
                }
            })
            mXTabLayout.setupWithViewPager(mViewPager, list)
            mXTabLayout.setIndicator(MainTabTheme.getIndicatorDrawable())
            MainTabTheme.applyStyle(mXTabLayout, Gravity.START)

            // 创建家族按钮
            createFamilyTv?.run {
                // With no family tab the listener holds null, and clicks do nothing.
                setOnClickListener(
                    FamilyCreateClickListener(
                        familyFragment as? FamilySquareIndexFragment
                    )
                )
            }
        } catch (e: Exception) {
            // Any failure is only logged, which can leave pages built but the pager or the tabs
            // unwired.
            e.printStackTrace()
        }
    }

    /**
     * 是否显示视频 Tab。
     */
    private fun computeShowVideoTab(): Boolean {
        // Needs the cached home video switch on and a non-compact theme.
        return FamilyConfigCache.isHomeIndexVideoShow() && !MainTabTheme.isCompactTheme()
    }

    private fun computeShowFamilyTab(): Boolean {
        // True in two cases: outside audit with CacheData.showFamily set, or during audit with the
        // compact theme. For example, audit on with the compact theme gives true, and audit off
        // with showFamily false gives false.
        val isAudit = AppInit.getInstance().checkAppAudit()
        // 审核期间由主题决定是否显示家族
        val hasFamilyFromAppInit =
            isAudit && MainTabTheme.isCompactTheme()
        // 非审核期走 CacheData 的家族开关
        return !isAudit && CacheData.showFamily || hasFamilyFromAppInit
    }

    /**
     * 创建家族按钮的点击事件，交由家族广场页处理。
     */
    private class FamilyCreateClickListener(
        private val familyFragment: Fragment?
    ) : View.OnClickListener {
        /**
         * Calls handleRefreshClick on the page given at construction, and does nothing when that
         * page is null or of another type; as a nested class it holds no reference to
         * EntertainmentFragment.
         */
        override fun onClick(v: View) {
            (familyFragment as? FamilySquareIndexFragment)?.handleRefreshClick()
        }
    }

    /**
     * 部分 UI 类型下调整创建家族按钮的尺寸与描边样式。
     */
    private fun updateCreateFamilyButton() {
        // Only these five channel types get the resized, outlined button; the others keep the
        // layout's styling.
        if (ChannelConfig2.channelType.let {
                it == UiStyle.UI_YDD
                        || it == UiStyle.UI_TCCL
                        || it == UiStyle.UI_AY
                        || it == UiStyle.UI_LL
                        || it == UiStyle.UI_HXL
            }) {
            // The cast assumes the button sits in a ConstraintLayout, and assigning layoutParams
            // back applies the 64 by 32 dp size.
            createFamilyTv.run {
                (layoutParams as ConstraintLayout.LayoutParams).run {
                    width = dipToPx(64)
                    height = dipToPx(32)
                    layoutParams = this
                }
                setTextViewColor(
                    createFamilyTv,
                    getAppColor(R.color.main_color)
                )
                // Fill colour 0 with a main-colour stroke of width 1f gives an outlined button.
                getDelegate().run {
                    setSolidColor(0)
                    setStrokeColor(getAppColor(R.color.main_color))
                    setStrokeWidth(1f)
                }
            }
        }
    }

    /**
     * 当前为家族 Tab 时显示家族搜索；未加入家族时再显示创建家族按钮。
     */
    private fun updateSearchAndCreateButtons() {
        // An out-of-range index or a non-family page yields false, which hides both buttons.
        val isFamilyTab = fragments.getOrNull(currentTabIndex) is FamilySquareIndexFragment && showFamilyTab
        familySearchIv.toggleVisible(isFamilyTab)
        // The create button also needs FamilyConfigCache to report that the user has no family.
        createFamilyTv.toggleVisible(isFamilyTab && !FamilyConfigCache.hasFamily())
    }

    override fun attachLayoutRes(): Int {
        return R.layout.tccl_fragment_entertainment_index
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoToFamilySquareIndexEvent(event: GoToFamilySquareIndexEvent) {
        // Gives -1 when no family page was built, and the event is then ignored.
        val familyIndex = fragments.indexOfFirst { it is FamilySquareIndexFragment }
        if (familyIndex >= 0) {
            mViewPager.currentItem = familyIndex
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeMenuClickEvent(event: HomeMenuClickEvent) {
        when (event.type) {
            2 -> {
                // Pages are rebuilt when either flag changed since the last build or none exist
                // yet.
                if (showFamilyTab != computeShowFamilyTab() || showVideoTab != computeShowVideoTab() || fragments.isEmpty()) {
                    setupPages()
                }
                val fragment = fragments.getOrNull(currentTabIndex)
                val shouldRefreshFamily = fragment is FamilySquareIndexFragment && showFamilyTab
                // A checked event reloads the family page whenever it is current; an unchecked one
                // refreshes it only if the family tab is shown and the app isn't in audit.
                if (event.checked) {
                    (fragment as? FamilySquareIndexFragment)?.reloadFamilyData()
                } else if (shouldRefreshFamily && !AppInit.getInstance().checkAppAudit()) {
                    // 当前为家族 Tab 时刷新家族广场
                    (fragment as? FamilySquareIndexFragment)?.requestRefresh()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (ThemeUtil.isMenuStyle()) {
            loadQuickMatchState()
            loadMenuData()
        }
        // Recomputed on every resume, so a change in FamilyConfigCache.hasFamily while the screen
        // was away shows up in the create button.
        updateSearchAndCreateButtons()
    }
}
