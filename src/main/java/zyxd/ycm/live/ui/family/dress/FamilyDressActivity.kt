/*
 * Shows a family group's dress items in two tabs and lets the user wear one. loadData asks
 * FamilyDressViewModel for the list, and bindResponse splits it into an owned tab (userStatus not
 * 0) and an unowned tab (userStatus 0), each a FamilyDressFragment. The selected item of the tab
 * at currentTab drives both the use button and the frame preview through showDressInfo, which the
 * fragments also call when an item is tapped. The fragments list and the adapter are rebuilt each
 * time a response with data arrives.
 */
package zyxd.ycm.live.ui.family.dress

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.MyDressInfoData
import com.jaltavel.baselibrary.bean.MyDressInfoResponse
import dress.BaseCommonMessageProvider
import app.ui.loadWithCorners
import app.ui.setTextSafely
import app.ui.showToast
import kotlinx.android.synthetic.main.tccl_activity_family_dress.*
import app.chat2.FragmentTabsAdapter
import app.chat.helper.ActionRouter
import app.mine.menu.MainTabTheme
import app.util.CommonUtils
import app.util.FamilyConfigCache
import app.util.StatusBarUtils
import zyxd.ycm.basic.viewmodel.BaseVMActivity

class FamilyDressActivity : BaseVMActivity<FamilyDressViewModel>(),
    BaseCommonMessageProvider {

    /**
     * Read from the intent in initViews and sent with both requests; it is 0 when the extra is
     * missing.
     */
    private var groupId: Long = 0
    /**
     * Index matches the pager position: 0 is the owned tab and 1 is the unowned tab.
     */
    private val fragments = ArrayList<Fragment>()
    /**
     * Kept in step with the pager by the page listener; getSelectedData reads it.
     */
    private var currentTab = 0

    override fun attachLayoutRes(): Int {
        return R.layout.tccl_activity_family_dress
    }

    override fun getViewModelClass(): Class<FamilyDressViewModel> {
        return FamilyDressViewModel::class.java
    }

    override fun initViews() {
        StatusBarUtils.setStatusBarPadding(stateBar)
        groupId= intent.getLongExtra("key_group_id", 0)
        backIv?.setOnClickListener { finish() }
        val familyGroupSet = FamilyConfigCache.instance.getFamilyGroupSet()
        avatarIv.loadWithCorners(familyGroupSet.icon, 10f)
        backgroundIv.setImageResource(MainTabTheme().getTopBackground())
        // The placeholder's retry simply repeats the whole load.
        mPlaceholderView.setOnPlaceholderListener(onPlaceholderClicked = {
            loadData()
        })
        // The action depends on the selected item's userStatus: 1 sends a wear request, 2 does
        // nothing, and any other value may open a route.
        useTv?.setOnClickListener {
            val myDressInfoData = getSelectedData()
            if(myDressInfoData == null) return@setOnClickListener
            if(myDressInfoData.userStatus == 1) {
                val icon = myDressInfoData.icon?:return@setOnClickListener
                // The type value 8 is passed through unchanged, and the observer runs once the
                // request result arrives.
                getViewModel().updateDressInfo(groupId,icon,8).observe(this){
                    if(it.isSuccess()) {
                        // Before this item is marked 2, every other item in this tab is demoted
                        // from 2 to 1, so at most one item in the tab shows as worn.
                        val fragment = fragments.getOrNull(currentTab)
                        if (fragment is FamilyDressFragment) {
                            fragment.clearUsedStatus()
                        }
                        myDressInfoData.userStatus = 2
                        updateUseButton(myDressInfoData)
                        showToast("佩戴成功")
                    } else {
                        showToast(it.msg)
                    }
                }

            } else if(myDressInfoData.userStatus != 2) {
                if (myDressInfoData.hrefStatus == 0) {
                    ActionRouter.instance.dispatchTips(
                        myDressInfoData.hrefList?.getOrNull(0)
                    )
                }
            }
        }
        loadData()
    }

    /**
     * For example, status 2 gives the worn label at 0.3 alpha, while status 0 with hrefStatus 1
     * gives the get label, also at 0.3.
     */
    private fun updateUseButton(myDressInfoData: MyDressInfoData) {
        when (myDressInfoData.userStatus) {
            1 -> {
                useTv.setTextSafely("佩戴")
                useTv?.alpha = 1f
            }

            2 -> {
                useTv.setTextSafely("已佩戴")
                useTv?.alpha = 0.3f
            }

            else -> {
                useTv.setTextSafely("去获取")
                if(myDressInfoData.hrefStatus == 0) {
                    useTv?.alpha = 1f
                } else {
                    useTv?.alpha = 0.3f
                }
            }
        }
    }

    private fun loadData() {
        // The placeholder reflects isSuccess, but binding happens whenever data is non-null,
        // whatever the success flag.
        getViewModel().loadDressInfo(groupId).observe(this) {
            if(it.isSuccess()) {
                onSuccess()
            } else {
                showError(it.msg)
            }
            val data = it.data ?: return@observe
            val myDressInfoResponse = data
            bindResponse(myDressInfoResponse)
        }
    }
    private fun bindResponse(data: MyDressInfoResponse?) {
        data?:return
        val dataList = data.familyGroupDressList
        dataList?:return
        fragments.clear()
        // The same dataList is filtered twice, so every item goes into exactly one tab.
        fragments.add(FamilyDressFragment.newInstance(dataList.filter {
            it.userStatus!= 0
        },this))
        fragments.add(FamilyDressFragment.newInstance(dataList.filter {
            it.userStatus == 0
        },this))
        val fragmentTabsAdapter =
            FragmentTabsAdapter(supportFragmentManager, fragments)
        mViewPager.adapter = fragmentTabsAdapter
        // Both pages are kept alive so getSelectedData can reach either fragment's adapter.
        mViewPager.offscreenPageLimit = fragments.size
        mViewPager.currentItem = 0
        mXTabLayout.setupWithViewPager(
            mViewPager,
            arrayOf(
                "已拥有",
                "未拥有"
            )
        )
        mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                currentTab = position
                refreshSelected()
            }
        })
        // This sets the button and preview for the first page without waiting for a page change.
        refreshSelected()
    }

    /**
     * When nothing is selected, the button and preview keep their previous state.
     */
    private fun refreshSelected() {
        getSelectedData()?.let {
            showDressInfo(it)
        }
    }

    /**
     * This is reached both from refreshSelected and from a fragment's item tap.
     */
    override fun showDressInfo(myDressInfoData: MyDressInfoData) {
        updateUseButton(myDressInfoData)
        avatarCoverIv.loadWithCorners(CommonUtils.getHeadFramePath(myDressInfoData.icon), placeholder = 0)
    }

    /**
     * It returns null until bindResponse has built the fragments, or when the current page is not
     * a FamilyDressFragment.
     */
    private fun getSelectedData(): MyDressInfoData? {
        val fragment = fragments.getOrNull(currentTab)
        return if (fragment is FamilyDressFragment) {
            fragment.getSelectedData()
        } else {
            null
        }
    }

    /**
     * The three overrides below keep the full-screen placeholder in step with the base loading
     * state.
     */
    override fun onSuccess() {
        super.onSuccess()
        mPlaceholderView?.hideAllViews()
    }

    override fun showLoading() {
        super.showLoading()
        mPlaceholderView.showLoading(false)
    }

    override fun showError(msg: String?) {
        super.showError(msg)
        mPlaceholderView?.showError(msg)
    }
}
