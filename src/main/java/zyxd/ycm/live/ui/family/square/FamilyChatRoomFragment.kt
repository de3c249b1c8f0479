/*
 * Shows a two-column grid of voice rooms loaded page by page and lets the user enter one by
 * tapping it. A RecyclerPageLoader runs the list request on the IO dispatcher and wraps each reply
 * with its more-pages flag, next cursor and snapshot id. Each page goes to roomAdapter, replacing
 * the list on refresh and appending otherwise. The adapter's data is the shared state: page loads,
 * failed room entries and LiveFinishEvent all change it, then switch the placeholder between empty
 * and content. initViews binds the loader, attaches the adapter and then loads the first page, and
 * onDestroy releases the loader.
 */
package zyxd.ycm.live.ui.family.square

import android.view.View
import androidx.fragment.app.Fragment
import app.chat.helper.ActionRouter
import recyclerview.decoration.GridSpacingItemDecoration
import app.filter.RecyclerPageLoader
import app.filter.ResultWrapper
import app.filter.RoomRefreshable
import app.launch.ApiService2 as ApiService
import app.manager.LayoutManagers
import app.ui.dipToPx
import app.ui.scheduleDelayed
import app.util.AppConfig
import app.util.ToastUtils2
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.RoomCreateRsp
import com.jaltavel.baselibrary.bean.RoomInfoRsp
import com.jaltavel.baselibrary.bean.LantaRenListData
import com.jaltavel.baselibrary.bean.LantaRenListRequest
import com.jaltavel.baselibrary.event.LiveFinishEvent
import com.jaltavel.baselibrary.utils.http.ErrorCode
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import kotlinx.android.synthetic.main.tccl_fragment_recycler_list.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.family.ChatRoomAdapter

/**
 * 家族广场-房间列表 Tab
 */
class FamilyChatRoomFragment : BaseSimpleFragment(), RoomRefreshable {

    private var tabIndex = 0
    private var onSquareItemListener: FamilySquareFragment.OnSquareItemListener? = null
    /**
     * One adapter instance for the fragment's life; its data list is what every empty-or-content
     * placeholder check reads.
     */
    private val roomAdapter by lazy { ChatRoomAdapter() }

    override fun attachLayoutRes(): Int = R.layout.tccl_fragment_recycler_list

    /**
     * Built on first access, which is loader.bindListeners() in initViews, so the lazy block
     * captures mIRecyclerView after the layout exists.
     */
    private val loader by lazy {
        RecyclerPageLoader(
            mIRecyclerView,
            request = { pageIndex, snapshotId ->
                val result = withContext(Dispatchers.IO) {
                    // The loader's page index is sent as the cursor along with its snapshot id.
                    // Either a failure flag or null data yields a failed wrapper carrying the
                    // server message, and onError does not read that message.
                    ApiService.getInstance().getLantaRenList(
                        LantaRenListRequest("voice_chat_8", snapshotId = snapshotId, cursor = pageIndex)
                    )
                }
                val data = result.data
                if (result.isSuccess && data != null) {
                    // A missing nextCursor becomes page 0.
                    ResultWrapper(
                        data, data.hasMore,
                        data.nextCursor ?: 0, data.snapshotId
                    )
                } else
                    ResultWrapper(isSuccess = false, error = Exception(result.msg))
            },
            onSuccess = { data, isRefresh ->
                val lives = (data as LantaRenListData).lives
                if (isRefresh) roomAdapter.setList(lives)
                else roomAdapter.addData(lives)
                if (roomAdapter.data.isEmpty()) mIRecyclerView?.placeholderView?.showEmpty()
                else mIRecyclerView?.placeholderView?.hideAllViews()
            },
            onError = { _ ->
                if (roomAdapter.data.isEmpty()) {
                    // The error placeholder appears only when no rooms are shown; if earlier pages
                    // are listed, a failed page leaves them in place with no message. It is posted
                    // 500 ms later and does not check whether the list has since filled.
                    scheduleDelayed(500) { mIRecyclerView?.placeholderView?.showError("网络异常，请稍后重试！") }
                }
            }
        )
    }

    /**
     * Removes only the first room whose id matches, and returns without touching the placeholder
     * when none matches, for example when the finished room was never in this list.
     */
    private fun removeRoomById(roomId: Long) {
        val target = roomAdapter.data.find { it.roomId == roomId } ?: return
        roomAdapter.remove(target)
        if (roomAdapter.data.isEmpty()) mIRecyclerView?.placeholderView?.showEmpty()
        else mIRecyclerView?.placeholderView?.hideAllViews()
    }

    /**
     * A refresh reaches onSuccess with isRefresh set, so the adapter's list is replaced rather
     * than appended to.
     */
    override fun refreshRooms() { loader.refresh() }

    override fun initViews(view: View) {
        loader.bindListeners()
        mIRecyclerView.layoutManager = LayoutManagers.createGridLayoutManager(
            mIRecyclerView.context, 2
        )
        val gap = dipToPx(10)
        // The span count of 2 matches the grid layout manager's column count above.
        mIRecyclerView.setItemDivider(GridSpacingItemDecoration(2, gap, 0, gap))
        mIRecyclerView.setup()
        mIRecyclerView.adapter = roomAdapter
        roomAdapter.setOnItemClickListener { adapter, v, pos ->
            if (AppConfig.isInCall) {
                // The in-call check runs before any request, so a tap during a call sends nothing
                // to the server.
                ToastUtils2.showMessage("当前正在通话中，请先退出通话")
                return@setOnItemClickListener
            }
            val room = adapter.getItem(pos) as RoomInfoRsp
            addDisposable(RequestManagerNew.enterRoom(room.roomId, object : RequestBack() {
                override fun onFail(message: String, retCode: Int, extraCode: Int) {
                    super.onFail(message, retCode, extraCode)
                    ToastUtils2.showMessage(message)
                    // Every failure shows the server message first. For these two codes the room
                    // is also dropped from the grid, so it can't be tapped again; other failures
                    // keep it listed.
                    if (retCode == ErrorCode.CODE_FAMILY_VOICE_ROOM_NONENTITY || retCode == ErrorCode.CODE_FAMILY_VOICE_ROOM_FINISH)
                        removeRoomById(room.roomId)
                }

                override fun onSuccess(data: Any?, message: String, retCode: Int, extraCode: Int) {
                    super.onSuccess(data, message, retCode, extraCode)
                    // If the reply data is not a RoomCreateRsp, the callback returns without
                    // opening the room.
                    ActionRouter.createRoom(activity, data as? RoomCreateRsp ?: return)
                }
            }))
        }

        // Runs after the adapter and click listener are set, so the first page lands in an
        // attached adapter.
        loader.loadPage()
    }

    override fun onDestroy() {
        super.onDestroy()
        loader.release()
    }

    /**
     * Delivered on the main thread, so the adapter and placeholder are changed on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLiveRoomFinishEvent(event: LiveFinishEvent) {
        removeRoomById(event.roomId)
    }

    override fun onResume() {
        super.onResume()
        // Refreshes only when the list view reports that it needs one; a null view or false skips
        // the reload.
        if (mIRecyclerView?.isNeedRefresh() == true) {
            refreshRooms()
        }
    }

    companion object {
        /**
         * Stores the tab index and listener directly in the new instance's fields, not in fragment
         * arguments.
         */
        fun newInstance(
            tabIndex: Int,
            onSquareItemListener: FamilySquareFragment.OnSquareItemListener
        ): Fragment {
            return FamilyChatRoomFragment().apply {
                this.tabIndex = tabIndex
                this.onSquareItemListener = onSquareItemListener
            }
        }
    }


}
