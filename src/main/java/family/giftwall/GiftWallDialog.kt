/*
 * Shows a user's family gift wall as a bottom-sheet dialog with a four-column grid and a header
 * that counts lit gifts. postInit wires the views, the header and click handling, then calls
 * loadGiftWall. loadGiftWall asks the activity-scoped view model for the list and observes the
 * result with the activity as lifecycle owner. handleResult feeds the list to updateList and
 * switches the placeholder between hidden and error.
 */
package family.giftwall

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.dialog.BaseDialog
import app.manager.LayoutManagers
import app.ui.dipToPx
import app.ui.getAppColor
import app.ui.highlightKeywords
import app.ui.loadTransformed
import app.ui.setTextSafely
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.FamilyGiftUser
import com.jaltavel.baselibrary.bean.GiftWallVOList
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.widget.PlaceholderView
import zyxd.ycm.live.ui.family.giftwall.FamilyGiftWallViewModel
import zyxd.ycm.live.utils.BusinessHelper

class GiftWallDialog(val activity: BaseSimpleActivity, private val userInfo: FamilyGiftUser) : BaseDialog(activity) {
    private val adapter = GiftWallAdapter()

    /**
     * Scoped to the activity, so this view model instance is shared with the activity and outlives
     * the dialog.
     */
    private val viewModel: FamilyGiftWallViewModel by lazy {
        ViewModelProvider(activity)[FamilyGiftWallViewModel::class.java]
    }

    private var headerView: View? = null

    override val isOutsideCancelable: Boolean get() {
        return true
    }

    override val layoutId: Int get() {
        return R.layout.tccl_activity_family_gift_wall
    }

    override val dialogHeight: Int get() {
        return dipToPx(570)
    }

    override fun postInit() {
        super.postInit()
        findViewById<ImageView>(zyxd.ycm.live.R.id.topBackgroundIv)!!.setImageResource(R.mipmap.tccl_bg_family_gift_wall2)
        findViewById<View>(zyxd.ycm.live.R.id.bottomBackground)!!.setBackgroundColor(getAppColor(R.color.color_101435))
        setTextSafely(findViewById<TextView>(zyxd.ycm.live.R.id.nicknameTv), userInfo.name)
        setTextSafely(findViewById<TextView>(zyxd.ycm.live.R.id.titleTv), "的家族礼物墙")

        findViewById<ImageView>(zyxd.ycm.live.R.id.backIv)!!.setOnClickListener { dismiss() }

        findViewById<RecyclerView>(zyxd.ycm.live.R.id.giftWallListView)!!.apply {
            layoutManager = LayoutManagers.createGridLayoutManager(this@GiftWallDialog.context, 4)
            adapter = this@GiftWallDialog.adapter
            isNestedScrollingEnabled = false
        }

        // Clicking a gift opens the memorial gift send dialog for that item and this user; its
        // callback clears the activity's dialogs.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            BusinessHelper.showMemorialGiftSendDialog(item, userInfo, {
                activity.clearDialog()
            })
        }

        // The header is added only when the adapter has none, so calling postInit again on this
        // dialog does not stack headers.
        if (adapter.headerLayoutCount == 0) {
            headerView = layoutInflater.inflate(R.layout.tccl_include_family_gift_wall_head, null)
            adapter.addHeaderView(headerView!!)
        }

        headerView?.findViewById<ImageView>(R.id.avatarIv).loadTransformed(userInfo.avatar)


        loadGiftWall()
    }

    /**
     * The list is applied even when null, but the lit count is computed only for a non-null list.
     * For example, 12 entries with 5 at status 1 give 5/12, with the 5 highlighted in white, bold,
     * at size 18.
     */
    private fun updateList(list: List<GiftWallVOList>?) {
        adapter.setList(list)

        if (list == null) return
        val filter = mutableListOf<GiftWallVOList>()
        list.forEach {
            if (it.status == 1) {
                filter.add(it)
            }
        }

        val string = "已点亮 ${filter.size}/${list.size}".highlightKeywords(arrayOf(filter.size.toString()), color = R.color.white, isBold = true, size = 18)

        setTextSafely(headerView?.findViewById<TextView>(R.id.lightenTv), string)
    }

    private fun loadGiftWall() {
        viewModel.requestGiftWall(userInfo.userId).observe(activity) { handleResult(it) }
    }

    private fun handleResult(res: HttpResult<*>) {
        // The data is cast unchecked and applied before the success check, so a failed result with
        // null data clears the grid.
        updateList(res.data as List<GiftWallVOList>?)
        val view = findViewById<PlaceholderView>(zyxd.ycm.live.R.id.mPlaceholderView)
        if (res.isSuccess) {
            view?.hideAllViews()
        } else {
            view?.showError(res.msg)
        }
    }

    override val isBottomSheet: Boolean get() {
        return true
    }
}
