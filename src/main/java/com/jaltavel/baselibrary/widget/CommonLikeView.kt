/*
 * Shows a like button with a count and a heart icon, and sends a like when another user's item is
 * tapped. bindLikeState looks up its child views on each call and draws the first state from
 * info.voiceCanLike. Unless userId is the current user, it attaches a debounced click handler.
 * That handler's success callback updates info, then redraws the selection, the count and the
 * heart.
 */
package com.jaltavel.baselibrary.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.filter.UserRemarkCache
import app.ui.getTagLong
import app.ui.setTagLong
import app.util.AppConfig3
import app.util.LikeSender
import app.util.SvgaCallbackAdapter
import app.util.SvgaUtils
import app.util.ToastUtils2
import com.blankj.utilcode.util.LogUtils
import com.opensource.svgaplayer.SVGAImageView
import com.jaltavel.baselibrary.R
import com.jaltavel.baselibrary.bean.PersonaRespond
import com.jaltavel.baselibrary.utils.http.RequestBack

class CommonLikeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.tccl_layout_common_like, this)
    }

    /**
     * 统一处理点赞交互
     */
    fun bindLikeState(info: PersonaRespond, userId: Long) {
        val likeContainer: View? = findViewById(R.id.like_container)
        val rtvCount: TextView? = findViewById(R.id.rtv_like_count)
        val likeSvg: SVGAImageView? = findViewById(R.id.like_svg)
        // After the like animation plays once, the static liked heart replaces it so the icon
        // stays filled.
        likeSvg?.callback = object : SvgaCallbackAdapter() {
            override fun onFinished() {
                likeSvg?.clear()
                likeSvg?.scaleType = ImageView.ScaleType.CENTER_INSIDE
                likeSvg?.setImageResource(R.mipmap.tccl_base_ic_heart_liked_small)
            }
        }
        likeContainer?.let { container ->
            rtvCount?.text = if (info.voiceCanLike) "点赞" else info.getVoiceLikeCount()
            container.isSelected = !info.voiceCanLike

            likeSvg?.scaleType = ImageView.ScaleType.CENTER_INSIDE

            // 初始化显示状态
            when (info.voiceCanLike) {
                true -> likeSvg?.setImageResource(R.mipmap.tccl_base_ic_heart_unlike_small)
                false -> likeSvg?.setImageResource(R.mipmap.tccl_base_ic_heart_liked_small)
            }

            // The current user's own item gets no click handler.
            if (!UserRemarkCache.isCurrentUser(userId)) {
                container.setOnClickListener {
                    // 800ms 内的重复点击忽略
                    val currentTimeMillis = System.currentTimeMillis()
                    // The last click time is kept as a tag on the container. Clicks at 1000 and
                    // 1500 ms drop the second one, since 500 is not over 800. A Checkable
                    // container skips this check.
                    if (currentTimeMillis - container.getTagLong() > 800L || container is Checkable) {
                        // The time is stored before the request, so even a failed send blocks
                        // another click for 800 ms.
                        container.setTagLong(currentTimeMillis)
                        try {
                            LikeSender.instance.sendLike(AppConfig3.currentUserId(), userId, 4, null,
                                object : RequestBack() {
                                    override fun onSuccess(
                                        data: Any?,
                                        message: String?,
                                        code: Int,
                                        flag: Int
                                    ) {
                                        super.onSuccess(data, message, code, flag)
                                        ToastUtils2.showMessage("点赞成功")
                                        // info changes first so the selection and text below read
                                        // the new state.
                                        info.updateVoiceLikeCount()
                                    container.isSelected = !info.voiceCanLike
                                    rtvCount?.text = info.getVoiceLikeCount()
                                    SvgaUtils.playAssetOnce(likeSvg, "dianzan.svga")
                                    }
                                })
                        } catch (e: Throwable) {
                            // Only exceptions thrown while starting the request land here; the
                            // click stays recorded.
                            LogUtils.e("singleClick", e, false)
                        }
                    }
                }
            }
        }
    }

}
