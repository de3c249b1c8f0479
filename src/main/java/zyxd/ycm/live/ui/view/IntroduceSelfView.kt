/*
 * Shows a self-introduction, either the viewer's own or another user's, on the inherited
 * IntroduceView layout together with its review status. bindState records the state and the viewer
 * on the base class and copies non-empty text and images into it. It then lets updateContentLayout
 * redraw the content, and finally shows or hides the status label.
 */
package zyxd.ycm.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import app.ui.getAppColor
import app.ui.isNotEmptyOrNull
import app.ui.setGone
import app.ui.setTextSafely
import app.ui.setVisible
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.IntroduceState
import zyxd.ycm.live.R.id as LiveIds

/**
 * 自我介绍
 */
class IntroduceSelfView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defaultStyle: Int = 0,
) : IntroduceView(context, attrs, defaultStyle, R.layout.tccl_layout_introduce_self) {

    override fun bindState(state: IntroduceState?, showContent: Boolean, isMe: Boolean) {
        this.state = state
        viewingSelf = isMe
        // With a null state only setState and setViewingSelf run. The content layout and the status label
        // keep their previous look.
        state?.let {
            // Null or empty content and image paths leave the previously bound values in place
            // instead of clearing them.
            if (isNotEmptyOrNull(it.content)) introText = it.content
            if (isNotEmptyOrNull(it.imagePath)) introImages = it.imagePath
            updateContentLayout(showContent)
            // 审核状态：0审核中，2审核不通过
            when (it.status) {
                // Both listed statuses show the same label with different text and colour; every
                // other status, including unknown values, hides it.
                0 -> {
                    setVisible(findView<TextView>(LiveIds.introduceStatusTv))
                    findView<TextView>(LiveIds.introduceStatusTv).setTextSafely("审核中")
                    findView<TextView>(LiveIds.introduceStatusTv)?.setTextColor(getAppColor(R.color.color_FF9500))

                }

                2 -> {
                    setVisible(findView<TextView>(LiveIds.introduceStatusTv))
                    findView<TextView>(LiveIds.introduceStatusTv).setTextSafely("审核不通过")
                    findView<TextView>(LiveIds.introduceStatusTv)?.setTextColor(getAppColor(R.color.color_FF2B4D))
                }

                else -> {
                    setGone(findView<TextView>(LiveIds.introduceStatusTv))
                }
            }
        }
    }
}
