/*
 * Binds one row per Visiter: avatar, age badge styled by sex and theme, optional location and job,
 * a nickname a remark can override, a real-person mark and an action button. The theme picks the
 * visiter_pai image or the HeartLikeView2 heart as the button. The current user's sex and the
 * greeting flags k or j decide whether a tap sends a greeting through onLikeClick or opens a chat
 * set up by bindLikeView.
 */
package app.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import app.chat.PersonaActionHelper
import app.theme.ThemeUtil
import app.ui.getAppColor
import app.ui.loadAdaptive
import app.util.ActivityStack
import app.util.ViewIconHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.Visiter
import com.jaltavel.baselibrary.widget.round.RoundTextView
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.view.HeartLikeView2
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.SoundPoolUtils

class VisiterAdapter(
    data: MutableList<Any>,
) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.tccl_holder_item_relation_user2, data) {

    /**
     * Every item must be a Visiter, because the cast throws ClassCastException otherwise.
     */
    public override fun convert(holder: BaseViewHolder, item: Any) {
        val data = item as Visiter
        bindItem(holder, data)
    }

    protected fun bindItem(holder: BaseViewHolder, data: Visiter) {
        loadAdaptive(holder.getView(R.id.iv_avatar), data.c)
        holder.setText(R.id.tv_age, "·${data.d}")
        holder.setText(R.id.tv_time, data.f)
        // getViewOrNull may return null, so every tvAge call is null-safe and the color calls do
        // nothing when the layout has no tv_age.
        val tvAge = holder.getViewOrNull<RoundTextView>(R.id.tv_age)
        // Sex 1 gets the boy styling and any other value the girl styling. The pink, blue and
        // light themes set colored text, and the other themes set white text, each with its own
        // fill and icon.
        if (data.sex == 1) {
            if (ThemeUtil.isPinkTheme() || ThemeUtil.isBlueTheme() || ThemeUtil.isLightTheme()) {
                tvAge?.setTextColor(
                    getAppColor(R.color.color_5F9FFF)
                )
                tvAge?.delegate?.setSolidColor(
                    getAppColor(
                        R.color.color_265F9FFF
                    )
                )
                ViewIconHelper.setIcon(tvAge, R.mipmap.tccl_ic_icon_boy)
            } else {
                tvAge?.setTextColor(getAppColor(R.color.white))
                ViewIconHelper.setIcon(tvAge, R.mipmap.tccl_app_ic_male_min)
                tvAge?.delegate?.setSolidColor(getAppColor(R.color.color_6691FF))
            }
        } else {
            if (ThemeUtil.isPinkTheme() || ThemeUtil.isBlueTheme() || ThemeUtil.isLightTheme()) {
                tvAge?.setTextColor(getAppColor(R.color.color_FE7387))
                tvAge?.delegate?.setSolidColor(
                    getAppColor(R.color.color_26FE7387)
                )
                ViewIconHelper.setIcon(tvAge, R.mipmap.tccl_ic_icon_girl)
            } else {
                tvAge?.setTextColor(getAppColor(R.color.white))
                tvAge?.delegate?.setSolidColor(getAppColor(R.color.color_FF4E81))
                ViewIconHelper.setIcon(tvAge, R.mipmap.tccl_app_ic_female_min)
            }
        }
        // Location g and job h show only when non-empty. Otherwise they are set gone rather than
        // invisible, so they take no space.
        if (!TextUtils.isEmpty(data.g)) {
            holder.setVisible(R.id.tv_location, true)
            holder.setText(R.id.tv_location, data.g)
        } else {
            holder.setGone(R.id.tv_location, true)
        }
        if (!TextUtils.isEmpty(data.h)) {
            holder.setVisible(R.id.tv_job, true)
            holder.setText(R.id.tv_job, data.h)
        } else {
            holder.setGone(R.id.tv_job, true)
        }
        // A non-empty remark l replaces the nickname b. With an empty l, b is shown.
        var showName = data.b
        val remark: String = data.l
        if (!TextUtils.isEmpty(remark)) {
            showName = remark
        }
        holder.setText(R.id.tv_nick, showName)
        // The boy, pink and blue themes use the visiter_pai image as the action button and hide
        // the heart, and the other themes do the reverse. Either way a tap starts onLikeClick,
        // unless bindLikeView later in this bind replaces the listener with a chat one.
        if (ThemeUtil.isBoyTheme() || ThemeUtil.isPinkTheme() || ThemeUtil.isBlueTheme()) {
            holder.setGone(R.id.visiter_pai,false)
            holder.setGone(R.id.likeView,true)
            holder.getView<ImageView>(R.id.visiter_pai).setOnClickListener { v ->
                onLikeClick(v, holder, data)
            }
        } else {
            holder.setGone(R.id.visiter_pai,true)
            holder.setGone(R.id.likeView,false)
            bindLikeListener(holder, data)
        }
        // The remark lookup answers through a callback, and the nickname is rewritten only when
        // the name it returns is non-null and differs from the one already shown.
        AppUtil.getRemarkName(data.a, showName) { realName ->
            if (realName != null) {
                if (showName == realName) {
                    return@getRemarkName
                }
                holder.setText(
                    R.id.tv_nick,
                    realName as String
                )
            }
        }
        // 真人数据
        if (data.i) {
            holder.setVisible(R.id.im_real_man, true)
        } else {
            holder.setGone(R.id.im_real_man, true)
        }

        // Re-enabled on each bind because bindLikeView disables it and the view may come from a
        // recycled row.
        holder.getView<HeartLikeView2>(R.id.likeView).setLikeEnabled(true)
        // Flag k decides for a current user with sex 0, and flag j for any other sex, whether the
        // button still offers a greeting. Example: mSex = 1 with j = false goes to bindLikeView,
        // which shows the boy message icon and opens a chat on tap. bindLikeView runs after the
        // listeners set above, so it overrides them.
        if (CacheData.mSex == 0) {
            if (data.k) {
                holder.setImageResource(R.id.visiter_pai, R.mipmap.tccl_ui7_home_fra_hello_girl)
            } else {
                bindLikeView(holder, data)
            }
        } else if (data.j) {
            holder.setImageResource(R.id.visiter_pai, R.mipmap.tccl_ui7_home_fra_hello_boy)
        } else {
            bindLikeView(holder, data)
        }

        // Registers layout_item in the adapter's child-click set and hooks this holder to it, so
        // row taps reach OnItemChildClickListener.
        addChildClickViewIds(R.id.layout_item)
        bindViewClickListener(holder, R.id.layout_item)
    }

    /**
     * Turns the row's action into a chat entry: the heart is disabled, and both it and visiter_pai
     * open a chat with the visitor's id a, name b and avatar c.
     */
    private fun bindLikeView(holder: BaseViewHolder, data: Visiter) {
        val likeView = holder.getView<HeartLikeView2>(R.id.likeView)
        likeView.setLikeEnabled(false)
        likeView.setOnClickListener { AppUtil.startChatActivity(data.a, data.b, data.c) }
        // A current user with sex 1, or one using the boy theme, gets the boy message icon, and
        // everyone else gets the girl one.
        if (CacheData.mSex == 1) {
            holder.setImageResource(R.id.visiter_pai, R.mipmap.tccl_ui7_home_fra_message_boy)
        } else if (ThemeUtil.isBoyTheme()) {
            holder.setImageResource(R.id.visiter_pai, R.mipmap.tccl_ui7_home_fra_message_boy)
        } else {
            holder.setImageResource(R.id.visiter_pai, R.mipmap.tccl_ui7_home_fra_message_girl)
        }
        holder.getView<ImageView>(R.id.visiter_pai).setOnClickListener {
            AppUtil.startChatActivity(data.a, data.b, data.c)
        }
    }

    /**
     * Sends a greeting to visitor a. The tapped view stays unclickable until the result arrives,
     * so only one request is sent at a time, and it is made clickable again for every state.
     */
    private fun onLikeClick(view: View?, holder: BaseViewHolder, data: Visiter) {
        view ?: return
        view.setClickable(false)
        val helper = PersonaActionHelper()
        helper.sendAccostOrPai(ActivityStack.getFragmentActivity(), data.a, 3, 5, object : PersonaActionHelper.OnResultListener {
            override fun onResult(state: Int) {
                view.setClickable(true)
                // State 1 counts as success. The row then turns into a chat entry. The greeting
                // flag (k for sex 0, j otherwise) is cleared first so that a later rebind shows
                // the message icon and not the greeting again.
                if (state == 1) {
                    if (CacheData.mSex == 0) {
                        data.k = false
                        SoundPoolUtils.getInstance(ActivityStack.getFragmentActivity(), false, true).startVibratorWave()
                    } else {
                        data.j = false
                    }
                    bindLikeView(holder, data)
                }
            }
        })
    }

    private fun bindLikeListener(holder: BaseViewHolder, data: Visiter) {
        holder.getView<View>(R.id.likeView).setOnClickListener { v ->
            onLikeClick(v, holder, data)
        }
    }
}
