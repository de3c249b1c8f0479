/*
 * Shows one family's members as a single list grouped under role headings, and handles a tap in
 * one of three ways depending on the host FamilyMemberActivity: it returns an @-mention result,
 * toggles a gift recipient, or opens the user's profile. newInstance stores the settings in the
 * arguments. initViews configures the list and adapter, then calls loadMembers, whose success
 * callback builds the rows, restores selection and updates the placeholder. Selection lives in
 * each FamilyMemberUser's isSelect flag and is copied into selectedUserIds so it survives a
 * reload. The listener is called after every selection toggle and after every successful load.
 */
package zyxd.ycm.live.ui.family.member

import com.jaltavel.baselibrary.bean.FamilyGiftUser
import app.adapter2.FamilyMemberAdapter
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.FamilyMemberAll
import com.jaltavel.baselibrary.bean.FamilyMemberRequest
import com.jaltavel.baselibrary.bean.FamilyMemberResponse
import com.jaltavel.baselibrary.bean.FamilyMemberTitle
import com.jaltavel.baselibrary.bean.FamilyMemberUser
import com.jaltavel.baselibrary.bean.FamilyMentionInfo
import com.jaltavel.baselibrary.view.IRecyclerView
import app.filter.UserRemarkCache
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import app.util.AppConfig3
import app.util.ToastUtils2
import zyxd.ycm.live.utils.MFGT

/*
 * 家族成员Fragment
 */
class FamilyMemberFragment : BaseSimpleFragment() {

    companion object {
        fun newInstance(
            selectable: Boolean,
            role: Int,
            familyId: Long,
            mode: Int,
            listener: OnSelectionChangedListener
        ): Fragment {
            // The values go in the arguments, which the system keeps when it recreates the
            // fragment; the listener cannot, so a recreated fragment takes the host activity again.
            val fragment = FamilyMemberFragment()
            fragment.arguments = Bundle().apply {
                putBoolean("selectable", selectable)
                putInt("role", role)
                putLong("familyId", familyId)
                putInt("mode", mode)
            }
            fragment.listener = listener
            return fragment
        }
    }

    interface OnSelectionChangedListener {
        fun onSelectionChanged()
    }

    /**
     * A fragment created without arguments falls back to role 0, mode 0, familyId 0 and not
     * selectable.
     */
    private val role get() = arguments?.getInt("role") ?: 0
    private val selectable get() = arguments?.getBoolean("selectable") == true
    private val familyId get() = arguments?.getLong("familyId") ?: 0L
    private val mode get() = arguments?.getInt("mode") ?: 0
    /**
     * The getter falls back to the host activity when it implements the interface, and is null
     * otherwise, so every call uses ?. and is skipped when there is no listener.
     */
    private var listener: OnSelectionChangedListener? = null
        get() = field ?: activity as? OnSelectionChangedListener

    override fun attachLayoutRes(): Int {
        return R.layout.tccl_fragment_recycler_list
    }

    override fun initViews(view: View) {

        val recyclerView = view.findViewById<IRecyclerView>(R.id.mIRecyclerView)

        //禁用加载更多和下拉刷新
        recyclerView.setIsEnableLoadMore(false)
        recyclerView.setIsEnableRefresh(false)
        //配置占位图
        recyclerView.placeholderView?.showLoading()
        // The retry tap on the placeholder calls refresh, which resets the page before loading
        // again.
        recyclerView.placeholderView?.setOnPlaceholderListener {
            refresh()
        }
        //初始化列表
        recyclerView.initList()

        //绑定适配器
        recyclerView.setAdapter(memberAdapter)
        // Contribution values are shown only when the fragment was created as selectable.
        memberAdapter.showContribution = selectable
        memberAdapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            onItemClick(baseQuickAdapter, view, position)
        }
        //mode为2时不响应长按
        if (mode != 2) {
            memberAdapter.setOnItemLongClickListener { baseQuickAdapter, view, position ->
                onItemLongClick(baseQuickAdapter, view, position)
            }
        }
        //开始加载
        loadMembers()
    }

    /**
     * Mention mode is checked before gift mode. Title rows fall through and do nothing. If the
     * host is not a FamilyMemberActivity, a user tap takes the profile branch.
     */
    private fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val entity = memberAdapter.getItem(position)
        if (entity is FamilyMemberUser) {
            // 获取当前页面的活动
            val activity = activity as? FamilyMemberActivity
            if (activity != null && activity.isMentionMode()) {
                // The user cannot mention themselves, judged by comparing against
                // AppConfig3.mUserId.
                if (entity.userId == AppConfig3.mUserId) {
                    ToastUtils2.showMessage("不能@自己")
                    return
                }
                // 返回被 @ 的用户
                finishWithMention(FamilyMentionInfo(entity.userId.toString(), entity.name)) // 使用 FamilyMentionInfo
            } else if (activity != null && activity.isGiftMode()) {
                // 多选模式
                entity.isSelect = !entity.isSelect
                memberAdapter.notifyItemChanged(position)

                // The whole adapter list is rescanned instead of adding or removing one id, so
                // selectedUserIds always matches the flags after a tap.
                collectSelectedIds()

                listener?.onSelectionChanged()
            } else {
                MFGT.gotoUserInfoActivity(this.activity, entity.userId)
            }
        } else if (entity is FamilyMemberAll) {
            // 处理全部成员的点击事件
            finishWithMention(FamilyMentionInfo("__kImSDK_MesssageAtALL__", "所有人"))
        }
    }

    /**
     * 完成 @ 操作后，返回选中的用户信息
     */
    private fun finishWithMention(selectedUser: FamilyMentionInfo) {
        // Returns without effect if the host is not a FamilyMemberActivity. Otherwise it sets
        // result code 273, puts the mention under "key_bundle_data_mention" and closes the
        // activity, so the caller receives the choice as an activity result.
        val activity = activity as? FamilyMemberActivity ?: return
        val resultIntent = Intent()
        resultIntent.putExtra("key_bundle_data_mention", selectedUser)
        activity.setResult(273, resultIntent)
        activity.finish()
    }

    /**
     * Always returns true, so the long press is consumed even when nothing happens. The current
     * user's own row sends no invitation.
     */
    private fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        val entity = memberAdapter.getItem(position)
        if (entity is FamilyMemberUser) {
            if (!UserRemarkCache.isCurrentUser(entity.userId)) {
                (activity as? FamilyMemberActivity)?.inviteUser(entity.userId)
            }
        }
        return true
    }

    /**
     * If the view is already gone, the reset is skipped and loadMembers falls back to page 1.
     */
    fun refresh() {
        val recyclerView = view?.findViewById<IRecyclerView>(R.id.mIRecyclerView)
        recyclerView?.resetPage()
        loadMembers()
    }

    /**
     * 同步选中状态（已在礼物列表或已选集合中的用户才选中）
     */
    private fun applySelection(entities: List<MultiItemEntity>) {
        // Each user's flag is overwritten, not just set. For example, a user with id 5 who is in
        // the activity's FamilyGiftUser list, or in selectedUserIds, becomes selected even on
        // freshly fetched objects. Any other user is cleared.
        val familyActivity = activity as? FamilyMemberActivity
        for (entity in entities) {
            if (entity is FamilyMemberUser) {
                entity.isSelect = familyActivity?.getUserList()?.any { (it as? FamilyGiftUser)?.userId == entity.userId } == true ||
                        selectedUserIds.contains(entity.userId)
            }
        }
    }

    fun getAdapter(): FamilyMemberAdapter {
        return memberAdapter
    }

    /**
     * Written only by collectSelectedIds and read by applySelection, so it carries earlier taps
     * across a reload.
     */
    private val selectedUserIds = ArrayList<Long>()
    fun collectSelectedIds() {
        selectedUserIds.clear()
        // 从适配器数据中收集选中状态
        memberAdapter.data.filterIsInstance<FamilyMemberUser>()
            .filter { it.isSelect }
            .map { it.userId }
            .forEach { selectedUserIds.add(it) }
    }

    /**
     * Lazy so it is built after newInstance has put mode in the arguments; it must not be touched
     * before the arguments are set.
     */
    private val memberAdapter: FamilyMemberAdapter by lazy { FamilyMemberAdapter(mode) }

    /**
     * 加载家族成员列表
     */
    private fun loadMembers() {
        // The page comes from the list view and defaults to 1 when the view is not available.
        val idCurr = view?.findViewById<IRecyclerView>(R.id.mIRecyclerView)?.page ?: 1
        val familyMemberActivity = activity as? FamilyMemberActivity

        val requestBean = FamilyMemberRequest(AppConfig3.mUserId, familyId, idCurr, 999, null, role)

        addDisposable(
            ApiRequests.requestFamilyMembers(requestBean, role, mode == 2, object : ResultCallbackAdapter() {
                override fun onSuccess(data: Any?, msg: String?, code: Int, requestId: Int) {
                    super.onSuccess(data, msg, code, requestId)

                    // Data of any other type returns quietly. The placeholder stays as it was and
                    // the listener is not called.
                    val response = data as? FamilyMemberResponse ?: return
                    val entities = mutableListOf<MultiItemEntity>()

                    // The "all members" row also depends on the current user's global
                    // AppConfig3.mRole being 1 or 2.
                    fun shouldShowAllMention(): Boolean {
                        val role = AppConfig3.mRole
                        return role == 1 || role == 2
                    }

                    // 添加"所有人"选项（mention模式且未选择角色）
                    if (familyMemberActivity?.isMentionMode() == true && this@FamilyMemberFragment.role == 0 && shouldShowAllMention()) {
                        entities.add(FamilyMemberAll())
                    }

                    // Each non-empty group overwrites this value, so it ends as the size of the
                    // last non-empty group. With 1 head, 3 elders and 25 ordinary members it ends
                    // at 25.
                    var addedSize = 0

                    // 族长
                    if (!response.familyHead.isNullOrEmpty()) {
                        // Headings are added only on the first page, so pages appended later do
                        // not repeat them.
                        if (idCurr == 1) {
                            entities.add(FamilyMemberTitle("族长"))
                        }
                        response.familyHead?.let {
                            addedSize = it.size
                            entities.addAll(it)
                        }
                    }

                    // 副族长
                    if (!response.viceFamilyHead.isNullOrEmpty()) {
                        if (idCurr == 1) {
                            entities.add(FamilyMemberTitle("副族长"))
                        }
                        response.viceFamilyHead?.let {
                            addedSize = it.size
                            entities.addAll(it)
                        }
                    }

                    // 长老
                    if (!response.familyElder.isNullOrEmpty()) {
                        if (idCurr == 1) {
                            entities.add(FamilyMemberTitle("长老"))
                        }
                        response.familyElder?.let {
                            addedSize = it.size
                            entities.addAll(it)
                        }
                    }

                    // 成员
                    if (!response.familyNormalMemberList.isNullOrEmpty()) {
                        if (idCurr == 1) {
                            entities.add(FamilyMemberTitle("成员"))
                        }
                        response.familyNormalMemberList?.let {
                            addedSize = it.size
                            entities.addAll(it)
                        }
                    }

                    // 游客列表
                    if (!response.familyVisitorResultList.isNullOrEmpty()) {
                        // Visitors and the plain result list are added without a heading row.
                        response.familyVisitorResultList?.let {
                            addedSize = it.size
                            entities.addAll(it)
                        }
                    }

                    // 结果列表
                    if (!response.resultList.isNullOrEmpty()) {
                        response.resultList?.let {
                            addedSize = it.size
                            entities.addAll(it)
                        }
                    }

                    // 保持选中一致
                    applySelection(entities)

                    // 处理数据
                    if (idCurr <= 1) {
                        memberAdapter.setList(entities)
                    } else {
                        memberAdapter.addData(entities)
                    }

                    // 无数据时显示空状态
                    if (memberAdapter.data.isEmpty()) {
                        // In mode 2 the generic message is used. Otherwise role 1 names visitors
                        // and any other role names members.
                        val emptyMsg = if (mode == 2) {
                            "家族里目前没有成员哦~"
                        } else {
                            val memberTypeLabel = if (role == 1) "游客" else "成员"
                            "家族里目前没有${memberTypeLabel}哦~"
                        }
                        view?.findViewById<IRecyclerView>(R.id.mIRecyclerView)?.placeholderView?.showEmpty(text = emptyMsg)
                    } else {
                        view?.findViewById<IRecyclerView>(R.id.mIRecyclerView)?.placeholderView?.hideAllViews()
                    }

                    // 更新加载更多状态
                    view?.findViewById<IRecyclerView>(R.id.mIRecyclerView)?.finishLoad(addedSize >= 20)

                    // 通知选中状态变化
                    listener?.onSelectionChanged()
                }

                override fun onFail(msg: String?, code: Int, requestId: Int) {
                    super.onFail(msg, code, requestId)
                    // The error placeholder shows the server message, and its retry tap goes back
                    // through refresh. Loading is finished with no more pages.
                    view?.findViewById<IRecyclerView>(R.id.mIRecyclerView)?.placeholderView?.showError(msg)
                    view?.findViewById<IRecyclerView>(R.id.mIRecyclerView)?.finishLoad(false)
                }
            })
        )
    }
}
