/*
 * Binds a card message (view type 61) inside the shared layout from createMessageLayout, reading
 * its data from item.giveVip.body. It shapes the card's corners by message side and fills the
 * title, subtitle and button text. isShowBottom and the side decide whether the button and its
 * divider show. A tap anywhere on the card calls ActionRouter.dispatchAction with jump fields from
 * the body.
 */
package chat.message.holder

import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import android.view.View
import app.chat.helper.ActionRouter
import app.ui.dipToPx
import app.ui.isNotEmptyOrNull
import app.ui.loadWithCorners
import app.ui.orDefault
import app.ui.setBold
import app.ui.setGone
import app.ui.setTextSafely
import app.ui.setVisible
import app.ui.toggleVisible
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MsgBean

internal class VipCardMessageHolder : MessageOptionProvider() {
    override val itemViewType: Int = 61

    override fun convert(holder: BaseViewHolder, data: Any) {
        convertBody(holder, data as MsgBean)
    }

    override fun convertBody(
        helper: BaseViewHolder,
        item: MsgBean
    ) {
        val message = item.imMessage
        val layout = createMessageLayout(helper)
        layout.bindMessage(item)
        layout.setContentLayout(R.layout.tccl_holder_item_card_vip)
        loadTime(
            layout.findView<TextView>(R.id.chatTimeTv),
            helper.absoluteAdapterPosition,
            message
        )

        val rootLayout = layout.findView<RoundLinearLayout>(R.id.rootLayout)
        //设置圆角
        if (message.isSelf) {
            rootLayout?.delegate?.setCornerRadiusBL(0)
            rootLayout?.delegate?.setCornerRadiusTR(dipToPx(12))
        } else {
            rootLayout?.delegate?.setCornerRadiusTR(0)
            rootLayout?.delegate?.setCornerRadiusBL(dipToPx(12))
        }

        // Without giveVip or a body, only the frame, corners and time are bound.
        val giveVip = item.giveVip ?: return
        val body = giveVip.body ?: return
        val titleTv = layout.findView<TextView>(R.id.titleTv)
        val contentTv = layout.findView<TextView>(R.id.contentTv)
        val line = layout.findView<View>(R.id.line)
        val lookTv = layout.findView<TextView>(R.id.lookTv)
        val iconIv = layout.findView<ImageView>(R.id.imageIv)

        //标题
        titleTv.setTextSafely(body.title)
        setBold(titleTv)
        //内容
        body.subTitle?.takeIf { it.isNotEmptyOrNull() }?.let {
            contentTv?.text = Html.fromHtml(it)
        } ?: contentTv.setTextSafely(body.subTitle)
        //线
        line.setGone()
        //按钮
        body.bottomButtonText?.takeIf { it.isNotEmptyOrNull() }?.let {
            lookTv?.text = Html.fromHtml(it)
        } ?: lookTv.setTextSafely(body.bottomButtonText.orDefault("去查看"))
        // The button starts hidden. An isShowBottom of 0 shows it on both sides, 1 only on own
        // messages and 2 only on received ones, and any other value keeps it hidden; the divider
        // then follows the button's visibility.
        lookTv.setGone()
        when (body.isShowBottom) {
            0 -> lookTv.setVisible()
            1 -> {
                if (message.isSelf) lookTv.setVisible()
            }

            2 -> {
                if (!message.isSelf) lookTv.setVisible()
            }
        }
        line.toggleVisible(lookTv?.visibility == View.VISIBLE)

        rootLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The user id sent is tagUserId on own messages and userId on received ones;
                // postId is medalLevel when non-zero, otherwise commonLongId, so medalLevel 0 with
                // commonLongId 77 gives "77".
                val userId = if (message.isSelf) body.tagUserId else body.userId
                val id = body.commonLongId
                val postId = if (body.medalLevel != 0) body.medalLevel else id
                ActionRouter.dispatchAction(
                    body.jumpType,
                    body.jumpUrl,
                    userId.toString(),
                    body.medalType,
                    postId.toString()
                )
            }
        })
        //icon
        if (body.title.contains("邀请你加入家族")) {
            // Titles containing 邀请你加入家族 load the icon with the family logo placeholder; others use
            // loadWithCorners' default placeholder.
            iconIv.loadWithCorners(
            url = body.icon,
            placeholderRes = R.mipmap.tccl_app_ic_family_logo
        )
        } else {
                iconIv.loadWithCorners(
                    url = body.icon,
            )
        }
    }
}
