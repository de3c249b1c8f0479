/*
 * Shows a dialog that cannot be cancelled and lists families in a grid, letting the user apply to
 * all of them at once. The caller supplies the list, an optional HTML tip and a listener. postInit
 * binds the list to the inner adapter, which shows an icon and a name for each row. Tapping a row
 * opens that family's home page and leaves the dialog open. The apply button reports every listed
 * id and then dismisses.
 */
package dialog

import android.app.Activity
import android.text.Html
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat2.FamilyListener as ListCallback
import app.chat.helper.ActionRouter
import app.dialog.BaseDialog
import app.manager.LayoutManagers
import app.ui.isEmptyOrNull
import app.ui.loadRoundedImage
import app.ui.setTextSafely
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.tcchangliao.yikuo.R.id as ResourceIds
import com.jaltavel.baselibrary.bean.FamilySquareResponse
import zyxd.ycm.live.R.id as IdRes

class FamilyApplyDialog(
    private val activity: Activity,
    private val type: Int,
    private val tipText: String?,
    private val dataList: List<FamilySquareResponse>,
    private val listener: ListCallback?
) : BaseDialog(activity) {

    override val isOutsideCancelable: Boolean get() {
        return false
    }

    private val adapter = FamilyListAdapter()

    /**
     * Type 0 picks the older layout and any other value picks the newer one, so both must contain
     * familyListView, which is looked up without a null check.
     */
    override val layoutId: Int get() {
        return if (type == 0) {
            R.layout.tccl_dialog_family_apply_old
        } else {
            R.layout.tccl_dialog_family_apply
        }
    }

    override fun postInit() {
        super.postInit()
        // Together with isOutsideCancelable this stops back presses from closing the dialog, so
        // only the close icon and the apply button close it.
        setCancelable(false)

        findViewById<ImageView>(IdRes.closeIv)?.setOnClickListener { dismiss() }

        // A null or empty tip leaves the layout's own text in place.
        if (!TextUtils.isEmpty(tipText)) {
            @Suppress("DEPRECATION")
            setTextSafely(findViewById(IdRes.contentTv), Html.fromHtml(tipText))
        }

        val size = dataList.size
        // One or two families get that many columns so the grid fills its width. Zero, or three
        // and more, fall back to 3 columns, so 5 items give rows of 3 and 2.
        val spanCount = when (size) {
            in 1..2 -> size
            else -> 3
        }
        val layoutManager = LayoutManagers.createGridLayoutManager(context, spanCount)
        findViewById<RecyclerView>(IdRes.familyListView).layoutManager = layoutManager
        findViewById<RecyclerView>(IdRes.familyListView).adapter = adapter
        adapter.setList(dataList)

        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            ActionRouter.instance.openFamilyHome(item.id,item.tx_group_id)
        }

        findViewById<TextView>(IdRes.applyJoinTv)?.setOnClickListener {
            val ids = mutableListOf<Long>()
            // Ids are collected in list order, so the listener always receives every shown family.
            // With no listener the dialog just closes.
            getDataList().forEach { ids.add(it.id) }
            listener?.onResult(ids)
            dismiss()
        }
    }

    fun getDataList(): List<FamilySquareResponse> = dataList

    inner class FamilyListAdapter :
        BaseQuickAdapter<FamilySquareResponse, BaseViewHolder>(R.layout.tccl_holder_item_dialog_family_apply) {

        override fun convert(holder: BaseViewHolder, item: FamilySquareResponse) {
            val iconView = holder.getView<ImageView>(ResourceIds.familyAvatarIv)

            // A null or empty icon shows the default image directly. Otherwise the icon loads with
            // 8dp corners, using the same image as the placeholder.
            if (item.icon.isEmptyOrNull()) {
                iconView.setImageResource(R.mipmap.tccl_app_ic_family_icon)
            } else {
                iconView.loadRoundedImage(
                    url = item.icon,
                    radiusDp = 8f,
                    placeholderRes = R.mipmap.tccl_app_ic_family_icon
                )
            }

            holder.setText(ResourceIds.familyNameTv, item.name)

        }

    }
}
