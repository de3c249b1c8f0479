/*
 * Base for home-page fragments that builds the shared top area: the feature menu (a list adapter,
 * a paged banner in the dating theme, or a top layout), the quick-match state, the
 * profile-completion bar, the notice counter and a slide-up age and location filter panel.
 * initViews wires views and listeners first. The public and protected load methods (loadMenuData,
 * loadQuickMatchState, loadAccostInfo, subscribeCompleteInfo, initHomeData) then fetch data
 * through network callbacks and push it back into those views. Menu taps and view clicks go
 * through onItemClick and onClick to activities or ActionRouter, with checkNoticeDialog in front
 * of the video match. Filter choices live in filterData and reach subclasses through
 * onFilterChanged, and the filter button then follows whichever fragment in fragments sits at
 * currentTabIndex. Theme and channel checks from ThemeUtil and ChannelConfig2 pick layouts, icons,
 * colors and which menu entries survive.
 */
package zyxd.ycm.live.ui.main

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.NoticeDialogCallback
import app.chat.ChannelConfig2
import app.chat.ChatUpHelloHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.reflect.TypeToken
import com.tcchangliao.yikuo.R
import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.base.ImageBannerAdapter
import com.jaltavel.baselibrary.bean.CompleteInfoBar
import com.jaltavel.baselibrary.bean.FilterData
import com.jaltavel.baselibrary.bean.HomeMenuReq
import com.jaltavel.baselibrary.bean.HomeMenuRes
import com.jaltavel.baselibrary.bean.HomeTabObjectList
import com.jaltavel.baselibrary.bean.QuickAccostUserResult
import com.jaltavel.baselibrary.bean.QuickMatchCfg
import com.jaltavel.baselibrary.bean.Test
import com.jaltavel.baselibrary.widget.MyBanner
import com.jaltavel.baselibrary.widget.rangeseekbar.OnRangeChangedListener
import com.jaltavel.baselibrary.widget.rangeseekbar.RangeSeekBar
import com.jaltavel.baselibrary.widget.round.RoundConstraintLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView
import android.animation.AnimatorListenerAdapter as AnimatorEndListener
import app.util.AppConfig
import app.util.AppConfig3
import app.util.CommonUtils
import app.util.JsonUtil
import app.util.StatusBarUtils
import app.util.ViewIconHelper
import app.dialog.DialogAction
import app.dialog.DialogBuilder
import app.ui.dipToPxFloat
import app.ui.findViewById
import app.ui.getAppColor
import app.ui.hideView
import app.ui.isNotEmptyOrNull
import app.ui.postDelayed
import app.ui.postDelayed as runOnUi
import app.ui.scheduleDelayed
import app.ui.setOnClick
import app.ui.setOnClicks
import app.ui.toggleGone as setRefreshEnabled
import app.ui.setTextSafely
import app.ui.setViewVisible
import app.ui.showView
import app.home.menu.HomeBannerAdapter
import app.home.menu.HomeMenuAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import app.chat.helper.ActionRouter
import app.mine.menu.LoginUiResources
import app.chat2.FragmentTabsAdapter
import app.theme.ThemeUtil
import app.theme.UiStyle
import zyxd.fish.chat.data.bean.FinishDating
import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.HomeTopIndexData
import zyxd.ycm.live.mvp.presenter.FindPresenter
import zyxd.ycm.live.ui.activity.ActivityAccostAide
import zyxd.ycm.live.ui.activity.DailyRewardActivity
import zyxd.ycm.live.ui.cydevex.CydevexActivity
import zyxd.ycm.live.ui.dating.VideoDatingActivity
import zyxd.ycm.live.ui.main.dynamic.DynamicListFragment
import zyxd.ycm.live.ui.main.home.HomeTopLayout
import zyxd.ycm.live.ui.main.home.MainItemFragment
import zyxd.ycm.live.ui.main.home.MainSubIndexFragment
import zyxd.ycm.live.ui.main.video.VideoActivity
import zyxd.ycm.live.ui.main.video.VideoDetailsFragment
import zyxd.ycm.live.ui.onlyone.OnlyOneActivity
import zyxd.ycm.live.ui.voicedating.VoiceDatingFragment
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.FiltrateHelper
import zyxd.ycm.live.utils.HomeInit
import zyxd.ycm.live.utils.MFGT
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * The class implements its own click, item-click and notice-dialog callbacks, so it passes itself
 * as the listener to the menu adapter, the banner adapter and the clickable views.
 */
abstract class BaseMainFragment : BaseSimpleFragment(), View.OnClickListener, NoticeDialogCallback,
    OnItemClickListener {

    /**
     * Gates quick match. In a strict theme loadQuickMatchState does nothing while this is false,
     * and bindMenuList applies the strict menu filter only while it is true. Only setMatchEnabled
     * sets it.
     */
    private var matchEnabled: Boolean = false
    /**
     * Stays null in the dating theme, where setupMenuList builds the banner instead. Every use
     * goes through ?., so those calls do nothing there.
     */
    @JvmField protected var menuAdapter: HomeMenuAdapter? = null
    /**
     * Set by the app bar listener. showCompleteInfoBar reads it to decide the completion bar's
     * state.
     */
    private var appBarCollapsed = false
    private val findPresenter: FindPresenter = FindPresenter()
    /**
     * True until the first successful match-state reply. Only that first reply, when already
     * matching, calls startVideoDating; later matching replies show the in-progress label instead.
     */
    private var filterAllowed: Boolean = true
    /**
     * When true, the filter panel opens at the default 23–40 age range. Applying or resetting
     * clears it, so later openings show filterData's own range.
     */
    private var defaultAgeRange: Boolean = true
    /**
     * Replaced by the positive d value of each quick-accost reply; refreshInterval reads it.
     */
    protected var pageSize = 30
    /**
     * Index into fragments of the visible tab. It is used to style the completion bar and the
     * filter button.
     */
    protected var currentTabIndex = 0

    protected val fragments: ArrayList<Fragment> = arrayListOf()
    protected val secondaryFragments: ArrayList<CharSequence> = arrayListOf()
    protected val filtrateHelper = FiltrateHelper()

    /**
     * Holds the age range, province and city edited in the filter panel. The same instance is
     * handed to onFilterChanged and to MainItemFragment.applyFilter.
     */
    protected val filterData = FilterData()

    protected var topDelegate: FragmentTabsAdapter? = null
    /**
     * Whether the last completion-bar reply carried text. The app bar listener counts the bar as
     * collapsed only when this is true.
     */
    protected var hasCompleteInfoText = false
        private set
    /**
     * Last tab list given to bindHomeTab. The filter panel passes it to filterAgeList to turn the
     * chosen ages into tab values.
     */
    var homeTabList: HomeTabObjectList? = null
        private set

    /**
     * Created on first use with this fragment as its second argument, and cleared in
     * onDestroyView.
     */
    private val bannerAdapter by lazy { HomeBannerAdapter(arrayListOf(), this) }

    /**
     * Picks a random on-screen menu row and shakes its icon. Example: with rows 2 to 5 visible,
     * one of 2, 3, 4 or 5 is chosen. When the picked row or its icon is absent, a null view goes
     * to playShakeAnimation. An empty range (last before first) makes random() throw, and the
     * catch prints it. This runs again each time the adapter's animator ends.
     */
    private fun updateSelectedMenuIcon() {
        try {
            val recyclerView = view?.findViewById<RecyclerView>(LiveR.id.menuListView)
            val layoutManager = recyclerView?.layoutManager
            if (layoutManager is LinearLayoutManager) {
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                val targetIndex = (firstVisibleItemPosition..lastVisibleItemPosition).random()

                val targetView = layoutManager.findViewByPosition(targetIndex)
                val iconImageView = targetView?.findViewById<ImageView>(R.id.menuIconIv)

                menuAdapter?.playShakeAnimation(iconImageView)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Background type passed to ViewIconHelper.applyIcon with the filter icon: 0 for the FJCL and
     * BDXY channels, 2 for every other channel.
     */
    private fun getFiltrateBgType(): Int {
        val channelType = ChannelConfig2.channelType
        return if (channelType == UiStyle.UI_FJCL ||
            channelType == UiStyle.UI_BDXY
        ) 0 else 2
    }

    /**
     * Icon for the filter button once a filter is applied. Three channels have their own asset,
     * and all others share the default one.
     */
    private fun getFiltrateYesIcon(): Int {
        val channelType = ChannelConfig2.channelType
        return when (channelType) {
            UiStyle.UI_FJCL -> {
                R.mipmap.tccl_app_ic_home_menu_filter_yes_fjcl
            }

            UiStyle.UI_MY -> {
                R.mipmap.tccl_app_ic_home_menu_filter_yes_ui11
            }

            UiStyle.UI_HXL -> {
                R.mipmap.tccl_app_ic_home_menu_filter_yes_ui12
            }

            else -> {
                R.mipmap.tccl_app_ic_home_menu_filter_yes
            }
        }
    }

    /**
     * Counterpart used when no filter is applied, with the same channel split as the applied icon.
     */
    private fun getFiltrateNoIcon(): Int {
        val channelType = ChannelConfig2.channelType
        return when (channelType) {
            UiStyle.UI_FJCL -> {
                R.mipmap.tccl_app_ic_home_menu_filter_no_fjcl
            }

            UiStyle.UI_MY -> {
                R.mipmap.tccl_app_ic_home_menu_filter_no_ui11
            }

            UiStyle.UI_HXL -> {
                R.mipmap.tccl_app_ic_home_menu_filter_no_ui12
            }

            else -> {
                R.mipmap.tccl_app_ic_home_menu_filter_no
            }
        }
    }

    /**
     * Runs only in the compact theme. Non-string entries in data are dropped, and a null list
     * gives an empty banner. Tapping any slide goes through checkNoticeDialog. Every match-state
     * reply calls this, so the adapter is replaced each time.
     */
    private fun setupAvatarBanner(data: List<*>?) {
        if (ThemeUtil.isCompactTheme()) {
            val dataArray = ArrayList<String>().apply {
                if (data != null) {
                    addAll(data.filterIsInstance<String>())
                }
            }
            val adapter = ImageBannerAdapter(dataArray, 2)

            showView(findViewById(R.id.datingLayout))
            val bannerView = findViewById(R.id.avatarBanner) as MyBanner<String, ImageBannerAdapter>?
            bannerView?.setBannerGalleryEffect(26, 0)
            bannerView?.setAdapter(adapter)
            bannerView?.setOnBannerListener { _, _ ->
                checkNoticeDialog()
            }
        }
    }

    /**
     * Chunks the list into pages of four for the dating-theme menu banner. Example: 10 items give
     * ceil(10 / 4) = 3 pages covering [0,4), [4,8) and [8,10). An empty list gives no pages. The
     * pages are subList views over list, not copies.
     */
    private fun splitIntoPages(list: List<*>): List<List<*>> {
        val result = ArrayList<List<*>>()
        val total = list.size
        val pageCount = ceil(total.toDouble() / 4).toInt()

        for (pageIndex in 0 until pageCount) {
            val startIndex = pageIndex * 4
            val endIndex = (pageIndex + 1) * 4

            val sublist = if (total > endIndex) {
                list.subList(startIndex, endIndex)
            } else {
                list.subList(startIndex, total)
            }

            result.add(sublist)
        }

        return result
    }

    /**
     * Mirror of the opening slide in showFiltrateDialog: same 312 dp distance and 300 ms. The
     * panel stays attached while it slides, and a null rootView means nothing is removed.
     */
    private fun animateFiltrateOut(
        rootView: ViewGroup?,
        dialogView: View,
        contentView: View
    ) {
        // Slide the content view down out of sight, then remove the dialog view
        val animator = ObjectAnimator.ofFloat(
            contentView, "TranslationY",
            0f,
            dipToPxFloat(312f)
        )
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {}

            override fun onAnimationEnd(animator: Animator) {
                rootView?.removeView(dialogView)
            }

            override fun onAnimationCancel(animator: Animator) {}

            override fun onAnimationRepeat(animator: Animator) {}
        })

        animator.setDuration(300)
        animator.start()
    }

    /**
     * Reached only through checkNoticeDialog. Builds a cancelable notice using the style 10
     * layout, with a single acknowledge label and an empty second label.
     */
    private fun showNoticeDialog() {
        val dialogBuilder = DialogBuilder()
        // Only a confirm opens the video match page. Cancelling the dialog just dismisses it.
        dialogBuilder.setOnAction { action ->
            if (action == DialogAction.CONFIRM) {
                ActionRouter.requestCameraAndAudio()
            }
        }

        dialogBuilder.setCancelable(true)
        dialogBuilder.setContent(
            R.layout.tccl_dialog_style_10_layout, "公告", "1.视频速配帮您快速匹配有缘人，使用过程中需提高自我保护意识\n" +
                    "\n" +
                    "2.严禁谩骂、涉黄、广告、讨论敏感话题等行为，若遇不良体验请立即挂断并举报", "我知道了",
            ""
        )
    }

    // Clears the running match state once the request succeeds
    fun startVideoDating() {
        // Proceeds only while VideoDatingActivity reports a running match. loadQuickMatchState
        // sets that flag from isMatching just before calling here.
        if (!VideoDatingActivity.isForeground()) {
            return
        }

        // Further gated by CommonUtils.isTapAllowed(1000), the same guard onClick uses.
        if (CommonUtils.isTapAllowed(1000)) {
            // The success callback, not the request itself, turns the foreground flag off and
            // hides datingTv. A failed request leaves both as they were.
            findPresenter.loadOssInfo(Test(AppConfig3.getUserId()), object : ResultCallbackAdapter() {
                override fun onSuccess(obj: Any?, msg: String?, code: Int, errType: Int) {
                    super.onSuccess(obj, msg, code, errType)
                    VideoDatingActivity.setForeground(false)

                    // Hide the video dating text view
                    hideView(findViewById(R.id.datingTv))
                }
            })
        }
    }

    /**
     * Filtered state shows "已筛选" in the getFemaleIcon color with the yes icon. Unfiltered state
     * shows "缘分筛选" in the dating theme or "筛选" elsewhere, in the subtitle color with the no icon.
     * Callers pass the visible tab's own state.
     */
    fun updateFiltrateButton(isFiltered: Boolean) {
        if (isFiltered) {
            val filtrateTv = view?.findViewById<RoundTextView>(LiveR.id.filtrateTv)
            filtrateTv?.text = "已筛选"
            filtrateTv?.setTextColor(LoginUiResources.getFemaleIcon())
            ViewIconHelper.applyIcon(
                filtrateTv,
                getFiltrateYesIcon(), getFiltrateBgType()
            )
        } else {
            val filtrateTv = view?.findViewById<RoundTextView>(LiveR.id.filtrateTv)
            if (ThemeUtil.isDatingTheme()) {
                filtrateTv?.text = "缘分筛选"
            } else {
                filtrateTv?.text = "筛选"
            }
            filtrateTv?.setTextColor(LoginUiResources.getSubtitleColor())
            ViewIconHelper.applyIcon(
                filtrateTv,
                getFiltrateNoIcon(), getFiltrateBgType()
            )
        }
    }

    /**
     * Hook with an empty default. The filter panel calls it with filterData and the filterAgeList
     * ages on apply, and with listOf(0) on reset.
     */
    protected open fun onFilterChanged(data: FilterData, ages: List<Int?>) {
    }

    /**
     * Reads the accost count from CacheData: the counter shows it and is visible only above zero.
     * The quick-hello icon and the notice view each need their HomeInit flag plus gender code 0.
     * Runs after every HomeInit pass and after each quick-accost reply.
     */
    protected open fun refreshNoticeCount() {
        val count: Int = CacheData.accost_num
        val noticeCountTv = view?.findViewById<RoundTextView>(LiveR.id.noticeCountTv)
        noticeCountTv?.let {
            setTextSafely(it, count)
        }

        val noticeCountVal = view?.findViewById<RoundTextView>(LiveR.id.noticeCountTv)
        noticeCountVal?.let {
            setViewVisible(it, count > 0)
        }

        val isFemale = CommonUtils.loadGenderCode() == 0

        val onKeyCallIv = view?.findViewById<ImageView>(LiveR.id.onKeyCallIv)
        onKeyCallIv?.let {
            setViewVisible(it, HomeInit.getInstance().showQuickHello() && isFemale)
        }

        val noticeCountView = view?.findViewById<FrameLayout>(LiveR.id.noticeCountView)
        noticeCountView?.let {
            setViewVisible(
                it,
                HomeInit.getInstance().showOnlineNotify() && isFemale
            )
        }
    }

    /**
     * Skips the load once menu data is bound: the banner has items in the dating theme, or the
     * adapter has rows. Otherwise it binds the cached JSON first, then always requests a fresh
     * list, which overwrites the cache and binds again. A cache parse failure is printed and the
     * request still runs.
     */
    fun loadMenuData() {
        if (ThemeUtil.isDatingTheme() && bannerAdapter.itemCount > 0) return
        if (menuAdapter?.data?.isNotEmpty() == true) return

        val cachedMenuData = AppConfig3.homeMenuJson
        if (isNotEmptyOrNull(cachedMenuData)) {
            try {
                val typeToken = object : TypeToken<List<HomeMenuRes>>() {}.type
                @Suppress("UNCHECKED_CAST")
                val cachedList = JsonUtil.fromJsonWithType(cachedMenuData, typeToken) as? List<HomeMenuRes> ?: emptyList()
                bindMenuList(cachedList)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        ApiRequests.getHomeMenu(
            HomeMenuReq(
                "uia_tccl_xiaomi",
                AppConfig3.getUserId()
            ), object : ResultCallbackAdapter() {
                override fun onSuccess(data: Any?, msg: String?, requestId: Int, type: Int) {
                    super.onSuccess(data, msg, requestId, type)
                    // A reply that is not a list is ignored, leaving whatever the cache bound in
                    // place.
                    if (data !is List<*>) return
                    val menuDataList = ArrayList<HomeMenuRes>()
                    @Suppress("UNCHECKED_CAST")
                    menuDataList.addAll(data as List<HomeMenuRes>)
                    // Stored before binding, so the cache holds what is about to be shown.
                    val jsonString = JsonUtil.toJsonWithNulls(menuDataList)
                    AppConfig3.homeMenuJson = jsonString
                    bindMenuList(menuDataList)
                }
            }
        )
    }

    fun loadHomeTab() {
        HomeTopIndexData.getInstance().getHomeTab(this)
    }

    /**
     * In a strict theme nothing loads until setMatchEnabled(true). Each reply feeds the other
     * users' avatars and the free-video flag to the menu adapter, banner adapter, top layout and
     * compact avatar banner, all wired to checkNoticeDialog. A missing or non-QuickMatchCfg reply
     * counts as not matching and not free.
     */
    fun loadQuickMatchState() {
        if (ThemeUtil.isStrictTheme() && !matchEnabled) return

        findPresenter.loadMatchInfo(
            Test(AppConfig3.getUserId()),
            object : ResultCallbackAdapter() {
                override fun onSuccess(data: Any?, msg: String?, requestId: Int, type: Int) {
                    super.onSuccess(data, msg, requestId, type)
                    val quickMatchCfg: QuickMatchCfg? = data as? QuickMatchCfg
                    val isMatching: Boolean = quickMatchCfg?.isMatching ?: false
                    val isTimeLimitFree: Boolean = quickMatchCfg?.isTimeLimitFree ?: false

                    // Update menu and banner appearance based on match status
                    menuAdapter?.setFreeVideoVisible(isTimeLimitFree)
                    menuAdapter?.setMatchAvatars(quickMatchCfg?.otherHeadImg) { checkNoticeDialog() }

                    bannerAdapter.setVideoFreeVisible(isTimeLimitFree)
                    bannerAdapter.setAnimatorListener(quickMatchCfg?.otherHeadImg) { checkNoticeDialog() }

                    view?.findViewById<HomeTopLayout>(LiveR.id.topLayout)
                        ?.setMatingBannerData(quickMatchCfg?.otherHeadImg) { checkNoticeDialog() }

                    // Must run before the matching branch below, since startVideoDating returns
                    // early unless this flag is set.
                    VideoDatingActivity.setForeground(isMatching)
                    setupAvatarBanner(quickMatchCfg?.otherHeadImg)

                    // Show appropriate UI
                    setViewVisible(findViewById(R.id.datingTv), isMatching)
                    // Strict themes leave videoFreeTv untouched.
                    if (!ThemeUtil.isStrictTheme()) {
                        setViewVisible(findViewById(R.id.videoFreeTv), isTimeLimitFree)
                    }

                    // Trace: the first reply with isMatching true, while filterAllowed is still
                    // true, calls startVideoDating, which on success clears the flag and hides
                    // datingTv; labels stay as they were on this pass. A later matching reply
                    // finds filterAllowed false and sets "速配中..." on the adapter, banner and
                    // videoMatchTv.
                    if (isMatching) {
                        if (filterAllowed) {
                            startVideoDating()
                        } else {
                            menuAdapter?.setContentText("速配中...")
                            menuAdapter?.setVideoDatingVisible(isMatching)

                            bannerAdapter.setContentText("速配中...")
                            view?.findViewById<TextView>(LiveR.id.videoMatchTv)?.let {
                                setTextSafely(
                                    it,
                                    "速配中..."
                                )
                            }
                        }
                    } else {
                        // Not matching: the adapter hides its dating marker and every label goes
                        // back to "真人视频".
                        menuAdapter?.setVideoDatingVisible(isMatching)
                        menuAdapter?.setContentText("真人视频")

                        bannerAdapter.setContentText("真人视频")
                        view?.findViewById<TextView>(LiveR.id.videoMatchTv)?.let {
                            setTextSafely(
                                it,
                                "真人视频"
                            )
                        }
                    }
                    // Cleared after every reply, matching or not, so startVideoDating can only be
                    // reached from the first one.
                    filterAllowed = false
                }
            }
        )
    }

    /**
     * Accessor for the same nullable adapter field.
     */
    fun getMenuAdapter(): HomeMenuAdapter? {
        return menuAdapter
    }

    /**
     * Dating theme: the banner takes bannerAdapter with a rectangle indicator, and menuAdapter
     * stays null. Other themes: a new HomeMenuAdapter, whose constructor flag is false only for
     * DynamicListFragment; item clicks go to onItemClick and animation ends to
     * updateSelectedMenuIcon. This must run before bindMenuList.
     */
    protected open fun setupMenuList() {
        if (ThemeUtil.isDatingTheme()) {
            val menuBanner = findViewById(R.id.homeMenuBanner) as Banner<Any, HomeBannerAdapter>?
            menuBanner?.setAdapter(bannerAdapter)
            val indicator = RectangleIndicator(context)
            menuBanner?.setIndicator(indicator)
        } else {
            menuAdapter = HomeMenuAdapter(this !is DynamicListFragment)
            menuAdapter?.setOnItemClickListener(this)
            menuAdapter?.setAnimatorListener(object : AnimatorEndListener() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    updateSelectedMenuIcon()
                }
            })
        }
    }

    /**
     * Looks the views up through this.view and registers this fragment's onClick on them. A layout
     * without one of these ids gives a null entry.
     */
    protected open fun setupMenuClicks(view: View) {
        setOnClicks(
            arrayOf<View?>(
                this.view?.findViewById(LiveR.id.homeMenuLayout1),
                this.view?.findViewById(LiveR.id.homeMenuLayout2),
                this.view?.findViewById(LiveR.id.noticeCountView),
                this.view?.findViewById(LiveR.id.onKeyCallIv),
                this.view?.findViewById(LiveR.id.searchIv)
            ), this
        )
    }

    /**
     * Filter panel layout per channel: AY, TCCL and FJSL have their own layouts, and every other
     * channel uses the ui7 one. Each layout needs rangeSeekBar and filtrateContentView, which
     * showFiltrateDialog uses without null checks.
     */
    protected fun getFiltrateLayoutRes(): Int {
        val channelType = ChannelConfig2.channelType
        return when (channelType) {
            UiStyle.UI_AY -> {
                R.layout.tccl_dialog_user_filtrate_range_ui8
            }

            UiStyle.UI_TCCL -> {
                R.layout.tccl_dialog_user_filtrate_range_ui9
            }

            UiStyle.UI_FJSL -> {
                R.layout.tccl_dialog_user_filtrate_range_ui10
            }

            else -> {
                R.layout.tccl_dialog_user_filtrate_range_ui7
            }
        }
    }

    /**
     * Wide themes get no listener, so the completion bar keeps the state showCompleteInfoBar gave
     * it.
     */
    protected open fun initAppBarListener() {
        if (ThemeUtil.isWideTheme()) return

        val appBarLayout = view?.findViewById<AppBarLayout>(LiveR.id.appBarLayout)
        appBarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            try {
                // Offsets reported while AppConfig.scrollState is nonzero are ignored, leaving the
                // bar as last set.
                if (AppConfig.scrollState != 0) return@OnOffsetChangedListener

                val appBarLayoutInstance = view?.findViewById<AppBarLayout>(LiveR.id.appBarLayout)
                val totalScrollRange = appBarLayoutInstance?.totalScrollRange?.toFloat() ?: 0f
                // Example: totalScrollRange 300 and offset -300 give 300 >= 300, so the bar shows
                // when hasCompleteInfoText is true; offset -120 hides it. If the app bar is not
                // found, the range is 0 and every offset counts as collapsed.
                appBarCollapsed = abs(verticalOffset.toDouble()) >= totalScrollRange &&
                        hasCompleteInfoText

                val completeLayout = view?.findViewById<RoundConstraintLayout>(LiveR.id.completeInfoLayout)
                ViewIconHelper.applyVisibility(completeLayout, appBarCollapsed)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    override fun initViews(view: View) {
        // Order matters: setupMenuList creates menuAdapter before anything binds rows, and
        // setupFiltrateButton styles the button that bindHomeTab later shows or hides.
        StatusBarUtils.setStatusBarPadding(this.view?.findViewById<View>(LiveR.id.stateBar))
        initAppBarListener()
        setupMenuList()
        setupMenuClicks(view)
        setupFiltrateButton()
    }

    /**
     * Calls itself again 3000 ms after each INIT_FAIL result, for as long as init keeps failing.
     * It refreshes the notice count after every result, failed or not.
     */
    protected open fun initHomeData() {
        HomeInit.getInstance().init { code ->
            // A result of 0 schedules another init pass
            if (code == HomeInit.INIT_FAIL) {
                scheduleDelayed(3000L) { initHomeData() }
            }
            refreshNoticeCount()
        }
    }

    /**
     * Fills and styles the profile-completion bar from a server reply. The whole body is in a try,
     * so a layout without completeInfoLayout is caught and printed.
     */
    protected open fun showCompleteInfoBar(completeInfoBar: CompleteInfoBar) {
        try {
            val view = getView() ?: return

            val infoText = view.findViewById<TextView?>(R.id.completeInfoTv)
            val completeButton = view.findViewById<View?>(R.id.toCompleteTv)

            completeButton?.setOnClick {
                // A tag of 0 is sent to ActionRouter as action 3; any other tag is sent as is.
                ActionRouter.dispatchAction(
                    if (completeInfoBar.tag == 0) 3 else completeInfoBar.tag,
                    null, null, 0, ""
                )
            }

            val infoLayout = view.findViewById<RoundConstraintLayout>(R.id.completeInfoLayout)
            val channelType = ChannelConfig2.channelType
            // Four channels repaint the bar with the complete-info gradient and text color; others
            // keep the layout's colors.
            if (channelType == UiStyle.UI_LL ||
                channelType == UiStyle.UI_YDD || channelType == UiStyle.UI_AY ||
                channelType == UiStyle.UI_FJCL
            ) {
                infoLayout.getDelegate().setGradientColors(
                    intArrayOf(
                        getAppColor(R.color.color_complete_info_start),
                        getAppColor(R.color.color_complete_info_end)
                    )
                )
                infoText?.setTextColor(getAppColor(R.color.color_complete_info_text))
            }

            if (ThemeUtil.isCompleteInfoTheme()) {
                val completeTextView = completeButton as? RoundTextView
                completeTextView?.apply {
                    getDelegate().setSolidColor(getAppColor(R.color.color_complete_info_text))
                    setTextColor(getAppColor(R.color.white))
                }
            }

            val currentFragment = fragments.getOrNull(currentTabIndex)
            val completeInfoText = completeInfoBar.text
            // Written here and read by the app bar listener, so collapsed visibility follows the
            // latest reply.
            hasCompleteInfoText = !TextUtils.isEmpty(completeInfoText)

            // The bar is hidden on the video-details and voice-dating tabs or when the text is
            // empty. Otherwise, outside wide themes, appBarCollapsed (or the compact theme) is
            // passed to setRefreshEnabled.
            if (hasCompleteInfoText && currentFragment !is VideoDetailsFragment &&
                currentFragment !is VoiceDatingFragment
            ) {
                if (!ThemeUtil.isWideTheme() && hasCompleteInfoText) {
                    setRefreshEnabled(infoLayout, appBarCollapsed || ThemeUtil.isCompactTheme())
                }
            } else {
                ViewIconHelper.hideLayout(infoLayout)
            }

            // The text is set even when the bar is hidden, built from the reply text and the gold
            // amount.
            infoText?.text = BusinessHelper.getPerfectInfoBarStr(
                completeInfoText,
                completeInfoBar.giveGoldNumText
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onTabDataReceived(data: HomeTabObjectList?) {
    }

    /**
     * Stores the tab list for the filter panel. The filter button shows only when HomeTopIndexData
     * allows the age screen. Click listeners are reassigned on each call, replacing earlier ones.
     */
    protected fun bindHomeTab(data: HomeTabObjectList?) {

        homeTabList = data

        val filtrateTv = view?.findViewById<RoundTextView>(LiveR.id.filtrateTv)
        setViewVisible(filtrateTv, HomeTopIndexData.getInstance().showScreenAge())
        filtrateTv?.setOnClickListener { showFiltrateDialog() }

        // Load more
        val loadMoreTv = view?.findViewById<RoundTextView>(LiveR.id.loadMoreTv)

        loadMoreTv?.setOnClickListener {
            val activity = getActivity()
            if (activity != null) {
                activity.startActivity(Intent(activity, VideoActivity::class.java))
            }
        }
    }

    /**
     * Starts the button in the unfiltered state, then applies the login UI background, subtitle
     * color and text size. The search icon shows only when ChannelConfig2.isAllowed.
     */
    protected open fun setupFiltrateButton() {
        updateFiltrateButton(false)

        val filtrateTv: RoundTextView? = view?.findViewById(LiveR.id.filtrateTv)
        val delegate = filtrateTv?.getDelegate()
        delegate?.setSolidColor(LoginUiResources.getBackgroundColor())

        filtrateTv?.setTextColor(LoginUiResources.getSubtitleColor())
        filtrateTv?.setTextSize(LoginUiResources.getTextSize())

        ViewIconHelper.applyIcon(
            filtrateTv,
            getFiltrateNoIcon(), getFiltrateBgType()
        )

        val search = view?.findViewById<ImageView>(LiveR.id.searchIv)
        search?.let { setViewVisible(it, ChannelConfig2.isAllowed) }
    }

    /**
     * Theme order picks the target: a top-layout theme hands the full list to HomeTopLayout, the
     * dating theme pages it four per banner slide, and all other themes fill menuAdapter. The list
     * view's visibility follows the unfiltered list.
     */
    protected open fun bindMenuList(list: List<HomeMenuRes>) {
        if (ThemeUtil.isTopLayoutTheme()) {
            view?.findViewById<HomeTopLayout>(LiveR.id.topLayout)?.setMenuListData(list, this)
            return
        }
        if (ThemeUtil.isDatingTheme()) {
            bannerAdapter.setDatas(splitIntoPages(list))
        } else {
            view?.findViewById<RecyclerView>(LiveR.id.menuListView)?.let {
                setViewVisible(it, list.isNotEmpty())
            }
            var menuList = list
            // Checked in this order, each theme keeps a fixed set of configType values: strict
            // with match enabled keeps 1, 2, 3, 5, 6, 9; wide keeps 1, 3, 4, 8, 9; simple keeps 3,
            // 4, 9; complete-info keeps 1, 2, 3, 4, 9. Any other theme keeps every item. Example:
            // types 1, 4 and 7 in the simple theme leave only the type 4 item.
            if (matchEnabled && ThemeUtil.isStrictTheme()) {
                menuList = list.filter {
                    it.configType == 1 || it.configType == 2 || it.configType == 3 ||
                            it.configType == 5 || it.configType == 6 || it.configType == 9
                }
            } else if (ThemeUtil.isWideTheme()) {
                menuList = list.filter {
                    it.configType == 1 || it.configType == 3 || it.configType == 4 ||
                            it.configType == 8 || it.configType == 9
                }
            } else if (ThemeUtil.isSimpleTheme()) {
                menuList = list.filter {
                    it.configType == 3 || it.configType == 4 || it.configType == 9
                }
            } else if (ThemeUtil.isCompleteInfoTheme()) {
                menuList = list.filter {
                    it.configType == 1 || it.configType == 2 || it.configType == 3 ||
                            it.configType == 4 || it.configType == 9
                }
            }
            menuAdapter?.setList(menuList)
            // The complete-info theme starts the icon shake once rows exist.
            if (ThemeUtil.isCompleteInfoTheme() && menuList.isNotEmpty()) {
                updateSelectedMenuIcon()
            }
        }
    }

    protected fun subscribeCompleteInfo() {
        // Only CompleteInfoBar replies reach showCompleteInfoBar. The returned handle goes to
        // addDisposable.
        val disposable = ApiRequests.getCompleteInfoBar(object : ResultCallbackAdapter() {
            override fun onSuccess(obj: Any, msg: String, requestId: Int, type: Int) {
                super.onSuccess(obj, msg, requestId, type)
                if (obj is CompleteInfoBar) {
                    showCompleteInfoBar(obj)
                }
            }
        })
        addDisposable(disposable)
    }

    /**
     * Inflates the channel layout and adds it over the activity's root view instead of opening a
     * dialog window. Does nothing without an attached activity. Age and location edits go into
     * filterData as the user makes them, so closing without applying still keeps them.
     */
    fun showFiltrateDialog() {
        val activity: Activity = getActivity() ?: return

        // Root view and dialog setup
        val rootView = ViewIconHelper.getRootView(activity)
        val inflater = activity.layoutInflater
        val dialogView = inflater.inflate(getFiltrateLayoutRes(), null)

        val titleTextView = dialogView.findViewById<TextView?>(R.id.title)
        val rangeSeekBar = dialogView.findViewById<RangeSeekBar>(R.id.rangeSeekBar)
        val ageRangeTextView = dialogView.findViewById<TextView?>(R.id.ageRange)
        val editItemParent = dialogView.findViewById<RelativeLayout?>(R.id.editItemParent)
        val editItemValue = dialogView.findViewById<TextView?>(R.id.editItemValue)
        val doFiltrateTextView = dialogView.findViewById<View?>(R.id.doFiltrateTv)
        val resetTextView = dialogView.findViewById<View?>(R.id.resetTv)

        // Update title based on user data
        val title: String = if (AppConfig3.getGender() == 0) "期望的他" else "期望的她"
        if (null != titleTextView) titleTextView.text = title
        editItemValue?.text = filterData.location

        val filtrateContentView = dialogView.findViewById<View>(R.id.filtrateContentView)

        // Close actions for dialog
        dialogView.findViewById<View?>(R.id.closeView)?.setOnClickListener {
            animateFiltrateOut(rootView, dialogView, filtrateContentView)
        }
        dialogView.findViewById<View?>(R.id.closeIv)?.setOnClickListener {
            animateFiltrateOut(rootView, dialogView, filtrateContentView)
        }

        // RangeSeekBar and age display setup
        if (defaultAgeRange) {
            val defaultMinAge = 23
            val defaultMaxAge = 40
            ageRangeTextView?.text = "$defaultMinAge - $defaultMaxAge 岁"
            rangeSeekBar.setRange(defaultMinAge.toFloat(), defaultMaxAge.toFloat())
        } else {
            ageRangeTextView?.text = filterData.ageRange
            rangeSeekBar.setRange(filterData.minAge.toFloat(), filterData.maxAge.toFloat())
        }

        rangeSeekBar.setOnRangeChangedListener(object : OnRangeChangedListener {
            override fun onRangeChanged(seekBar: RangeSeekBar?, min: Float, max: Float, isFromUser: Boolean) {
                // Calculate age based on the range selected
                filterData.minAge = min.roundToInt()
                filterData.maxAge = max.roundToInt()
                ageRangeTextView?.text = filterData.ageRange
            }

            override fun onStartTrackingTouch(seekBar: RangeSeekBar?, isLeft: Boolean) {
            }

            override fun onStopTrackingTouch(seekBar: RangeSeekBar?, isLeft: Boolean) {
            }
        })

        // Filtrate location
        if (null != editItemParent) {
            editItemParent.setOnClickListener {
                val currentActivity = getActivity()
                if (currentActivity != null) {
                    // Only a Pair result is used, and both of its parts are cast to String.
                    filtrateHelper.showFiltrateDialog(currentActivity) { result ->
                        if (result is Pair<*, *>) {
                            filterData.province = result.first as String
                            filterData.city = result.second as String
                            editItemValue?.text = filterData.location
                        }
                    }
                }
            }
        }

        // Apply filtration logic
        doFiltrateTextView?.setOnClickListener {
            setFiltrateFlag(false)
            // Needs two thumb states. With fewer, the tap only clears the default-range flag.
            if (rangeSeekBar.rangeSeekBarState.size > 1) {
                val minPercent = rangeSeekBar.rangeSeekBarState[0].value
                val maxPercent = rangeSeekBar.rangeSeekBarState[1].value
                filterData.minAge = minPercent.roundToInt()
                filterData.maxAge = maxPercent.roundToInt()

                // Subclasses get the ages run through filterAgeList against homeTabList, taking
                // each entry's a.
                onFilterChanged(
                    filterData,
                    filtrateHelper.filterAgeList(
                        homeTabList,
                        filterData.minAge,
                        filterData.maxAge
                    ).map { it.a }
                )

                animateFiltrateOut(rootView, dialogView, filtrateContentView)

                // The button then mirrors the visible tab: MainItemFragment reports
                // isFilterApplied and MainSubIndexFragment reports isCurrentFragmentRefreshing.
                // Other tab types leave the button unchanged.
                when (fragments.getOrNull(currentTabIndex)) {
                    is MainItemFragment -> {
                        updateFiltrateButton((fragments[currentTabIndex] as MainItemFragment).isFilterApplied())
                    }

                    is MainSubIndexFragment -> {
                        updateFiltrateButton((fragments[currentTabIndex] as MainSubIndexFragment).isCurrentFragmentRefreshing())
                    }
                }
            }
        }

        // Reset filtration settings
        resetTextView?.setOnClickListener {
            // Reset clears both filterData and the helper's state, and shows filterData.city in
            // the location row. It then moves the bar to the reset range and reports listOf(0) to
            // onFilterChanged.
            setFiltrateFlag(false)
            filterData.reset()
            filtrateHelper.reset()
            editItemValue?.text = filterData.city
            rangeSeekBar.setRange(filterData.minAge.toFloat(), filterData.maxAge.toFloat())

            onFilterChanged(filterData, listOf<Int?>(0))
            animateFiltrateOut(rootView, dialogView, filtrateContentView)

            when (fragments.getOrNull(currentTabIndex)) {
                is MainItemFragment -> {
                    updateFiltrateButton((fragments[currentTabIndex] as MainItemFragment).isFilterApplied())
                }

                is MainSubIndexFragment -> {
                    updateFiltrateButton((fragments[currentTabIndex] as MainSubIndexFragment).isCurrentFragmentRefreshing())
                }
            }
        }

        // Animation for showing dialog
        val animator =
            ObjectAnimator.ofFloat(filtrateContentView, "TranslationY", dipToPxFloat(312f), 0f)
        // Starts 312 dp below and slides up over 300 ms, the move that animateFiltrateOut
        // reverses.
        animator.setDuration(300).start()

        // Each call attaches a new panel to the root view.
        rootView?.addView(dialogView)
    }

    /**
     * The notice dialog is shown only once. The flag is cleared before it appears, and later calls
     * open the video match page directly.
     */
    fun checkNoticeDialog() {
        val appConfig = AppConfig3
        if (appConfig.firstVideoMath) {
            appConfig.firstVideoMath = false
            this.showNoticeDialog()
        } else {
            ActionRouter.requestCameraAndAudio()
        }
    }

    override fun onClick(v: View?) {
        // All branches share a 1000 ms tap guard.
        if (CommonUtils.isTapAllowed(1000)) {
            when (v?.id) {
                R.id.homeMenuLayout1 -> {
                    val activity = getActivity()
                    if (activity != null) {
                        activity.startActivity(Intent(activity, DailyRewardActivity::class.java))
                    }
                }

                R.id.homeMenuLayout2 -> {
                    checkNoticeDialog()
                }

                R.id.homeMenuLayout3 -> {
                    MFGT.gotoInvitePage(getActivity())
                }

                R.id.homeMenuLayout4 -> {
                    AppUtil.startCustomerWeb(getActivity())
                }

                R.id.searchIv -> {
                    MFGT.gotoSearchActivity(getActivity())
                }

                R.id.onKeyCallIv -> {
                    // onKeyCallIv adds a second guard through isScrollAllowed(1000).
                    if (CommonUtils.isScrollAllowed(1000)) {
                        ChatUpHelloHelper.loadChatUpList(getActivity())
                    }
                }

                R.id.noticeCountView -> {
                    val activity = getActivity()
                    if (activity != null) {
                        activity.startActivity(Intent(activity, ActivityAccostAide::class.java))
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Touching bannerAdapter here creates it if it was never used.
        bannerAdapter.clear()
        ChatUpHelloHelper.release()
    }

    /**
     * Delivered on the main thread. Reloads the match state so labels and avatars reflect the
     * finished session.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishDatingEvent(finishDating: FinishDating) {
        this.loadQuickMatchState()
    }

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Items that are not HomeMenuRes are ignored. configType 1 goes through checkNoticeDialog,
        // 2 and 5 send ActionRouter actions 105 and 27, and 3, 6 and 9 open activities. 4 opens
        // voice dating, 7 the customer web page, and 8 opens menuItem.param as a web page. Other
        // values do nothing.
        val menuItem: HomeMenuRes = adapter.getItem(position) as? HomeMenuRes ?: return

        when (menuItem.configType) {
            1 -> checkNoticeDialog()
            2 -> ActionRouter.dispatchAction(105)
            3 -> {
                val activity = getActivity()
                if (activity != null) {
                    activity.startActivity(Intent(activity, CydevexActivity::class.java))
                }
            }
            4 -> ActionRouter.openVoiceDating()
            5 -> ActionRouter.dispatchAction(27)
            6 -> {
                val activity = getActivity()
                if (activity != null) {
                    activity.startActivity(Intent(activity, DailyRewardActivity::class.java))
                }
            }
            7 -> AppUtil.startCustomerWeb(getActivity())
            8 -> CommonUtils.openWebPageDefault(menuItem.param, true)
            9 -> {
                val activity = getActivity()
                if (activity != null) {
                    activity.startActivity(Intent(activity, OnlyOneActivity::class.java))
                }
            }
        }
    }

    /**
     * Ticks between two quick-accost reloads: the page size the server last sent with the accost
     * info (30 until then).
     */
    protected fun refreshInterval(): Int = pageSize.coerceAtLeast(1)

    protected fun loadAccostInfo() {
        // Runs only when the 3000 ms timer guard allows it and the gender code is not 1.
        if (CommonUtils.isTimerAllowed(3000) && CommonUtils.loadGenderCode() != 1) {
            ApiRequests.getQuickAccostUser(object : ResultCallbackAdapter() {
                override fun onSuccess(obj: Any, msg: String, requestId: Int, type: Int) {
                    super.onSuccess(obj, msg, requestId, type)
                    if (obj is QuickAccostUserResult) {
                        val quickAccostUserResult: QuickAccostUserResult = obj
                        // The reply is handled in a posted block, and the count refresh is posted
                        // once more through runOnUi.
                        postDelayed {
                            val pageSizeValue: Int = quickAccostUserResult.d
                            if (pageSizeValue > 0) {
                                pageSize = pageSizeValue
                            }

                            // Each reply with a non-empty c adds one to accost_num and appends its
                            // JSON plus a comma to accost_msg. Example: two such replies raise
                            // accost_num by 2 and append "{…},{…},".
                            if (quickAccostUserResult.c.isNotEmpty()) {
                                CacheData.accost_num = CacheData.accost_num + 1
                                CacheData.accost_msg =
                                    CacheData.accost_msg + JsonUtil.toJsonWithNulls(
                                        quickAccostUserResult
                                    ) + ","
                                AppUtil.getAccostAide50Data()
                            }
                            runOnUi { refreshNoticeCount() }
                        }
                    }
                }
            })
        }
    }

    /**
     * Unlike the panel's reset, this pushes listOf(0) straight into every MainItemFragment's
     * applyFilter and skips onFilterChanged. The defaultAgeRange flag is left as it is.
     */
    fun resetFiltrate() {
        filterData.reset()
        filtrateHelper.reset()

        for (fragment in fragments) {
            if (fragment is MainItemFragment) {
                fragment.applyFilter(filterData, listOf(0))
            }
        }

        when (fragments.getOrNull(currentTabIndex)) {
            is MainItemFragment -> {
                updateFiltrateButton((fragments[currentTabIndex] as MainItemFragment).isFilterApplied())
            }

            is MainSubIndexFragment -> {
                updateFiltrateButton((fragments[currentTabIndex] as MainSubIndexFragment).isCurrentFragmentRefreshing())
            }
        }
    }

    /**
     * Only sets the flag; the panel reads it the next time it opens.
     */
    fun setFiltrateFlag(defaultAgeRange: Boolean) {
        this.defaultAgeRange = defaultAgeRange
    }

    /**
     * Takes effect on the next loadQuickMatchState or bindMenuList call.
     */
    fun setMatchEnabled(enabled: Boolean) {
        this.matchEnabled = enabled
    }
}
