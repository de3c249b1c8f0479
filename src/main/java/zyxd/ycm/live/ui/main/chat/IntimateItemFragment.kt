package zyxd.ycm.live.ui.main.chat

import app.intimate.IntimateAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ActivityUtils
import com.tcchangliao.yikuo.R
import com.tencent.imsdk.conversation.ConversationAppHelper
import com.tencent.imsdk.conversation.IMConversation
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.DialogBean
import com.jaltavel.baselibrary.bean.Relation
import com.jaltavel.baselibrary.bean.RelationList
import com.jaltavel.baselibrary.event.GoToHomeIndexEvent
import com.jaltavel.baselibrary.event.OutChat
import com.jaltavel.baselibrary.view.IRecyclerView
import app.manager.DialogManager
import app.dynamic.event.ChatRefreshEvent
import zyxd.fish.chat.data.bean.ConversationEvent
import app.dynamic.event.IntimateUnreadEvent
import app.ui.dipToPx
import app.ui.getAppColor
import app.ui.scheduleDelayed
import app.ui.setTextSafely
import app.chat.PersonaActionHelper
import app.loading.LoadingManager
import app.chat.helper.ChatViewHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import app.theme.ThemeUtil
import app.util.AppConfig
import app.util.AppConfig3
import app.util.AppLog
import app.util.CommonUtils
import app.util.ToastUtils2
import zyxd.ycm.live.R as AppR
import zyxd.ycm.live.data.IntimateBean
import zyxd.ycm.live.ui.main.MainActivity
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.SoundPoolUtils

/**
 * 亲密列表
 */

class IntimateItemFragment : BaseSimpleFragment() {

    /**
     * 1=互相喜欢 2=我喜欢的 3=喜欢我的 5=亲密关系
     */
    private var type = 0
    // 为 true 时空列表不显示“去聊天”按钮
    private var embedded = false
    /**
     * Built lazily, so it picks up the type and embedded values read in onCreate before the
     * first view access; later changes to those fields never reach the adapter.
     */
    private val adapter by lazy { IntimateAdapter(type, embedded) }

    /** 右侧按钮的动作处理 */
    private val relationHelper = PersonaActionHelper()

    companion object {

        // type and embedded travel in the arguments, so a fragment the system recreates keeps
        // them; onCreate reads them back.
        fun newInstance(type: Int, embedded: Boolean = false): Fragment {
            val fragment = IntimateItemFragment()
            fragment.arguments = Bundle().apply {
                putInt("type", type)
                putBoolean("embedded", embedded)
            }
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = arguments?.getInt("type") ?: type
        embedded = arguments?.getBoolean("embedded") ?: embedded
    }

    override fun attachLayoutRes(): Int {
        return R.layout.tccl_fragment_recycler_list
    }

    override fun initViews(view: View) {
        val iRecyclerView = requireView().findViewById<IRecyclerView>(AppR.id.mIRecyclerView)
        iRecyclerView.setOnLoadMoreListener {
            loadData()
        }
        iRecyclerView.setOnRefreshListener {
            refresh()
        }
        iRecyclerView.placeholderView?.setIsCenter()
        iRecyclerView.placeholderView?.setOnPlaceholderListener {
            refresh()
        }
        iRecyclerView.initView()
        iRecyclerView.adapter = adapter
        adapter.addChildClickViewIds(R.id.heartLikeView)
        adapter.addChildClickViewIds(R.id.likeView)
        // A like or restricted relation goes through the action helper first; otherwise the child
        // button just opens the chat.
        adapter.setOnItemChildClickListener { _, _, position ->
            val relation = adapter.getItem(position).relation
            if (relation != null) {
                if (!relation.isLike && !relation.isInviteRestricted) {
                    ChatViewHelper.openSingleChat(relation.userId, relation.avatar)
                } else {
                    showActionFor(position)
                }
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position).relation?.let {
                ChatViewHelper.openSingleChat(it.userId, it.avatar)
            }
        }
        // Long press to remove is offered only for the close list and for type 4.
        if (isCloseList() || type == 4) {
            adapter.setOnItemLongClickListener { _, _, position ->
                showRemoveConfirm(adapter.getItem(position).relation, position)
                true
            }
        }
        addHeaderTips()
    }

    private fun addHeaderTips() {
        // Type 4 never gets the hint header.
        if (type == 4) return
        // The hint header is only added in the light and warm themes.
        if (ThemeUtil.isLightTheme() || ThemeUtil.isWarmTheme()) {
            val view = LayoutInflater.from(context).inflate(R.layout.tccl_head_intimate_hint_tips, null)
            val closeView = view.findViewById<View>(R.id.closeView)
            closeView?.setOnClickListener(CloseClickListener(view))
            val tipsTv = view.findViewById<TextView>(R.id.tipsTv)
            view.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dipToPx(25))
            // Guards against stacking a second header when initViews runs again.
            if (adapter.headerLayoutCount == 0) {
                adapter.addHeaderView(view)
            }
            if (ThemeUtil.isWarmTheme()) {
                tipsTv?.setTextColor(getAppColor(R.color.color_FD6811))
            }
            if (isCloseList()) {
                tipsTv?.setTextSafely("亲密大于1°C，会出现在此列表")
            } else {
                when (type) {
                    1 -> tipsTv?.setTextSafely("互相喜欢才会成为好友")
                    2 -> tipsTv?.setTextSafely("你喜欢的人就会在这个列表展示哦~")
                    3 -> tipsTv?.setTextSafely("喜欢你的人会在这个列表哦~")
                }
            }
        }
    }

    private fun showEmptyState() {
        var tipImage = 0
        var labelTxt = ""
        when (type) {
            1 -> {
                tipImage = R.mipmap.tccl_lib_icon_null_chat_friend
                labelTxt = "互相喜欢才会成为好友哦～"
            }

            2 -> {
                tipImage = R.mipmap.tccl_lib_icon_null_chat_love
                labelTxt = "多聊天发现喜欢的人哦~"
            }

            3 -> {
                tipImage = R.mipmap.tccl_lib_icon_null_chat_love_me
                labelTxt = "暂时还没有人喜欢你哦~"
            }

            5 -> {
                tipImage = R.mipmap.tccl_lib_icon_null_chat_close
                labelTxt = "亲密度高的好友会展示在这里哦~"
            }
        }
        val placeholderView = view?.findViewById<IRecyclerView>(AppR.id.mIRecyclerView)?.placeholderView

        // Embedded lists show no "go chat" button, so that mode never navigates away from its
        // host.
        if (embedded) {
            placeholderView?.showEmpty(tipImage, labelTxt)
        } else {
            placeholderView?.showEmpty(tipImage, labelTxt, "去聊天", goHomeClick)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloakingChangeEvent(check: ChatRefreshEvent) {
        if (isCloseList()) {
            refresh()
        }
    }

    /**
     * 亲密列表下通知是否有未读消息
     */
    private fun updateUnreadState() {
        if (isCloseList()) {
            var hasUnRead = false
            adapter.data.forEach {
                // Missing conversations count as zero unread.
                if ((it.conversation?.unreadCount ?: 0L) > 0) {
                    hasUnRead = true
                }
            }
            EventBus.getDefault().post(IntimateUnreadEvent(hasUnRead))
        }
    }

    /**
     * Adapter positions are offset by the header count, because a header view sits above the data
     * rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConversationChanged(event: ConversationEvent) {
        var needNotifyChanged = false
        event.conversations.forEach { conversation ->
            val conversationId = BusinessHelper.getConversationId(conversation)
            var index = 0
            adapter.data.forEach { row ->
                if (row.relation?.userId.toString() == conversationId) {
                    row.conversation = ConversationAppHelper.createIMConversation(conversation)
                    adapter.notifyItemChanged(index + adapter.headerLayoutCount)

                    if (conversation.unreadMessageCount > 0) {
                        needNotifyChanged = true
                    }
                }
                index++
            }
        }
        // Posts only a positive signal; clearing the unread flag is left to updateUnreadState.
        if (needNotifyChanged && isCloseList()) {
            EventBus.getDefault().post(IntimateUnreadEvent(needNotifyChanged))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIntoChat(check: OutChat) {
        updateUnreadState()
    }


    /**
     * Closes any top activity other than MainActivity, then asks the main screen to switch to tab
     * index 0.
     */
    private val goHomeClick = View.OnClickListener {
        val currentActivity = ActivityUtils.getTopActivity()
        if (currentActivity !is MainActivity) {
            currentActivity.finish()
        }
        EventBus.getDefault().post(GoToHomeIndexEvent(0))
    }


    override fun onResume() {
        super.onResume()
        val iRecyclerView = view?.findViewById<IRecyclerView>(AppR.id.mIRecyclerView)
        // While at most the first page has loaded, onResume reloads everything; deeper lists only
        // re-attach conversations so the scroll position is kept.
        if ((iRecyclerView?.page ?: 0) <= 2) {
            refresh()
        } else {
            refreshConversations()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 刷新会话状态
     */
    private fun refreshConversations() {
        // Reattaches cached conversations to every row; this only applies to the close list.
        try {
            if (isCloseList()) {
                adapter.data.forEach { row ->
                    row.conversation = findConversation(row.relation?.userId.toString())
                }
                adapter.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 是否为亲密列表
     */
    private fun isCloseList(): Boolean {
        return this.type == 5
    }

    fun refresh() {
        val iRecyclerView = view?.findViewById<IRecyclerView>(AppR.id.mIRecyclerView)
        // Resetting the page makes the next request fetch the first page, and a result with page 1
        // clears the list.
        iRecyclerView?.resetPage()
        loadData()
    }

    private fun loadData() {
        val iRecyclerView = view?.findViewById<IRecyclerView>(AppR.id.mIRecyclerView)
        if (iRecyclerView == null) return
        val page = iRecyclerView.page
        addDisposable(
            ApiRequests.getRelationList(type, page, object : ResultCallbackAdapter() {
                override fun onFail(msg: String?, code: Int, count: Int) {
                    super.onFail(msg, code, count)
                    val iRecyclerView = view?.findViewById<IRecyclerView>(AppR.id.mIRecyclerView)
                    // The error placeholder shows only when loading the first page fails; later
                    // page failures keep the rows already loaded.
                    if (iRecyclerView != null && iRecyclerView.page <= 1) {
                        // The error placeholder is shown after a 500 ms delay.
                        scheduleDelayed(500) {
                            view?.findViewById<IRecyclerView>(AppR.id.mIRecyclerView)?.placeholderView?.showError(
                                msg
                            )
                        }
                    }
                    iRecyclerView?.finishLoad(
                        true, iRecyclerView.page
                    )
                }

                override fun onSuccess(
                    response: Any?, msg: String?, code: Int, count: Int
                ) {
                    super.onSuccess(response, msg, code, count)
                    val result = response as? RelationList?
                    if (result != null) {
                        if (result.page == 1) {
                            adapter.data.clear()
                            applyList(buildBeans(result.list))
                        } else {
                            applyList(buildBeans(result.list))
                        }
                        val iRecyclerView = view?.findViewById<IRecyclerView>(AppR.id.mIRecyclerView)
                        // Reports whether more pages remain and sets the next page, e.g. page 2 of
                        // 3 gives true and 3.
                        iRecyclerView?.finishLoad(
                            result.page < result.totalPage, result.page + 1
                        )

                        if (adapter.data.isEmpty()) {
                            showEmptyState()
                        } else {
                            view?.findViewById<IRecyclerView>(AppR.id.mIRecyclerView)?.placeholderView?.hide()
                        }
                        updateUnreadState()
                    }
                }
            })
        )
    }


    /**
     * A null list gives an empty result.
     */
    private fun buildBeans(list: List<Relation>?): ArrayList<IntimateBean> {
        val arr = ArrayList<IntimateBean>()

        list?.forEach {
            val conversation = findConversation(it.userId.toString())
            arr.add(
                IntimateBean(
                    it, conversation
                )
            )
        }

        return arr
    }

    /**
     * 将会话的全部缓存集合中找到当前指定的会话
     */
    private fun findConversation(conversationId: String?): IMConversation? {
        // Linear scan of the conversation cache; returns the first entry whose id matches, or
        // null.
        ConversationAppHelper.cacheData.forEach { cached ->
            val selfConversationId = BusinessHelper.getConversationId(cached.conversation)
            if (conversationId == selfConversationId) {
                return cached
            }
        }
        return null
    }

    /**
     * 右侧按钮点击
     */
    private fun showActionFor(position: Int) {
        val bean = adapter.getItem(position)
        // The callback result 1 marks the relation as actionable again and refreshes that row,
        // with the header offset.
        relationHelper.sendAccostOrPai(
            activity,
            bean.relation?.userId ?: 0L,
            3,
            8
        ) { action ->
            AppConfig.isShowPaiPopup = false
            if (action == 1) {
                bean.relation?.isLike = false
                bean.relation?.isInviteRestricted = false
                adapter.notifyItemChanged(position + adapter.headerLayoutCount)
                SoundPoolUtils.getInstance(activity, false, true).startVibratorWave()
            }
        }
    }

    private fun showRemoveConfirm(data: Relation?, index: Int) {
        if (data == null) return
        val dialogBean = DialogBean().apply {
            layoutId = R.layout.tccl_dialog_style_3_layout
            titleId = R.id.closeDeleteName
            titleDesc = data.nickname
            confirmId = R.id.closeDeleteDesc
            confirmDesc = "把" + CommonUtils.getSexPronoun() + "移除列表"
            themeDark = true
        }
        DialogManager.getInstance().showDialog(activity, dialogBean) { style ->
            if (style == 2) {
                removeRelation(data, index)
            }
        }
    }

    private fun removeRelation(data: Relation, position: Int) {
        LoadingManager.getInstance().show(activity)
        val resultCallback: ResultCallbackAdapter = object : ResultCallbackAdapter() {
            override fun onFail(msg: String?, code: Int, count: Int) {
                super.onFail(msg, code, count)
                LoadingManager.getInstance().dismiss()
                ToastUtils2.showMessage("移出失败")
            }

            override fun onSuccess(response: Any?, msg: String?, code: Int, count: Int) {
                super.onSuccess(response, msg, code, count)
                LoadingManager.getInstance().dismiss()
                ToastUtils2.showMessage("移出成功")
                // Removes by the position captured at long press; if the list was reloaded
                // meanwhile, that position may point to a different row.
                adapter.removeAt(position)
                if (adapter.data.isEmpty()) {
                    showEmptyState()
                }
            }
        }

        // Type 4 removal adds the user to the blacklist; other types go to the intimacy blacklist.
        if (type == 4) {
            ApiRequests.addToBlacklist(
                activity, AppConfig3.mUserId, data.userId, null, resultCallback
            )
        } else {
            ApiRequests.uploadIntimacyBlacklist(listOf(data.userId.toString()), null, resultCallback)
        }
    }

    private fun applyList(list: List<IntimateBean>) {
        // Merging through a HashSet drops duplicates only if IntimateBean defines equality, and
        // loses the old order, so the result is always re-sorted before being shown.
        val newList = HashSet<IntimateBean>()
        newList.addAll(adapter.data)
        newList.addAll(list)
        val sortConversation = ArrayList<IntimateBean>()
        sortConversation.addAll(newList)
        AppUtil.startSortConversation(sortConversation)
        AppLog.logError(">>>>>>" + "亲密列表：" + newList.size + "===" + sortConversation.size + "条数据")
        adapter.setList(sortConversation)
    }

}
