/*
 * Shows the conversation list in a RecyclerView with pull-to-refresh and load-more, and hands
 * loading, paging, merging and removal of rows to a ConversationDataHelper built from the fragment
 * type and page mode. Main-thread EventBus subscribers drive the page. List events act on the data
 * helper; popup events (medals, red packets, level-ups, props, floating screens, video matches)
 * act only when pageMode is 1. A periodic TimeEvent, counted by TickCounter under one key,
 * triggers refresh checks, an empty-list retry and the heartbeat check. initViews wires the views
 * and loads the first page, onResume refreshes push, profile and family state, and onDestroyView
 * clears queues, dialogs and the helper and stops the counter.
 */
package zyxd.ycm.live.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatEntranceManager
import app.chat.ImHeartbeatSync
import app.chat.PayRouter
import app.chat.VipCenterManager
import app.chat2.FamilyListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tcchangliao.yikuo.R
import com.tencent.imsdk.conversation.ConversationAppHelper
import com.tencent.imsdk.conversation.ConversationDataHelper
import com.tencent.imsdk.conversation.ConversationFraAdapter
import com.tencent.imsdk.conversation.ConversationLoader
import com.tencent.imsdk.conversation.IMAgentManager
import com.tencent.imsdk.conversation.IMConversation
import com.tencent.imsdk.v2.MessageUtils
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.AppResLoad
import com.jaltavel.baselibrary.bean.BannerBean
import com.jaltavel.baselibrary.bean.CommonProp
import com.jaltavel.baselibrary.bean.CommonPropBody
import com.jaltavel.baselibrary.bean.CompleteInfoBar
import com.jaltavel.baselibrary.bean.FamilyExitRequest
import com.jaltavel.baselibrary.bean.FloatingScreen
import com.jaltavel.baselibrary.bean.GetMedal
import com.jaltavel.baselibrary.bean.GetMedalBean
import com.jaltavel.baselibrary.bean.GlobalPopupWindowMessage
import com.jaltavel.baselibrary.bean.IntimacyWarmUpMessage
import com.jaltavel.baselibrary.bean.LevCharmLevUpgrade
import com.jaltavel.baselibrary.bean.PushButtonRequest
import com.jaltavel.baselibrary.bean.TaskInfoRequest
import com.jaltavel.baselibrary.bean.TaskInfoResponds
import com.jaltavel.baselibrary.bean.TaskRedPacket
import com.jaltavel.baselibrary.bean.VideoMatchBean
import com.jaltavel.baselibrary.bean.VideoMatchCancel
import com.jaltavel.baselibrary.event.OutChat
import com.jaltavel.baselibrary.event.TimeEvent
import app.common.CallInviteController
import app.common.FamilyJoinHelper
import app.common.FloatingScreenWindow
import dialog.IntimacyWarmUpDialog
import dialog.LevelUpDialog
import dialog.MedalSuccessDialog as MedalDialog
import dialog.PropDialog
import app.dynamic.event.BusEvent
import event.ConversationCheckEvent
import event.ConversationLoadAllEvent
import event.ConversationLoadMoreEvent
import event.ConversationReLoadEvent
import app.dynamic.event.ConversationRefreshEvent
import app.dynamic.event.PinConversationEvent
import app.dynamic.event.HomeMenuClickEvent
import event.UpdateFamilyEvent
import app.dynamic.event.UserMoneyEvent
import app.ui.initRefreshLayout
import app.ui.postDelayed as runOnMain
import app.ui.scheduleDelayed
import app.chat.helper.ActionRouter
import app.chat.helper.BusinessStats
import app.chat.helper.ChatViewHelper
import app.listener.DailyRewardView
import app.manager.LayoutManagers
import user.notice.PushNoticeViewModel
import androidx.core.app.NotificationManagerCompat
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.download.DownloadCache
import refresh.RefreshGate
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import app.atinfo.MessageSender
import app.theme.ThemeUtil
import app.util.Analytics
import app.util.AppConfig
import app.util.AppConfig3
import app.util.AppLog
import app.util.ClickDebouncer
import app.util.CommonUtils
import app.util.FamilyConfigCache
import app.util.TickCounter
import app.util.ToastUtils2
import zyxd.fish.chat.data.bean.DeleteConversation
import zyxd.fish.chat.data.bean.MsgSendCloakingEvent
import zyxd.fish.chat.data.bean.MsgSendDealErrorEvent
import zyxd.fish.chat.data.bean.SystemMessageUpdateEvent
import zyxd.fish.chat.data.bean.WelcomeTipsEvent
import zyxd.fish.chat.widget.ChatBannerView
import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.data.BannerInitData
import zyxd.ycm.live.data.BannerLocation
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.PushNoticeResponse
import zyxd.ycm.live.mvp.presenter.DailyRewardPresenter
import zyxd.ycm.live.ui.main.chat.ChatMessageFragment
import zyxd.ycm.live.ui.view.OpenPushView
import zyxd.ycm.live.ui.view.RewardBagDialog
import zyxd.ycm.live.ui.view.UserInfoProgressView
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.SettingUtil
import java.util.ArrayList
import java.util.concurrent.LinkedBlockingQueue

// Only the page with pageMode 1 shows the global popups and dialogs.
class ConversationFragment() : BaseSimpleFragment(), DailyRewardView, FamilyListener {

    // The type and mode travel in the arguments, which the system keeps when it recreates the
    // fragment; without them a page is type 0 and mode 1.
    constructor(fragmentType: Int, pageMode: Int = 1) : this() {
        arguments = Bundle().apply {
            putInt("fragmentType", fragmentType)
            putInt("pageMode", pageMode)
        }
    }

    /**
     * These are getters, so every read goes back to the arguments and sees what the secondary
     * constructor stored, also after recreation.
     */
    private val fragmentType get() = arguments?.getInt("fragmentType") ?: 0
    private val pageMode get() = arguments?.getInt("pageMode") ?: 1

    private val logTag = "ConversationFragment"
    // Lazy so it is built after the arguments are set.
    private val dataHelper by lazy { ConversationDataHelper(this, fragmentType, pageMode) }
    /**
     * Owns the header entrance views: layout, push button, banner, fate click, entry switches and
     * user money.
     */
    private val viewHelper = ChatEntranceManager()

    /**
     * Set by the RecyclerView scroll listener and exposed through isScrolling, so other code can
     * ask whether the list is moving.
     */
    private var scrolling = false
    /**
     * Counts resetAndLoad calls made by ensureEnoughData; it is never reset, which caps empty-list
     * reloads for the life of the fragment.
     */
    private var loadRetryCount = 0
    /**
     * Limits the family and activity checks in onTimeEvent to the first two qualifying ticks.
     */
    private var familyCheckCount = 0

    /**
     * Lazy because activity is still null when the fragment object is built; the adapter is first
     * used in initViews.
     */
    private val adapter: ConversationFraAdapter by lazy { ConversationFraAdapter(activity, 1) }
    private var firstItemVisible = true

    /**
     * Scoped to this fragment; it serves both the push notice request and the IM tab config
     * request.
     */
    val viewModel: PushNoticeViewModel by lazy {
        ViewModelProvider(this).get(PushNoticeViewModel::class.java)
    }
    private val rewardPresenter = DailyRewardPresenter()
    /**
     * Receives every nonzero tick from onTimeEvent for its heartbeat check.
     */
    private val timeEventHandler = ImHeartbeatSync()

    /**
     * The dialog fields let a later event see whether a dialog is already up; the dismiss
     * listeners set them back to null.
     */
    private var redPacketDialog: RewardBagDialog? = null
    private var intimacyDialog: IntimacyWarmUpDialog? = null
    private var propDialog: PropDialog? = null
    private var levelUpDialog: LevelUpDialog? = null

    /**
     * FIFO of prop bodies waiting for the single prop dialog. The queue has no bound, so put never
     * blocks the main thread.
     */
    private val propQueue = LinkedBlockingQueue<CommonPropBody>()
    /**
     * Queues floating-screen messages by itself; it is cleared in onDestroyView.
     */
    private val floatingScreenManager = FloatingScreenWindow()
    private val videoMatchManager = CallInviteController()
    /**
     * Lazy so it gets a non-null activity; this fragment is passed as the FamilyListener that
     * receives onResult.
     */
    private val presenter: FamilyJoinHelper by lazy { FamilyJoinHelper(activity, this) }

    /**
     * The first matching theme wins, so bdxy is checked before fjcl, and any other theme gets the
     * default layout.
     */
    override fun attachLayoutRes(): Int =
        when {
            ThemeUtil.isBdxyTheme() -> R.layout.tccl_fragment_conversation_bdxy
            ThemeUtil.isFjclTheme() -> R.layout.tccl_fragment_conversation_fjcl
            else -> R.layout.tccl_fragment_conversation
        }

    /**
     * Order matters: the tick key is registered before any TimeEvent can read it, and the adapter
     * is attached before the first reload fills it. Pull-to-refresh runs reloadData and load-more
     * fetches the next page.
     */
    override fun initViews(view: View) {
        rewardPresenter.attachView(this)
        // Started here and stopped in onDestroyView, so ticks only count while the view exists.
        TickCounter.start()
        TickCounter.registerKey("event_key_conversation_refresh")
        initRefreshLayout({
            reloadData()
        }, {
            dataHelper.loadDataPage()
        })

        //拉取应用资源列表（图片、音频等）
        loadAppResources()
        viewHelper.updateEntranceLayout(view)
        viewHelper.bindStartPush(view)
        viewHelper.loadBanner(view)
        viewHelper.bindFateClick(view, activity)
        viewHelper.loadEntrySwitches(view)

        val recyclerView = requireView().findViewById<RecyclerView>(LiveR.id.mRecyclerView)!!
        // A zero change duration makes in-place row updates redraw at once, without the default
        // cross-fade.
        val itemAnimator = DefaultItemAnimator().apply { setChangeDuration(0L) }
        recyclerView.itemAnimator = itemAnimator
        recyclerView.layoutManager =
            LayoutManagers.createVerticalLinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                super.onScrollStateChanged(rv, newState)
                // With a layout manager that is not a LinearLayoutManager, the safe cast gives
                // null, and null == 0 is false.
                firstItemVisible = (rv.layoutManager as? LinearLayoutManager)
                    ?.findFirstVisibleItemPosition() == 0
                val stopped = newState == RecyclerView.SCROLL_STATE_IDLE
                // Set before the helper calls below, so isScrolling already reads false when the
                // helper applies queued changes.
                setScrolling(!stopped)
                // Once the list comes to rest, the helper is asked to apply conversation additions
                // and updates.
                if (stopped) {
                    dataHelper.executeConversationAdd(false)
                    dataHelper.executeConversationUpdate(false)
                }
            }
        })

        //加载数据
        reloadData()
        // Cached conversations load independently of the server page; when they arrive the helper
        // redraws the list.
        ConversationAppHelper.loadCacheData { dataHelper.doNotifyDataChanged() }
    }

    /**
     * On success the result is cached, then each chat resource's url and url1 (nulls skipped) and
     * each broadcast URL go to DownloadCache. A result of another type ends the callback without
     * doing anything. The request is added with addDisposable, which ties it to the fragment.
     */
    private fun loadAppResources() {
        addDisposable(ApiRequests.appResLoad(object : ResultCallbackAdapter() {

            override fun onSuccess(res: Any?, msg: String?, flag: Int, code: Int) {
                super.onSuccess(res, msg, flag, code)
                val appRes = res as? AppResLoad ?: return
                FamilyConfigCache.cacheAppRes(appRes)
                val urls = ArrayList<String>()
                appRes.getChatResourceList()?.forEach { chatRes ->
                    chatRes.getUrl()?.let { urls.add(it) }
                    chatRes.getUrl1()?.let { urls.add(it) }
                }
                appRes.getBroadcastResources()?.forEach { urls.add(it.getUrl()) }
                DownloadCache.download(urls)
            }
        }))
    }

    /**
     * Returns at once when the cached push switch is on. Otherwise it reads the notification and
     * overlay permission states, asks the view model for a notice, and binds any
     * PushNoticeResponse to the open-push view. Observing with the fragment as owner stops
     * delivery once it is destroyed.
     */
    private fun requestPushNotice() {
        if (FamilyConfigCache.isPushSwitch()) return
        val act = activity ?: return
        val notificationEnabled = NotificationManagerCompat.from(act).areNotificationsEnabled()
        val overlayEnabled = Settings.canDrawOverlays(act)
        viewModel.fetchPushNotices(notificationEnabled, overlayEnabled).observe(this) { response ->
            (response as? PushNoticeResponse)?.let { showPushOpenView(it) }
        }
    }

    private fun showPushOpenView(response: PushNoticeResponse) {
        val openPushView = view?.findViewById<OpenPushView>(LiveR.id.mOpenPushView)
        // After a tap the button is reported, and requestPushNotice runs again, so the view
        // reflects the new state.
        openPushView?.bindData(response) { button ->
            ApiRequests.pushButton(PushButtonRequest(AppConfig3.mUserId, button)) {
                requestPushNotice()
            }
        }
    }

    private fun reloadData() {
        // Reset comes first, so paging starts again from the first page rather than appending to
        // the old list.
        dataHelper.reset()
        dataHelper.loadDataPage()
    }

    fun getConversationAdapter(): ConversationFraAdapter = adapter

    fun isScrolling(): Boolean = scrolling

    fun setScrolling(scrolling: Boolean) {
        this.scrolling = scrolling
    }

    /**
     * This is the only caller that passes true to checkFamilyEntrance, which is the case that may
     * open the family chat.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWelcomeTipsEvent(event: WelcomeTipsEvent) {
        if (pageMode != 1) return
        checkFamilyEntrance(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun checkConversationList(check: ConversationCheckEvent) {
        // Only the instance whose fragmentType equals ChatMessageFragment.currentPage reacts, so
        // other registered pages ignore the check.
        if (!isCurrentPage()) return
        refreshConversations(check.isScrollToTop(), check.isCheckFamily())
    }

    /**
     * Debounced by ClickDebouncer. If the user switched to this page, the list scrolls to the top
     * and the layout refreshes; otherwise the sort filter is logged and the header rows are
     * redrawn. refreshList always runs at the end.
     */
    private fun refreshConversations(switchedHere: Boolean, checkFamily: Boolean) {
        if (ClickDebouncer.isFastClick()) return
        requestPushNotice()
        loadUserInfoProgress()
        loadChatBanner()
        // Clears the shared paused flag that onPause sets.
        AppConfig.paused = false
        if (switchedHere) {
            view?.findViewById<RecyclerView>(LiveR.id.mRecyclerView)?.scrollToPosition(0)
            refreshLayout?.autoRefresh()
        } else {
            val type = ConversationAppHelper.filtrateTpe
            val params = Analytics.userProperties()
            params.put("filtrateTpe", type)
            Analytics.logEventWithMap("HOMEPAGE_NEWS_TAB", params)
            refreshAdapterState()
        }
        if (checkFamily) {
            checkFamilyEntrance(false)
            // isClearMessage is a count. It is reset to 0 before the toast, so one clean-up shows
            // the toast once.
            val count = ConversationAppHelper.isClearMessage
            if (count > 0) {
                ConversationAppHelper.isClearMessage = 0
                ToastUtils2.showMessage("已清除无效消息")
            }
        }
        refreshList()
    }

    /**
     * Called through FamilyListener with the chosen IDs; the join status is checked with 0L before
     * the apply is sent.
     */
    override fun onResult(ids: List<Long>) {
        presenter.checkJoinStatus(0L) { presenter.sendApply(ids) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMsgSendDealErrorEvent(event: MsgSendDealErrorEvent) {
        if (pageMode != 1) return
        SettingUtil.dealWithError(event.getCode(), 0, getCurrentActivity(), event.getMsg())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMsgSendCloakingEvent(event: MsgSendCloakingEvent) {
        if (pageMode != 1) return
        VipCenterManager().showCancelHideDialog(getCurrentActivity(), event.getV())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMedalBean(msg: GetMedalBean) {
        if (pageMode != 1) return
        msg.body?.let { showMedalDialog(it) }
    }

    /**
     * The banner is reloaded before any guard runs. If a red packet dialog is already showing, the
     * new packet gets no dialog. The claim is sent only when CommonUtils.isCallAllowed(5000)
     * returns true, and a successful claim arrives at sendTaskRewardSuccess.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskRedPacket(msg: TaskRedPacket) {
        if (pageMode != 1) return
        viewHelper.loadBanner(view)
        val activity = getCurrentActivity() ?: return
        val body = msg.body
        BusinessStats.onPageEnter(activity)
        if (redPacketDialog != null && redPacketDialog!!.isDialogShowing()) return
        redPacketDialog = RewardBagDialog()
        redPacketDialog!!.showDailyRewardDialog(activity, body.getType(), body.getTitle()) {
            if (CommonUtils.isCallAllowed(5000)) {
                rewardPresenter.receiveTaskReward(activity, TaskInfoRequest(CacheData.mUserId, body.getType()))
            }
        }
        // Clearing the field on dismiss lets the next red packet open a dialog.
        redPacketDialog?.getDialog()?.setOnDismissListener { redPacketDialog = null }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLevCharmLevUpgrade(msg: LevCharmLevUpgrade) {
        if (pageMode != 1) return
        val activity = getCurrentActivity() ?: return
        // A level-up replaces the open dialog, so the newest upgrade is shown. Red packets and
        // intimacy dialogs instead keep the open one and drop the new one.
        levelUpDialog?.dismiss()
        levelUpDialog = LevelUpDialog(activity)
        levelUpDialog!!.setUpgradeData(msg.body)?.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGlobalPopupWindowMessage(msg: GlobalPopupWindowMessage) {
        if (pageMode != 1) return
        val activity = getCurrentActivity() ?: return
        BusinessStats.onPageEnter(activity)
        // A new dialog is built for every message, with no check for one already showing.
        RewardBagDialog().showTaskRewardDialog(activity, msg.body)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIntimacyWarmUpMessage(msg: IntimacyWarmUpMessage) {
        if (pageMode != 1) return
        val activity = getCurrentActivity() ?: return
        BusinessStats.onPageEnter(activity)
        // While an intimacy dialog is showing, further messages are dropped.
        if (intimacyDialog != null && intimacyDialog!!.isShowing()) return
        intimacyDialog = IntimacyWarmUpDialog(activity)
        intimacyDialog!!.setWarmUpData(msg.body)?.show()
        intimacyDialog?.setOnDismissListener { intimacyDialog = null }
    }

    private fun showMedalDialog(msg: GetMedal) {
        if (pageMode != 1) return
        val activity = getCurrentActivity() ?: return
        MedalDialog(activity, msg).show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommonProp(msg: CommonProp) {
        // The body is queued first. If a prop dialog is open it waits there until that dialog's
        // dismiss listener calls showNextCommonProp again.
        if (pageMode != 1) return
        propQueue.put(msg.getBody())
        showNextCommonProp()
    }

    // Shows the queued prop dialogs one after another.
    private fun showNextCommonProp() {
        // Size is checked first because take() waits for an element, and this runs on the main
        // thread. Example: three props arrive together; the first shows, the other two wait, and
        // each dismissal shows the next after 300 ms until the queue is empty.
        if (propQueue.size <= 0) return
        if (propDialog != null && propDialog!!.isShowing()) return
        val data = propQueue.take()
        if (data == null) return
        val activity = getCurrentActivity() ?: return
        BusinessStats.onPageEnter(activity)
        propDialog = PropDialog(activity)
        // Registered with BusinessHelper on show and removed in the dismiss listener, so each add
        // is paired with a remove.
        zyxd.ycm.live.utils.BusinessHelper.addPageDialog(propDialog, activity)
        propDialog?.setPropBody(data)?.show()
        propDialog?.setOnDismissListener {
            zyxd.ycm.live.utils.BusinessHelper.removeDialog(propDialog, activity)
            propDialog = null
            scheduleDelayed(300L) { showNextCommonProp() }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFloatingScreen(msg: FloatingScreen) {
        if (pageMode != 1) return
        floatingScreenManager.enqueue(msg.body)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoMatchBeanDialog(msg: VideoMatchBean) {
        if (pageMode != 1) return
        videoMatchManager.onVideoMatchReceived(msg)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoMatchCancel(msg: VideoMatchCancel) {
        if (pageMode != 1) return
        videoMatchManager.dismissInvite()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteConversationEvent(event: DeleteConversation) {
        // Takes the first conversation in ConversationAppHelper.conversationData whose C2C user ID
        // equals the event's user ID as a string. It deletes that conversation, then removes the
        // row once the delete callback runs. With no match nothing happens.
        var conversation: IMConversation? = null
        for (item in ConversationAppHelper.conversationData) {
            if (item?.getC2cUserID() == event.userId.toString()) {
                conversation = item
                break
            }
        }
        conversation?.let {
            MessageUtils.deleteConversation(listOf(it.getConversationKey())) {
                removeConversation(it)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConversationSetTopEvent(event: PinConversationEvent) {
        // Searches the adapter's rows rather than the helper's data, and pins only the first
        // match.
        for (item in adapter.data) {
            if (item?.getC2cUserID() == event.userId.toString()) {
                IMAgentManager.setPinned(item)
                break
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateFamilyEvent(event: UpdateFamilyEvent) {
        dataHelper.findFamilyItemUpdate()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConversationNotifyDataChanged(event: ConversationRefreshEvent) {
        dataHelper.notifyDataChanged()
    }

    /**
     * EventBus matches on the erased type List, so any list posted on the bus is delivered here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConversationDeleteSuccess(deleteList: List<IMConversation>) {
        dataHelper.removeItem(deleteList)
    }

    /**
     * Unlike reloadData, this calls loadData rather than loadDataPage after the reset.
     */
    private fun resetAndLoad() {
        dataHelper.reset()
        dataHelper.loadData()
    }

    /**
     * A null conversation still reaches removeItem, as an empty list.
     */
    private fun removeConversation(conversation: IMConversation?) {
        val toRemove = ArrayList<IMConversation>()
        conversation?.let { toRemove.add(it) }
        dataHelper.removeItem(toRemove)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConversationReLoadEvent(event: ConversationReLoadEvent) {
        reloadData()
    }

    /**
     * Leaving a chat re-initialises payment and reloads the service data. A nonzero group ID also
     * sends a family exit with the visitor flag and no callback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIntoChat(check: OutChat) {
        if (pageMode != 1) return
        PayRouter.initPay()
        dataHelper.loadServiceData(listOf(AppConfig.loadServiceKey))
        if (check.getGroupId() != 0L) {
            ApiRequests.familyExit(FamilyExitRequest(CacheData.mUserId, check.getUserId(), check.getGroupId()), check.isVisitor, null)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConversationLoadAllEvent(event: ConversationLoadAllEvent) {
        // Same paging call as load-more, but with true passed to the helper.
        dataHelper.loadDataPage(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConversationLoadMoreEvent(event: ConversationLoadMoreEvent) {
        dataHelper.loadDataPage()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequestPkgInfoSuccess(event: UserMoneyEvent) {
        if (pageMode != 1) return
        refreshAdapterState()
    }

    /**
     * Example: tick 30 is a multiple of both 30 and 3, so it runs the refresh check (if
     * RefreshGate allows), then ensureEnoughData, then the family and activity checks while
     * familyCheckCount is below 2. Ticks 3 and 6 run only the last two steps. Tick 0 does nothing,
     * and the heartbeat runs on every other tick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeEvent(event: TimeEvent) {
        if (pageMode != 1) return
        val tick = TickCounter.getCount("event_key_conversation_refresh")
        if (tick == 0) return
        if (tick % 30 == 0 && RefreshGate.shouldRefresh()) {
            dataHelper.checkConversationRefresh()
        }
        if (tick % 3 == 0) {
            ensureEnoughData()
            if (familyCheckCount < 2) {
                familyCheckCount++
                dataHelper.checkShowFamily()
                dataHelper.checkShowActivity()
            }
        }
        timeEventHandler.checkHeartbeat(tick)
    }

    /**
     * Item count at or below the header count means there are no conversation rows. Example: two
     * headers and two items triggers a reload. The count is compared to 5 before it is
     * incremented, so at most six reloads happen.
     */
    private fun ensureEnoughData() {
        val itemCount = adapter.data.size
        val headCount = dataHelper.headViewCount
        if (itemCount <= headCount && loadRetryCount <= 5) {
            resetAndLoad()
            loadRetryCount++
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeMenuClickEvent(event: HomeMenuClickEvent) {
        // Only the current page reacts, and only for menu index 3; the family check is always
        // requested here.
        if (!isCurrentPage()) return
        if (event.getMenuIndex() != 3) return
        refreshConversations(event.isScrollToTop(), true)
        presenter.showSquareTips(1, 1)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSystemMessageUpdate(event: SystemMessageUpdateEvent) {
        // Header rows are redrawn first, then any system message is handed to the helper for the
        // in-app push.
        refreshAdapterState()
        event.sysMsg?.let { dataHelper.startShowPushInApp(it) }
    }

    fun refreshList() {
        dataHelper.notifyDataChanged()
    }

    /**
     * Redraws positions 0 through headViewCount inclusive, so two headers give a range of three
     * starting at 0. When no row has a fixed type, the helper is asked to check the activity
     * entry. Exceptions are printed rather than thrown.
     */
    fun refreshAdapterState() {
        try {
            if (dataHelper.headViewCount > 0) {
                adapter.notifyItemRangeChanged(0, dataHelper.headViewCount + 1)
            }
            val fixedItems = adapter.data.filter { it.getFixedType() != null }
            if (fixedItems.isEmpty()) {
                dataHelper.checkShowActivity()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Looked up on every access, so it is null once the view is gone and the ?. calls do nothing.
     */
    override val refreshLayout: SmartRefreshLayout?
        get() = view?.findViewById<SmartRefreshLayout>(LiveR.id.smart_refresh)

    /**
     * Posted to the main thread. It ends the refresh, then ends load-more either as "no more data"
     * when the helper reports loadFinish, or normally.
     */
    fun finishRefresh() {
        runOnMain {
            refreshLayout?.finishRefresh()
            if (dataHelper.loadFinish) {
                refreshLayout?.finishLoadMoreWithNoMoreData()
            } else {
                refreshLayout?.finishLoadMore()
            }
        }
    }

    /**
     * The dialog callback passed to receiveTaskReward leads here once a claim succeeds.
     */
    override fun sendTaskRewardSuccess(taskInfoResponds: TaskInfoResponds) {
        AppLog.logDebugTagged(logTag, "领取成功 $taskInfoResponds")
        BusinessStats.onPageEnter(activity)
    }

    override fun onPause() {
        super.onPause()
        // Shared flag. onResume clears it again after a delay, and refreshConversations clears it
        // at once.
        AppConfig.paused = true
    }

    override fun onResume() {
        super.onResume()
        requestPushNotice()
        loadUserInfoProgress()
        checkFamilyEntrance(false)
        MessageSender.ensureSending(true)
        // After 200 ms the flag is cleared only when AppConfig.tabIndex is 4. Otherwise it stays
        // set until refreshConversations runs.
        scheduleDelayed(200L) {
            if (AppConfig.tabIndex == 4) {
                AppConfig.paused = false
            }
        }
        // Only the page now shown redraws its list on resume.
        if (isCurrentPage()) {
            refreshList()
        }
        viewHelper.loadUserMoney(getView(), adapter)
    }

    /**
     * Stops the message-send queue, the loader, floating screens and the red packet dialog, and
     * releases the helper. TickCounter stops last, which matches the start in initViews.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        MessageSender.clearQueue()
        ConversationLoader.getInstance().onDestroy()
        floatingScreenManager.clear()
        redPacketDialog?.dismiss()
        redPacketDialog = null
        propDialog = null
        dataHelper.release()
        TickCounter.stop()
    }

    private fun isCurrentPage(): Boolean =
        ChatMessageFragment.currentPage == fragmentType

    /**
     * Type 0 reloads at once, 1 removes the carried conversation, and 2 reloads after 300 ms.
     * Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPinnedEvent(event: BusEvent) {
        val code = event.getType()
        when (code) {
            0 -> reloadData()
            1 -> removeConversation(event.getConversation())
            2 -> scheduleDelayed(300L) { reloadData() }
        }
    }

    /**
     * Every dialog here is built on the activity ChatViewHelper reports, not on the fragment's
     * host.
     */
    private fun getCurrentActivity(): Activity = ChatViewHelper.getCurrentActivity()

    /**
     * Logs the filter, redraws the list, then shows a toast for filter types 1 to 5. Any other
     * value shows no toast.
     */
    fun onSortClick() {
        val type = ConversationAppHelper.filtrateTpe
        val params = Analytics.userProperties()
        params.put("filtrateTpe", type)
        Analytics.logEventWithMap("click_Sort", params)
        dataHelper.notifyDataChanged()
        when (type) {
            1 -> ToastUtils2.showMessage("消息已按聊天时间排序")
            2 -> ToastUtils2.showMessage("消息已按亲密度排序")
            3 -> ToastUtils2.showMessage("已优先显示在线用户")
            4 -> ToastUtils2.showMessage("已优先展示待我回复消息")
            5 -> ToastUtils2.showMessage("已优先展示待对方回复消息")
        }
    }

    /**
     * hasFamily is read before the config request. The callback opens the family chat only when
     * the user is not marked as a man, the call came from the welcome tips and no family group
     * exists. With fromWelcome false, only the config is fetched.
     */
    private fun checkFamilyEntrance(fromWelcome: Boolean) {
        val hasFamily = FamilyConfigCache.getFamilyGroupEntrance().haveFamilyGroup
        viewModel.fetchImTabConfig {
            if (AppConfig.isMan || !fromWelcome || hasFamily) return@fetchImTabConfig
            val entrance = FamilyConfigCache.getFamilyGroupEntrance()
            ChatViewHelper.openFamilyChat(entrance.familyId, entrance.txGroupId)
        }
    }

    /**
     * The progress bar is bound only when the result is a CompleteInfoBar and the view still
     * exists.
     */
    private fun loadUserInfoProgress() {
        addDisposable(ApiRequests.loadPerfectInfoBar(object : ResultCallbackAdapter() {
            override fun onSuccess(result: Any, msg: String, flag: Int, code: Int) {
                super.onSuccess(result, msg, flag, code)
                if (result is CompleteInfoBar) {
                    this@ConversationFragment.view
                        ?.findViewById<UserInfoProgressView>(LiveR.id.completeUserInfoView)
                        ?.bindProgress(result)
                }
            }
        }))
    }

    private fun loadChatBanner() {
        // Skips the request entirely while the banner is marked not visible.
        if (!ChatBannerView.isBannerVisible()) return
        BannerInitData.getInstance().getBannerInfo(BannerLocation.CHAT_PAGE_TOP) { list ->
            view?.findViewById<ChatBannerView>(LiveR.id.chatBannerView)?.setBannerData(list, object : ChatBannerView.BannerHandle {

                override fun onBannerClick(bean: BannerBean) {
                    // Each banner click is routed by its jumpType and url.
                    ActionRouter.dispatchSimpleAction(bean.jumpType, bean.url)
                }

                // Closing hides the banner view through setBannerVisible(false).
                override fun onClose() {
                    this@ConversationFragment.view
                        ?.findViewById<ChatBannerView>(LiveR.id.chatBannerView)
                        ?.setBannerVisible(false)
                }
            })
        }
    }

}
