/*
 * Renders a user-profile card in the chat list from JSON kept in the IM message's local custom
 * data. convertUserInfo parses a MsgLocalBean, wires the card click, and fills the age, job,
 * height, city and topic text. It then passes the same ImPageInfo to setVerifyTags and
 * setupMediaList. The card and every media thumbnail forward the bean's mark through
 * ChatPageEventManager. The nested MediaAdapter draws each thumbnail with rounded corners and a
 * play badge.
 */
package chat.message.holder

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.chat2.ChatPageEventManager
import app.manager.LayoutManagers
import app.ui.None
import app.ui.Some
import app.ui.UtilityHolder
import app.ui.isEmptyOrNull
import app.ui.loadWithCorners
import app.ui.selectValue
import app.util.CommonUtils
import app.util.JsonUtil
import app.util.ViewIconHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.ImPageInfo
import com.jaltavel.baselibrary.widget.round.RoundTextView
import androidx.core.content.ContextCompat
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MediaBean
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.fish.chat.data.bean.MsgLocalBean

class UserInfoProvider : BaseItemProvider<Any>() {
    override val layoutId: Int get() = R.layout.tccl_holder_item_user_info
    override val itemViewType: Int get() = 11

    /**
     * Sends code 7 with the card's mark to ChatPageEventManager, the same call the media list's
     * item click makes.
     */
    private fun onUserInfoClick(mark: String?, view: View) {
        ChatPageEventManager.sendMsg(7, mark)
    }

    private fun setupMediaList(holder: BaseViewHolder, userInfo: ImPageInfo, mark: String?) {
        // A new list and adapter are built on every bind, so a recycled holder never shows the
        // previous message's media.
        val tempList = ArrayList<MediaBean>()
        val tempAdapter = MediaAdapter()
        val modelList: RecyclerView = holder.getView(R.id.mediaList)

        tempAdapter.setOnItemClickListener { _, _, _ ->
            ChatPageEventManager.sendMsg(7, mark)
        }
        // Nested scrolling is off so the horizontal strip does not join the parent list's nested
        // scroll.
        modelList.setNestedScrollingEnabled(false)
        modelList.layoutManager = LayoutManagers.createHorizontalLinearLayoutManager(modelList.getContext())
        modelList.setAdapter(tempAdapter)

        // Entries are appended in order a, c, b: type 3 items add their thumb with true, other
        // items add mediaArr with false, paths in c add true and paths in b add false.
        userInfo.dynamicOrImageOrVideoCover?.let { dynamicInfo ->
            dynamicInfo.a?.forEach { item ->
                if (item.type == 3) {
                    tempList.add(MediaBean(item.thumb, true))
                } else {
                    tempList.add(MediaBean(item.mediaArr, false))
                }
            }
            dynamicInfo.c?.forEach { path ->
                tempList.add(MediaBean(path, true))
            }
            dynamicInfo.b?.forEach { path ->
                tempList.add(MediaBean(path, false))
            }
            tempAdapter.setList(tempList)
        }
        // Hidden when nothing was added, which also covers a null dynamicOrImageOrVideoCover
        // because tempList stays empty.
        holder.setGone(R.id.mediaLayout, tempList.isEmpty())
    }

    /**
     * Each of the three tags takes its own colors and icon when n1, p1 or o1 is true, and the
     * shared grey colors and the _un icon otherwise. Both branches write every property because a
     * recycled holder would otherwise keep the previous user's styling.
     */
    private fun setVerifyTags(holder: BaseViewHolder, info: ImPageInfo) {
        var realVerifyResult: UtilityHolder<Unit>
        var real2VerifyResult: UtilityHolder<Unit>
        var phoneVerifyResult: UtilityHolder<Unit>

        val context = this.context
        val verifyOffBgColor: Int = ContextCompat.getColor(context, R.color.color_F8F8F8)
        val verifyOffTextColor: Int = ContextCompat.getColor(context, R.color.color_666666)
        val realVerifyTv = holder.getView<RoundTextView>(R.id.verifyTv1)
        val phoneVerifyTv = holder.getView<RoundTextView>(R.id.verifyTv2)
        val real2VerifyTv = holder.getView<RoundTextView>(R.id.verifyTv3)

        if (info.n1) {
            realVerifyTv.delegate.setSolidColor(Color.parseColor("#EAF7FF"))
            ViewIconHelper.setIcon(realVerifyTv, R.mipmap.tccl_card_icon_real, 0)
            realVerifyTv.setTextColor(Color.parseColor("#19A3FE"))
            realVerifyResult = Some(Unit)
        } else {
            realVerifyResult = None
        }
        // Only None does work here; Some means the on style above is already applied.
        when (realVerifyResult) {
            is Some<*> -> {}
            None -> {
                realVerifyTv.delegate.setSolidColor(verifyOffBgColor)
                ViewIconHelper.setIcon(realVerifyTv, R.mipmap.tccl_card_icon_real_un, 0)
                realVerifyTv.setTextColor(verifyOffTextColor)
            }
        }

        if (info.p1) {
            real2VerifyTv.delegate.setSolidColor(Color.parseColor("#ECFFF2"))
            ViewIconHelper.setIcon(real2VerifyTv, R.mipmap.tccl_card_icon_real2, 0)
            real2VerifyTv.setTextColor(Color.parseColor("#24DE5C"))
            real2VerifyResult = Some(Unit)
        } else {
            real2VerifyResult = None
        }
        when (real2VerifyResult) {
            is Some<*> -> {}
            None -> {
                real2VerifyTv.delegate.setSolidColor(verifyOffBgColor)
                ViewIconHelper.setIcon(real2VerifyTv, R.mipmap.tccl_card_icon_real2_un, 0)
                real2VerifyTv.setTextColor(verifyOffTextColor)
            }
        }

        if (info.o1) {
            phoneVerifyTv.delegate.setSolidColor(Color.parseColor("#FFF8E6"))
            ViewIconHelper.setIcon(phoneVerifyTv, R.mipmap.tccl_card_icon_phone, 0)
            phoneVerifyTv.setTextColor(Color.parseColor("#FFBB05"))
            phoneVerifyResult = Some(Unit)
        } else {
            phoneVerifyResult = None
        }
        when (phoneVerifyResult) {
            is Some<*> -> {}
            None -> {
                phoneVerifyTv.delegate.setSolidColor(verifyOffBgColor)
                ViewIconHelper.setIcon(phoneVerifyTv, R.mipmap.tccl_card_icon_phone_un, 0)
                phoneVerifyTv.setTextColor(verifyOffTextColor)
            }
        }
    }

    fun convertUserInfo(holder: BaseViewHolder, bean: MsgBean) {
        val localCustomData = bean.imMessage.localCustomData
        // Collects each topic as a quoted word plus a space, so [music, tea] gives "music" "tea"
        // with a trailing space.
        var topicList = ""
        // Any parse or binding failure is caught and only printed, and views not yet set by this
        // call keep their old content.
        try {
            val userInfoLocalBean = JsonUtil.fromJson(localCustomData, MsgLocalBean::class.java)
            val mark = userInfoLocalBean.mark
            ////////////////////////////////////////////////////////////// 点击用户信息卡片
            holder.getView<View>(R.id.userInfoContentLayout).setOnClickListener { view: View ->
                onUserInfoClick(mark, view)
            }
            val userInfo: ImPageInfo? = userInfoLocalBean.imUserInfo
            if (userInfo != null) {
                val job: String? = userInfo.job
                // For k = 25, job Cook and height 170 the line reads 25岁 | Cook| 170cm. A null or
                // empty job and a height of 0 each drop their part, leaving 25岁 and a space.
                val jobStr: String = if (job.isEmptyOrNull()) "" else "| ${userInfo.job}"
                val height: Int = userInfo.height
                val heightStr: String = if (height == 0) "" else "| ${userInfo.height}cm"
                holder.setText(R.id.userInfoTv1, "${userInfo.k}岁 $jobStr$heightStr")
                holder.setText(R.id.userInfoTv2, "所在城市：${userInfo.l}")
                val liveCity: String? = userInfo.l
                // The city text is set first and then hidden when l is null or empty.
                holder.setGone(R.id.userInfoTv2, liveCity.isEmptyOrNull())
                val userTopicList: List<String>? = userInfo.topicList
                if (userTopicList != null) {
                    userTopicList.forEach { topic ->
                        topicList += "\"${topic}\" "
                    }
                }
                // Gender code 0 selects the 他 phrasing and any other code selects the 她 phrasing,
                // and the topic string follows directly after it.
                val genderStr = if (CommonUtils.loadGenderCode() == 0) "可以跟他聊聊" else "可以跟她聊聊"
                // The line is hidden when topicList is null or empty, so the gender phrase is
                // never shown on its own.
                val noTopic = userInfo.topicList.isNullOrEmpty()
                holder.setGone(R.id.userInfoTv3, noTopic)
                holder.setText(R.id.userInfoTv3, "$genderStr$topicList")
                // Both helpers run only when imUserInfo is present, so a card without it keeps its
                // tag and media views as they were.
                setVerifyTags(holder, userInfo)
                setupMediaList(holder, userInfo, mark)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        convertUserInfo(holder, item as MsgBean)
    }

    inner class MediaAdapter : BaseQuickAdapter<MediaBean, BaseViewHolder>(R.layout.tccl_holder_item_user_info_media) {

        protected fun convertMedia(holder: BaseViewHolder, item: MediaBean) {
            // The path goes through CommonUtils.resolveWebUrl before loading with an 8f corner
            // radius, and the play icon shows only when isVideo is true.
            holder.getView<ImageView>(R.id.mediaIv).loadWithCorners(
                CommonUtils.resolveWebUrl(item.path),
                8f
            )
            holder.setGone(R.id.playMediaIv, !item.isVideo)
        }

        override fun convert(holder: BaseViewHolder, item: MediaBean) {
            convertMedia(holder, item)
        }
    }
}
