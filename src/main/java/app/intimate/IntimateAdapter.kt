/*
 * Binds each IntimateBean to a list row: the relation part fills avatar, name, intimacy, like icon
 * and tags, and listType decides whether the row shows the conversation preview and unread count
 * (type 5) or a plain text line. ThemeUtil checks run throughout. They choose between a plain
 * ImageView like icon and a HeartLikeView2, and in some themes they move the online tag. convert
 * passes each row straight to bindItem.
 */
package app.intimate

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.ui.loadImage
import app.ui.orDefault as orEmpty
import app.ui.selectValue
import app.util.AppConfig3 as AppUser
import app.util.CommonUtils
import app.theme.ThemeUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.tencent.imsdk.conversation.ConversationAdapterManager
import zyxd.ycm.live.data.IntimateBean
import zyxd.ycm.live.ui.view.HeartLikeView2

class IntimateAdapter(
    private val listType: Int,
    private val showUnreadCount: Boolean
) :
    BaseQuickAdapter<IntimateBean, BaseViewHolder>(R.layout.tccl_holder_item_intimate) {

    override fun convert(holder: BaseViewHolder, item: IntimateBean) {
        bindItem(holder, item)
    }

    protected fun bindItem(holder: BaseViewHolder, item: IntimateBean) {
        // When relation is null, avatar, name, intimacy, like icon and online tags keep whatever a
        // previous item left; only the visibility and content steps below still run.
        item.relation?.let { relation ->
            val avatarIv = holder.getView<ImageView>(R.id.avatarIv)
            loadImage(avatarIv, relation.c)

            // Shows p when it is non-empty and falls back to b otherwise.
            val name = if (!TextUtils.isEmpty(relation.p)) relation.p else relation.b
            CommonUtils.setEllipsizeText(name, holder.getView<TextView>(R.id.nicknameTv), relation.i, relation.j)
            // Intimacy gets a degree Celsius suffix, e.g. 37 becomes "37℃".
            holder.setText(R.id.intimacyTv, "${relation.h}℃")

            val likeView = holder.getView<ImageView>(R.id.likeView)
            // Three themes use the plain ImageView icon and all others use HeartLikeView2; the
            // same check below decides which of the two is visible.
            if (ThemeUtil.isLikeIconTheme() || ThemeUtil.isGirlIconTheme() || ThemeUtil.isGirlIconAltTheme()) {
                // When AppUser.sex is 0, only the girl-icon themes switch on m, and the like-icon
                // theme always gets the boy message icon; for any other value the icon switches on
                // l.
                if (AppUser.sex == 0) {
                    if (ThemeUtil.isGirlIconTheme() || ThemeUtil.isGirlIconAltTheme()) {
                        when {
                            relation.m -> likeView.setImageResource(R.mipmap.tccl_ui7_home_fra_hello_girl)
                            else -> likeView.setImageResource(R.mipmap.tccl_ui7_home_fra_message_girl)
                        }
                    } else {
                        likeView.setImageResource(R.mipmap.tccl_ui7_home_fra_message_boy)
                    }
                } else {
                    when {
                        relation.l -> likeView.setImageResource(R.mipmap.tccl_ui7_home_fra_hello_boy)
                        else -> likeView.setImageResource(R.mipmap.tccl_ui7_home_fra_message_boy)
                    }
                }
            } else {
                val heartLikeView = holder.getView<HeartLikeView2>(R.id.heartLikeView)
                // Like state comes from l when d is 0, otherwise from m.
                if (relation.d == 0) heartLikeView.setLikeState(relation.l)
                else heartLikeView.setLikeState(relation.m)
            }

            holder.setGone(R.id.onlineTv, !relation.k)
            // chatHideTag is hidden only when o is 0.
            holder.setGone(R.id.chatHideTag, relation.o == 0)
        }

        // Type 5 shows the conversation preview and hides intimacy; types 4 and 5 both make the
        // like icon invisible, keeping its space, since setVisible rather than setGone is used.
        val showChatMsg = listType == 5
        if (ThemeUtil.isLikeIconTheme() || ThemeUtil.isGirlIconTheme() || ThemeUtil.isGirlIconAltTheme()) {
            holder.setVisible(R.id.likeView, !showChatMsg && listType != 4)
            holder.setGone(R.id.heartLikeView, true)
        } else {
            holder.setVisible(R.id.heartLikeView, !showChatMsg && listType != 4)
            holder.setGone(R.id.likeView, true)
        }

        holder.setGone(R.id.intimacyTv, !showChatMsg)
        if (showChatMsg) {
            // Picks between relation.g and the loaded last-message text by whether that text is
            // empty; outside type 5, relation.g is always used.
            val content = ConversationAdapterManager.loadContent(item.conversation)
            holder.setText(
                R.id.contentTv,
                content.isEmpty().selectValue(item.relation?.g, content)
            )
        } else {
            holder.setText(R.id.contentTv, item.relation?.g.orEmpty())
        }

        // The unread count is written only in type 5 when showUnreadCount is false, and hidden for
        // zero or a missing conversation; otherwise the view keeps its earlier state.
        if (!showUnreadCount && showChatMsg) {
            val unReadNum: Long = item.conversation?.unreadCount ?: 0
            holder.setText(R.id.unReadCountTv, unReadNum.toString())
            holder.setGone(R.id.unReadCountTv, unReadNum <= 0)
        }

        // 在线 TAG 位置调整
        try {
            // These themes pin the online tag to the parent's bottom end and drop the bottom
            // alignment from the unread count; if params are not RelativeLayout params the cast
            // throws and the rest is skipped.
            if (ThemeUtil.isCornerOnlineTheme() ||
                ThemeUtil.isCornerOnlineLiteTheme() ||
                ThemeUtil.isCornerOnlineClassicTheme() ||
                ThemeUtil.isCornerOnlineModernTheme() ||
                ThemeUtil.isCornerOnlineSimpleTheme() ||
                ThemeUtil.isGirlIconTheme() ||
                ThemeUtil.isGirlIconAltTheme()
            ) {
                val layoutNum = holder.getView<View>(R.id.unReadCountTv).layoutParams
                        as RelativeLayout.LayoutParams
                layoutNum.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)

                val layoutParams = holder.getView<View>(R.id.onlineTv).layoutParams
                        as RelativeLayout.LayoutParams
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
            }
        } catch (e: Exception) {
        }
    }
}
