/*
 * Chat message row that inflates one of several left or right layouts into itself, chosen by
 * whether the message is the user's own and whether it is a family or voice message. It then fills
 * avatar, nickname and income tag, and for family or voice rows also the identity icon, the tag
 * list or level views, sex and nickname style. Callers then use setContentLayout for the body,
 * updateSendState for the send indicator and setTextById for text. Nickname and avatar clicks go
 * through SingleClickListener, which throttles taps and routes them either to an EventBus event or
 * to ChatPageEventManager. Identity icons are shared through BitmapCache, which AvatarLoadCallback
 * fills.
 */
package zyxd.fish.chat.adapter

import org.greenrobot.eventbus.EventBus
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.helper.BitmapCache
import app.chat.helper.ChatViewHelper
import app.chat2.ChatPageEventManager
import app.manager.LayoutManagers
import app.ui.AbstractImageLoadCallback
import app.ui.dipToPx
import app.ui.getTagLong
import app.ui.isEmptyOrNull
import app.ui.orDefault as orEmpty
import app.ui.preloadBitmap
import app.ui.selectValue
import app.ui.setGone
import app.ui.setTagLong
import app.ui.setVisible
import app.util.CommonUtils
import app.theme.ThemeUtil
import chat.message.holder.FamilyTagAdapter
import com.blankj.utilcode.util.LogUtils
import com.opensource.svgaplayer.SVGAImageView
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.bean.IconCfgItem
import com.jaltavel.baselibrary.event.FamilyUserInfoEvent
import com.jaltavel.baselibrary.widget.AvatarView
import com.jaltavel.baselibrary.widget.QMUIFloatLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.fish.chat.widget.FamilyTagView
import zyxd.fish.chat.widget.LevelView
import zyxd.fish.chat.widget.SexView

class BaseCommonMessageLayout(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Created on the first voice tag with wrap width and 16 dp height, then reused for every tag
     * this layout adds afterwards.
     */
    private var tagLayoutParams: LayoutParams? = null

    /**
     * The cast is unchecked, so a T that does not match the view fails with ClassCastException
     * where the caller uses it; a missing id gives null.
     */
    fun <T : View?> findView(id: Int): T = (findViewById<View?>(id)) as T

    private fun bindClickListener(view: View?, bean: MsgBean) {
        // Messages without a sender get no click listener at all.
        val target = bean.imMessage.sender ?: return
        view?.setOnClickListener(SingleClickListener(view, 800L, bean, target))
    }

    fun bindMessage(item: MsgBean) {
        val imMessage: V2TIMMessage = item.imMessage
        // Family wins over voice when both flags are set.
        val viewHolder: Int = if (imMessage.isSelf) {
            when {
                item.isFamily -> R.layout.tccl_holder_item_chat_message_right_family
                item.isVoice -> R.layout.tccl_holder_item_chat_message_left_family_voice
                else -> R.layout.tccl_holder_item_chat_message_right
            }
        } else {
            when {
                item.isFamily -> R.layout.tccl_holder_item_chat_message_left_family
                item.isVoice -> R.layout.tccl_holder_item_chat_message_left_family_voice
                else -> R.layout.tccl_holder_item_chat_message_left
            }
        }

        val layoutInflater = LayoutInflater.from(context)
        // Attaches the inflated layout to this frame, so bindMessage must run once per instance; a
        // second call adds another copy, and findView would return the first copy's views.
        layoutInflater.inflate(viewHolder, this, true)

        val nicknameTv = findView<TextView?>(R.id.userNameTv)
        val chatAvatarIv = findView<AvatarView?>(R.id.chatAvatarIv)
        val sender = item.msgCustomInfoBean
        ChatViewHelper.bindMessageAvatar(
            chatAvatarIv,
            findView<ImageView?>(R.id.chatCoverIv),
            findView<SVGAImageView?>(R.id.chatCoverSvga),
            imMessage,
            imMessage.sender,
            sender,
            item.isFamily,
            item.isVoice
        )

        bindClickListener(nicknameTv, item)
        bindClickListener(chatAvatarIv, item)

        ChatViewHelper.bindIncomeTag(
            item,
            findView<TextView?>(R.id.chatDiamondCountTv),
            findView<RoundTextView?>(R.id.tipsTv)
        )

        if (item.isFamily || item.isVoice) {
            val tagListView = findView<RecyclerView?>(R.id.tagListView)
            val tagContainer = findView<QMUIFloatLayout?>(R.id.qmFloatLayout)
            val tagViewIv = findView<ImageView?>(R.id.tagViewIv)
            val tagView = findView<FamilyTagView?>(R.id.tagView)
            val treasureView = findView<LevelView?>(R.id.treasureView)
            val charmView = findView<LevelView?>(R.id.charmView)
            val sexView = findView<SexView?>(R.id.sexView)

            val identityUrl = sender.familyIdentityIcon.orEmpty()
            // A cached bitmap is rounded at once with radius 21; otherwise it is loaded, and
            // AvatarLoadCallback caches and applies it later. Without a URL, a non-zero role goes
            // to tagView and role 0 clears tagViewIv.
            if (identityUrl.isNotEmpty()) {
                val bitmap = BitmapCache.getCache()[identityUrl]
                if (bitmap != null) {
                    BitmapCache.applyRound(bitmap, tagViewIv, 21f)
                } else {
                    preloadBitmap(
                        context,
                        identityUrl,
                        AvatarLoadCallback(tagViewIv, identityUrl)
                    )
                }
            } else {
                if (sender.role != 0) {
                    tagView?.bindRole(sender.role)
                } else {
                    tagViewIv?.setImageResource(0)
                }
            }

            val iconCfg = sender.iconCfg
            if (!iconCfg.isNullOrEmpty()) {
                // Own messages hand the adapter a copy of the list; the voice branch iterates
                // iconCfg itself.
                val tags: List<IconCfgItem>? = if (imMessage.isSelf) iconCfg?.let { ArrayList(it) } else iconCfg
                if (item.isVoice) {
                    // Voice rows append one inflated tag view per entry to the float layout, with
                    // text at 10 sp, all sharing the cached params.
                    val pms = tagLayoutParams ?: LayoutParams(LayoutParams.WRAP_CONTENT, dipToPx(16))
                        .also { tagLayoutParams = it }
                    tagContainer.setVisible()
                    iconCfg?.forEach { tag ->
                        val itemView = layoutInflater.inflate(R.layout.tccl_holder_item_family_tag_list, null)
                        itemView.findViewById<TextView?>(R.id.tagListTv)?.textSize = 10f
                        ChatViewHelper.bindTagView(itemView, tag, 14f)
                        tagContainer?.addView(itemView, pms)
                    }
                } else {
                    // Other family rows show the tags in a horizontal RecyclerView with a new
                    // adapter on each bind.
                    val tagAdapter = FamilyTagAdapter()
                    tagListView?.layoutManager = LayoutManagers.createHorizontalLinearLayoutManager(context)
                    tagListView?.adapter = tagAdapter
                    tagAdapter.setList(tags)
                    tagListView.setVisible()
                }
            } else {
                // With no icon config, the tag list is hidden and the treasure and charm levels
                // are shown instead, passed type 0 and 1 and sex == 1 as a flag.
                tagListView.setGone()
                treasureView?.applyLevel(sender.treasure, 0, sender.sex == 1, sender.hideLev)
                charmView?.applyLevel(sender.charm, 1, sender.sex == 1, sender.hideLev)
            }

            // Own messages prefer the nickname from the custom info and fall back to the IM
            // nickname; other messages prefer the IM nickname.
            val senderText = if (imMessage.isSelf) {
                if (sender.nickName.isEmptyOrNull()) imMessage.nickName else sender.nickName
            } else {
                if (imMessage.nickName.isEmptyOrNull()) sender.nickName else imMessage.nickName
            }

            // The last flag is true in the like-icon theme or for voice rows.
            CommonUtils.setTextWithStyle(
                senderText,
                nicknameTv,
                sender.isVip,
                sender.isSvip,
                ThemeUtil.isLikeIconTheme() || item.isVoice
            )
            sexView?.setSex(sender.sex, sender.age)

            // Every tag, level and sex view in family and voice rows is drawn at 85% opacity.
            treasureView?.alpha = 0.85f
            charmView?.alpha = 0.85f
            sexView?.alpha = 0.85f
            tagViewIv?.alpha = 0.85f
            tagListView?.alpha = 0.85f
            tagView?.alpha = 0.85f
        }
    }

    fun setContentLayout(containerId: Int) {
        val fl = findView<LinearLayout?>(R.id.msgContentLayout)
        // Clears the body container before inflating containerId into it; if msgContentLayout is
        // absent, the inflated view is attached nowhere.
        fl?.removeAllViews()
        LayoutInflater.from(context).inflate(containerId, fl, true)
    }

    fun updateSendState(state: Int) {
        val progress = findView<View?>(R.id.chatMsgSendStateProgress)
        val fail = findView<View?>(R.id.chatMsgSendStateFail)
        // States 0 and 1 only hide the failure mark, 2 hides both indicators, and 3 shows the
        // failure mark; any other value changes nothing.
        when (state) {
            0, 1 -> {
                fail.setGone()
            }
            2 -> {
                progress.setGone()
                fail.setGone()
            }
            3 -> {
                progress.setGone()
                fail.setVisible()
            }
        }
    }

    fun setTextById(tvId: Int, text: CharSequence?) {
        findView<TextView?>(tvId)?.apply { this.text = text }
    }

    class SingleClickListener(
        private val view: View,
        private val timeout: Long,
        private val bean: MsgBean,
        private val target: String,
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val now = System.currentTimeMillis()
            // The last handled click time lives in the view's tag, and clicks within timeout are
            // dropped unless the view is Checkable. With 800 ms, after a click handled at 1000,
            // one at 1500 is ignored (500 ≤ 800) and one at 1900 passes (900 > 800).
            if ((now - view.getTagLong()) > timeout || view is Checkable) {
                view.setTagLong(now)
                try {
                    // Family and voice rows post a FamilyUserInfoEvent with the sender id parsed
                    // to Long; other rows send code 7 with the raw id through
                    // ChatPageEventManager. Any throwable is logged and swallowed.
                    if (bean.isFamily || bean.isVoice) {
                        val event = FamilyUserInfoEvent(CommonUtils.parseLongSafe(target))
                        EventBus.getDefault().post(event)
                    } else {
                        ChatPageEventManager.sendMsg(7, target)
                    }
                } catch (e: Throwable) {
                    LogUtils.e("singleClick", e, false)
                }
            }
        }
    }

    class AvatarLoadCallback(
        private val target: ImageView?,
        private val url: String
    ) : AbstractImageLoadCallback() {
        /**
         * A loaded bitmap is rounded onto the target and stored under url, so later bindMessage
         * calls hit the cache; a null bitmap or a failure clears the image.
         */
        override fun onSuccess(bitmap: Bitmap?) {
            if (bitmap != null) {
                BitmapCache.applyRound(bitmap, target, 21f)
                BitmapCache.getCache()[url] = bitmap
            } else {
                target?.setImageResource(0)
            }
        }

        override fun onFail(msg: String) {
            target?.setImageResource(0)
        }
    }
}
