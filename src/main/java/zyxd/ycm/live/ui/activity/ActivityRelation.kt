/*
 * Shows a pager of relationship lists picked by the "user_relation" intent extra. The value 4
 * shows a single blacklist page and hides the tab strip. Any other value builds four pages: three
 * IntimateItemFragment lists and a GuardActivity page, each with a matching tab title. The
 * adapter, the tab layout and the page listener all index the same fragments and tabs lists, so
 * the two lists must keep the same order. Theme checks then restyle the tabs, and the relation
 * value picks both the starting page and the initial top-bar title.
 */
package zyxd.ycm.live.ui.activity

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.chat2.FragmentTabsAdapter
import app.ui.None
import app.ui.Some
import app.ui.setGone
import app.util.StatusBarUtils
import app.theme.ThemeUtil
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.widget.tab.XTabLayout
import zyxd.ycm.live.R.id
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.main.chat.IntimateItemFragment
import zyxd.ycm.live.utils.AppUtil

class ActivityRelation : BaseSimpleActivity() {
    override fun initViews() {
        StatusBarUtils.setStatusBarPadding(findViewById<View>(id.stateBar))
        // A missing extra gives 0, which opens the first tab, "好友".
        val relation = intent.getIntExtra("user_relation", 0)
        val fragments = ArrayList<Fragment>()
        if (relation == 4)//黑名单
            fragments.add(IntimateItemFragment.newInstance(4, true))
        else {
            fragments.add(IntimateItemFragment.newInstance(1, true))
            fragments.add(IntimateItemFragment.newInstance(2, true))
            fragments.add(IntimateItemFragment.newInstance(3, true))
            // This page has index 3, so the title at tabs[3] labels it.
            fragments.add(GuardActivity())
        }
        findViewById<ViewPager>(id.mIntimateViewPager).adapter =
            FragmentTabsAdapter(
                supportFragmentManager,
                fragments
            )
        // Keeps every page alive off screen, so switching tabs does not recreate fragments; the
        // list pages are refreshed in onPageSelected instead.
        findViewById<ViewPager>(id.mIntimateViewPager).offscreenPageLimit = fragments.size
        val topViewTitle: String?
        val tabs: ArrayList<String>
        if (relation == 4) {
            topViewTitle = "黑名单"
            tabs = arrayListOf(
                "黑名单"
            )
            findViewById<XTabLayout>(id.mIntimateXTabLayout).setGone()
        } else {
            tabs = arrayListOf(
                "好友",  "我喜欢的", "喜欢我的",
                if (CacheData.mSex == 0) "守护我的" else "我守护的"
            )
            // The relation is used as a tab index, so relation 2 gives "喜欢我的", while a value
            // outside 0 to 3, such as 7, leaves the title null.
            topViewTitle = tabs.getOrNull(relation)
        }
        findViewById<XTabLayout>(id.mIntimateXTabLayout).setViewPager(findViewById<ViewPager>(id.mIntimateViewPager), tabs)
        findViewById<ViewPager>(id.mIntimateViewPager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Pages and titles were added in the same order, so position addresses both. The
                // GuardActivity page is not an IntimateItemFragment and gets no refresh here.
                val fragment = fragments[position]
                if (fragment is IntimateItemFragment) fragment.refresh()

                findViewById<TextView>(R.id.topViewTitle).setText(tabs[position])
            }
        })
        if (ThemeUtil.isTabBackgroundTheme() || ThemeUtil.isSecondTabBackgroundTheme() || ThemeUtil.isMainColorTheme()) {
            findViewById<XTabLayout>(id.mIntimateXTabLayout)?.apply {
                // Runs per tab: the selected tab title gets its background cleared (resource 0),
                // and unselected titles get the unselected-tab drawable.
                tabStyleCallback =
                    { select: Boolean, i: Int, view: View?, tabWidth: Int, Lr: Int ->
                        view?.findViewById<TextView>(R.id.tv_tab_title).let {
                            if (select) {
                                it?.setBackgroundResource(0)
                            } else {
                                it?.setBackgroundResource(R.drawable.tccl_bg_main_tab_unselected_ui12)
                            }

                        }

                    }
            }
        }
        if (ThemeUtil.isMainColorTheme()) {
            Some(findViewById<XTabLayout>(id.mIntimateXTabLayout)?.apply {
                setTextSelectColor(getColor(R.color.main_color2))
                setTextUnselectColor(getColor(R.color.color_8C8B99))
            })
        } else {
            None
        }
        // Set after the page listener is attached; for relation 4 the pager holds only the
        // blacklist page.
        findViewById<ViewPager>(id.mIntimateViewPager).currentItem = relation
        // This title shows until the first page change, when onPageSelected overwrites it with
        // tabs[position].
        AppUtil.initBackView(this, topViewTitle, 0, false){
            finish()
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.tccl_activity_relation
    }

}
