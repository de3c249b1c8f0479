/*
 * Binds a mixed list of family member rows in a RecyclerView. The item types registered in init
 * pick which of three layouts is inflated, while each item's runtime class picks the binding
 * branch. Title items only set a text. User items fill a selection icon, nickname, sign-in and
 * contribution lines, avatar, sex/age view and a row of tags. The constructor's mode, the mutable
 * showContribution flag and AppConfig3.mRole decide which of those views are hidden. All three are
 * read at bind time, so a change only affects rows bound afterwards.
 */
package app.adapter2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.chat.helper.ChatViewHelper
import app.common.DateFormatter
import app.ui.None
import app.ui.Some
import app.ui.dipToPx
import app.ui.loadAdaptive
import app.util.AppConfig3
import app.util.CommonUtils
import app.util.ResourceConfig
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.FamilyMemberTitle
import com.jaltavel.baselibrary.bean.FamilyMemberUser
import zyxd.fish.chat.widget.SexView

class FamilyMemberAdapter(private val mode:Int) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {

    init {
        addItemType(ResourceConfig.Colors.titleType(), R.layout.tccl_holder_item_family_member_title)
        addItemType(ResourceConfig.Colors.userType(), R.layout.tccl_holder_item_family_member_content)
        addItemType(ResourceConfig.Colors.allType(), R.layout.tccl_holder_item_family_member_all)
    }

    /**
     * Read on every bind. When false it hides the sign-in line and both contribution lines,
     * whatever their values.
     */
    var showContribution = false

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        bindItem(holder, item)
    }

    protected fun bindItem(holder: BaseViewHolder, item: MultiItemEntity) {
        // Items that are neither FamilyMemberTitle nor FamilyMemberUser reach the empty else
        // branch, so their layout stays exactly as inflated.
        when (item) {
            is FamilyMemberTitle -> {
                holder.setText(R.id.titleTv, item.name)
            }

            is FamilyMemberUser -> {
                // 选中图标
                val checkIcon = if (item.isSelect) {
                    Some(R.mipmap.tccl_app_conversation_manager_icon_check)
                } else {
                    None
                }
                // A selected user gets the check icon through Some, and an unselected one falls
                // back to the un-check icon in the None branch. The image is set on every bind, so
                // a recycled holder never keeps the previous row's icon.
                holder.setImageResource(
                    R.id.checkIv,
                    when (checkIcon) {
                        is Some -> checkIcon.value
                        None -> R.mipmap.tccl_app_conversation_manager_icon_un_check
                    }
                )
                // The check icon is only visible when mode is 2; any other mode hides it.
                holder.setGone(R.id.checkIv, mode != 2)
                // 昵称
                CommonUtils.setEllipsizeText(
                    item.name,
                    holder.getView<TextView>(R.id.nicknameTv),
                    item.vip,
                    item.svip
                )
                // 上次签到
                if (AppConfig3.mRole == 1) {
                    // A signTime of 0 counts as no sign-in. The line is hidden and its text
                    // cleared, so a recycled holder shows no stale date.
                    holder.setGone(R.id.signTimeTv, !showContribution || item.signTime == 0L)
                    if (item.signTime != 0L) {
                        val dateFormat =
                            DateFormatter.pattern("yyyy/MM/dd")
                        holder.setText(
                            R.id.signTimeTv,
                            "上次签到:${DateFormatter.format(item.signTime, dateFormat)}"
                        )
                    } else {
                        holder.setText(R.id.signTimeTv, "")
                    }
                    // 贡献
                    holder.setGone(R.id.contributionTotalTv, !showContribution || item.total_score == 0)
                    // A total_score of 0 hides this line, the same way a signTime of 0 hides the
                    // sign-in line.
                    holder.setText(R.id.contributionTotalTv, "总贡献:${item.total_score}威望")
                } else {
                    // When mRole is not 1, both lines stay hidden regardless of showContribution.
                    holder.setGone(R.id.signTimeTv, true)
                    holder.setGone(R.id.contributionTotalTv, true)
                }
                // Today's contribution sits outside the mRole check, so it depends only on
                // showContribution and a nonzero score.
                holder.setGone(R.id.contributionTodayTv, !showContribution || item.score == 0)
                holder.setText(R.id.contributionTodayTv, "今日贡献:${item.score}威望")


                // 头像
                loadAdaptive(holder.getView<ImageView>(R.id.avatarIv), item.userHeadImg)
                holder.getView<SexView>(R.id.sexView).setSex(item.sex, item.age)

                // Each tag gets wrap-content width and a fixed 16dp height. The tag view is
                // inflated without a parent, so it carries no layout params of its own.
                val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    dipToPx(16)
                )
                val viewGroup = holder.getView<LinearLayout>(R.id.tagListLayout)
                // Holders are recycled, so old tags must be removed first; otherwise each rebind
                // would append to the previous row's tags. A null iconCfg leaves the row empty.
                viewGroup.removeAllViews()
                val inflater = LayoutInflater.from(context)
                item.iconCfg?.forEach { icon ->
                    val tagView = inflater.inflate(R.layout.tccl_holder_item_family_tag_list, null).apply {
                        ChatViewHelper.bindTagView(this, icon)
                    }
                    viewGroup.addView(tagView, layoutParams)
                }
            }
            else -> {}
        }
    }
}
