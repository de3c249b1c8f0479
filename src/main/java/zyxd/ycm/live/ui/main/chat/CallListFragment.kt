/*
 * Shows the user's paged call history and lets them open a chat or start a video call from any
 * row. The fragment wires the IRecyclerView's refresh, load-more and placeholder retry to
 * loadRecords, which requests a page from ApiRequests and feeds the result into CallRecordAdapter.
 * It then tells the list whether more pages exist and which placeholder to show. The list view is
 * looked up by id on each use rather than held in a field. onResume resets paging and reloads, so
 * the list is fetched again from the first page whenever the screen comes back into view.
 */
package zyxd.ycm.live.ui.main.chat

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import app.chat.helper.ChatViewHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.CallRecord
import com.jaltavel.baselibrary.bean.CallRecordList
import com.jaltavel.baselibrary.event.GoToHomeIndexEvent
import com.jaltavel.baselibrary.view.IRecyclerView
import com.jaltavel.baselibrary.widget.round.RoundTextView
import app.ui.dipToPx
import app.ui.orDefault as formatTime
import app.ui.getAppColor
import app.ui.highlightKeywords
import app.ui.loadAdaptive
import app.theme.ThemeUtil
import app.util.AppLog
import app.util.ViewIconHelper
import app.chat.VideoCallHelper
import org.greenrobot.eventbus.EventBus
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.R as AppR

class CallListFragment : BaseSimpleFragment() {
    /**
     * Created with the fragment and reused across reloads; loadRecords either replaces or appends
     * its data.
     */
    private val adapter = CallRecordAdapter()
    /**
     * Used only by the call views on each row to start a video call to that row's peer.
     */
    private val callPresenter = VideoCallHelper()

    override fun attachLayoutRes(): Int = R.layout.tccl_fragment_recycler_list

    /**
     * Load-more keeps the current page, pull-to-refresh resets the page first, and the
     * placeholder's retry reuses whatever page is current.
     */
    override fun initViews(view: View) {
        requireView().findViewById<IRecyclerView>(AppR.id.mIRecyclerView)!!.setOnLoadMoreListener {
            loadRecords()
        }
        requireView().findViewById<IRecyclerView>(AppR.id.mIRecyclerView)!!.setOnRefreshListener {
            requireView().findViewById<IRecyclerView>(AppR.id.mIRecyclerView)!!.resetPage()
            loadRecords()
        }
        requireView().findViewById<IRecyclerView>(AppR.id.mIRecyclerView)!!.placeholderView?.setOnPlaceholderListener {
            loadRecords()
        }
        // The loading placeholder stays until a response replaces it with the list, the empty view
        // or an error.
        requireView().findViewById<IRecyclerView>(AppR.id.mIRecyclerView)?.placeholderView?.showLoading()
        requireView().findViewById<IRecyclerView>(AppR.id.mIRecyclerView)!!.initLayout()
        requireView().findViewById<IRecyclerView>(AppR.id.mIRecyclerView)!!.adapter = adapter

        // Tapping anywhere else on a row opens a one-to-one chat with that peer.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            ChatViewHelper.openSingleChat(item.peerId, item.peerAvatar)
        }

        // Both call views must be registered here, or the child click listener below never fires
        // for them; which of the two is visible depends on the theme set in convert.
        adapter.addChildClickViewIds(R.id.toCallIv, R.id.toCallTv)
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.toCallIv || view.id == R.id.toCallTv) {
                val item = adapter.getItem(position)
                callPresenter.startVideoCall(activity, item.peerId)
            }
        }
    }

    /**
     * Runs on every resume, including the first one after initViews, so the loading placeholder is
     * followed by a page-one request.
     */
    override fun onResume() {
        super.onResume()
        requireView().findViewById<IRecyclerView>(AppR.id.mIRecyclerView)!!.resetPage()
        loadRecords()
    }

    /**
     * The page is read when the request starts. The callbacks look the view up again with safe
     * calls because the fragment's view may be gone when the response arrives, whereas requireView
     * here throws if there is no view.
     */
    private fun loadRecords() {
        var pageNum = requireView().findViewById<IRecyclerView>(AppR.id.mIRecyclerView)!!.getPage()
        addDisposable(
            ApiRequests.requestCallRecordList(
                pageNum,
                object : ResultCallbackAdapter() {
                    override fun onFail(msg: String, code: Int, any: Int) {
                        super.onFail(msg, code, any)
                        // A failure shows the error placeholder only while the current page is 1;
                        // failures on later pages leave the rows already shown in place.
                        if (this@CallListFragment.view?.findViewById<IRecyclerView>(AppR.id.mIRecyclerView)?.getPage() == 1) {
                            this@CallListFragment.view?.findViewById<IRecyclerView>(AppR.id.mIRecyclerView)?.placeholderView?.showError(msg)
                        }
                    }

                    override fun onSuccess(`object`: Any, msg: String, code: Int, any: Int) {
                        super.onSuccess(`object`, msg, code, any)
                        // The cast throws ClassCastException if the callback delivers anything
                        // other than a CallRecordList.
                        var results = `object` as CallRecordList
                        // A total of 1 replaces all rows; any other value appends the records, and
                        // a null record list adds nothing.
                        if (results.total == 1) {
                            adapter.setList(results.records)
                        } else {
                            results.records?.let { adapter.addData(it) }
                        }
                        // Passes total < pages as the has-more flag and total + 1 as the next
                        // page, e.g. total 2 with pages 5 gives more pages and a next value of 3.
                        this@CallListFragment.view?.findViewById<IRecyclerView>(AppR.id.mIRecyclerView)
                            ?.finishLoad(results.total < results.pages, results.total + 1)
                        // Emptiness is judged on all of the adapter's data after merging, not on
                        // this response alone.
                        if (adapter.data.isNullOrEmpty()) {
                            this@CallListFragment.view?.findViewById<IRecyclerView>(AppR.id.mIRecyclerView)?.placeholderView?.showEmpty(
                                R.mipmap.tccl_lib_icon_null_chat_call, "暂时没有通话记录哦 去撩一撩小伙伴吧～", "立即撩一下", {
                                    // Finishes the host only when it is the standalone
                                    // CallListActivity; when embedded as a tab the host stays.
                                    // Either way the home-index event for index 0 is posted.
                                    val act = activity
                                    if (act is CallListActivity) act.finish()
                                    EventBus.getDefault().post(GoToHomeIndexEvent(0))
                            })
                        } else {
                            this@CallListFragment.view?.findViewById<IRecyclerView>(AppR.id.mIRecyclerView)?.placeholderView?.hideAllViews()
                        }

                    }
                })
        )
    }

    /**
     * Declared inner so rows can call the outer formatDuration.
     */
    inner class CallRecordAdapter :
        BaseQuickAdapter<CallRecord, BaseViewHolder>(R.layout.tccl_holder_item_call_list) {

        /**
         * Binds one row: avatar, peer id, and a display name (the remark when non-empty, else the
         * peer name) with VIP and auth marks, then the call view and status line per theme.
         */
        override fun convert(holder: BaseViewHolder, item: CallRecord) {
            val nickname = item.peerName
            val remark = item.remark
            holder.getView<ImageView>(R.id.avatarIv).loadAdaptive(item.peerAvatar)
            holder.setText(R.id.idTv, "ID:${item.peerId}")
            AppUtil.setNickName(if (TextUtils.isEmpty(remark)) nickname else remark,holder.getView(R.id.nicknameTv), item.isVip, item.isAuth)

            // onlineTv is shown only for incoming records.
            holder.setGone(R.id.onlineTv, !item.incoming)
            // These four themes show the text call button; all other themes show the icon button.
            if (ThemeUtil.isOrangeStyle() || ThemeUtil.isBoxedTabStyle() || ThemeUtil.isMultiTabStyle() || ThemeUtil.isFlatStyle()) {
                holder.setGone(R.id.toCallTv, false)
                holder.setGone(R.id.toCallIv, true)
            } else {
                holder.setGone(R.id.toCallTv, true)
                holder.setGone(R.id.toCallIv, false)
            }
            val callBtn = holder.getView<RoundTextView>(R.id.toCallTv)
            // Only the orange, multi-tab and flat themes restyle the text button; the boxed-tab
            // theme keeps the layout defaults.
            if (ThemeUtil.isOrangeStyle()) {
                holder.setTextColor(R.id.toCallTv, getAppColor(R.color.color_FD7D4F))
                callBtn.delegate.setBackgroundColor(getAppColor(R.color.color_FFEFEA))
            } else if (ThemeUtil.isMultiTabStyle()) {
                holder.setTextColor(R.id.toCallTv, getAppColor(R.color.white))
                callBtn.delegate.setGradientColors(intArrayOf(
                    getAppColor(R.color.main_color_btn),
                    getAppColor(R.color.main_color_btn2)
                ))
                callBtn.delegate.setCornerRadius(dipToPx(14))
                callBtn.layoutParams.width = dipToPx(56)
            } else if (ThemeUtil.isFlatStyle()) {
                holder.setTextColor(R.id.toCallTv, getAppColor(R.color.main_color2))
                callBtn.delegate.setBackgroundColor(getAppColor(R.color.main_color))
                callBtn.delegate.setCornerRadius(dipToPx(14))
                callBtn.layoutParams.width = dipToPx(56)
            }
            val callStatusTv = holder.getView<TextView>(R.id.callStatusTv)
            // durationSec picks the status line: 1 shows the raw start time, 2 a highlighted
            // missed-call label, and 3 and 4 the duration from createdAt. Other values leave the
            // text as it was before binding. The flat theme never sets a start icon.
            when (item.durationSec) {
                1 -> {
                    if (!ThemeUtil.isFlatStyle())
                        ViewIconHelper.setStartIcon(callStatusTv, R.mipmap.tccl_app_call_records_missed_my_icon)
                    callStatusTv.text = item.startTime
                }
                2 -> {
                    if (!ThemeUtil.isFlatStyle())
                        ViewIconHelper.setStartIcon(callStatusTv, R.mipmap.tccl_app_call_records_missed_icon)
                    // The flat theme wraps the label in brackets; the same string is passed as the
                    // keyword, so exactly that label is coloured.
                    val statusText = if (ThemeUtil.isFlatStyle()) "[未接来电]" else "未接来电"
                    callStatusTv.text = "$statusText ${item.startTime.formatTime()}".highlightKeywords(
                        arrayOf(statusText),
                        colorRes = R.color.msg_num_bg
                    )
                }
                3 -> {
                    if (!ThemeUtil.isFlatStyle())
                        ViewIconHelper.setStartIcon(callStatusTv, R.mipmap.tccl_app_call_records_missed_my_icon)
                    // A createdAt of 0 or less leaves the status text unchanged for this row.
                    if (item.createdAt > 0) {
                        callStatusTv.text = "时长:${formatDuration(item.createdAt)} ${item.startTime.formatTime()}"
                    }
                }
                else -> {
                    // Status 4 repeats the handling of case 3.
                    if (item.durationSec == 4) {
                        if (!ThemeUtil.isFlatStyle())
                            ViewIconHelper.setStartIcon(callStatusTv, R.mipmap.tccl_app_call_records_missed_my_icon)
                        if (item.createdAt > 0) {
                            callStatusTv.text = "时长:${formatDuration(item.createdAt)} ${item.startTime.formatTime()}"
                        }
                    }
                }
            }
            adjustOnlineLayout(holder)
        }
        /**
         * For the listed themes, pins onlineTv to the bottom end of its parent. If its layout
         * params are not RelativeLayout.LayoutParams, the cast throws and the exception is
         * swallowed, leaving the layout as it is.
         */
        private fun adjustOnlineLayout(helper: BaseViewHolder) {
            try {
                if (ThemeUtil.isCompactStyle() || ThemeUtil.isSimpleStyle() || ThemeUtil.isBoxedTabStyle() || ThemeUtil.isOrangeStyle() || ThemeUtil.isClassicStyle() ||
                    ThemeUtil.isMultiTabStyle() || ThemeUtil.isFlatStyle()) {
                    val lp = helper.getView<View>(R.id.onlineTv).layoutParams as RelativeLayout.LayoutParams
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    lp.addRule(RelativeLayout.ALIGN_PARENT_END)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 将时长格式化为: 小于1分钟显示秒，小于1小时显示分秒，大于等于1小时显示时分秒
     * 例如: 45秒, 3分20秒, 1时5分30秒
     */
    fun formatDuration(duration: Long): String {
        AppLog.logDebug("通话转换秒：" + duration + "秒")
        var sb = StringBuilder()
        //转换成分钟,例子：65/60=1
        var minute: Long = duration / 60

        // Any value below 60, including 0 and negatives, takes this branch, so 0 gives 0秒 and -5
        // gives -5秒.
        if (minute < 1) {
            //小于1分钟,显示秒
            AppLog.logDebug("通话秒：" + duration + "秒--转换分钟--" + minute)
            sb.append(duration).append("秒")
        } else {
            //转换成小时
            val hour = duration / 3600
            if (hour < 1) {
                //小于1小时,显示分秒
                AppLog.logDebug("通话分秒：" + minute + "分" + (duration % 60) + "秒")
                sb.append(minute).append("分").append(duration % 60).append("秒")
            } else {
                //大于等于1小时,显示时分秒
                AppLog.logDebug("通话时分秒：" + hour + "时" + (duration % 3600 / 60) + "分" + (duration % 60) + "秒")
                // Hours do not roll over into days, so 90000 seconds gives 25时0分0秒.
                sb.append(hour).append("时").append(duration % 3600 / 60).append("分").append(duration % 60).append("秒")
            }
        }
        return sb.toString()
    }
}
