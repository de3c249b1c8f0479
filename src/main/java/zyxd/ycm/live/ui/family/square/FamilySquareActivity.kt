/*
 * Runs the family square screen: a pager of square list tabs and an optional chat-room tab, a
 * banner, and a card panel for the user's own family, with a create button hidden for members.
 * initViews styles the header and create button, builds the tabs and loads the banner; onResume
 * and welcome-tip events re-request the family data that fills the card. Create, join and apply
 * actions go through one lazily built FamilyJoinHelper, whose callback either refreshes the
 * selected tab or passes a returned family id to every square fragment. currentPosition, kept
 * current by the pager listener, decides which fragment refreshCurrent reloads.
 */
package zyxd.ycm.live.ui.family.square

import com.jaltavel.baselibrary.bean.BannerBean
import android.content.Intent
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.filter.Refreshable
import app.filter.UserRemarkCache
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.FamilyHomeResponse
import app.chat2.FragmentTabsAdapter
import app.chat2.FamilyListener
import app.ui.dipToPx
import app.ui.scheduleDelayed
import app.ui.setBold
import app.ui.setHeight
import app.ui.toggleVisible
import app.ui.yes
import kotlinx.android.synthetic.main.tccl_activity_family_square.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.common.FamilyJoinHelper
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import app.mine.menu.MainTabTheme
import app.theme.ThemeUtil
import app.util.CommonUtils
import app.util.FamilyConfigCache
import zyxd.fish.chat.data.bean.WelcomeTipsEvent
import zyxd.ycm.live.data.BannerInitData
import zyxd.ycm.live.data.BannerLocation
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.family.search.FamilySearchActivity
import zyxd.ycm.live.ui.view.BannerPanel

class FamilySquareActivity : BaseSimpleActivity(), FamilyListener,
    FamilySquareFragment.OnSquareItemListener {

    private val helper = MainTabTheme()
    private val fragments = ArrayList<Fragment>()
    private var currentPosition = 0

    /**
     * Built on first use by the create button, a join, an apply or the delayed tips, so all of
     * them share one helper and the callback from createHomeCallback.
     */
    private val presenterLazy = lazy { FamilyJoinHelper(this, this, createHomeCallback()) }
    private val presenter get() = presenterLazy.value

    private fun addSquareTab(type: Int, title: String, titles: MutableList<String>) {
        fragments.add(FamilySquareFragment.create(type, this))
        titles.add(title)
    }

    /**
     * Type 4 follows the square tab types 0 to 3 used in initViewPager.
     */
    private fun addChatRoomTab(type: Int = 4, title: String = "聊天室", titles: MutableList<String>) {
        fragments.add(FamilyChatRoomFragment.newInstance(type, this))
        titles.add(title)
    }

    private fun createHomeCallback(): ResultCallbackAdapter {
        return object : ResultCallbackAdapter() {
            override fun onSuccess(data: Any, msg: String, toastType: Int, totalRecord: Int) {
                super.onSuccess(data, msg, toastType, totalRecord)
                // Only toastType 0 is acted on; any other value stops after the base handling.
                if (toastType != 0) return
                try {
                    // The first list element is read as a family id. Null or 0 refreshes the
                    // selected tab and the card, and any other id updates apply status. For
                    // example, listOf(88L) calls updateFamilyId(88). Data that is not a list, or
                    // an element that is not a Long, throws and is printed by the catch.
                    val familyId = (data as List<*>).getOrNull(0) as Long?
                    if (familyId == null || familyId == 0L) {
                        refreshCurrent()
                    } else {
                        updateFamilyId(familyId)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Null when the position has no fragment or the fragment is not Refreshable, so refreshCurrent
     * then reloads only the card data.
     */
    private fun getCurrentFragment(): Refreshable? =
        fragments.getOrNull(currentPosition) as? Refreshable

    private fun setupCreateButton() {
        if (ThemeUtil.isDarkThemeEnabled()) {
            val delegate = createFamilyTv.delegate
            delegate.setBackgroundColor(getColor(R.color.color_282828))
            delegate.setStrokeColor(getColor(R.color.color_282828))
            createFamilyTv.setTextColor(getColor(R.color.white))
        }
        createFamilyTv?.setOnClickListener {
            // Clicks are throttled to at most one per 1000 ms before createFamily runs.
            CommonUtils.isClickAllowed(1000).yes {
                presenter.createFamily()
            }
        }
    }

    private fun openSearch(v: View) {
        val intent = Intent(this, FamilySearchActivity::class.java)
        // The search icon, not the clicked view, is the shared element, under the transition name
        // "search".
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, familySearchIv, "search")
        ContextCompat.startActivity(this, intent, options.toBundle())
    }

    private fun loadBanner() {
        val location = BannerLocation.FAMILY_SQUARE
        BannerInitData.getInstance().getBannerInfo(location
        ) { showBanner(it) }
    }

    private fun showBanner(bannerItems: List<BannerBean>?) {
        val panel = findViewById<BannerPanel>(R.id.familyBanner)
        // The panel is hidden for a null or empty list and shown otherwise.
        panel.toggleVisible(!bannerItems.isNullOrEmpty())
        panel?.showBanners(bannerItems)
    }

    private fun refreshCurrent() {
        getCurrentFragment()?.refresh()
        loadData()
    }

    private fun styleCreateButton() {
        if (ThemeUtil.isThemeSupported()) {
            createFamilyTv?.delegate?.let { delegate ->
                delegate.setBackgroundColor(getColor(R.color.main_color_t10))
                val radius = dipToPx(12)
                delegate.setCornerRadii(radius, radius, radius, radius)
                delegate.setStrokeWidth(0f)
            }
            val layoutParams = createFamilyTv?.layoutParams
            layoutParams?.height = dipToPx(24)
            createFamilyTv?.layoutParams = layoutParams
            createFamilyTv?.textSize = 12f
            createFamilyTv?.setTextColor(getColor(R.color.main_color))
            setBold(createFamilyTv)
        }
    }

    /**
     * The chat-room tab is not a FamilySquareFragment and is skipped, so only square tabs get the
     * new apply status.
     */
    private fun updateFamilyId(familyId: Long) {
        for (fragment in fragments) {
            val familyFragment = fragment as? FamilySquareFragment ?: continue
            familyFragment.updateApplyStatus(familyId)
        }
    }

    private fun initViewPager() {
        // Clearing first stops a second call from adding a duplicate set of tabs.
        fragments.clear()
        val titles = ArrayList<String>()
        addSquareTab(0, "推荐", titles)
        if (FamilyConfigCache.isLantaRenEntranceSwitch()) {
            // With the switch on, the chat room sits at index 1 and moves the other tabs up by
            // one. key_position 2 then opens 新秀 instead of 日榜.
            addChatRoomTab(titles = titles)
        }
        addSquareTab(1, "新秀", titles)
        addSquareTab(2, "日榜", titles)
        addSquareTab(3, "周榜", titles)

        val adapter = FragmentTabsAdapter(supportFragmentManager, fragments)
        mViewPager.adapter = adapter
        // The limit equals the tab count, so every page stays alive and keeps its loaded list when
        // the user swipes away.
        mViewPager.offscreenPageLimit = fragments.size
        mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // currentPosition is stored before the reload, so refreshCurrent targets this
                // page. reloadIfEmpty runs only for square tabs.
                currentPosition = position
                (fragments.getOrNull(position) as? FamilySquareFragment)?.reloadIfEmpty()
            }
        })
        mViewPager.setCurrentItem(0)
        mXTabLayout.setupWithViewPager(mViewPager, titles)

        // Jumps to the requested tab once the tabs are bound. The default is 0, the first tab.
        val position = intent.getIntExtra("key_position", 0)
        mViewPager.setCurrentItem(position)
    }

    /**
     * Requests the current user's family group data. Failures only get the base handling and leave
     * the card as it was.
     */
    private fun loadData() {
        val params = HashMap<String, Any>()
        params["userId"] = CacheData.mUserId
        addDisposable(
            ApiRequests.requestFamilyGroup(params,
                object : ResultCallbackAdapter() {
                    override fun onFail(errorMsg: String?, tag: Int, totalRecord: Int) {
                        super.onFail(errorMsg, tag, totalRecord)
                    }

                    override fun onSuccess(data: Any?, msg: String?, toastType: Int, totalRecord: Int) {
                        super.onSuccess(data, msg, toastType, totalRecord)
                        val response = data as? FamilyHomeResponse
                        // The card is hidden when the data is missing or of another type. The
                        // create button is hidden for members, shown for non-members, and left as
                        // it was when there is no response.
                        mCardPanel.toggleVisible(response != null)
                        mCardPanel?.bind(response)
                        response?.let {
                            createFamilyTv.toggleVisible(!it.familyMember)
                        }
                    }
                })
        )
    }

    override fun attachLayoutRes(): Int = R.layout.tccl_activity_family_square

    override fun initViews() {
        stateBar.setHeight()
        backIv?.setOnClickListener { finish() }
        topIv.setImageResource(helper.getTopBackground())
        rootLayout.setBackgroundColor(helper.getBackgroundColor())
        setupCreateButton()
        familySearchIv.setOnClickListener { v -> openSearch(v) }
        // This runs after setupCreateButton, so on a supported theme its background color replaces
        // the dark-theme one.
        styleCreateButton()
        initViewPager()
        loadBanner()

        // 家族id为0时，延迟500毫秒弹出家族推荐
        if (FamilyConfigCache.getFamilyGroupEntrance().familyId == 0L) {
            // The delayed task is passed to addDisposable in the same way as the network requests.
            addDisposable(
                scheduleDelayed(500) {
                    presenter.showSquareTips(1, 2)
                }
            )
        }
    }

    override fun onResult(ids: List<Long>) {
        // The send is wrapped in checkJoinStatus with 0L, so the helper's check runs before any
        // apply is sent.
        presenter.checkJoinStatus(0L) {
            presenter.sendApply(ids)
        }
    }

    override fun onResume() {
        super.onResume()
        // The card is reloaded every time the screen resumes, so it reflects joins or creates made
        // on other screens.
        loadData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWelcomeTipsEvent(event: WelcomeTipsEvent) {
        // Events for other users are ignored.
        UserRemarkCache.isCurrentUser(event.userId).yes {
            refreshCurrent()
        }
    }

    override fun onJoinClick(familyId: Long) {
        // The join result arrives in createHomeCallback, which updates the apply status on each
        // square tab.
        presenter.joinFamily(familyId)
    }

}
