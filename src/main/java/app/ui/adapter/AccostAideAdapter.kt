/*
 * Binds one quick-accost group per row: three header texts, a button whose label and background
 * show whether the group was already greeted, and a nested three-column grid of the group's users.
 * A tap on the button collects the ids of the group's users and posts them with item.e as a
 * DynamicLikeUserList event on the default EventBus, unless the label already reads 已搭讪. Every tap
 * is tracked.
 */
package app.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.drawable.setViewBackgroundResource
import app.dynamic.event.DynamicLikeUserList
import org.greenrobot.eventbus.EventBus
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.QuickAccostUserBean
import com.jaltavel.baselibrary.bean.QuickAccostUserResult
import zyxd.ycm.live.utils.AppUtil

class AccostAideAdapter(data: MutableList<QuickAccostUserResult>) :
    BaseQuickAdapter<QuickAccostUserResult, BaseViewHolder>(
        R.layout.tccl_accost_aide_adapter, data
    ) {

    /**
     * Shared by all rows. It is cleared on each qualifying tap, so it holds only the tapped row's
     * user ids.
     */
    private val accostIds = ArrayList<Long>()
    private var itemType = 1

    /**
     * 内部列表的适配器
     */
    private val accostUsers = ArrayList<QuickAccostUserBean>()
    private val mQuickAccostAdapter by lazy {
        QuickAccostAdapter(accostUsers)
    }

    /**
     * Each bind gives the row's grid its own inner list and adapter built from this item's users,
     * so the grid content matches its row.
     */
    override fun convert(holder: BaseViewHolder, item: QuickAccostUserResult) {
        // Refilled on every bind, so after scrolling it holds the users of whichever row was bound
        // last.
        accostUsers.clear()
        accostUsers.addAll(item.c)
        val rowUsers = ArrayList<QuickAccostUserBean>()
        rowUsers.addAll(item.c)

        // item.z true selects the grey 已搭讪 style, and false selects the 一键搭讪 style.
        if (item.z) {
            holder.getView<TextView>(R.id.accost_aide_btn).text = "已搭讪"
            holder.getView<View>(R.id.accost_aide_btn).setViewBackgroundResource(R.drawable.tccl_ui1_radius40_d6d6d6_bg)
        } else {
            holder.getView<TextView>(R.id.accost_aide_btn).text = "一键搭讪"
            holder.getView<View>(R.id.accost_aide_btn).setViewBackgroundResource(R.drawable.tccl_login_button_bg_phone)
        }

        val gridLayoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        val rcl = holder.getView<RecyclerView>(R.id.rcl_anchor)
        rcl.isNestedScrollingEnabled = true;
        rcl.adapter = QuickAccostAdapter(rowUsers)
        rcl.layoutManager = gridLayoutManager
        rcl.setHasFixedSize(true)

        holder.getView<TextView>(R.id.accost_aide_time).text = item.f
        holder.getView<TextView>(R.id.accost_aide_title).text = item.a
        holder.getView<TextView>(R.id.accost_aide_title2).text = item.b

        holder.getView<TextView>(R.id.accost_aide_btn).setOnClickListener {
            // Decides by the label set during bind rather than by item.z, so the label and item.z
            // must stay in step.
            if (holder.getView<TextView>(R.id.accost_aide_btn).text != "已搭讪") {
                accostIds.clear()
                for (ids in item.c) {
                    accostIds.add(ids.a)
                }
                EventBus.getDefault().post(DynamicLikeUserList(item.e, accostIds))
            }
            // Tracked on every tap, including taps on a row that was already greeted.
            AppUtil.trackEvent(context, "click_HiAssistant_InOnlineNotificationPage")
        }
    }
}
