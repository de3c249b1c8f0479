/*
 * Bottom-sheet menu for a voice room that lists tool entries and game entries in two horizontal
 * lists. Callers bind the room id, owner id and an optional RoomMoreFunctionRsp that was fetched
 * earlier. Each show or bindAndRefresh fills both adapters from that response, keeping items whose
 * show is true; when no response is bound, it requests one and caches the result. Tapping an
 * enabled entry clears its stored badge flag and routes by type to host callbacks or ActionRouter.
 * A disabled entry shows its own toast, and both cases close the dialog.
 */
package app.lantaren.dialog

import app.util.CommonUtils
import app.util.MmkvStore
import app.util.ReportUtils
import app.util.ToastUtils2
import app.util.AppConfig3 as UserSession
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.MoreFunctionConfig
import com.jaltavel.baselibrary.bean.MoreFunctionRequest
import com.jaltavel.baselibrary.bean.RoomMoreFunctionRsp
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import recyclerview.decoration.SpaceItemDecoration
import app.voice.databinding.FamilyVoiceLiveMenuBinding
import chat.action.ChatActionListener
import chat.message.holder.MoreFunctionAdapter
import app.chat2.FamilyChatPageListener
import app.ui.common.BindingDialog
import app.manager.LayoutManagers
import zyxd.ycm.av.R
import app.chat.helper.ActionRouter
import app.ui.dipToPx

/**
 * hostActivity receives badge updates and action callbacks, and it shows the loading dialog.
 */
class LantaRenMoreMenuDialog(val hostActivity: BaseSimpleActivity) : BindingDialog(hostActivity) {

    /**
     * This is only valid after the base class has built mViewBinding from createBinding.
     */
    private val binding get() = mViewBinding as FamilyVoiceLiveMenuBinding

    //房间id
    private var roomId: Long = 0

    //群组id
    private var groupTxId = ""

    //房主用户id
    private var ownerId: Long = 0

    /**
     * When this is null, the next load fetches from the server. Once set, either by bind or by a
     * successful fetch, later shows reuse it.
     */
    private var menuData: RoomMoreFunctionRsp? = null

    //工具列表
    val toolsAdapter: MoreFunctionAdapter =
        MoreFunctionAdapter(false, true, R.layout.tccl_holder_voice_live_tools_menu).apply {
            setOnItemClickListener { adapter, _, pos ->
                if (CommonUtils.isPollAllowed(1000)) {
                    // An item that is not a MoreFunctionConfig is ignored, and the dialog stays
                    // open.
                    val item = adapter.getItem(pos) as? MoreFunctionConfig
                    if (item != null) {
                        // For an enabled item, false is stored under its cache key and its row is
                        // re-bound. A FamilyChatPageListener host is then asked to update the
                        // more-menu badge from the full list.
                        if (item.use) {
                            MmkvStore.instance.putBoolean(item.getCacheKey(), false)
                            adapter.notifyItemChanged(pos)
                            if (hostActivity is FamilyChatPageListener) {
                                hostActivity.showMoreMenuBadge(menuData?.allList, false)
                            }
                            // The action runs only if the host is alive and implements
                            // ChatActionListener. In every other case the dialog still dismisses
                            // without doing anything else.
                            if (ReportUtils.isActivityAlive(hostActivity)) {
                                when (hostActivity) {
                                    is ChatActionListener -> {
                                        // Tool type codes 101, 102 and 103 get dedicated handling.
                                        // Any other type falls back to the item's jumpType and
                                        // url.
                                        when (item.type) {
                                            101 -> {
                                                ActionRouter.openFamilyLiveBlacklist(hostActivity, ownerId)
                                            }

                                            102 -> {
                                                //禁麦
                                                hostActivity.onMicClose()
                                            }

                                            103 -> {
                                                // The room id is sent as text, so roomId 5021
                                                // becomes idStr "5021".
                                                ActionRouter.dispatchAction(106, idStr = roomId.toString())
                                            }

                                            else -> {
                                                ActionRouter.dispatchSimpleAction(item.jumpType, item.url)
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // A disabled item shows its own toast text instead of running an
                            // action.
                            ToastUtils2.showMessage(item.toast)
                        }
                        // This runs for both enabled and disabled items.
                        dismiss()
                    }
                }
            }
        }

    //游戏列表 - 娱乐
    val gameAdapter: MoreFunctionAdapter =
        MoreFunctionAdapter(false, false, R.layout.tccl_holder_voice_live_play_menu).apply {
            // The game list follows the same flow as the tool list, but uses type codes 1, 2 and
            // 3.
            setOnItemClickListener { adapter, _, pos ->
                if (CommonUtils.isPollAllowed(1000)) {
                    val item = adapter.getItem(pos) as? MoreFunctionConfig
                    if (item != null) {
                        if (item.use) {
                            MmkvStore.instance.putBoolean(item.getCacheKey(), false)
                            adapter.notifyItemChanged(pos)
                            if (hostActivity is FamilyChatPageListener) {
                                hostActivity.showMoreMenuBadge(menuData?.allList, false)
                            }
                            if (ReportUtils.isActivityAlive(hostActivity)) {
                                when (hostActivity) {
                                    is ChatActionListener -> {
                                        when (item.type) {
                                            //连接
                                            1 -> {
                                                hostActivity.onAttach()
                                            }

                                            2 -> {
                                                // Type 2 dispatches action 29 with no room id.
                                                ActionRouter.dispatchAction(
                                                    29
                                                )
                                            }

                                            //红包
                                            3 -> {
                                                hostActivity.onRedPacketClick()
                                            }

                                            else -> {
                                                ActionRouter.dispatchSimpleAction(item.jumpType, item.url)
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            ToastUtils2.showMessage(item.toast)
                        }
                        dismiss()
                    }
                }
            }
        }

    /**
     * Tapping the empty area closes the dialog. Both lists are wired here only once, and their
     * contents are loaded later by show.
     */
    override fun postInit() {
        super.postInit()
        binding.emptyView?.setOnClickListener {
            dismiss()
        }
        setupToolsList()
        setupGameList()
    }

    /**
     * 初始化数据
     */
    fun bindData(roomId: Long, groupTxId: String, ownerId: Long, menuData: RoomMoreFunctionRsp?) {
        // This only stores the values, so the lists change on the next show. Passing a null
        // menuData makes that show fetch again.
        this.roomId = roomId
        this.groupTxId = groupTxId
        this.ownerId = ownerId
        this.menuData = menuData
    }

    /**
     * This is for a dialog that is already visible: it stores the values and reloads the lists
     * right away.
     */
    fun bindAndRefresh(roomId: Long, groupTxId: String, ownerId: Long, menuData: RoomMoreFunctionRsp?) {
        this.roomId = roomId
        this.groupTxId = groupTxId
        this.ownerId = ownerId
        this.menuData = menuData
        loadMenuLists()
    }

    override fun show() {
        super.show()
        // Every show reloads both lists. When menuData is cached, no request is made.
        loadMenuLists()
    }

    override val isBottomSheet: Boolean = true

    override fun createBinding() = FamilyVoiceLiveMenuBinding.inflate(layoutInflater)

    override val isOutsideCancelable: Boolean = true

    /**
     * 工具 - 初始化
     */
    private fun setupToolsList() {
        // Called once from postInit; calling it again would stack another item decoration on the
        // same RecyclerView.
        toolsAdapter.let {
            binding.mToolsRecyclerView.apply {
                adapter = it
                addItemDecoration(SpaceItemDecoration(26.dipToPx(), 20.dipToPx()))
                layoutManager = LayoutManagers.createHorizontalLinearLayoutManager(context)
            }
        }
    }

    /**
     * 游戏 - 初始化
     */
    private fun setupGameList() {
        gameAdapter.let {
            binding.mPlayRecyclerView.apply {
                adapter = it
                // The game list uses a 24 dp value where the tool list uses 26 dp.
                addItemDecoration(SpaceItemDecoration(24.dipToPx(), 20.dipToPx()))
                layoutManager = LayoutManagers.createHorizontalLinearLayoutManager(context)
            }
        }
    }

    /**
     * 获取菜单列表
     */
    private fun loadMenuLists() {
        // If the response's tool or game list is null, setList receives null.
        val rsp = menuData
        if (rsp != null) {
            toolsAdapter.setList(rsp.tool?.filter { it.show })
            gameAdapter.setList(rsp.game?.filter { it.show })
        } else {
            // The loading dialog is hidden on both failure and success.
            hostActivity.showLoadingDialog()
            val params = MoreFunctionRequest(UserSession.instance.mUserId, null, roomId)
            controller.add(RequestManagerNew.onRoomMoreFunction(params, object : RequestBack() {
                override fun onFail(msg: String?, code: Int, flag: Int) {
                    super.onFail(msg, code, flag)
                    hostActivity.hideLoadingDialog()
                }

                override fun onSuccess(data: Any?, msg: String?, code: Int, flag: Int) {
                    super.onSuccess(data, msg, code, flag)
                    hostActivity.hideLoadingDialog()
                    // If the data is not a RoomMoreFunctionRsp, the lists and the cache stay
                    // unchanged.
                    val rsp = data as? RoomMoreFunctionRsp
                    if (rsp != null) {
                        this@LantaRenMoreMenuDialog.menuData = rsp
                        toolsAdapter.setList(rsp.tool?.filter { it.show })
                        gameAdapter.setList(rsp.game?.filter { it.show })
                    }
                }
            }))
        }
    }
}
