package app.ui.common

import android.view.View
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 持有 ViewBinding 引用的 ViewHolder。
 */
class BindingViewHolder<VB : ViewBinding>(view: View, val binding: VB) : BaseViewHolder(view)
