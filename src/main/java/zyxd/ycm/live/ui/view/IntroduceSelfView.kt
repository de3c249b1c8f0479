package zyxd.ycm.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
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

    /**
     * 缓存已经findViewById过的view
     */
    private val viewCache5 = mutableMapOf<Int,View>()
    /**
     * Only views that were found are cached. A missing id is looked up again on each call.
     */
    override fun findView(id: Int) :View? {
        var view = viewCache5[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                // 如果视图不为空才缓存
                viewCache5[id] = view
            }
        }
        return view
    }


    override fun bindState(state: IntroduceState?, showContent: Boolean, isMe: Boolean) {
        setState(state)
        setMe(isMe)
        // With a null state only setState and setMe run. The content layout and the status label
        // keep their previous look.
        state?.let {
            // Both setters are skipped unless content and imagePath are both non-empty.
            if (isNotEmptyOrNull(it.content) && isNotEmptyOrNull(it.imagePath)) {
                setIc(it.content)
                setIm(it.imagePath)
            }
            updateContentLayout(showContent)
            // 审核状态：0审核中，2审核不通过
            when (it.status) {
                0 -> {
                    setVisible(findView(LiveIds.introduceStatusTv) as? TextView)
                    (findView(LiveIds.introduceStatusTv) as? TextView).setTextSafely("审核中")
                    (findView(LiveIds.introduceStatusTv) as TextView).setTextColor(getAppColor(R.color.color_FF9500))

                }

                2 -> {
                    setVisible(findView(LiveIds.introduceStatusTv) as? TextView)
                    (findView(LiveIds.introduceStatusTv) as? TextView).setTextSafely("审核不通过")
                    (findView(LiveIds.introduceStatusTv) as TextView).setTextColor(getAppColor(R.color.color_FF2B4D))
                }

                else -> {
                    // Every other status, including unknown values, hides the label. A reused view
                    // therefore drops any earlier review text.
                    setGone(findView(LiveIds.introduceStatusTv) as? TextView)
                }
            }
        }
    }
}
