/*
 * Shows four IntimateItemFragment pages in a ViewPager under a tab strip, opening on a page index
 * passed through the fragment arguments. newInstance stores that index and intimateIndex reads it
 * back lazily. initViews builds the pages, attaches the adapter, styles the tabs, binds the tab
 * titles, adds the refresh listener and then selects the starting page. The tab styling depends on
 * which ThemeUtil theme checks return true.
 */
package zyxd.ycm.live.ui.main.chat

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.theme.ThemeUtil
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.widget.tab.XTabLayout
import app.ui.dipToPxFloat
import app.ui.getAppColor
import app.chat2.FragmentTabsAdapter

/**
 * 亲密好友fragment
 */
class IntimateFragment : BaseSimpleFragment() {

    /**
     * 直接拿到第一个fragment的index
     */
    val intimateIndex: Int by lazy {
        // Missing arguments give page 0, and the value is not checked against the four pages here.
        arguments?.getInt("intimate_index") ?: 0
    }

    override fun initViews(view: View) {
        val list = ArrayList<androidx.fragment.app.Fragment>()
        // The page order must match the four titles passed to setViewPager below, so position 0
        // pairs with newInstance(5) and the first title.
        list.add(IntimateItemFragment.newInstance(5))
        list.add(IntimateItemFragment.newInstance(1))
        list.add(IntimateItemFragment.newInstance(2))
        list.add(IntimateItemFragment.newInstance(3))

        val adapter = FragmentTabsAdapter(childFragmentManager, list)
        requireView().findViewById<ViewPager>(zyxd.ycm.live.R.id.mIntimateViewPager).adapter = adapter
        // A limit equal to the page count (4) keeps every page alive, so swiping never destroys
        // one.
        requireView().findViewById<ViewPager>(zyxd.ycm.live.R.id.mIntimateViewPager).offscreenPageLimit = list.size

        setupTabLayout()

        requireView().findViewById<XTabLayout>(zyxd.ycm.live.R.id.mIntimateXTabLayout).setViewPager(requireView().findViewById<ViewPager>(zyxd.ycm.live.R.id.mIntimateViewPager), arrayListOf("亲密","好友","我喜欢的","喜欢我的"))
        // 添加ViewPager页面选中回调
        requireView().findViewById<ViewPager>(zyxd.ycm.live.R.id.mIntimateViewPager).addOnPageChangeListener(IntimatePageListener(list))
        // The listener is registered before this line, so choosing a different starting page can
        // reach IntimatePageListener.
        requireView().findViewById<ViewPager>(zyxd.ycm.live.R.id.mIntimateViewPager).currentItem = intimateIndex //设置当前要显示第几个fragment
    }

    private fun setupTabLayout() {
        if (ThemeUtil.isUi12()) {
            val xTabLayout = requireView().findViewById<XTabLayout>(zyxd.ycm.live.R.id.mIntimateXTabLayout)
            xTabLayout?.let {
                // The cast assumes the tab layout's parent is a LinearLayout; any other parent
                // would throw ClassCastException.
                val layoutParams = it.layoutParams as LinearLayout.LayoutParams
                // 50 dp is converted to a float pixel value and truncated to Int for the height.
                layoutParams.height = 50f.dipToPxFloat().toInt()
                it.layoutParams = layoutParams
                it.setIndicatorHeight(26f.dipToPxFloat())
                it.setPerPaddingEnd(0f)
                it.setTabSpaceEqual(true)
                it.setTabPadding(0f, 9f, 0f, 9f)
            }
        }

        // The UI14 theme matches both this block and the next one, so it gets the background swap
        // and the custom colours.
        if (ThemeUtil.isUi13() || ThemeUtil.isUi11() || ThemeUtil.isUi14()) {
            // 选中的tab去掉背景，未选中的tab使用未选中背景
            requireView().findViewById<XTabLayout>(zyxd.ycm.live.R.id.mIntimateXTabLayout)?.onTabSelectChanged = { isSelected, position, tabView, width, height ->
                val mTabTextView = tabView?.findViewById<TextView>(R.id.tv_tab_title)
                if (isSelected) {
                    // Resource 0 removes the background from the selected tab's title.
                    mTabTextView?.setBackgroundResource(0)
                } else {
                    mTabTextView?.setBackgroundResource(R.drawable.tccl_bg_main_tab_unselected_ui12)
                }
            }
        }

        if (ThemeUtil.isUi14()) {
            requireView().findViewById<XTabLayout>(zyxd.ycm.live.R.id.mIntimateXTabLayout)?.apply {
                setTextSelectColor(getAppColor(R.color.main_color2))
                setTextUnselectColor(getAppColor(R.color.color_8C8B99))
            }
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.tccl_fragment_intimate
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The index is written under "intimate_index", the same key intimateIndex reads.
         */
        fun newInstance(intimateIndex: Int): IntimateFragment {
            val intimateFragment = IntimateFragment()
            val bundle = Bundle()
            bundle.putInt("intimate_index", intimateIndex)
            intimateFragment.arguments = bundle
            return intimateFragment
        }
    }
}
