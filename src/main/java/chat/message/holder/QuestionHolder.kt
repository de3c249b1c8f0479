/*
 * Draws an answered-question message as view type 46. It builds the shared message layout and
 * inflates the question content, then parses the message text as JSON into an AnsweredQuestionBean
 * and fills the icons, title, question and the sender's answer from its body. The bubble
 * background and the hint and result views depend on whether the current user sent the message.
 */
package chat.message.holder

import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import app.chat.helper.BitmapCache
import app.chat.helper.CenteredImageSpan
import app.message.MessageParser
import app.ui.dipToPx
import app.ui.toggleGone
import app.util.ImageLoader
import app.util.JsonUtil
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.fish.chat.data.bean.AnsweredQuestionBean

class QuestionHolder : MessageOptionProvider() {
    override val itemViewType: Int get() = viewType

    override fun convertBody(helper: BaseViewHolder, item: MsgBean) {
        val msg = item.imMessage
        val layout = createMessageLayout(helper)
        layout.bindMessage(item)
        layout.setContentLayout(R.layout.tccl_holder_item_qa2)
        // 加载消息时间
        loadTime(
            layout.findView(R.id.chatTimeTv),
            helper.absoluteAdapterPosition,
            msg
        )

        val qaLayout = layout.findView<View>(R.id.qaLayout)
        if (msg.isSelf) {
            qaLayout?.setBackgroundResource(R.mipmap.tccl_question_qipao_right)
        } else {
            qaLayout?.setBackgroundResource(R.mipmap.tccl_question_qipao_left)
        }

        toggleGone(layout.findView(R.id.qaHintIv), !msg.isSelf)
        toggleGone(layout.findView(R.id.resultLayout), !msg.isSelf)

        val message = MessageParser.getMessageText(msg)

        // Malformed JSON or a missing body ends the bind after the bubble and time are set, before
        // any icon or text from the bean is applied.
        val bodyBean =
            try {
                JsonUtil.fromJson(message, AnsweredQuestionBean::class.java)?.body
            } catch (e: Exception) {
                e.printStackTrace()
                return
            } ?: return

        ImageLoader.load(layout.findView(R.id.item_icon), bodyBean.icon)

        // A leading space is prepended so the span over index 0 to 1 swaps that one character for
        // the icon; e.g. the question Why becomes " Why" with the icon drawn in place of the
        // space. Bounds must be set because an ImageSpan draws the drawable at its bounds. With a
        // null drawable the plain text is shown.
        val bindQuestion: (Drawable?) -> Unit = { drawable ->
            val question = " " + bodyBean.question
            val ss = SpannableString(question)
            if (drawable != null) {
                //要让图片替代指定的文字就要用ImageSpan
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                val placeholderSpan =
                    CenteredImageSpan(drawable)
                ss.setSpan(
                    placeholderSpan,
                    0,
                    1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            layout.setTextById(R.id.item_question, ss)
        }
        // The text is shown at once; when the icon is not cached yet it is bound again once the
        // icon has loaded.
        val iconSize = dipToPx(18)
        // The retry passes an empty callback, so a cache miss leads to at most one extra bind.
        bindQuestion(BitmapCache.getDrawable(bodyBean.questionIcon, iconSize) {
            bindQuestion(BitmapCache.getDrawable(bodyBean.questionIcon, iconSize) {})
        })


        ImageLoader.load(layout.findView(R.id.item_answer_icon), bodyBean.answerIcon)

        layout.setTextById(R.id.item_question_title, bodyBean.title)
        layout.setTextById(R.id.item_answer, bodyBean.sendUserAnswer)
    }

    private val viewType = 46


}
