/*
 * A FrameLayout that inflates a gift-sending panel and styles it from XML attributes, including a
 * user-info-dialog mode that hides the intimacy, banner, background and wish views. setupGiftPanel
 * builds one GiftLayout page per tab from the data stored by setGiftWithTab and binds the pages to
 * a ViewPager and XTabLayout. Page changes and item taps (onGiftSelected) both lead to
 * refreshPanel, which updates the intimacy label, quantity picker, banners and send button for the
 * item selected on the current page. Sending branches by item type: a Gift is priced against the
 * cached gold balance and posted through reportGift, a GiftBackpacker goes through giveProp or
 * givePropFamily, and a GiftVip opens an in-panel payment sheet. A nonzero familyId sends to the
 * ids from sendUserList instead of to targetUserId, and requests registered through addDisposable
 * are cancelled when the view detaches.
 */
package zyxd.fish.chat.gift

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import chat.message.holder.FamilyGiftAdapter
import chat.message.holder.LiveRoomGiftAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.jaltavel.baselibrary.base.ViewPagerAdapter
import com.jaltavel.baselibrary.bean.FamilyGiftUser
import com.jaltavel.baselibrary.bean.Gift
import com.jaltavel.baselibrary.bean.GiftBackpacker
import com.jaltavel.baselibrary.bean.GiftMsg
import com.jaltavel.baselibrary.bean.GiftVip
import com.jaltavel.baselibrary.bean.GiftWithTab
import com.jaltavel.baselibrary.bean.GivePropFamilyRequest
import com.jaltavel.baselibrary.bean.GivePropFamilyResponse
import com.jaltavel.baselibrary.bean.GivePropRequest
import com.jaltavel.baselibrary.bean.GivePropResponse
import com.jaltavel.baselibrary.bean.Gold
import com.jaltavel.baselibrary.bean.SendGift
import com.jaltavel.baselibrary.bean.SendGiftFamily
import com.jaltavel.baselibrary.bean.UserId
import com.jaltavel.baselibrary.utils.http.CallbackObjectStrIntInt
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import com.jaltavel.baselibrary.utils.http.RetrofitHelper
import com.jaltavel.baselibrary.widget.round.RoundFrameLayout
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout
import com.jaltavel.baselibrary.widget.tab.XTabLayout
import app.util.AppConfig3
import app.util.ClickDebouncer
import app.util.CommonUtils
import app.util.FamilyConfigCache
import app.util.JsonUtil
import app.util.ResourceConfig
import app.util.ToastUtils2
import app.util.ViewIconHelper
import recyclerview.decoration.SpaceItemDecoration
import ui.dialog.HotlineDialog
import ui.dialog.GiftNumDialog
import app.ui.dipToPx
import app.ui.getAppColor
import app.ui.setGone as gone
import app.ui.isEmptyOrNull as isEmptyText
import app.ui.isNotEmptyOrNull as isNotEmptyText
import app.ui.loadWithPlaceholder
import app.ui.preloadBitmap
import app.ui.setDisabled
import app.ui.setTextSafely as setTextSafe
import app.ui.setVisible as show
import app.ui.ternary
import app.ui.setVisible as visible
import ralbelia.GiftBannerAdapter
import app.chat.helper.ChatViewHelper
import app.chat2.ImCommandBus
import app.chat2.FamilyChatPageListener
import app.manager.LayoutManagers
import app.util.NetworkChecker
import app.util.ImageLoader
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.BannerDataGift
import zyxd.fish.chat.data.bean.BannerDataWish
import zyxd.fish.chat.data.bean.BannerVip
import zyxd.fish.chat.data.bean.GiftBanner
import zyxd.fish.chat.data.bean.GiftVipSendRequest

/**
 * 礼物面板
 */
class GiftPanel(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), GiftBannerAdapter.OnGiftSelectListener {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * These are the defaults for the quantity arrow. They can be replaced by gift_moreIconDown and
     * gift_moreIconUp. onGiftNumClick shows moreDownIcon while the quantity popup is open, and the
     * popup's onDismiss restores moreUpIcon.
     */
    private var moreDownIcon = R.mipmap.tccl_chat_ic_gift_num_more_down
    private var moreUpIcon = R.mipmap.tccl_chat_ic_gift_num_more_up
    private var giftContentView: View? = null
    /**
     * This is read from gift_isUserInfoDialog during init. When it is true, updateBanners returns
     * early, so the banner view is never filled in this mode.
     */
    private var userInfoDialog = false

    /**
     * This block runs before the properties declared below it are initialized. It must not touch
     * disposables, layouts, tabNames, giftNumPopDialog or any other later field, because those are
     * still null or unset at this point.
     */
    init {
        // Passing attachToRoot = true makes the inflated views children of this panel. That is why
        // findViewById works on the very next line.
        LayoutInflater.from(context).inflate(R.layout.tccl_dialog_fragment_gift, this, true)
        giftContentView = findViewById(R.id.giftContentView)

        // With a null attrs (code construction), every lookup below falls back to its default
        // value.
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.GiftPanel, 0, 0)
        try {
            // 主内容视图背景色
            val giftContentBackgroundColor = array.getColor(
                R.styleable.GiftPanel_gift_contentBackgroundColor,
                Color.parseColor("#272727")
            )
            val bgLayout = findViewById<RoundLinearLayout>(R.id.giftContentLayout)
            // The panel background is painted through the round layout's delegate rather than
            // through setBackgroundColor, so it keeps the rounded corners set below.
            bgLayout.delegate.setSolidColor(giftContentBackgroundColor)

            // 遮罩层背景色
            val backgroundColor = array.getColor(
                R.styleable.GiftPanel_gift_backgroundColor,
                getAppColor(R.color.color_transparent)
            )
            findViewById<View>(R.id.backgroundView).setBackgroundColor(backgroundColor)

            // 礼物数量箭头图标
            moreUpIcon =
                array.getResourceId(R.styleable.GiftPanel_gift_moreIconUp, moreUpIcon)
            moreDownIcon =
                array.getResourceId(R.styleable.GiftPanel_gift_moreIconDown, moreDownIcon)

            // 圆角
            val cornerRadiusTl = array.getDimensionPixelSize(
                R.styleable.GiftPanel_gift_cornerRadius_TL,
                dipToPx(16)
            )
            val cornerRadiusTr = array.getDimensionPixelSize(
                R.styleable.GiftPanel_gift_cornerRadius_TR,
                dipToPx(16)
            )
            bgLayout.delegate.setCornerRadiusTL(cornerRadiusTl)
            bgLayout.delegate.setCornerRadiusTR(cornerRadiusTr)

            // User-info-dialog mode hides the extras and restyles the coin label, quantity label
            // and tab colors for a lighter layout.
            userInfoDialog = array.getBoolean(R.styleable.GiftPanel_gift_isUserInfoDialog, false)
            if (userInfoDialog) {
                // 用户信息弹窗模式
                findViewById<View>(R.id.intimacyLayout).gone()
                findViewById<View>(R.id.activityBannerView).gone()
                findViewById<View>(R.id.backgroundView).gone()
                findViewById<View>(R.id.setWishTv).gone()

                findViewById<TextView>(R.id.giftCoinsNumTv).apply {
                    setTextColor(getAppColor(R.color.color_666666))
                    textSize = 14f
                }

                findViewById<TextView>(R.id.giftNumTv).let {
                    it.setTextColor(getAppColor(R.color.main_color2))
                    // In this mode the quantity label starts with the up arrow, matching the
                    // closed state of the popup.
                    ViewIconHelper.setDrawable(it, moreUpIcon, 2)
                }

                // The safe call skips the tab recoloring when the layout has no XTabLayout.
                findViewById<XTabLayout>(R.id.mXTabLayout)?.apply {
                    setTextSelectColor(getAppColor(R.color.main_color2))
                    setTextUnselectColor(getAppColor(R.color.color_666666))
                }
            }
        } catch (e: Exception) {
        } finally {
            // Recycling in finally returns the TypedArray even when one of the lookups above
            // throws.
            array.recycle()
        }
    }

    /**
     * This holds every request passed to addDisposable. It is disposed in onDetachedFromWindow,
     * which cancels any request still running.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * There is one page per tab, in the same order as tabNames. A page's index equals its
     * ViewPager position and is the index used by selectedTabIndex and selectGift.
     */
    private val layouts = ArrayList<GiftLayout<*>>()
    private val tabNames = ArrayList<String>()
    /**
     * The dialog is created lazily on first use, so the init block above cannot reach it.
     */
    private val giftNumPopDialog by lazy { GiftNumDialog(context) }
    /**
     * The WeChat tab sets this to 11 and the Alipay tab sets it to 15. bindClickListeners forces 2
     * when ResourceConfig.noWeChatPay is set. onVipPayClick sends the current value in
     * GiftVipSendRequest.
     */
    private var payType = 11
    /**
     * This makes the hot-gift icon preload in setGiftWithTab run only on the first call for this
     * panel instance.
     */
    private var needHotGiftReport = true
    /**
     * This is the shared recipient list. updateSendUserViews, setFamilySelectUsers,
     * updateSendUsers and setSingleFamilyUser replace its contents. sendUserListIds, the price
     * multiplier in checkAndSendGift and the success payloads all read it.
     */
    private val sendUserList = ArrayList<FamilyGiftUser>()

    var pageType = 0
    /**
     * setupGiftPanel sets this to true when it finishes. handleSendResult resets it to false after
     * a wish gift closes the panel.
     */
    var isInit = false
    var isShow = false
    private var chatHandler: FamilyChatPageListener? = null
    private var sendListener: GiftSendListener? = null
    /**
     * A nonzero familyId is what isFamilyMode checks to route sends to the family requests.
     * familyMode is a separate flag: it decides whether only selected users count and whether the
     * family flag 1 or 0 goes with the requests.
     */
    private var familyId: Long = 0
    private var targetUserId: Long = 0
    private var familyMode = false
    private var giftTabs: GiftWithTab? = null
    private var sourceType = 0

    private var intimacyView: TextView? = null
    private var giftNumView: TextView? = null
    private var giftNumLayout: View? = null
    private var intimacyUpView: View? = null
    private var sendGiftView: View? = null
    private var viewPager: ViewPager? = null
    private var vipSendLayout: View? = null
    private var selectedVip: GiftVip? = null
    /**
     * This is the current ViewPager page. setupGiftPanel resets it, and onPageSelected updates it.
     */
    private var selectedTabIndex = 0
    private var bannerLayout: ActivityBannerLayout? = null
    /**
     * checkAndSendGift sets this before each send, and handleSendResult reads it when the response
     * arrives. The response therefore sees the value left by the most recent checkAndSendGift
     * call.
     */
    private var hasWish = false

    /**
     * This is -1 when no tab is named "背包". selectedTabIndex is never negative, so the
     * backpack-only checks in refreshPanel are then skipped.
     */
    private val backpackerIndex: Int
        get() = tabNames.indexOf("背包")

    /**
     * This is null when there are no pages or when the current page has nothing selected.
     * Otherwise it is whatever item type the page holds: Gift, GiftBackpacker or GiftVip.
     */
    private val selectGift: Any?
        get() = layouts.getOrNull(selectedTabIndex)?.selectedDataSend

    /**
     * Example: with three users of whom one is selected, family mode returns that one id, and
     * non-family mode returns all three ids. When the result is empty, reading the property also
     * shows a "请选择赠送对象" toast, so every caller only needs to return on an empty list.
     */
    private val sendUserListIds: List<Long>
        get() {
            val userIds = ArrayList<Long>()
            if (familyMode) {
                // 家族模式：只收集选中的用户
                for (user in sendUserList) {
                    if (user.isSelected) {
                        userIds.add(user.userId)
                    }
                }
            } else {
                // 非家族模式：收集所有用户
                for (user in sendUserList) {
                    userIds.add(user.userId)
                }
            }
            if (userIds.isEmpty()) {
                ToastUtils2.showMessage("请选择赠送对象")
            }
            return userIds
        }

    private val isFamilyMode: Boolean
        get() = familyId != 0L

    /**
     * Each setter keeps a single listener; a later call replaces the earlier one.
     */
    fun setOnGiftSendListener(onGiftSendListener: GiftSendListener) {
        sendListener = onGiftSendListener
    }

    fun setOnIChatHandle(oIChatHandle: FamilyChatPageListener) {
        chatHandler = oIChatHandle
    }

    fun clearChatHandle() {
        chatHandler = null
    }

    /**
     * Disposing here stops pending network callbacks from touching the panel after it leaves the
     * window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.dispose()
    }

    fun addDisposable(d: io.reactivex.disposables.Disposable?) {
        if (d != null) {
            disposables.add(d)
        }
    }

    /**
     * This only stores the data; the pages are built on the next setupGiftPanel call. The preload
     * runs once, only on Wi-Fi, and only for Gift items with a non-empty icon in the tab named
     * "热门". A null data or a null list preloads nothing.
     */
    fun setGiftWithTab(data: GiftWithTab?) {
        giftTabs = data
        if (needHotGiftReport) {
            needHotGiftReport = false
            // 满足条件时预加载热门礼物图片
            if (NetworkChecker.isWifiConnected(context)) {
                val urls = ArrayList<String>()
                data?.list?.let { tabs ->
                    for (tab in tabs) {
                        if (tab.tabName == "热门") {
                            for (gift in tab.parseGiftList()) {
                                val url = (gift as? Gift)?.giftIcon
                                if (!url.isNullOrEmpty()) {
                                    urls.add(url)
                                }
                            }
                        }
                    }
                }
                urls.forEach { ImageLoader.preloadImage(it) }
            }
        }
    }

    /**
     * This sets both familyId and familyMode. Sends therefore go through the family requests with
     * the family flag set to 1, and only selected users count as recipients. The rest of the
     * method restyles the recipient strip for the family layout.
     */
    fun setFamilyGiftMode(familyId: Long) {
        this.familyId = familyId
        familyMode = true
        // 家族礼物模式：隐藏亲密度
        findViewById<View>(R.id.intimacyLayout).gone();
        // 家族礼物模式：隐藏更多按钮
        findViewById<View>(R.id.selectUserMoreIv).gone();
        // 家族礼物模式：隐藏人数显示
        findViewById<View>(R.id.multipleUserTv).gone();
        // 显示蒙层图标
        findViewById<View>(R.id.masked).show();
        // 显示全麦选择按钮
        findViewById<View>(R.id.allMicFl).show();
        // 显示送给布局
        findViewById<View>(R.id.familySelectUserLayout).show();
        // 设置左侧文字为"送给"
        findViewById<TextView>(R.id.selectUserTv).text = "送给";
        val listView = findViewById<RecyclerView>(R.id.multipleUserListView);
        // The casts require multipleUserListView and selectUserLayout to sit inside a
        // LinearLayout; any other parent throws a ClassCastException.
        val params = listView.layoutParams as LinearLayout.LayoutParams;
        params.height = dipToPx(34);
        // 设置右侧 padding 为 30dp
        listView.setPadding(0, 0, dipToPx(30), 0);
        // Reassigning layoutParams requests a new layout, which is what applies the new height.
        listView.layoutParams = params;
        listView.addItemDecoration(
            SpaceItemDecoration(
                dipToPx(4),
                dipToPx(8),
                0
            )
        );
        // 修改 selectUserLayout 的高度为 48dp
        val selectUserLayout = findViewById<View>(R.id.selectUserLayout);
        val layoutParams = selectUserLayout.layoutParams as LinearLayout.LayoutParams;
        layoutParams.height = dipToPx(48);
        selectUserLayout.layoutParams = layoutParams;
    }

    /**
     * This sets familyId but leaves familyMode unchanged. With familyMode false, isFamilyMode
     * still routes sends to the family requests, but sendUserListIds then collects every listed
     * user and the requests carry the flag 0.
     */
    fun setFamilyIntimacy(familyId: Long) {
        this.familyId = familyId
        // 家族亲密度模式：隐藏亲密度，显示多用户选择
        findViewById<View>(R.id.intimacyLayout).gone()
        findViewById<View>(R.id.familySelectUserLayout).show()
        // 点击选择用户布局，通知外部选择家族成员
        findViewById<View>(R.id.selectUserLayout)?.setOnClickListener {
            chatHandler?.onFamilyUserSelect(sendUserList)
        }
    }

    fun setTargetUserId(targetUserId: Long) {
        this.targetUserId = targetUserId
    }

    /** A single-user gift goes to the first of [userIds]; an empty list keeps the current target. */
    fun setReceivers(userIds: List<Long>) {
        userIds.firstOrNull()?.let { targetUserId = it }
    }

    /**
     * This rebuilds the whole panel through setupGiftPanel with no GiftMsg and gift id 0. That
     * resets the quantity to 1, and also rebuilds the pages and rebinds every click listener.
     */
    fun resetGiftNumber() {
        setupGiftPanel(null, 0L)
    }

    /**
     * This replaces the recipients with exactly one user and sets both family fields, then redraws
     * the single-user avatar and name.
     */
    fun setSingleFamilyUser(familyGiftUser: FamilyGiftUser, familyId: Long, familyMode: Boolean) {
        sendUserList.clear()
        sendUserList.add(familyGiftUser)
        this.familyId = familyId
        this.familyMode = familyMode
        updateSendUserViews(arrayListOf(familyGiftUser))
    }

    /**
     * A null list keeps the current recipients and only redraws them. With more than one recipient
     * it shows the horizontal strip with a count such as "3位". With exactly one it shows that
     * user's avatar and name. With zero no visibility changes.
     */
    fun updateSendUserViews(userList: List<FamilyGiftUser>?) {
        if (userList != null) {
            sendUserList.clear()
            sendUserList.addAll(userList)
        }
        val multipleUserLayout = findViewById<View>(R.id.multipleUserLayout)
        val singleUserLayout = findViewById<View>(R.id.singleUserLayout)
        val multipleUserMoreIv = findViewById<View>(R.id.selectUserMoreIv)
        if (sendUserList.size > 1) {
            singleUserLayout.gone()
            multipleUserMoreIv.gone()
            multipleUserLayout.show()
            val mAdapter = FamilyGiftAdapter()
            val multipleUserTv = findViewById<TextView>(R.id.multipleUserTv)
            val multipleUserListView = findViewById<RecyclerView>(R.id.multipleUserListView)
            multipleUserListView.layoutManager = LayoutManagers.createHorizontalLinearLayoutManager(context)
            multipleUserListView.adapter = mAdapter
            multipleUserTv.setTextSafe("${sendUserList.size}位")
            // Tapping any avatar in the strip asks the handler to choose recipients again, passing
            // the current list.
            mAdapter.setOnItemClickListener { adapter, view, position ->
                chatHandler?.onFamilyUserSelect(sendUserList)
            }
            mAdapter.setList(userList)
        } else if (sendUserList.size == 1) {
            // 单个送礼对象
            singleUserLayout.show()
            multipleUserLayout.gone()
            multipleUserMoreIv.gone()
            val avatar = findViewById<ImageView>(R.id.sendGiftAvatarIv)
            val nameTv = findViewById<TextView>(R.id.sendGiftAvatarTv)
            val user = sendUserList[0]
            avatar.loadWithPlaceholder(user.avatar)
            nameTv.setTextSafe(user.name)
        }
    }

    /**
     * 更新用户选择列表（家族模式）
     */
    fun setFamilySelectUsers(userList: List<FamilyGiftUser>?) {
        if (userList != null) {
            sendUserList.clear()
            sendUserList.addAll(userList)
            // 确保 familySelectUserLayout 可见
            val familySelectUserLayout = findViewById<View>(R.id.familySelectUserLayout)
            familySelectUserLayout.visible(true)
            findViewById<View>(R.id.multipleUserLayout).show()
            val allMicButton = findViewById<View>(R.id.allMicFl)
            // 设置 RecyclerView
            if (sendUserList.size > 0) {
                val mAdapter = LiveRoomGiftAdapter()
                val multipleUserListView = findViewById<RecyclerView>(R.id.multipleUserListView)
                multipleUserListView.layoutManager = LayoutManagers.createHorizontalLinearLayoutManager(context)
                multipleUserListView.adapter = mAdapter
                mAdapter.setOnItemClickListener { adapter, view, position ->
                    val item = mAdapter.getItemOrNull(position)
                    if (item != null) {
                        // 切换选中状态
                        item.isSelected = !item.isSelected
                        // Example: with three users and two selected, tapping the third makes all
                        // three selected, so the all-mic button turns selected.
                        val allSelected = mAdapter.data.all { it.isSelected }
                        allMicButton.isSelected = allSelected

                        mAdapter.notifyItemChanged(position)
                    }
                }
                // The all-mic button's initial state comes from the incoming flags, so a list
                // arriving fully pre-selected shows the button as selected.
                mAdapter.setList(userList)

                // 更新全选按钮状态
                val allSelected = userList.all { it.isSelected }
                allMicButton.isSelected = allSelected
                allMicButton.setOnClickListener(SelectAllClickListener(mAdapter, allMicButton))
            }
        }
    }

    /**
     * 更新用户列表，保留已有的选中状态
     */
    fun updateSendUsers(userList: List<FamilyGiftUser>?) {
        if (userList.isNullOrEmpty()) {
            return
        }
        val mAdapter = findViewById<RecyclerView>(R.id.multipleUserListView).adapter as? LiveRoomGiftAdapter
            ?: return
        // With duplicate userIds in the old list, the later entry's flag wins.
        val selectedMap = sendUserList.associateBy({ it.userId }, { it.isSelected })
        sendUserList.clear()
        sendUserList.addAll(userList)
        for (user in sendUserList) {
            user.isSelected = selectedMap[user.userId] ?: false
        }
        mAdapter.setList(sendUserList)
        val allMicButton = findViewById<View>(R.id.allMicFl)
        allMicButton.isSelected = sendUserList.all { it.isSelected }
    }

    /**
     * While the VIP payment sheet is open, the first hide request only closes the sheet. The panel
     * itself hides on the next call, and both listeners are then told.
     */
    fun hidePanel() {
        if (vipSendLayout?.visibility == View.VISIBLE) {
            vipSendLayout.gone()
            return
        }
        isShow = false
        this.gone()
        giftNumPopDialog.dismiss()
        chatHandler?.onGiftPanelHide()
        sendListener?.onGiftPanelHide()
    }

    /**
     * Each show resets the quantity to 1 and fetches the gold balance again. showPanel does not
     * rebuild the pages, so setupGiftPanel must have run before.
     */
    fun showPanel() {
        isShow = true
        this.show()
        resetGiftNumberLabel()
        loadUserPackage()
        giftContentView.show()
        chatHandler?.onGiftPanelShow()
    }

    /**
     * A negative index keeps the current page. Changing the page fires onPageSelected, which
     * refreshes the panel for that page.
     */
    fun showAtTab(tabIndex: Int) {
        showPanel()
        if (tabIndex >= 0) {
            viewPager?.currentItem = tabIndex
        }
    }

    /**
     * The balance is read from FamilyConfigCache, not the server. loadUserPackage and
     * sendGiftRequest update the cache before calling this.
     */
    fun refreshCoins() {
        val coinsView = findViewById<TextView>(R.id.giftCoinsNumTv)
        val money = FamilyConfigCache.getMyGold()
        coinsView?.text = money.toString()
    }

    /**
     * It takes the first page that reports unread items, sets the badge on the "背包" tab from that
     * page's unreadStatus (false when no page qualifies), and returns the page.
     */
    private fun refreshTabBadge(): GiftLayout<*>? {
        val xTab = findViewById<XTabLayout>(R.id.mXTabLayout)
        val backpackLayout = layouts.firstOrNull { it.hasUnread() }
        xTab.setTabBadge(backpackerIndex, backpackLayout?.unreadStatus ?: false)
        return backpackLayout
    }

    /**
     * This runs on every page change, item selection and setup. It first hides the intimacy-up and
     * quantity controls and resets the quantity, then shows what the selected item type needs.
     * Only a GiftVip can make canSend false, through gift.j.
     */
    private fun refreshPanel() {
        intimacyUpView.gone()
        giftNumLayout.gone()
        resetGiftNumberLabel()
        updateBanners()
        val gift = selectGift
        val canSend: Boolean
        if (gift is Gift) {
            // The intimacy-up link is shown only when AppConfig3.intimacyUpSwitch() returns 1.
            intimacyUpView.visible(AppConfig3.intimacyUpSwitch() == 1)
            giftNumPopDialog.setGiftNums(gift.sendGiftNumShift)
            // The quantity picker appears only when the gift has a non-empty sendGiftNumShift.
            // Otherwise checkAndSendGift always sends one.
            giftNumLayout.visible(!gift.sendGiftNumShift.isNullOrEmpty())
            intimacyView?.text = gift.intimacyDesc
            intimacyView?.setTextColor(getAppColor(R.color.color_FF429B))
            ViewIconHelper.setIcon(intimacyView, R.mipmap.tccl_chat_page_gift_intimacy_icon)
            canSend = true
        } else if (gift is GiftVip) {
            canSend = gift.j
            intimacyView?.text = gift.h
            intimacyView.visible(gift.h.isNotEmptyText())
            ViewIconHelper.setIcon(intimacyView, R.mipmap.tccl_chat_ic_gift_vip_tag)
            intimacyView?.setTextColor(getAppColor(R.color.color_FB8A4F))
        } else {
            if (gift is GiftBackpacker) {
                giftNumPopDialog.setGiftNums(gift.i)
                giftNumLayout.visible(!gift.i.isNullOrEmpty())
                // A backpack item with a positive giftId shows gift.g with the intimacy icon. Any
                // other backpack item shows gift.f with the VIP tag icon.
                if ((gift.giftId ?: 0L) > 0L) {
                    intimacyView?.text = gift.g
                    intimacyView.visible(gift.g.isNotEmptyText())
                    intimacyView?.setTextColor(getAppColor(R.color.color_FF429B))
                    ViewIconHelper.setIcon(intimacyView, R.mipmap.tccl_chat_page_gift_intimacy_icon)
                } else {
                    intimacyView?.text = gift.f
                    intimacyView.visible(gift.f.isNotEmptyText())
                    ViewIconHelper.setIcon(intimacyView, R.mipmap.tccl_chat_ic_gift_vip_tag)
                    intimacyView?.setTextColor(getAppColor(R.color.color_FB8A4F))
                }
                refreshTabBadge()
            } else {
                // With nothing selected, the label is blanked and its icon cleared.
                ViewIconHelper.setIcon(intimacyView, 0)
                intimacyView.setTextSafe("")
            }
            canSend = true
        }
        // 背包页按背包布局的状态决定发送按钮
        if (selectedTabIndex == backpackerIndex) {
            val backpackLayout = layouts.firstOrNull { it.hasUnread() }
            if (backpackLayout != null) {
                sendGiftView.setDisabled(!backpackLayout.hasGift())
            }
            return
        }
        sendGiftView.setDisabled(!canSend)
    }

    /**
     * The label and the dialog are reset together because onGiftNumClick re-seeds the dialog from
     * the label, and the send paths read the count from the label.
     */
    private fun resetGiftNumberLabel() {
        giftNumView.setTextSafe(1)
        giftNumPopDialog.selectNum(1)
    }

    /**
     * The request runs on the io scheduler and delivers on the main thread. A successful result
     * stores the balance and redraws it. Errors go to an empty handler, so the cached balance
     * stays as it was.
     */
    private fun loadUserPackage() {
        addDisposable(
            RetrofitHelper.service()
                .getUserPackage(UserId(AppConfig3.mUserId))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ httpResult ->
                    httpResult?.data?.let { userMoney ->
                        FamilyConfigCache.saveMyGold(userMoney.a)
                        refreshCoins()
                    }
                }, { })
        )
    }

    /**
     * Only a response code of 0 changes state. The first page that reports unread items is passed
     * timestamp or pid through ternary, chosen by whether timestamp is null, and then the tab
     * badge is recomputed.
     */
    private fun clearPackageRedDot(pid: Long, timestamp: Long?) {
        addDisposable(
            RequestManagerNew.cleanUserPackageRedDot(AppConfig3.mUserId, pid, timestamp) { data, msg, code, state ->
                if (code == 0) {
                    layouts.firstOrNull { it.hasUnread() }
                        ?.setUnread(ternary(timestamp != null, timestamp ?: 0L, pid))
                    refreshTabBadge()
                }
            }
        )
    }

    /**
     * Example: with the label at 3 and two family recipients, totalCount is 6; if gift.b is 5, the
     * "数量不足" toast shows and nothing is sent. When gift.i is empty the count is forced to 1,
     * whatever the label says.
     */
    private fun sendBackpackGift(gift: GiftBackpacker) {
        // Text that does not parse as a number gives 0.
        var count = CommonUtils.parseIntOrZero(giftNumView?.text.toString())
        if (gift.i.isNullOrEmpty()) {
            count = 1
        }
        var totalCount = count
        var userIds: List<Long>? = null
        if (isFamilyMode) {
            userIds = sendUserListIds
            if (userIds.isEmpty()) {
                return
            }
            totalCount = count * userIds.size
        }
        if (totalCount > gift.b) {
            ToastUtils2.showMessage("数量不足");
            return
        }

        // This is a var because the success callback replaces it with giftId when giftId is
        // positive, before updating the page's count.
        var backpackId = gift.h
        val giftId = gift.giftId ?: 0L
        val giftName = gift.e
        val corner = gift.corner

        val callback = CallbackObjectStrIntInt { data, msg, code, state ->
            if (code == 0) {
                resetGiftNumberLabel()
                val backpackLayout = layouts.firstOrNull { it.hasUnread() }
                if (giftId > 0L) {
                    backpackId = giftId
                }
                backpackLayout?.setCount(backpackId, totalCount)

                // A single-user response is used directly. The family response wraps the same
                // result in givePropResultData.
                when (data) {
                    is GivePropResponse -> dispatchGiftSuccess(data, giftName, count, corner)
                    is GivePropFamilyResponse -> dispatchGiftSuccess(
                        data.givePropResultData,
                        giftName,
                        count,
                        corner
                    )
                }
                ToastUtils2.showMessage("赠送成功");
            } else {
                ToastUtils2.showMessage(msg);
            }
        }

        // isFamilyMode gives the same answer as the earlier check because nothing in between
        // changes familyId, so userIds is non-null here.
        if (isFamilyMode) {
            userIds?.let {
                val request = GivePropFamilyRequest(
                    familyId,
                    familyId,
                    giftId,
                    count,
                    it,
                    AppConfig3.mUserId
                )
                addDisposable(
                    RequestManagerNew.givePropFamily(
                        request,
                        if (familyMode) 1 else 0,
                        callback
                    )
                )
            }
        } else {
            // A single-user send goes to targetUserId, and the request carries pageType.
            val sendGift = GivePropRequest(
                AppConfig3.mUserId,
                targetUserId,
                backpackId,
                count,
                giftId,
                pageType
            )
            addDisposable(RequestManagerNew.giveProp(sendGift, callback))
        }
    }

    /**
     * A null result is ignored. Each listener gets its own Gold and Gift built from the result.
     * Income is parsed to Int and intimacy to Long, with the parse helpers used throughout this
     * class. Both Gold objects carry the live sendUserList as the recipients.
     */
    private fun dispatchGiftSuccess(
        result: GivePropResponse?,
        giftName: String,
        giftNum: Int,
        corner: String?
    ) {
        result ?: return
        chatHandler?.onGiftSendSuccess(
            Gold(
                progress = CommonUtils.parseIntOrZero(result.income),
                intimacy = CommonUtils.parseLongSafe(result.intimacy),
                incomeOrExpendText = result.incomeOrExpendText,
                sendGiftUserList = sendUserList
            ),
            Gift(
                a = result.giftId,
                c = giftName,
                e = CommonUtils.parseIntOrZero(result.giftType),
                f = result.giftPath,
                h = corner.orEmpty(),
                isHasCount = true
            ),
            giftNum
        )
        sendListener?.onGiftSendSuccess(
            Gold(
                progress = CommonUtils.parseIntOrZero(result.income),
                intimacy = CommonUtils.parseLongSafe(result.intimacy),
                incomeOrExpendText = result.incomeOrExpendText,
                sendGiftUserList = sendUserList
            ),
            Gift(
                a = result.giftId,
                c = giftName,
                e = CommonUtils.parseIntOrZero(result.giftType),
                f = result.giftPath,
                h = corner.orEmpty(),
                isHasCount = true
            ),
            giftNum
        )
    }

    private fun hideVipSendLayout(view: View) {
        vipSendLayout.gone()
    }

    /**
     * In user-info-dialog mode this returns before touching bannerLayout. A Gift can add an
     * activity banner (when gift.i is non-empty) and a wish banner (when wishNum is positive). A
     * GiftVip adds one VIP banner. Any other selection passes an empty list.
     */
    private fun updateBanners() {
        if (userInfoDialog) {
            return
        }
        val banners = ArrayList<GiftBanner>()
        when (val gift = selectGift) {
            is Gift -> {
                if (gift.i.isNotEmptyText()) {
                    val banner = BannerDataGift(
                        gift.k,
                        CommonUtils.completeImageUrl(gift.i),
                        gift.j
                    )
                    banners.add(GiftBanner(banner))
                }
                if (gift.wishNum > 0) {
                    // The image reference is built as gift.f + gift.a + ".png?" + gift.g; for
                    // example, f "p/", a 7 and g "v" give "p/7.png?v".
                    val intimacy = "${gift.f}${gift.a}.png?${gift.g}"
                    val wish = BannerDataWish(
                        gift.wishNum,
                        gift.wishSendNum,
                        gift.wishIcon,
                        gift.wishTanks,
                        gift.c,
                        intimacy
                    )
                    banners.add(GiftBanner(bannerWish = wish))
                }
            }

            is GiftVip -> {
                val banner = BannerVip(
                    gift.f,
                    gift.g,
                    gift.i,
                    gift.k
                )
                banners.add(GiftBanner(bannerVip = banner))
            }
        }
        bannerLayout?.setBanners(banners)
    }

    /**
     * A non-null GiftMsg overrides giftId with its own giftId and replaces the recipients with its
     * list. The method then rebinds every listener and rebuilds all pages from giftTabs. The
     * ViewPager opens on the tab index of the last page whose setData reports that targetGiftId
     * was selected, or on page 0 when none does.
     */
    fun setupGiftPanel(container: GiftMsg?, giftId: Long) {
        var targetGiftId = giftId
        if (container != null) {
            targetGiftId = container.giftId
            updateSendUserViews(container.sendGiftUserList)
        }
        selectedTabIndex = 0
        bindClickListeners()
        findViewById<View>(R.id.setWishTv).let {
            it.setOnClickListener { view -> onWishButtonClick(view) }
            /**
             * 缘分愿望 的开启条件为既满足后台配置，和是否在单聊页面
             */
            val isSingleChatActivity =
                ActivityUtils.getTopActivity()?.localClassName?.contains("SingleChatActivity") == true
            // The wish button shows only when AppConfig3.isWishEnabled() is true and the top
            // activity's class name contains "SingleChatActivity".
            it.visible(AppConfig3.isWishEnabled() && isSingleChatActivity)
        }
        sourceType = NetworkChecker.getNetworkType()

        intimacyView = findViewById(R.id.intimacyTv)
        bannerLayout = findViewById(R.id.activityBannerView)
        giftNumLayout = findViewById(R.id.giftNumLayout)

        vipSendLayout = findViewById(R.id.vipSendLayout)
        vipSendLayout?.setOnClickListener { view ->
            ignoreClick(view)
        }
        findViewById<View>(R.id.payTopView).setOnClickListener { view ->
            hideVipSendLayout(view)
        }

        intimacyUpView = findViewById(R.id.intimacyUpTv)
        intimacyUpView?.setOnClickListener { view -> openIntimacyRule(view) }

        giftNumView = findViewById(R.id.giftNumTv)
        val giftNumLayoutRef = findViewById<View>(R.id.sendGiftLayout)
        giftNumPopDialog.setOnNumSelectListener(object : GiftNumDialog.NumSelectListener {
            override fun onNumSelected(count: Int) {
                giftNumView.setTextSafe(count)
            }

            override fun onDismiss() {
                ViewIconHelper.setDrawable(giftNumView, moreUpIcon, 2)
            }
        })
        // The popup is anchored to the send layout rather than to the label.
        giftNumView?.setOnClickListener { view -> onGiftNumClick(giftNumLayoutRef, view) }

        giftContentView?.setOnClickListener { view -> onBlankClick(view) }

        sendGiftView = findViewById(R.id.sendGiftTv)
        sendGiftView?.setOnClickListener { view -> onSendGiftClick(view) }

        findViewById<View>(R.id.backgroundView).setOnClickListener { view -> onBackgroundClick(view) }

        findViewById<View>(R.id.rechargeGiftTv).setOnClickListener { view -> onRechargeClick(view) }
        findViewById<View>(R.id.vipPayProtocolTv).setOnClickListener { view -> onVipProtocolClick(view) }

        val discountLayout = findViewById<View>(R.id.discountLayout)
        val discountTv = findViewById<View>(R.id.discountGetTv)
        val discountIv = findViewById<ImageView>(R.id.discountIv)
        discountLayout.setOnClickListener { view -> onDiscountBlankClick(view) }
        discountTv.setOnClickListener { view -> onDiscountGetClick(discountLayout, view) }
        // The discount banner becomes visible only if giftTabs.f loads as a bitmap (see
        // AvatarBitmapCallback).
        preloadBitmap(context, giftTabs?.f, AvatarBitmapCallback(discountLayout, discountIv))
        layouts.clear()
        tabNames.clear()
        var unreadBackpacker: GiftBackpacker? = null
        var targetIndex = 0
        if (layouts.isEmpty()) {
            giftTabs?.list?.forEachIndexed { i, tab ->
                val name = tab.tabName
                val dataList = tab.parseGiftList()
                if (dataList.isNotEmpty()) {
                    // A page's item type comes from the first item in the tab, and
                    // filterIsInstance drops any item of another type. Example: [Gift, GiftVip,
                    // Gift] gives a Gift page with two items.
                    when (dataList.first()) {
                        is Gift -> {
                            val list = dataList.filterIsInstance<Gift>()
                            val listView = GiftLayout<Gift>(context)
                            val selected = listView.setData(list, false, targetGiftId, userInfoDialog)
                            listView.setOnGiftClick(this)
                            tabNames.add(tab.tabName)
                            layouts.add(listView)
                            if (selected) targetIndex = i
                        }
                        is GiftBackpacker -> {
                            val list = dataList.filterIsInstance<GiftBackpacker>()
                            val listView = GiftLayout<GiftBackpacker>(context)
                            val selected = listView.setData(list, true, targetGiftId, userInfoDialog)
                            listView.setOnGiftClick(this)
                            tabNames.add(tab.tabName)
                            layouts.add(listView)
                            if (tab.tabName == "背包") {
                                // The first backpack item whose c is true drives the initial badge
                                // on the tab.
                                unreadBackpacker = list.firstOrNull { it.c }
                            }
                            if (selected) targetIndex = i
                        }
                        is GiftVip -> {
                            val list = dataList.filterIsInstance<GiftVip>()
                            val listView = GiftLayout<GiftVip>(context)
                            val selected = listView.setData(list, false, targetGiftId, userInfoDialog)
                            listView.setOnGiftClick(this)
                            tabNames.add(tab.tabName)
                            layouts.add(listView)
                            if (selected) targetIndex = i
                        }
                    }
                } else if (name == "背包") {
                    val list = dataList.filterIsInstance<GiftBackpacker>()
                    val listView = GiftLayout<GiftBackpacker>(context)
                    val selected = listView.setData(list, true, targetGiftId, userInfoDialog)
                    listView.setOnGiftClick(this)
                    tabNames.add(tab.tabName)
                    layouts.add(listView)
                    unreadBackpacker = list.firstOrNull { it.c }
                    if (selected) targetIndex = i
                } else if (name == "会员") {
                    val list = dataList.filterIsInstance<GiftVip>()
                    val listView = GiftLayout<GiftVip>(context)
                    val selected = listView.setData(list, false, targetGiftId, userInfoDialog)
                    listView.setOnGiftClick(this)
                    tabNames.add(tab.tabName)
                    layouts.add(listView)
                    if (selected) targetIndex = i
                } else {
                    val list = dataList.filterIsInstance<Gift>()
                    val listView = GiftLayout<Gift>(context)
                    val selected = listView.setData(list, false, targetGiftId, userInfoDialog)
                    listView.setOnGiftClick(this)
                    tabNames.add(tab.tabName)
                    layouts.add(listView)
                    if (selected) targetIndex = i
                }
            }
        }

        viewPager = findViewById(R.id.mViewPager)
        val xTab = findViewById<XTabLayout>(R.id.mXTabLayout)
        val adapter = ViewPagerAdapter(layouts)
        // With state saving off, the ViewPager does not restore an old page after recreation, so
        // targetIndex alone picks the first page.
        viewPager?.setSaveEnabled(false)
        viewPager?.adapter = adapter
        // The page is set before the listener is added, so onPageSelected does not fire here;
        // refreshPanel is called explicitly below instead.
        viewPager?.currentItem = targetIndex
        selectedTabIndex = viewPager?.currentItem ?: 0
        viewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectedTabIndex = position
                refreshPanel()
            }
        })
        viewPager?.let { xTab?.setupWithViewPager(it, tabNames) }
        // The initial badge comes from the items, not from refreshTabBadge. It is on when the
        // backpack has an item with c true.
        xTab.setTabBadge(backpackerIndex, unreadBackpacker != null)
        refreshPanel()

        isInit = true
    }

    private fun ignoreClick(view: View) {}

    /**
     * An empty configured address is replaced by a built-in one before the page is opened through
     * ImCommandBus.
     */
    private fun openIntimacyRule(view: View) {
        var url = AppConfig3.getIntimacyRuleUrl()
        if (url.isEmptyText()) {
            url = "http://test.app.example/h5/oneForone/intimacyRule.html"
        }
        ImCommandBus.navigate(52, 1, url)
    }

    /**
     * This toggles the quantity popup. Opening it first selects the number currently shown on the
     * label.
     */
    private fun onGiftNumClick(sendGiftLayout: View, view: View) {
        if (!giftNumPopDialog.isShowing) {
            giftNumPopDialog.selectNum(CommonUtils.parseIntOrZero(giftNumView?.text.toString()))
            giftNumPopDialog.showAboveAnchor(sendGiftLayout, 7f)
            ViewIconHelper.setDrawable(giftNumView, moreDownIcon, 2)
        } else {
            giftNumPopDialog.dismiss()
        }
    }

    /**
     * Because the content view has a click listener, it consumes taps. Taps on the panel body
     * therefore never reach backgroundView, which would hide the panel.
     */
    private fun onBlankClick(view: View) {
        // 仅拦截点击
    }

    private fun onWishButtonClick(view: View) {
        chatHandler?.onWishClick()
    }

    private fun onBackgroundClick(view: View) {
        hidePanel()
    }

    private fun onRechargeClick(view: View) {
        openRechargePage()
    }

    private fun onVipProtocolClick(view: View) {
        ImCommandBus.navigate(61)
    }

    /**
     * CommonUtils.isClickAllowed(1500) gates this first. Plain gifts then pass a second
     * ClickDebouncer check in checkAndSendGift.
     */
    private fun onSendGiftClick(view: View) {
        if (CommonUtils.isClickAllowed(1500)) {
            sendSelectedGift()
        }
    }

    private fun onDiscountBlankClick(view: View) {}

    private fun onDiscountGetClick(block: View, view: View) {
        block.gone()
    }

    /**
     * This runs on every setupGiftPanel call. Unless noWeChatPay is set, payType keeps whatever
     * the last tab tap chose.
     */
    private fun bindClickListeners() {
        findViewById<View>(R.id.closeIv).setOnClickListener { view -> onCloseClick(view) }

        val wechatLayout = findViewById<RoundFrameLayout>(R.id.vipPayWeChatLayout)
        val aliLayout = findViewById<RoundFrameLayout>(R.id.vipPayAliLayout)

        findViewById<View>(R.id.vipSendPayTv).setOnClickListener { view -> onVipPayClick(view) }

        if (ResourceConfig.noWeChatPay) {
            payType = 2;
            wechatLayout.gone()
        }

        wechatLayout.setOnClickListener { view ->
            onWeChatPayTabClick(
                wechatLayout,
                aliLayout,
                view
            )
        }
        aliLayout.setOnClickListener { view -> onAliPayTabClick(aliLayout, wechatLayout, view) }
    }

    private fun onCloseClick(view: View) {
        vipSendLayout.gone()
    }

    /**
     * Nothing happens when no VIP item has been opened in the payment sheet. gift.d is converted
     * to Int for the request.
     */
    private fun onVipPayClick(view: View) {
        selectedVip?.let {
            ImCommandBus.navigate(
                60,
                GiftVipSendRequest(
                    it.d.toInt(),
                    payType,
                    targetUserId
                )
            )
        }
    }

    private fun onWeChatPayTabClick(
        wechatLayout: RoundFrameLayout,
        aliLayout: RoundFrameLayout,
        view: View
    ) {
        // Each tab tap outlines the chosen method with main_color on white and greys out the
        // other, so exactly one method looks selected.
        payType = 11;
        // 选中微信支付
        wechatLayout.delegate.setStrokeColor(getAppColor(R.color.main_color))
        wechatLayout.delegate.setSolidColor(getAppColor(R.color.white))
        aliLayout.delegate.setStrokeColor(getAppColor(R.color.color_FAFAFA))
        aliLayout.delegate.setSolidColor(getAppColor(R.color.color_FAFAFA))
    }

    private fun onAliPayTabClick(
        aliLayout: RoundFrameLayout,
        wechatLayout: RoundFrameLayout,
        view: View
    ) {
        payType = 15;
        // 选中支付宝
        aliLayout.delegate.setStrokeColor(getAppColor(R.color.main_color))
        aliLayout.delegate.setSolidColor(getAppColor(R.color.white))
        wechatLayout.delegate.setStrokeColor(getAppColor(R.color.color_FAFAFA))
        wechatLayout.delegate.setSolidColor(getAppColor(R.color.color_FAFAFA))
    }

    /**
     * With nothing selected this does nothing. A VIP item does not send; it opens the payment
     * sheet filled with the price (without "￥"), the item name and the chat partner's name.
     */
    private fun sendSelectedGift() {
        val gift = selectGift ?: return
        when (gift) {
            is Gift -> checkAndSendGift(gift)
            is GiftVip -> {
                vipSendLayout.show()
                selectedVip = gift
                findViewById<TextView>(R.id.vipPriceTv).setTextSafe(gift.c?.replace("￥", ""))
                findViewById<TextView>(R.id.vipNameTv).setTextSafe(gift.b)
                findViewById<TextView>(R.id.vipReceiveTv).setTextSafe(ChatViewHelper.getSingleChatPageInfo()?.tName)
            }

            is GiftBackpacker -> sendBackpackGift(gift)
        }
    }

    /**
     * Example: gift.o is 0 and the tag is "10:2", so tagPrice is 20. A count of 3 makes 60. In
     * family mode with 2 of 4 users selected that becomes 120; with familyMode false all 4 count,
     * giving 240. The send goes ahead only if the cached gold is at least the total; otherwise the
     * recharge page opens. A positive gift.o replaces the tag price and sets hasWish.
     */
    private fun checkAndSendGift(gift: Gift) {
        val giftPrice = gift.o

        hasWish = giftPrice > 0
        // 礼物标签形如 "单价:数量"
        val tag = gift.b
        var tagPrice = 0
        if (!TextUtils.isEmpty(tag) && tag != null && tag.contains(":")) {
            // dropLastWhile removes trailing empty pieces. A tag of "10:" becomes ["10"], and any
            // tag that does not split into exactly two parts leaves tagPrice at 0.
            val parts = tag.split(":".toRegex()).dropLastWhile { it.isEmptyText() }.toTypedArray()
            if (parts.size == 2) {
                val num = CommonUtils.parseInt(parts[1])
                tagPrice = CommonUtils.parseInt(parts[0]) * num
            }
        }

        val input = CommonUtils.parseIntOrZero(giftNumView?.text.toString())

        // 说明是礼物没有连送功能，直接扣一次就得
        val count = if (gift.sendGiftNumShift.isNullOrEmpty()) 1 else input

        val price = FamilyConfigCache.getMyGold()

        var id = if (hasWish) giftPrice else tagPrice
        id *= count
        if (sendUserList.size > 0) {
            id *= if (familyMode) sendUserList.count { it.isSelected } else sendUserList.size
        }

        // A total of 0 always passes this check.
        if (price >= id) {
            // 快速点击不再触发
            if (ClickDebouncer.isWithin(300L)) return
            sendGiftRequest(gift, count, id)
        } else {
            // 余额不足，跳转充值
            openRechargePage()
        }
    }

    private fun openRechargePage() {
        ImCommandBus.navigate(10)
    }

    /**
     * @param gift  要发的礼物
     * @param count 这一批次要发的数量
     * @param priceSum 这一批次总价=单价*数量（*赠送人数）
     */
    fun sendGiftRequest(gift: Gift?, count: Int, priceSum: Int = 0) {
        if (gift == null) {
            return
        }
        val ids = ArrayList<String>()
        // 复制一份礼物数据用于发送
        val giftCopy = JsonUtil.fromJson(JsonUtil.toJson(gift), Gift::class.java)
        ids.add("${giftCopy.a}:$count")
        val sendGift: SendGift?
        val familySendGift: SendGiftFamily?
        if (isFamilyMode) {
            val userIds = sendUserListIds
            if (userIds.isEmpty()) return
            familySendGift = SendGiftFamily(
                AppConfig3.mUserId,
                familyId,
                giftCopy.a,
                count,
                userIds
            )
            sendGift = null
        } else {
            sendGift = SendGift(
                AppConfig3.mUserId,
                ids,
                targetUserId,
                pageType
            )
            familySendGift = null
        }
        val callback = object : RequestBack() {
            override fun onFail(errorMsg: String?, code: Int, state: Int) {
                super.onFail(errorMsg, code, state)
                // A positive failure code goes through handleSendResult, which maps 5 to the
                // recharge page and 6 to the hotline dialog. Other failures only show the message.
                if (code > 0) {
                    handleSendResult(giftCopy, code, null, 0, errorMsg)
                } else {
                    ToastUtils2.showMessage(errorMsg)
                }
            }

            override fun onSuccess(data: Any?, msg: String?, code: Int, state: Int) {
                super.onSuccess(data, msg, code, state)
                val gold = data as? Gold
                val successUsers = ArrayList<FamilyGiftUser>()
                // Only users whose id is in gold.successUsers go into the Gold passed to the
                // listeners. A null Gold or a null successUsers leaves that list empty.
                sendUserList.forEach { user ->
                    val isSuccess = gold?.successUsers?.contains(user.userId) == true
                    if (isSuccess) {
                        successUsers.add(user)
                    }
                }
                gold?.sendGiftUserList = successUsers
                handleSendResult(giftCopy, code, gold, count, msg)
                // 更新金币
                if (priceSum != 0) {
                    // The deduction uses the total computed before sending, so the cached balance
                    // drops locally without a server fetch.
                    FamilyConfigCache.reduceMyGold(priceSum);
                }
                refreshCoins()
            }
        }
        // Exactly one of the two requests is non-null, matching the isFamilyMode branch above.
        RequestManagerNew.reportGift(
            sendGift,
            familySendGift,
            null,
            if (familyMode) 1 else 0,
            callback
        )
    }

    /**
     * A nonzero code only reports the error and leaves the quantity as it was. A null gold stops
     * silently. When gold.moHooGift is present, the copy's original id is kept in moHooId and its
     * id, name and type are replaced by the moHoo gift's before both listeners receive it.
     */
    private fun handleSendResult(gift: Gift, code: Int, gold: Gold?, count: Int, msg: String?) {
        if (code != 0) {
            when (code) {
                5 -> openRechargePage()
                6 -> HotlineDialog.show(msg)
                else -> ToastUtils2.showMessage(msg)
            }
            return
        }
        if (gold == null) return
        resetGiftNumberLabel()
        val moHooGift = gold.moHooGift
        if (moHooGift != null) {
            gift.isMoHoo = true
            gift.moHooId = gift.a
            gift.a = moHooGift.giftId
            gift.c = moHooGift.giftName
            gift.e = moHooGift.giftType
        }
        chatHandler?.onGiftSendSuccess(gold, gift, count)
        sendListener?.onGiftSendSuccess(gold, gift, count)
        // After a wish gift, the panel hides and isInit is cleared.
        if (gift.wishNum > 0 || hasWish) {
            isInit = false
            hidePanel()
        }
        // A non-empty gold.k is posted on ImCommandBus as event 49.
        if (gold.k.isNotEmptyText()) {
            ImCommandBus.postEvent(49, gold.k);
        }
    }

    /**
     * The GiftLayout pages call this through setOnGiftClick(this). Selecting a backpack item whose
     * c is true also clears its red dot, using h and giftId.
     */
    override fun onGiftSelected(data: Any?) {
        refreshPanel()
        if (data is GiftBackpacker && data.c) {
            clearPackageRedDot(data.h, data.giftId)
        }
    }

    /**
     * onGiftPanelHide has an empty default, so implementers only need onGiftSendSuccess.
     */
    interface GiftSendListener {
        fun onGiftPanelHide() {}

        fun onGiftSendSuccess(gold: Gold, gift: Gift, num: Int)
    }
}
