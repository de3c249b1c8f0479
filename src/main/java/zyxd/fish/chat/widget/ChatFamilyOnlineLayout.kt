/*
 * Shows a horizontal list of the family chat's online users that can hide itself after a delay.
 * updateOnlineList merges each new snapshot into the adapter: it keeps the entries that are still
 * present, appends newcomers and moves the current user to the front. show, showAndScheduleHide
 * and hide change visibility and report it through showListener. A main-thread Handler runs the
 * delayed hide, touching the list restarts that delay, and detaching the view cancels it.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.chat.helper.ActionRouter
import app.chat.ui.FamilyOnlineAdapter
import app.filter.UserRemarkCache
import app.manager.LayoutManagers
import app.ui.dipToPx
import app.util.AppConfig3
import app.util.AppLog
import com.jaltavel.baselibrary.bean.FamilyOnlineItem
import recyclerview.decoration.DividerDecoration
import zyxd.fish.chat.R

/**
 * 家族群聊在线用户列表
 * - 点击：跳转到用户主页
 * 本控件负责：列表展示 + 点击跳转 + 显示状态的回调
 */
class ChatFamilyOnlineLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    
    private val viewCache = mutableMapOf<Int, View>()

    
    fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) { this.findViewById(id) ?: return null }
    }
    // 显示状态变化回调
    var showListener: ((Boolean) -> Unit)? = null

    /**
     * Has to stay declared above recyclerView, because property initializers run in order and the
     * recyclerView initializer attaches this adapter.
     */
    var onlineAdapter: FamilyOnlineAdapter = FamilyOnlineAdapter()
    /**
     * Read as seconds: scheduleHide multiplies it by 1000, so the default of 30 becomes a 30000 ms
     * delay.
     */
    var hideDelayMillis: Int = 30 // 秒
    private val mainHandler = Handler(Looper.getMainLooper())
    private val hideRunnable = Runnable { this.hide() }

        /**
         * Moves the first item whose userId equals AppConfig3.mUserId to index 0, changing and
         * returning the same list; if that user is already first or absent (index -1), nothing
         * moves. For ids [5, 9, self] the result is [self, 5, 9].
         */
        private fun moveSelfToTop(list: MutableList<FamilyOnlineItem>): MutableList<FamilyOnlineItem> {
        val selfIndex = list.indexOfFirst { it.userId == AppConfig3.mUserId }
        if (selfIndex > 0) {
            // 找到自己并移除，然后插入到第一个位置
            val selfUser = list.removeAt(selfIndex)
            list.add(0, selfUser)
        }
        return list
    }

    var recyclerView: RecyclerView = LayoutInflater.from(context)
        .inflate(R.layout.tccl_chat_family_online_layout, this, true)
        .findViewById<RecyclerView>(R.id.rvOnlineList)
        .also { rv ->
            rv.layoutManager = LayoutManagers.createHorizontalLinearLayoutManager(context)
            // 给Item之间加一点间距，避免拥挤
            rv.addItemDecoration(DividerDecoration(8.dipToPx(), 0))
            rv.adapter = onlineAdapter
            // getOrNull ignores taps on a position that is no longer in the data; the current user
            // opens their own home page and anyone else opens the regular persona page.
            onlineAdapter.setOnItemClickListener { adapter, view, position ->
                (onlineAdapter.data.getOrNull(position) as? FamilyOnlineItem)?.let { item ->
                    if (UserRemarkCache.isCurrentUser(item.userId)) {
                        ActionRouter.openOwnPersonaHome(item.userId)
                    } else {
                        ActionRouter.openPersonaHome(item.userId)
                    }
                }
            }
            // 触摸列表时重置自动隐藏计时
            rv.setOnTouchListener { _, _ ->
                scheduleHide()
                false // 不拦截事件
            }
        }

    fun updateOnlineList(newData: List<FamilyOnlineItem>) {
        // 当前列表为空时直接填充
        val currentData = onlineAdapter.data
        // The first snapshot is taken as it is, without the userId 0 filter that later merges
        // apply.
        if (currentData.isNullOrEmpty()) {
            val allData = newData.toMutableList()
            val sortedList = moveSelfToTop(allData)
            onlineAdapter.setList(sortedList)
            return
        } else {
            try {
                // Merging keeps the existing item objects in their order, so only membership
                // changes; for current [A, B] and incoming [B, C], A is removed and C appended,
                // giving [B, C] before the self move.
                val currentList = onlineAdapter.data.filterIsInstance<FamilyOnlineItem>().toMutableList()
                val incomingIds = newData.map { it.userId }.toSet()
                val existingIds = currentList.map { it.userId }.toSet()

                // 找出需要添加的新用户
                val usersToAdd = newData.filter { item ->
                    item.userId != 0L && !existingIds.contains(item.userId)
                }

                // 找出需要移除的用户
                val usersToRemove = currentList.filter { item ->
                    !incomingIds.contains(item.userId)
                }

                // 日志
                AppLog.logError(">>>>>>添加 ${usersToAdd.size} 个，移除 ${usersToRemove.size} 个")

                currentList.removeAll(usersToRemove)
                currentList.addAll(usersToAdd)
                val sortedList = moveSelfToTop(currentList)
                onlineAdapter.setList(sortedList)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Unlike showAndScheduleHide, this starts no timer, and it does not cancel a hide that is
     * already pending.
     */
    fun show() {
        visibility = VISIBLE
        // 通知外部：在线列表显示
        showListener?.invoke(true)
    }

    fun showAndScheduleHide() {
        visibility = VISIBLE
        scheduleHide()
        // 通知外部：在线列表显示
        showListener?.invoke(true)
    }

    fun hide() {
        visibility = GONE
        cancelHide()
        // 通知外部：在线列表隐藏
        showListener?.invoke(false)
    }

    private fun scheduleHide() {
        // Removing the callback first keeps at most one hide pending, so each call restarts the
        // full delay.
        mainHandler.removeCallbacks(hideRunnable)
        // hideDelayMillis 以秒为单位
        mainHandler.postDelayed(hideRunnable, (hideDelayMillis * 1000L))
    }

    private fun cancelHide() {
        mainHandler.removeCallbacks(hideRunnable)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the pending hide from running after the view has left the window.
        cancelHide()
    }
}
