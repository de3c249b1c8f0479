/*
 * Extends BaseQuickAdapter with items typed Any?, passing the item layout id up unchanged. The
 * list therefore accepts any item, and subclasses supply bindData for the bean type.
 */
package app.video

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.VideoPreferenceBean

/** Base of the video preference list: subclasses bind each item as a [VideoPreferenceBean]. */
abstract class BaseCommonMessageProvider(@LayoutRes layoutResId: Int) :
    BaseQuickAdapter<Any?, BaseViewHolder>(layoutResId) {
    abstract fun bindData(holder: BaseViewHolder, item: VideoPreferenceBean)
}
