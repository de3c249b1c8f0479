/*
 * Shows the user's dress items as three swipeable tabs, each a MyDressShowFragment created from
 * its tab title, in a ViewPager bound to the tab layout. onCreate builds the views first, then
 * wires data. In initData, a loading dialog is bound to the view model's loading state before
 * loadMyDress runs, so the dialog follows that state from the start of the load. The title bar's
 * back event closes the page.
 */
package zyxd.ycm.live.page

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.chat2.FragmentTabsAdapter
import app.dialog.LoadingDialog
import app.util.AppConfig3
import com.tcchangliao.yikuo.R
import kotlinx.android.synthetic.main.tccl_activity_my_dress_show.*
import profile.MyDressViewModel
import callback.TitleBackEvent
import zyxd.ycm.live.base.BasePage
import zyxd.ycm.live.ui.fragment.MyDressShowFragment
import zyxd.ycm.live.utils.AppUtil
import kotlin.math.max

class MyDressShowActivity : BasePage() {

    /**
     * Tab order comes from this list: each title makes one fragment and one tab label, so the two
     * stay index-aligned.
     */
    private val titles = arrayListOf("聊天气泡", "头像框", "入场特效")
    private val fragments = ArrayList<Fragment>()

    private val viewModel by lazy {
        ViewModelProvider(this)[MyDressViewModel::class.java]
    }

    private val loadingDialog by lazy {
        LoadingDialog(this)
    }

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tccl_activity_my_dress_show)

        initViews()
        initData()
    }

    private fun initData() {
        viewModel.getLoadingState().observe(this, Observer { isLoading ->
            if (isLoading) {
                showLoadingDialog()
            } else {
                hideLoadingDialog()
            }
        })

        viewModel.loadMyDress(AppConfig3.mUserId)
    }

    private fun initViews() {
        initTitleView()
        initViewPager()
    }

    private fun initTitleView() {
        AppUtil.initBackView(this,"我的装扮", null, 0, false){
            when(it){
                TitleBackEvent.TOP_VIEW_BACK->{
                    finish()
                }
                else -> {}
            }
        }
    }

    private fun initViewPager() {
        // Clearing first keeps exactly one fragment per title if this runs more than once.
        fragments.clear()
        titles.forEach {
            fragments.add(MyDressShowFragment.newInstance(it))
        }

        mViewPager.adapter = FragmentTabsAdapter(supportFragmentManager, fragments)
        // A limit equal to the page count (3) keeps every tab's fragment alive while swiping
        // between them.
        mViewPager.offscreenPageLimit = fragments.size
        mViewPager.addOnPageChangeListener(PageChangeListener())

        // A start tab can be passed in the intent. For example, 1 opens the second tab, 5 fails
        // the size check and leaves the pager on tab 0, and -2 is clamped by max to 0.
        val startCurr = intent.getIntExtra("key_tab_index", 0)
        if (startCurr < titles.size) {
            mViewPager.currentItem = max(0, startCurr)
        }
        // The tab layout is bound after the start page is set, using the same titles as the
        // fragments.
        mXTabLayout.setViewPager(mViewPager, titles)
    }

    /**
     * Only calls the superclass, so page selection adds no behavior here.
     */
    class PageChangeListener : ViewPager.SimpleOnPageChangeListener(){
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
        }
    }

    fun showLoadingDialog() {
        loadingDialog.show()
    }

    fun hideLoadingDialog() {
        // Any exception from dismiss is printed instead of crashing the page.
        try {
            loadingDialog.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
