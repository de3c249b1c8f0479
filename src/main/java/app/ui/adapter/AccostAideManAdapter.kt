/*
 * Binds one male profile card per row of the accost assistant list. convert fills the nickname
 * views, which a remark name may replace, plus a privilege badge, two optional info rows and a tag
 * line. It shows either a video or a top-rounded image, then wires the send button and two child
 * click ids. The send button's look and action both follow item.n. While item.n is true a tap
 * sends an accost; on success code 1 it flips to false and the button is redrawn, so the next tap
 * opens a private chat. Any video still playing in a recycled holder is released before new
 * content is bound.
 */
package app.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.chat.PersonaActionHelper
import app.util.ActivityStack
import app.util.AppConfig
import app.util.AppLog
import app.util.CornerPosition
import app.util.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.QuickAccostUserManBean
import com.jaltavel.baselibrary.widget.FixedTextureVideoView
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.SystemUtil

class AccostAideManAdapter(data: MutableList<QuickAccostUserManBean>) :
    BaseQuickAdapter<QuickAccostUserManBean, BaseViewHolder>(R.layout.tccl_accost_aide_man_adapter, data) {

    override fun convert(holder: BaseViewHolder, item: QuickAccostUserManBean) {
        AppLog.logDebug("搭讪助手男号：item= ${item.b}")
        // 绑定昵称
        holder.setText(R.id.accostAideManName, item.b)
            .setText(R.id.accostAideManName2, item.b)
            .setText(R.id.accostAideManName3, item.b)
        // Whenever the remark lookup answers, a null result is ignored. A non-empty remark that
        // differs from item.c overwrites all three nickname views set just above.
        AppUtil.getRemarkName(item.a, item.b) {
            if (it == null) return@getRemarkName
            val remarkName: String = it as String
            if (!TextUtils.isEmpty(remarkName) && item.c != remarkName) {
                AppLog.logDebug(
                    "推荐女嘉宾昵称= " + holder.getView<TextView>(R.id.accostAideManName).text
                            + "--备注昵称= " + remarkName + "--列表昵称= " + item.c
                )
                holder.setText(R.id.accostAideManName, remarkName).setText(R.id.accostAideManName2, remarkName)
                    .setText(R.id.accostAideManName3, remarkName)
            }
        }

        // 绑定vip
        if (item.d) {
            // item.d controls the privilege badge. It uses GONE rather than INVISIBLE, so the
            // badge takes no space when hidden.
            holder.getView<ImageView>(R.id.accostAideManPrivilege).visibility = View.VISIBLE
        } else {
            holder.getView<ImageView>(R.id.accostAideManPrivilege).visibility = View.GONE
        }

        // 绑定3个数据(年龄，身高，体重)
        if (!(item.e < 0 && item.f < 0 && (item.g.isNullOrEmpty() || item.g.isNullOrEmpty()))) {
            // The first info row is hidden only when age and height are both negative and weight
            // is empty. For example, e = -1, f = 0, g = "" still shows the row, yet all three of
            // its children end up hidden.
            holder.getView<LinearLayout>(R.id.accostAideManInfo1).visibility = View.VISIBLE
            // 绑定年龄
            if (item.e >= 0) {
                // An age of 0 still shows, as "0岁".
                holder.getView<TextView>(R.id.accostAideManAge).visibility = View.VISIBLE
                holder.setText(R.id.accostAideManAge, item.e.toString() + "岁")
            } else {
                holder.getView<TextView>(R.id.accostAideManAge).visibility = View.GONE
            }
            // 绑定身高
            if (item.f > 0) {
                // Height must be above zero, so 0 hides the height view even though it kept the
                // row visible.
                holder.getView<TextView>(R.id.accostAideManHeight).visibility = View.VISIBLE
                holder.setText(R.id.accostAideManHeight, "身高 " + item.f + "cm")
            } else {
                holder.getView<TextView>(R.id.accostAideManHeight).visibility = View.GONE
            }
            // 绑定体重
            if (!TextUtils.isEmpty(item.g) && item.g.compareTo("0") > 0) {
                // Weight is a string compared lexicographically with "0". "65" shows as "体重 65kg",
                // while "0" compares equal and "-3" sorts before "0", so both hide the view.
                holder.getView<TextView>(R.id.accostAideManWeight).visibility = View.VISIBLE
                holder.setText(R.id.accostAideManWeight, "体重 " + item.g + "kg")
            } else {
                holder.getView<TextView>(R.id.accostAideManWeight).visibility = View.GONE
            }
        } else {
            holder.getView<LinearLayout>(R.id.accostAideManInfo1).visibility = View.GONE
        }

        // 绑定3个数据(故乡，工作，性格)
        if (!(item.h.isNullOrEmpty() && item.i.isNullOrEmpty() && item.j.isNullOrEmpty())) {
            // The second row hides only when hometown, job and character are all null or empty.
            // Otherwise each text shows or hides by its own test.
            holder.getView<LinearLayout>(R.id.accostAideManInfo2).visibility = View.VISIBLE
            if (!item.h.isNullOrEmpty()) {
                holder.getView<TextView>(R.id.accostAideManHometown).visibility = View.VISIBLE
                holder.setText(R.id.accostAideManHometown, item.h.toString())
            } else {
                holder.getView<TextView>(R.id.accostAideManHometown).visibility = View.GONE
            }
            if (!item.i.isNullOrEmpty()) {
                holder.getView<TextView>(R.id.accostAideManJob).visibility = View.VISIBLE
                holder.setText(R.id.accostAideManJob, item.i.toString())
            } else {
                holder.getView<TextView>(R.id.accostAideManJob).visibility = View.GONE
            }
            if (!item.j.isNullOrEmpty()) {
                holder.getView<TextView>(R.id.accostAideManCharacter).visibility = View.VISIBLE
                holder.setText(R.id.accostAideManCharacter, item.j.toString())
            } else {
                holder.getView<TextView>(R.id.accostAideManCharacter).visibility = View.GONE
            }
        } else {
            holder.getView<LinearLayout>(R.id.accostAideManInfo2).visibility = View.GONE
        }

        // 绑定个性标签
        if (item.k.isNullOrEmpty()) {
            // A null or empty tag hides the whole tag container.
            holder.getView<LinearLayout>(R.id.accostAideManTag).visibility = View.GONE
        } else {
            holder.getView<LinearLayout>(R.id.accostAideManTag).visibility = View.VISIBLE
            holder.setText(R.id.accostAideManTagDesc, item.k)
        }

        // 绑定图片或视频
        val videoView = holder.getView<FixedTextureVideoView>(R.id.accostAideManVideo)
        val videoImg = holder.getView<ImageView>(R.id.accostAideManIv)
        // Runs before the new binding so a recycled holder does not keep playing the previous
        // row's video.
        releaseVideo(videoView)
        // A non-empty item.l switches the card to video mode and hides the image view.
        if (!TextUtils.isEmpty(item.l)) {
            AppLog.logDebug("搭讪助手--男--视频封面链接：" + item.l)
            videoView?.visibility = View.VISIBLE
            videoImg?.visibility = View.GONE
            // The size comes from the screen. On a 1080 × 2340 px screen the video gets 1080 − 92
            // = 988 px of width and 2340 × 0.5 = 1170 px of height, truncated by toInt.
            val videoWidth = SystemUtil.getWidthPx(ActivityStack.getApplication()) - 92
            val videoHigh = SystemUtil.getHeightPx(ActivityStack.getApplication()) * 0.5
            AppLog.logDebugTagged("搭讪助手--男--", "high= " + videoHigh + "--videoHigh= " + videoHigh)
            AppUtil.playVideo(videoView, videoWidth, item.l, null , videoHigh.toInt())
        } else {
            AppLog.logDebug("搭讪助手--男--头像链接：" + item.c)
            videoView?.visibility = View.GONE
            videoImg?.visibility = View.VISIBLE
            // Without a video, item.c is loaded into the image view with only its top corners
            // rounded, at radius 12.
            ImageLoader.loadWithRadius(
                holder.getView(R.id.accostAideManIv),
                item.c,
                CornerPosition.TOP,
                12
            )
        }
        // 绑定发送或私聊
        bindItemActions(holder, item)

        // Registered on every bind so the adapter's child click listener receives taps on the card
        // body and on the video button.
        addChildClickViewIds(R.id.accostAideManItem)
        addChildClickViewIds(R.id.accostAideManToVideo)
        bindViewClickListener(holder, R.id.accostAideManItem)
        bindViewClickListener(holder, R.id.accostAideManToVideo)

    }

    /**
     * 回收当前视频View
     */
    private fun releaseVideo(videoView: FixedTextureVideoView?) {
        // Only a video that is currently playing is paused and released. A paused or stopped one
        // is left as is.
        if (videoView != null) {
            if (videoView.isPlaying) {
                AppLog.logDebugTagged("搭讪助手--男--", "回收视频")
                videoView.pause()
                videoView.releasePlayer()
            }
        }
    }

    /**
     * 绑定搭讪按钮的状态与点击事件
     */
    private fun bindItemActions(holder: BaseViewHolder, item: QuickAccostUserManBean) {
        // 绑定按钮
        bindMessageIcon(holder, item)
        // 绑定发送点击事件
        bindSendClick(holder, item)
    }

    /**
     * 绑定按钮的状态
     */
    private fun bindMessageIcon(holder: BaseViewHolder, item: QuickAccostUserManBean) {
        val msgIcon = holder.getView<ImageView>(R.id.accostAideManMsg)
        val msgTxt = holder.getView<TextView>(R.id.accostAideManMsgTxt)
        // item.n true shows the accost icon and text in red. False shows the message icon and text
        // in purple.
        if (item.n) {
            msgIcon.setImageResource(R.mipmap.tccl_app_home_dashan_icon)
            msgTxt.setText(R.string.home_dasan_txt)
            msgTxt.setTextColor(ContextCompat.getColor(context, R.color.color_fc4646_app))
        } else {
            msgIcon.setImageResource(R.mipmap.tccl_app_home_message_icon)
            msgTxt.setText(R.string.home_msg_txt)
            msgTxt.setTextColor(ContextCompat.getColor(context, R.color.color_b85ce6_app))
        }
    }

    /**
     * 发送按钮点击事件：搭讪或私聊
     */
    private fun bindSendClick(holder: BaseViewHolder, item: QuickAccostUserManBean) {
        holder.getView<LinearLayout>(R.id.accostAideManSendLl).setOnClickListener {
            // Branches on item.n at tap time, so a successful accost changes what the next tap
            // does without rebinding the row.
            if (item.n) {
                AppLog.logDebug("搭讪助手--男--是否搭讪过：" + item.n)
                AppUtil.trackEvent(
                    ActivityStack.getApplication(), "click_SayHiBT_OnlineNotification_Male"
                )
                // Sends for user item.a with arguments 1 and 7. The callback clears
                // AppConfig.isAccosting for every result code.
                PersonaActionHelper().sendAccostOrPai(
                    ActivityStack.getFragmentActivity(), item.a, 1, 7
                ) { code: Int ->
                    AppConfig.isAccosting = false
                    // Only code 1 counts as success. Any other code leaves item.n true, so the
                    // next tap tries the accost again.
                    if (code == 1) {
                        item.n = false
                        bindMessageIcon(holder, item)
                    }
                }
            } else {
                AppUtil.trackEvent(
                    ActivityStack.getApplication(), "click_PrivateChatBT_OnlineNotification_Male"
                )
                // Opens a private chat with item.a, item.b and item.c.
                AppUtil.startChatActivity(item.a, item.b, item.c)
            }
        }
    }
}
