package zyxd.ycm.live.ui.main.dynamic

import android.content.Intent
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.chat2.FragmentTabsAdapter
import app.dynamic.event.HomeMenuClickEvent
import app.mine.menu.MainTabTheme
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import app.ui.toggleVisible
import app.util.FamilyConfigCache
import app.util.StatusBarUtils
import com.tencent.imsdk.conversation.IMAgent
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.UserMoney
import com.jaltavel.baselibrary.event.GoToFamilySquareIndexEvent
import com.tcchangliao.yikuo.R
import kotlinx.android.synthetic.main.tccl_fragment_square_index.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.activity.DynamicNotifyActivity
import zyxd.ycm.live.ui.family.search.FamilySearchActivity
import zyxd.ycm.live.ui.family.square.FamilySquareIndexFragment
import zyxd.ycm.live.utils.AppInit

/**
 * Hosts the dynamic tab and, when shouldShowFamilyTab allows, a second family-square tab;
 * tabPosition is 0 for the first tab.
 */
class SquareFragment : BaseSimpleFragment() {
    private var tabPosition: Int = 0
    private var familyTabShown: Boolean = false
    private var informCount = 0
    private val fragments: ArrayList<Fragment> = ArrayList()

    private fun loadInformCount() {
            ApiRequests.getUserPackage(null, object : ResultCallbackAdapter() {
                override fun onSuccess(data: Any?, message: String?, code: Int, extra: Int) {
                    super.onSuccess(data, message, code, extra)
                    val userMoney = data as? UserMoney ?: return
                    // Total of like, comment and gift notices; a value of 150 is shown as "99+".
                    val count = userMoney.likeInformCount + userMoney.commentInformCount + userMoney.giftInformCount
                    informCount = count
                    informCountTv?.text = if (count > 99) "99+" else count.toString()
                    // The badge shows only for a positive count while the first page is selected,
                    // matching updateViewVisibility.
                    informCountTv.toggleVisible(count > 0 && tabPosition == 0)
                    FamilyConfigCache.saveMyGold(userMoney.gold)
                }
            })
    }

    private fun updateViewVisibility() {
        // Any page other than the first counts as the square page, which swaps the search icon in
        // for the inform icon.
        val inSquare = tabPosition > 0
        familySearchIv.toggleVisible(inSquare)
        createFamilyTv.toggleVisible(inSquare && !FamilyConfigCache.instance.hasFamily())
        informIv.toggleVisible(!inSquare)
        informCountTv.toggleVisible(informCount > 0 && tabPosition == 0)
    }

    /**
     * May run again when the family flag changes; the fragment list is cleared and rebuilt, so
     * indexes from the old list no longer apply.
     */
    private fun setupViewPager() {
        try {
            familyTabShown = shouldShowFamilyTab()
            val titles = arrayListOf("动态")
            fragments.clear()
            fragments.add(DynamicFragment())
            var familySquareIndexFragment: FamilySquareIndexFragment? = null
            if (familyTabShown) {
                titles.add("聊天室")
                familySquareIndexFragment =
                    FamilySquareIndexFragment().also { fragments.add(it) }
            }
            val fragmentTabsAdapter = FragmentTabsAdapter(childFragmentManager, fragments)
            mViewPager.adapter = fragmentTabsAdapter
            // Keeps every page alive, so switching tabs does not recreate the children.
            mViewPager.offscreenPageLimit = fragments.size
            // A listener is added on each run and never removed, so after a rebuild earlier
            // listeners also fire.
            mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    tabPosition = position
                    val currentFragment = fragments.getOrNull(position)
                    if (currentFragment is FamilySquareIndexFragment) {
                        // Refreshes through the captured reference rather than currentFragment;
                        // both point at the same instance only within one build.
                        familySquareIndexFragment?.requestRefresh()
                    }
                    updateViewVisibility()
                }
            })
            mXTabLayout.setupWithViewPager(mViewPager, titles)
            mXTabLayout.setIndicator(MainTabTheme.getIndicatorDrawable())
            MainTabTheme.applyStyle(mXTabLayout)
            // Create-family clicks go to the family fragment, and do nothing when that tab is not
            // built.
            createFamilyTv?.setOnClickListener { familySquareIndexFragment?.handleRefreshClick() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onFamilySearchClick(view: View?) {
        activity?.let { act ->
            val intent = Intent(act, FamilySearchActivity::class.java)
            val compat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                act, familySearchIv, "search"
            )
            ContextCompat.startActivity(act, intent, compat.toBundle())
        }
    }

    /**
     * 是否展示家族 Tab（审核等配置）
     */
    private fun shouldShowFamilyTab(): Boolean {
        // The family tab stays hidden during audit even when the cached flag is on.
        return !AppInit.getInstance().checkAppAudit() && CacheData.showFamily
    }

    override fun attachLayoutRes(): Int {
        return R.layout.tccl_fragment_square_index
    }

    override fun initViews(view: View) {
        StatusBarUtils.setStatusBarPadding(stateBar)
        familySearchIv.setOnClickListener { onFamilySearchClick(it) }

        setupViewPager()

        informIv?.run {
            setOnClickListener {
                IMAgent.setRead("dynamic_tips", 4)
                activity?.let { act ->
                    act.startActivity(Intent(act, DynamicNotifyActivity::class.java))
                }
            }
        }
    }


    /**
     * 跳转到家族tab
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoToFamilySquareIndexEvent(@Suppress("UNUSED_PARAMETER") event: GoToFamilySquareIndexEvent) {
        // Gives -1 when no family page exists, so the event is ignored then.
        val familyIndex = fragments.indexOf(fragments.firstOrNull { it is FamilySquareIndexFragment })
        if (familyIndex >= 0) {
            mViewPager.setCurrentItem(familyIndex)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeMenuClickEvent(event: HomeMenuClickEvent) {
        // Only type 1 is handled here; the view pager is rebuilt first if the family visibility
        // has changed since the last build.
        if (event.type == 1) {
            val newFamilyTabShown = shouldShowFamilyTab()
            if (familyTabShown != newFamilyTabShown) {
                setupViewPager()
            }
            // tabPosition may point past the end after a rebuild removes a page; getOrNull then
            // yields null.
            val currentFragment = fragments.getOrNull(tabPosition)
            val isFamilyTab =
                currentFragment is FamilySquareIndexFragment && familyTabShown
            // A repeated click reloads the family data; a first click refreshes only on the family
            // tab outside audit.
            if (event.isRepeat) {
                (currentFragment as? FamilySquareIndexFragment)?.reloadFamilyData()
                    ?: return
            } else if (isFamilyTab && !AppInit.getInstance().checkAppAudit()) {
                (currentFragment as? FamilySquareIndexFragment)?.requestRefresh()
                    ?: return
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Visibility is recomputed on every resume because hasFamily can change while away.
        updateViewVisibility()
        loadInformCount()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
