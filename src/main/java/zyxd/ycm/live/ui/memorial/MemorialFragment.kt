/*
 * Shows diary entries as a vertical day timeline. bindDiaryList collects runs of adjacent entries
 * that share disDay into groups and hands them to DiaryDayAdapter, which fills the RecyclerView
 * attached in initViews. Each day row holds a nested list driven by a new DiaryItemAdapter. The
 * first row is styled as highlighted and the last row drops its lower connector line.
 */
package zyxd.ycm.live.ui.memorial

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.DateFormatter
import app.manager.LayoutManagers
import app.ui.getAppColor
import app.ui.isEmptyOrNull
import app.ui.orDefault
import app.ui.setTextSafely
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView
import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.data.DiaryLevelVOList

class MemorialFragment : BaseSimpleFragment() {

    override fun attachLayoutRes(): Int = R.layout.tccl_fragment_memorial_diary

    /**
     * Binds one diary entry; the title view is hidden when the title is null or empty.
     */
    inner class DiaryItemAdapter :
        BaseQuickAdapter<DiaryLevelVOList, BaseViewHolder>(R.layout.tccl_holder_item_memorial_diary_item) {

        override fun convert(holder: BaseViewHolder, item: DiaryLevelVOList) {
            with(receiver = holder) {
                setText(R.id.contentTv, item.content)
                setText(R.id.titleTv, item.title.orDefault())
                setGone(R.id.titleTv, item.title.isEmptyOrNull())
            }
        }
    }

    /**
     * Created with the fragment, so bindDiaryList can set data even before initViews attaches it;
     * only the count text needs the view.
     */
    private val diaryAdapter = DiaryDayAdapter()

    /**
     * A null list leaves the shown content unchanged, while an empty list clears the rows and
     * shows a count of 0. Only adjacent entries are merged: disDay values 3,3,2,3 give the groups
     * [3,3], [2], [3].
     */
    fun bindDiaryList(list: List<DiaryLevelVOList>?) {
        if (list == null) {
            return
        }
        view?.findViewById<TextView>(LiveR.id.diaryCountTv)
            .setTextSafely("${list.size}条日记")

        // 将天数相同的连续日记分为一组
        val groupedList: MutableList<MutableList<DiaryLevelVOList>> = mutableListOf()
        var currentGroup: MutableList<DiaryLevelVOList> = mutableListOf()
        var currentDay = -1

        for (diary in list) {
            if (diary.disDay == currentDay) {
                currentGroup.add(diary)
            } else {
                // The emptiness check skips the empty group that exists before the first entry.
                currentGroup.takeIf { it.isNotEmpty() }?.let(groupedList::add)
                currentDay = diary.disDay
                currentGroup = mutableListOf<DiaryLevelVOList>().apply { add(diary) }
            }
        }
        // The last run is never closed inside the loop, so it is added here.
        currentGroup.takeIf { it.isNotEmpty() }?.let(groupedList::add)

        diaryAdapter.setList(groupedList)
    }

    inner class DiaryDayAdapter : BaseQuickAdapter<MutableList<DiaryLevelVOList>, BaseViewHolder>(
            R.layout.tccl_holder_item_memorial_diary
        ) {


        /**
         * Every bind creates a new inner adapter and layout manager. Nested scrolling is turned
         * off so the inner list does not take part in nested scrolling with the outer list.
         */
        override fun convert(holder: BaseViewHolder, item: MutableList<DiaryLevelVOList>) {
            val diaryDayListView = holder.getView<RecyclerView>(R.id.diaryDayListView)
            val diaryItemAdapter = DiaryItemAdapter()

            with(diaryDayListView) {
                layoutManager =
                    LayoutManagers.createVerticalLinearLayoutManager(this@DiaryDayAdapter.context)
                adapter = diaryItemAdapter
                isNestedScrollingEnabled = false
            }

            diaryItemAdapter.setList(item)

            val contentLayout = holder.getView<RoundLinearLayout>(R.id.contentLayout)
            val dotView = holder.getView<RoundTextView>(R.id.dotView)

            // With a single group, both flags are true and both connector lines are hidden.
            val isTop = holder.absoluteAdapterPosition == 0
            val isBottom = holder.absoluteAdapterPosition == this.data.size - 1

            holder.setGone(R.id.lineView1, isTop)
            holder.setGone(R.id.lineView2, isBottom)
            // Both branches set every color and the flag icon, because a recycled holder keeps the
            // styling of the row it showed before.
            if (isTop) {
                holder.setTextColor(R.id.dayTv, getAppColor(R.color.color_FF992D))
                holder.setTextColor(R.id.dateTv, getAppColor(R.color.color_FF992D))

                with(dotView.delegate) {
                    setStrokeColor(getAppColor(R.color.color_FFD5A8))
                    setBackgroundColor(getAppColor(R.color.color_FFEFDE))
                }

                with(contentLayout.delegate) {
                    setBackgroundColor(getAppColor(R.color.color_FFEFDE))
                }

                holder.setImageResource(R.id.flagIv, R.mipmap.tccl_app_ic_memorial_wall_diary_icon_1)
            } else {
                holder.setTextColor(R.id.dayTv, getAppColor(R.color.main_color2))
                holder.setTextColor(R.id.dateTv, getAppColor(R.color.main_color2))

                with(dotView.delegate) {
                    setStrokeColor(getAppColor(R.color.color_FFEC96))
                    setBackgroundColor(getAppColor(R.color.color_FFF8D8))
                }

                with(contentLayout.delegate) {
                    setBackgroundColor(getAppColor(R.color.color_FFF8D8))
                }

                holder.setImageResource(R.id.flagIv, R.mipmap.tccl_app_ic_memorial_wall_diary_icon_2)
            }


            // All entries in a group share disDay, so the first one supplies the day label and
            // date. An empty group stops here, after the styling has been applied.
            val item = item.getOrNull(0) ?: return

            val createTime = item.createTime
            holder.setText(R.id.dayTv, "第${item.disDay}天")
            val dayTv = holder.getView<TextView>(R.id.dayTv)


            if (DateFormatter.isToday(createTime)) {
                holder.setText(R.id.dateTv, "今天")
            } else {
                // A result such as "202403.15" becomes "2024\n03.15". The length check keeps
                // insert(4) within bounds, and a shorter result leaves the date blank.
                val date = DateFormatter.format(createTime, DateFormatter.getDateFormat("yyyyMM.dd"))
                if (date.length > 4) {
                    DateFormatter.isToday(createTime)

                    // 年份后换行
                    holder.setText(
                        R.id.dateTv, buildString {
                            append(date)
                            insert(4, "\n")
                        }
                    )
                } else {
                    holder.setText(R.id.dateTv, "")
                }
            }

        }
    }

    /**
     * Attaches the fragment's single day adapter to the outer list.
     */
    override fun initViews(view: View) {
        requireView().findViewById<RecyclerView>(LiveR.id.mRecyclerView).apply {
            layoutManager = LayoutManagers.createVerticalLinearLayoutManager(context)
            adapter = diaryAdapter
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
