/*
 * Binds rows of interaction notices on a dynamic: likes, comments and @-mentions. Each row shows
 * the sender's avatar, name and time, a preview that is a deleted label, a text snippet or an
 * image, and a block chosen by the kind in field d. Taps on the preview or the comment block open
 * the dynamic's detail page unless field j marks it deleted. Avatar taps may open the sender's
 * profile, and reply taps go to the adapter's child-click listener.
 */
package app.ui.adapter

import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.ui.loadWithCorners
import app.util.ActivityStack
import app.util.AppLog
import app.util.CornerPosition
import app.util.ImageLoader
import app.util.ToastUtils2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.DynamicNotifyMsg
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.MFGT

/**
 * 动态通知适配器
 */
class DynamicNotifyAdapter(data: MutableList<Any>, type: Int) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.tccl_holder_item_dynamic_notify, data) {

    /**
     * Every item must be a DynamicNotifyMsg, because the cast throws ClassCastException for any
     * other type.
     */
    public override fun convert(holder: BaseViewHolder, item: Any) {
        val data = item as DynamicNotifyMsg
        setUserInfo(holder, data)
    }

    /**
     * Visibility is set explicitly in the branches because the holder's views are recycled and
     * would otherwise keep the state of an earlier row.
     */
    protected fun setUserInfo(holder: BaseViewHolder, data: DynamicNotifyMsg) {
        // 加载互动通知头像
        ImageLoader.loadWithRadius(holder.getView(R.id.avatarIv), data.c, CornerPosition.ALL, 8)
        holder.setText(R.id.notifyName, data.b)
        holder.setText(R.id.notifyTime, data.g)
        // 判断动态是否被删除
        if (data.j) {
            holder.setGone(R.id.notifyPicBg, true)
            holder.setGone(R.id.notifyContent, true)
            holder.setGone(R.id.dynamicDeleted, false)
            holder.getView<LinearLayout>(R.id.notifyPic).setOnClickListener {
                ToastUtils2.showMessage("该动态已被删除")
            }
        } else {
            holder.setGone(R.id.dynamicDeleted, true)
            // Content type 1 shows text and hides the picture. Types 2 and 3 show a picture, and
            // only type 3 shows the play icon. With empty content, or any other type, both the
            // text and the picture stay hidden.
            holder.setGone(R.id.notifyPicBg, true)
            holder.setGone(R.id.notifyContent, true)
            when (data.h) {
                1 -> {
                    if (!TextUtils.isEmpty(data.i)) {
                        holder.setGone(R.id.notifyPicBg, true)
                        holder.setGone(R.id.notifyContent, false)
                        holder.setText(R.id.notifyContent, data.i)
                    }
                }
                3, 2 -> {
                    if (!TextUtils.isEmpty(data.i)) {
                        holder.setGone(R.id.notifyPicBg, false)
                        holder.setGone(R.id.notifyContent, true)
                        // For types 2 and 3, field i is loaded as an image, so it holds an image
                        // source rather than text.
                        ImageLoader.loadWithTransform(holder.getView(R.id.notifyIv), data.i, CornerPosition.ALL, 9)
                        if (data.h == 3) {
                            holder.setGone(R.id.notifyPlayIv, false)
                        } else {
                            holder.setGone(R.id.notifyPlayIv, true)
                        }
                    }
                }
            }
            // This listener is attached when the dynamic is not deleted; the deleted branch attaches its own. The deleted check
            // inside it still runs, because the recycled view keeps a listener from an earlier
            // row.
            holder.getView<LinearLayout>(R.id.notifyPic).setOnClickListener {
                val msg = "互动通跳转该动态详情页_动态的用户id= " + data.q + "_详情id= " + data.k
                AppLog.logDebug(msg)
                if (data.j) {
                    ToastUtils2.showMessage("该动态已被删除")
                } else {
                    MFGT.gotoDynamicDetailAt(ActivityStack.getFragmentActivity(), data.k, data.q)
                }
            }
        }

        // The profile opens only when all three hold: the sender's sex l differs from the current
        // user's, the sender id a is not the current user's id, and a is positive. Example: l = 1,
        // mSex = 0, a = 123 and mUserId = 456 opens user 123, while the same row seen by a user
        // with mSex = 1 does nothing.
        holder.getView<FrameLayout>(R.id.avatarFl).setOnClickListener {
            val msg = "互动通知用户ID= " + data.a + "_用户性别= " + data.l
            AppLog.logDebug(msg)
            if (data.l != CacheData.mSex) {
                if (data.a != CacheData.mUserId) {
                    if (data.a > 0) {
                        MFGT.gotoUserInfoActivity(context, data.a)
                    }
                }
            }
        }
        // The current user's own avatar is loaded with 5f corners on every row, but it stays
        // visible only for comment notices, kind 2.
        loadWithCorners(holder.getView(R.id.myAvatarIv), CacheData.mAvatar, 5f)
        // Field d picks the kind: 1 shows the like text and icon, 2 shows the comment block with
        // the reply button and the user's own avatar, and 3 shows the @ label. Each branch sets
        // the same six views.
        when (data.d) {
            1 -> {
                // 动态点赞
                holder.setGone(R.id.notifyComment, true)
                holder.setGone(R.id.notifyZan, false)
                holder.setGone(R.id.likeIv, false)
                holder.setGone(R.id.notifyAit, true)
                holder.setGone(R.id.notifyReplay, true)
                holder.setGone(R.id.myAvatarIv, true)
            }
            2 -> {
                // 动态评论
                holder.getView<LinearLayout>(R.id.notifyComment).setOnClickListener {
                    val msg = "互动通跳转该动态详情页_动态的用户id= " + data.q + "_详情id= " + data.k
                    AppLog.logDebug(msg)
                    if (data.j) {
                        ToastUtils2.showMessage("该动态已被删除")
                    } else {
                        MFGT.gotoDynamicDetailAt(ActivityStack.getFragmentActivity(), data.k, data.q)
                    }
                }
                holder.setGone(R.id.notifyComment, false)
                holder.setGone(R.id.notifyZan, true)
                holder.setGone(R.id.likeIv, true)
                holder.setGone(R.id.notifyAit, true)
                holder.setGone(R.id.notifyReplay, false)
                holder.setGone(R.id.myAvatarIv, false)
                // Field e is shown after the reply prefix and field f on a second line, and each
                // line is hidden when its field is empty.
                if (!TextUtils.isEmpty(data.e)) {
                    holder.setGone(R.id.notifyReplyTxt, false)
                    holder.setText(R.id.notifyReplyTxt, "回复：" + data.e)
                } else {
                    holder.setGone(R.id.notifyReplyTxt, true)
                }
                if (!TextUtils.isEmpty(data.f)) {
                    holder.setGone(R.id.notifyReplyTxt2, false)
                    holder.setText(R.id.notifyReplyTxt2, data.f)
                } else {
                    holder.setGone(R.id.notifyReplyTxt2, true)
                }
                // With both o and p set, only replyDeleted shows. Otherwise o alone shows
                // replyDeleted2 and p alone shows replyDeleted. Example: o = true and p = false
                // shows replyDeleted2 and hides replyDeleted.
                if (data.o && data.p) {
                    holder.setGone(R.id.replyDeleted, false)
                    holder.setGone(R.id.replyDeleted2, true)
                } else {
                    if (data.o) {
                        holder.setGone(R.id.replyDeleted2, false)
                    } else {
                        holder.setGone(R.id.replyDeleted2, true)
                    }
                    if (data.p) {
                        holder.setGone(R.id.replyDeleted, false)
                    } else {
                        holder.setGone(R.id.replyDeleted, true)
                    }
                }
            }
            3 -> {
                // 动态@用户
                holder.setGone(R.id.notifyComment, true)
                holder.setGone(R.id.notifyZan, true)
                holder.setGone(R.id.likeIv, true)
                holder.setGone(R.id.notifyAit, false)
                holder.setGone(R.id.notifyReplay, true)
                holder.setGone(R.id.myAvatarIv, true)
            }
        }
        // The adapter keeps child-click ids in a set, so adding the id on every bind does not
        // duplicate it. bindViewClickListener then hooks this holder's reply view to the adapter's
        // OnItemChildClickListener.
        addChildClickViewIds(R.id.notifyReplay) //对item中的子控件设置点击事件。
        bindViewClickListener(holder, R.id.notifyReplay)
    }
}
