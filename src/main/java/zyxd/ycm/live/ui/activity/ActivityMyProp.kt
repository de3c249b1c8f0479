/*
 * Sets up a prop screen with a title bar and a ViewPager of two MyPropFragment pages linked to an
 * XTabLayout. The right icon of the title bar opens PropListActivity, and any other title event
 * finishes the activity.
 */
package zyxd.ycm.live.ui.activity

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.chat2.FragmentTabsAdapter
import callback.TitleBackEvent
import app.ui.None
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.widget.tab.XTabLayout
import zyxd.ycm.live.R.id
import zyxd.ycm.live.ui.fragment.MyPropFragment
import zyxd.ycm.live.utils.AppUtil

/*道具主页
*/
class ActivityMyProp : BaseSimpleActivity() {

    override fun attachLayoutRes(): Int {
        return R.layout.tccl_activity_my_prop
    }

    override fun initViews() {
        AppUtil.initStateBarHeight(this)
        AppUtil.initBackView(this, "我的道具", 0, true, "道具记录") { v ->
            when (v) {
                TitleBackEvent.TOP_VIEW_RIGHT_ICON -> {
                    startActivity(Intent(this, PropListActivity::class.java))
                    None
                }
                else -> finish()
            }
        }
        initViewPager()
    }

    private fun initViewPager() {
        val titles: List<String> = listOf("未过期", "已过期")
        val mFragments = ArrayList<Fragment>()
        for (i in titles.indices) {
            // The tab index is the fragment argument, so page 0 gets create(0) and page 1 gets
            // create(1), in the same order as titles.
            val fragment = MyPropFragment.create(i)
            mFragments.add(fragment)
        }
        val fragmentAdapter = FragmentTabsAdapter(supportFragmentManager, mFragments)
        findViewById<ViewPager>(id.mPropViewPager).adapter = fragmentAdapter
        // With two fragments this is 2, so both pages stay alive while the user switches tabs.
        findViewById<ViewPager>(id.mPropViewPager).offscreenPageLimit = mFragments.size //最大值是mFragments.size()
        // The titles are passed in the same order as the fragments, so each tab's label matches
        // its page.
        findViewById<XTabLayout>(id.mPropXTabLayout).setupWithViewPager(findViewById<ViewPager>(id.mPropViewPager), titles)
    }
}
