/*
 * Multi-type list adapter for MyDressInfoData that renders each row through one of four registered
 * item providers. getItemType maps a row whose userStatus is -1 to the removed type and every
 * other row to the type given at construction. convert passes through bindItem to the base class,
 * which picks the provider registered for the holder's item type.
 */
package app.ui.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.MyDressInfoData

class DressInfoMultiAdapter(data: List<MyDressInfoData>, defaultTpe: Int) :
    BaseProviderMultiAdapter<MyDressInfoData>(null) {

    /**
     * 默认适配类型
     */
    private val defaultItemType: Int

    companion object {
        //删除适配
        private const val ADAPTER_TYPE_REMOVE = 1000
    }

    init {
        addItemProvider(DressBubbleProvider())
        addItemProvider(DressIconProvider())
        addItemProvider(EffectDressProvider())
        addItemProvider(DressFooterProvider())
        defaultItemType = defaultTpe
    }

    protected fun bindItem(holder: BaseViewHolder, item: MyDressInfoData) {
        super.convert(holder, item)
    }

    override fun convert(holder: BaseViewHolder, item: MyDressInfoData) {
        bindItem(holder, item)
    }

    override fun getItemType(data: List<MyDressInfoData>, position: Int): Int {
        // Only -1 is special here; every other status, including unknown values, falls back to the
        // default type.
        return when (data[position].userStatus) {
            //-1下架
            -1 -> {
                ADAPTER_TYPE_REMOVE
            }
            else -> {
                defaultItemType
            }
        }
    }


}
