/*
 * Binds voice cards in a list, each item a VoiceVoRes, in two views chosen by isOwnerMode. The
 * owner sees delete, signature and received-like labels, while a visitor can like and chat.
 * bindItem fills images, texts and visibility, then renderLikeCount writes the like count and
 * calls applyTags, which sets the interaction icons and texts. A successful like changes the item
 * in place and redraws the same holder without notifying the adapter.
 */
package app.valnetro

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.filter.UserRemarkCache
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import app.ui.*
import app.util.AppConfig3
import app.util.AvatarHelper
import app.util.CommonUtils.loadSvgaFromAssets
import app.util.resolveWebUrl
import app.util.ResourceConfig
import app.util.SvgaCallbackAdapter
import app.util.ToastUtils2
import app.util.ViewIconHelper
import app.theme.ThemeUtil
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.opensource.svgaplayer.SVGAImageView
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.DialogHost
import com.jaltavel.baselibrary.bean.LikeReq
import com.jaltavel.baselibrary.bean.VoiceVoRes
import com.jaltavel.baselibrary.widget.round.RoundFrameLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView
import com.blankj.utilcode.util.ScreenUtils as ScreenUtils2
import zyxd.fish.chat.widget.SexView
import zyxd.ycm.live.utils.BusinessHelper

class ValneTroAdapter(layoutResId: Int) : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, null) {

    /**
     * Read on every bind and on like clicks; cards already bound keep their labels until they are
     * bound again.
     */
    var isOwnerMode = false

    /**
     * Pixels subtracted from every item height computed in adjustItemHeight.
     */
    var heightOffset: Int = 0

    override fun convert(holder: BaseViewHolder, item: Any) {
        bindItem(holder, item as VoiceVoRes)
    }

    protected fun bindItem(holder: BaseViewHolder, item: VoiceVoRes) {
        val likeIcon = holder.getView<RoundTextView>(R.id.reportTv)
        val tagTv = holder.getView<TextView>(R.id.voiceMenuIv2)
        val lovedMe = holder.getView<TextView>(R.id.voiceMenuIv3)
        // These are starting values. renderLikeCount later rewrites tagTv's text, and its
        // applyTags call rewrites lovedMe's text and icon, so only reportTv's delete label stays.
        if (isOwnerMode) {
            ViewIconHelper.setIconRes(tagTv, R.mipmap.tccl_app_bg_voice_dating_sound_player_like, 1)
            likeIcon.setTextColor(getAppColor(R.color.color_FF6551))
            setTextSafely(likeIcon, "删除")
            setTextSafely(lovedMe, "设为语音签名")
            ViewIconHelper.setIconRes(lovedMe, R.mipmap.tccl_app_bg_voice_dating_sound_player_sign_no, 1)
        }
        // 点赞点击监听
        tagTv?.setOnClickListener {
            // The listener is set in both modes but sends a like only for a visitor.
            if (!isOwnerMode) {
                requestLike(holder, item)
            }
        }
        // 非首项半透明
        val alphaPercent = if (holder.getAbsoluteAdapterPosition() > 0) 0.4f else 1f
        holder.itemView.setAlpha(alphaPercent)
        // 图片处理
        val icon = resolveWebUrl(item.icon)
        val headerIv = holder.getView<ImageView>(R.id.avatarIv)
        val headerMinIv = holder.getView<ImageView>(R.id.avatarMinIv)
        val backgroundIv = holder.getView<ImageView>(R.id.voiceBackground1)
        clipRoundCorners(backgroundIv, 16f)
        // 根据主题换肤
        if (ThemeUtil.isBlurStyle()) {
            loadBlur(backgroundIv, icon)
            loadWithPlaceholder(headerMinIv, icon, corners = 10f)
        } else {
            backgroundIv.setBackgroundResource(BusinessHelper.getValneTroBackground(item.color))
            loadAdaptive(headerMinIv, icon, corners = 10f)
        }
        if (ThemeUtil.isRoundAvatarStyle()) {
            // A 50dp radius on all four corners rounds the avatar frame; the null-safe lookup
            // covers layouts without that frame.
            val radius = dipToPx(50)
            val avatarLayout = holder.getViewOrNull<RoundFrameLayout>(R.id.avatarLayout)
            avatarLayout?.delegate?.setCornerRadii(radius, radius, radius, radius)
        }
        loadAvatar(headerIv, icon, ResourceConfig.getRectBoyRes(), dipToPx(1))
        // 用户信息处理
        holder.setText(R.id.nameTv, item.name)
        val voiceType = item.voiceType
        holder.setText(R.id.voiceTypeTv, voiceType)
        holder.setGone(R.id.voiceTypeTv, isEmptyOrNull(voiceType))
        holder.setGone(R.id.userAuthIv, !item.userAuth)
        val voiceNameTv = holder.getView<TextView>(R.id.voiceNameTv)
        AvatarHelper.setEllipsizedText(voiceNameTv, item.voiceConfigName)
        // The signer line carries a dash prefix and is hidden when voiceConfigSigner is empty or
        // null.
        holder.setText(R.id.signerNameTv, "-  ${item.voiceConfigSigner}")
        holder.setGone(R.id.signerNameTv, isEmptyOrNull(item.voiceConfigSigner))
        val sexView = holder.getView<SexView>(R.id.sexView)
        sexView.setSex(item.sex, item.age)
        // The audit label is shown only when checkStatus is 1.
        holder.setGone(R.id.auditStatusTv, item.checkStatus != 1)
        // 点赞数布局处理
        renderLikeCount(holder, item)
        adjustItemHeight(holder)
    }

    private fun requestLike(holder: BaseViewHolder, res: VoiceVoRes) {
        val svgImgLike = holder.getView<SVGAImageView>(R.id.like_svg)
        val tagTv = holder.getView<TextView>(R.id.voiceMenuIv2)
        // When the like animation finishes, the view is made invisible but keeps its space.
        svgImgLike.setCallback(object : SvgaCallbackAdapter() {
            override fun onFinished() {
                super.onFinished()
                svgImgLike.setVisibility(4)
            }
        })
        val topActivity = ActivityUtils.getTopActivity()
        val dialogHost = topActivity as? DialogHost
        val likeReq = LikeReq(AppConfig3.mUserId, res.userId, 6, res.id)
        // The safe call also skips building the request. When the top activity is not a
        // DialogHost, no like is sent; otherwise the request is added to that host's disposables.
        dialogHost?.addDisposable(
            ApiRequests.likeVoice(likeReq, object : ResultCallbackAdapter() {
                override fun onFail(msg: String?, code: Int, subCode: Int) {
                    super.onFail(msg, code, subCode)
                    ToastUtils2.showMessage(msg)
                }

                override fun onSuccess(data: Any?, msg: String?, code: Int, subCode: Int) {
                    super.onSuccess(data, msg, code, subCode)
                    ToastUtils2.showMessage(msg)
                    // The item is changed in place and redrawn on this holder. For example,
                    // likeNum 3 becomes 4, and canLike false makes applyTags give tagTv the _like
                    // resource.
                    res.canLike = false
                    res.likeNum = res.likeNum + 1
                    renderLikeCount(holder, res)
                    svgImgLike.setVisibility(View.VISIBLE)
                    loadSvgaFromAssets(svgImgLike, "shengyinjiaoyou.svga")
                }
            })
        )
    }

    /**
     * Takes the item's root view, so a null view or missing ids leave nothing set. In owner mode
     * lovedMe follows voiceSign. For a visitor it follows interact: true gives one of two texts
     * chosen by UserRemarkCache.isFlagEnabled(), false gives the private-chat label.
     */
    fun applyTags(view: View?, data: VoiceVoRes) {
        val lovedMe = view?.findViewById<TextView>(R.id.voiceMenuIv3)
        val tagTv: TextView? = view?.findViewById(R.id.voiceMenuIv2)
        if (isOwnerMode) {
            applyInteractIcon(lovedMe, data.voiceSign,
                R.mipmap.tccl_app_bg_voice_dating_sound_player_sign,
                R.mipmap.tccl_app_bg_voice_dating_sound_player_sign_no)
            if (data.voiceSign) {
                setTextSafely(lovedMe, "声音签名")
            } else {
                setTextSafely(lovedMe, "设为语音签名")
            }
        } else {
            applyInteractIcon(lovedMe, data.interact,
                R.mipmap.tccl_app_bg_voice_dating_sound_player_accost_no,
                R.mipmap.tccl_app_bg_voice_dating_sound_player_chat)
            if (data.interact) {
                if (UserRemarkCache.isFlagEnabled()) {
                    setTextSafely(lovedMe, "搭讪")
                } else {
                    setTextSafely(lovedMe, "拍一拍")
                }
            } else {
                setTextSafely(lovedMe, "私聊")
            }
        }
        // The like icon follows !canLike, so an item that can still be liked gets the _like_no
        // resource.
        applyInteractIcon(tagTv, !data.canLike,
            R.mipmap.tccl_app_bg_voice_dating_sound_player_like,
            R.mipmap.tccl_app_bg_voice_dating_sound_player_like_no)
    }

    private fun applyInteractIcon(target: TextView?, flag: Boolean, resOn: Int, resOff: Int) {
        // Uses resOn when flag is true and resOff otherwise; a null target is handed to
        // ViewIconHelper as is.
        if (flag) {
            ViewIconHelper.setIconRes(target, resOn, 1)
        } else {
            ViewIconHelper.setIconRes(target, resOff, 1)
        }
    }

    /** 处理item高度 */
    private fun adjustItemHeight(holder: BaseViewHolder) {
        val positon = holder.getAbsoluteAdapterPosition()
        val isLasted = positon == data.size - 1
        val rootLayout = holder.getViewOrNull<LinearLayout>(R.id.rootLayout)
        val layoutParams = rootLayout?.layoutParams
        // In visitor mode with blur style, every card is screen height. Otherwise the last card
        // gets 680dp and the others 620dp. Each value then loses heightOffset: at density 3 with
        // heightOffset 60, a middle card is 1860 - 60 = 1800 px.
        if (isLasted) {
            if (ThemeUtil.isBlurStyle() && !isOwnerMode) {
                layoutParams?.height = ScreenUtils2.getScreenHeight() - heightOffset
            } else {
                layoutParams?.height = dipToPx(680) - heightOffset
            }
        } else {
            if (ThemeUtil.isBlurStyle() && !isOwnerMode) {
                layoutParams?.height = ScreenUtils2.getScreenHeight() - heightOffset
            } else {
                layoutParams?.height = dipToPx(620) - heightOffset
            }
        }
        rootLayout?.setLayoutParams(layoutParams)
    }

    private fun renderLikeCount(holder: BaseViewHolder, res: VoiceVoRes) {
        val tagTv = holder.getView<TextView>(R.id.voiceMenuIv2)
        // A positive count shows the number in the accent color; zero or less shows a
        // mode-specific prompt in main_color2.
        if (res.likeNum > 0) {
            setTextSafely(tagTv, res.likeNum)
            tagTv.setTextColor(getAppColor(R.color.color_FF6551))
        } else {
            if (isOwnerMode) {
                setTextSafely(tagTv, "收到的赞0")
            } else {
                setTextSafely(tagTv, "点赞")
            }
            tagTv.setTextColor(getAppColor(R.color.main_color2))
        }
        // Refreshing the icons here means every path that updates the count, including a
        // successful like, also updates the tag icons.
        applyTags(holder.itemView, res)
    }
}
