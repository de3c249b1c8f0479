/*
 * Runs a tabbed feed screen that pairs a paging view of list fragments with a "TV wall" banner,
 * which shows queued items one at a time, each with a per-second countdown. A HomeMenuClickEvent
 * with menu index 1 builds the pager once and loads the user counts. If no banner is active, it
 * also schedules a fetch that refills tvWallQueue, after which showNextTvWall takes the head item.
 * Each TimeEvent counts the current item down while tvWallActive is true and moves to the next
 * item once the count goes below zero. Under the Bdxy theme the banner lives in the first list's
 * adapter header rather than in this fragment's views, so no height animation runs.
 */
package zyxd.ycm.live.ui.main.dynamic

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import app.chat.HomeDialogHelper
import app.chat2.FragmentTabsAdapter
import app.dynamic.event.HomeMenuClickEvent
import app.mine.menu.MainTabTheme
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import app.ui.dipToPx
import app.ui.loadAdaptive
import app.ui.loadWithCorners
import app.ui.scheduleDelayed
import app.ui.setVisible
import app.ui.toggleVisible
import app.util.AppConfig
import app.util.FamilyConfigCache
import app.util.StatusBarUtils
import app.util.TickCounter

import app.theme.ThemeUtil

import com.opensource.svgaplayer.SVGAImageView
import com.tcchangliao.yikuo.R as ResR
import com.tencent.imsdk.conversation.IMAgent
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.DynamicItemHead
import com.jaltavel.baselibrary.bean.TvResInfo
import com.jaltavel.baselibrary.bean.TvResInfoItem
import com.jaltavel.baselibrary.bean.UserMoney
import com.jaltavel.baselibrary.event.TimeEvent
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView
import com.jaltavel.baselibrary.widget.tab.XTabLayout

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import zyxd.ycm.live.R
import zyxd.ycm.live.ui.activity.DynamicNotifyActivity
import zyxd.ycm.live.ui.activity.SendActivity
import zyxd.ycm.live.ui.fragment.DynamicEnergyFragment
import zyxd.ycm.live.utils.AppInit
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DialogUtil

import java.util.concurrent.LinkedBlockingQueue

class DynamicFragment : BaseSimpleFragment() {

    /**
     * Height in dp that the banner expands to and collapses from: 82 by default, set to 63 by
     * setupViewPager under the follow theme, while updateTvWallViews expands to 100 under Ui10
     * instead.
     */
    private var tvWallDefaultTime = 82


    /**
     * Index of the selected pager page, kept by the page-change listener so menu events refresh
     * only the visible list.
     */
    private var currentPage = 0

    // 缓存fragment，避免重复创建
    private val fragments = ArrayList<Fragment>()

    /**
     * True while the banner counts as shown. It is set when an expand animation ends, or by
     * refreshDynamicHead under Bdxy, and cleared when a collapse ends or the queue runs dry. It
     * gates the countdown, re-expansion and the delayed fetch.
     */
    private var tvWallActive = false
    /**
     * Each successful fetch clears and refills this, so items not yet shown are dropped on
     * refetch. take() is only reached after an isEmpty check, so it does not wait.
     */
    private val tvWallQueue: LinkedBlockingQueue<TvResInfoItem> = LinkedBlockingQueue()
    /**
     * Item on display, whose showProgress holds the remaining seconds; it is null once the queue
     * has emptied.
     */
    private var currentTvWallItem: TvResInfoItem? = null

    /**
     * Screen Y of the time badge, measured after layout and passed to the reminder dialog; it
     * stays 0 if the view is never found.
     */
    private var tvWallTimeY = 0

    /**
     * The first matching theme check wins, so a theme that passes several checks gets the earliest
     * layout; anything unmatched falls back to ui9.
     */
    override fun attachLayoutRes(): Int {
        return when {
            ThemeUtil.isUi12Theme() -> ResR.layout.tccl_fragment_dynamic_index_ui12
            ThemeUtil.isUi10Theme() -> ResR.layout.tccl_fragment_dynamic_index_ui10
            ThemeUtil.isUi11Theme() -> ResR.layout.tccl_fragment_dynamic_index_ui11
            ThemeUtil.isBdxyTheme() -> ResR.layout.tccl_fragment_dynamic_index_ui_bdxy
            ThemeUtil.isFjclTheme() -> ResR.layout.tccl_fragment_dynamic_index_ui_fjcl
            else -> ResR.layout.tccl_fragment_dynamic_index_ui9
        }
    }

    /**
     * Registers the tick key that onTimeEvent reads, balanced by the unregister in onDestroyView.
     */
    override fun initViews(view: View) {
        StatusBarUtils.setStatusBarPadding(requireView().findViewById<View>(R.id.stateBar))
        // 注册 Key
        TickCounter.registerKey("key_time_dynamic_tv_wall")


        requireView().findViewById<SVGAImageView>(R.id.writeDynamicIv)?.setOnClickListener { openSendMoments() }
        requireView().findViewById<View>(ResR.id.sendDynamicIv)?.setOnClickListener { openSendMoments() }

        requireView().findViewById<RoundLinearLayout>(R.id.homeFraUserTvWallTimeParent)?.setOnClickListener {
            DialogUtil.showTvRemind(getActivity(), tvWallTimeY)
        }


        // Posting defers measurement until after layout, when getLocationOnScreen returns real
        // coordinates. Unlike the other lookups this one is not null-safe, so every layout must
        // contain this view.
        requireView().findViewById<RoundLinearLayout>(R.id.homeFraUserTvWallTimeParent).post {
            updateTimeY()
        }

        requireView().findViewById<ImageView>(R.id.informIv)?.setOnClickListener {
            IMAgent.setRead("dynamic_tips", 4)
            getActivity()?.let { activity ->
                activity.startActivity(Intent(activity, DynamicNotifyActivity::class.java))
            }
        }

        if (ThemeUtil.isUi11Theme()) {
            // -1 as a color int is 0xFFFFFFFF, opaque white.
            requireView().findViewById<ImageView>(R.id.topBackgroundIv)?.setBackgroundColor(-1)
        } else {
            requireView().findViewById<ImageView>(R.id.topBackgroundIv)
                ?.setImageResource(MainTabTheme.getDynamicTopBackground())
        }


        ThemeUtil.svgaHelper.applyStyle(requireView().findViewById<SVGAImageView>(R.id.writeDynamicIv))
    }


    /**
     * Runs once, because the non-empty fragment list returns early. Titles and fragments are added
     * in matching order, so the tabs line up with pages. Example: Ui12 with the energy flag on and
     * the audit check false gives four pages: 推荐, 关注 or 喜欢, 话题, 正能量.
     */
    private fun setupViewPager(needEnergy: Boolean) {
        if (fragments.isNotEmpty()) {
            return
        }
        val mTitles = ArrayList<String>()

        if (ThemeUtil.isUi12Theme() || ThemeUtil.isBdxyTheme()) {
            mTitles.add("推荐")
        } else {
            mTitles.add("热门")
        }
        if (ThemeUtil.isFollowTheme()) {
            mTitles.add("关注")
            tvWallDefaultTime = 63
        } else {
            mTitles.add("喜欢")
        }

        // Index 0 must stay a DynamicListFragment, because getDynamicListFragment reads that slot
        // for the Bdxy banner header.
        fragments.add(DynamicListFragment.create(false))
        fragments.add(DynamicListFragment.create(true))
        if (ThemeUtil.isUi12Theme() || ThemeUtil.isBdxyTheme()) {
            fragments.add(TopicFragment())
            mTitles.add("话题")
        }

        // The energy tab appears only when the audit check returns false and the caller's flag is
        // true.
        if (!AppInit.getInstance().checkAppAudit() && needEnergy) {
            fragments.add(DynamicEnergyFragment.newInstance(2))
            mTitles.add("正能量")
        }


        val adapter = FragmentTabsAdapter(childFragmentManager, fragments)

        val vp = requireView().findViewById<ViewPager>(R.id.mViewPager)
        vp.adapter = adapter

        // A limit equal to the page count keeps every page alive once created.
        vp.offscreenPageLimit = fragments.size

        vp.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                currentPage = position
            }
        })


        val tabLayout = requireView().findViewById<XTabLayout>(ResR.id.mXTabLayout)

        // Under Bdxy, tab backgrounds follow selection through updateTabTitleStyle; other themes
        // use the icon and shared tab style instead.
        if (ThemeUtil.isBdxyTheme()) {
            tabLayout?.tabSelectedListener = { selected, position, tabView, setSelected, tabSize ->
                updateTabTitleStyle(selected, position, tabView, setSelected, tabSize)
            }
        } else {
            tabLayout?.setSelectedIcon(MainTabTheme().getChatIcon())
            MainTabTheme.applyStyle(tabLayout)
        }
        tabLayout?.setupWithViewPager(vp, mTitles)

    }

    /**
     * Only selected and tabView are used: the selected title gets no background and the others get
     * the unselected drawable.
     */
    private fun updateTabTitleStyle(
        selected: Boolean,
        position: Int,
        tabView: View?,
        setSelected: Int,
        tabSize: Int
    ) {
        val tabTitle = tabView?.findViewById<TextView>(ResR.id.tv_tab_title)
        if (selected) {
            tabTitle?.setBackgroundResource(0)
        } else {
            tabTitle?.setBackgroundResource(ResR.drawable.tccl_bg_main_tab_unselected_ui12)
        }

    }

    private fun updateTimeY() {
        val location = IntArray(2)
        view?.findViewById<RoundLinearLayout>(R.id.homeFraUserTvWallTimeParent)?.getLocationOnScreen(location)
        this.tvWallTimeY = location[1]
    }

    private fun openSendMoments() {
        AppUtil.trackEvent(getContext(), "click_SendMoments_InMomentsTab")
        startActivity(Intent(getContext(), SendActivity::class.java))
    }


    /**
     * Fetches only for the listed themes; under other themes the banner never appears. On success
     * the queue is replaced and the next item is shown at once, even if the current one is still
     * counting down.
     */
    private fun loadTvWallData() {
        if (ThemeUtil.isUi8Theme() || ThemeUtil.isFollowTheme() || ThemeUtil.isUi10Theme() || ThemeUtil.isUi11Theme() || ThemeUtil.isUi12Theme() || ThemeUtil.isBdxyTheme()) {
            addDisposable(
                ApiRequests.fetchTvNotifyContent(object : ResultCallbackAdapter() {
                    override fun onSuccess(
                        `object`: Any?,
                        msg: String?,
                        t: Int,
                        code: Int
                    ) {
                        // A null or mistyped result leaves the queue empty, so showNextTvWall
                        // collapses an active banner.
                        val tvResInfo = `object` as? TvResInfo?
                        tvWallQueue.clear()
                        tvResInfo?.a?.forEach {
                            tvWallQueue.put(it)
                        }
                        showNextTvWall()
                    }
                })
            )
        }
    }


    /**
     * When the queue has items, it takes the head and sets its countdown from the ttl, defaulting
     * to 5 seconds. Example: ttl 12 gives 12, while ttl 0 or below gives 5.
     */
    private fun showNextTvWall() {
        if (!tvWallQueue.isEmpty()) {
            currentTvWallItem = tvWallQueue.take()
            currentTvWallItem?.let {
                val default =
                    if (it.getTtl() > 0) {
                        currentTvWallItem!!.getTtl()
                    } else {
                        5
                    }
                it.setShowProgress(default)
                updateTvWallViews()
                // 刷新头部
                refreshDynamicHead()
            }
        } else {
            if (tvWallActive) {
                currentTvWallItem = null
                // Collapses from the default height; its end listener also writes false, because
                // start is not 0.
                animateTvWallHeight(dipToPx(tvWallDefaultTime), 0)
                refreshDynamicHead()
                // This must follow refreshDynamicHead, which sets tvWallActive to true whenever it
                // finds the header item.
                tvWallActive = false
            }
        }
    }

    /**
     * 获取动态列表Fragment实例
     */
    private fun getDynamicListFragment(): DynamicListFragment? {
        return fragments.getOrNull(0) as? DynamicListFragment
    }

    /**
     * Only applies under Bdxy. It attaches the current item, possibly null, to the first adapter
     * entry of itemType 5 and marks the banner active, with no animation.
     */
    private fun refreshDynamicHead() {
        if (!ThemeUtil.isBdxyTheme()) return
        val dynamicFragment = getDynamicListFragment() ?: return
        val dynamicAdapter = dynamicFragment.getAdapter()

        // 查找类型为5（TvWall）的项
        val tvWallItem = dynamicAdapter.data.firstOrNull { it.itemType == 5 }
        val tvWallView = tvWallItem as? DynamicItemHead
        tvWallView?.let {
            tvWallActive = true
            it.currentTvWallData = currentTvWallItem
            dynamicAdapter.notifyItemChanged(0)
            dynamicAdapter.updateTvWallHeader()
        }
    }

    /**
     * Fills the banner views under non-Bdxy themes. It expands the banner only when it is not
     * active yet; because tvWallActive turns true only at the end of the 1000 ms animation, a
     * second call before then starts another expand.
     */
    private fun updateTvWallViews() {
        if (ThemeUtil.isBdxyTheme()) {
            return
        }
        currentTvWallItem?.let { currentItem ->
            view?.findViewById<ImageView>(R.id.userAvatarIv)?.let {
                it.loadAdaptive(
                    currentItem.getIcon1(),
                    radius = 3f
                )
            }
            view?.findViewById<TextView>(R.id.homeFraUserTvWallSender)?.text = AppUtil.subStringEnd(
                currentItem.getS1(), 6
            )
            view?.findViewById<TextView>(R.id.homeFraUserTvWallReceiver)?.text = AppUtil.subStringEnd(
                currentItem.getS3(), 6
            )
            view?.findViewById<TextView>(R.id.homeFraUserTvWallSenderDesc)?.text = currentItem.getS2()
            view?.findViewById<TextView>(R.id.homeFraUserTvWallGiftName)?.text = currentItem.getS4()
            view?.findViewById<ImageView>(R.id.homeFraUserTvWallGiftIcon)?.let {
                it.loadWithCorners(
                    currentItem.getIcon2(), defaultRestId = ResR.mipmap.tccl_lib_iv_bg_gift
                )
            }
            // A countdown of exactly 0 hides the time text.
            view?.findViewById<TextView>(R.id.homeFraUserTvWallTime)?.toggleVisible(currentItem.getShowProgress() != 0)
            view?.findViewById<TextView>(R.id.homeFraUserTvWallTime)?.setText(currentItem.getShowProgress().toString() + "s")
        }

        if (tvWallActive) return
        // 展开动画
        animateTvWallHeight(
            0,
            dipToPx(if (ThemeUtil.isUi10Theme()) 100 else tvWallDefaultTime)
        )
    }


    /**
     * Animates the banner height linearly over 1000 ms. The end listener derives the state from
     * the direction: start 0 means an expand, which sets tvWallActive to true, and anything else
     * sets it to false. The layout params are read once and reused on every frame.
     */
    private fun animateTvWallHeight(start: Int, end: Int) {
        if (ThemeUtil.isBdxyTheme()) return
        val tvWallContentLayout = view?.findViewById<FrameLayout?>(R.id.tvWallContentLayout)
        val layoutParams = tvWallContentLayout?.layoutParams
        val valueAnimator = ValueAnimator.ofFloat(start.toFloat(), end.toFloat())
        valueAnimator.duration = 1000L
        valueAnimator.addUpdateListener { animation: ValueAnimator ->
            applyAnimatedHeight(layoutParams, animation)
        }
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                tvWallActive = start == 0
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }
        })
        valueAnimator.setInterpolator(LinearInterpolator())
        valueAnimator.start()
    }

    private fun applyAnimatedHeight(
        layoutParams: ViewGroup.LayoutParams?,
        animation: ValueAnimator
    ) {
        // ofFloat yields Float values, which are truncated to whole pixels.
        val value = animation.animatedValue as Float
        layoutParams?.height = value.toInt()
        val tvWallContentLayout = view?.findViewById<FrameLayout?>(R.id.tvWallContentLayout)
        tvWallContentLayout?.setLayoutParams(layoutParams)
    }
    /**
     * Balances the registerKey in initViews.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        TickCounter.unregisterKey("key_time_dynamic_tv_wall")
    }


    /**
     * Menu index 1 triggers pager setup, which is a no-op after the first time, plus count loading
     * and a refresh of the visible list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeMenuClickEvent(obj: HomeMenuClickEvent) {
        if (obj.menuIndex == 1) {
            setupViewPager(AppConfig.energyTabEnabled)
            //刷新弹窗内容
            HomeDialogHelper.showHomeDialogAfterAudit(getActivity())
            loadUserMoney()

            // The fetch waits 1000 ms and is skipped while the banner is active; the 60-tick
            // refetch in onTimeEvent covers that case.
            if (!tvWallActive) {
                scheduleDelayed(1000) {
                    loadTvWallData()
                }
            }
            fragments.getOrNull(currentPage)?.let {
                if (it is DynamicListFragment) {
                    it.refreshIfVisible(obj.refresh)
                }
            }
        }
    }


    /**
     * Sums m, n and o into the badge and caches a as the gold value. Example: 120 shows "99+", 7
     * shows "7", and 0 hides the badge.
     */
    private fun loadUserMoney() {
        if (!ThemeUtil.isBdxyTheme()) {
            ApiRequests.getUserPackage(null, object : ResultCallbackAdapter() {
                override fun onSuccess(`object`: Any?, msg: String?, code: Int, any: Int) {
                    super.onSuccess(`object`, msg, code, any)
                    `object`?.let {
                        val model = it as? UserMoney
                        model?.let {
                            val aSum = it.m + it.n + it.o
                            val aSumStr = if (aSum > 99) "99+" else aSum.toString()
                            view?.findViewById<RoundTextView>(R.id.informCountTv)?.text = aSumStr
                            view?.findViewById<RoundTextView>(R.id.informCountTv).toggleVisible(aSum > 0)
                            FamilyConfigCache.saveMyGold(it.a)
                        }
                    }
                }
            })
        }

    }

    /**
     * Refreshes the badge each time the fragment resumes, not only on menu events.
     */
    override fun onResume() {
        super.onResume()
        loadUserMoney()
    }

    /**
     * Shows the remaining seconds before decrementing, so a ttl of 5 displays 5s down to 0s, then
     * reaches -1 and advances. No decrement happens until tvWallActive is true, so the countdown
     * waits for the expand animation to finish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeEvent(event: TimeEvent) {
        currentTvWallItem?.let {
            val showTime = it.getShowProgress().toString() + "s"
            if (ThemeUtil.isBdxyTheme()) {
                val dynamicFragment = getDynamicListFragment() ?: return
                dynamicFragment.getAdapter().setTvWallTime(showTime)
            } else {
                // The time text is forced visible here, even though updateTvWallViews hid it for a
                // count of 0.
                view?.findViewById<TextView>(R.id.homeFraUserTvWallTime).setVisible()
                view?.findViewById<TextView>(R.id.homeFraUserTvWallTime)?.text = showTime
            }

            if (it.getShowProgress() >= 0 && tvWallActive) {
                it.setShowProgress(it.getShowProgress() - 1)
            }
            if (it.getShowProgress() < 0) {
                showNextTvWall()
            }
        }

        // Refetches whenever the tick count for the key is divisible by 60. The refetch replaces
        // the queue and the item on display even when no item is showing.
        if (TickCounter.getCount("key_time_dynamic_tv_wall") % 60 == 0) {
            loadTvWallData()
        }
    }


}
