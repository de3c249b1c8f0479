/*
 * Binds each FamilyGiftUser row of the gift-user item layout by loading the user's avatar into the
 * row's image view with loadTransformed. The library calls convert once per bound row, and convert
 * only delegates to bindGiftUser.
 */
package chat.message.holder

import android.widget.ImageView
import app.ui.loadTransformed
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.FamilyGiftUser
import zyxd.fish.chat.R

/**
 * Adapter that shows the avatars of family gift users.
 */
class FamilyGiftAdapter :
    BaseQuickAdapter<FamilyGiftUser, BaseViewHolder>(R.layout.tccl_holder_item_family_user_gift) {

    protected fun bindGiftUser(helper: BaseViewHolder, item: FamilyGiftUser) {
        helper.getView<ImageView>(R.id.userGiftAvatarIv).loadTransformed(item.avatar)
    }

    override fun convert(helper: BaseViewHolder, item: FamilyGiftUser) {
        bindGiftUser(helper, item)
    }
}
