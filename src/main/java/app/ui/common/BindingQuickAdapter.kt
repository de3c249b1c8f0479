/*
 * Builds RecyclerView rows from a ViewBinding instead of a layout id, which is why
 * BaseQuickAdapter gets 0 and each new binding is wrapped in a BindingViewHolder.
 */
package app.ui.common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * RV + ViewBinding Adapter 基类。
 *
 * 统一 layoutInflater + BindingViewHolder 创建逻辑。
 */
abstract class BindingQuickAdapter<T, VH : BaseViewHolder> : BaseQuickAdapter<T, VH>(0) {

    lateinit var layoutInflater: LayoutInflater

    @Suppress("UNCHECKED_CAST")
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): VH {
        // Reassigned on every holder creation, so layoutInflater stays uninitialized until the
        // first row is created.
        layoutInflater = LayoutInflater.from(context)
        val binding = createBinding(layoutInflater, parent)
        // Unchecked cast: VH must be BindingViewHolder or one of its supertypes.
        return BindingViewHolder(binding.root, binding) as VH
    }

    abstract fun createBinding(inflater: LayoutInflater, parent: ViewGroup): ViewBinding
}
