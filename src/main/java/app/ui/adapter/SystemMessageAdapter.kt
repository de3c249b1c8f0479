/*
 * Renders system-message rows. Each SystemMessage shows either a reply bubble with the user's
 * avatar, or a system card with a time, HTML text whose href ranges become clickable spans, an
 * optional banner image and, when the body carries a ReportContent, a daily-report panel. convert
 * chooses the layout and delegates to bindReportContent, initCover and tipsHrefListClick. Link and
 * banner taps route through ActionRouter or a web page opened with the constructor's activity.
 * Banner bitmaps come from ActivityHelper.bitmapCache or an async preload, guarded by the view tag
 * against recycled rows.
 */
package app.ui.adapter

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
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.chat.helper.ActionRouter
import app.ui.AbstractImageLoadCallback
import app.ui.None
import app.ui.Some
import app.ui.clipRoundCorners
import app.ui.dipToPxFloat
import app.ui.setGone as gone
import app.ui.highlightKeywords
import app.ui.isNotEmptyOrNull
import app.ui.loadAdaptive
import app.ui.loadWithCorners
import app.ui.orDefault
import app.ui.preloadBitmap
import app.ui.setTextSafely
import app.ui.setVisible as visible
import app.util.Analytics
import app.util.AppConfig3
import app.util.AppLog
import app.util.DateUtils
import app.util.ReportUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.jaltavel.baselibrary.bean.ReportContent
import com.jaltavel.baselibrary.bean.SystemMsgDataBody
import com.jaltavel.baselibrary.bean.TipsHrefListBean
import zyxd.fish.chat.data.bean.SystemMessage
import zyxd.ycm.live.ui.activity.ActivityHelper
import zyxd.ycm.live.ui.view.SystemInfoDailyView
import zyxd.ycm.live.utils.AppUtil
import java.util.ArrayList
import java.util.Date

//系统消息
class SystemMessageAdapter(
    val activity: Activity
) : BaseQuickAdapter<SystemMessage, BaseViewHolder>(R.layout.tccl_system_msg_item) {

    /**
     * When replyMessage is non-empty only the reply layout is shown. Otherwise the system layout
     * is shown, in which dailyLayout and contentLayout exclude each other depending on whether
     * reportContent exists.
     */
    protected override fun convert(holder: BaseViewHolder, item: SystemMessage) {
        val body = item.bodyData
        // content is read before the try so the catch block can still fall back to it.
        val content = body?.content.orDefault()
        try {
            if (item.replyMessage.isNotEmptyOrNull()) {
                holder.setGone(R.id.replyLayout, false)
                holder.setGone(R.id.systemLayout, true)
                holder.getView<ImageView>(R.id.mAvatarIv).loadAdaptive(AppConfig3.mAvatar)
                holder.setText(R.id.replyTextTv, item.replyMessage)
            } else {
                holder.setGone(R.id.replyLayout, true)
                holder.setGone(R.id.systemLayout, false)
                val hasReportContent = body?.reportContent != null
                holder.setGone(R.id.dailyLayout, !hasReportContent)
                holder.setGone(R.id.contentLayout, hasReportContent)
                // Returns at once when reportContent is null, so the rest of the system card is
                // filled in either case.
                bindReportContent(holder, body?.reportContent)

                // 设置时间
                holder.setText(
                    R.id.system_msg_time, DateUtils.formatChatTime(
                        Date(
                            ((body?.timeStamp ?: 0L) * 1000)
                        )
                    )
                )

                // The time above treats timeStamp as seconds and multiplies by 1000 for Date, so a
                // null body gives 0, the epoch. content is parsed as HTML and copied into a
                // builder so spans can be attached.
                val contents = Html.fromHtml(content)
                val spannable = SpannableStringBuilder(contents)

                // Each contentHrefList entry marks start..end in the parsed text. setSpan throws
                // for a range outside that text, which lands in the catch and shows the HTML
                // without links.
                if (item.body != null) {
                    body?.contentHrefList?.let { hrefList ->
                        for (i in hrefList.indices) {
                            spannable.setSpan(object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    // The entry is looked up again by index at click time;
                                    // getOrNull sends null instead of throwing if the index is
                                    // missing.
                                    tipsHrefListClick(hrefList.getOrNull(i))
                                }

                                override fun updateDrawState(ds: TextPaint) {
                                    super.updateDrawState(ds)
                                    // Links draw in #0BB6FF without an underline.
                                    ds.color = Color.parseColor("#0BB6FF")
                                    ds.isUnderlineText = false
                                }
                            }, hrefList[i].start, hrefList[i].end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                        }

                    }
                }
                holder.getView<ImageView>(R.id.system_msg_img)
                    .loadAdaptive(R.mipmap.tccl_system_icon)

                AppLog.logDebug("系统消息切割结果= $spannable")

                holder.getView<TextView>(R.id.system_msg_text).text = spannable

                // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
                holder.getView<TextView>(R.id.system_msg_text).movementMethod =
                    LinkMovementMethod.getInstance()

                val imgUrl = body?.imgUrl.orDefault()
                val banner = holder.getView<ImageView>(R.id.system_msg_banner)
                // The banner is hidden first so a recycled row without imgUrl shows nothing. It is
                // tagged with the URL this bind wants.
                banner.gone()
                banner.tag = imgUrl
                if (imgUrl.isNotEmptyOrNull()) {
                    banner.visible()
                    banner.clipRoundCorners(5f)
                    // A cached bitmap for the URL is shown at once. On a miss the bitmap is
                    // preloaded, and on success initCover sizes it only if the view's tag still
                    // equals imgUrl. This drops results that arrive after the row was rebound to
                    // another message.
                    val bitmapCache = ActivityHelper.bitmapCache
                    val value = bitmapCache[imgUrl]
                    if (value != null) {
                        banner.setImageBitmap(value as Bitmap?)
                    } else {
                        preloadBitmap(
                            context,
                            imgUrl,
                            object : AbstractImageLoadCallback() {
                                override fun onSuccess(result: Bitmap?) {
                                    result?.takeIf { banner.tag == imgUrl }?.let {
                                        initCover(it, banner)
                                    }
                                }
                            })
                    }
                    // A new listener per bind captures this message's body.
                    banner.setOnClickListener(BannerClickListener(body, this))
                }
            }
        } catch (exception: Exception) {
            AppLog.logDebug("系统消息异常")
            AppLog.logFlow("加载的系统消息内容,系统消息异常：${exception.printStackTrace()}")
            // When content is non-empty, the fallback shows it as HTML without spans.
            if (content.isNotEmptyOrNull()) {
                holder.getView<TextView>(R.id.system_msg_text).setTextSafely(Html.fromHtml(content))
                Some(Unit)
            } else {
                None
            }

        }
    }

    /**
     * Banner tap: the first bannerHrefList entry, if any, goes through the same route as text
     * links; otherwise imgJumpUrl is opened as a web page in the adapter's activity.
     */
    private class BannerClickListener(
        /** 对应的消息内容 */
        private val body: SystemMsgDataBody?, private val adapter: SystemMessageAdapter
    ) : View.OnClickListener {

        /** 执行跳转 */
        override fun onClick(v: View) {
            val first = body?.bannerHrefList?.getOrNull(0)
            if (first != null) {
                adapter.tipsHrefListClick(first)
            } else {
                AppUtil.jumpToMyWebPage(
                    adapter.activity, body?.imgJumpUrl, "", false
                )
            }
        }
    }

    /**
     * 加载日报
     */
    private fun bindReportContent(holder: BaseViewHolder, reportContent: ReportContent?) {
        // Fills the daily-report panel. Returns on null; otherwise it logs the click_DailyWomen
        // event on every bind, so a row that scrolls back into view logs again.
        if (reportContent == null) return
        Analytics.logEventWithUser("click_DailyWomen")
        holder.setText(R.id.dailyTimeTv, reportContent.dateStr)

        val promoteIv = holder.getView<ImageView>(R.id.promoteIv)
        val videoPromoteIconIv = holder.getView<ImageView>(R.id.videoPromoteIconIv)
        promoteIv.loadWithCorners(reportContent.promoteIcon, placeholder = 0)
        videoPromoteIconIv.loadWithCorners(reportContent.videoPromoteIcon, placeholder = 0)
        // 点击跳转广告页
        holder.getView<View>(R.id.promoteHowIv)
            .setOnClickListener { ActionRouter.dispatchSimpleAction(0, reportContent.promoteUrl) }

        // The three SystemInfoDailyView instances take levelInfo1, levelInfo2 and levelInfo3 in
        // that order.
        val infoView1 =
            holder.getView<SystemInfoDailyView>(R.id.infoView1)
        val infoView2 =
            holder.getView<SystemInfoDailyView>(R.id.infoView2)
        val infoView3 =
            holder.getView<SystemInfoDailyView>(R.id.infoView3)

        infoView1.bindLevelInfo(reportContent.levelInfo1)
        infoView2.bindLevelInfo(reportContent.levelInfo2)
        infoView3.bindLevelInfo(reportContent.levelInfo3)

        val awardTv = holder.getView<TextView>(R.id.awardTv)
        // Each stat is a string whose number is highlighted in bold at size 18. The keyword is the
        // same toString of the value so it is found inside the text. Example: yesterdayAward 12.5
        // gives ≈12.5元 with 12.5 in main_color2.
        val awardShow = "≈${reportContent.yesterdayAward}元"
        awardTv.setTextSafely(awardShow.highlightKeywords(
            keywords = arrayOf(reportContent.yesterdayAward.toString()),
            color = R.color.main_color2,
            isBold = true,
            size = 18
        ))

        val onlineTimeTv = holder.getView<TextView>(R.id.onlineTimeTv)
        val onlineShow = "${reportContent.online} 分钟"
        onlineTimeTv.setTextSafely(onlineShow.highlightKeywords(
            keywords = arrayOf(reportContent.online.toString()),
            color = R.color.color_666666,
            isBold = true,
            size = 18
        ))

        val reversionRateTv = holder.getView<TextView>(R.id.reversionRateTv)
        // replyRateShow goes through orDefault("0") for both the text and the keyword, keeping the
        // highlighted part identical to what is shown.
        val rateShow = "${reportContent.replyRateShow.orDefault("0")} %"
        val highlightKeywords = rateShow.highlightKeywords(
            keywords = arrayOf(reportContent.replyRateShow.orDefault("0")),
            color = R.color.color_FF5D96,
            isBold = true,
            size = 18
        )
        reversionRateTv.setTextSafely(highlightKeywords)

        val reversionAverageRateTv = holder.getView<TextView>(R.id.reversionAverageRateTv)
        val averageRateShow = "${reportContent.systemReplyRate} %"
        val averageRateValue = averageRateShow.highlightKeywords(
            keywords = arrayOf(reportContent.systemReplyRate.toString()),
            color = R.color.color_666666,
            isBold = true,
            size = 18
        )
        reversionAverageRateTv.setTextSafely(averageRateValue)

        val reversionTimeTv = holder.getView<TextView>(R.id.reversionTimeTv)
        val reversionTimeShow = "${reportContent.videoTime} 分钟"
        reversionTimeTv.setTextSafely(reversionTimeShow.highlightKeywords(
            keywords = arrayOf(reportContent.videoTime.toString()),
            color = R.color.color_FF5D96,
            isBold = true,
            size = 18
        ))

        val reversionAverageTimeTv = holder.getView<TextView>(R.id.reversionAverageTimeTv)
        val averageTimeShow = "${reportContent.systemVideoAvgTime} 分钟"
        reversionAverageTimeTv.setTextSafely(averageTimeShow.highlightKeywords(
            keywords = arrayOf(reportContent.systemVideoAvgTime.toString()),
            color = R.color.color_666666,
            isBold = true,
            size = 18
        ))

        // tipList is copied into a fresh list, with null treated as empty, and a new
        // TipsBannerAdapter is set on the Banner at every bind.
        val tipsList: MutableList<String?> = ArrayList()
        tipsList.addAll(reportContent.tipList.orEmpty())
        val tipsAdapter = TipsBannerAdapter(tipsList)
        val tipsBanner = holder.getView<Banner<String?, TipsBannerAdapter>>(R.id.tipsBanner)
        tipsBanner.setAdapter(tipsAdapter)
    }

    /**
     * Adapts the Banner to tip strings, one TextView page per tip.
     */
    inner class TipsBannerAdapter(
        tipsList: MutableList<String?>
    ) : BannerAdapter<String?, BaseViewHolder?>(tipsList) {
        override fun onBindView(
            holder: BaseViewHolder?,
            data: String?,
            position: Int,
            size: Int
        ) {
            bindTip(holder, data, position, size)
        }

        /**
         * View.inflate with a null root gives the view no layout params, so MATCH_PARENT params
         * are set here to fill the banner page.
         */
        override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
            val view: View = View.inflate(
                parent?.context, R.layout.tccl_holder_item_system_info_tips, null
            )
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            view.layoutParams = params
            return BaseViewHolder(view)
        }

        /**
         * Puts the tip text into tipsTv; a null holder skips it.
         */
        fun bindTip(holder: BaseViewHolder?, data: String?, position: Int, total: Int) {

            val tipsTv = holder?.getView<TextView>(R.id.tipsTv)

            tipsTv?.setTextSafely(data)

        }


    }

    /**
     * Sizes the banner image. fitInsideBounds gets the bitmap's width and height and a 220dp
     * bound, and index 1 of its result becomes the view height. The height is applied only when
     * the params are LinearLayout.LayoutParams; exceptions are printed and swallowed.
     */
    private fun initCover(bmp: Bitmap, mImageCover: ImageView?) {
        try {
            val layoutParams = mImageCover?.layoutParams
            val fit = ReportUtils.fitInsideBounds(
                bmp.width,
                bmp.height,
                dipToPxFloat(220f)
            )

            // 根据bitmap 适配图片大小
            mImageCover?.setImageBitmap(bmp)
            if (layoutParams is LinearLayout.LayoutParams) {
                layoutParams.height = fit[1]
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Hands a tip link, possibly null, to ActionRouter.dispatchTips; text spans and the banner
     * listener both use it.
     */
    private fun tipsHrefListClick(item: TipsHrefListBean?) {
        ActionRouter.dispatchTips(item)
    }
}
