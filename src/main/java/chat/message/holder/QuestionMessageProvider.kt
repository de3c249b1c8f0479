/*
 * Renders question and "truth" messages in the chat list and sends the answer a user picks.
 * `convertBody` chooses a content layout by two things: whether the body already holds an answer,
 * and by `itemViewType` (44 for plain questions, other values for truth layouts). It then shows
 * either a question/answer result bubble or a list of tappable options. A tap passes a debounce,
 * then `sendQuestion` builds a request and posts it through `ChatPageEventManager`.
 * `QuestionSendCallback` then marks the message and greys out the options on success. The "already
 * answered" state lives in the message's `isClick` flag, and each bind copies it into a freshly
 * created option adapter.
 */
package chat.message.holder

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.helper.ChatViewHelper
import app.chat2.ChatPageEventManager
import app.manager.LayoutManagers
import app.ui.None
import app.ui.Some
import app.ui.getAppColor
import app.ui.toggleGone
import app.util.AppConfig3
import app.util.ClickDebouncer
import app.util.CommonUtils
import app.util.ImageLoader
import app.util.ToastUtils2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.ImQuestionRequest
import com.jaltavel.baselibrary.bean.TrueWordRequest
import com.jaltavel.baselibrary.callback.IMRequestBack2
import zyxd.fish.chat.R
import zyxd.fish.chat.adapter.BaseCommonMessageLayout
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.fish.chat.data.bean.QuestionBean

/**
 * 问题消息提供者
 * 处理聊天中的问题消息
 */
open class QuestionMessageProvider : MessageOptionProvider() {
    
    /**
     * Every branch in this class compares against 44 and 56, so a subclass that overrides this
     * value changes which layouts and requests are used.
     */
    override val itemViewType: Int = 44  // 问题消息类型
    
    /**
     * 发送问题选项
     */
    private fun sendQuestion(
        bean: MsgBean,
        bodyBean: QuestionBean.BodyBean,
        adapter: QuestionOptionAdapter,
        position: Int
    ) {
        // 如果已经点击过，不再处理
        if (bean.msgCustomInfoBean.isClick) {
            // A message already flagged as clicked sends nothing, so an answer goes out at most
            // once per flagged message.
            return
        }
        
        val uid = AppConfig3.mUserId
        val fuid = CommonUtils.parseLongSafe(bean.imMessage.userID)
        val funnyType = bodyBean.funnyType
        val question = bodyBean.question.orEmpty()
        val questionType = bodyBean.questionType
        val optionList = bodyBean.answerOption
        // A null option list or an out-of-range position still sends, with an empty answer. For
        // example, with 3 options, position 3 yields "".
        val answer = if (!optionList.isNullOrEmpty() && position < optionList.size) {
            optionList[position]
        } else {
            ""
        }
        
        // The callback keeps this message and this bind's option adapter, so a success updates the
        // list the user actually tapped.
        val imRequestBack = QuestionSendCallback(bean, adapter)
        
        // Type 44 sends an `ImQuestionRequest` with request code 45. Every other type sends a
        // `TrueWordRequest` with a fixed type of 2 and code 55; that request carries neither
        // `funnyType` nor `questionType`.
        if (itemViewType == 44) {
            // 普通问答
            val body: Any = ImQuestionRequest(
                uid,
                fuid,
                funnyType,
                question,
                answer,
                questionType
            )
            ChatPageEventManager.sendRequestWithData(45, body, imRequestBack)
        } else {
            // 真心话
            val body: Any = TrueWordRequest(
                uid,
                fuid,
                2,
                question,
                answer
            )
            ChatPageEventManager.sendRequestWithData(55, body, imRequestBack)
        }
    }
    
    override fun convert(helper: BaseViewHolder, item: Any) {
        // Items must be `MsgBean` instances; any other object makes this cast throw.
        convertBody(helper, item as MsgBean)
    }
    
    override fun convertBody(helper: BaseViewHolder, item: MsgBean) {
        val message = item.imMessage
        // The base message is bound before the body check, so it still appears even when the
        // content is skipped below.
        val messageLayout = createMessageLayout(helper)
        messageLayout.bindMessage(item)
        
        val questionBean = item.imQuestionBean
        // Without a question bean or body, binding stops here and no content layout is set.
        val bodyBean = questionBean?.body ?: return
        
        // 根据是否有答案设置不同的布局
        if (!TextUtils.isEmpty(bodyBean.answer)) {
            // 已回答状态
            messageLayout.setContentLayout(R.layout.tccl_holder_item_qa_result)
            
            // In the answered layout, only type 56 replaces the side icons with the truth icons;
            // other types keep the layout's defaults.
            if (itemViewType == 56) {
                // 真心话
                messageLayout.findView<ImageView>(R.id.leftIv)?.setImageResource(R.mipmap.tccl_chat_truth_icon_left)
                messageLayout.findView<ImageView>(R.id.rightIv)?.setImageResource(R.mipmap.tccl_chat_truth_icon_right)
            }
        } else {
            // 待回答状态
            if (itemViewType == 44) {
                // Unanswered type 44 uses the question layout. Any other type, 56 included, uses
                // the truth layout.
                messageLayout.setContentLayout(R.layout.tccl_holder_item_qa)
            } else {
                messageLayout.setContentLayout(R.layout.tccl_holder_item_chat_truth)
            }
        }
        
        // 设置时间显示
        val chatTimeTv = messageLayout.findView<TextView>(R.id.chatTimeTv)
        // The absolute adapter position is what `loadTime` receives along with the message.
        loadTime(chatTimeTv, helper.absoluteAdapterPosition, message)
        
        // 如果有答案，显示结果
        if (!TextUtils.isEmpty(bodyBean.answer)) {
            // Question and answer are shown on two lines. For example, question "A?" and answer
            // "B" give "A?\nB".
            val showContent = "${bodyBean.question}\n${bodyBean.answer}"
            
            messageLayout.setTextById(R.id.qaContentTv, showContent)
            
            // 切换左右两侧图标的显示
            messageLayout.findView<View>(R.id.leftIv).toggleGone(!message.isSelf)
            // The two icons receive opposite flags from `isSelf`, so which side icon is toggled
            // depends on whether the user sent the message.
            messageLayout.findView<View>(R.id.rightIv).toggleGone(message.isSelf)
            
            // 设置气泡背景
            val bgOption = if (message.isSelf) {
                Some(R.drawable.tccl_chat_msg_bg_default_right)
            } else {
                None
            }
            // Own messages resolve to the right-hand bubble drawable; all others fall to the
            // left-hand one.
            val bgResId = when (bgOption) {
                is Some -> bgOption.value
                None -> R.drawable.tccl_chat_msg_bg_default_left
            }
            messageLayout.findView<View>(R.id.qaContentTv)?.setBackgroundResource(bgResId)
        } else {
            // 待回答状态
            // 设置气泡
            if (itemViewType == 44) {
                val qaLayout = messageLayout.findView<View>(R.id.qaLayout)
                val bgOption = if (message.isSelf) {
                    // For own messages the right bubble is set while building the `Some` (its
                    // value is just `Unit`), and the `Some` branch below does nothing more. Only
                    // the `None` branch sets the left bubble. Types other than 44 get no bubble
                    // here.
                    Some(qaLayout?.setBackgroundResource(R.mipmap.tccl_question_qipao_right))
                } else {
                    None
                }
                when (bgOption) {
                    is Some -> bgOption.value
                    None -> qaLayout?.setBackgroundResource(R.mipmap.tccl_question_qipao_left)
                }
            }
            
            // 设置问题图标、文本等
            ImageLoader.load(messageLayout.findView<ImageView>(R.id.item_icon), bodyBean.questionIcon)
            ImageLoader.load(messageLayout.findView<ImageView>(R.id.item_question_tip_icon), bodyBean.tipIcon)
            messageLayout.setTextById(R.id.item_question, bodyBean.question)
            messageLayout.setTextById(R.id.item_question_tip, bodyBean.receiveUserTip)
            // The tip row is toggled by whether `receiveUserTip` is null or empty.
            messageLayout.findView<View>(R.id.item_question_tip_lin).toggleGone(bodyBean.receiveUserTip.isNullOrEmpty())
            
            // 问题选项列表
            val itemList = messageLayout.findView<RecyclerView>(R.id.item_question_list)
            val isClick = item.msgCustomInfoBean.isClick
            
            // A new adapter is made on every bind and seeded with the message's clicked flag, so
            // options that were already answered render disabled again after the row is rebound.
            val adapter = QuestionOptionAdapter()
            adapter.setClicked(isClick)
            
            itemList?.let {
                // The layout manager and adapter are replaced on each bind. Both are assigned
                // before `setList`.
                it.layoutManager = LayoutManagers.createVerticalLinearLayoutManager(it.context, false)
                it.adapter = adapter
            }
            adapter.setList(bodyBean.answerOption)
            
            // The listener captures this bind's message, body and adapter; the outer adapter and
            // view are passed along but are not used by `sendQuestion`.
            adapter.setOnItemClickListener { baseQuickAdapter, view, position ->
                onOptionClick(item, bodyBean, adapter, baseQuickAdapter, view, position)
            }
        }
    }
    
    /**
     * 选项点击事件处理
     */
    private fun onOptionClick(
        item: MsgBean,
        bodyBean: QuestionBean.BodyBean,
        qaAdapter: QuestionOptionAdapter,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Fast repeated taps are dropped here, before the clicked-flag check in `sendQuestion`.
        if (ClickDebouncer.isFastClick()) return
        
        sendQuestion(item, bodyBean, qaAdapter, position)
    }
    
    /**
     * 内部适配器 - 问题选项适配器
     */
    inner class QuestionOptionAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.tccl_holder_item_msg_qa) {
        /**
         * This flag only affects drawing; sending is gated by the message's own flag.
         */
        private var clicked = false
        
        fun setClicked(clicked: Boolean) {
            this.clicked = clicked
        }
        
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(R.id.qaItemTv, item)
            // Labels of 9 or more characters are set to text size 12. Shorter labels leave the
            // size as the view already has it.
            if (item.length >= 9) {
                holder.getView<TextView>(R.id.qaItemTv).setTextSize(12.toFloat())
            }
            
            // 如果已点击，禁用选项
            holder.getView<TextView>(R.id.qaItemTv).isEnabled = !clicked
            if (clicked) {
                holder.setTextColor(R.id.qaItemTv, getAppColor(R.color.color_D1D1D6))
            }
        }
    }
    
    /**
     * 消息发送回调处理
     */
    class QuestionSendCallback(
        private val bean: MsgBean,
        private val adapter: QuestionOptionAdapter
    ) : IMRequestBack2 {
        override fun onBack(data: Any?, info: String?, what: Int, status: Int) {
            // The chat refresh event is posted for every result, before branching on `what`.
            CommonUtils.postChatRefreshEvent()
            
            when (what) {
                // On `what` 0, the message is marked, the flag is set, and all rows are redrawn so
                // every option shows disabled.
                0 -> {
                    ChatViewHelper.markMessageClicked(bean.imMessage)
                    adapter.setClicked(true)
                    adapter.notifyDataSetChanged()
                }
                5 -> {
                    // On `what` 5, page event 10 is sent instead of a toast.
                    ChatPageEventManager.sendEvent(10)
                }
                else -> {
                    // Any other code shows the server's `info` text.
                    ToastUtils2.showMessage(info)
                }
            }
        }
    }
}
