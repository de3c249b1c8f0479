/*
 * Runs the VIP/SVIP membership purchase screen opened from a personal home page. Two tabs in a
 * ViewPager2 switch mTagPosition, and each switch re-queries a price list (type 4 for VIP, 5 for
 * SVIP). The response refills goodList, which the price grid's adapter shares, and then rebuilds
 * the grid, the selection and the buy button. A buy click builds an order from mPosition and
 * goodListInfo and dispatches it through PayRouter using the channel in payType. A successful
 * payment refreshes the home config, shows a success dialog and re-applies the selection and
 * views.
 */
package zyxd.ycm.live.ui.activity

import android.os.Bundle
import android.text.Html
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.chat.PayRouter
import app.chat.RechargeQuery
import app.chat.VipCenterManager
import app.ui.adapter.FragmentListAdapter
import app.ui.adapter.VipPriceAdapter
import recyclerview.decoration.DividerDecoration
import app.util.AppLog
import app.util.CommonUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.GoodsInfo
import com.jaltavel.baselibrary.bean.RechargeInfo
import com.jaltavel.baselibrary.utils.http.RequestBack
import zyxd.ycm.live.R.id
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.fragment.SVipTagFragment
import zyxd.ycm.live.ui.fragment.VipTagFragment
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.HomeInit
import zyxd.ycm.live.utils.MFGT

class VipMemberCenterPersonActivity : BaseActivity() {
    private val TAG = "个人主页会员中心："
    /**
     * Holds the latest price query response. getOrderId reads it together with mPosition, so a
     * purchase needs at least one completed query.
     */
    private var goodListInfo: RechargeInfo? = null
    private var payType = 1// 支付方式 1微信 2支付宝
    /**
     * Index into goodList of the chosen price tier. It starts at 2 and is only overwritten by a
     * flagged item or a grid click.
     */
    private var mPosition = 2 // 选中价格position
    private var goodList = mutableListOf<GoodsInfo>() // 价格数据
    private var mFragments = mutableListOf<Fragment>()
    /**
     * Starts at 1 to match the SVIP page selected in mFragmentListAdd.
     */
    private var mTagPosition = 1 //会员0 SVIP 1
    private var mAdapter: FragmentListAdapter? = null
        /**
         * JvmName keeps the delegated property's generated getter from clashing with
         * getMVipOpenPriceAdapter, which has the same JVM signature.
         */
        @get:JvmName("mVipOpenPriceAdapterValue")
        private val mVipOpenPriceAdapter by lazy {
            // The cast keeps the same list reference, so the adapter shows goodList directly.
            // Clearing and refilling goodList in place, followed by notifyDataSetChanged, is how
            // the grid's data changes.
            VipPriceAdapter(goodList as MutableList<Any?>)
        }
    private fun getMVipOpenPriceAdapter(): VipPriceAdapter {
        return mVipOpenPriceAdapter
    }

    override fun attachLayoutRes(): Int {
        return R.layout.tccl_activity_vip_member_center_person_layout
    }

    override fun start() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with onH5PayResume in onResume and initPay in onDestroy.
        PayRouter.initH5Pay()
        initBackView()
    }

    override fun initData() {
        requestVipRecharge(false)
    }

    override fun initView() {
        initTabLayout()
    }

    private fun initBackView() {
        CommonUtils.setTransparentStatusBar(this)
        val toolbarBar = findViewById<LinearLayout>(R.id.vip_center_top_statues_bar)
        val linearParams =
            toolbarBar.layoutParams as LinearLayout.LayoutParams
        linearParams.height = CommonUtils.getStatusBarHeightWithContext(this)
        toolbarBar.layoutParams = linearParams
        // The back arrow goes through the same confirm dialog as the system back button.
        AppUtil.initBackView(this, "VIP会员中心", 0, false, false, "#FFFFFF", "#2A2C2C",){

            backLastActivity()
        }
    }

    /**
     * The dialog callback calls super.onBackPressed, which is BaseActivity's version, so it does
     * not re-enter the override below and loop back into this dialog.
     */
    private fun backLastActivity() {
        VipCenterManager().showBackVipDialog(this){
            AppLog.logDebug(TAG + "退出页面")
            super.onBackPressed()
            finish() //关闭当前页

        }
    }

    override fun onBackPressed() {
        backLastActivity()
    }

    private fun initTabLayout() {
        mFragmentListAdd()
        initVipMemberCenterView()
        // Tab 0 is titled VIP and every other index SVIP; attach links the tab strip to the
        // pager's two pages.
        TabLayoutMediator(findViewById<TabLayout>(id.vip_tab_layout) , findViewById<ViewPager2>(id.vip_view_pager)) { tab, ii ->
            AppLog.logDebugTagged(TAG, "tab--TabLayoutMediator--$ii")
            tab.setText(if (ii == 0)   "VIP"   else   "SVIP" )
        }.attach()
        findViewById<ViewPager2>(id.vip_view_pager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                AppLog.logDebugTagged(TAG, "vp2--registerOnPageChangeCallback--$position")
                // These newInstance calls build fresh fragment objects rather than reaching the
                // pages already held in mFragments.
                when (position) {
                    0 -> {
                        VipTagFragment.newInstance(0, "person").receiveActivityValue(position)
                    }
                    1 -> {
                        SVipTagFragment.newInstance(0, "person").setPos(position)
                    }
                    else -> {
                    }
                }
                // This must be set before requestVipRecharge, because the request picks its type
                // code from mTagPosition. isclick=true also refreshes the button text for the new
                // tab.
                mTagPosition = position
                requestVipRecharge(true)
            }
        })

        vipAgreementClick()
        vipPriceRechargeWxClick()
        vipPriceRechargeAliClick()
    }

    /**
     * 其他布局
     */
    private fun initVipMemberCenterView() {
        val logTag = "初始化 Vip---特权位置-"
        AppLog.logDebugTagged(TAG, "$logTag$mTagPosition")
        initOtherView()
    }

    /**
     * 其他文案
     */
    private fun initOtherView() {
        val mVipCenterManager = VipCenterManager()

        // VIP passes true to getOpenVipDes and SVIP passes false; any other value leaves the text
        // unchanged.
        when (mTagPosition) {
            0 -> {
                findViewById<TextView>(id.open_vip_txt).setText(mVipCenterManager.getOpenVipDes(true))
            }
            1 -> {
                findViewById<TextView>(id.open_vip_txt).setText(mVipCenterManager.getOpenVipDes(false))
            }
            else -> {
            }
        }
    }

    private fun mFragmentListAdd() {
        mFragments.add(  VipTagFragment.newInstance(0, "person")  )
        mFragments.add(  SVipTagFragment.newInstance(1, "person")  )
        mAdapter = FragmentListAdapter(this, mFragments)
        findViewById<ViewPager2>(id.vip_view_pager).adapter = mAdapter
        // Opens on the SVIP page (index 1), consistent with the initial mTagPosition of 1.
        findViewById<ViewPager2>(id.vip_view_pager).setCurrentItem(1)
    }


    /**
     * Example: on the SVIP tab mTagPosition is 1, so the query is sent with type 5. The callback
     * then replaces goodList, picks the default tier, rebinds the grid and the buy button, and
     * only refreshes the button text when isclick is true.
     */
    private fun requestVipRecharge(isclick: Boolean) {
        AppLog.logDebugTagged(TAG, "requestVipRecharge--" + mTagPosition)
        RechargeQuery.queryRecharge({ o: Any? ->
            goodListInfo = o as RechargeInfo
            goodList.clear()
            if (goodListInfo?.goodsList != null) {
                goodList.addAll(goodListInfo?.goodsList!!)
            }
            getMVipOpenPriceAdapter().notifyDataSetChanged()
            AppLog.logDebugTagged(TAG, "点击开通会员-" + goodList)
            forGoodsListGetPosition(goodList)
            priceAdapterView()
            openVipClick()
            if (isclick) {
                initVipMemberCenterView()
            }

        }, if (mTagPosition == 0) 4 else 5)

    }

    /**
     * 遍历获取初始化选中
     */
    private fun forGoodsListGetPosition(goodList: MutableList<GoodsInfo>) {
        AppLog.logDebugTagged(TAG, "遍历获取默认选中值-" + goodList)
        for (index in goodList.indices) {
            if (goodList[index].i == 1) {
                mPosition = index
            }
        }
    }

    /**
     *选项点击
     */
    private fun priceAdapterView() {
        val vipPriceRl = findViewById<RecyclerView>(id.vip_price_rl)

        vipPriceRl.isNestedScrollingEnabled = true
        // Three columns, so three tiers fill a single row.
        vipPriceRl.layoutManager = GridLayoutManager(vipPriceRl.context, 3, RecyclerView.VERTICAL, false)
        vipPriceRl.adapter = getMVipOpenPriceAdapter()
        vipPriceRl.setHasFixedSize(true)

        // priceAdapterView runs after every query and after each payment. Without this check, each
        // run would stack another 5dp divider and widen the spacing.
        if (findViewById<RecyclerView>(id.vip_price_rl).itemDecorationCount == 0) {
            vipPriceRl.addItemDecoration(DividerDecoration(AppUtil.dip2px(vipPriceRl.context, 5f), 0))
        }
        // Rebinding replaces the previous listener. A click makes the tapped item the only one
        // with i set to 1, and the adapter presumably draws the highlight from that flag. Example:
        // tapping position 1 of three items gives flags [0,1,0] and mPosition 1.
        getMVipOpenPriceAdapter().setOnItemChildClickListener { adapters, view, position ->
            mPosition = position
            AppLog.logDebugTagged(TAG, "选中价格position- $position-mPosition- $mPosition")
            for (index in goodList.indices) {
                AppLog.logDebugTagged(TAG, "更改设置-index-$index-position-$position-mPosition- $mPosition")
                if (index == position) {
                    goodList[index].i= 1
                }else{
                    goodList[index].i= 0
                }
            }
            getMVipOpenPriceAdapter().notifyDataSetChanged()
            // Tier-click analytics are sent only when CacheData.mSex is 1.
            if (CacheData.mSex == 1) {
                vipPriceItemClickDot(position)
            }
        }
    }

    /**
     * 开通vip
     */
    private fun openVipClick() {
        AppLog.logDebugTagged(TAG, "点击开通会员-" + goodList.size)
        // payType is read when the button is tapped, so the channel last chosen by the wx and ali
        // buttons applies. Values other than 1 or 2 start no payment, but the analytics event is
        // still sent.
        findViewById<TextView>(id.open_vip_txt).setOnClickListener {
            when (payType) {
                1 -> saveWxOrder()   //开通微信支付
                2 -> saveAliPayOrder()   //开通支付宝支付
            }
            vipOpenButtonClickDot()
        }
    }

    /**
     * vip 协议
     */
    private fun vipAgreementClick() {
        findViewById<TextView>(id.vip_price_agree_txt).text = Html.fromHtml("点击按钮即同意<font color='#E1BB7C'>《“会员”服务协议》</font>")
        findViewById<TextView>(id.vip_price_agree_txt).setOnClickListener {
            MFGT.gotoWebAgentActivity(this, 8)
            AppUtil.trackEvent(this, "click_VIPServiceAgreement_InVIPBox_InHP")
        }
    }

    /**
     * vip Ali Pay支付
     */
    private fun vipPriceRechargeAliClick() {
        findViewById<ImageView>(id.vip_price_recharge_ali).setOnClickListener {
            // Each channel click sets payType and swaps the two icons between their checked and
            // unchecked backgrounds.
            payType = 2
            findViewById<ImageView>(id.vip_price_recharge_ali).setBackgroundResource(R.mipmap.tccl_app_ali_check_bg)
            findViewById<ImageView>(id.vip_price_recharge_wx).setBackgroundResource(R.mipmap.tccl_app_bg_wx_uncheck)
        }
    }

    /**
     * vip wx Pay支付
     */
    private fun vipPriceRechargeWxClick() {
        findViewById<ImageView>(id.vip_price_recharge_wx).setOnClickListener {
            payType = 1
            findViewById<ImageView>(id.vip_price_recharge_ali).setBackgroundResource(R.mipmap.tccl_app_ali_uncheck_bg)
            findViewById<ImageView>(id.vip_price_recharge_wx).setBackgroundResource(R.mipmap.tccl_app_bg_wx_check)
        }
    }

    /**
     * vip微信或支付宝支付点击统计
     */
    private fun vipAliClickOrWxClickDot(i: Int) {
        // Index 0 sends the wx event and 1 the ali event; other values send nothing.
        when (i) {
            0 -> {//微信
                AppUtil.trackEvent(this, "click_Wechat_InVIPBox_InHP")
            }
            1 -> {//支付宝
                AppUtil.trackEvent(this, "click_AliPay_InVIPBox_InHP")
            }
        }
    }

    /**
     * 开通会员按钮点击统计
     */
    private fun vipOpenButtonClickDot() {
        //vip
        when (mTagPosition) {
            0 -> {
                when (CacheData.mSex) {
                    0 -> {//女
                        AppUtil.trackEvent(this, "click_BecameVIPBT_InVIPPage_HP_Female")
                    }
                    1 -> {//男
                        AppUtil.trackEvent(this, "click_BecameVIPBT_InVIPPage_HP_Male")

                    }
                    else -> {
                    }
                }
            }
            1 -> {//SVIP
                when (CacheData.mSex) {
                    0 -> {//女
                        AppUtil.trackEvent(this, "click_BecameSVIPBT_InSVIPPage_HP_Female")
                    }
                    1 -> {//男
                        AppUtil.trackEvent(this, "click_BecameSVIPBT_InSVIPPage_HP_Male")
                    }
                    else -> {
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * 会员价格档位点击统计
     */
    private fun vipPriceItemClickDot(position: Int) {
        // Tier positions 0, 1 and 2 each map to one event per tab; positions 3 and above send
        // nothing.
        when (position) {
            0 -> {
                when (mTagPosition) {
                    0 -> {
                        AppUtil.trackEvent(this, "click_30daysOptions_InVIPPage_HP_Male")
                    }
                    1 -> {
                        AppUtil.trackEvent(this, "click_30daysOptions_InSVIPBox_InHP")
                    }
                    else -> {
                    }
                }

            }
            1 -> {
                when (mTagPosition) {
                    0 -> {
                        AppUtil.trackEvent(this, "click_60daysOptions_InVIPPage_HP_Male")
                    }
                    1 -> {
                        AppUtil.trackEvent(this, "click_60daysOptions_InSVIPBox_InHP")
                    }
                    else -> {
                    }
                }
            }
            2 -> {
                when (mTagPosition) {
                    0 -> {
                        AppUtil.trackEvent(this, "click_180daysOptions_InVIPPage_HP_Male")
                    }
                    1 -> {
                        AppUtil.trackEvent(this, "click_180daysOptions_InSVIPBox_InHP")
                    }
                    else -> {
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        PayRouter.onH5PayResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (goodListInfo != null) {
            goodListInfo = null
        }
        PayRouter.initPay()
    }

    /**
     * 保存微信购买订单
     */
    private fun saveWxOrder() {
        AppLog.logDebugTagged(TAG, "保存微信订单-用户-" + CacheData.mUserId + "-选中-" + mPosition)
        // The order id comes from the selected tier and the last query response. This flow differs
        // from saveAliPayOrder only in the code it passes: 11 here, 15 there.
        PayRouter.dispatchPayResultDefault(this, VipCenterManager().getOrderId(mPosition, goodListInfo), 11) { //微信支付成功
            // Sets the shared success flag before the home config refresh starts.
            CacheData.isRechargeVipSuccess = true
            requestUserInfo()
        }
    }

    /**
     * 保存支付宝购买订单
     */
    private fun saveAliPayOrder() {
        val mVipCenterManager = VipCenterManager()
        AppLog.logDebugTagged(TAG, "保存支付宝订单-用户-" + CacheData.mUserId + "-选中-" + mPosition)
        PayRouter.dispatchPayResultDefault(this, mVipCenterManager.getOrderId(mPosition, goodListInfo), 15) { //支付宝支付成功
            CacheData.isRechargeVipSuccess = true
            requestUserInfo()
        }
    }

    /**
     * Called only from the payment success callbacks. On success it re-runs the same selection,
     * grid, button and text steps that a tab-switch query runs, but on the current goodList
     * without re-querying prices.
     */
    fun requestUserInfo() {
        HomeInit.getInstance().updateHomeConfig(object : RequestBack() {
            override fun onSuccess(data: Any, msg: String, code: Int, position: Int) {
                super.onSuccess(data, msg, code, position)
                VipCenterManager().showOpenSuccessDialog(this@VipMemberCenterPersonActivity)

                forGoodsListGetPosition(goodList)
                priceAdapterView()
                openVipClick()
                initVipMemberCenterView()
            }
        })
    }

}
