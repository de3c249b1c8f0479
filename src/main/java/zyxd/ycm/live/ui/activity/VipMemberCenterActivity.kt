/*
 * Runs the VIP/SVIP membership center screen: a two-page ViewPager2 of privilege fragments, a
 * header drawn from CacheData membership state, a three-column price grid filled by RechargeQuery,
 * and WeChat/Alipay selectors that feed an order to PayRouter. Shared state ties these together:
 * mTagPosition picks the tab and the recharge type, goodList holds the prices, mPosition marks the
 * chosen price and payType the chosen channel. initView builds the pager and tabs, and initData
 * loads prices without redrawing the header. Each tab change reloads prices and then redraws the
 * header. A successful payment sets CacheData.isRechargeVipSuccess, refreshes the home config and
 * redraws the screen.
 */
package zyxd.ycm.live.ui.activity

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import app.chat.PayRouter
import app.chat.RechargeQuery
import app.chat.VipCenterManager
import app.ui.adapter.FragmentListAdapter
import app.ui.adapter.VipPriceAdapter
import app.util.AppInfo
import app.util.AppLog
import app.util.CommonUtils
import app.util.ImageLoader
import com.google.android.material.tabs.TabLayoutMediator
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.GoodsInfo
import com.jaltavel.baselibrary.bean.RechargeInfo
import com.jaltavel.baselibrary.utils.http.RequestBack
import recyclerview.decoration.DividerDecoration
import listener.VipDataLoadListener
import zyxd.ycm.live.R.id
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.fragment.SVipTagFragment
import zyxd.ycm.live.ui.fragment.VipTagFragment
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.HomeInit
import zyxd.ycm.live.utils.MFGT

/**
 * vip会员中心
 */
class VipMemberCenterActivity : BaseActivity() {
    /**
     * Prefix added to every debug log written by this screen.
     */
    private val TAG = "会员中心："
    /**
     * Pay channel read by openVipClick: 1 places a WeChat order and 2 an Alipay order; it starts
     * at 1 and changes only through the two channel buttons.
     */
    private var payType = 1
    /**
     * Index into goodList of the chosen price, passed to getOrderId; it starts at 2 and is
     * overwritten by forGoodsListGetPosition or a grid tap.
     */
    private var mPosition: Int = 2
    /**
     * Cleared and refilled in place on every recharge response, so the adapter built over this
     * same instance always sees the current prices.
     */
    private val goodList: MutableList<GoodsInfo> = mutableListOf()
    /**
     * Last recharge response, kept so getOrderId can build the order; it is dropped in onDestroy.
     */
    private var goodListInfo: RechargeInfo? = null
    /**
     * Index 0 holds the VIP fragment and index 1 the SVIP fragment, and initVipHeadView looks them
     * up by these indices.
     */
    private val mFragments: MutableList<Fragment> = mutableListOf()
    private var mAdapter: FragmentListAdapter? = null

    /**
     * Vip-特权位置   0：VIP ;  1：SVIP
     */
    private var mTagPosition = 1

    /**
     * Built on first use over goodList itself rather than a copy, so notifyDataSetChanged is
     * enough after goodList is refilled.
     */
    private val mVipOpenPriceAdapter: VipPriceAdapter by lazy {
        VipPriceAdapter(goodList as MutableList<Any?>)
    }

    private fun backLastActivity() {
        // Finishing happens only inside the dialog callback, so dismissing the dialog any other
        // way keeps the screen open.
        VipCenterManager().showBackVipDialog(this@VipMemberCenterActivity) { _ ->
            AppLog.logDebug(TAG + "退出页面")
            // Calls the superclass back handling directly, because this class's own onBackPressed
            // would show the dialog again.
            super@VipMemberCenterActivity.onBackPressed()
            finish()
        }
    }

    /**
     * 遍历查找 goodsList 中默认选中
     */
    private fun forGoodsListGetPosition(listInfo: MutableList<GoodsInfo>) {
        // The last item with selectState 1 wins: states [0,1,1] give mPosition 2. If no item is
        // marked, mPosition keeps its previous value, such as the initial 2 or the last tapped
        // index.
        AppLog.logDebugTagged(TAG, "遍历获取默认选中值-$listInfo")
        for (index in listInfo.indices) {
            if (listInfo[index].selectState == 1) {
                mPosition = index
            }
        }
    }

    /**
     * 头部 View
     */
    private fun initBackView() {
        //设置透明状态栏
        CommonUtils.setTransparentStatusBar(this)
        // The status bar is transparent, so this spacer is sized to the status bar height to keep
        // the header content below it.
        val topBar = findViewById<LinearLayout>(R.id.vip_center_top_statues_bar)
        val params =
            topBar.layoutParams as LinearLayout.LayoutParams
        params.height = CommonUtils.getStatusBarHeightWithContext(this)
        topBar.layoutParams = params
        // The top bar's back action goes through backLastActivity, so it shows the same retention
        // dialog as the system back key.
        AppUtil.initBackView(
            this@VipMemberCenterActivity,
            "VIP会员中心",
            0,
            false,
            false,
            "#FFFFFF",
            "#2A2C2C"
        ) { _ ->
                backLastActivity()
            }
    }

    /**
     * Sets the open button label for the current tab: VIP uses getOpenVipDes(true) and SVIP uses
     * getOpenVipDes(false). Any other mTagPosition leaves the label unchanged.
     */
    private fun initOtherView() {
        val mVipCenterManager = VipCenterManager()
        when (mTagPosition) {
            0 -> {
                this.findViewById<TextView>(id.open_vip_txt)
                    .text = mVipCenterManager.getOpenVipDes(true)
            }
            1 -> {
                this.findViewById<TextView>(id.open_vip_txt)
                    .text = mVipCenterManager.getOpenVipDes(false)
            }
        }
    }

    /**
     * 初始化FragmentListView
     */
    private fun initTabLayout() {
        // The fragments and the pager adapter must exist first: TabLayoutMediator.attach requires
        // the ViewPager2 to already have an adapter, and initVipHeadView reads mFragments.
        mFragmentListAdd()
        initVipMemberCenterView()
        TabLayoutMediator(
            findViewById(id.vip_tab_layout),
            this.findViewById(id.vip_view_pager)
        ) { tab, position ->
            AppLog.logDebugTagged(
                TAG,
                "tab--TabLayoutMediator--$position"
            )

            // Page 0 is labelled VIP and every other page SVIP.
            tab.text = if (position == 0) "VIP" else "SVIP"
        }.attach()
        this.findViewById<ViewPager2>(id.vip_view_pager)
            .registerOnPageChangeCallback(object :
                OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    AppLog.logDebugTagged(TAG, "vp2--registerOnPageChangeCallback--$position")
                    when (position) {
                        0 -> {
                            VipTagFragment.newInstance(0, "mine").receiveActivityValue(position)
                        }
                        1 -> {
                            SVipTagFragment.newInstance(0, "mine").setPos(position)
                        }
                    }
                    // mTagPosition must be updated before the reload, because requestVipRecharge
                    // derives chargeType from it. Passing true redraws the header and the button
                    // once the new prices arrive.
                    mTagPosition = position
                    requestVipRecharge(true)
                }
            })

        // The agreement and pay-channel listeners are registered once here, while the open button
        // listener is registered again after each price load.
        vipAgreementClick()
        vipPriceRechargeWxClick()
        vipPriceRechargeAliClick()
    }

    /**
     * 更所VIP-头像View
     */
    private fun initVipHeadView() {

        // Avatar and nickname come from CacheData and do not depend on the selected tab.
        ImageLoader.loadImage(
            findViewById<ImageView>(id.vip_center_user_img),
            CacheData.mAvatar
        )
        this.findViewById<TextView>(id.vip_center_nickname_txt)
            .text = CacheData.mNick
        val mVipCenterManager = VipCenterManager()
        // Four layouts are chosen by tab and membership. A member sees the tier background, icon
        // and expiry date. A non-member sees no background, a grey tier icon and the privilege
        // count.
        when (mTagPosition) {
            0 -> {
                if (CacheData.isVip) {//是会员
                    this.findViewById<ImageView>(id.vip_center_user_bg).visibility =
                        View.VISIBLE
                    this.findViewById<ImageView>(id.svip_center_user_bg).visibility =
                        View.GONE
                    this.findViewById<ImageView>(id.vip_center_icon_img).visibility =
                        View.VISIBLE
                    this.findViewById<ImageView>(id.vip_center_icon_img)
                        .setImageResource(R.mipmap.tccl_lib_vip_small_icon)
                    this.findViewById<ImageView>(id.svip_center_icon_img).visibility =
                        View.GONE

                    // The stored expiry value is converted to Long and formatted by
                    // AppInfo.formatDay for the "valid until" line.
                    val vipVauDay = AppInfo.formatDay(CacheData.vipExpirationTime.toLong())
                    AppLog.logDebugTagged(
                        TAG,
                        "时间-" + CacheData.vipExpirationTime + "-格式化时间-" + vipVauDay
                    )
                    this.findViewById<TextView>(id.vip_center_time_txt)?.text = "有效期至  $vipVauDay"
                } else {//不是会员
                    this.findViewById<ImageView>(id.vip_center_user_bg).visibility =
                        View.GONE
                    this.findViewById<ImageView>(id.svip_center_user_bg).visibility =
                        View.GONE
                    this.findViewById<ImageView>(id.vip_center_icon_img).visibility =
                        View.VISIBLE
                    this.findViewById<ImageView>(id.svip_center_icon_img).visibility =
                        View.GONE
                    this.findViewById<ImageView>(id.vip_center_icon_img)
                        .setImageResource(R.mipmap.tccl_lib_vip_small_normal_icon)

                    // The safe cast yields null when the list is shorter or holds another type. In
                    // that case the text falls back to getNoVipDes(true) until the fragment's load
                    // listener supplies the real count.
                    val fragment: VipTagFragment? =
                        mFragments.getOrNull(0) as? VipTagFragment
                    if (fragment != null) {
                        this.findViewById<TextView>(id.vip_center_time_txt)?.text =
                                "尚未开通VIP·会员可尊享${fragment.getTagCount()}大特权"
                    } else {
                        this.findViewById<TextView>(id.vip_center_time_txt)
                            ?.text = mVipCenterManager.getNoVipDes(true)
                    }
                }
            }
            1 -> {
                if (CacheData.isSVip) {//是SVIP会员
                    this.findViewById<ImageView>(id.vip_center_user_bg).visibility =
                        View.GONE
                    this.findViewById<ImageView>(id.svip_center_user_bg).visibility =
                        View.VISIBLE
                    this.findViewById<ImageView>(id.vip_center_icon_img).visibility =
                        View.GONE
                    this.findViewById<ImageView>(id.svip_center_icon_img).visibility =
                        View.VISIBLE
                    // The SVIP branch formats svipExpirationTime, not the VIP expiry.
                    val svipVauDay = AppInfo.formatDay(CacheData.svipExpirationTime.toLong())
                    AppLog.logDebugTagged(
                        TAG,
                        "时间-" + CacheData.vipExpirationTime + "-格式化时间-" + svipVauDay
                    )
                    this.findViewById<TextView>(id.vip_center_time_txt)
                        .text = "有效期至  $svipVauDay"
                } else {//不是SVIP会员
                    this.findViewById<ImageView>(id.vip_center_user_bg).visibility =
                        View.GONE
                    this.findViewById<ImageView>(id.svip_center_user_bg).visibility =
                        View.GONE
                    this.findViewById<ImageView>(id.vip_center_icon_img).visibility =
                        View.VISIBLE
                    this.findViewById<ImageView>(id.svip_center_icon_img).visibility =
                        View.GONE
                    this.findViewById<ImageView>(id.vip_center_icon_img)
                        .setImageResource(R.mipmap.tccl_lib_svip_small_normal_icon)
                    // Same fallback as the VIP branch, but it reads index 1 and uses
                    // getNoVipDes(false).
                    val fragment: SVipTagFragment? =
                        mFragments.getOrNull(1) as? SVipTagFragment
                    if (fragment != null) {
                        this.findViewById<TextView>(id.vip_center_time_txt)
                            ?.text = "尚未开通SVIP·会员可尊享${fragment.getTagCount()}大特权"
                    } else {
                        this.findViewById<TextView>(id.vip_center_time_txt)
                            ?.text = mVipCenterManager.getNoVipDes(false)
                    }
                }
            }
        }
    }

    private fun initVipMemberCenterView() {
        // Both steps read mTagPosition, so this redraw always reflects whichever tab was last
        // selected.
        AppLog.logDebugTagged(TAG, "初始化 Vip-特权位置-$mTagPosition")

        initVipHeadView()
        initOtherView()
    }

    /**
     * 设置 FragmentList
     */
    private fun mFragmentListAdd() {
        // The two fragments are created with indices 0 and 1, matching their slots in mFragments.
        val mFragment = VipTagFragment.newInstance(0, "mine")
        val mSVip = SVipTagFragment.newInstance(1, "mine")
        // Called by the fragment when its privileges finish loading; size is the privilege count.
        // For a non-VIP user with size 8, the line reads "尚未开通VIP·会员可尊享8大特权".
        mFragment.setVipDataLoadListener(object : VipDataLoadListener {
            override fun loadDataFinish(size: Int) {
                if (CacheData.isVip) {//是会员
                    val vipVauDay =
                        AppInfo.formatDay(CacheData.vipExpirationTime.toLong())
                    this@VipMemberCenterActivity.findViewById<TextView>(id.vip_center_time_txt)
                        ?.text = "有效期至  $vipVauDay"
                } else {//不是会员
                    this@VipMemberCenterActivity.findViewById<TextView>(id.vip_center_time_txt)
                        ?.text = "尚未开通VIP·会员可尊享${size}大特权"
                }

            }
        })

        // Writes to the same TextView as the VIP listener, so the line shows whichever fragment
        // reported last.
        mSVip.setVipDataLoadListener(object : VipDataLoadListener {
            override fun loadDataFinish(size: Int) {
                if (CacheData.isSVip) {//是会员
                    val vipVauDay =
                        AppInfo.formatDay(CacheData.svipExpirationTime.toLong())
                    this@VipMemberCenterActivity.findViewById<TextView>(id.vip_center_time_txt)
                        .text = "有效期至  $vipVauDay"
                } else {//不是会员
                    this@VipMemberCenterActivity.findViewById<TextView>(id.vip_center_time_txt)
                        ?.text = "尚未开通SVIP·会员可尊享${size}大特权"
                }

            }
        })

        mFragments.add(mFragment)
        mFragments.add(mSVip)
        // The adapter is set before setCurrentItem(1), so the pager opens on SVIP, matching the
        // initial mTagPosition of 1.
        mAdapter = FragmentListAdapter(this, mFragments)
        this.findViewById<ViewPager2>(id.vip_view_pager)
            .adapter = mAdapter
        this.findViewById<ViewPager2>(id.vip_view_pager)
            .setCurrentItem(1)
    }

    /*
    * 点击开通vip
   */
    private fun openVipClick() {
        // Runs after every price load. setOnClickListener replaces the previous listener rather
        // than adding a second one.
        AppLog.logDebugTagged(TAG, "点击开通会员-" + goodList.size)

        this.findViewById<TextView>(id.open_vip_txt).setOnClickListener {
            // A payType other than 1 or 2 places no order, but the click is still tracked below.
            when (payType) {
                1 -> {
                    saveWxOrder()
                }
                2 -> {
                    saveAliPayOrder()
                }
            }

            vipOpenButtonClickDot()
        }
    }

    /**
     * Runs after every price load and reassigns the layout manager and adapter each time, giving a
     * three-column vertical grid.
     */
    private fun priceAdapterView() {
        val rv = this.findViewById<RecyclerView>(id.vip_price_rl)
        rv.isNestedScrollingEnabled = true
        rv.layoutManager = GridLayoutManager(rv.context, 3, GridLayoutManager.VERTICAL, false)
        rv.adapter = mVipOpenPriceAdapter
        rv.setHasFixedSize(true)
        // Each call would otherwise stack another 5dp divider and widen the spacing.
        if (this.findViewById<RecyclerView>(id.vip_price_rl).itemDecorationCount == 0) { //避免重复添加分割线
            rv.addItemDecoration(
                DividerDecoration(
                    AppUtil.dip2px(
                        rv.context,
                        5f
                    ), 0
                )
            )
        }
        // A tap makes the tapped item the only one with selectState 1. Tapping 0 in a list of
        // three gives [1,0,0], so a later forGoodsListGetPosition pass finds the same index.
        mVipOpenPriceAdapter.setOnItemChildClickListener { _, _, position ->
            //刷新当前点击位置
            mPosition = position
            AppLog.logDebugTagged(TAG, "选中价格position- $position-mPosition- $mPosition")
            for (index in goodList.indices) {
                AppLog.logDebugTagged(
                    TAG,
                    "更改设置-index-$index-position-$position-mPosition- $mPosition"
                )
                if (index == position) {
                    goodList[index].selectState = 1
                } else {
                    goodList[index].selectState = 0
                }
            }
            mVipOpenPriceAdapter.notifyDataSetChanged()
            // Only users with mSex 1 send the price events, which is why every event name in
            // vipPriceItemClickDot is a Male one.
            if (CacheData.mSex == 1) {//写点 方便统计男用户
                vipPriceItemClickDot(position)
            }
        }
    }

    private fun requestVipRecharge(isResetUI: Boolean) {
        AppLog.logDebugTagged(TAG, "requestVipRecharge--$mTagPosition")
        // Recharge type 4 is used for the VIP tab and 5 for any other tab.
        val chargeType = if (mTagPosition == 0) {
            4
        } else {
            5
        }
        // The cast is non-nullable, so a null or differently typed response throws instead of
        // leaving the old prices in place.
        RechargeQuery.queryRecharge({ o: Any? ->
            goodListInfo = o as RechargeInfo
            goodList.clear()
            val goodsList = goodListInfo?.goodsList
            if (goodsList != null) {
                goodList.addAll(goodsList)
            }
            mVipOpenPriceAdapter.notifyDataSetChanged()
            AppLog.logDebugTagged(TAG, "点击开通会员-$goodList")

            // The default selection must be found before the open button is wired, because the
            // order is built from mPosition.
            forGoodsListGetPosition(goodList)
            priceAdapterView()
            openVipClick()
            // False on the initial load from initData. True after a page change, so the header
            // switches to the new tab.
            if(isResetUI){
                initVipMemberCenterView()
            }

        }, chargeType)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.tccl_activity_vip_member_center_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // PayRouter is prepared for H5 pay here, resumed in onResume and reset in onDestroy.
        PayRouter.initH5Pay()
        initBackView()
    }

    override fun start() {

    }

    override fun initData() {
        // The first load uses the initial mTagPosition of 1, so SVIP prices load first.
        requestVipRecharge(false)

    }

    override fun initView() {
        initTabLayout()
    }

    override fun onBackPressed() {
        // System back always goes through the retention dialog; backLastActivity calls the
        // superclass when the user confirms.
        backLastActivity()
    }

    /**
     * 保存支付宝订单
     */
    private fun saveAliPayOrder() {
        // The order id is built from the selected index and the last recharge response. Channel
        // code 15 is passed for Alipay, while the WeChat path passes 11.
        val orderId = VipCenterManager().getOrderId(mPosition, goodListInfo)
        AppLog.logDebugTagged(
            TAG, "保存支付宝订单-" +
                    "用户-" + CacheData.mUserId +
                    "-选中-" + mPosition
        )
        PayRouter.dispatchPayResultDefault(
            this@VipMemberCenterActivity,
            orderId,
            15
        ) { _ ->
            CacheData.isRechargeVipSuccess = true
            // Runs only from the pay result callback, after the success flag has been set.
            requestUserInfo()
        }
    }

    /**
     * 保存微信订单
     */
    private fun saveWxOrder() {
        AppLog.logDebugTagged(
            TAG, "保存微信订单-" +
                    "用户-" + CacheData.mUserId +
                    "-选中-" + mPosition
        )
        // Same flow as the Alipay order, but with channel code 11.
        PayRouter.dispatchPayResultDefault(
            this@VipMemberCenterActivity,
            VipCenterManager().getOrderId(mPosition, goodListInfo),
            11
        ) { _ ->
            CacheData.isRechargeVipSuccess = true
            requestUserInfo()
        }
    }

    /**
     * VIP协议条款
     */
    private fun vipAgreementClick() {
        // Renders the agreement title in a highlighted colour through an HTML font tag.
        this.findViewById<TextView>(id.vip_price_agree_txt).text =
            Html.fromHtml("点击按钮即同意<font color='#E1BB7C'>《“会员”服务协议》</font>")
        this.findViewById<TextView>(id.vip_price_agree_txt).setOnClickListener {
            // Tapping the text opens the web page for agreement type 8 and tracks the click.
            MFGT.gotoWebAgentActivity(this@VipMemberCenterActivity, 8)
            AppUtil.trackEvent(
                this@VipMemberCenterActivity,
                "click_VIPServiceAgreement_InVIPBox_InVIPPage"
            )
        }
    }

    /**
     * 点击微信或者Ali
     *
     * @param payType 0:Wx ;1:Ali
     */
    private fun vipAliClickOrWxClickDot(payType: Int) {
        // Here 0 means WeChat and 1 Alipay, which differs from the payType field, where 1 is
        // WeChat and 2 is Alipay.
        when (payType) {
            0 -> {
                AppUtil.trackEvent(
                    this@VipMemberCenterActivity,
                    "click_Wechat_InVIPBox_InVIPPage"
                )
            }
            1 -> {
                AppUtil.trackEvent(
                    this@VipMemberCenterActivity,
                    "click_AliPay_InVIPBox_InVIPPage"
                )
            }
        }
    }

    /**
     * 点击开通VIP 或者
     */
    private fun vipOpenButtonClickDot() {
        // The event name is chosen by tab and by mSex. An mSex other than 0 or 1, or a tab other
        // than 0 or 1, sends no event.
        when (mTagPosition) {
            0 -> {
                when (CacheData.mSex) {
                    0 -> {
                        AppUtil.trackEvent(
                            this@VipMemberCenterActivity,
                            "click_BecameVIPBT_InVIPPage_MyPage_Female"
                        )
                    }
                    1 -> {
                        AppUtil.trackEvent(
                            this@VipMemberCenterActivity,
                            "click_BecameVIPBT_InVIPPage_MyPage_Male"
                        )
                    }
                }
            }
            1 -> {
                when (CacheData.mSex) {
                    0 -> {
                        AppUtil.trackEvent(
                            this@VipMemberCenterActivity,
                            "click_BecameSVIPBT_InSVIPPage_MyPage_Female"
                        )
                    }
                    1 -> {
                        AppUtil.trackEvent(
                            this@VipMemberCenterActivity,
                            "click_BecameSVIPBT_InSVIPPage_MyPage_Male"
                        )
                    }
                }

            }
        }
    }

    /**
     * 点击 VIP 开通页面   价格 埋点
     */
    private fun vipPriceItemClickDot(index: Int) {
        // Grid indices 0, 1 and 2 map to the 30, 60 and 180 day events, split by tab. Any higher
        // index sends nothing.
        when (index) {
            0 -> {
                when (mTagPosition) {
                    0 -> {
                        AppUtil.trackEvent(
                            this@VipMemberCenterActivity,
                            "click_30daysOptions_InVIPPage_MyPage_Male"
                        )
                    }
                    1 -> {
                        AppUtil.trackEvent(
                            this@VipMemberCenterActivity,
                            "click_30daysOptions_InSVIPPage_MyPage_Male"
                        )
                    }
                }

            }
            1 -> {
                when (mTagPosition) {
                    0 -> {
                        AppUtil.trackEvent(
                            this@VipMemberCenterActivity,
                            "click_60daysOptions_InVIPPage_MyPage_Male"
                        )
                    }
                    1 -> {
                        AppUtil.trackEvent(
                            this@VipMemberCenterActivity,
                            "click_60daysOptions_InSVIPPage_MyPage_Male"
                        )
                    }
                }
            }
            2 -> {
                when (mTagPosition) {
                    0 -> {
                        AppUtil.trackEvent(
                            this@VipMemberCenterActivity,
                            "click_180daysOptions_InVIPPage_MyPage_Male"
                        )
                    }
                    1 -> {
                        AppUtil.trackEvent(
                            this@VipMemberCenterActivity,
                            "click_180daysOptions_InSVIPPage_MyPage_Male"
                        )
                    }
                }
            }
        }
    }

    /**
     * 开通 alipay
     */
    private fun vipPriceRechargeAliClick() {

        this.findViewById<ImageView>(id.vip_price_recharge_ali)
            .setOnClickListener {
                // Choosing Alipay sets payType 2 and swaps both button backgrounds so only Alipay
                // shows as checked.
                payType = 2
                this.findViewById<ImageView>(id.vip_price_recharge_ali)
                    .setBackgroundResource(
                        R.mipmap.tccl_app_ali_check_bg
                    )
                this.findViewById<ImageView>(id.vip_price_recharge_wx)
                    .setBackgroundResource(
                        R.mipmap.tccl_app_bg_wx_uncheck
                    )
            }
    }

    /**
     * 开通 wxpay
     */
    private fun vipPriceRechargeWxClick() {

        this.findViewById<ImageView>(id.vip_price_recharge_wx)
            .setOnClickListener {
                // Choosing WeChat sets payType 1 and shows only the WeChat button as checked.
                payType = 1
                this.findViewById<ImageView>(id.vip_price_recharge_ali)
                    .setBackgroundResource(
                        R.mipmap.tccl_app_ali_uncheck_bg
                    )
                this.findViewById<ImageView>(id.vip_price_recharge_wx)
                    .setBackgroundResource(
                        R.mipmap.tccl_app_bg_wx_check
                    )
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the recharge response together with the PayRouter reset below.
        if (goodListInfo != null) {
            goodListInfo = null
        }
        // Resets PayRouter, pairing with initH5Pay in onCreate.
        PayRouter.initPay()
    }

    override fun onResume() {
        super.onResume()
        // Passes the resume event to PayRouter for H5 payments, pairing with initH5Pay in
        // onCreate.
        PayRouter.onH5PayResume()
    }

    fun requestUserInfo() {
        // After a payment, shows the success dialog once the home config request succeeds. It then
        // reruns the post-load steps on the current goodList and redraws the header from
        // CacheData.
        HomeInit.getInstance()
            .updateHomeConfig(object : RequestBack() {
                override fun onSuccess(data: Any?, jsonResult: String?, code: Int, seq: Int) {
                    super.onSuccess(data, jsonResult, code, seq)
                    VipCenterManager().showOpenSuccessDialog(this@VipMemberCenterActivity)
                    // This reruns the same selection, grid and open button setup as the recharge
                    // callback, without requesting prices again.
                    forGoodsListGetPosition(goodList)
                    priceAdapterView()
                    openVipClick()

                    initVipMemberCenterView()
                }
            })
    }

}
