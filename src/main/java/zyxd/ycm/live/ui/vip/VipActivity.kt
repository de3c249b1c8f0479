/*
 * Runs a two-tab membership purchase screen, VIP at position 0 and SVIP at position 1, with one
 * VipFragment per tab. loadData fetches a VipBean, and onVipBeanLoaded stores it, builds the badge
 * banner and hands it to each fragment. onTabPriceRefresh then copies the current fragment's
 * selected price and equity list into selectedPriceInfo, the privilege banner and the pay bar.
 * currentTab, payMethod and selectedPriceInfo are shared by the styling, pay and dialog methods,
 * so currentTab must be updated before any refresh runs. A successful payment shows a success
 * dialog and reloads the data.
 */
package zyxd.ycm.live.ui.vip

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.chat.PayRouter
import app.chat2.FragmentTabsAdapter
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import app.ui.isEmptyOrNull
import app.ui.isNotEmptyOrNull
import app.ui.postDelayed
import app.ui.setGone
import app.ui.setHeight
import app.ui.setTextSafely
import app.ui.setVisible
import app.ui.setVisible as show
import app.util.PageChangeAdapter
import app.util.ResourceConfig
import com.google.android.material.appbar.AppBarLayout
import com.tcchangliao.yikuo.R
import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.VipBanner
import com.jaltavel.baselibrary.bean.VipBean
import com.jaltavel.baselibrary.bean.VipEquityInfo
import com.jaltavel.baselibrary.bean.VipPriceInfo
import com.jaltavel.baselibrary.widget.round.RoundFrameLayout
import dialog.VipPaySuccessDialog
import kotlinx.android.synthetic.main.tccl_activity_vip.*
import vip.PrivilegeBannerAdapter
import vip.VipBannerAdapter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.showToast
import kotlin.math.abs

/**
 * Fragments report package picks and equity taps back through onPackageSelected and
 * onEquityItemClick.
 */
class VipActivity : BaseSimpleActivity(), VipFragment.OnVipPackageClickListener {

    /**
     * Index matches both the ViewPager position and currentTab: 0 holds newInstance(false), 1
     * holds newInstance(true).
     */
    private val fragments = ArrayList<Fragment>()
    private var currentTab = 0
    private var vipBean: VipBean? = null
    /**
     * Stays null until onTabPriceRefresh finds a selection in the current fragment, and onPayClick
     * only shows a toast while it is null.
     */
    private var selectedPriceInfo: VipPriceInfo? = null
    /**
     * Only 1 and 2 are handled by onPayMethodChanged; any other value leaves both options' styling
     * untouched.
     */
    private var payMethod = 1 // 1 WeChat, 2 Ali
    private var privilegeAdapter: PrivilegeBannerAdapter? = null
    /**
     * Remembers the last offset so repeated callbacks with the same value skip recomputing alphas.
     */
    private var lastScrollOffset = 0

    override fun attachLayoutRes(): Int = R.layout.tccl_activity_vip

    override fun barForegroundColorIsBlack(): Boolean = false

    override fun initViews() {
        stateBar.setHeight()
        stateBar2.setHeight()

        // In boy mode WeChat is hidden, and onVipBeanLoaded then forces payMethod to 2 so the
        // hidden option is never the selected one.
        payWeChatLayout.setVisible(!ResourceConfig.isBoyMode)

        // The collapsed-bar views start invisible and fade in through onAppBarOffsetChanged as the
        // app bar scrolls.
        tabLayout.alpha = 0f
        stateBar2.alpha = 0f

        vipBackIv?.setOnClickListener { finish() }

        // The placeholder's retry listener calls loadData again after an error.
        mPlaceholderView.showLoading(true)
        mPlaceholderView.setOnPlaceholderListener {
            loadData()
        }

        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, verticalOffset ->
            this::onAppBarOffsetChanged.invoke(layout, verticalOffset)
        })

        payWeChatLayout?.setOnClickListener {
            payMethod = 1
            ::onPayMethodChanged.invoke()
        }

        payAliLayout?.setOnClickListener {
            payMethod = 2
            ::onPayMethodChanged.invoke()
        }

        vipPayProtocolTv.setOnClickListener {
            MFGT.gotoWebAgentActivity(this, 8)
            AppUtil.trackEvent(this, "click_VIPServiceAgreement_InVIPBox_InVIPPage")
        }
        vipPayButtonLL.setOnClickListener(this::onPayClick)
        privilegeDetailLayout.setOnClickListener(this::onPrivilegeMaskClick)

        fragments.clear()
        fragments.add(VipFragment.newInstance(false, this))
        fragments.add(VipFragment.newInstance(true, this))
        val adapter = FragmentTabsAdapter(supportFragmentManager, fragments)
        // currentTab is set before the refresh calls because onTabPriceRefresh and
        // setPayOptionSelected read it. The banner is moved along with the tab, and setupBanners
        // links it back to the pager the other way.
        mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                currentTab = position
                vipBanner?.setCurrentItem(position)
                ::onTabPriceRefresh.invoke()
                ::onPayMethodChanged.invoke()
            }
        })
        mViewPager.setAdapter(adapter)

        vipTitleTabLayout?.setupWithViewPager(mViewPager, listOf("VIP", "SVIP"))

        loadData()
    }

    private fun loadData() {
        addDisposable(ApiRequests.requestVipInfo(object : ResultCallbackAdapter() {
            override fun onSuccess(result: Any?, msg: String?, requestCode: Int, totalTime: Int) {
                super.onSuccess(result, msg, requestCode, totalTime)
                // The placeholder is hidden even if the result is not a VipBean, in which case
                // nothing else updates.
                mPlaceholderView?.hideAllViews()
                val bean = result as? VipBean ?: return
                ::onVipBeanLoaded.invoke(bean)
            }

            override fun onFail(msg: String?, requestCode: Int, totalTime: Int) {
                super.onFail(msg, requestCode, totalTime)
                mPlaceholderView?.showError(msg)
            }
        }))
    }

    private fun onVipBeanLoaded(bean: VipBean) {
        vipBean = bean
        setupBanners(bean)

        // Boy mode forces the second method because the WeChat option is hidden in initViews.
        if (ResourceConfig.isBoyMode) {
            payMethod = 2
            ::onPayMethodChanged.invoke()
        }

        // onTabPriceRefresh runs once per fragment here, but each run reads only the current tab's
        // fragment.
        fragments.forEach {
            if (it is VipFragment) {
                it.showVipData(bean)
                ::onTabPriceRefresh.invoke()
            }
        }
    }

    private fun setupBanners(bean: VipBean) {
        // Badge order matches the tabs, with VIP at 0 and SVIP at 1, so a badge position can be
        // used directly as the pager item.
        val vipPayList = ArrayList<VipBanner>().apply {
            add(VipBanner(1, bean.vipIcon, bean.vipExpireTime))
            add(VipBanner(2, bean.sVipIcon, bean.sVipExpireTime))
        }
        val bannerAdapter = VipBannerAdapter(vipPayList)
        findViewById<Banner<VipBanner, VipBannerAdapter>>(R.id.vipBanner).apply {
            addOnPageChangeListener(object : PageChangeAdapter() {
                override fun onPageSelected(badgePosition: Int) {
                    mViewPager?.currentItem = badgePosition
                }
            })
            setIndicator(RectangleIndicator(this@VipActivity))
            setBannerGalleryEffect(10, 10)
            setAdapter(bannerAdapter)
            // An explicit extra index wins. Otherwise, both expiry times set opens SVIP, only the
            // VIP time set opens VIP, and neither set (or only SVIP) opens SVIP. For example,
            // vipExpireTime non-empty with an empty sVipExpireTime gives item 0.
            val index = intent.getIntExtra("key_vip_index", -1)
            if (index >= 0) {
                setCurrentItem(index)
            } else if (bean.vipExpireTime.isNotEmptyOrNull() && bean.sVipExpireTime.isNotEmptyOrNull()) {
                setCurrentItem(1)
            } else if (bean.vipExpireTime.isNotEmptyOrNull()) {
                setCurrentItem(0)
            } else {
                setCurrentItem(1)
            }
        }
    }

    private fun setupPrivilegeBanner(list: List<VipEquityInfo>?) {
        // The adapter and indicator are created on the first call only; later calls just replace
        // the data in the existing adapter.
        val adapter = privilegeAdapter
        if (adapter == null) {
            privilegeAdapter = PrivilegeBannerAdapter(ArrayList())
            findViewById<Banner<VipEquityInfo, PrivilegeBannerAdapter>>(R.id.privilegeBanner)?.apply {
                setIndicator(RectangleIndicator(this@VipActivity))
                setAdapter(privilegeAdapter)
            }
            privilegeAdapter?.setDatas(list)
        } else {
            adapter.setDatas(list)
        }
    }

    private fun onAppBarOffsetChanged(layout: AppBarLayout?, verticalOffset: Int) {
        if (lastScrollOffset == verticalOffset) return
        // ratio is the absolute offset over the total scroll range. For example, an offset of -150
        // with a range of 300 gives 0.5, so the tabs and second status bar are half shown and the
        // title half faded.
        val ratio = abs(verticalOffset / (layout?.totalScrollRange ?: 0).toFloat())
        tabLayout?.alpha = ratio
        stateBar2?.alpha = ratio
        titleTv?.alpha = 1f - ratio
        lastScrollOffset = verticalOffset
    }

    private fun onPayClick(view: View?) {
        val priceInfo = selectedPriceInfo
        if (priceInfo != null) {
            // pay type code of the selected pay method
            val type = if (payMethod == 1) 11 else 15
            // The callback shows the success dialog and then reloads, so the expiry times, badges
            // and "续费"/"成为" wording reflect the new membership.
            PayRouter.dispatchPayResultDefault(this, priceInfo.id, type) {
                ::showOrderDialog.invoke()
                loadData()
            }
        } else {
            showToast("请选择VIP套餐")
        }
    }

    private fun onPrivilegeMaskClick(v: View?) = privilegeDetailLayout.setGone()

    /**
     * The dialog reads selectedPriceInfo, currentTab and the equity count when the delayed block
     * runs, not when the payment finished.
     */
    private fun showOrderDialog() = postDelayed {
        VipPaySuccessDialog(this).run {
            val count = getCurrentFragment()?.getEquityList()?.size ?: 0
            setData(selectedPriceInfo, count, currentTab)
            show()
        }
    }

    private fun onPayMethodChanged() {
        when (payMethod) {
            1 -> {
                payWeChatLayout.setPayOptionSelected(payWeChatSelectIv, true)
                payAliLayout.setPayOptionSelected(payAliSelectIv, false)
            }
            2 -> {
                payWeChatLayout.setPayOptionSelected(payWeChatSelectIv, false)
                payAliLayout.setPayOptionSelected(payAliSelectIv, true)
            }
        }
    }

    /**
     * The selected stroke colour depends on currentTab, which is why a tab change also calls
     * onPayMethodChanged to recolour both options.
     */
    private fun RoundFrameLayout?.setPayOptionSelected(imageView: ImageView?, isSelect: Boolean) {
        if (this == null) return
        if (isSelect) {
            if (currentTab == 0) {
                delegate.setStrokeColor(getColor(R.color.color_F9AC63))
            } else {
                delegate.setStrokeColor(getColor(R.color.color_BC773B))
            }
            delegate.setSolidColor(Color.WHITE)
            imageView.show()
        } else {
            val defaultColor = getColor(R.color.color_FAFAFA)
            delegate.setStrokeColor(defaultColor)
            delegate.setSolidColor(defaultColor)
            imageView.setGone()
        }
    }

    /**
     * With no selected price, the discount labels and pay text keep their previous values, while
     * the tab's icons, background and button gradient are still applied.
     */
    private fun onTabPriceRefresh() {
        val fragment = getCurrentFragment()
        selectedPriceInfo = fragment?.getSelectedPrice()
        setupPrivilegeBanner(fragment?.getEquityList())

        selectedPriceInfo?.let {
            vipDiscountsPriceTv.setTextSafely(it.payPriceInfo)
            vipDiscountsPriceTv.setVisible(it.payPriceInfo.isNotEmptyOrNull())
            vipDiscountsTv.setTextSafely(it.preferential)
            vipDiscountsTv.setVisible(it.preferential.isNotEmptyOrNull())
        }

        when (currentTab) {
            0 -> {
                selectedPriceInfo?.let {
                    // A non-empty VIP expiry time picks the renew wording. For example, a price of
                    // 30 with an existing expiry gives "￥30续费VIP会员".
                    val isOpen = !vipBean?.vipExpireTime.isEmptyOrNull()
                    vipPayPriceTv.setTextSafely("￥${it.price}${when (isOpen) {
                        true -> "续费"
                        else -> "成为"
                    }}VIP会员")
                }
                payWeChatSelectIv?.setImageResource(R.mipmap.tccl_app_ic_pay_select_icon)
                payAliSelectIv?.setImageResource(R.mipmap.tccl_app_ic_pay_select_icon)
                vipTopBackgroundIv?.setImageResource(R.mipmap.tccl_app_bg_vip_top)
                vipPayButtonLL?.delegate?.setGradientColors(intArrayOf(getColor(R.color.color_FFC08C), getColor(R.color.color_FFA24A)))
            }
            1 -> {
                selectedPriceInfo?.let {
                    // Same rule as tab 0, but it uses the SVIP expiry time and suffix.
                    val isOpen = !vipBean?.sVipExpireTime.isEmptyOrNull()
                    vipPayPriceTv.setTextSafely("￥${it.price}${when (isOpen) {
                        true -> "续费"
                        else -> "成为"
                    }}SVIP会员")
                }
                payWeChatSelectIv?.setImageResource(R.mipmap.tccl_app_ic_pay_select_svip_icon)
                payAliSelectIv?.setImageResource(R.mipmap.tccl_app_ic_pay_select_svip_icon)
                vipTopBackgroundIv?.setImageResource(R.mipmap.tccl_app_bg_svip_top)
                vipPayButtonLL?.delegate?.setGradientColors(intArrayOf(getColor(R.color.color_D1894D), getColor(R.color.color_A46325)))
            }
        }
    }

    /**
     * Tints the privilege overlay and indicator to the current tab, shows the overlay and jumps
     * the privilege banner to the tapped item.
     */
    override fun onEquityItemClick(position: Int) {
        val colorBgRes = if (currentTab == 0) {
            R.color.color_FEF0D8
        } else {
            R.color.color_F6E9DD
        }
        val colorDotRes = if (currentTab == 0) {
            R.color.color_F9AC63
        } else {
            R.color.color_BC773B
        }

        privilegeDetailContentLayout?.delegate?.setGradientColors(intArrayOf(getColor(colorBgRes), getColor(R.color.white)))
        privilegeDetailLayout.show()

        // The banner is moved to position + 1 without animation, while the indicator below is set
        // to position itself.
        privilegeBanner?.setCurrentItem(position + 1, false)
        privilegeBanner?.indicator?.indicatorConfig?.apply {
            setSelectedColor(getColor(colorDotRes))
            setCurrentPosition(position)
        }
    }

    /**
     * Called when a package is picked inside a fragment, so the pay bar shows the new price.
     */
    override fun onPackageSelected() = ::onTabPriceRefresh.invoke()

    /**
     * Returns null if currentTab is out of range or the entry is not a VipFragment, and callers
     * treat that as no selection.
     */
    private fun getCurrentFragment(): VipFragment? = fragments.getOrNull(currentTab) as? VipFragment

}
