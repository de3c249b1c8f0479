/*
 * Hosts the family square screen: a ViewPager of tab pages, a banner panel and a family card
 * panel. setupTabs fills pageFragments and the tab titles side by side, and the pager listener
 * keeps currentPage in step, so reloadFamilyData can refresh the visible page. The lazily built
 * FamilyJoinHelper runs the join, create and apply flows and reports back through loadCallback.
 * That callback either marks apply status on the square pages or reloads the data. loadFamilyHome
 * runs on every resume and after each reload, and it binds the response to the card panel.
 * EventBus events switch the page or, for the current user's welcome tips, update apply status one
 * second later.
 */
package zyxd.ycm.live.ui.family.square

import com.jaltavel.baselibrary.bean.BannerBean
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.chat2.FamilyIndexCallback
import app.chat2.FragmentTabsAdapter
import app.common.FamilyJoinHelper
import app.filter.Refreshable
import app.filter.UserRemarkCache
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import app.theme.ThemeUtil
import app.ui.None
import app.ui.Some
import app.ui.findViewOrNull
import app.ui.scheduleDelayed
import app.ui.toggleVisible
import app.util.CommonUtils
import app.util.FamilyConfigCache
import com.tcchangliao.yikuo.R as YikuoR
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.FamilyHomeResponse
import com.jaltavel.baselibrary.event.GoToFamilySquareIndexEvent
import com.jaltavel.baselibrary.widget.tab.XTabLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.fish.chat.data.bean.WelcomeTipsEvent
import zyxd.ycm.live.R
import zyxd.ycm.live.data.BannerInitData
import zyxd.ycm.live.data.BannerLocation
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.view.BannerPanel

class FamilySquareIndexFragment : BaseSimpleFragment(), FamilyIndexCallback,
    FamilySquareFragment.OnSquareItemListener {

    private var currentPage: Int = 0

    /**
     * Handles results only for requestCode 0. The payload is cast to a list of ids and its first
     * element decides the action: [42] updates apply status for family 42, while an empty list or
     * a first id of 0 reloads the visible tab and the home card. A payload that is not a List
     * throws ClassCastException, which is caught and printed.
     */
    private val loadCallback: ResultCallbackAdapter by lazy {
        object : ResultCallbackAdapter() {
            override fun onSuccess(
                `object`: Any, msg: String, requestCode: Int, result: Int,
            ) {
                super.onSuccess(`object`, msg, requestCode, result)
                if (requestCode == 0) {
                    try {
                        val id = (`object` as List<Long>).getOrNull(0)
                        if (id != null && id != 0L) {
                            notifyFamilyChanged(id)
                        } else {
                            reloadFamilyData()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
    /**
     * Pages in pager order. Each index matches the titles list built in setupTabs and the values
     * of currentPage.
     */
    private val pageFragments = arrayListOf<Fragment>()
    /**
     * Gives null when currentPage is out of range or the page does not implement Refreshable.
     */
    private fun getCurrentTabCallback(): Refreshable? =
        pageFragments.getOrNull(currentPage) as? Refreshable

    /**
     * Lazy, so activity is read on first use and not when the fragment is constructed.
     */
    private val presenter by lazy { FamilyJoinHelper(activity, this, loadCallback) }

    override fun attachLayoutRes() = LayoutHelper.layoutRes()

    override fun initViews(view: View) {
        setupTabs()
        loadBanners()
    }

    /**
     * Rebuilds the pages from scratch. With the chat room switch on, the pages are [type 0, chat
     * room, type 1, type 2, type 3], so page indexes differ from square types after index 0.
     */
    private fun setupTabs() {
        pageFragments.clear()
        val titles = mutableListOf<String>()

        addSquareTab(0, "推荐", titles)

        if (FamilyConfigCache.isLantaRenEntranceSwitch()) {
            addChatRoomTab(titles = titles)
        }

        addSquareTab(1, "新秀", titles)
        addSquareTab(2, "日榜", titles)
        addSquareTab(3, "周榜", titles)

        val adapter = FragmentTabsAdapter(childFragmentManager, pageFragments)
        requireView().findViewById<ViewPager>(R.id.mViewPager).adapter = adapter
        // The limit equals the page count, so every page is kept alive once it has been created.
        requireView().findViewById<ViewPager>(R.id.mViewPager).offscreenPageLimit =
            pageFragments.size
        requireView().findViewById<ViewPager>(R.id.mViewPager)
            .addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    currentPage = position
                    (pageFragments.getOrNull(position) as? FamilySquareFragment)?.reloadIfEmpty()
                }
            })
        requireView().findViewById<ViewPager>(R.id.mViewPager).currentItem = 0

        val xTabLayout = findViewOrNull<XTabLayout>(YikuoR.id.mXTabLayout)
        // The per-tab background swap applies only in the Bdxy theme: selected tabs clear their
        // background and unselected ones get the drawable.
        if (ThemeUtil.isBdxyTheme() && xTabLayout != null) {
            xTabLayout.onTabStateChanged = { selected, position, view, currentPosition, totalTabCount ->
                val tv = view?.findViewById<TextView>(YikuoR.id.tv_tab_title)
                if (selected) {
                    tv?.setBackgroundResource(0)
                } else {
                    tv?.setBackgroundResource(YikuoR.drawable.tccl_bg_main_tab_unselected_ui12)
                }
            }
        }
        // The titles are passed in page order, so each label matches its page by index.
        xTabLayout?.setupWithViewPager(requireView().findViewById<ViewPager>(R.id.mViewPager), titles)
    }

    private fun addSquareTab(type: Int, title: String, titles: MutableList<String>) {
        pageFragments.add(FamilySquareFragment.create(type, this))
        titles.add(title)
    }

    /**
     * The chat room page uses type 4, which is outside the square types 0 to 3.
     */
    private fun addChatRoomTab(type: Int = 4, title: String = "聊天室", titles: MutableList<String>) {
        pageFragments.add(FamilyChatRoomFragment.newInstance(type, this))
        titles.add(title)
    }

    private fun loadBanners() {
        BannerInitData.getInstance()
            .getBannerInfo(BannerLocation.FAMILY_SQUARE, ::showBanners)
    }

    /**
     * Called back with the banner data. A null or empty list hides the panel, and the panel lookup
     * yields null once the view is gone.
     */
    private fun showBanners(banners: List<BannerBean>?) {
        val bannerPanel =
            view?.findViewById<BannerPanel>(YikuoR.id.familyBanner)
        bannerPanel.toggleVisible(!banners.isNullOrEmpty())
        bannerPanel?.showBanners(banners)
    }

    fun requestRefresh() {
        // Shows the square tips only when the user has no family and no presenter dialog is open,
        // so dialogs do not stack.
        if (!FamilyConfigCache.hasFamily() && !presenter.isDialogShowing()) {
            presenter.showSquareTips(1, 2)
        }
    }

    fun handleRefreshClick() {
        // Ignores taps that come within 1000 ms of the previous one.
        if (CommonUtils.isNotFastClick(1000)) {
            presenter.createFamily()
            Some(Unit)
        } else {
            None
        }
    }

    fun reloadFamilyData() {
        // Refreshes the visible tab first, then reloads the family card.
        getCurrentTabCallback()?.refresh()
        loadFamilyHome()
    }

    private fun loadFamilyHome() {
        val params = hashMapOf<String, Any>()
        params["userId"] = CacheData.mUserId
        // The request is registered through addDisposable together with the fragment's other work.
        addDisposable(ApiRequests.requestFamilyGroup(params, familyHomeCallback))
    }

    // A new callback instance is created for every request.
    private val familyHomeCallback
        get() = object : ResultCallbackAdapter() {
            override fun onSuccess(obj: Any?, msg: String?, code: Int, any: Int) {
                super.onSuccess(obj, msg, code, any)
                // A null or non-FamilyHomeResponse result hides the card panel, and bind then
                // receives null.
                val respond = obj as? FamilyHomeResponse
                val cardPanel = view?.findViewById<FamilySquareCardPanel>(R.id.mCardPanel)
                cardPanel.toggleVisible(respond != null)
                cardPanel?.bind(respond)
            }

            override fun onFail(msg: String?, code: Int, any: Int) {
                super.onFail(msg, code, any)
            }
        }

    private fun notifyFamilyChanged(familyId: Long) {
        // Only FamilySquareFragment pages receive the update; the chat room page is skipped.
        pageFragments.forEach { fragment ->
            (fragment as? FamilySquareFragment)?.updateApplyStatus(familyId)
        }
    }

    override fun onResult(ids: List<Long>) {
        // Runs the join-status check with 0L, and the apply for the selected ids is sent only from
        // inside its callback.
        presenter.checkJoinStatus(0L) { presenter.sendApply(ids) }
    }

    override fun onResume() {
        super.onResume()
        // Reloads the card on every resume, so changes made on other screens show up here.
        loadFamilyHome()
    }

    // ========== EventBus ==========

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoToChatRoomIndexEvent(event: GoToFamilySquareIndexEvent) {
        // secondIndex is used as the page index as it is. When the chat room tab is present,
        // indexes after 0 point one square type earlier.
        requireView().findViewById<ViewPager>(R.id.mViewPager).currentItem = event.secondIndex
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWelcomeTipsEvent(event: WelcomeTipsEvent) {
        // Reacts only to the current user's event. The one-second delayed update is registered
        // through addDisposable.
        if (UserRemarkCache.isCurrentUser(event.userId)) {
            addDisposable(scheduleDelayed(1000) {
                notifyFamilyChanged(FamilyConfigCache.getFamilyGroupEntrance().familyId)
            })
            Some(Unit)
        } else {
            None
        }
    }

    // ========== OnSquareItemListener ==========

    override fun onJoinClick(familyId: Long) {
        // The outcome comes back through loadCallback.
        presenter.joinFamily(familyId)
    }

    /**
     * Named LayoutHelper so that attachLayoutRes can call LayoutHelper.layoutRes(). The layout
     * choice follows the theme.
     */
    companion object LayoutHelper {
        fun layoutRes() =
            if (ThemeUtil.isBdxyTheme()) YikuoR.layout.tccl_fragment_index_family_square_bdxy else YikuoR.layout.tccl_fragment_index_family_square
    }
}
