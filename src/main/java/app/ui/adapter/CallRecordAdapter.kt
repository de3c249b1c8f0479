/*
 * Binds each call-record row: the avatar, the peer id, an incoming-call marker, a nickname (the
 * remark if set, otherwise the peer name), a status icon and length picked by durationSec, and the
 * start date. convert hands every row to bindItem. bindItem may also start a remark lookup through
 * AppUtil.getRemarkName, whose callback can arrive late. The nickname TextView carries the bound
 * record as a tag, so that callback can check whether the holder still shows the same record.
 * formatDuration turns the count stored in createdAt into a Chinese hours/minutes/seconds string.
 */
package app.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.util.AppLog
import app.util.CommonUtils
import app.util.CornerPosition
import app.util.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.CallRecord
import zyxd.ycm.live.utils.AppUtil

/**
 * Single-layout adapter; the caller's mutable list is passed straight to the base adapter as its
 * data.
 */
class CallRecordAdapter : BaseQuickAdapter<CallRecord, BaseViewHolder> {
    constructor(data: MutableList<CallRecord>) : super(
        R.layout.tccl_holder_item_call_records_user,
        data
    )

    override fun convert(holder: BaseViewHolder, item: CallRecord) {
        bindItem(holder, item)
    }

    protected fun bindItem(holder: BaseViewHolder, item: CallRecord) {
        AppLog.logDebug("通话记录 adapter：", item.toString())
        ImageLoader.loadWithRadius(
            holder.getView<ImageView>(R.id.call_records_iv_avatar), item.peerAvatar,
            CornerPosition.ALL, 3
        )
        holder.setText(R.id.call_records_id, "ID：" + item.peerId)
        val calls_user_state: View = holder.getView(R.id.call_records_user_state)

        // Both branches set visibility, so a recycled holder never keeps the previous row's
        // marker; only incoming calls show it.
        if (item.isIncoming) {
            calls_user_state.visibility = View.VISIBLE
        } else {
            calls_user_state.visibility = View.GONE
        }
        val peerName: String = item.peerName
        var nickname = peerName
        val remark = item.remark
        // A non-empty remark replaces peerName; for example peerName "A" with remark "B" shows
        // "B", while an empty remark keeps "A".
        if (!TextUtils.isEmpty(remark)) {
            nickname = remark
        }
        val finalNickname: String = nickname
        // The record is tagged on the view before the lookup starts, so the callback's identity
        // check (===) matches only while this holder is still bound to this record.
        holder.getView<TextView>(R.id.call_records_tv_nick).setTag(R.id.call_records_tv_nick, item)
        CommonUtils.setEllipsizeText(
            finalNickname,
            holder.getView<TextView>(R.id.call_records_tv_nick),
            item.isVip,
            item.isAuth
        )
        // 如果模型未填充备注，补充查询一次
        if (item.remark.isNullOrEmpty()) {
            // The callback may run after this holder is recycled for another row, so it writes only
            // while the nickname view is still bound to this record.
            AppUtil.getRemarkName(item.peerId, finalNickname) { data: Any?->
                if (data != null && holder.getView<TextView>(R.id.call_records_tv_nick)
                        .getTag(R.id.call_records_tv_nick) === item
                ) {
                    // The result is cast to String?, and the view is rewritten only when that name
                    // is non-empty and differs from the name already shown.
                    val remarkNickName = data as String?
                    if (!TextUtils.isEmpty(remarkNickName) && finalNickname != remarkNickName) {
                        AppLog.logDebug(
                            "通话记录昵称" + finalNickname + "--备注昵称= " + remarkNickName + "--列表昵称= " + finalNickname
                        )
                        CommonUtils.setEllipsizeText(
                            remarkNickName,
                            holder.getView<TextView>(R.id.call_records_tv_nick),
                            item.isVip,
                            item.isAuth
                        )
                    }
                }
            }
        }
        // durationSec picks the row state: 1 and 4 share one icon, 1 and 2 hide the length, and 3
        // and 4 show it. Only 2 shows the status text. Any other value leaves the icon and
        // visibilities as the recycled holder had them.
        when (item.durationSec) {
            1 -> {
                holder.setImageResource(
                    R.id.call_records_status_img,
                    R.mipmap.tccl_app_call_records_missed_my_icon
                )
                holder.getView<TextView>(R.id.call_records_status_txt).visibility = View.GONE
                holder.getView<TextView>(R.id.call_records_all_time).visibility = View.GONE
            }

            2 -> {
                holder.setImageResource(
                    R.id.call_records_status_img,
                    R.mipmap.tccl_app_call_records_missed_icon
                )
                holder.getView<TextView>(R.id.call_records_status_txt).visibility =
                    View.VISIBLE
                holder.getView<TextView>(R.id.call_records_all_time).visibility = View.GONE
            }

            3 -> {
                holder.setImageResource(
                    R.id.call_records_status_img,
                    R.mipmap.tccl_call_records_pass_icon
                )
                holder.getView<TextView>(R.id.call_records_status_txt).visibility = View.GONE
                holder.getView<TextView>(R.id.call_records_all_time).visibility = View.VISIBLE
                // The length text is written only when createdAt is positive; at 0 the view stays
                // visible but keeps whatever text it held.
                if (item.createdAt > 0) {
                    holder.setText(
                        R.id.call_records_all_time,
                        "时长:" + formatDuration(item.createdAt)
                    )
                }
            }

            4 -> {
                holder.setImageResource(
                    R.id.call_records_status_img,
                    R.mipmap.tccl_app_call_records_missed_my_icon
                )
                holder.getView<TextView>(R.id.call_records_status_txt).visibility = View.GONE
                holder.getView<TextView>(R.id.call_records_all_time).visibility = View.VISIBLE
                if (item.createdAt > 0) {
                    holder.setText(
                        R.id.call_records_all_time,
                        "时长:" + formatDuration(item.createdAt)
                    )
                }
            }
        }

        val startTime = item.startTime
        // The date is written only for a non-blank startTime; otherwise the holder keeps its
        // previous date text.
        if (startTime != null && !startTime.isBlank()) {
            holder.setText(R.id.call_records_date, item.startTime)
        }
        // Registers the video button as a child click target and binds its listener on every bind,
        // so taps reach the adapter's child-click listener.
        addChildClickViewIds(R.id.call_records_video)
        bindViewClickListener(holder, R.id.call_records_video)
    }

    /**
     * Divides by 60 and 3600, so the value is counted in seconds: 45 gives "45秒", 125 gives
     * "2分5秒", and 3725 gives "1时2分5秒" (3725 % 3600 = 125, 125 / 60 = 2, 3725 % 60 = 5).
     */
    fun formatDuration(milliseconds: Long): String {
        AppLog.logDebug("通话转换秒：" + milliseconds + "秒")

        val presentationSeconds = milliseconds
        val presentationMinutes: Long = presentationSeconds / 60
        if (presentationMinutes < 1) {
            AppLog.logDebug("通话秒：" + presentationSeconds + "秒--转换分钟--" + presentationMinutes)
            return "$presentationSeconds" + "秒"
        }
        val presentationHours: Long = presentationSeconds / 3600
        if (presentationHours < 1) {
            val seconds: Long = presentationSeconds % 60
            AppLog.logDebug("通话分秒：" + presentationMinutes + "分" + seconds + "秒")
            return "$presentationMinutes" + "分" + seconds + "秒"
        } else {
            // These locals shadow the outer ones and hold the minutes left within the hour and the
            // seconds left within the minute.
            val presentationMinutes: Long = (presentationSeconds % 3600) / 60
            val presentationSeconds: Long = presentationSeconds % 60

            AppLog.logDebug(
                "通话时分秒：" + presentationHours + "时" + presentationMinutes + "分" + presentationSeconds + "秒"
            )
            return "$presentationHours" + "时" + presentationMinutes + "分" + presentationSeconds + "秒"
        }
    }
}
