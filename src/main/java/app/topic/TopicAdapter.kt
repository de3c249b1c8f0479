/*
 * Binds topic cells inside a BaseMultiItemQuickAdapter for two item types, TopicSquareData topics
 * and TopicLoveStory entries. Item type 1 always uses one fixed layout and type 2 uses a layout
 * picked per channel by getLayoutRes. In the wide layout every cell is resized from the screen
 * width, so three cells with their margins fill a row. Views are looked up with getViewOrNull
 * where a layout may not contain them. Click listeners send square topics to the topic detail or
 * topic square screens and, in the wide layout, love stories to a web page.
 */
package app.topic

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.chat.ChannelConfig2
import app.ui.None
import app.ui.Some
import app.ui.dipToPx
import app.ui.loadWithCorners
import app.ui.setTextSafely
import app.ui.toggleGone
import app.ui.toggleVisible
import app.util.AppConfig3
import app.util.CommonUtils
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.TopicLoveStory
import com.jaltavel.baselibrary.bean.TopicSquareData
import app.theme.ThemeUtil
import app.theme.UiStyle
import zyxd.ycm.live.utils.MFGT

class TopicAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>() {

    private val itemWidth: Float
    private val itemHeight: Float

    init {
        addItemType(1, R.layout.tccl_holder_item_dynamic_topic_home_ui10)
        addItemType(2, getLayoutRes())
        // The width is one third of the screen after removing 75 dp, and the height keeps a 75:100
        // ratio. For example, with a 1080 px screen, dipToPx(75) of 225 and dipToPx(100) of 300,
        // the width is 285 and the height is 225 × 0.95 = 213.75.
        itemWidth = (AppConfig3.screenWidth - dipToPx(75)) / 3f
        itemHeight = dipToPx(75) * (itemWidth / dipToPx(100))
    }

    /**
     * Exposes the computed cell height so a container can size itself to fit the cells.
     */
    fun getItemHeight(): Float = itemHeight

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        bindItem(holder, item)
    }

    private fun bindItem(holder: BaseViewHolder, item: MultiItemEntity) {
        if (ThemeUtil.isWideLayout()) {
            val root = holder.getView<RelativeLayout>(R.id.root_layout)
            // 修改布局
            if (itemWidth > 0f) {
                val lp = root.layoutParams
                lp.width = itemWidth.toInt()
                lp.height = itemHeight.toInt()
            }
        }

        val numberTv = holder.getViewOrNull<TextView>(R.id.topicNumberTv)
        when (item) {
            is TopicSquareData -> {
                // The wide layout always shows the cover, logo, "#name" and participant count, and
                // it has no "more" entry handling.
                if (ThemeUtil.isWideLayout()) {
                    loadWithCorners(
                        holder.getView(R.id.topicIv),
                        item.d,
                        radiusDp = 10f,
                    )

                    loadWithCorners(
                        holder.getView(R.id.topicLogoIv),
                        item.g
                    )
                    holder.setText(
                        R.id.topicNameTv, "#" + item.b
                    )

                    setTextSafely(numberTv, "${item.f}人参与")
                } else {
                    loadWithCorners(holder.getViewOrNull<ImageView>(R.id.topicLogoIv), item.g)

                    // a == 0 marks the "more topics" entry
                    val isMore = item.a == 0L

                    // The simple style counts posts from field e, and other styles show field f as
                    // a reading count.
                    if (ThemeUtil.isSimpleStyle()) {
                        setTextSafely(numberTv, "${item.e}条动态")
                    } else {
                        setTextSafely(numberTv, "${item.f}w 阅读量")
                    }

                    // The count is hidden for the "more" entry and in compact mode or the dark
                    // theme.
                    toggleVisible(numberTv, !isMore && !ThemeUtil.isCompactMode() && !ThemeUtil.isDarkTheme())
                    toggleVisible(holder.getViewOrNull<View>(R.id.moreIv), isMore)

                    val topicIvView = holder.getViewOrNull<ImageView>(R.id.topicIv)
                    val topicNameTvView = holder.getViewOrNull<TextView>(R.id.topicNameTv)
                    // Picks the branch from isMore: the "more" entry gets a fixed icon and label,
                    // and a normal topic gets its cover (skipped in the simple style) and "#name".
                    when (if (isMore) Some(Unit) else None) {
                        is Some<*> -> {
                            topicIvView?.setImageResource(R.mipmap.tccl_app_ic_topic_icon_more)
                            setTextSafely(topicNameTvView, "更多话题")
                        }

                        None -> {
                            if (!ThemeUtil.isSimpleStyle()) {
                                loadWithCorners(topicIvView, item.d, radiusDp = 4f)
                            }
                            setTextSafely(topicNameTvView, "#" + item.b)
                        }
                    }
                    // Runs after the branch above and overwrites the name with the bare topic
                    // name, so in this style the "#" prefix is dropped, and the "more" label is
                    // replaced as well.
                    if (ChannelConfig2.channelType == UiStyle.UI_YDD) {
                        holder.setText(R.id.topicNameTv, item.b)
                    }
                    if (ThemeUtil.isJoinCountVisible()) {
                        holder.setText(R.id.topicJoinTv, "${item.f}人参与")
                    }
                }

                holder.itemView?.setOnClickListener {
                    // A topic with a equal to 0 is the "more" entry and opens the topic square
                    // instead of a topic detail.
                    if (item.a != 0L) {
                        MFGT.gotoTopicDetailsAt(ActivityUtils.getTopActivity(), item)
                    } else {
                        MFGT.gotoTopicSquareAt(ActivityUtils.getTopActivity())
                    }
                }
            }

            is TopicLoveStory -> {
                loadWithCorners(
                    holder.getView(R.id.topicIv),
                    item.leftImg,
                    radiusDp = 10f,
                )

                // Passes true to toggleGone for the mask and logo, so these views follow the
                // love-story state rather than the topic state.
                toggleGone(holder.getView(R.id.topicMask), true)
                toggleGone(holder.getView(R.id.topicLogoIv), true)

                holder.getView<TextView>(R.id.topicNameTv).let {
                    it.setTextColor(Color.BLACK)
                    it.text = "#" + item.title
                }

                numberTv?.let {
                    it.setTextColor(Color.BLACK)
                    // toString() is used so that a null subtitle still gives text.
                    it.text = item.subTitle.toString()
                }

                if (ThemeUtil.isWideLayout()) {
                    // A click handler is set only in the wide layout. The channel value is
                    // appended after the story URL with "&", so that URL is expected to carry a
                    // query already.
                    holder.itemView?.setOnClickListener {
                        CommonUtils.openWebPageDefault(item.url + "&channel=fjsl", true)
                    }
                }
            }

            else -> Unit
        }
    }

    companion object {
        /**
         * Maps the current channel's UI style to the layout for item type 2, and any other style
         * falls back to ui9.
         */
        private fun getLayoutRes(): Int = when (ChannelConfig2.channelType) {
            UiStyle.UI_LL -> R.layout.tccl_holder_item_dynamic_topic_home_ui6
            UiStyle.UI_YDD -> R.layout.tccl_holder_item_dynamic_topic_home_ui7
            UiStyle.UI_FJCL -> R.layout.tccl_holder_item_dynamic_topic_home_u_fjcl
            UiStyle.UI_FJSL -> R.layout.tccl_holder_item_dynamic_topic_home_ui10
            UiStyle.UI_MY -> R.layout.tccl_holder_item_dynamic_topic_home_ui11
            else -> R.layout.tccl_holder_item_dynamic_topic_home_ui9
        }
    }
}
