/*
 * Hosts the home screen's swipeable sub-pages, one MainItemFragment per tab, in a ViewPager paired
 * with a tab strip. setupTabs builds the page list from the tab configuration held by a
 * MainFragmentUi12 parent and falls back to three fixed pages when there is no configuration. It
 * also tracks the visible page in currentIndex. Refreshing, filter queries and applyFilter all act
 * on that shared fragments list, while the parent-facing helpers forward to MainFragmentUi12 and
 * do nothing under any other parent.
 */
package zyxd.ycm.live.ui.main.home

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.chat.helper.ActionRouter
import app.chat2.FragmentTabsAdapter
import app.ui.normalizeText as normalizeTitle
import app.ui.setOnClick
import app.ui.showView
import app.util.ViewIconHelper
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.CompleteInfoBar
import com.jaltavel.baselibrary.bean.FilterData
import com.jaltavel.baselibrary.bean.HomeTabObjectList
import kotlinx.android.synthetic.main.tccl_fragment_main_sub.*
import zyxd.ycm.live.data.HomeTopIndexData
import zyxd.ycm.live.utils.BusinessHelper

/**
 * 首页子页签容器，每个页签对应一个 MainItemFragment
 */
class MainSubIndexFragment : BaseSimpleFragment() {
    /**
     * Child pages in tab order; setupTabs clears and refills it, and every index-based lookup in
     * this class reads it.
     */
    private val fragments = ArrayList<Fragment>()

    override fun attachLayoutRes(): Int {
        return R.layout.tccl_fragment_main_sub
    }

    companion object {
        fun create(): Fragment {
            return MainSubIndexFragment()
        }
    }

    /**
     * Position of the visible page, kept in step with the ViewPager so calls from outside reach
     * the page on screen.
     */
    private var currentIndex = 0

    override fun initViews(view: View) {
        // The configuration comes from the parent, so a parent that isn't MainFragmentUi12 yields
        // null and the three default pages.
        setupTabs(getTabList())
    }

    fun setupTabs(data: HomeTabObjectList?) {
        fragments.clear()
        val list = mutableListOf<String>()
        var defaultTab = 0
        // With no configuration the three fixed pages are added, but the title list stays empty
        // here and is filled by the fallback below.
        if (data == null) {
            fragments.add(MainItemFragment.create(HomeTopIndexData.TAB_ID_RECOMMEND))
            fragments.add(MainItemFragment.create(HomeTopIndexData.TAB_ID_LOCAL))
            fragments.add(MainItemFragment.create(HomeTopIndexData.TAB_ID_NEWCOMER))
        } else {
            data.tabs?.run {
                forEach {
                    list.add(it.title.normalizeTitle())
                    // 标记为默认的页签作为初始选中项
                    if (it.defaultFlag == 1) {
                        // defaultTab is taken as tabId - 1, which assumes tab ids start at 1 and
                        // follow list order; a tab with defaultFlag 1 and tabId 3 selects the third
                        // page. With no such tab the first page stays selected.
                        defaultTab = it.tabId - 1
                    }
                    fragments.add(
                        MainItemFragment.create(
                            type = it.tabId, refreshEnabled = it.enabled
                        )
                    )
                }
            }
        }
        // Fallback titles apply whenever no title was collected, so a configuration whose tabs are
        // null or empty also gets these three labels.
        if (list.isEmpty()) {
            list.addAll(listOf("推荐", "附近", "新人"))
        }
        try {
            val adapter = FragmentTabsAdapter(childFragmentManager, fragments)
            mMainSubViewPager.adapter = adapter
            // Setting the limit to the page count keeps every page's view alive while swiping
            // between tabs.
            mMainSubViewPager.offscreenPageLimit =
                fragments.size
            // The selected tab's title loses its background (resource 0 clears it), and unselected
            // tabs get the unselected drawable.
            mMainSubTabLayout.onTabSelectListener =
                { isSelected, _, tabView, _, _ ->
                    val view = tabView?.findViewById<TextView>(R.id.tv_tab_title)
                    if (isSelected) view?.setBackgroundResource(0)
                    else view?.setBackgroundResource(R.drawable.tccl_bg_main_tab_unselected_ui12)
                }
            mMainSubTabLayout.setupWithViewPager(
                mMainSubViewPager, list
            )
            // The initial page is set before the listener is attached, so that first selection
            // doesn't run the refresh or the parent button update in onPageSelected.
            mMainSubViewPager
                .currentItem = defaultTab
            currentIndex = mMainSubViewPager.currentItem
            mMainSubViewPager
                .addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                    override fun onPageSelected(position: Int) {
                        currentIndex = position
                        val fragment = fragments[position] as? MainItemFragment
                        // The parent's filter button follows the new page's own filter state, and
                        // is false when the page isn't a MainItemFragment.
                        setParentTabVisible(fragment?.isFilterApplied() ?: false)
                        fragment?.refresh(force = false)
                    }
                })
        } catch (e: Exception) {
            // Any failure while wiring the views is only logged, which can leave the pager partly
            // set up.
            e.printStackTrace()
        }
    }

    /**
     * currentIndex starts at the page selected in setupTabs and then changes in onPageSelected;
     * getOrNull returns nothing when the index is out of range.
     */
    fun refreshCurrentFragment(isShowDialog: Boolean) {
        (fragments.getOrNull(currentIndex) as? MainItemFragment)?.refresh(isShowDialog)
    }

    /**
     * 请求父Fragment刷新
     */
    fun requestParentRefresh() {
        (parentFragment as? MainFragmentUi12)?.resetFiltrate()
    }

    /**
     * 通知父Fragment更新UI状态
     */
    fun notifyParentUpdate() {
        (parentFragment as? MainFragmentUi12)?.showFiltrateDialog()
    }

    /**
     * 设置主页签的可见状态
     */
    fun setParentTabVisible(visible: Boolean) {
        (parentFragment as? MainFragmentUi12)?.updateFiltrateButton(visible)
    }

    /**
     * 获取首页TAB配置信息
     */
    fun getTabList(): HomeTabObjectList? {
        return (parentFragment as? MainFragmentUi12)?.homeTabList
    }

    /**
     * 判断当前fragment是否处于筛选状态
     */
    fun isCurrentFragmentRefreshing(): Boolean {
        // An out-of-range index or a page of another type counts as not filtered.
        return (fragments.getOrNull(currentIndex) as? MainItemFragment)?.isFilterApplied() == true
    }

    fun applyFilter(filter: FilterData, showNumList: List<Int?>) {
        // Every page gets the same filter, with null counts dropped first, so [3, null, 5] arrives
        // as [3, 5].
        fragments.forEach {
            (it as? MainItemFragment)?.applyFilter(filter, showNumList.filterNotNull())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun showCompleteInfo(info: CompleteInfoBar) {
        // Returns early when the fragment has no view yet or its view has been destroyed.
        val view = view ?: return
        try {
            val mCompleteInfoTv = view.findViewById<TextView>(R.id.completeInfoTv)
            val mToCompleteTv = view.findViewById<View>(R.id.toCompleteTv)
            // The click handler is set even while the bar is hidden; a tag of 0 is sent as action
            // 3, and any other tag is sent as itself.
            mToCompleteTv?.setOnClick {
                ActionRouter.dispatchAction(
                    if (info.tag == 0) 3 else info.tag, null, null, 0, ""
                )
            }
            val text = info.text
            // Empty or null text hides the whole bar, yet the text view is still updated below.
            if (TextUtils.isEmpty(text)) {
                ViewIconHelper.hide(view.findViewById<View?>(R.id.completeInfoLayout))
            } else {
                showView(view.findViewById<View?>(R.id.completeInfoLayout))
            }
            mCompleteInfoTv?.text =
                BusinessHelper.getPerfectInfoBarStr(text, info.giveGoldNumText)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
