/*
 * Binds the topic choices shown when sending a post. Each row shows the topic name passed through
 * truncate, colored main_color when selected and main_color2 otherwise, plus its post count.
 * convert delegates to bindItem.
 */
package app.ui.adapter

import android.widget.TextView
import app.ui.truncate
import app.util.ActivityStack
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.TopicListdata

class SendTopicAdapter(data: MutableList<TopicListdata>) :
    BaseQuickAdapter<TopicListdata, BaseViewHolder>(R.layout.tccl_send_topic_adapter, data) {
    protected fun bindItem(holder: BaseViewHolder, item: TopicListdata) {

        if (item.selected) {
            // Both colors are read through the application returned by
            // ActivityStack.getApplication() rather than the adapter's context.
            holder.getView<TextView>(R.id.topic_item_check)
                .setTextColor(ActivityStack.getApplication().getColor(R.color.main_color))
        } else {
            holder.getView<TextView>(R.id.topic_item_check)
                .setTextColor(ActivityStack.getApplication().getColor(R.color.main_color2))
        }

        // The name is set on the same topic_item_check view whose color was chosen just above.
        holder.getView<TextView>(R.id.topic_item_check)
            .setText(truncate(item.topicName))
        // Shows item.postCount followed by "条动态", meaning the number of posts under the topic.
        holder.getView<TextView>(R.id.topic_item_text).setText(item.postCount.toString() + "条动态")
    }

    override fun convert(holder: BaseViewHolder, item: TopicListdata) {
        bindItem(holder, item)
    }
}
