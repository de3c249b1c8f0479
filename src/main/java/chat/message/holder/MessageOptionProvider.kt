/*
 * Renders chat message rows for a recycler adapter and adds a long-press options menu, bubble
 * backgrounds, reply previews, HTML tip text, accost labels and time headers. Subclasses bind a
 * message in convertBody and call the public helpers from there. A long press runs bindLongClick,
 * then showOptionsMenu, buildOptions and showOptionsPopup; a chosen option is passed to
 * callback.onMessageMenuClick, after a confirmation sheet if the option asks for one. Bubble
 * lookups read page info from a hosting SingleChatActivity when there is one, and otherwise from
 * the message's custom info. Async bubble downloads check the MsgBean stored as the view's tag, so
 * a recycled view is not repainted with another row's bubble.
 */
package chat.message.holder

import android.graphics.Color
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.atinfo.ChatBubbleResources
import app.chat.helper.ActionRouter
import app.chat.helper.BitmapCache
import app.chat.helper.ChatViewHelper
import app.chat.helper.TimeFormatter
import app.chat.ui.MessageOptionPopup
import app.chat2.GiftPanelListener
import app.dialog.CommonDialog
import app.download.DownloadCache
import app.download.DownloadListener
import app.manager.LayoutManagers
import app.message.MessageParser
import app.ui.dipToPx
import app.ui.getAppColor
import app.ui.isNotEmptyOrNull
import app.ui.loadImage
import app.ui.orDefault
import app.ui.scheduleDelayed
import app.ui.setGone
import app.ui.setVisible
import app.ui.toggleGone
import app.util.AppConfig3
import app.util.CommonUtils
import app.util.ReportUtils
import app.theme.ThemeUtil
import chat.reply.EmoteReplyViewFactory
import chat.reply.ImageReplyViewFactory
import chat.reply.TextReplyViewFactory
import chat.reply.UnsupportedReplyViewFactory
import chat.reply.VoiceReplyViewFactory
import chat.render.MsgViewFactory
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.ChatResource
import com.jaltavel.baselibrary.bean.ImPageInfo
import com.jaltavel.baselibrary.bean.TipsHrefListBean
import recyclerview.decoration.ItemDividerConfig
import com.liulishuo.filedownloader.BaseDownloadTask
import java.util.Date
import ui.drawable.StretchDrawables
import zyxd.fish.chat.R
import zyxd.fish.chat.adapter.BaseCommonMessageLayout
import zyxd.fish.chat.data.bean.MessageOptionItem
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.fish.chat.data.bean.ReplyData
import zyxd.fish.chat.ui.SingleChatActivity

/**
 * callback receives every menu selection; when it is null, selecting an option does nothing.
 */
abstract class MessageOptionProvider(val callback: GiftPanelListener? = null) :
    BaseItemProvider<Any>() {

    /**
     * Every row inflates the same base layout, and createMessageLayout puts the message content
     * into its messageContentLayout frame.
     */
    override val layoutId: Int = R.layout.tccl_holder_item_base

    // 当前单聊页面的信息
    fun getChatPageInfo():ImPageInfo? {
        // Returns null for any other host, which makes getBubbleResource and getBubbleResId fall
        // back to the message's own custom info.
        return if (context is SingleChatActivity) {
            (context as SingleChatActivity).imPageInfo
        } else null
    }

    /**
     * 动态注入选项
     */
    protected open fun getExtraOptions(item: MsgBean): List<MessageOptionItem> = emptyList()

    /**
     * The cast assumes the adapter holds only MsgBean items; any other item throws
     * ClassCastException here.
     */
    override fun convert(helper: BaseViewHolder, item: Any) {
        convertBody(helper, item as MsgBean)
    }
    /**
     * The default binds nothing, so a subclass that does not override it shows only the empty base
     * layout.
     */
    open fun convertBody(helper: BaseViewHolder, item:MsgBean){}



    /**
     * 核心菜单构建
     */
    private fun showOptionsMenu(
        helper: BaseViewHolder,
        anchorView: View,
        item: MsgBean,
        position: Int
    ): Boolean {
        // A negative position, such as the adapter's no-position value when the holder is
        // detached, takes the long press without showing a menu.
        if(position<0) return true
        val list = getExtraOptions(item)
        // Returning false lets the long press pass to other handlers, so a subclass that injects
        // no extra options gets no menu at all, even where recall or report would apply.
        if(list.isEmpty()) return false
        // With no adapter, no popup is shown, but the press is still reported as handled.
        getAdapter()?.let {
            // The popup is positioned with the adapter's RecyclerView as its root and the
            // long-pressed view as its anchor.
            showOptionsPopup(helper,it.recyclerView,  anchorView, item, buildOptions(item,list),position)
        }
        return true
    }

    /**
     * 弹窗处理
     */
    private fun showOptionsPopup(
        helper: BaseViewHolder,
        rootView: View,
        anchorView: View,
        item: MsgBean,
        options: List<MessageOptionItem>,position:Int
    ) {
        // buildOptions returns an empty list for messages whose status is not 2 or 5, and then no
        // popup appears.
        if (options.isEmpty()) return

        MessageOptionPopup( context,options, object : MessageOptionPopup.PopupCallback {
            override fun onShown(popupWindow: PopupWindow) {

            }

            override fun onDismissed(popupWindow: PopupWindow) {

            }

            // Options flagged confirm first open a bottom confirmation sheet; all other options go
            // straight to the callback.
            override fun onOptionSelected(option: MessageOptionItem, popup: PopupWindow) {
                try{
                    if(option.confirm){
                        // The sheet is shown only when the host is a BaseSimpleActivity; in any
                        // other host a confirm option does nothing.
                        if(context is BaseSimpleActivity){
                            val dialog = CommonDialog.CustomDialogBuilder(context, R.style.theme_dialog2)
                                .layout(R.layout.tccl_dialog_family_user_opt)
                                .cancelable(true).fullWidth().bottom()
                                .canceledOnTouchOutside(true)
                                .build()
                            // Cancel removes the dialog from the activity's registry and then
                            // dismisses it; the dismiss listener below removes it again.
                            dialog.setOnViewClickListener(R.id.cancelTv) {
                                (context as BaseSimpleActivity).removeDialog(dialog)
                                dialog.dismiss()
                            }
                            val optListView = dialog.getView(R.id.optListView) as RecyclerView
                            val optAdapter = FamilyOptionAdapter()
                            optListView.layoutManager = LayoutManagers.createVerticalLinearLayoutManager(context, false)
                            optListView.adapter = optAdapter


                            // 分割线左右边距16dp
                            optListView.addItemDecoration(
                                ItemDividerConfig(
                                    getAppColor(R.color.color_E6E6EB),
                                    paddingStart = dipToPx(16),
                                    paddingEnd = dipToPx(16)
                                )
                            )



                            // Only the row whose text equals "撤回" forwards the option and closes
                            // the sheet; a tap on the prompt row is ignored.
                            optAdapter.setOnItemClickListener { _, _, i ->
                                val text = optAdapter.getItem(i)
                                if(text == "撤回"){
                                    callback?.onMessageMenuClick(item, option,anchorView)
                                    dialog.dismiss()
                                }
                            }

                            dialog.setOnDismissListener {
                                (context as BaseSimpleActivity).removeDialog(dialog)
                            }
                            // Row 0 is the question prompt and row 1 is the action matched in the
                            // click listener above.
                            optAdapter.setList(listOf("是否撤回该消息？","撤回"))

                            (context as BaseSimpleActivity).addDialog(dialog)
                            // The dialog is added to the activity's registry even when the
                            // activity is no longer alive; only the show call is skipped in that
                            // case.
                            if(ReportUtils.isActivityAlive(context as BaseSimpleActivity)){
                                dialog.show()
                            }
                        }
                    }else{
                        callback?.onMessageMenuClick(item, option,anchorView)
                    }
                }catch (e: Exception) {
                    // Any exception from building the sheet or from the callback is printed and
                    // swallowed, so selecting an option cannot crash the popup.
                    e.printStackTrace()
                }
            }
        }).show(rootView, anchorView);
    }

    /**
     * 构建选项列表
     */
    private fun buildOptions(item: MsgBean,args:List<MessageOptionItem>): List<MessageOptionItem> {
        // extra supplies the sender's role, which is checked for force recall.
        val extra = item.msgCustomInfoBean
        val options = ArrayList<MessageOptionItem>().apply {
            // Only messages with status 2 or 5 get options; any other status yields an empty list.
            if (item.imMessage.status == 2 || item.imMessage.status == 5) {
                addAll(args)
                // This is the message's age: server time minus the send timestamp. For example,
                // server 1000 and timestamp 900 give 100, which is under 120, so recall is
                // offered; at 130 it is not.
                val recallLimit = V2TIMManager.getInstance().serverTime - item.imMessage.timestamp

                // For family messages, your own message can be recalled within the time window,
                // and another user's message gets report plus force recall when your role allows
                // it.
                if (item.isFamily) {
                    val configRole = AppConfig3.mRole
                    if (item.imMessage.isSelf) {
                        if (recallLimit < 120) add(MessageOptionItem.MessageOptionRecall)
                    } else {
                        add(MessageOptionItem.MessageOptionReport)
                        if (canForceRecall(configRole, extra.role)) {
                            add(MessageOptionItem.MessageOptionForceRecall)
                        }
                    }
                } else if (!item.imMessage.isSelf) {
                    add(MessageOptionItem.MessageOptionReport)
                }
            }
        }
        // Sorting is by descending priority. sortedWith is stable, so options with equal priority
        // keep their insertion order: extras first, then recall or report.
        return options.sortedWith { option, other -> comparePriority(option, other) }
    }

    /**
     * configRole 1 may force-recall anyone, 2 only users whose role is above 2, and 3 only users
     * whose role is above 3; any other value never may. For example, configRole 2 with userRole 3
     * gives true, and with userRole 2 gives false.
     */
    private fun canForceRecall(configRole: Int, userRole: Int): Boolean {
        return configRole == 1 ||
                (configRole == 2 && userRole > 2) ||
                (configRole == 3 && userRole > 3)
    }

    private fun comparePriority(item: MessageOptionItem, other: MessageOptionItem): Int {
        // Comparing other to item rather than item to other reverses the natural order, so higher
        // priorities come first.
        return other.priority.compareTo(item.priority) // 降序排列
    }

    /**
     * The frame is hidden when the reply is not from the sender and its messageStatus is not 2; in
     * every other case it is shown and rebuilt.
     */
    fun addReplyView(replayData: ReplyData, layout: FrameLayout?,item:MsgBean) {
        layout?.let { fl ->
            if (!replayData.isSender() && replayData.messageStatus != 2) {
                fl.setGone()
                return
            } else {
                fl.setVisible()
            }
            // Reply types 1, 2, 3 and 6 get dedicated factories; any other value, including
            // unknown future types, uses the unsupported view.
            val factory: MsgViewFactory = when (replayData.replyType) {
                1 -> TextReplyViewFactory()
                2 -> EmoteReplyViewFactory()
                3 -> ImageReplyViewFactory()
                6 -> VoiceReplyViewFactory()
                else -> UnsupportedReplyViewFactory()
            }
            // Clearing first stops a recycled frame from stacking the previous row's reply view
            // under the new one.
            fl.removeAllViews()
            fl.addView(factory.createSendView(fl.context, fl ,item))
        }
    }

    /**
     * Styles a tip bubble, renders HTML content with inline images, and adds clickable spans for
     * each href entry.
     */
    fun customTipsContent(
        tv: TextView?,
        hrefData: List<TipsHrefListBean>?,
        content: String?,
        initPadding: Boolean = true,
        contentLayout: View? = null,
        isReplyContent:Boolean = true,
    ) {
        // Reply content always gets white text on translucent black with one smaller corner. Other
        // content is restyled only in dark mode, so in light mode it keeps the layout's colors.
        if (isReplyContent) {
            tv?.maxWidth = dipToPx(226)
            tv?.setTextColor(getAppColor(R.color.white))
            ChatViewHelper.getRoundDelegate(tv)?.setSolidColor(getAppColor(R.color.translucent_black_80))
            ChatViewHelper.getRoundDelegate(contentLayout)?.setSolidColor(getAppColor(R.color.translucent_black_80))
            val dd = dipToPx(12)
            ChatViewHelper.getRoundDelegate(contentLayout)?.setCornerRadii(dipToPx(4), dd, dd, dd)
        } else if (ThemeUtil.isDarkMode()) {
            tv?.setTextColor(getAppColor(R.color.color_C7C7CC))
            ChatViewHelper.getRoundDelegate(tv)?.setSolidColor(getAppColor(R.color.translucent_black_60))
            ChatViewHelper.getRoundDelegate(contentLayout)?.setSolidColor(getAppColor(R.color.translucent_black_60))
        }
        // Any failure while parsing or spanning is swallowed, and the TextView keeps its previous
        // text.
        runCatching {
            var success = false
            // The image getter loads each img source from BitmapCache at 20dp. When the bitmap is
            // not ready, its callback schedules a full re-render with the same arguments 50 ms
            // later, which then picks up the cached drawable.
            val string =
                Html.fromHtml(content, { source ->
                    val size = CommonUtils.dpToPx(20f)
                    val drawable = BitmapCache.getDrawable(source, size) {
                        scheduleDelayed(50L) {
                            customTipsContent(
                                tv,
                                hrefData,
                                content,
                                initPadding,
                                contentLayout,
                                isReplyContent
                            )
                        }
                    }
                    drawable?.setBounds(0, 0, size, size)
                    // success reflects only the last image the getter resolved; content with no
                    // images leaves it false.
                    success = drawable != null
                    drawable
                }, null)
            if (initPadding) {
                val sidePadding = dipToPx(if (isReplyContent) 10 else 14)
                val verticalPadding = dipToPx(8)
                // A resolved image shrinks the top padding to 2dp. A reply then gets 10dp sides,
                // 2dp top and 8dp bottom; without an image the top is 8dp.
                if (success) {
                    contentLayout?.setPadding(sidePadding, dipToPx(2), sidePadding, verticalPadding)
                } else {
                    contentLayout?.setPadding(sidePadding, verticalPadding, sidePadding, verticalPadding)
                }
            }
            // Copying into a builder makes the rendered Spanned mutable, so click spans can be
            // attached.
            val valueSpan = SpannableStringBuilder(string)
            if (!hrefData.isNullOrEmpty()) {
                // start and end index the rendered text, not the raw HTML. Out-of-range values
                // make setSpan throw; the catch below skips only that entry.
                hrefData.forEach { hrefBean ->
                    val start = hrefBean.start
                    val end = hrefBean.end
                    // Each entry with an icon loads it into the same avatarIv, so when several
                    // entries have icons the last one wins.
                    if (hrefBean.userIcon.isNotEmptyOrNull()) {
                        val ivUser = contentLayout?.findViewById<ImageView>(R.id.avatarIv)
                        ivUser.loadImage(hrefBean.userIcon)
                        ivUser.setVisible()
                    }
                    try {
                        valueSpan.setSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                ActionRouter.dispatchTips(hrefBean)
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                // The link color comes from the entry's font value and falls back
                                // to a fixed color when that is missing.
                                ds.color =
                                    CommonUtils.parseColorSafe(hrefBean.font.orDefault("#0BB6FF"))
                                ds.isUnderlineText = false
                            }
                        }, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            tv?.text = valueSpan
            // ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
            tv?.setMovementMethod(LinkMovementMethod.getInstance())
            tv?.setVisible()
        }
    }



    /**
     * 更新搭讪提示文本显示
     */
    fun updateAccostViews(
        msgLayout: BaseCommonMessageLayout,
        item: MsgBean,
    ) {
        // Both labels are hidden first, so a recycled row never keeps a label from an earlier
        // message.
        val leftTv = msgLayout.findViewById<TextView>(R.id.leftAccostTv)
        val rightTv = msgLayout.findViewById<TextView>(R.id.rightAccostTv)
        leftTv.setGone()
        rightTv.setGone()
        val customInfo = item.msgCustomInfoBean
        val displayVersion = customInfo.showVer
        val msg = item.imMessage
        // Only showVer 1 shows a label: leftAccostTv for your own messages and rightAccostTv for
        // others.
        if (displayVersion != 1) return
        if (msg.isSelf) {
            leftTv.setVisible()
            leftTv.applyDarkTextStyle()
        } else {
            rightTv.setVisible()
            rightTv.applyDarkTextStyle()
        }
    }

    /**
     * Changes the style only in dark mode; in light mode the layout's own style stays.
     */
    private fun TextView?.applyDarkTextStyle() {
        if (ThemeUtil.isDarkMode()) {
            this?.setTextColor(getAppColor(R.color.color_C7C7CC))
            ChatViewHelper.getRoundDelegate(this)?.setSolidColor(getAppColor(R.color.translucent_black_60))
        }
    }

    // ================= 消息内容设置方法 =================
    fun setBubbleBackground(
        contentTv: TextView?,
        item: MsgBean,
    ) {
        val msg = item.imMessage
        // The item is stored as a tag so the download callbacks below can check that this view
        // still shows the same message.
        contentTv?.setTag(R.id.messageContentLayout, item)

        // In dark mode your own text is white and others' text is dark; in light mode both use
        // main_color2. A bubble colour may override this later.
        val fontColorRes = if (ThemeUtil.isDarkMode()){
            if (msg.isSelf) R.color.white else R.color.color_1C1C1E
        }else R.color.main_color2
        val fontColor = getAppColor(fontColorRes)
        contentTv?.setTextColor(fontColor)
        // Voice messages use a fixed background and white text and skip the bubble lookup.
        if (item.isVoice) {
            contentTv?.setBackgroundResource(R.drawable.tccl_corner_voice_room_msg)
            contentTv?.setTextColor(Color.WHITE)
            return
        }
        // 确定气泡背景资源
        val qipaoResource = getBubbleResource(item)
        val defaultDrawable = if (msg.isSelf)
            R.drawable.tccl_chat_msg_bg_default_right
        else
            R.drawable.tccl_chat_msg_bg_default_left

        // A custom bubble needs both URLs. If either is missing, the resource id from
        // getBubbleResId is used, or the side's default when that id is 0.
        if (qipaoResource == null || qipaoResource.url.isNullOrEmpty() || qipaoResource.url1.isNullOrEmpty()) {
            // 没有自定义气泡，使用默认背景
            contentTv?.setBackgroundResource(getBubbleResId(item).takeIf { it != 0 } ?: defaultDrawable)
            return
        }

        // Your own messages use url1 and others use url.
        val bubbleUrl = (if (msg.isSelf) qipaoResource.url1 else qipaoResource.url) ?: ""

        // 设置文字颜色
        try {
            // Color.parseColor throws on a malformed string; that is ignored, and the color chosen
            // above stays.
            val colour = qipaoResource.colour
            if (!colour.isNullOrEmpty() && contentTv != null) {
                contentTv.setTextColor(Color.parseColor(colour))
            }
        } catch (_: Exception) {}

        // 检查本地缓存
        val cache = DownloadCache
        // A cached file is applied right away. Otherwise the background is set when the download
        // finishes, but only if the view is still showing this item.
        if (cache.isCached(bubbleUrl)) {
            val file = cache.getFile(bubbleUrl)
            contentTv?.setBackground(
                StretchDrawables.build(context, file, false, width = 88, height = 97)
            )
        } else {
            // 从网络下载
            cache.download(
                mutableListOf(bubbleUrl),
                object : app.download.DownloadListener() {
                    override fun onSuccess(task: BaseDownloadTask) {
                        // Identity comparison: if the recycled view now holds a different MsgBean,
                        // the finished download is not applied to it.
                        if (contentTv?.getTag(R.id.messageContentLayout) !== item) return
                        val file = DownloadCache.getFile(bubbleUrl)
                        contentTv?.setBackground(
                            StretchDrawables.build(context, file, false, width = 88, height = 97)
                        )
                    }

                    override fun onFailed(task: BaseDownloadTask, exception: Throwable?) {
                        super.onFailed(task, exception)
                        if (contentTv?.getTag(R.id.messageContentLayout) !== item) return
                        // On failure the plain side default is used, not the resource from
                        // getBubbleResId.
                        contentTv?.setBackgroundResource(defaultDrawable)
                    }
                }
            )
        }
    }

    /**
     * With page info, your own messages use qipaoA and others use qipaoB, both with guardNum.
     * Without it, both sides use the message's qipao with guard 0.
     */
    fun getBubbleResource(item: MsgBean): ChatResource? {
        val chatInfo = getChatPageInfo()
        return if (chatInfo != null) {
            if (item.imMessage.isSelf) {
                ChatBubbleResources.getChatResource(chatInfo.qipaoA, chatInfo.guardNum)
            } else {
                ChatBubbleResources.getChatResource(chatInfo.qipaoB, chatInfo.guardNum)
            }
        } else {
            val json = item.msgCustomInfoBean
            ChatBubbleResources.getChatResource(json.qipao, 0)
        }
    }

    /**
     * Follows the same source selection as getBubbleResource but returns the right or left
     * drawable id; callers treat 0 as no resource.
     */
    fun getBubbleResId(item: MsgBean): Int {
        val chatInfo = getChatPageInfo()
        return if (chatInfo != null) {
            if (item.imMessage.isSelf) {
                ChatBubbleResources.getRightBubbleRes(chatInfo.qipaoA, chatInfo.guardNum)
            } else {
                ChatBubbleResources.getLeftBubbleRes(chatInfo.qipaoB, chatInfo.guardNum)
            }
        } else {
            val json = item.msgCustomInfoBean
            if (item.imMessage.isSelf) {
                ChatBubbleResources.getRightBubbleRes(json.qipao, 0)
            } else {
                ChatBubbleResources.getLeftBubbleRes(json.qipao, 0)
            }
        }
    }
    /**
     * 应用气泡背景到指定视图
     * @return 未使用自定义气泡时返回 true
     */
    fun applyBubbleBackground(
        view: View?,
        item: MsgBean
    ): Boolean {
        // Same bubble logic as setBubbleBackground for any View, without text color handling or
        // the voice case. It returns false whenever a remote bubble is involved, even if the
        // download later fails.
        val msg = item.imMessage
        view?.setTag(R.id.messageContentLayout, item)

        // 确定气泡背景资源
        val qipaoResource = getBubbleResource(item)
        val defaultDrawable = if (msg.isSelf)
            R.drawable.tccl_chat_msg_bg_default_right
        else
            R.drawable.tccl_chat_msg_bg_default_left

        if (qipaoResource == null ||
            qipaoResource.url.isNullOrEmpty() ||
            qipaoResource.url1.isNullOrEmpty()) {
            // 没有自定义气泡，使用默认背景
            view?.setBackgroundResource(
                getBubbleResId(item).takeIf { it != 0 } ?: defaultDrawable
            )
            return true
        }

        val bubbleUrl = (if (msg.isSelf) qipaoResource.url1 else qipaoResource.url) ?: ""

        // 检查本地缓存
        val cache = DownloadCache
        if (cache.isCached(bubbleUrl)) {
            val file = cache.getFile(bubbleUrl)
            view?.setBackground(
                StretchDrawables.build(context, file, false, width = 88, height = 97)
            )
            return false
        } else {
            // 从网络下载
            cache.download(
                mutableListOf(bubbleUrl),
                object : DownloadListener() {
                    override fun onSuccess(task: BaseDownloadTask) {
                        if (view?.getTag(R.id.messageContentLayout) !== item) return
                        val file = DownloadCache.getFile(bubbleUrl)
                        view?.setBackground(
                            StretchDrawables.build(context, file, false, width = 88, height = 97)
                        )
                    }

                    override fun onFailed(task: BaseDownloadTask, exception: Throwable?) {
                        super.onFailed(task, exception)
                        if (view?.getTag(R.id.messageContentLayout) !== item) return
                        view?.setBackgroundResource(defaultDrawable)
                    }
                }
            )
            return false
        }
    }


    /**
     * 绑定长按事件以显示消息选项菜单
     *
     * 此方法用于为指定的视图绑定长按事件，当用户长按该视图时，将调用showOptionsMenu方法显示消息的选项菜单
     * @param helper 消息视图持有者
     * @param item 消息数据对象，包含消息的相关信息
     * @param targetView 目标视图，绑定长按事件的具体视图
     */
    fun bindLongClick(
        helper: BaseViewHolder,
        item: MsgBean,
        targetView: View?
    ) {
        // Voice messages never get a long-press menu.
        if (item.isVoice) return
        targetView?.apply {
            isLongClickable = true
            this.isClickable = true
            // The position is captured at bind time and only checked for being negative, so a
            // stale value after items move has no other effect.
            val position = helper.bindingAdapterPosition // 获取当前项位置
            // The listener returns showOptionsMenu's result, so false lets the long press
            // propagate.
            setOnLongClickListener {
            showOptionsMenu(helper, this, item, position)
        } }
    }



    /**
     * 创建消息布局
     * @param helper 消息视图持有者
     * @return 返回创建的消息布局
     */
    fun createMessageLayout(helper: BaseViewHolder): BaseCommonMessageLayout {
        // A new layout is created on each call and replaces whatever the content frame held
        // before.
        val messageLayout = BaseCommonMessageLayout(context)
        helper.getView<FrameLayout>(R.id.messageContentLayout).apply {
            removeAllViews()
            addView(messageLayout)
        }
        return messageLayout
    }



    /**
     * 根据消息信息加载并显示时间文本
     *
     * 此方法用于在消息适配器中加载并显示一条消息的时间信息它会比较当前消息与上一条消息的时间，
     * 如果时间间隔不小于300秒，则显示当前消息的时间；否则，如果是第一条消息，也显示时间，
     * 其他情况隐藏时间视图
     *
     * @param timeTv 要显示时间的TextView
     * @param position 当前消息在列表中的位置
     * @param message 当前消息的V2TIMMessage对象
     * @param isTimeSpace 是否强制隐藏时间
     */
    @JvmName("loadTimeOf")
    fun TextView?.loadTime(position: Int, message: V2TIMMessage, isTimeSpace: Boolean = false) =
        loadTime(this, position, message, isTimeSpace)

    fun loadTime(timeTv: TextView?, position: Int, message: V2TIMMessage, isTimeSpace: Boolean = false) {
        // 如果需要隐藏时间，直接隐藏并返回
        if (isTimeSpace) {
            timeTv.toggleGone(true)
            return
        }

        // 获取当前消息的时间戳
        var currentTimestamp = message.timestamp
        // A zero timestamp falls back to the timeStamp parsed from the message's local data, if
        // the parser returns one.
        if (currentTimestamp == 0L) {
            val localMsg = MessageParser.getLocalMsgLocalBean(message)
            if (localMsg != null) {
                currentTimestamp = localMsg.timeStamp
            }
        }
        // 处理13位时间戳（毫秒）
        if (currentTimestamp.toString().length > 10 && currentTimestamp > 0) {
            // Values longer than 10 digits are treated as milliseconds; for example,
            // 12345678901234 becomes 12345678901 seconds.
            currentTimestamp /= 1000
        }

        // 获取上一条消息的时间戳
        val lastLocalBean = getAdapter()?.data?.let {
            // The unchecked cast assumes every adapter item is a MsgBean.
            val list = it as List<MsgBean>
            // Position 0 has no previous item, so lastTimestamp stays 0 and the gap equals the
            // current timestamp.
            if(position-1 in list.indices) list.getOrNull(position - 1)  else null
        }
        var lastTimestamp = lastLocalBean?.imMessage?.timestamp?:0L
        if (lastTimestamp == 0L && lastLocalBean != null) {
            val lastLocalMsg = MessageParser.getLocalMsgLocalBean(lastLocalBean.imMessage)
            if (lastLocalMsg != null) {
                lastTimestamp = lastLocalMsg.timeStamp
            }
        }
        // 处理13位时间戳（毫秒）
        if (lastTimestamp.toString().length > 10 && lastTimestamp > 0) {
            lastTimestamp /= 1000
        }

        // 计算时间差（秒）
        val timeDiff = currentTimestamp - lastTimestamp

        // 处理消息显示逻辑
        if (position > 1) {
            // 非第一条消息：检查时间间隔是否达到阈值（300秒）
            if (timeDiff >= 300) {
                // 时间间隔达到阈值，显示时间
                timeTv?.setVisible()
                // Reached for positions above 1 when the gap is at least 300 s; for example,
                // previous 1000 and current 1300 give 300, which shows the time, while 1250 would
                // hide it. The seconds are multiplied back to milliseconds for Date.
                timeTv?.text = TimeFormatter.formatRelativeTime(Date(currentTimestamp * 1000L))
            } else {
                // 时间间隔小于阈值，隐藏时间
                timeTv?.setGone()
            }
        } else {
            // 第一条消息：直接显示时间
            timeTv?.setVisible()
            // Positions 0 and 1 always show the time, whatever the gap to the previous message.
            timeTv?.text = TimeFormatter.formatRelativeTime(Date(currentTimestamp * 1000L))
        }
    }

    companion object
}
