/*
 * Binds a guardian-record row with the avatar, the nickname (replaced by a remark name when one
 * exists), days guarded, age, a city or job line and the remaining guard days. convert casts each
 * element to GuardRecordInfo and calls bindGuardRecord. That method also registers guardLayout for
 * child-click dispatch so the owner can react to row taps.
 */
package app.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.GuardRecordInfo
import app.util.AppLog
import app.util.ImageLoader
import app.util.UserInfo2
import zyxd.ycm.live.utils.AppUtil

/**
 * 守护记录 适配器
 */
class GuardianRecordAdapter(data: MutableList<Any?>) : BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.tccl_holder_item_guardian_view, data) {

    protected fun bindGuardRecord(holder: BaseViewHolder, item: GuardRecordInfo) {
        AppLog.logDebugTagged("守护列表 adapter：", item.toString())

        val icon = holder.getView<ImageView>(R.id.guardUserIcon)
        ImageLoader.loadWithCache(icon, item.icon)

        // All three nickname views get the raw name first, so the row shows a name even when no
        // remark name comes back.
        holder.setText(R.id.guardNick, item.name)
            .setText(R.id.guardNick2, item.name)
            .setText(R.id.guardNick3, item.name)

        // The remark arrives through this callback. A null or empty remark, or one equal to
        // item.name, leaves the earlier text in place.
        AppUtil.getRemarkName(item.userId, item.name) { obj -> val remarkName = obj as String?
            if (remarkName != null && !TextUtils.isEmpty(remarkName)) {
                if (item.name != remarkName) {
                    holder.setText(R.id.guardNick, remarkName)
                        .setText(R.id.guardNick2, remarkName)
                        .setText(R.id.guardNick3, remarkName)
                }
            }
        }

        // For example, guardDays 30 and age 25 show 已守护30天 and 25岁.
        holder.setText(R.id.guardTime, "已守护" + item.guardDays + "天")
            .setText(R.id.guardAge, item.age.toString() + "岁")
        val tvGuardJob = holder.getView<TextView>(R.id.guardJob)
        // When the current user's sex is 0, the line shows the guardian's city; otherwise it shows
        // their job. An empty value hides the line instead.
        if (UserInfo2.sex == 0) {
            if (!TextUtils.isEmpty(item.city)) {
                tvGuardJob.visibility = View.VISIBLE
                tvGuardJob.setText(item.city.toString())
            } else {
                tvGuardJob.visibility = View.GONE
            }
        } else {
            if (!TextUtils.isEmpty(item.job)) {
                tvGuardJob.visibility = View.VISIBLE
                tvGuardJob.setText(item.job.toString())
            } else {
                tvGuardJob.visibility = View.GONE
            }
        }
        val tvGuardOver = holder.getView<TextView>(R.id.guardOver)
        // guardSurplusDays is checked as text: null or empty hides the label, and a value such as
        // 7 shows 本次还可以守护7天.
        if (!TextUtils.isEmpty(item.guardSurplusDays)) {
            tvGuardOver.visibility = View.VISIBLE
            tvGuardOver.setText("本次还可以守护" + item.guardSurplusDays + "天")
        } else {
            tvGuardOver.visibility = View.GONE
        }

        // Taps on guardLayout are then reported to the adapter's item-child-click listener.
        addChildClickViewIds(R.id.guardLayout)
        bindViewClickListener(holder, R.id.guardLayout)
    }

    override fun convert(holder: BaseViewHolder, item: Any?) {
        bindGuardRecord(holder, item as GuardRecordInfo);
    }
}
