package app.ui.common

import android.view.View
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 持有 ViewBinding 引用的 ViewHolder。
 */
class BindingViewHolder(view: View, val binding: ViewBinding) : BaseViewHolder(view)
