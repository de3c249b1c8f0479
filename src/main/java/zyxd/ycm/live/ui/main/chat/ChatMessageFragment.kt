/*
 * Builds the message page's tab strip and pager, choosing the pages by theme. The multi-tab theme
 * gets five ConversationFragment pages with different arguments; other themes get all
 * conversations plus the call list. The listener resolves to the constructor argument or, failing
 * that, the parent fragment. Each page change is recorded in the shared currentPage. In the
 * multi-tab theme the selected conversation list refreshes itself instead of notifying the
 * listener.
 */
package zyxd.ycm.live.ui.main.chat

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.widget.tab.XTabLayout
import app.chat2.FragmentTabsAdapter
import app.theme.ThemeUtil
import zyxd.ycm.live.ui.fragment.ConversationFragment
import zyxd.ycm.live.R as AppR

/**
 * Two-tab or five-tab message page; the listener hears tab changes only outside the multi-tab
 * theme. Recreated by the system with no listener, it takes its parent fragment again.
 */
class ChatMessageFragment() : BaseSimpleFragment() {

    constructor(listener: OnTabSelectListener) : this() {
        this.listener = listener
    }

    private var listener: OnTabSelectListener? = null
        get() = field ?: parentFragment as? OnTabSelectListener

    companion object {
        /**
         * As a companion field it is shared by every instance and outlives a recreated fragment;
         * it holds the last page selected by swipe or tab.
         */
        var currentPage = 0
    }
    private val fragments: ArrayList<Fragment> = ArrayList()
    override fun initViews(view: View) {
        // Cleared first so that running initViews again does not stack duplicate pages behind the
        // new adapter.
        fragments.clear()
        val titles = if (ThemeUtil.isMultiTabStyle()) {
            // 多标签样式：按不同排序/筛选方式展示会话列表
            fragments.add(ConversationFragment(0, 1))
            fragments.add(ConversationFragment(1, 2))
            fragments.add(ConversationFragment(2, 4))
            fragments.add(ConversationFragment(3, 5))
            fragments.add(ConversationFragment(4, 3))
            arrayListOf("最新", "按亲密度", "待我回复", "待Ta回复", "当前在线")
        } else {
            // 其他样式：会话列表和通话记录
            fragments.add(ConversationFragment())
            fragments.add(CallListFragment())
            arrayListOf("全部消息", "通话记录")
        }
        val mAdapter = FragmentTabsAdapter(childFragmentManager, fragments)
        requireView().findViewById<ViewPager>(AppR.id.mIntimateViewPager).adapter = mAdapter
        // A limit equal to the page count keeps every page alive once created, so switching tabs
        // does not rebuild the lists.
        requireView().findViewById<ViewPager>(AppR.id.mIntimateViewPager).offscreenPageLimit = fragments.size
        if (ThemeUtil.isBoxedTabStyle() || ThemeUtil.isMultiTabStyle()) {
            // Selected tabs drop their background and unselected ones get the unselected drawable;
            // only the boxed-tab and multi-tab themes style tabs this way.
            requireView().findViewById<XTabLayout>(AppR.id.mIntimateXTabLayout).onTabSelectListener = { isSelect, _, tabView, _, _ ->
                val tYouNeed = tabView?.findViewById<TextView>(R.id.tv_tab_title)
                if (isSelect) {
                    tYouNeed?.setBackgroundResource(0)
                } else {
                    tYouNeed?.setBackgroundResource(R.drawable.tccl_bg_main_tab_unselected_ui12)
                }
            }
        }
        requireView().findViewById<XTabLayout>(AppR.id.mIntimateXTabLayout).setupWithViewPager(requireView().findViewById<ViewPager>(AppR.id.mIntimateViewPager), titles)
        requireView().findViewById<ViewPager>(AppR.id.mIntimateViewPager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) { //第几页
                currentPage = position
                if (ThemeUtil.isMultiTabStyle()) {
                    (fragments.getOrNull(position) as? ConversationFragment)?.refreshList()
                } else {
                    listener?.onTabSelected(position)
                }
            }
        })
    }

    override fun attachLayoutRes(): Int {
        return R.layout.tccl_fragment_intimate
    }

    /**
     * Does nothing if the pager has no first page or that page is not a ConversationFragment;
     * otherwise it triggers that page's sort action.
     */
    fun refreshFirstFragment() {
        (fragments.getOrNull(0) as? ConversationFragment)?.onSortClick()
    }


    interface OnTabSelectListener{
        fun onTabSelected(position: Int)
    }
}
