/*
 * Binds one join request per row: the name, a rounded avatar, a check icon chosen from isSelect,
 * and an accept label chosen by status.
 */
package zyxd.ycm.live.ui.family.set

import android.widget.ImageView
import app.ui.loadWithCorners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.FamilyApplyListData
import com.tcchangliao.yikuo.R

/** Join requests: a check box for batch audits and an accept button showing the request's state. */
class FamilyAuditAdapter : BaseQuickAdapter<FamilyApplyListData, BaseViewHolder>(R.layout.tccl_holder_item_family_audit) {
    override fun convert(holder: BaseViewHolder, item: FamilyApplyListData) {
        holder.setText(R.id.nicknameTv, item.userName)
        holder.getView<ImageView>(R.id.avatarIv).loadWithCorners(item.userHeadImg, 25f)
        holder.setImageResource(R.id.userSelectIv, selectIconRes(item.isSelect))
        // 0 waiting, 1 accepted, 2 ignored, 3 expired
        holder.setText(R.id.acceptTv, when (item.status) {
            0 -> "同意"
            1 -> "已同意"
            2 -> "已忽略"
            else -> "已过期"
        })
        // Only a waiting request (status 0) keeps the accept button enabled and the check box
        // shown. Any other status, including unknown values labelled expired, disables the button
        // and hides the box.
        holder.getView<android.view.View>(R.id.acceptTv).isEnabled = item.status == 0
        holder.setGone(R.id.userSelectIv, item.status != 0)
    }

    /**
     * Public, so other code can pick the same two icons that convert uses.
     */
    fun selectIconRes(selected: Boolean): Int =
        if (selected) R.mipmap.tccl_app_conversation_manager_icon_check
        else R.mipmap.tccl_app_conversation_manager_icon_un_check
}
