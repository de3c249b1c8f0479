/*
 * Builds the chat index screen. It picks a layout from channel and theme flags, then fills a
 * ViewPager with child fragments and a matching list of tab titles. The top-bar more-menu and
 * filter icons are shown only while both the outer page and the inner message tab are at index 0.
 * EventBus handlers on the main thread switch pages, update unread badges and refresh the filter
 * icon. The filter layout and sort dialog call back into onAction and onClose. In the Fjcl theme,
 * push-permission and profile-completion bars are loaded on resume and when the chat home menu
 * item is selected.
 */
package zyxd.ycm.live.ui.main.chat

import app.chat2.FragmentTabsAdapter
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.chat.helper.ChatViewHelper
import com.tcchangliao.yikuo.R as AppR
import com.tencent.imsdk.conversation.ConversationAppHelper
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.CompleteInfoBar
import com.jaltavel.baselibrary.bean.PushButtonRequest
import com.jaltavel.baselibrary.bean.UserInfo
import com.jaltavel.baselibrary.event.GoToChatIndexEvent
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView
import com.jaltavel.baselibrary.widget.tab.XTabLayout
import app.util.AppConfig
import app.util.CommonUtils
import app.util.FamilyConfigCache
import app.util.StatusBarUtils
import app.util.ViewIconHelper
import dialog.MessageSortDialog
import app.dynamic.event.ChatRefreshEvent
import app.dynamic.event.DisturbStatusEvent
import app.dynamic.event.FiltrateResetEvent
import app.dynamic.event.HomeMenuClickEvent
import app.dynamic.event.IntimateUnreadEvent
import app.ui.setOnClick as bindClick
import app.ui.findViewById as findView
import app.ui.setGone as gone
import app.ui.scheduleDelayed
import app.ui.setTextSafely
import app.ui.showToast
import app.ui.singleClick
import app.ui.toggleVisible
import app.chat.ChannelConfig2
import app.chat.ChatEntranceManager
import androidx.core.app.NotificationManagerCompat
import io.reactivex.disposables.Disposable
import app.intimate.CloseListener
import app.manager.DialogManager
import menu.MoreMenuHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import app.mine.menu.MainTabTheme
import app.theme.ThemeUtil
import app.theme.UiStyle
import user.notice.PushNoticeViewModel
import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.PushNoticeResponse
import zyxd.ycm.live.page.ConversationManagerPage
import zyxd.ycm.live.ui.activity.DynamicNotifyActivity
import zyxd.ycm.live.ui.activity.IntimateActivity
import zyxd.ycm.live.ui.activity.VisiterActivity
import zyxd.ycm.live.ui.fragment.ConversationFragment
import zyxd.ycm.live.ui.view.ChatFiltrateLayout
import zyxd.ycm.live.ui.view.NoDisturbDialog
import zyxd.ycm.live.ui.view.OpenPushView
import zyxd.ycm.live.ui.view.UserInfoProgressView
import zyxd.ycm.live.ui.vip.VipActivity
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.MyUserInfoInit

/**
 * The filter layout and the sort dialog both receive this fragment as their listener, and
 * ChatMessageFragment reports its inner tab changes through onTabSelected.
 */
class ChatFragment : BaseSimpleFragment(), ChatMessageFragment.OnTabSelectListener, CloseListener {

    /**
     * Holds the 10-second timer that hides the sort tip; it is disposed in onDestroyView so the
     * timer cannot touch a view that is gone.
     */
    private var hideSortTipsDisposable: Disposable? = null
    /**
     * Child pages in ViewPager order, rebuilt by setupViewPager. Index 0 is the page that onAction
     * forwards the sort or refresh to.
     */
    private val fragments = ArrayList<Fragment>()

    private val sortTipsTvByLazy: Lazy<View?> = lazy {
        findView(AppR.id.sortTipsTv)
    }
    /**
     * Looked up again on every read instead of cached, so it tracks the current view and may be
     * null before the view exists or after it is destroyed.
     */
    private val sortTipsTv: View?
        get() = findView(AppR.id.sortTipsTv)

    /**
     * Attached to the activity's root view, not to this fragment's view, so onDestroyView must
     * detach it by hand.
     */
    private var filtrateLayout: ChatFiltrateLayout? = null

    private var noDisturbDialog: NoDisturbDialog? = null

    private var sortTipsDialog: MessageSortDialog? = null
    /**
     * Created only in the Fjcl branch of setupViewPager; in every other theme it stays null.
     */
    private var chatViewModel: PushNoticeViewModel? = null
    /**
     * Inner tab index reported by ChatMessageFragment. updateIconsVisibility needs this and
     * currentPage to both be 0 before it shows the message icons.
     */
    private var mTabState = 0
    private var currentPage = 0

    /**
     * Conditions are tested in order and the first match wins. For example, when feature two is
     * enabled the ydd layout is used even if the Ui8 style is also active.
     */
    override fun attachLayoutRes(): Int {
        return when {
            ChannelConfig2.isFeatureTwoEnabled() -> AppR.layout.tccl_fragment_chat_index_ydd
            ChannelConfig2.isFeatureSixDisabled() -> AppR.layout.tccl_fragment_chat_index_ui10
            ThemeUtil.isUi8Style() -> AppR.layout.tccl_fragment_chat_index_ui8
            ThemeUtil.isBdxyStyle() -> AppR.layout.tccl_fragment_chat_index_ui_bdxy
            ThemeUtil.isFjclStyle() -> AppR.layout.tccl_fragment_chat_index_ui_fjcl
            else -> AppR.layout.tccl_fragment_chat_index
        }
    }

    /**
     * The ?. chains skip any view the chosen layout does not have. setupDisturbIcon runs before
     * updateDisturbIcon, so the icon image is set after its click handler and filter layout exist.
     */
    override fun initViews(view: View) {
        // 设置状态栏占位高度
        StatusBarUtils.setStatusBarPadding(getView()?.findViewById(R.id.stateBar))
        getView()?.findViewById<ImageView>(R.id.topBackgroundIv)
            ?.setImageResource(MainTabTheme.getChatTopBackground())
        getView()?.findViewById<RoundTextView>(R.id.backgroundTv)?.toggleVisible(ThemeUtil.isShowBackground())
        setupViewPager()
        updateIconsVisibility()
        getView()?.findViewById<ImageView>(R.id.conversationManagerIcon)?.setOnClickListener { showMoreMenu() }
        findView(AppR.id.callListIcon)
            ?.setOnClickListener { activity?.startActivity(Intent(activity, CallListActivity::class.java)) }
        findView(AppR.id.dynamicMsgView)
            ?.setOnClickListener { activity?.startActivity(Intent(activity, DynamicNotifyActivity::class.java)) }
        findView(AppR.id.addressMsgView)?.setOnClickListener { activity?.startActivity(Intent(activity, IntimateActivity::class.java)) }
        findView(AppR.id.callMsgView)?.setOnClickListener { activity?.startActivity(Intent(activity, CallListActivity::class.java)) }
        findView(AppR.id.strangerMsgView)?.setOnClickListener { activity?.startActivity(Intent(activity, VisiterActivity::class.java)) }
        setupDisturbIcon()
        updateDisturbIcon()
    }

    /**
     * fragments and tabs must match by index, because the tab layout assigns titles by position.
     * Example: the default branch with feature two disabled gives three pages (conversation,
     * intimate, calls); with it enabled it gives two (conversation, calls).
     */
    private fun setupViewPager() {
        fragments.clear()
        var tabs: ArrayList<String>
        when {
            ThemeUtil.isCloseFriendStyle() || ThemeUtil.isFriendListStyle() -> {
                fragments.add(ChatMessageFragment(this))
                fragments.add(IntimateFragment())
                tabs = arrayListOf("消息", "密友")
            }

            ThemeUtil.isBdxyStyle() -> {
                fragments.add(ChatMessageFragment(this))
                fragments.add(IntimateFragment())
                tabs = arrayListOf("消息", "通讯录")
            }

            ThemeUtil.isFjclStyle() -> {
                fragments.add(ConversationFragment())
                // Only this theme gets a view model, so checkPushNotice, which is also limited to
                // Fjcl, finds it non-null. With a single page, the tab strip is hidden.
                chatViewModel = ViewModelProvider(this)[PushNoticeViewModel::class.java]
                val entranceManager = ChatEntranceManager()
                entranceManager.bindFateClick(view, activity)
                entranceManager.loadEntrySwitches(view)
                getView()?.findViewById<XTabLayout>(R.id.mXTabLayout)?.gone()
                tabs = arrayListOf("消息")
            }

            else -> {
                fragments.add(ConversationFragment())
                if (!ChannelConfig2.isFeatureTwoEnabled()) {
                    fragments.add(IntimateFragment())
                }
                fragments.add(CallListFragment())
                tabs = if (!ChannelConfig2.isFeatureTwoEnabled()) {
                    arrayListOf("消息", "亲密", "通话")
                } else {
                    arrayListOf("消息", "通话")
                }
            }
        }

        val adapter = FragmentTabsAdapter(childFragmentManager, fragments)
        val viewPager = getView()?.findViewById<ViewPager>(R.id.mViewPager)
        viewPager?.adapter = adapter
        // Setting the limit to the page count keeps every page alive, so switching tabs does not
        // recreate child fragments.
        viewPager?.offscreenPageLimit = fragments.size
        viewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Records the page before recomputing icon visibility, because updateIconsVisibility
            // reads currentPage.
            override fun onPageSelected(position: Int) {
                currentPage = position
                updateIconsVisibility()
            }
        })
        getView()?.findViewById<XTabLayout>(R.id.mXTabLayout)?.setupWithViewPager(viewPager, tabs)
        getView()?.findViewById<XTabLayout>(R.id.mXTabLayout)
            ?.setTabSpaceEqual(MainTabTheme.getTabWidthDivide())
        MainTabTheme.applyStyle(getView()?.findViewById<XTabLayout>(R.id.mXTabLayout))
    }

    /**
     * Driven by ChatMessageFragment's inner tabs. Unlike updateIconsVisibility, it does not look
     * at currentPage, so it can show the icons while another outer page is selected.
     */
    override fun onTabSelected(position: Int) {
        mTabState = position
        val isMsgTab = position == 0
        getView()?.findViewById<ImageView>(R.id.conversationManagerIcon)?.toggleVisible(isMsgTab)
        getView()?.findViewById<ImageView>(R.id.disturbIcon)?.toggleVisible(isMsgTab)
        sortTipsTv.gone()
    }

    private fun updateIconsVisibility() {
        // Example: page 0 with inner tab 1 gives false, so both icons hide and the sort tip is
        // dropped.
        val isMsgTab = currentPage == 0 && mTabState == 0
        getView()?.findViewById<ImageView>(R.id.conversationManagerIcon)?.toggleVisible(isMsgTab) // 确保更多按钮可见性正确
        getView()?.findViewById<ImageView>(R.id.disturbIcon)?.toggleVisible(isMsgTab)
        if (!isMsgTab) sortTipsTv.gone()
        // Selecting page 1 posts a ChatRefreshEvent, gated by CommonUtils.isCallAllowed(2000).
        if (currentPage == 1) {
            if (CommonUtils.isCallAllowed(2000)) EventBus.getDefault().post(ChatRefreshEvent())
        }
    }

    /**
     * Forwards to page 0 according to its concrete type, then redraws the filter icon because the
     * filter choice may have changed.
     */
    override fun onAction() {
        if (fragments.isNotEmpty()) {
            val firstFragment = fragments[0]
            if (firstFragment is ConversationFragment) firstFragment.onSortClick()
            if (firstFragment is ChatMessageFragment) firstFragment.refreshFirstFragment()
        }
        updateDisturbIcon()
    }

    override fun onClose() {
        updateDisturbIcon()
    }

    /**
     * The isShowing check stops a second dialog from stacking. The dialog is not cancelable, so it
     * closes only through its two buttons, and only the confirm button turns the switch on (1).
     */
    private fun showNoDisturbDialog() {
        activity?.let {
            if (noDisturbDialog?.isShowing == true) return
            noDisturbDialog = NoDisturbDialog(it, AppR.layout.tccl_dialog_no_disturb_view).apply {
                setCancelable(false)
                show()
                setOnClick(AppR.id.no_disturb_sure_text) { _ ->
                    setSvipDisturbSwitch(1)
                    DialogManager.getInstance().dismissDialog(noDisturbDialog)
                }
                setOnClick(AppR.id.no_disturb_cancel_text) { _ -> DialogManager.getInstance().dismissDialog(noDisturbDialog) }
            }
        }
    }

    /**
     * For item 3, a non-SVIP user is sent to VipActivity. For an SVIP user with the switch on, it
     * is turned off at once; with the switch off, the confirm dialog is shown first.
     */
    private fun showMoreMenu() {
        // 1 清空消息，2 会话管理，3 勿扰模式
        MoreMenuHelper.getInstance().show(activity) { position ->
            when (position) {
                1 -> BusinessHelper.clearMessage()
                2 -> activity?.startActivity(Intent(activity, ConversationManagerPage::class.java))
                3 -> {
                    if (CacheData.isSVip) {
                        if (CacheData.svipDisturbSwitch != 0) {
                            setSvipDisturbSwitch(0)
                        } else {
                            showNoDisturbDialog()
                        }
                    } else {
                        activity?.startActivity(Intent(activity, VipActivity::class.java))
                    }
                }
            }
        }
    }

    /**
     * CacheData.svipDisturbSwitch changes only inside onSuccess, so a failed request leaves the
     * cached state and shows no toast.
     */
    private fun setSvipDisturbSwitch(switch: Int) {
        ApiRequests.updateSayHelloInfo(
            switch,
            null,
            object : ResultCallbackAdapter() {
                override fun onSuccess(data: Any?, msg: String?, other: Int, code: Int) {
                    super.onSuccess(data, msg, other, code)
                    CacheData.svipDisturbSwitch = switch
                    if (switch == 0) showToast("勿扰模式已关闭")
                    else showToast("勿扰模式已开启")
                }
            })
    }

    /**
     * A filtrateTpe of exactly 1 selects the "no" icon; any other value, including 0, selects the
     * "yes" icon.
     */
    private fun updateDisturbIcon() {
        if (ConversationAppHelper.filtrateTpe != 1) {
            getView()?.findViewById<ImageView>(R.id.disturbIcon)?.setImageResource(computeFiltrateYesIcon())
        } else {
            getView()?.findViewById<ImageView>(R.id.disturbIcon)?.setImageResource(computeFiltrateNoIcon())
        }
    }

    /**
     * Channel types not listed fall back to the ui9 icon.
     */
    private fun computeFiltrateYesIcon(): Int {
        return when (ChannelConfig2.channelType) {
            UiStyle.UI_LL -> AppR.mipmap.tccl_app_ic_message_filtrate_yes_ui6
            UiStyle.UI_YDD -> AppR.mipmap.tccl_app_ic_message_filtrate_yes_ui7
            UiStyle.UI_AY -> AppR.mipmap.tccl_app_ic_message_filtrate_yes_ui8
            UiStyle.UI_FJSL -> AppR.mipmap.tccl_app_ic_message_filtrate_yes_ui10
            UiStyle.UI_MY -> AppR.mipmap.tccl_app_ic_message_filtrate_yes_ui11
            UiStyle.UI_HXL -> AppR.mipmap.tccl_app_ic_message_filtrate_yes_ui12
            UiStyle.UI_FJCL -> AppR.mipmap.tccl_app_ic_message_filtrate_yes
            else -> AppR.mipmap.tccl_app_ic_message_filtrate_yes_ui9
        }
    }

    /**
     * This table has fewer cases than the "yes" table. For example, UI_LL gets the ui6 "yes" icon
     * but the ui9 "no" icon.
     */
    private fun computeFiltrateNoIcon(): Int {
        return when (ChannelConfig2.channelType) {
            UiStyle.UI_YDD -> AppR.mipmap.tccl_app_ic_message_filtrate_no_ui7
            UiStyle.UI_MY -> AppR.mipmap.tccl_app_ic_message_filtrate_no_ui11
            UiStyle.UI_HXL -> AppR.mipmap.tccl_app_ic_message_filtrate_no_ui12
            UiStyle.UI_FJCL -> AppR.mipmap.tccl_app_ic_message_filtrate_no
            else -> AppR.mipmap.tccl_app_ic_message_filtrate_no_ui9
        }
    }

    /**
     * The filter layout is created once per view. The 800 ms singleClick wraps the handler, which
     * hides the tip and clears CacheData.chatSortTips so the tip is not offered again. It then
     * either opens the sort dialog (Fjcl) or opens the filter layout at the icon's screen
     * position.
     */
    private fun setupDisturbIcon() {
        val layout = createFiltrateLayout()
        val rootViewGroup: ViewGroup? = ViewIconHelper.getRootViewGroup(activity)
        rootViewGroup?.addView(layout)
        filtrateLayout = layout
        getView()?.findViewById<ImageView>(R.id.disturbIcon)?.singleClick(800L) {
            sortTipsTv.gone()
            CacheData.chatSortTips = false
            if (ThemeUtil.isFjclStyle()) {
                showSortTipsDialog()
            } else {
                val location = IntArray(2)
                getView()?.findViewById<ImageView>(R.id.disturbIcon)?.getLocationOnScreen(location)
                // Index 1 of getLocationOnScreen is the icon's top y coordinate in screen pixels,
                // which showFiltrate uses to place itself.
                val y = location[1]
                // The icon switches to the "yes" image while the filter is open; updateDisturbIcon
                // puts back the state-based image later.
                getView()?.findViewById<ImageView>(R.id.disturbIcon)?.setImageResource(computeFiltrateYesIcon())
                layout?.showFiltrate(y)
            }
        }
    }

    /**
     * Returns null when the fragment has no context.
     */
    private fun createFiltrateLayout(): ChatFiltrateLayout? {
        return context?.let { ctx ->
            ChatFiltrateLayout(ctx).apply {
                setOnFiltrateListener(this@ChatFragment)
            }
        }
    }

    /**
     * Setting currentItem goes through onPageSelected, which updates currentPage and icon
     * visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoToHomeIndexEvent(event: GoToChatIndexEvent) {
        getView()?.findViewById<ViewPager>(R.id.mViewPager)?.currentItem = event.index
    }

    /**
     * True for three days after CacheData.appInstallTime: 3*24*60*60*1000 = 259,200,000 ms.
     */
    private val isNewInstall: Boolean
        get() = System.currentTimeMillis() < CacheData.appInstallTime + 3 * 24 * 60 * 60 * 1000L

    /**
     * The dialog is built once and reused. Its callback is set again on each show because
     * onDestroyView clears it.
     */
    private fun showSortTipsDialog() {
        activity?.let {
            try {
                if (sortTipsDialog == null) sortTipsDialog = MessageSortDialog(it)
                sortTipsDialog?.setCallback(this)
                sortTipsDialog?.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Reacts only to home menu position 3. It clears the pending flag, then shows the fading sort
     * tip only when the tip flag is set, the install is under three days old and the theme is not
     * Bdxy. Otherwise it hides the tip.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeMenuClickEvent(event: HomeMenuClickEvent) {
        if (event.position != 3) return
        AppConfig.chatTabPending = false
        checkPushNotice()
        loadCompleteInfoBar()
        if (CacheData.chatSortTips && isNewInstall && !ThemeUtil.isBdxyStyle()) {
            ChatViewHelper.startFadeAnimation(sortTipsTv)?.let { animatorList.add(it) }
            // The tip hides itself after 10,000 ms.
            hideSortTipsDisposable = scheduleDelayed(10_000) { sortTipsTv.gone() }
        } else {
            sortTipsTv.gone()
        }
    }

    /**
     * Undoes what this fragment attached outside its own view: the hide timer, the dialog
     * callback, the tip animation and the filter layout added to the activity root.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        hideSortTipsDisposable?.dispose()
        sortTipsDialog?.setCallback(null)
        sortTipsTv?.clearAnimation()
        (filtrateLayout?.parent as? ViewGroup)?.removeView(filtrateLayout)
        filtrateLayout = null
    }

    /**
     * The badge goes on tab index 1. It is skipped when feature two is enabled and for the Bdxy
     * style.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIntimateUnReadEvent(event: IntimateUnreadEvent) {
        if (!ChannelConfig2.isFeatureTwoEnabled() && !ThemeUtil.isBdxyStyle()) {
            val xTabLayout: XTabLayout? = getView()?.findViewById<XTabLayout>(R.id.mXTabLayout)
            xTabLayout?.setMessageNum(1, event.unReadNum)
        }
    }

    /**
     * EventBus picks between the two onResetFiltrate overloads by event type. This one recomputes
     * the icon from filtrateTpe.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResetFiltrate(event: FiltrateResetEvent) {
        updateDisturbIcon()
    }

    /**
     * This one sets the icon straight from the state carried by the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResetFiltrate(event: DisturbStatusEvent) {
        ViewIconHelper.setDisturbIcon(getView()?.findViewById<ImageView>(R.id.disturbIcon), event.state)
    }

    /**
     * Rebinds the top menu with the latest user info on every resume, then runs the Fjcl-only push
     * and profile checks.
     */
    override fun onResume() {
        super.onResume()
        bindTopMenu(MyUserInfoInit.getInstance().getInfo())
        checkPushNotice()
        loadCompleteInfoBar()
    }

    /**
     * Runs only in the Fjcl theme and only while FamilyConfigCache.isPushSwitch() is false. It
     * reads the notification and overlay permission states and passes both to fetchPushNotices,
     * observing the result with this fragment as lifecycle owner.
     */
    private fun checkPushNotice() {
        if (!ThemeUtil.isFjclStyle()) return
        if (FamilyConfigCache.isPushSwitch()) return
        val context = activity
        if (context != null) {
            NotificationManagerCompat.from(context).areNotificationsEnabled().let { isNotificationOpen ->
                Settings.canDrawOverlays(context).let { isFloatOpen ->
                    chatViewModel?.fetchPushNotices(isNotificationOpen, isFloatOpen)?.observe(this) { response ->
                        (response as? PushNoticeResponse)?.let { showOpenPushView(it) }
                    }
                }
            }
        }
    }

    /**
     * Once the user picks a permission, it is reported to the server and checkPushNotice runs
     * again so the view reflects the new state.
     */
    private fun showOpenPushView(response: PushNoticeResponse) {
        (findView(AppR.id.mOpenPushView) as OpenPushView?)?.apply {
            bindData(response) { permission ->
                ApiRequests.pushButton(PushButtonRequest(CacheData.mUserId, permission)) {
                    checkPushNotice()
                }
            }
        }
    }

    /**
     * Fjcl only. The request is handed to addDisposable, and the progress view is bound only when
     * the response data is a CompleteInfoBar.
     */
    private fun loadCompleteInfoBar() {
        if (!ThemeUtil.isFjclStyle()) return
        addDisposable(
            ApiRequests.loadPerfectInfoBar(object : ResultCallbackAdapter() {
                override fun onSuccess(data: Any?, msg: String?, other: Int, code: Int) {
                    super.onSuccess(data, msg, other, code)
                    if (data is CompleteInfoBar) {
                        (findView(AppR.id.completeUserInfoView) as UserInfoProgressView?)?.bindProgress(data)
                    }
                }
            })
        )
    }

    /**
     * Returns early if the activity is not alive. Click handlers are rebound on each call. When
     * info is null the subtitles keep their old text.
     */
    private fun bindTopMenu(info: UserInfo?) {
        try {
            if (!CommonUtils.isActivityAlive(activity)) return
            getView()?.findViewById<RoundLinearLayout>(R.id.topMenu_intimate).bindClick { onIntimateClick(it) }
            getView()?.findViewById<RoundLinearLayout>(R.id.topMenu_friend).bindClick { onFriendClick(it) }
            getView()?.findViewById<RoundLinearLayout>(R.id.topMenu_like).bindClick { onLikeClick(it) }
            getView()?.findViewById<RoundLinearLayout>(R.id.topMenu_like_me).bindClick { onLikeMeClick(it) }

            if (info == null) return

            // A zero count shows a fixed phrase; otherwise the count is inserted. Example: getH()
            // of 5 gives "喜欢了5人".
            if (info.getH() == 0L) {
                getView()?.findViewById<TextView>(R.id.top_menu_like_subtitle).setTextSafely("对Ta一见钟情")
            } else {
                getView()?.findViewById<TextView>(R.id.top_menu_like_subtitle).setTextSafely("喜欢了${info.getH()}人")
            }

            if (info.getG() == 0L) {
                getView()?.findViewById<TextView>(R.id.top_menu_like_me_subtitle).setTextSafely("对我暗生情愫")
            } else {
                getView()?.findViewById<TextView>(R.id.top_menu_like_me_subtitle).setTextSafely("有${info.getG()}人喜欢你")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The four top-menu handlers differ only in the index passed to MFGT.gotoIntimateActivity: 0
     * intimate, 1 friend, 2 like, 3 like-me. Each calls CommonUtils.delayClickEnable on the
     * clicked view with 800.
     */
    private fun onIntimateClick(view: View) {
        CommonUtils.delayClickEnable(view, 800)
        MFGT.gotoIntimateActivity(requireActivity(), 0)
    }

    private fun onFriendClick(view: View) {
        CommonUtils.delayClickEnable(view, 800)
        MFGT.gotoIntimateActivity(requireActivity(), 1)
    }

    private fun onLikeClick(view: View) {
        CommonUtils.delayClickEnable(view, 800)
        MFGT.gotoIntimateActivity(requireActivity(), 2)
    }

    private fun onLikeMeClick(view: View) {
        CommonUtils.delayClickEnable(view, 800)
        MFGT.gotoIntimateActivity(requireActivity(), 3)
    }

}
