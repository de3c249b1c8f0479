/*
 * Hosts the app's main screen: a view pager of tab fragments driven by a bottom navigation layout,
 * along with the login-time setup, startup requests and EventBus handlers attached to it. onCreate
 * inflates the layout and calls initViews. initViews runs the login work first, then builds the
 * fragment list and the nav item map in the same order, so a nav key can be turned into a pager
 * position. Tab taps come back from the nav layout through the BtmNavViewListener callbacks, which
 * move the pager, record the position in AppConfig and post a HomeMenuClickEvent. Each onResume
 * replays pending work: notification intents, IM login, offline push messages and an interrupted
 * call.
 */
package zyxd.ycm.live.ui.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import app.chat.ChatEventHandler
import app.chat.HomeDialogHelper
import app.chat.ImLoginHelper
import app.chat.ScreenBannerScroller
import app.chat.SplashManager
import app.chat.CallFloatWindow
import app.chat.helper.ActionRouter
import app.chat.helper.ChatViewHelper
import app.chat2.FragmentTabsAdapter
import app.dialog.LoadingDialog
import app.dynamic.event.HomeMenuClickEvent
import app.dynamic.event.TotalUnreadCountEvent
import call.signaling.ImLoginHelper as ImSessionHelper
import app.manager.SoftKeyboardManager
import app.mine.menu.MainTabTheme
import app.nav.BtmNavViewListener
import app.profile.UserProfile
import app.push.PushMessageHelper
import app.request.LocationReporter
import app.request.ResultCallbackAdapter
import app.pelrivia.PelriViaDialogPresenter
import app.theme.ThemeUtil
import app.tracking.AnalyticsEvent
import app.ui.postForeground
import app.ui.scheduleDelayed
import app.ui.setVisible
import app.ui.toggleVisible
import app.util.AppConfig
import app.util.AppConfig2
import app.util.AppConfig3
import app.util.AppLog
import app.util.Analytics
import app.util.BeautyConfigManager
import app.util.CommonUtils
import app.util.FamilyConfigCache
import app.util.PermissionRequestHelper
import app.util.SvgaUtils
import youth.YoungModeManager

import com.blankj.utilcode.util.ActivityUtils
import com.tcchangliao.yikuo.R
import com.tencent.imsdk.conversation.IMAgent
import com.tencent.mars.xlog.Log
import androidx.fragment.app.Fragment
import com.jaltavel.baselibrary.bean.BeautyConfigBean
import com.jaltavel.baselibrary.bean.FamilyGroupSetResponse
import com.jaltavel.baselibrary.bean.LogReportEvent
import com.jaltavel.baselibrary.bean.RestartAppEvent
import com.jaltavel.baselibrary.bean.UserIdReq
import com.jaltavel.baselibrary.event.ChatPageEventRes
import com.jaltavel.baselibrary.event.DismissDialogEvent
import com.jaltavel.baselibrary.event.GoToHomeIndexEvent
import com.jaltavel.baselibrary.event.OnResumeEvent
import com.jaltavel.baselibrary.event.PageEvent
import com.jaltavel.baselibrary.event.PageEventType
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import com.jaltavel.baselibrary.utils.http.SimpleRequestCallback
import com.jaltavel.baselibrary.widget.CustomViewPager

import kotlin.system.exitProcess

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import zyxd.fish.chat.data.bean.CydevexBuyStarClickEvent
import zyxd.ycm.live.base.BasePage
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.FindPresenter
import zyxd.ycm.live.ui.activity.ActivityCall
import zyxd.ycm.live.ui.activity.AnswerActivity
import zyxd.ycm.live.ui.main.chat.ChatFragment
import zyxd.ycm.live.ui.main.dynamic.DynamicFragment
import zyxd.ycm.live.ui.main.dynamic.SquareFragment
import zyxd.ycm.live.ui.main.home.MainFragment
import zyxd.ycm.live.ui.main.home.MainFragmentUi12
import zyxd.ycm.live.ui.main.mine.MineFragment
import zyxd.ycm.live.ui.main.video.EntertainmentFragment
import zyxd.ycm.live.ui.main.video.FindFragment
import zyxd.ycm.live.ui.main.video.VideoIndexFragment
import zyxd.ycm.live.ui.view.btm_nav_view.BtmNavItemView
import zyxd.ycm.live.ui.view.btm_nav_view.BtmNavLayout
import zyxd.ycm.live.utils.AppInit
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.HomeInit
import zyxd.ycm.live.utils.LogReportHelper
import zyxd.ycm.live.utils.TaskInit
import zyxd.ycm.live.utils.Utils

/**
 * Key of the home tab in navItemViews. These keys are nav item ids, not pager positions; pager
 * positions come from insertion order instead.
 */
private const val INDEX_HOME = 0

private const val INDEX_DYNAMIC = 1

/**
 * Only used as INDEX_VIDEO - 1 for the dynamic tab key; the find tab uses the companion
 * INDEX_FIND, which has the same value 2.
 */
private const val INDEX_VIDEO = 2

private const val INDEX_CHAT = 3

private const val INDEX_MINE = 4

/**
 * The activity is its own nav listener; initViews registers it with the BtmNavLayout.
 */
class MainActivity : BasePage(), BtmNavViewListener {
    private var loadingDialog: LoadingDialog? = null
    /**
     * Time of the last accepted back press, in milliseconds, used to drop presses that come less
     * than 500 ms apart.
     */
    private var lastBackPressTime = 0L
    /**
     * Created on first use, either at login in onLoginSuccess or by a LogReportEvent.
     */
    private val logReportHelper by lazy { LogReportHelper(activity = this) }
    private val chatEventHandler = ChatEventHandler()
    /**
     * Built only when the first CydevexBuyStarClickEvent arrives.
     */
    private val cryptoBuyPresenter by lazy { PelriViaDialogPresenter(activity = this) }

    /**
     * Keyed by the INDEX_* tab keys. LinkedHashMap keeps insertion order, and each add*Tab method
     * adds to this map and to fragments together, so the n-th key belongs to the n-th pager page.
     */
    private val navItemViews = LinkedHashMap<Int, BtmNavItemView>()
    /**
     * Pager pages in display order, filled only by setupTabs and handed to FragmentTabsAdapter.
     */
    private val fragments = ArrayList<Fragment>()
    private val navStateHelper = MainTabTheme()
    /**
     * Started in onLoginSuccess and stopped in onDestroy.
     */
    private val tabHelper = LocationReporter()


    companion object {
        private const val INDEX_FIND = 2

        // Closes the xlog appender and releases young-mode and IM state before ending the process;
        // it is reached from the back-press retention callback.
        private fun exitApp(code: Int) {
            Log.appenderClose()
            YoungModeManager.release()
            IMAgent.recycle()
            exitProcess(0)
        }
    }

    /**
     * Handles a pending offline push message on each resume. A message already held in
     * BusinessHelper.messageBean takes precedence over one parsed from the launch intent; if both
     * are null there is nothing to do.
     */
    private fun handleOfflineMessage() {
        try {
            val messageBean = BusinessHelper.messageBean
                ?: PushMessageHelper.parseOfflineMessage(intent)
            if (messageBean == null) {
                return
            }

            // A message with links goes to its first link. Otherwise a non-call message opens a
            // single chat with its sender, and a call message with no links is left alone here.
            val contentHrefList = messageBean.contentHrefList
            if (!contentHrefList.isNullOrEmpty()) {
                // Both branches wait 200 ms before acting and clear BusinessHelper.messageBean
                // only afterwards, so the stored message is not handled again on a later resume.
                scheduleDelayed(200) {
                    ActionRouter.dispatchTips(messageBean.contentHrefList!![0])
                    BusinessHelper.messageBean = null
                }
            } else if (!messageBean.isCall) {
                scheduleDelayed(200) {
                    ChatViewHelper.openSingleChat(
                        CommonUtils.parseLongSafe(messageBean.sender),
                        messageBean.faceUrl
                    )
                    BusinessHelper.messageBean = null
                }
            }
        } catch (e: Exception) {
            // A failure while parsing or routing is only printed, so onResume still goes on to
            // resumeActiveCall.
            e.printStackTrace()
        }
    }

    /**
     * Turns a nav key into a pager position by walking the map's keys in insertion order. For
     * example, in simple or new layout the key order is 0, 2, 1, 3, 4, so key 1 (dynamic) gives
     * position 2. An unknown key falls back to 0, the first page.
     */
    private fun indexOfNavItem(index: Int): Int {
        navItemViews.keys.forEachIndexed { i, tabIndex ->
            if (tabIndex == index) return i
        }
        return 0
    }

    /**
     * Shared by user taps (scroll false) and nav-driven selection (scroll true); the scroll flag
     * is carried to listeners in the HomeMenuClickEvent.
     */
    private fun selectTab(index: Int, scroll: Boolean) {
        EventBus.getDefault().post(HomeMenuClickEvent(index, scroll))
        // For the dynamic and chat keys the screen banner is loaded with false, the opposite of
        // the flag onResume passes for those same tabs.
        if (index == INDEX_DYNAMIC || index == INDEX_CHAT) {
            updateScreenScroll(false)
        }
        if (ThemeUtil.isNewLayout()) {
            // With the five tabs built by setupTabs, size - 2 is 3, the pager position of the chat
            // tab, which is always added fourth.
            val idx = fragments.size - 2
            if (index == INDEX_CHAT) {
                findViewById<BtmNavLayout>(R.id.btmNavLayout)?.showMenu(idx)
            } else {
                findViewById<BtmNavLayout>(R.id.btmNavLayout)?.refreshAvatar(idx)
            }
        }
    }

    /**
     * Like every add*Tab method, this appends its fragment and its nav item together so the two
     * collections stay in step.
     */
    private fun addChatTab() {
        fragments.add(ChatFragment())
        navItemViews[INDEX_CHAT] = BtmNavItemView(
            this, INDEX_CHAT, navStateHelper.getMessageTitle(), null,
            navStateHelper.getChatCheckedIcon(), navStateHelper.getChatUncheckedIcon(),
            navStateHelper.getChatIcon(), false,
            navStateHelper.getMainColor(), navStateHelper.getUnselectedTabColor()
        )
    }

    private fun addSquareOrDynamicTab() {
        // 2 - 1 = 1, the same key as INDEX_DYNAMIC.
        val index = INDEX_VIDEO - 1
        val fragment = if (ThemeUtil.isNewLayout()) SquareFragment() else DynamicFragment()
        fragments.add(fragment)
        navItemViews[index] = BtmNavItemView(
            this, index, navStateHelper.getDynamicTitle(), null,
            navStateHelper.getDynamicCheckedIcon(), navStateHelper.getDynamicUncheckedIcon(),
            navStateHelper.getDynamicIcon(), false,
            navStateHelper.getMainColor(), navStateHelper.getUnselectedTabColor()
        )
    }

    /**
     * Always the first tab added, so key 0 sits at pager position 0.
     */
    private fun addHomeTab() {
        val fragment = when {
            ThemeUtil.isUi12() -> MainFragmentUi12()
            else -> MainFragment()
        }
        fragments.add(fragment)
        navItemViews[INDEX_HOME] = BtmNavItemView(
            this, INDEX_HOME, navStateHelper.getTabTitle(), null,
            navStateHelper.getHomeCheckedIcon(), navStateHelper.getHomeUncheckedIcon(),
            navStateHelper.getHomeIcon(), false,
            navStateHelper.getMainColor(), navStateHelper.getUnselectedTabColor()
        )
    }

    /**
     * Fixes the page order. Simple or new layout gives home, find, dynamic, chat, mine; any other
     * layout gives home, dynamic, find, chat, mine. Chat and mine are always fourth and fifth.
     */
    private fun setupTabs() {
        addHomeTab()
        if (ThemeUtil.isSimpleMode() || ThemeUtil.isNewLayout()) {
            addFindTab()
            addSquareOrDynamicTab()
        } else {
            addSquareOrDynamicTab()
            addFindTab()
        }
        addChatTab()
        addMineTab()
    }

    private fun addMineTab() {
        fragments.add(MineFragment())
        navItemViews[INDEX_MINE] = BtmNavItemView(
            this, INDEX_MINE, navStateHelper.getMineTitle(), null,
            navStateHelper.getMineIcon(), navStateHelper.getMineUncheckedIcon(), navStateHelper.getMineCheckedIcon(), false,
            navStateHelper.getMainColor(), navStateHelper.getUnselectedTabColor()
        )
    }

    /**
     * newLayout holds isUi12, not isNewLayout. In the new-layout branch, the second
     * VideoIndexFragment argument is therefore always false.
     */
    private fun addFindTab() {
        val newLayout = ThemeUtil.isUi12()
        val fragment = if (ThemeUtil.isSimpleMode() || ThemeUtil.isFindMode()) {
            FindFragment()
        } else if (ThemeUtil.isNewLayout()) {
            VideoIndexFragment(!newLayout, !ThemeUtil.isNewLayout())
        } else {
            EntertainmentFragment()
        }
        fragments.add(fragment)
        // This is the only tab that passes ThemeUtil.isNewLayout() as the boolean flag; the other
        // tabs pass false.
        navItemViews[INDEX_FIND] = BtmNavItemView(
            this, INDEX_FIND, navStateHelper.getEntertainmentTitle(), null,
            navStateHelper.getVideoCheckedIcon(), navStateHelper.getVideoUncheckedIcon(),
            navStateHelper.getVideoIcon(),
            ThemeUtil.isNewLayout(),
            navStateHelper.getMainColor(), navStateHelper.getUnselectedTabColor()
        )
    }

    /**
     * Reopens the call screen when IM reports an active call but no call page is showing. callType
     * 2 opens AnswerActivity, 1 opens ActivityCall, and any other value does nothing.
     */
    private fun resumeActiveCall(activity: Activity) {
        if (IMAgent.isCalling && !AppConfig.callPageShowing) {
            AppLog.logFlow("MainActivity_校验重启通话界面 type：${AppConfig.callType}")
            when (AppConfig.callType) {
                2 -> {
                    // Reset to 0 before starting the page, so the next resume does not start a
                    // second page from the same value.
                    AppConfig.callType = 0
                    AppLog.logFlow("MainActivity_校验重启通话界面 answer")
                    activity.startActivity(
                        Intent(
                            activity,
                            AnswerActivity::class.java
                        )
                    )
                }

                1 -> {
                    AppConfig.callType = 0
                    AppLog.logFlow("MainActivity_校验重启通话界面 call")
                    activity.startActivity(
                        Intent(
                            activity,
                            ActivityCall::class.java
                        )
                    )
                }
            }
        }
    }

    /**
     * Returns quietly when the layout has no screenScroll view. With start true, the banner loads
     * only when the stored tabPosition equals the dynamic or chat key; with false, it loads with
     * false whatever the tab.
     */
    private fun updateScreenScroll(start: Boolean) {
        val layout = findViewById<HorizontalScrollView>(R.id.screenScroll) ?: return
        if (start) {
            if (AppConfig.tabPosition == INDEX_DYNAMIC || AppConfig.tabPosition == INDEX_CHAT) {
                ScreenBannerScroller.loadBanner(this, layout, true)
            }
        } else {
            ScreenBannerScroller.loadBanner(this, layout, false)
        }
    }

    /**
     * Starts three independent requests, none of which waits for another.
     */
    private fun requestStartupData() {
        HomeInit.getInstance().updateHomeConfig(object : SimpleRequestCallback() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, position: Int) {
                // Once the home config arrives, the nav child visibility is recomputed, since it
                // depends on the audit state.
                updateBottomNavVisibility()
            }
        })
        addDisposable(
            RequestManagerNew.familyGroupSetting(
                UserIdReq(CacheData.mUserId),
                object : RequestBack() {
                    override fun onSuccess(data: Any?, msg: String?, code: Int, position: Int) {
                        super.onSuccess(data, msg, code, position)
                        // as? yields null for any other response type, and that null is what gets
                        // saved.
                        FamilyConfigCache.saveFamilyGroupSet(data as? FamilyGroupSetResponse)
                    }
                }
            )
        )

        // The beauty config is fetched only when AppConfig3.cacheBeauty is set.
        if (AppConfig3.cacheBeauty) {
            FindPresenter().loadBeautyConfig(
                this,
                object : ResultCallbackAdapter() {
                    override fun onSuccess(obj: Any?, msg: String?, code: Int, any: Int) {
                        super.onSuccess(obj, msg, code, any)
                        BeautyConfigManager.INSTANCE.saveConfig(obj as? BeautyConfigBean)
                    }
                }
            )
        }
    }

    /**
     * Acts on the nav child at the index returned by getIndicatorStyle. In the compact theme, an
     * audit state calls setVisible and otherwise CacheData.showFamily is the visibility flag; in
     * other themes the flag is !isAudit.
     */
    private fun updateBottomNavVisibility() {
        val isAudit = AppInit.getInstance().checkAppAudit()
        // Reads the MainTabTheme companion, not the navStateHelper instance.
        val navTheme = MainTabTheme
        val navIndex = navTheme.getIndicatorStyle()
        val childCount = findViewById<BtmNavLayout>(R.id.btmNavLayout)?.getChildAt(navIndex)
        if (navTheme.isCompactTheme()) {
            if (isAudit) {
                setVisible(childCount)
            } else {
                toggleVisible(childCount, CacheData.showFamily)
            }
        } else {
            toggleVisible(childCount, !isAudit)
        }
    }

    /**
     * Runs from initViews before the tabs are built. It marks the session as logged in, starts
     * background tasks and tabHelper, and ends by firing the startup requests.
     */
    private fun onLoginSuccess() {
        BusinessHelper.appChatBubbleResDownload()
        CacheData.activityQiXiShow = false
        Analytics.profileSignIn()
        val properties = HashMap<String, Any?>().apply {
            put("loginType", Analytics.loginTypeName(CacheData.loginType))
            put("gender", UserProfile.registerState)
        }

        Analytics.trackEventWithExtras(AnalyticsEvent.Load_HomePage, properties)
        logReportHelper.run {
            // day = 0 with isTodayLog = true uploads at login. onLogReport uses isTodayLog =
            // false.
            loadLogFileUpload(day = 0, isTodayLog = true)
        }
        AppConfig3.installFirst = false

        SoftKeyboardManager.measureScreenHeight(this)
        CacheData.isLogin = true
        AppConfig2.logonHome = true
        CommonUtils.initTitleBarHeight(this)
        TaskInit().init()
        tabHelper.start()
        requestStartupData()
    }

    override fun onTabSelected(index: Int) {
        selectTab(index, true)
    }

    /**
     * Converts the nav key into a pager position, so AppConfig.tabPosition stores a position, not
     * a key.
     */
    override fun onTabClicked(index: Int) {
        val pos = indexOfNavItem(index)
        findViewById<CustomViewPager>(R.id.mViewPager)?.setCurrentItem(pos)
        AppConfig.userSwitchedTab = true
        AppConfig.tabPosition = pos
        selectTab(index, false)

        updateBottomNavVisibility()
    }

    /**
     * Errors from dismiss are only printed.
     */
    fun hideLoadingDialog() {
        try {
            loadingDialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * setupTabs must fill fragments and navItemViews before the adapter and the nav layout read
     * them, and the views must already exist from setContentView.
     */
    fun initViews() {
        onLoginSuccess()
        setupTabs()
        val adapter = FragmentTabsAdapter(supportFragmentManager, fragments)
        findViewById<CustomViewPager>(R.id.mViewPager).apply {
            // A limit equal to the page count keeps every tab fragment alive while the user
            // switches tabs.
            offscreenPageLimit = fragments.size
            this.adapter = adapter
        }
        findViewById<BtmNavLayout>(R.id.btmNavLayout).apply {
            setItems(navItems = navItemViews, indicatorStyle = 0)
            setBtmNavViewListener(listener = this@MainActivity)
        }
        findViewById<View?>(R.id.btmNavLayout)?.setBackgroundColor(navStateHelper.getNavBarColor())
        findViewById<ImageView?>(R.id.topIv)?.setImageResource(navStateHelper.getTopBackground())
        findViewById<ConstraintLayout?>(R.id.mainRootLayout)?.setBackgroundColor(navStateHelper.getTabBackgroundColor())
        SplashManager.getInstance().reset(this)
        // Posts events asking the login and phone pages to finish.
        val pageEvent = PageEvent()
        pageEvent.eventType = PageEventType.FINISH_LOGIN_PAGE
        EventBus.getDefault().post(pageEvent)
        val finishPhoneEvent = PageEvent()
        finishPhoneEvent.eventType = PageEventType.FINISH_PHONE_PAGE
        EventBus.getDefault().post(finishPhoneEvent)

        // Visibility is also applied here, so the nav state does not depend on when the home
        // config response arrives.
        updateBottomNavVisibility()
    }

    /**
     * Presses within 500 ms of the last accepted one are ignored. An accepted press goes to
     * Utils.retentionUser, whose callback ends the process through exitApp; super is not called.
     */
    override fun onBackPressed() {
        if (System.currentTimeMillis() - lastBackPressTime > 500) {
            lastBackPressTime = System.currentTimeMillis()
            Utils.retentionUser(this) { exitApp(it) }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Does not call super, so no instance state is saved.
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tccl_main_activity)
        initViews()
    }

    /**
     * Delivered on the main thread; passes the event's isClick flag to the star dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCydevexBuyErrorEvent(startBuyStarClickEvent: CydevexBuyStarClickEvent) {
        cryptoBuyPresenter.showStarDialog(startBuyStarClickEvent.isClick)
    }

    /**
     * Releases the chat handler's request, stops tabHelper and clears the current SVGA.
     */
    override fun onDestroy() {
        super.onDestroy()
        chatEventHandler.disposeRequest()
        tabHelper.stop()
        SvgaUtils.clearCurrent()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDismissDialogEvent(dismissDialogEvent: DismissDialogEvent) {
        chatEventHandler.dismissWebDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoToHomeIndexEvent(event: GoToHomeIndexEvent) {
        // event.index is forwarded as the nav layout's select position.
        findViewById<BtmNavLayout>(R.id.btmNavLayout)?.setSelect(position = event.index)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogReport(reportEvent: LogReportEvent) {
        logReportHelper.run {
            // Uploads the log for the day carried by the event.
            loadLogFileUpload(day = reportEvent.day, isTodayLog = false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRestartAppEvent(restartAppEvent: RestartAppEvent) {
        AppUtil.restartAppProcess(this)
    }

    /**
     * Runs on every resume in this order: push permission prompt, float call window, banner,
     * notification intent, IM login, offline message, then any interrupted call.
     */
    override fun onResume() {
        super.onResume()
        HomeDialogHelper.requestPushPermission(this)
        CallFloatWindow.attachFloatView(this)
        updateScreenScroll(true)
        if (CommonUtils.isFromNotify(intent)) {
            AppUtil.startChatActivity(intent)
        }
        // The IM login steps are posted through postForeground instead of running inline in
        // onResume.
        postForeground {
            ImSessionHelper.loginCurrentUser()
            ImLoginHelper.initImAfterLogin()
        }
        handleOfflineMessage()
        resumeActiveCall(activity = this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResumeEvent(onResumeEvent: OnResumeEvent) {
        PermissionRequestHelper.removeRequestView()
        // Restarts the answer page against whatever activity is on top, which may not be this one.
        AppUtil.restartAnswerActivity(ActivityUtils.getTopActivity())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTotalUnreadCountEvent(unreadCountEvent: TotalUnreadCountEvent) {
        // Unread counts are always attached to the chat key, not to a pager position.
        findViewById<BtmNavLayout>(R.id.btmNavLayout)?.setUnreadCount(
            tabIndex = INDEX_CHAT,
            unreadCount = unreadCountEvent.unreadCount
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveChatPageEvent(res: ChatPageEventRes?) {
        chatEventHandler.onChatPageEvent(res)
    }

    /**
     * Keeps at most one dialog: any earlier one is dismissed before a new one is created on the
     * top activity, which may be another page. Errors are only printed.
     */
    fun showLoadingDialog() {
        try {
            val activity = ActivityUtils.getTopActivity()
            loadingDialog?.dismiss()
            loadingDialog = LoadingDialog(activity)
            loadingDialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
