/*
 * Shows the system messages returned by SystemMessageManager in an IRecyclerView, one row per
 * message, each with a time, clickable HTML content and either an image card or a plain chat
 * layout. initViews sets up the list and posts loadData. loadData marks messages read and queries
 * them. A non-empty result fills the adapter, forces a measure and layout, then after 300 ms
 * scrolls to the last row and hides the placeholder; an empty result shows the empty placeholder.
 * Link, banner and detail clicks go through ActionRouter or a web page. Cover bitmaps are looked
 * up in a companion cache keyed by URL, which is cleared in onDestroy.
 */
package zyxd.ycm.live.ui.activity

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.atinfo.SystemMessageManager
import app.chat.helper.ActionRouter
import app.chat2.MessageBackCallback
import app.manager.LayoutManagers
import app.ui.AbstractImageLoadCallback
import app.ui.clipRoundCorners
import app.ui.dipToPxFloat
import app.ui.isNotEmptyOrNull
import app.ui.nullToEmpty
import app.ui.preloadBitmap
import app.ui.setGone
import app.ui.setVisible
import app.util.AppLog
import app.util.DateUtils
import app.util.ReportUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.TipsHrefListBean
import com.jaltavel.baselibrary.view.IRecyclerView
import java.util.Date
import zyxd.fish.chat.data.bean.SystemMessage
import zyxd.ycm.live.R.id
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper

/**
 * 活动助手，显示系统消息列表
 */
class ActivityHelper : BaseSimpleActivity() {

    /**
     * Created at field initialization with this activity; as an inner class it can use the
     * activity's members, and the same instance serves every reload.
     */
    private val mAdapter = ActivityHelperAdapter(this)

    override fun initViews() {
        BusinessHelper.initBackView(this, "活动助手")

        // Refresh and load-more gestures are turned off, so loadData runs only from the posted
        // call, the placeholder retry listener or a programmatic refresh.
        findViewById<IRecyclerView>(id.mIRecyclerView).apply {
            setBackgroundColor(getColor(R.color.color_F4F4F4))
            setIsEnableLoadMore(false)
            setIsEnableRefresh(false)
            setLayoutManager(LayoutManagers.createVerticalLinearLayoutManager(context))
            placeholderView?.apply {
                setOnPlaceholderListener { loadData() }
            }
            setOnRefreshListener { loadData() }
            initialize()
            setAdapter(mAdapter)
            // The loading state stays up until loadData either hides all placeholder views or
            // shows the empty view.
            placeholderView?.showLoading(false)
        }
        // Posted to the view's queue so loading starts after initViews has returned rather than
        // during setup.
        findViewById<IRecyclerView>(id.mIRecyclerView)?.post {
            loadData()
        }
    }

    private fun loadData() {
        try {
            val recyclerList = findViewById<IRecyclerView>(id.mIRecyclerView)
            val temp = recyclerList?.recyclerView
            // If the inner RecyclerView is missing, nothing is queried and the placeholder keeps
            // showing its loading state.
            if (temp != null) {
                SystemMessageManager.markAllRead(true)
                SystemMessageManager.queryType1Messages(object : MessageBackCallback {
                    override fun onMessageBack(list: List<SystemMessage>?) {
                        // Called before the emptiness check, so a null or empty result still
                        // replaces the adapter's previous rows.
                        mAdapter.setList(list)
                        if (!list.isNullOrEmpty()) {
                            findViewById<IRecyclerView>(id.mIRecyclerView)?.post {
                                // Measures with the current width as EXACTLY and an UNSPECIFIED
                                // height, then lays out at the measured height, so the rows are
                                // laid out before the delayed scroll.
                                temp.measure(
                                    View.MeasureSpec.makeMeasureSpec(temp.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(
                                        0, View.MeasureSpec.UNSPECIFIED
                                    )
                                )
                                temp.layout(
                                    0,
                                    0,
                                    temp.width,
                                    temp.measuredHeight
                                )
                            }

                            findViewById<IRecyclerView>(id.mIRecyclerView)?.postDelayed({
                                // Index of the last row, e.g. 5 messages give position 4, so the
                                // newest message at the bottom is scrolled into view.
                                val pos = mAdapter.itemCount - 1
                                findViewById<IRecyclerView>(id.mIRecyclerView)?.scrollToPosition(pos)
                                findViewById<IRecyclerView>(id.mIRecyclerView)?.placeholderView?.hideAllViews()
                            }, 300)
                        } else {
                            findViewById<IRecyclerView>(id.mIRecyclerView)?.placeholderView?.showEmpty()
                        }
                    }
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        bitmapCache.clear()
    }

    inner class ActivityHelperAdapter(val activity: Activity) :
        BaseQuickAdapter<SystemMessage, BaseViewHolder>(R.layout.tccl_holder_item_activity_helper) {
        override fun convert(holder: BaseViewHolder, item: SystemMessage) {
            try {
                // Messages without bodyData return early, so nothing in this holder is set for
                // them.
                val msg = item.bodyData ?: return
                // timeStamp is in seconds and Date expects milliseconds, e.g. 1,000 s becomes
                // 1,000,000 ms.
                holder.setText(R.id.system_msg_time, DateUtils.formatChatTime(Date(msg.timeStamp * 1000)))
                //设置可点击的span
                val span = SpannableStringBuilder(Html.fromHtml(nullToEmpty(msg.content)))
                // Each href entry's start and end index into the text left after HTML parsing; a
                // range outside that text makes setSpan throw, and the outer catch then skips the
                // rest of this row's binding.
                msg.contentHrefList?.let { list ->
                    for (l in list.indices) {
                        span.setSpan(object : ClickableSpan() {
                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                ds.color = Color.parseColor("#3982FF")
                                ds.isUnderlineText = false // 去掉下划线
                            }

                            override fun onClick(widget: View) {
                                // The loop index l is captured, so each span dispatches its own
                                // entry; getOrNull yields null rather than throwing if the index
                                // is missing.
                                tipsHrefListClick(list.getOrNull(l))
                            }
                        }, list[l].start, list[l].end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    }
                }
                AppLog.logDebug("系统消息切割结果= $span")

                // The same span goes to both text views, and LinkMovementMethod is what makes
                // their ClickableSpans respond to taps.
                holder.getView<TextView>(R.id.contentTv).text = span
                holder.getView<TextView>(R.id.contentTv).movementMethod = LinkMovementMethod.getInstance()
                holder.getView<TextView>(R.id.system_msg_text).text = span
                holder.getView<TextView>(R.id.system_msg_text).movementMethod = LinkMovementMethod.getInstance()

                // 圆角封面图
                holder.getView<ImageView>(R.id.coverIv).also {
                    val imageView = it
                    it.clipRoundCorners(8f)
                    holder.getView<View>(R.id.msgCardLayout).also { msgLayout ->
                        holder.getView<View>(R.id.msgChatLayout).also { chatLayout ->
                            nullToEmpty(msg.imgUrl).let { url ->
                                if (isNotEmptyOrNull(url)) {
                                    // A non-empty image URL shows the card layout and hides the
                                    // chat layout; an empty or null URL does the reverse.
                                    msgLayout.setVisible()
                                    chatLayout.setGone()

                                    // A cached bitmap for this exact URL is shown at once;
                                    // otherwise the image is preloaded, and a null result leaves
                                    // the view unchanged.
                                    bitmapCache[url]?.let { bmp ->
                                        imageView.setImageBitmap(bmp)
                                    } ?: run {
                                        preloadBitmap(context, url, object : AbstractImageLoadCallback() {
                                            override fun onSuccess(resource: Bitmap?) {
                                                if (resource != null) {
                                                    initCover(resource, imageView)
                                                }
                                            }
                                        })
                                    }

                                    // The card and the detail view at 182 both lead to
                                    // onBannerClick, so both act the same for a message.
                                    msgLayout.setOnClickListener {
                                        onBannerClick(item)
                                    }
                                } else {
                                    msgLayout.setGone()
                                    chatLayout.setVisible()
                                }
                            }
                        }
                    }
                }

                holder.getView<View>(R.id.activityDetailTv).let {
                    it.setOnClickListener {
                        onBannerClick(item)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * The first bannerHrefList entry, when present, goes to ActionRouter; otherwise imgJumpUrl
         * opens in the web page, even when body is null.
         */
        private fun onBannerClick(message: SystemMessage) {
            val body = message.bodyData
            body?.bannerHrefList?.getOrNull(0)?.let { tipsHrefListClick(it) } ?: run {
                AppUtil.jumpToMyWebPage(activity, body?.imgJumpUrl, "", false)
            }
        }

        /**
         * Only index 1 of the fitted size is used, as the view height capped against a 320dp
         * bound; the height changes only when the parameters are LinearLayout.LayoutParams.
         */
        private fun initCover(bitmap: Bitmap, it: ImageView?) {
            try {
                val size = ReportUtils.fitInsideBounds(
                    bitmap.width,
                    bitmap.height,
                    dipToPxFloat(320f)
                )
                it?.setImageBitmap(bitmap)
                (it?.layoutParams as? LinearLayout.LayoutParams)?.also { layout ->
                    layout.height = size[1]
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * The single route for both content span clicks and banner clicks.
         */
        private fun tipsHrefListClick(bean: TipsHrefListBean?) {
            ActionRouter.dispatchTips(bean)
        }
    }

    override fun attachLayoutRes() = R.layout.tccl_activity_recycler_list

    companion object {
        /**
         * Lives in the companion object, so every ActivityHelper instance shares one map, and
         * onDestroy of any instance empties it.
         */
        val bitmapCache = HashMap<String, Bitmap>()
    }
}
