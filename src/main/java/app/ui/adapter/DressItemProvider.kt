/*
 * Shared binding for owned dress items. It sets the name, shows a border when isSelected is true
 * and a tag when userStatus is 2, and fills the subtitle. Subclasses supply the layout and view
 * type and may extend bindDressItem.
 */
package app.ui.adapter

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.MyDressInfoData
import app.ui.None
import app.ui.Some
import app.ui.getAppColor
import app.util.TimeUtils

abstract class DressItemProvider : BaseItemProvider<MyDressInfoData>() {

    override fun convert(helper: BaseViewHolder, item: MyDressInfoData) {
        bindDressItem(helper, item)
    }

    open fun bindDressItem(helper: BaseViewHolder, it: MyDressInfoData) {
        helper.setText(R.id.tvName, it.name)

        helper.setVisible(R.id.usingBorder, it.isSelected) // 使用中显示标签
        helper.setVisible(R.id.usingTag, it.userStatus == 2) // 使用中显示标签


        // With userStatus 0 the subtitle shows getMode in blue; any other status falls through to
        // the expiry text in the None branch.
        val result = if (it.userStatus == 0) {
            helper.setTextColor(R.id.tvSubName, getAppColor(R.color.color_19A3FE))
            Some(helper.setText(R.id.tvSubName, it.getMode))
        } else {
            None
        }
        when (result) {
            is Some -> result.value
            None -> {

                // An expireTimestamp of -1 shows a permanent label in grey. Any other value shows
                // TimeUtils.daysUntil in orange; a result of 3 reads "剩余3天".
                when (it.expireTimestamp) {
                    -1L -> { //永久
                        helper.setTextColor(R.id.tvSubName, getAppColor(R.color.color_666666))
                        helper.setText(R.id.tvSubName, "永久")
                    }
                    else -> {
                        helper.setTextColor(R.id.tvSubName, getAppColor(R.color.color_FE9319))
                        helper.setText(
                            R.id.tvSubName, "剩余" + TimeUtils.daysUntil(it.expireTimestamp) + "天"
                        )
                    }
                }
            }
        }
    }

}
