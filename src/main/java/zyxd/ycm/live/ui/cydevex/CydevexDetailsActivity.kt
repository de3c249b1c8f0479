/*
 * Shows one secret paper note and lets the viewer reply to its writer or start a chat. initData
 * reads the note from the intent and fills the fields (userId, secretPaperId, reply flags, isSelf)
 * that later click handlers and EventBus callbacks read. Replying goes from the bottom bar to
 * CydevexInputDialog, then to onSendClick, which queues a chat message. The SendMessageCallback
 * event then marks the note replied and calls sendSecretPaperTips, which opens the chat on
 * success. A separate chat button either opens the chat or sends an interact request, and payment
 * events decide whether onResume closes the page.
 */
package zyxd.ycm.live.ui.cydevex

import android.graphics.Color
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.chat.helper.ActionRouter
import app.chat.helper.ChatViewHelper
import app.atinfo.MessageSender
import app.atinfo.MessageFactory
import app.dynamic.event.RechargeAbandonEvent
import user.isCurrentUser
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import app.ui.formatDateTime
import app.ui.getAppColor
import app.ui.highlightKeywords
import app.ui.loadAvatar
import app.ui.scheduleDelayed
import app.ui.setGone
import app.ui.setInvisible
import app.ui.setTextSafely
import app.ui.setVisible
import app.ui.showToast
import app.ui.toggleVisible
import app.util.AppConfig3
import app.util.ResourceConfig
import app.util.StatusBarUtils
import app.util.completeImageUrl
import app.util.isPressAllowed
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.CydevexDetailData
import com.jaltavel.baselibrary.bean.CydevexMainDataOv
import com.jaltavel.baselibrary.bean.InteractReq
import com.jaltavel.baselibrary.bean.TipsHrefListBean
import com.jaltavel.baselibrary.bean.UserSecretPaperTipsReq
import com.jaltavel.baselibrary.event.PaySuccess
import com.jaltavel.baselibrary.widget.round.RoundTextView
import cydevex.dialog.CydevexInputDialog
import cydevex.dialog.TagStyle
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.fish.chat.data.bean.FateAngelBean
import zyxd.fish.chat.data.bean.SendMessageBean
import zyxd.fish.chat.data.bean.SendMessageCallback
import zyxd.fish.chat.widget.SexView
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.SettingUtil
import zyxd.ycm.live.utils.showToast

/**
 * Implements OnSendListener so the input dialog hands typed text back to onSendClick.
 */
class CydevexDetailsActivity : BaseSimpleActivity(), CydevexInputDialog.OnSendListener {

    /**
     * Replaced on every tap of the bottom bar; kept so the send callback can clear or dismiss it
     * and onDestroy can cancel its request.
     */
    private var mDialog: CydevexInputDialog? = null
    /**
     * Stays 0 when the intent carries no secretPaperVO, and sendSecretPaperTips then does nothing.
     */
    private var secretPaperId: Long = 0
    private var userId: Long = 0
    private var activityData: CydevexDetailData? = null
    private var reportUrl: String? = null
    /**
     * Set from chatStatus or after a successful send; it switches the bottom bar from opening the
     * input dialog to opening the chat.
     */
    private var replyStatus: Boolean = false
    /**
     * Read only by the chat button: true when status is 2 or after an interact request succeeds,
     * so the next tap opens the chat instead.
     */
    private var replyStatusMsg: Boolean = false
    private var avatar: String? = null
    private var isSelf: Boolean = false
    /**
     * Set when an interact request fails with status 5; onResume then closes the page unless a
     * PaySuccess event cleared it first.
     */
    private var isReceiveStatus: Boolean = false


    /**
     * The replied look also rewrites the input hint, but the send look leaves the hint alone, so
     * the hint only ever changes one way.
     */
    fun updateReplyButton(tv: RoundTextView?) {
        tv?.let {
            if (replyStatus) {
                it.apply {
                    setTextSafely("去聊天")
                    setTextColor(getAppColor(R.color.color_9C9C9C))
                    delegate.setBackgroundColor(getAppColor(R.color.color_F2F2F7))
                }
                findViewById<TextView>(R.id.inputHintTv)?.setTextSafely("已回复，去和Ta聊天吧")
            } else {
                it.apply {
                    setTextSafely("发送")
                    setTextColor(Color.WHITE)
                    delegate.setBackgroundColor(getAppColor(R.color.color_10ACFF))
                }
            }
        }
    }

    override fun attachLayoutRes(): Int = R.layout.tccl_activity_cydevex_details

    override fun barForegroundColorIsBlack(): Boolean = false

    /**
     * initData must run before the listeners, since the bottom bar and report handlers read
     * userId, replyStatus and reportUrl set there.
     */
    override fun initViews() {
        StatusBarUtils.setStatusBarPadding(findViewById(R.id.stateBar))
        findViewById<ImageView>(R.id.backIv)?.apply { setOnClickListener { finish() } }

        initData()

        findViewById<LinearLayout>(R.id.bottomLayout)?.setOnClickListener {
            // Read at tap time, so after a successful send the same bar opens the chat instead of
            // the dialog.
            val reply = replyStatus
            if (reply) {
                ChatViewHelper.openSingleChat(userId)
                return@setOnClickListener
            }
            mDialog = CydevexInputDialog(this)
            mDialog?.show()
        }

        findViewById<TextView>(R.id.reportTv)?.apply {
            setOnClickListener {
                MFGT.gotoReportWebView(this@CydevexDetailsActivity, reportUrl, "举报", 11)
            }
        }

        toAccost()
    }

    /**
     * Viewers of their own note lose the report link and reply bar and see the plain title; others
     * see the title with its keyword highlighted.
     */
    private fun bindTitleViews() {
        if (isSelf) {
            findViewById<TextView>(R.id.titleTv1)?.setInvisible()
            findViewById<TextView>(R.id.titleTv2)?.setInvisible()
            findViewById<TextView>(R.id.reportTv)?.setGone()
            findViewById<LinearLayout>(R.id.bottomLayout)?.setGone()
            findViewById<TextView>(R.id.titleTv)?.setVisible()
        } else {
            findViewById<TextView>(R.id.titleTv1)?.setVisible()
            findViewById<TextView>(R.id.titleTv2)?.apply {
                setVisible()
                val normalColor = R.color.color_FFE77D
                val pattern = "“求脱单”"
                val spannableString = "Ta的“求脱单”纸片"
                setTextSafely(spannableString.highlightKeywords(arrayOf(pattern), colorRes = normalColor, bold = true))
            }
            findViewById<TextView>(R.id.reportTv)?.setVisible()
            findViewById<LinearLayout>(R.id.bottomLayout)?.setVisible()
            findViewById<TextView>(R.id.titleTv)?.setGone()
        }
    }

    /**
     * With a null data or secretPaperVO the id, flags and avatar keep their defaults and only the
     * time text and reportUrl are set.
     */
    private fun bindDetailData(data: CydevexDetailData?) {
        if (isSelf) {
            findViewById<TextView>(R.id.timeTv)?.setTextSafely("${data?.receiveDate.formatDateTime()}写下这个纸片")
        } else {
            findViewById<TextView>(R.id.timeTv)?.setTextSafely("${data?.receiveDate.formatDateTime()}收到这个纸片")
        }
        reportUrl = data?.reportUrl
        data?.secretPaperVO?.let { vo ->
            secretPaperId = vo.id
            // Only chatStatus equal to 1 counts as replied; any other value, 0 included, keeps the
            // send look.
            replyStatus = vo.chatStatus == 1
            replyStatusMsg = vo.status == 2
            // The reply tip shows only while the note is not yet replied.
            findViewById<TextView>(R.id.replyTipsTv)?.toggleVisible(!replyStatus)
            avatar = vo.icon.completeImageUrl()
            findViewById<ImageView>(R.id.avatarIv)?.loadAvatar(avatar, ResourceConfig.defaultAvatar())
            findViewById<SexView>(R.id.sexView)?.setSex(vo.sex, vo.age)
            findViewById<TextView>(R.id.nicknameTv)?.setTextSafely(vo.name)
            findViewById<TextView>(R.id.contentTv)?.setTextSafely(vo.content)
            findViewById<ImageView>(R.id.truemanIv)?.toggleVisible(vo.authStatus == 1)
            updateReplyButton(findViewById(R.id.inputButtonTv))
            findViewById<TextView>(R.id.tagTitleTv)?.let {
                it.setBackgroundColor(TagStyle.tagColor(vo.tag))
                findViewById<View>(R.id.tagTitleView)?.setBackgroundColor(TagStyle.tagViewColor(vo.tag))
                it.setTextSafely(TagStyle.tagLabel(vo.tag))
            }
            findViewById<ImageView>(R.id.avatarIv)?.setOnClickListener(AvatarClickListener(vo))
        }
    }

    /**
     * Nested rather than inner, so it holds only the note and not the activity; a tap routes
     * action 12 with the writer's userId.
     */
    class AvatarClickListener(val secretPaperVO: CydevexMainDataOv) : View.OnClickListener {
        override fun onClick(v: View) {
            ActionRouter.dispatchAction(
                12,
                userIdStr = secretPaperVO.userId.toString()
            )
        }
    }

    private fun initData() {
        // The safe cast turns a missing or wrongly typed extra into null instead of throwing.
        val data = intent.getSerializableExtra("key_bundle_data") as? CydevexDetailData
        activityData = data
        userId = data?.secretPaperVO?.userId ?: 0
        // A missing or zero writer id falls back to AppConfig3.mUserId, and isSelf is then
        // computed from that id.
        if (userId == 0L) userId = AppConfig3.mUserId
        isSelf = userId.isCurrentUser()
        bindDetailData(data)
        bindTitleViews()
    }

    private fun toAccost() {
        findViewById<RoundTextView>(R.id.chatTv)?.setOnClickListener {
            // Taps rejected by isPressAllowed(1000) do nothing, so quick repeats send at most one
            // request.
            if(isPressAllowed(1000)) {
                if (replyStatusMsg) {
                    ChatViewHelper.openSingleChat(userId, avatar)
                } else {
                    sendInteractRequest()
                }
            }
        }
    }

    /**
     * Sends the current user, the writer and the paper id; success flips replyStatusMsg so the
     * next tap opens the chat, failure goes to SettingUtil.
     */
    private fun sendInteractRequest() {
        addDisposable(
            ApiRequests.interact(
                InteractReq(AppConfig3.mUserId, userId, secretPaperId),
                object : ResultCallbackAdapter() {
                    override fun onSuccess(bean: Any?, msg: String?, code: Int, requestId: Int) {
                        super.onSuccess(bean, msg, code, requestId)
                        replyStatusMsg = true // 请求成功后更新状态
                        this@CydevexDetailsActivity.showToast(msg)
                    }

                    override fun onFail(msg: String?, status: Int, requestId: Int) {
                        super.onFail(msg, status, requestId)
                        SettingUtil.dealWithError(status, 0, this@CydevexDetailsActivity, msg)
                        // Reassigned on every failure, so a later failure with another status
                        // clears an earlier 5.
                        isReceiveStatus = status == 5
                    }
                })
        )
    }

    private fun sendSecretPaperTips() {
        if (secretPaperId == 0L) return
        addDisposable(ApiRequests.requestSecretPaperTips(
            UserSecretPaperTipsReq(
                AppConfig3.mUserId,
                secretPaperId
            ),
            object : ResultCallbackAdapter() {
                // The chat opens only after the tips request succeeds; on failure the message is
                // shown and the page stays.
                override fun onSuccess(bean: Any?, msg: String?, code: Int, requestId: Int) {
                    super.onSuccess(bean, msg, code, requestId)
                    ChatViewHelper.openSingleChat(userId)
                }

                override fun onFail(msg: String?, status: Int, requestId: Int) {
                    super.onFail(msg, status, requestId)
                    this@CydevexDetailsActivity.showToast(msg)
                }
            }))
    }

    /**
     * Any recharge abandon event on the main thread closes this page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWaivePayDialogClickEvent(event: RechargeAbandonEvent) {
        finish()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Called after super.onDestroy; the dialog may be null if the bottom bar was never tapped.
        mDialog?.cancelRequest()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccess(event: PaySuccess) {
        isReceiveStatus = false
    }

    // 当页面恢复时检查状态
    override fun onResume() {
        super.onResume()
        if(isReceiveStatus) {
            finish()
        }
    }

    /**
     * Ignored when the writer is the current user or the note has no secretPaperVO.
     */
    override fun onSendClick(content: String) {
        if (userId.isCurrentUser()) return
        activityData?.secretPaperVO?.let { vo ->
            val data = MessageFactory.factory.createSingleChatTextMessage(content)
            val fateAngelBean = FateAngelBean()
            val bean = FateAngelBean.BodyBean()
            // "\\n" is a backslash followed by n, so literal escape pairs are removed, not real
            // line breaks: content a\nb written with a backslash becomes ab.
            val tag = "<img src=\"https://assets.example/server/public/other/1740379738887_密语树洞.png\"> 回复密语：${vo.content.replace("\\n", "")}去查看>"
            bean.receiverTips = tag
            bean.senderTips = tag
            val shortTag = "回复密语：${vo.content.replace("\\n", "")}去查看>"
            bean.receiverShortTip = shortTag
            bean.senderShortTip = shortTag
            val list = arrayListOf<TipsHrefListBean>()
            val hrefBean = TipsHrefListBean()
            // The link points at the note's receiveId; page 109 is passed through as is.
            hrefBean.commonLongId = vo.receiveId
            // The chat shows tag as HTML: its picture and the space after it come first, and a run
            // of spaces or line breaks in the content shows as one space, so start is where
            // "去查看>" stands in that shown text; if the suffix text changes, start and end no
            // longer fit the label.
            hrefBean.start = Html.fromHtml(tag).toString().lastIndexOf("去查看>")
            hrefBean.page = 109
            // End is start plus the four characters of the label; if the shown text is 20
            // characters ending in it, start is 16 and end 20.
            hrefBean.end =  hrefBean.start+4
            list.add(hrefBean)
            // One list object serves both sender and receiver tips.
            bean.senderTipsHrefList = list
            bean.receiverTipsHrefList = list
            fateAngelBean.body = bean
            // If data is null the tips are not attached, yet the message below is still queued.
            data?.msgCustomInfoBean?.extInfoTips = fateAngelBean
            val sendBean = SendMessageBean(data, userId, content, 1)
            MessageSender.enqueue(sendBean)
            KeyboardUtils.hideSoftInput(this)
            // The loading dialog stays up until onSendMessageCallback hides it.
            showLoadingDialog()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendMessageCallback(event: SendMessageCallback) {
        // 栈顶是其他页面时不处理
        val className = ActivityUtils.getTopActivity()?.localClassName
        // A null top activity does not return early; only another page on top makes this page skip
        // the callback.
        if (className != null && !className.contains("CydevexDetailsActivity")) {
            return
        }
        // Hidden on both success and failure, before the delay.
        findViewById<TextView>(R.id.replyTipsTv)?.setGone()
        // The rest runs 300 ms later and is registered with addDisposable.
        addDisposable(300L.scheduleDelayed {
            KeyboardUtils.hideSoftInput(this@CydevexDetailsActivity)
            hideLoadingDialog()
            if (event.isSuccess) {
                replyStatus = true
                mDialog?.clearInput()
                updateReplyButton(findViewById(R.id.inputButtonTv))
                // Success sets replied, clears the input, restyles the button, then asks for tips,
                // which opens the chat.
                sendSecretPaperTips()
            } else {
                // Failure dismisses the dialog and leaves replyStatus false, so the bar still
                // opens the dialog.
                mDialog?.dismiss()
                KeyboardUtils.hideSoftInput(this@CydevexDetailsActivity)
            }
        })
    }
}
