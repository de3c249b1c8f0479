/*
 * Presents a warm-up prompt with a horizontal strip of recommended user avatars and a two-column
 * grid of greeting choices, both filled by setWarmUpData. Picking a greeting makes it the only
 * checked item in HelloAdapter and refreshes the send button's opacity. The send button then
 * builds one request with every listed user id and the checked greeting id. A successful reply
 * shows the server message and closes the dialog, while a failure only shows the message. Key
 * events are swallowed, so only the close icon or a successful send closes it.
 */
package dialog

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import recyclerview.decoration.GridSpacingItemDecoration
import app.dialog.BaseDialog
import app.manager.LayoutManagers
import app.util.ImageLoader
import app.util.ClickDebouncer
import app.util.AppLog
import app.util.ToastUtils2
import app.util.CommonUtils
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import app.ui.getAppColor
import app.ui.orDefault
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.tcchangliao.yikuo.R.id as ResourceIds
import com.jaltavel.baselibrary.bean.HelloCfgDTO
import com.jaltavel.baselibrary.bean.IntimacyWarmUpMessageBody
import com.jaltavel.baselibrary.bean.SendChatUpHttpResultV2
import com.jaltavel.baselibrary.bean.UserDTO
import com.jaltavel.baselibrary.widget.round.RoundFrameLayout
import me.jessyan.autosize.utils.AutoSizeUtils

class IntimacyWarmUpDialog(activity: Activity) : BaseDialog(activity) {

    private var helloButton: TextView? = null

    private val userAdapter = UserAvatarAdapter()

    private val helloAdapter = HelloAdapter()

    override val layoutId: Int get() = R.layout.tccl_dialog_intimacy_up

    override fun postInit() {
        // Returning true consumes every key event, including back, so keys can never dismiss the
        // dialog.
        setOnKeyListener { _, _, _ -> true }

        findViewById<View>(ResourceIds.closeIv)?.setOnClickListener {
            if (isShowing) {
                dismiss()
            }
        }

        helloButton = findViewById(ResourceIds.yuanFenGirlHello)
        helloButton?.setOnClickListener {
            // The ClickDebouncer check with a 1000 ms window keeps rapid repeat taps from each
            // calling sendHello.
            if (ClickDebouncer.isWithin(1000L)) return@setOnClickListener
            sendHello()
        }

        findViewById<RecyclerView>(ResourceIds.userAvatarList)?.apply {
            layoutManager = LayoutManagers.createHorizontalLinearLayoutManager(this.context)
            adapter = userAdapter
            addItemDecoration(ItemOffsetDecoration())
        }

        findViewById<RecyclerView>(ResourceIds.callList).apply {
            layoutManager = LayoutManagers.createGridLayoutManager(this.context, 2)
            adapter = helloAdapter

            // The 6dp gap is converted to pixels once. The vertical spacing is twice the
            // horizontal, so items sit 6dp apart across and 12dp apart down.
            val space = AutoSizeUtils.dp2px(this.context, 6f)
            addItemDecoration(
                GridSpacingItemDecoration(
                    2, space, verticalSpacing = space * 2
                )
            )
        }

        helloAdapter.setOnItemClickListener { _, _, position ->
            helloAdapter.setCheckedPosition(position)
            updateHelloButton()
        }

        // The header count and the button state are computed when the dialog shows, so
        // setWarmUpData must run before show for the text to match the list.
        setOnShowListener {
            val count = userAdapter.data.size
            findViewById<TextView>(ResourceIds.upInfoTv)?.text = "推荐与你熟悉的${count}位用户"
            updateHelloButton()
        }
    }

    private fun getCheckedHelloId(): String? {
        // The checked state is stored in each item's isChecked flag. The first checked item wins,
        // and the result is null when none is checked.
        return helloAdapter.data.firstOrNull { it.isChecked }?.id
    }

    /**
     * Takes every user in the avatar list, in order, because the avatar strip has no per-user
     * selection.
     */
    private fun getSelectedUserIds(): List<Long> {
        val result = mutableListOf<Long>()
        userAdapter.data.forEach { result.add(it.userId) }
        return result
    }

    private fun sendHello() {
        val userIds = getSelectedUserIds()
        // With no users there is nobody to greet, so it returns without showing a toast or sending
        // a request.
        if (userIds.isEmpty()) return

        // orDefault turns a missing choice into a non-null value. An empty result stops the send
        // and shows a toast asking the user to pick a greeting.
        val helloId = getCheckedHelloId().orDefault()
        if (helloId.isEmpty()) {
            ToastUtils2.showMessage("请选择招呼语哦~")
            return
        }

        val my = SendChatUpHttpResultV2(
            CommonUtils.getMyUserIdLong(),
            userIds,
            "",
            helloId,
            2,
            false,
            ""
        )
        AppLog.logDebug("发送自动打招呼信息--参数= $my")

        ApiRequests.sendAutoHello(my, null, 0, object : ResultCallbackAdapter() {
            override fun onSuccess(any: Any, msg: String, ty: Int, code: Int) {
                ToastUtils2.showMessage(msg)
                // The reply may arrive after the dialog has closed, so dismiss is only called
                // while it is still showing.
                if (isShowing) {
                    dismiss()
                }
            }

            override fun onFail(msg: String?, code: Int, ty: Int) {
                super.onFail(msg, code, ty)
                ToastUtils2.showMessage(msg)
            }
        })
    }

    private fun updateHelloButton() {
        val checkedId = getCheckedHelloId()
        val hasChecked = !checkedId.isNullOrEmpty()

        // Only the opacity changes and the button stays clickable, which is why sendHello checks
        // the choice again.
        helloButton?.alpha = if (hasChecked) 1f else 0.4f

    }

    fun setWarmUpData(body: IntimacyWarmUpMessageBody?): BaseDialog {
        userAdapter.setList(body?.userList)
        helloAdapter.setList(body?.helloCfgList)
        return this
    }

    inner class UserAvatarAdapter :
        BaseQuickAdapter<UserDTO, BaseViewHolder>(R.layout.tccl_holder_item_intimacy_up_user) {

        override fun convert(holder: BaseViewHolder, item: UserDTO) {
            val img = holder.getView<ImageView>(ResourceIds.avatarIv)
            ImageLoader.load(img, item.headImg)
        }
    }

    inner class HelloAdapter :
        BaseQuickAdapter<HelloCfgDTO, BaseViewHolder>(R.layout.tccl_holder_item_intimacy_up_hello) {

        override fun convert(holder: BaseViewHolder, item: HelloCfgDTO) {
            val root: RoundFrameLayout = holder.getView(ResourceIds.rootLayout)
            // Both branches set the fill, stroke and text color because recycled holders otherwise
            // keep the previous item's look.
            if (item.isChecked) {
                root.delegate.setSolidColor(getAppColor(R.color.main_color_t10))
                root.delegate.setStrokeColor(ContextCompat.getColor(context, R.color.main_color))
                holder.setTextColor(ResourceIds.helloTv, ContextCompat.getColor(context, R.color.main_color))
            } else {
                root.delegate.setSolidColor(0)
                root.delegate.setStrokeColor(getAppColor(R.color.color_F8F8F8))
                holder.setTextColor(ResourceIds.helloTv, ContextCompat.getColor(context, R.color.main_color_black))
                root.setBackgroundResource(R.drawable.tccl_imsond_btn1)
            }
            holder.setText(ResourceIds.helloTv, item.content)
        }

        fun setCheckedPosition(position: Int) {
            // Checks exactly the tapped index and clears all the others, so an index outside the
            // list clears every item. The full refresh rebinds each row so both the old and the
            // new choice redraw.
            data.forEachIndexed { index, item ->
                item.isChecked = (index == position)
            }
            notifyDataSetChanged()
        }
    }

    // Raises items toward the middle of the row and lets neighbours overlap.
    class ItemOffsetDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // The top offset grows by one step per position toward the middle and shrinks after
            // it. Five items give mid 2 and tops of 0, 1, 2, 1 and 0 steps. Four items give mid 2,
            // and positions 1 and 2 both get mid - 1 = 1 step, so the tops are 0, 1, 1 and 0.
            val childPosition = parent.getChildAdapterPosition(view)
            val totalCount = parent.adapter?.itemCount ?: 0
            val mid = totalCount / 2
            val step = AutoSizeUtils.dp2px(view.context, 4f)

            if (totalCount % 2 == 0) {
                if (childPosition == mid || childPosition + 1 == mid) {
                    outRect.top = (mid - 1) * step
                } else if (childPosition <= mid) {
                    outRect.top = childPosition * step
                } else {
                    outRect.top = (totalCount - childPosition - 1) * step
                }
            } else {
                if (childPosition <= mid) {
                    outRect.top = childPosition * step
                } else {
                    outRect.top = (totalCount - childPosition - 1) * step
                }
            }

            // Negative side insets pull each inner item one step into its neighbours, so adjacent
            // avatars overlap by two steps. The first item keeps its left edge and the last keeps
            // its right edge.
            if (childPosition != 0) {
                outRect.left = -step
            }
            if (childPosition != totalCount - 1) {
                outRect.right = -step
            }
        }
    }
}
