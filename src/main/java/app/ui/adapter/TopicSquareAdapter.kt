/*
 * Binds TopicSquareData rows: two text fields, post and participant counts with suffixes, and a
 * rounded image. Each row's layout is registered for child clicks.
 */
package app.ui.adapter

import android.widget.ImageView
import app.util.CornerPosition
import app.util.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.TopicSquareData

class TopicSquareAdapter(topicData: MutableList<TopicSquareData>) :
    BaseQuickAdapter<TopicSquareData, BaseViewHolder>(
        R.layout.tccl_holder_item_topic_square, topicData
    ) {
    private fun bindTopic(holder: BaseViewHolder, topicItem: TopicSquareData) {

        // b and c go straight into name and description, while e and f get suffixes; for example,
        // e = 12 shows 12条动态 and f = 3 shows 3人参与.
        holder.setText(R.id.topicName, topicItem.b).setText(R.id.topicDes, topicItem.c)
            .setText(R.id.topicNumber, topicItem.e.toString() + "条动态")
            .setText(R.id.topicJoinNumber, topicItem.f.toString() + "人参与")

        // d is loaded into topicSquareIv with a radius of 10 on all corners.
        ImageLoader.loadWithRadius(
            holder.getView<ImageView>(R.id.topicSquareIv),
            topicItem.d,
            CornerPosition.ALL,
            10
        )
        // Taps on layout_item are forwarded to the owner's item-child-click listener.
        addChildClickViewIds(R.id.layout_item)
        bindViewClickListener(holder, R.id.layout_item)




    }

    override fun convert(holder: BaseViewHolder, item: TopicSquareData) {
        bindTopic(holder, item)



    }
}
