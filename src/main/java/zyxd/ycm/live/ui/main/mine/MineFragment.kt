/*
 * Drives the personal "mine" screen: it picks one of several layouts by channel type, wires up
 * theme-specific menu lists and click targets, then fills them from a UserInfo record. A UserInfo
 * is first read back from a per-user JSON cache in MmkvStore and bound at once. refreshUserInfo
 * then requests fresh data and binds it again, and every bind writes the cache for the next start.
 * Three MineMenuAdapter instances share one MineMenuBuilder and one row handler, handleMenuClick,
 * while fixed views route through onClick. HtmlInfoCallback stores page URLs into CacheData and
 * AppConfig3, and several click handlers read those values, so what they open depends on that
 * request having returned. Refreshes are triggered from initViews, onResume, the invite-code
 * success path and two EventBus events.
 */
package zyxd.ycm.live.ui.main.mine

import mine.menu.MineMenuAdapter
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChannelConfig2
import app.chat.HomeDialogHelper
import app.chat.PersonaEditManager
import app.chat.ReportPageManager
import app.chat.TaskManager
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.HtmlInfo
import com.jaltavel.baselibrary.bean.PersonInfoCompletion
import com.jaltavel.baselibrary.bean.PersonaInfoProgressRequest
import com.jaltavel.baselibrary.bean.UserInfo
import com.jaltavel.baselibrary.utils.http.RequestCallback
import dialog.InviteCodeDialog
import app.dynamic.event.AvatarUploadEvent
import app.dynamic.event.HomeMenuClickEvent
import app.chat.helper.ActionRouter
import kotlinx.android.synthetic.main.tccl_fragment_layout_mine_ui9.*
import level.LevelConfig
import app.manager.LayoutManagers
import app.mine.menu.MineMenuBuilder
import menu.MineTopBackground
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import app.theme.ThemeUtil
import app.theme.UiStyle
import app.ui.*
import app.ui.setVisible as visible
import app.ui.setGone as gone
import app.util.AppConfig
import app.util.AppConfig3
import app.util.AppLog
import app.util.CommonUtils
import app.util.JsonUtil
import app.util.MmkvStore
import app.util.StatusBarUtils
import zyxd.fish.chat.widget.LevelView
import zyxd.ycm.live.data.BannerInitData
import zyxd.ycm.live.data.BannerLocation
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.MineMenuBean
import zyxd.ycm.live.page.MyDressShowActivity
import zyxd.ycm.live.ui.activity.ActivityMyProp
import zyxd.ycm.live.ui.activity.DailyRewardActivity
import zyxd.ycm.live.ui.activity.DynamicSelfActivity
import zyxd.ycm.live.ui.activity.HelpActivity
import zyxd.ycm.live.ui.activity.ReportCentreActivity
import zyxd.ycm.live.ui.activity.SettingActivity
import zyxd.ycm.live.ui.activity.VisiterActivity
import zyxd.ycm.live.ui.view.BannerPanel
import zyxd.ycm.live.ui.vip.VipActivity
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.MyUserInfoInit

class MineFragment : BaseSimpleFragment(), View.OnClickListener {

    companion object

    /**
     * Holds the invite-code dialog opened from the INVITATION_CODE menu item so that
     * bindInviteCode can dismiss it after a successful bind; it keeps only the last dialog
     * created.
     */
    private var menuDialog: InviteCodeDialog? = null
    /**
     * The three adapters are refilled in bindUserInfo from getMenuList, getVideoMenuList and
     * getBottomMenuList of menuBuilder; an adapter never attached to a RecyclerView in initViews
     * is still filled but has nothing to draw into.
     */
    private val mainMenuAdapter = MineMenuAdapter()
    private val sideMenuAdapter = MineMenuAdapter()
    /**
     * Styles 1 and 2 build the card menu rows from the tccl_holder_item_min_menu_ui10 item layout,
     * and every other style uses the adapter's default row layout. The choice is made once, when
     * the fragment instance is created.
     */
    private val cardMenuAdapter: MineMenuAdapter = if (ThemeUtil.isStyle1() || ThemeUtil.isStyle2()) {
        MineMenuAdapter(R.layout.tccl_holder_item_min_menu_ui10)
    } else {
        MineMenuAdapter()
    }
    private val menuBuilder = MineMenuBuilder()

    /**
     * Sends the entered code to the server. On failure only the server message is toasted and the
     * dialog stays open for another try. On success the dialog is dismissed, the message toasted
     * and user info reloaded so the screen reflects the bind.
     */
    private fun bindInviteCode(inviteCode: String) {
        ApiRequests.bindInviteAfterRegister(inviteCode, object : ResultCallbackAdapter() {
            override fun onFail(msg: String?, status: Int, code: Int) {
                super.onFail(msg, status, code)
                AppUtil.showToast(msg)
            }

            override fun onSuccess(`object`: Any?, msg: String?, status: Int, code: Int) {
                super.onSuccess(`object`, msg, status, code)
                menuDialog?.dismiss()
                AppUtil.showToast(msg)
                refreshUserInfo()
            }
        })
    }

    /**
     * Falls back in order: the user's own avatarUrl, then defaultAvatarUrl, then the cached
     * CacheData.mAvatar. For example an empty avatarUrl with defaultAvatarUrl "d.png" yields
     * "d.png".
     */
    private fun getAvatarUrl(info: UserInfo): String {
        return if (info.avatarUrl.isNotEmptyOrNull()) {
            info.avatarUrl
        } else if (info.defaultAvatarUrl.isNotEmptyOrNull()) {
            info.defaultAvatarUrl
        } else {
            CacheData.mAvatar
        }
    }

    /**
     * An empty or null nickname from the server falls back to CacheData.mNick. refreshUserInfo
     * stores this result back into mNick, so mNick only changes when the server sends a non-empty
     * name.
     */
    private fun getNickName(info: UserInfo): String {
        val nickName = info.nickName
        return if (TextUtils.isEmpty(nickName)) {
            CacheData.mNick
        } else {
            nickName
        }
    }

    /**
     * Unknown channel types fall to the ui9 layout. The same synthetic properties and findViewById
     * ids are used whatever layout is chosen, so a view absent from the chosen layout is looked up
     * as null.
     */
    override fun attachLayoutRes(): Int {
        return when (ChannelConfig2.channelType) {
            UiStyle.UI_LL -> R.layout.tccl_fragment_layout_mine_ui6_new
            UiStyle.UI_YDD -> R.layout.tccl_fragment_layout_mine_ui7
            UiStyle.UI_AY -> R.layout.tccl_fragment_layout_mine_ui8
            UiStyle.UI_FJSL -> R.layout.tccl_fragment_layout_mine_ui10
            UiStyle.UI_MY -> R.layout.tccl_fragment_layout_mine_ui11
            UiStyle.UI_HXL -> R.layout.tccl_fragment_layout_mine_ui12
            UiStyle.UI_BDXY -> R.layout.tccl_fragment_layout_mine_ui_bdxy
            UiStyle.UI_FJCL -> R.layout.tccl_fragment_layout_mine_ui_fjcl
            else -> R.layout.tccl_fragment_layout_mine_ui9
        }
    }

    /**
     * Setup order matters: backgrounds and menu lists come first, then click listeners. After that
     * the cached UserInfo is bound, so the screen is filled before refreshUserInfo's network
     * result replaces it.
     */
    override fun initViews(view: View) {
        StatusBarUtils.setStatusBarPadding(stateBar)
        StatusBarUtils.setStatusBarPadding(stateBarView2)
        updateBackground()
        setupMenuList(findViewById(R.id.mineMenuList) as RecyclerView?, mainMenuAdapter)
        // Only the first matching branch runs. A style matching none of them, such as style 3,
        // gets only the mineMenuList set up above.
        when {
            (ThemeUtil.isStyle5() || ThemeUtil.isStyle6()) -> {
                val menuList2 = findViewById(R.id.mineMenuList2) as RecyclerView?
                val menuList1 = findViewById(R.id.mineMenuList1) as RecyclerView?
                setupMenuList(menuList1, sideMenuAdapter)
                setupMenuList(menuList2, cardMenuAdapter)
            }

            (ThemeUtil.isStyle4() || ThemeUtil.isStyle8() || ThemeUtil.isStyle9()) -> {
                val menuList = findViewById(R.id.mineMenuList2) as RecyclerView?
                setupMenuList(menuList, cardMenuAdapter)
            }

            (ThemeUtil.isStyle1() || ThemeUtil.isStyle2()) -> {
                // mineMenuList2 for styles 1 and 2 gets an explicit vertical linear manager,
                // because setupMenuList would otherwise give these styles a four-column grid.
                val menuList = findViewById(R.id.mineMenuList2) as RecyclerView?
                val layoutManager = LayoutManagers.createVerticalLinearLayoutManager(
                    context
                )
                setupMenuList(menuList, cardMenuAdapter, layoutManager)
            }

            ThemeUtil.isStyle7() -> {
                // Style 7 has no extra list. It inflates one of two card stubs, vsMineCardMale
                // when CacheData.mSex is 1 and vsMineCardFemale for any other value; a ViewStub
                // can only be inflated once, which fits this running once per view creation.
                val stub = if (CacheData.mSex == 1) {
                    findViewById(R.id.vsMineCardMale) as ViewStub?
                } else {
                    findViewById(R.id.vsMineCardFemale) as ViewStub?
                }
                stub?.inflate()
            }
        }
        bindClickListeners()
        loadCachedUserInfo()
        refreshUserInfo()
    }

    private fun bindClickListeners() {
        // All these views share this fragment as their listener, so their routing lives in
        // onClick; the views below get their own listeners instead.
        setOnClicks(arrayOf(
            mineSetIv,
            myPayLl,
            llMineAwardTv,
            llDailyAwardTv,
            llMinePayTv,
            avatarLayout,
            mineEditInfoTv,
            llMinePrivilegeTv,
            myProtectionLlMan,
            mineVisitorLayout,
            mineMyAwardLayout,
            mineMyGuardLayout,
            mineMyVipLayout,
            mineFriendLayout,
            mineLikeLayout,
            mineLikeMeLayout,
            mineGuardLayout,
            myPayLlMan,
            vipLayout,
            mineAwardLayout,
            myFriendsLl,
            myLikeLl,
            myLikeMeLl,
            myGuardLl),
            this
        )
        findViewById(R.id.myVipLlMan)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity?.let { act ->
                    act.startActivity(Intent(act, VipActivity::class.java))
                }
            }
        })
        findViewById(R.id.myGoldLl)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openWebPage()
            }
        })
        findViewById(R.id.myDailyLl)?.setOnClickListener {
            activity?.let { act ->
                act.startActivity(Intent(act, DailyRewardActivity::class.java))
            }
        }
        findViewById(R.id.myInviteLl)?.setOnClickListener {
            MFGT.gotoInvitePage(activity)
        }
        findViewById(R.id.minePayLayout)?.setOnClickListener {
            MFGT.gotoEtcActivity(activity)
        }
        // Copies the numeric user id as plain text, without the "ID:" prefix that mineIdTv may
        // show.
        findViewById(R.id.copyTv)?.setOnClickListener {
            AppUtil.copyData(activity, CacheData.mUserId.toString())
        }
        findViewById(R.id.topInfoLayout)?.setOnClickListener {
            MFGT.goToPersonaHomePage3Own(activity, CacheData.mUserId)
        }
        findViewById(R.id.editInfoTv)?.setOnClickListener {
            MFGT.gotoEditActivity(activity, false)
        }
        findViewById(R.id.myVerifyTv)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openVerifyCentre()
            }
        })
    }

    /**
     * Runs before any UserInfo is known, so it relies only on the theme and CacheData.mSex. For
     * styles 5 and 6, middleListLayout is shown only when mSex is 0. For style 5, the bgMineIv
     * image set here is later replaced by the avatar in bindUserInfo.
     */
    private fun updateBackground() {
        if (ThemeUtil.isStyle3() || ThemeUtil.isStyle1() || ThemeUtil.isStyle4()) {
            mineSetIv.visible()
        } else if (ThemeUtil.isStyle5() || ThemeUtil.isStyle6()) {
            findViewById(R.id.middleListLayout).toggleVisible(CacheData.mSex == 0)
        } else if (ThemeUtil.isStyle2()) {
            topBackgroundIv?.setImageResource(MineTopBackground.getImageRes())
        }

        if (CacheData.mSex == 1) {
            bgMineIv?.loadWithCorners(R.mipmap.tccl_bg_mine_boy, placeholderRes = 0)
        } else {
            bgMineIv?.loadWithCorners(R.mipmap.tccl_bg_mine_girl, placeholderRes = 0)
        }
    }

    /**
     * Copies the server's hideLevCfg into AppConfig.hideLevel and sets protectionShow by comparing
     * a level to it: charmLev when CacheData.mSex is 0, treasureLev otherwise. For example
     * hideLevCfg 5 with charmLev 5 gives true, and charmLev 4 gives false. myProtectionLlMan is
     * always hidden for mSex 0 and follows BusinessHelper.checkMenuShow(3) otherwise.
     */
    private fun updateGuardVisibility(info: UserInfo) {
        if (CacheData.mSex == 0) {
            AppConfig.hideLevel = info.hideLevCfg
            AppConfig.protectionShow = info.charmLev >= AppConfig.hideLevel
            findViewById(R.id.myProtectionLlMan)?.gone()
        } else {
            AppConfig.hideLevel = info.hideLevCfg
            AppConfig.protectionShow = info.treasureLev >= AppConfig.hideLevel
            findViewById(R.id.myProtectionLlMan)?.toggleVisible(BusinessHelper.checkMenuShow(3))
        }
        AppConfig.joinLv = AppConfig.hideLevel // the privacy page's level-hiding switch
        // hasRiche mirrors protectionShow, so both flags are written together on every bind.
        AppConfig.hasRiche = AppConfig.protectionShow
    }

    /**
     * Binds every part of the screen from one UserInfo; a null info does nothing. It is called
     * both with the cached copy and with fresh server data, so each step overwrites earlier values
     * rather than adding to them.
     */
    private fun bindUserInfo(info: UserInfo?) {
        info?.let {
            bindCharmHint(it)
            // Menu lists are replaced before the red-dot checks, because updateReportRedDot
            // searches the adapter's current data for the REPORT item.
            mainMenuAdapter.setList(menuBuilder.getMenuList(it))
            sideMenuAdapter.setList(menuBuilder.getVideoMenuList(it))
            cardMenuAdapter.setList(menuBuilder.getBottomMenuList(it))
            updateReportRedDot(mainMenuAdapter)
            updateReportRedDot(cardMenuAdapter)

            val avatarUrl = getAvatarUrl(it)
            // The chosen avatar URL is also written to CacheData.mAvatarReview on every bind,
            // cached or fresh.
            CacheData.mAvatarReview = avatarUrl
            mineAvatarIv?.loadAdaptive(avatarUrl, true)

            val nickName = getNickName(it)
            val isDarkTheme = ThemeUtil.isStyle7() || ThemeUtil.isStyle6()

            // Special nickname styles apply when the user is a super user or has role 1: both
            // together give 7, only one gives 9, and style 2 overrides either case to 8. Everyone
            // else goes through the setNickName overload without a style argument.
            if (it.isSuperUser || it.role == 1) {
                var nickNameStyle = if (it.isSuperUser && it.role == 1) 7 else 9
                if (ThemeUtil.isStyle2()) nickNameStyle = 8
                AppUtil.setNickName(
                    nickName,
                    mineNicknameTv,
                    it.isVip,
                    it.isSvip,
                    nickNameStyle,
                    isDarkTheme
                )
            } else {
                AppUtil.setNickName(nickName, mineNicknameTv, it.isVip, it.isSvip, isDarkTheme)
            }

            // A headbox starting with "default" clears the frame with resource 0. Any other value
            // is turned into a file path by CommonUtils.getHeadFrameFilePath and loaded.
            if (!it.headbox.startsWith("default")) {
                val headFrameUrl = CommonUtils.getHeadFrameFilePath(it.headbox)
                frameIv?.loadWithCorners(headFrameUrl as Any)
            } else {
                frameIv?.setImageResource(0)
            }

            findViewById(R.id.payLayout)?.toggleVisible(
                it.payText.isNotEmptyOrNull() && BusinessHelper.checkMenuShow(4)
            )
            (findViewById(R.id.payHintTv) as TextView?)?.setTextSafely(it.payText)
            // rewardUrl is only copied when non-null, so a missing value keeps the previously
            // cached one.
            it.rewardUrl?.let { CacheData.rewardUrl = it }

            // Style 9 shows the bare id and other styles prefix it: user id 1234 gives "1234" or
            // "ID:1234".
            val userIdText = if (ThemeUtil.isStyle9()) {
                "${CacheData.mUserId}"
            } else {
                "ID:${CacheData.mUserId}"
            }
            (findViewById(R.id.mineIdTv) as TextView?)?.setTextSafely(userIdText)

            highQualityIv?.toggleVisible(it.isSuperUser)
            // Each level view gets its level, a second argument of 0 for treasure and 1 for charm,
            // and the shared LevelConfig style. Their click listeners are set again on every bind.
            treasureView?.updateLevel(it.treasureLev, 0, false, LevelConfig.getLevelStyle())
            treasureView?.setOnClickListener { onTreasureClick() }
            charmView?.updateLevel(it.charmLev, 1, false, LevelConfig.getLevelStyle())
            charmView?.setOnClickListener { onCharmClick() }

            val isVipOrSvip = it.isVip || it.isSvip
            mineVipIv.toggleVisible(isVipOrSvip)
            vipMoreIv.toggleVisible(isVipOrSvip)
            mineGetBagIv.toggleVisible(it.isBagShow)
            openVipTv.toggleGone(isVipOrSvip)

            // The SVIP check runs after the VIP check, so a user with both flags ends up with the
            // SVIP icon.
            if (it.isVip) {
                mineVipIv?.setImageResource(R.mipmap.tccl_lib_vip_small_icon)
            }
            if (it.isSvip) {
                mineVipIv?.setImageResource(R.mipmap.tccl_lib_svip_small_icon)
            }

            mineFriendNumTv?.setTextSafely(it.friendNum)
            mineLikeNumTv?.setTextSafely(it.likeNum)
            mineLikeMeNumTv?.setTextSafely(it.likeMeNum)
            mineGuardNumTv?.setTextSafely(it.guardNum)
            myInviteSub?.setTextSafely(it.inviteSub)
            myGoldNum?.setTextSafely(it.goldNum)
            myGoldUnit?.setTextSafely(it.goldUnit)
            mineGoldNumTv?.setTextSafely("${it.goldNum}元")
            // guardType 0 selects the first title and any other value the second; the same
            // guardType 0 also gates charmLayout in bindCharmHint.
            mineGuardTitleTv?.setTextSafely(if (it.guardType == 0) "守护我的" else "我守护的")

            // This key must match the one in loadCachedUserInfo. It includes the user id, so each
            // account has its own cached copy.
            val cacheKey = "key_cache_user_info_${CacheData.mUserId}"
            MmkvStore.putString(cacheKey, JsonUtil.toJsonWithNulls(it))

            // Runs after the views are bound and writes the global AppConfig level flags from this
            // same info.
            updateGuardVisibility(it)

            // Style 5 swaps the sex-based background from updateBackground for the avatar image.
            // Styles 8 and 9 also show the visitor count held in CacheData.whoLookMeNum.
            if (ThemeUtil.isStyle5()) {
                bgMineIv?.loadWithCorners(avatarUrl as Any)
                findViewById(R.id.mineTopBg).visible()
            } else if (ThemeUtil.isStyle8() || ThemeUtil.isStyle9()) {
                mineVisitorNumTv?.setTextSafely(CacheData.whoLookMeNum)
            }
        }
    }

    /**
     * Does nothing while CacheData.userLevPageUrl is empty; HtmlInfoCallback fills it. Otherwise
     * it opens that URL with "&type=1" appended, and onCharmClick below appends "&type=2".
     */
    private fun onTreasureClick() {
        if (!TextUtils.isEmpty(CacheData.userLevPageUrl)) {
            AppUtil.jumpToMyWebPage(activity, CacheData.userLevPageUrl + "&type=1", false)
        }
    }

    private fun onCharmClick() {
        if (!TextUtils.isEmpty(CacheData.userLevPageUrl)) {
            AppUtil.jumpToMyWebPage(activity, CacheData.userLevPageUrl + "&type=2", false)
        }
    }

    /**
     * Reads AppConfig3.incomeUrl at click time, so it opens whatever HtmlInfoCallback last stored
     * through setIncomeUrl.
     */
    private fun openWebPage() {
        val incomeUrl = AppConfig3.incomeUrl
        AppUtil.jumpToMyWebPage(activity, incomeUrl, false, false)
    }

    /**
     * The click event is only tracked when CacheData.mSex is 1. The verify page is started by
     * class name through CommonUtils for every user.
     */
    private fun openVerifyCentre() {
        if (CacheData.mSex == 1) {
            AppUtil.trackEvent(activity, "click_Certification_InMyPage")
        }
        CommonUtils.startActivityByName(activity, null, "VerifyCentreActivity")
    }

    /**
     * Shows the last stored UserInfo immediately, so the screen is filled before the network
     * answers. Any exception while reading or parsing the cache is printed and ignored, and the
     * screen then waits for refreshUserInfo.
     */
    private fun loadCachedUserInfo() {
        try {
            val cacheKey = "key_cache_user_info_${CacheData.mUserId}"
            val cached = MmkvStore.getStringFromMsg(cacheKey)
            if (cached.isNotEmptyOrNull()) {
                bindUserInfo(JsonUtil.fromJson(cached, UserInfo::class.java))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Starts separate requests whose callbacks may finish in any order: user info, the H5 URL set,
     * profile completion for style 9, and the banner list. Each updates only its own views or
     * stores.
     */
    private fun refreshUserInfo() {
        MyUserInfoInit.getInstance().updateHomeConfig(object : RequestCallback() {
            override fun onFail(msg: String?, status: Int, code: Int) {
                AppLog.logFlow("MineFragment_用户信息_请求失败_code= $status--msg= $msg")
            }

            // On success the nickname is cached first, then persona edit data is cleared and
            // requested again, and only then is the whole screen rebound.
            override fun onSuccess(data: Any?, msg: String?, status: Int, code: Int) {
                AppLog.logFlow("MineFragment_用户信息_请求成功_code= $status--msg= $msg--object= $data")
                val userInfo = data as UserInfo
                CacheData.mNick = getNickName(userInfo)
                PersonaEditManager.getInstance().clearCache()
                PersonaEditManager.getInstance().requestEdit(CacheData.mUserId)
                bindUserInfo(userInfo)
            }
        })

        // The H5 URL request and the style 9 progress request are handed to addDisposable from the
        // base fragment; the user info and banner requests are not.
        addDisposable(ApiRequests.getHtmlUrl(activity, CacheData.mUserId, HtmlInfoCallback()))
        if (ThemeUtil.isStyle9()) {
            addDisposable(
                ApiRequests.loadPersonaInfoProgress(
                    PersonaInfoProgressRequest(CacheData.mUserId),
                    object : ResultCallbackAdapter() {
                        override fun onSuccess(`object`: Any?, msg: String?, status: Int, code: Int) {
                            super.onSuccess(`object`, msg, status, code)
                            if (`object` is PersonInfoCompletion) {
                                val progress = `object`.progress
                                // Shows the completion as a percentage; for example, progress 80
                                // gives "资料80%".
                                editInfoTv?.setTextSafely("资料$progress%")
                            }
                        }
                    })
            )
        }

        // The banner panel is shown only when the returned list has at least one entry.
        BannerInitData.getInstance().getBannerInfo(BannerLocation.MINE) { list ->
            val bannerPanel = findViewById(R.id.mineBanner) as BannerPanel?
            bannerPanel?.showBanners(list)
            bannerPanel.toggleVisible(list.isNotEmpty())
        }
    }

    /**
     * Looks only at the first REPORT item in the adapter; with none, no request is made. The
     * unread check answers through a callback, which sets showRed and refreshes just that row. Any
     * exception inside the callback is printed and dropped.
     */
    private fun updateReportRedDot(adapter: MineMenuAdapter) {
        adapter.data.firstOrNull { it.type == MineMenuBuilder.MenuItem2.REPORT }
            ?.let { reportItem ->
                ReportPageManager.getInstance().hasUnReadReport(activity) { hasUnread: Boolean ->
                    try {
                        AppLog.logFlow("MineFragment_是否未读的举报信息：$hasUnread")
                        reportItem.showRed = hasUnread
                        adapter.notifyItemChanged(adapter.data.indexOf(reportItem))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
    }

    /**
     * Unless a layout manager is passed in, styles 3, 1, 8 and 2 get a four-column grid, and all
     * others get a vertical list. With no item animator, the single-row refresh from
     * updateReportRedDot redraws without a change animation.
     */
    private fun setupMenuList(
        recyclerView: RecyclerView?,
        adapter: MineMenuAdapter,
        layoutManager: RecyclerView.LayoutManager? = null
    ) {
        val useGrid =
            ThemeUtil.isStyle3() || ThemeUtil.isStyle1() || ThemeUtil.isStyle8() || ThemeUtil.isStyle2()
        recyclerView?.let {
            val manager = layoutManager ?: if (useGrid) {
                LayoutManagers.createGridLayoutManager(it.context, 4)
            } else {
                LayoutManagers.createVerticalLinearLayoutManager(it.context)
            }
            it.layoutManager = manager
            it.itemAnimator = null
            it.isNestedScrollingEnabled = false
            it.adapter = adapter
        }
        // The click listener is set even when the RecyclerView is null. It resolves the tapped row
        // through the same adapter, so every list routes into handleMenuClick.
        adapter.setOnItemClickListener { _, _, position ->
            handleMenuClick(adapter.getItem(position))
        }
    }

    /**
     * Routes a menu row by its type. Any type not listed falls to
     * ActionRouter.dispatchSimpleAction with 0 and the row's url.
     */
    private fun handleMenuClick(item: MineMenuBean) {
        when (item.type) {
            MineMenuBuilder.MenuItem2.SET -> activity?.let { act ->
                act.startActivity(Intent(act, SettingActivity::class.java))
            }
            MineMenuBuilder.MenuItem2.GUARD_ME -> MFGT.gotoActivityRelation(activity, 3)
            MineMenuBuilder.MenuItem2.VIP -> activity?.let { act ->
                act.startActivity(Intent(act, VipActivity::class.java))
            }
            MineMenuBuilder.MenuItem2.AUTHENTICATION -> openVerifyCentre()
            MineMenuBuilder.MenuItem2.FEED_BACK -> activity?.let { act ->
                act.startActivity(Intent(act, HelpActivity::class.java))
            }
            // The dialog only opens when CommonUtils.isGiftAllowed(1000) returns true. It is
            // stored in menuDialog before showing, so bindInviteCode can dismiss it, and show runs
            // only if setListener returns a non-null dialog.
            MineMenuBuilder.MenuItem2.INVITATION_CODE -> {
                if (CommonUtils.isGiftAllowed(1000)) {
                    activity?.let { ctx ->
                        val dialog = InviteCodeDialog(ctx)
                        menuDialog = dialog
                        dialog.setListener(object : InviteCodeDialog.InviteCodeListener {
                            override fun onCodeSubmitted(code: String) {
                                bindInviteCode(code)
                            }
                        })?.show()
                    }
                }
            }

            MineMenuBuilder.MenuItem2.MY_PROPS -> activity?.let { act ->
                act.startActivity(Intent(act, ActivityMyProp::class.java))
            }
            MineMenuBuilder.MenuItem2.SERVICE -> AppUtil.startCustomerWeb(activity)
            MineMenuBuilder.MenuItem2.REPORT -> activity?.let { act ->
                act.startActivity(Intent(act, ReportCentreActivity::class.java))
            }
            MineMenuBuilder.MenuItem2.MY_DRESS -> activity?.let { act ->
                act.startActivity(Intent(act, MyDressShowActivity::class.java))
            }
            MineMenuBuilder.MenuItem2.MY_DYNAMIC -> activity?.let { act ->
                act.startActivity(Intent(act, DynamicSelfActivity::class.java))
            }
            MineMenuBuilder.MenuItem2.CALL -> MFGT.gotoEditHelloAt(activity)
            MineMenuBuilder.MenuItem2.VIDEO -> MFGT.gotoVideoCoverAt(activity)
            MineMenuBuilder.MenuItem2.INVITE -> MFGT.gotoInvitePage(activity)
            MineMenuBuilder.MenuItem2.INCOME -> openWebPage()
            // TaskManager answers through a callback. DailyRewardActivity opens only when the
            // returned count is exactly 1, and any other count does nothing.
            MineMenuBuilder.MenuItem2.AWARD -> {
                TaskManager.fetchTaskInfo { taskCount ->
                    if (taskCount == 1) {
                        CommonUtils.startClassActivity(
                            activity,
                            DailyRewardActivity::class.java,
                            false
                        )
                    }
                }
            }

            MineMenuBuilder.MenuItem2.GODDESS -> AppUtil.jumpToMyWebViewNoScreenshots(activity)
            else -> ActionRouter.dispatchSimpleAction(0, item.url)
        }
    }

    /**
     * Sets charmHintTv only while the fragment has a view, with orDefault supplying a fixed
     * fallback text for achieveTitle. charmLayout shows when guardType is 0 and isAchieve is true.
     * Its listener captures this UserInfo, so each bind replaces it with one opening the newest
     * achieveUrl.
     */
    private fun bindCharmHint(b: UserInfo) {
        if (view != null) {
            (findViewById(R.id.charmHintTv) as TextView?)?.text =
                b.achieveTitle.orDefault("享受优先曝光，流量加倍")
        }
        val charmLayout = findViewById(R.id.charmLayout)
        charmLayout?.toggleVisible(b.guardType == 0 && b.isAchieve)
        charmLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppUtil.jumpToMyWebPage(activity, b.achieveUrl, false)
            }
        })
    }

    /**
     * Applies BusinessHelper.checkMenuShow flags to the fixed menu views; in the shown code it
     * runs only from onHomeMenuClickEvent. The myInviteBg step reads visibility set by the steps
     * before it, so the order of the blocks matters.
     */
    private fun updateMenuVisibility() {
        val showVip = BusinessHelper.checkMenuShow(8)
        val showGuard = BusinessHelper.checkMenuShow(3)
        if (CacheData.mSex == 1) {
            findViewById(R.id.myVipLlMan)?.toggleVisible(showVip)
            findViewById(R.id.myProtectionLlMan)?.toggleVisible(showGuard)
        }

        llMinePrivilegeTv?.toggleVisible(showVip)
        mineMyVipLayout?.toggleVisible(showVip)
        vipLayout?.toggleVisible(showVip)

        val showAward = BusinessHelper.checkMenuShow(6)
        llMineAwardTv?.toggleVisible(showAward)
        // In style 4, mineMyGuardLayout and mineAwardLayout always take opposite states. The guard
        // entry shows when CacheData.mSex is 1 and flag 3 is on, and the award entry ignores the
        // award flag here.
        if (ThemeUtil.isStyle4()) {
            val showGuardLayout = CacheData.mSex == 1 && BusinessHelper.checkMenuShow(3)
            mineMyGuardLayout?.toggleVisible(showGuardLayout)
            mineAwardLayout?.toggleVisible(!showGuardLayout)
        } else {
            mineAwardLayout?.toggleVisible(showAward)
        }

        // myGoldLl needs both the award flag and a CacheData.mSex of 0.
        findViewById(R.id.myGoldLl)?.toggleVisible(showAward && CacheData.mSex == 0)

        val showPay = BusinessHelper.checkMenuShow(4)
        val payManLayout = findViewById(R.id.myPayLlMan)
        val payLayout = findViewById(R.id.myPayLl)
        // At most one of the two pay entries shows: myPayLl for mSex 0, myPayLlMan otherwise, and
        // the other is hidden.
        if (CacheData.mSex == 0) {
            payLayout?.toggleVisible(showPay)
            payManLayout.gone()
        } else {
            payManLayout?.toggleVisible(showPay)
            payLayout.gone()
        }
        llMinePayTv?.toggleVisible(showPay)
        findViewById(R.id.minePayLayout)?.toggleVisible(showPay)

        val showDaily = BusinessHelper.checkMenuShow(1)
        val dailyLayout = findViewById(R.id.myDailyLl)
        dailyLayout?.toggleInvisible(!showDaily)
        mineMyAwardLayout?.toggleVisible(showDaily)

        val showInvite = BusinessHelper.checkMenuShow(2)
        val inviteLayout = findViewById(R.id.myInviteLl)
        inviteLayout?.toggleVisible(showInvite)
        // myInviteBg is hidden only when both entries exist and neither is VISIBLE, a test that
        // counts both INVISIBLE and GONE. If either view is missing from the layout, the
        // background is not hidden.
        myInviteBg?.toggleGone(
            (dailyLayout != null && dailyLayout.visibility != View.VISIBLE) &&
                    (inviteLayout != null && inviteLayout.visibility != View.VISIBLE)
        )

        // mineCardLayout is hidden when none of the flags its style checks is on. Styles 8, 3 and
        // 1 check pay or award; styles 6, 4 and 9 check pay, award, invite or VIP; the rest check
        // VIP, pay or award. For example, style 1 with only VIP on hides the card.
        if (ThemeUtil.isStyle8() || ThemeUtil.isStyle3() || ThemeUtil.isStyle1()) {
            findViewById(R.id.mineCardLayout)?.toggleGone(!showPay && !showAward)
        } else if (ThemeUtil.isStyle6() || ThemeUtil.isStyle4() || ThemeUtil.isStyle9()) {
            findViewById(R.id.mineCardLayout)?.toggleGone(
                if (showPay || showAward || showInvite || showVip) {
                    false
                } else {
                    true
                }
            )
        } else {
            findViewById(R.id.mineCardLayout)?.toggleGone(
                if (showVip || showPay || showAward) {
                    false
                } else {
                    true
                }
            )
        }

        val showVerify = BusinessHelper.checkMenuShow(10)
        findViewById(R.id.myVerifyTv)?.toggleVisible(showVerify)
    }

    /**
     * Declared nested, not inner, so it holds no reference to the fragment and writes only to the
     * global CacheData and AppConfig3 stores. A result that is not an HtmlInfo is ignored.
     */
    class HtmlInfoCallback : ResultCallbackAdapter() {
        override fun onSuccess(`object`: Any, msg: String, status: Int, code: Int) {
            super.onSuccess(`object`, msg, status, code)
            AppLog.logDebugTagged("MineFragment_", "获取H5链接接口成功_${`object`}")
            val htmlInfo = if (`object` is HtmlInfo) `object` else null
            if (htmlInfo == null) return
            val helpCenterUrl = htmlInfo.helpCenter
            CacheData.apply {
                // Adds the sex code as a query parameter; for example, helpCenter "h?a=1" with
                // mSex 0 gives "h?a=1&sex=0".
                serviceUrl = "$helpCenterUrl&sex=$mSex"
                personalInfoOfProctolUrl = htmlInfo.personalInfoOfProctol.orEmptyString()
                infoSharingOfProctolUrl = htmlInfo.infoSharingOfProctol.orEmptyString()
            }
            AppConfig3.setIncomeUrl(htmlInfo.incomeUrl)
            CacheData.apply {
                userLevPageUrl = htmlInfo.userLevPageUrl.orEmptyString()
                inviteUrl = "${htmlInfo.inviteH5}?userId=$mUserId&sex=$mSex"
                videoConverUrl = htmlInfo.videoConver
                resetUrl = htmlInfo.logoutH5
                qualityGoddessUrl = htmlInfo.superUserV2
                selfIntraditionExample = htmlInfo.selfIntraditionExample.orEmptyString()
            }
            AppConfig3.setCommunityConvention(htmlInfo.communityConvention.orEmptyString())
            CacheData.videoCoverUrl = htmlInfo.videoConver
            AppConfig3.setQualityGoddessUrl(htmlInfo.superUserV2)
            // Built like inviteUrl above, but with the user id and gender taken from CommonUtils
            // rather than CacheData.
            CacheData.inviteUrlPath =
                "${htmlInfo.inviteH5}?userId=${CommonUtils.getMyUserIdLong()}&sex=${CommonUtils.loadGenderCode()}"
            AppConfig3.setReportUrl(htmlInfo.reportUrl.orEmptyString())
        }
    }

    /**
     * Routes the views registered in bindClickListeners, and several views lead to the same
     * destination. The relation page gets 0, 1, 2 or 3 depending on the group, and a view not
     * listed here does nothing.
     */
    override fun onClick(view: View?) {
        when (view) {
            mineSetIv -> activity?.let { act ->
                act.startActivity(Intent(act, SettingActivity::class.java))
            }
            avatarLayout -> MFGT.goToPersonaHomePage3Own(activity, CacheData.mUserId)
            mineFriendLayout, myFriendsLl -> {
                MFGT.gotoActivityRelation(activity, 0)
            }
            mineLikeLayout, myLikeLl -> MFGT.gotoActivityRelation(activity, 1)
            mineLikeMeLayout, myLikeMeLl -> MFGT.gotoActivityRelation(activity, 2)
            mineGuardLayout, myProtectionLlMan, mineMyGuardLayout, myGuardLl -> MFGT.gotoActivityRelation(
                activity,
                3
            )
            mineAwardLayout, llMineAwardTv -> openWebPage()
            myPayLlMan, myPayLl, llMinePayTv -> MFGT.gotoEtcActivity(activity)
            vipLayout, mineMyVipLayout, llMinePrivilegeTv -> activity?.let { act ->
                act.startActivity(Intent(act, VipActivity::class.java))
            }
            mineEditInfoTv -> MFGT.gotoEditActivity(activity, false)
            llDailyAwardTv, mineMyAwardLayout -> activity?.let { act ->
                act.startActivity(Intent(act, DailyRewardActivity::class.java))
            }

            mineVisitorLayout -> CommonUtils.startClassActivity(
                activity,
                VisiterActivity::class.java,
                false
            )
        }
    }

    /**
     * Resets ReportPageManager whenever the view is torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        ReportPageManager.getInstance().reset()
    }

    /**
     * Delivered on the main thread by EventBus. Only type 4 is handled: it re-applies the menu
     * flags, asks HomeDialogHelper for the mine dialog and reloads user info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeMenuClickEvent(event: HomeMenuClickEvent) {
        if (event.type == 4) {
            updateMenuVisibility()
            HomeDialogHelper.showMineDialog(activity)
            refreshUserInfo()
        }
    }

    /**
     * Reloads user info on every resume, so the screen is rebound with server data whenever the
     * fragment comes back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        refreshUserInfo()
    }

    /**
     * Reloads user info when an avatar upload event arrives, so the new avatar is bound through
     * getAvatarUrl.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUploadAvatarEvent(event: AvatarUploadEvent) {
        refreshUserInfo()
    }
}
