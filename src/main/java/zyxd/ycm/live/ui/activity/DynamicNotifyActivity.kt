/*
 * Hosts three notification pages in a ViewPager2 and keeps a custom tab strip in step with it.
 * onCreate sets the layout, then initView builds the pager with three fragments for positions 0, 1
 * and 2, attaches a TabLayoutMediator that uses the layout's three FrameLayouts as tab views, and
 * adds click handlers to those same frames. When a page scrolls or a tab frame is clicked, one of
 * the three update methods runs. It colours the selected title main_color2 and the other two
 * color_666666, hides the selected tab's red dot, and may show the other two dots. A dot is shown
 * when the matching count on DynamicNotifyManager's userMoney is above zero.
 */
package zyxd.ycm.live.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.chat.DynamicNotifyManager
import app.ui.adapter.FragmentListAdapter
import app.util.AppLog
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.tcchangliao.yikuo.R
import zyxd.ycm.live.R.id
import zyxd.ycm.live.base.BasePage
import zyxd.ycm.live.ui.fragment.NotifyAitFragment
import zyxd.ycm.live.ui.fragment.NotifyCommentFragment
import zyxd.ycm.live.ui.fragment.NotifyLikesFragment
import zyxd.ycm.live.utils.AppUtil

class DynamicNotifyActivity : BasePage() {
    private val TAG = "互动通知管理页_"

    /*****************************α TabLayout·Fragment *******************************/
    private var mAdapter: FragmentListAdapter? = null
    /**
     * Index order (likes 0, comment 1, Ait 2) must match the positions used by the mediator, the
     * click handlers and the when branches in onPageScrolled.
     */
    private var mFragments: MutableList<Fragment> = ArrayList()
    /**
     * Written only in onPageScrolled, after the matching update has run.
     */
    private var mTagPos = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tccl_activity_dynamic_notify)
        // initData is empty, so only initView does work here, and it needs the content view set
        // above before any findViewById call.
        initData()
        initView()
    }

    fun initData() {}
    fun initView() {
        AppLog.logDebugTagged(TAG, "初始化消息")
        AppUtil.initBackView(this, "互动通知", 0, false, null)
        // initViewPage must run before initTabLayout because TabLayoutMediator.attach requires the
        // pager to already have an adapter.
        initViewPage()
        initTabLayout()
        initClick()
    }

    /**
     * 初始化视图页面
     */
    private fun initViewPage() {
        // Clearing first keeps the list at exactly three fragments if this runs again, so the size
        // check below is then always true.
        if (mFragments.size != 0) {
            mFragments.clear()
        }
        //默认选择标签
        if (mFragments.size <= 0) {
            mFragments.add(NotifyLikesFragment.newInstance(0))
            mFragments.add(NotifyCommentFragment.newInstance(1))
            mFragments.add(NotifyAitFragment.newInstance(2))
        }
        mAdapter = FragmentListAdapter(this, mFragments)
        findViewById<ViewPager2>(id.dynamicNotifyVP).apply {
            adapter = mAdapter
            isUserInputEnabled = true //默认
        }
    }

    /**
     * 初始化指示器
     */
    private fun initTabLayout() {
        //vp2 监听
        findViewById<ViewPager2>(id.dynamicNotifyVP).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // Fires repeatedly during a drag and while the pager settles, so the matching update
            // can run many times per swipe. position is the leftmost visible page, so dragging
            // from page 1 toward 2 keeps reporting 1 until page 2 is fully in place.
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                AppLog.logDebugTagged(
                    TAG,
                    "vp2--registerOnPageChangeCallback--" + position
                ) //0,1,2
                when (position) {
                    0 -> {
                        updateLike()
                    }
                    1 -> {
                        updateComment()
                    }
                    else -> {
                        updateAit()
                    }
                }
                mTagPos = position
            }
        })
        //指示器
        TabLayoutMediator(
            findViewById(id.dynamicNotifyTab),
            findViewById(id.dynamicNotifyVP)
        ) { tab: TabLayout.Tab, position: Int ->
            AppLog.logDebug("${TAG}联动位置= " + position) //0,1,2
            when (position) {
                // The mediator installs the layout's existing FrameLayouts as custom tab views,
                // and initClick later adds its listeners to these same views.
                0 -> tab.setCustomView(findViewById<FrameLayout>(id.notifyLikeTab))
                1 -> tab.setCustomView(findViewById<FrameLayout>(id.notifyCommentTab))
                2 -> tab.setCustomView(findViewById<FrameLayout>(id.notifyAitTab))
            }
        }.attach()
    }

    private fun initClick() {
        findViewById<FrameLayout>(id.notifyLikeTab).setOnClickListener {
            // Changing the page can also trigger onPageScrolled and call updateLike again. The
            // direct call still refreshes the titles when the pager is already on page 0 and no
            // scroll happens.
            findViewById<ViewPager2>(id.dynamicNotifyVP).setCurrentItem(0) //横向切换Fragment
            updateLike() //背景
        }
        findViewById<FrameLayout>(id.notifyCommentTab).setOnClickListener {
            findViewById<ViewPager2>(id.dynamicNotifyVP).setCurrentItem(1) //横向切换Fragment
            updateComment() //背景
        }
        findViewById<FrameLayout>(id.notifyAitTab).setOnClickListener {
            findViewById<ViewPager2>(id.dynamicNotifyVP).setCurrentItem(2) //横向切换Fragment
            updateAit() //背景
        }
    }

    /** Like逻辑处理 */
    private fun updateLike() {
        //初始化标题色
        findViewById<TextView>(id.notifyTitleLike)?.setTextColor(getColor(R.color.main_color2))
        findViewById<TextView>(id.notifyTitleComment)?.setTextColor(getColor(R.color.color_666666))
        findViewById<TextView>(id.notifyTitleAit)?.setTextColor( getColor(R.color.color_666666))

        //数量处理
        val dynamicNotifyManager = DynamicNotifyManager.getInstance()
        // The manager and its userMoney may be null, and each count then falls back to 0L, so that
        // dot is left as it was.
        val userMoney = dynamicNotifyManager?.userMoney

        // n above zero shows the comment dot and o above zero shows the Ait dot. For example, n =
        // 3 and o = 0 shows the comment dot and leaves the Ait dot untouched.
        findViewById<View>(id.notifyRedLike)?.visibility = View.GONE
        if ((userMoney?.n ?: 0L) > 0L) {
            findViewById<View>(id.notifyRedComment)?.visibility = View.VISIBLE
        }
        if ((userMoney?.o ?: 0L) > 0L) {
            findViewById<View>(id.notifyRedAit)?.visibility = View.VISIBLE
        }
    }

    /** Comment逻辑处理 */
    private fun updateComment() {
        //初始化标题色
        findViewById<TextView>(id.notifyTitleLike)?.setTextColor(getColor(R.color.color_666666))
        findViewById<TextView>(id.notifyTitleComment)?.setTextColor(getColor(R.color.main_color2))
        findViewById<TextView>(id.notifyTitleAit)?.setTextColor( getColor(R.color.color_666666))

        //数量处理
        val dynamicNotifyManager = DynamicNotifyManager.getInstance()
        val userMoney = dynamicNotifyManager?.userMoney

        // Same scheme with the comment tab selected: m drives the like dot and o drives the Ait
        // dot.
        if ((userMoney?.m ?: 0L) > 0L) {
            findViewById<View>(id.notifyRedLike)?.visibility = View.VISIBLE
        }
        findViewById<View>(id.notifyRedComment)?.visibility = View.GONE
        if ((userMoney?.o ?: 0L) > 0L) {
            findViewById<View>(id.notifyRedAit)?.visibility = View.VISIBLE
        }
    }

    /** Ait逻辑处理 */
    private fun updateAit() {
        //初始化标题色
        findViewById<TextView>(id.notifyTitleLike)?.setTextColor(getColor(R.color.color_666666))
        findViewById<TextView>(id.notifyTitleComment)?.setTextColor(getColor(R.color.color_666666))
        findViewById<TextView>(id.notifyTitleAit)?.setTextColor(getColor(R.color.main_color2))

        //数量处理
        val dynamicNotifyManager = DynamicNotifyManager.getInstance()
        val userMoney = dynamicNotifyManager?.userMoney
        // With the Ait tab selected, m drives the like dot and n drives the comment dot. For
        // example, m = 0 and n = 2 changes only the comment dot, making it visible.
        if ((userMoney?.m ?: 0L) > 0L) {
            findViewById<View>(id.notifyRedLike)?.visibility = View.VISIBLE
        }
        if ((userMoney?.n ?: 0L) > 0L) {
            findViewById<View>(id.notifyRedComment)?.visibility = View.VISIBLE
        }
        findViewById<View>(id.notifyRedAit)?.visibility = View.GONE
    }
}
