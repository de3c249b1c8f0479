/*
 * Shows a family's members in ViewPager tabs of FamilyMemberFragment plus a local search list,
 * where tapping a member opens the profile, returns an @-mention, or toggles them as a gift
 * recipient. initViews reads the intent extras and wires the search box and search adapter, then
 * requests page info. Only a successful response calls setupPages, so until then fragments and
 * tabTitles are empty. Selection lives in each FamilyMemberUser's isSelect flag. The search list
 * is filled with the objects taken from the tab adapters, so toggling there and redrawing every
 * tab keeps both views and the confirm count in step.
 */
package zyxd.ycm.live.ui.family.member

import android.content.Intent
import android.os.Parcelable
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import app.adapter2.FamilyMemberAdapter
import app.chat2.FragmentTabsAdapter
import app.chat3.FamilyUserHelper
import app.filter.UserRemarkCache
import app.ui.isEmptyOrNull
import app.ui.setGone
import app.ui.setTextChangeCallback
import app.ui.setTextSafely
import app.ui.setVisible
import app.ui.showToast
import app.ui.toggleVisible
import app.util.ToastUtils2
import app.util.ViewIconHelper

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.FamilyGiftUser
import com.jaltavel.baselibrary.bean.FamilyIMPageInfo
import com.jaltavel.baselibrary.bean.FamilyMemberUser
import com.jaltavel.baselibrary.bean.FamilyMentionInfo
import com.jaltavel.baselibrary.event.FamilyGiftUserEvent
import com.jaltavel.baselibrary.utils.http.CallbackObjectStrIntInt
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew

import callback.TitleBackEvent

import kotlinx.android.synthetic.main.tccl_activity_family_member.*

import org.greenrobot.eventbus.EventBus

import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.showToast

/**
 * 家族成员页（成员列表 / 送礼列表）
 *
 * - [pageType] = 2：送礼，多选，女神/男神两个 Tab
 * - 其他：成员列表，家族成员（及开放时的游客）Tab
 * - [mentionPage] = 1：点击成员返回 @ 信息
 */
class FamilyMemberActivity : BaseSimpleActivity(), FamilyMemberFragment.OnSelectionChangedListener,
    CallbackObjectStrIntInt {

    /** 页面类型：2=送礼（女神/男神），其他=成员列表 */
    private var pageType: Int = 0
    /** 是否为@成员模式（1=是） */
    private var mentionPage: Int = 0
    /** 当前选中 Tab 下标 */
    private var selectedPosition: Int = 0
    /** 传入的用户列表 */
    private var userList: ArrayList<*>? = null

    /**
     * Lazy so pageType is read on first use, which comes after initViews has set it from the
     * intent.
     */
    private val memberAdapter: FamilyMemberAdapter by lazy { FamilyMemberAdapter(pageType) }
    private val fragments: ArrayList<Fragment> = ArrayList()
    private var tabTitles: ArrayList<String> = ArrayList()
    private var groupId: Long = 0L
    private val giftPresenter: FamilyUserHelper by lazy { FamilyUserHelper(this) }

    override fun attachLayoutRes(): Int = R.layout.tccl_activity_family_member

    // Fragment 内选中状态变化时刷新全选与确认按钮
    override fun onSelectionChanged() { refreshSelectAllState() }

    override fun initViews() {
        // Missing extras fall back to 0, which gives the plain member list without mention mode.
        pageType = intent.getIntExtra("key_page", 0)
        groupId = intent.getLongExtra("key_group_id", 0L)
        mentionPage = intent.getIntExtra("key_page_mention", 0)

        // Any pageType above 1 gets the gift-list title, while the tab layout and gift behaviour
        // check for exactly 2.
        val title = if (pageType > 1) "送礼列表" else "成员列表"
        BusinessHelper.initBackView(this, title) { v ->
            if (v == TitleBackEvent.TOP_VIEW_BACK) finish()
        }

        // Null when the extra is absent; it is only stored and handed out through getUserList.
        userList = intent.getParcelableArrayListExtra<Parcelable>("key_family_user")
        giftPresenter.setFamilyId(groupId)

        inputHelper.addViews(nameInputEt, clearSearchIv)

        nameInputEt.setTextChangeCallback { text ->
            clearSearchIv.toggleVisible(text.isNullOrEmpty().not())
            // A null text skips both branches. Clearing the box hides the search list and empties
            // it, so the select-all state falls back to the current tab.
            text?.isEmpty()?.let {
                if (it) {
                    searchListView.setGone()
                    memberAdapter.setList(emptyList())
                    refreshSearchState()
                } else runSearch()
            }
        }
        // Setting empty text goes through the text callback above, which does the clean-up.
        clearSearchIv?.setOnClickListener { nameInputEt?.setText("") }

        with(searchListView) {
            setIsEnableLoadMore(false)
            setIsEnableRefresh(false)
            initView()
            setAdapter(memberAdapter)
        }
        // Returning true consumes every editor action, not only the one that starts a search.
        nameInputEt?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == 3) { runSearch() }
            true
        }

        memberAdapter.addChildClickViewIds(R.id.checkIv)
        // The check icon toggles selection in every mode. The count is recomputed from the search
        // results, and all tabs are redrawn because they hold the same member objects.
        memberAdapter.setOnItemChildClickListener { _, _, position ->
            val item = memberAdapter.getItem(position)
            if (item is FamilyMemberUser) {
                item.isSelect = !item.isSelect
                memberAdapter.notifyItemChanged(position)
                updateSelectedCount(memberAdapter.data, "所有")
                notifyFragmentsChanged()
            }
        }
        // Returning true consumes the long press, so the normal click handler does not also run.
        // The current user is excluded.
        memberAdapter.setOnItemLongClickListener { _, _, position ->
            val item = memberAdapter.getItem(position)
            if (item is FamilyMemberUser && !UserRemarkCache.isCurrentUser(item.userId)) {
                inviteUser(item.userId)
            }
            true
        }
        // Mention mode takes priority over gift mode. A tapped member is returned once and the
        // page closes. Gift mode toggles the member. Any other mode opens the profile.
        memberAdapter.setOnItemClickListener { _, _, position ->
            val item = memberAdapter.getItem(position)
            if (item is FamilyMemberUser) {
                if (isMentionMode()) {
                    if (item.userId == CacheData.mUserId) {
                        ToastUtils2.showMessage("不能@自己")
                    } else {
                        val i = Intent().apply {
                            putExtra("key_bundle_data_mention", FamilyMentionInfo(item.userId.toString(), item.name))
                        }
                        // The caller must check for this same result code and read the mention
                        // extra.
                        setResult(273, i)
                        finish()
                    }
                } else if (isGiftMode()) {
                    item.isSelect = !item.isSelect
                    memberAdapter.notifyItemChanged(position)
                    updateSelectedCount(memberAdapter.data, "所有")
                    notifyFragmentsChanged()
                } else {
                    MFGT.gotoUserInfoActivity(this@FamilyMemberActivity, item.userId)
                }
            }
        }

        allSelectTv?.setOnClickListener { toggleSelectAll() }
        searchTv?.setOnClickListener { runSearch() }
        okTv?.setOnClickListener { submitSelectedUsers() }

        loadChatInfoData()
    }

    /** 触发搜索：按名称本地过滤所有 Tab 的数据，不进服务端。 */
    private fun runSearch() {
        val key = nameInputEt?.text.toString()
        // A blank key does nothing and leaves any earlier results showing.
        if (isEmptyOrNull(key)) return
        searchListView.setVisible()
        // Matching is a case-sensitive substring test across every tab. For example, key "an"
        // matches "Joan" but not "Anna".
        val filtered = collectAllUsers()
            .filterIsInstance<FamilyMemberUser>()
            .filter { it.name.contains(key) }
        memberAdapter.setList(filtered)
        if (memberAdapter.data.isEmpty()) {
            searchListView?.placeholderView?.showEmpty(bgColor = getColor(R.color.color_F8F8F8))
        } else {
            searchListView?.placeholderView?.hideAllViews()
        }
        refreshSearchState()
    }

    /**
     * 全选 / 取消全选：搜索列表可见时作用于搜索结果，否则作用于当前 Tab。
     * 只改 isSelect 状态字段。
     */
    private fun toggleSelectAll() {
        // Search results take precedence. Their flags are shared with the tabs, so the tabs are
        // redrawn too.
        if (searchListView.visibility == View.VISIBLE) {
            toggleAllSelect(memberAdapter)
            refreshSearchState()
            notifyFragmentsChanged()
        } else {
            toggleAllSelect(getCurrentAdapter())
            refreshSelectAllState()
        }
    }

    /** 切换全选：全部已选则全部置为 false，否则全部置为 true */
    private fun toggleAllSelect(adapter: FamilyMemberAdapter?) {
        adapter ?: return
        // True when no member is unselected, including an empty list. For example, 2 of 3 selected
        // → all become selected; 3 of 3 → all cleared; an empty list changes nothing.
        val allSelected = adapter.data.find { it is FamilyMemberUser && !it.isSelect } == null
        adapter.data.forEach { if (it is FamilyMemberUser) it.isSelect = !allSelected }
        adapter.notifyDataSetChanged()
    }

    /** 刷新当前激活页签的"全选"按钮文案，以及已选数量提示。 */
    private fun refreshSelectAllState() {
        val frag = getCurrentFragment()
        frag?.collectSelectedIds()
        val current = getCurrentAdapter()
        // Returns early before setupPages has filled tabTitles, or if the index is out of range.
        val tabTxt = tabTitles.getOrNull(selectedPosition) ?: return
        updateSelectedCount(current?.data, "所有$tabTxt")
    }

    /**
     * 更新全选按钮的文案与勾选图标，以及确认按钮的已选数量。
     * - 列表非空且没有未选中成员 → 勾选图标，否则未勾选图标
     * - 已选数量 > 0 → "确认(N)"，alpha=1.0；否则"确认"，alpha=0.4
     *
     * @param list 用于计算全选态的成员列表
     * @param suffix 全选按钮文案（如"所有"、"所有女神"）
     */
    private fun updateSelectedCount(list: List<MultiItemEntity>?, suffix: String) {
        allSelectTv.setTextSafely(suffix)
        // The icon is checked only for a non-empty list with no unselected member, so an empty tab
        // shows unchecked.
        val hasUnselected = list?.find { it is FamilyMemberUser && !it.isSelect } != null
        val allSelected = !hasUnselected && !list.isNullOrEmpty()
        val icon = if (allSelected) {
            R.mipmap.tccl_app_conversation_manager_icon_check
        } else {
            R.mipmap.tccl_app_conversation_manager_icon_un_check
        }
        ViewIconHelper.setDrawable(allSelectTv, icon)
        // Counts across all tabs, not just the passed list. Search items are not added again, so
        // each member is counted once. For example, 2 selected in one tab and 1 in the other show
        // "确认(3)".
        val count = collectAllUsers().filterIsInstance<FamilyMemberUser>().count { it.isSelect }
        okTv?.alpha = if (count > 0) 1.0f else 0.4f
        okTv.setTextSafely(if (count > 0) "确认($count)" else "确认")
    }

    /** 全选状态同步：searchListView 可见时按搜索结果，否则按当前 Tab。 */
    private fun refreshSearchState() {
        // Safe to call from the text callback and search path before tabs exist, because the tab
        // branch returns when tabTitles is empty.
        val listView = searchListView ?: return
        if (listView.visibility == View.VISIBLE) {
            updateSelectedCount(memberAdapter.data, "所有")
        } else {
            val tabTxt = tabTitles.getOrNull(selectedPosition) ?: return
            val current = getCurrentAdapter()
            updateSelectedCount(current?.data, "所有$tabTxt")
        }
    }

    /**
     * 确认选择：把所有 Tab 下被标记 isSelect=true 的成员通过 EventBus 发给触发页。
     */
    private fun submitSelectedUsers() {
        // Gathers selections from every tab, not only the visible one or the search results.
        val all = collectAllUsers().filterIsInstance<FamilyMemberUser>().filter { it.isSelect }
        if (all.isEmpty()) { showToast("请选择对象"); return }
        val sendList = ArrayList<FamilyGiftUser>().apply {
            all.forEach { add(FamilyGiftUser(it.userId, it.name, it.userHeadImg)) }
        }
        // Delivery relies on the opening page being registered on the default EventBus before this
        // finishes.
        EventBus.getDefault().post(FamilyGiftUserEvent(sendList))
        finish()
    }

    /** 收集所有 Tab fragment 的列表数据 */
    private fun collectAllUsers(): List<MultiItemEntity> {
        val out = ArrayList<MultiItemEntity>()
        for (f in fragments) {
            // Non-member fragments are skipped, so the result is empty until setupPages runs.
            val fragment = f as? FamilyMemberFragment ?: continue
            fragment.getAdapter()?.data?.let { out.addAll(it) }
        }
        return out
    }

    /** 获取当前激活 Tab 的 Fragment（空安全） */
    private fun getCurrentFragment(): FamilyMemberFragment? {
        return fragments.getOrNull(selectedPosition) as? FamilyMemberFragment
    }

    private fun getCurrentAdapter(): FamilyMemberAdapter? {
        return getCurrentFragment()?.getAdapter()
    }

    /** 通知所有 Tab Fragment 数据已变更 */
    private fun notifyFragmentsChanged() {
        for (f in fragments) {
            (f as? FamilyMemberFragment)?.getAdapter()?.notifyDataSetChanged()
        }
    }

    /** 根据 pageType 生成 Tab 标题 + 创建对应 fragment + 绑定 ViewPager */
    private fun setupPages(isIncome: Boolean, openVisit: Boolean) {
        // Clearing first keeps the tab count equal to tabTitles when the page is rebuilt.
        fragments.clear()
        if (pageType == 2) {
            tabTitles = arrayListOf("女神", "男神")
            bottomLayout.setVisible()
            // The second argument is 0 for the first tab and 1 for the second, in both layouts.
            fragments.add(FamilyMemberFragment.newInstance(isIncome, 0, groupId, pageType, this))
            fragments.add(FamilyMemberFragment.newInstance(isIncome, 1, groupId, pageType, this))
        } else {
            tabTitles = if (openVisit) arrayListOf("家族成员", "游客") else arrayListOf("家族成员")
            fragments.add(FamilyMemberFragment.newInstance(isIncome, 0, groupId, pageType, this))
            if (openVisit) fragments.add(FamilyMemberFragment.newInstance(isIncome, 1, groupId, pageType, this))
        }
        val adapter = FragmentTabsAdapter(supportFragmentManager, fragments)
        mViewPager.adapter = adapter
        // Keeping every page alive lets collectAllUsers and notifyFragmentsChanged reach each
        // tab's adapter, not only the visible one.
        mViewPager.offscreenPageLimit = fragments.size
        mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // selectedPosition drives getCurrentFragment, getCurrentAdapter and the tab title
                // used in the select-all text.
                selectedPosition = position
                refreshSelectAllState()
            }
        })
        mViewPager.currentItem = 0
        mXTabLayout.setupWithViewPager(mViewPager, tabTitles)
        // Staying on page 0 does not rely on onPageSelected, so the first tab's state is refreshed
        // directly.
        refreshSelectAllState()
    }

    fun getUserList(): ArrayList<*>? = userList
    fun isMentionMode(): Boolean = mentionPage == 1
    fun isGiftMode(): Boolean = pageType == 2

    /** 拉取家族 IM 页信息（是否已加入家族 + 是否开放游客列表 + reportUrl） */
    private fun loadChatInfoData() {
        addDisposable(RequestManagerNew.familyImPageInfo(groupId, object : RequestBack() {
            override fun onSuccess(obj: Any?, str: String?, code: Int, allPage: Int) {
                super.onSuccess(obj, str, code, allPage)
                // Any other response type leaves the page without tabs.
                val data = obj as? FamilyIMPageInfo ?: return
                giftPresenter.setReportLink(data.reportUrl)
                // The search adapter's contribution flag follows the same membership value that is
                // passed to the fragments.
                memberAdapter.showContribution = data.isAddFamily
                // The visitor tab appears only when isOpenVisit is exactly 1.
                setupPages(data.isAddFamily, data.isOpenVisit == 1)
            }
        }))
    }

    /** 长按列表项（非当前用户）时调用 */
    fun inviteUser(userId: Long) { giftPresenter.loadUserInfo(userId, null, 0) }

    // 通用回调：操作成功时整体刷新所有 Tab。
    override fun onCallback(obj: Any?, str: String?, code: Int, allPage: Int) {
        // Any message containing "成功", or "success" in any letter case, counts as success and
        // reloads every tab. Other results are ignored.
        if (str?.contains("成功") == true || str?.lowercase()?.contains("success") == true) {
            for (f in fragments) { (f as? FamilyMemberFragment)?.refresh() }
        }
    }
}
