/*
 * Fetches a list of integer tab types from its view model and turns it into a pager with one
 * fragment and title per known type, linked to a tab strip. A placeholder view shows loading,
 * empty or error states, and tapping it runs the load again. Switching tabs changes the back icon.
 */
package zyxd.ycm.live.ui.onlyone

import app.chat2.FragmentTabsAdapter
import androidx.fragment.app.Fragment
import com.jaltavel.baselibrary.widget.tab.OnlyOneTabLayout
import kotlinx.android.synthetic.main.tccl_activity_only_one.*
import app.util.StatusBarUtils
import zyxd.ycm.basic.viewmodel.BaseVMActivity

class OnlyOneActivity : BaseVMActivity<OnlyOneViewModel>(), OnlyOneTabLayout.OnTabChangeListener {
    override fun getViewModelClass() = OnlyOneViewModel::class.java

    override fun attachLayoutRes() = com.tcchangliao.yikuo.R.layout.tccl_activity_only_one

    override fun initViews() {
        StatusBarUtils.setStatusBarPadding(stateBar)

        backIv?.setOnClickListener {
            finish()
        }

        mPlaceholderView.showLoading(false)
        mPlaceholderView.setOnPlaceholderListener {
            loadData()
        }

        loadData()
    }

    override fun onTabChanged(position: Int) {
        // Position is the pager index, not the tab type, so which pages get which icon depends on
        // the order of the loaded list.
        if(position == 1 || position == 2) {
            backIv?.setImageResource(com.tcchangliao.yikuo.R.mipmap.tccl_lib_persona_home_back)
        } else {
            backIv?.setImageResource(com.tcchangliao.yikuo.R.mipmap.tccl_av_app_black_back_icon)
        }
    }

    private fun loadData() {
        getViewModel().getUserIdLive().observe(this) { result ->
            if (result.isSuccess) {
                @Suppress("UNCHECKED_CAST")
                val list = result.data as List<Int>
                if (list.isEmpty()) {
                    mPlaceholderView?.showEmpty()
                } else {
                    mPlaceholderView?.hideAllViews()
                    setupPagerAndTabs(list)
                }
            } else {
                mPlaceholderView?.showError(result.msg)
            }
        }
    }

    private fun setupPagerAndTabs(tabs: List<Int>) {
        val mFragment = arrayListOf<Fragment>()
        val mTitles = arrayListOf<String>()
        // One page and title per known tab type; other types are skipped
        tabs.forEach {
            // For example, the list [4, 9, 1] gives two pages: 附近的Ta first, then 同生缘.
            when(it) {
                1 -> {
                    mFragment.add(CohabitationFragment())
                    mTitles.add("同生缘")
                }

                2 -> {
                    mFragment.add(YourMatchesFragment())
                    mTitles.add("夫妻相")
                }

                3 -> {
                    mFragment.add(MostCompatibleFragment())
                    mTitles.add("最合拍")
                }

                4 -> {
                    mFragment.add(NearbyTaFragment())
                    mTitles.add("附近的Ta")
                }
            }
        }

        val mFrgAdapter = FragmentTabsAdapter(supportFragmentManager, mFragment)
        mViewPager?.adapter = mFrgAdapter
        // The limit equals the page count, so every page stays attached once it is created.
        mViewPager?.offscreenPageLimit = mFragment.size
        mViewPager?.currentItem = 0
        // Titles were added in step with fragments, so each title has the same index as its page.
        mXTabLayout?.setupWithViewPager(mViewPager, mTitles)
        mXTabLayout?.setOnTabChangeListener(this)
    }

    override fun showError(error: String?) {
        super.showError(error)
        // Errors reported through the base activity also show in the placeholder, which offers the
        // retry.
        mPlaceholderView?.showError(error)
    }
}
