package chat.message.holder

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.JaldeVikInfo
import com.jaltavel.baselibrary.bean.MicStatus
import app.jaldevik.JaldeVikHandler
import app.jaldevik.JaldeVikState
import zyxd.fish.chat.R
import zyxd.fish.chat.widget.av.JaldeVikView

/**
 * 麦位适配器
 */
class JaldeVikAdapter :
    BaseQuickAdapter<JaldeVikInfo, BaseViewHolder>(R.layout.tccl_holder_item_mic_seat) {
    var jaldeVikClickListener: JaldeVikHandler? = null

    protected fun bindSeat(holder: BaseViewHolder, item: JaldeVikInfo) {
        val jaldeVikView = holder.getView<JaldeVikView>(R.id.jaldeVikView)
        // 绑定麦位数据
        jaldeVikView.bind(item)
        // The adapter's current listener is reassigned on every bind, so setting it later takes
        // effect on the next rebind.
        jaldeVikView.jaldeVikClickListener = jaldeVikClickListener
    }

    override fun convert(holder: BaseViewHolder, item: JaldeVikInfo) {
        bindSeat(holder, item)
    }

    /**
     * 查找可用麦位（状态为可用且无用户信息）
     * @return 找到的可用麦位视图，未找到返回 null
     */
    fun findAvailableSeatView(): JaldeVikState? {
        // Returns the view of the first seat that is available and has no user, scanning in data
        // order; null also when that row's view is not currently laid out or is not a
        // JaldeVikState.
        data.forEachIndexed { index, seatInfo ->
            if (seatInfo.seatStatus == MicStatus.AVAILABLE.status && seatInfo.userInfo == null) {
                return getViewByPosition(index, R.id.jaldeVikView) as? JaldeVikState
            }
        }
        return null
    }

    /**
     * 根据用户ID查找麦位信息及索引
     * @param userId 目标用户ID
     * @return 找到的麦位信息及其索引，未找到返回 null
     */
    fun findSeatIndexByUserId(userId: Long): Pair<JaldeVikInfo, Int>? {
        // The first seat holding userId wins; a user on several seats only yields the lowest
        // index.
        data.forEachIndexed { index, seatInfo ->
            if (seatInfo.userInfo?.userId == userId) {
                return Pair(seatInfo, index)
            }
        }
        return null
    }

    /**
     * 根据用户ID查找麦位视图
     * @param userId 目标用户ID
     * @return 找到的麦位视图，未找到返回 null
     */
    fun findSeatViewByUserId(userId: Long): JaldeVikState? {
        // The seat may exist in data yet return null when its row view has not been created.
        data.forEachIndexed { index, seatInfo ->
            if (seatInfo.userInfo?.userId == userId) {
                return getViewByPosition(index, R.id.jaldeVikView) as? JaldeVikState
            }
        }
        return null
    }

    /**
     * 根据用户ID查找麦位信息
     * @param userId 目标用户ID
     * @return 找到的麦位信息，未找到返回 null
     */
    fun findSeatInfoByUserId(userId: Long): JaldeVikInfo? {
        data.forEach { seatInfo ->
            if (seatInfo.userInfo?.userId == userId) {
                return seatInfo
            }
        }
        return null
    }
}
