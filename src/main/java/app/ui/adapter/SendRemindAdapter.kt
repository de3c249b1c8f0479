/*
 * Binds rows of a list for choosing whom to remind, from SendRemind items: avatar, nickname,
 * optional signature, intimacy and a check icon. convert delegates to bindItem, which logs the
 * item and fills the views. It then registers remindItem for child clicks, so the adapter's
 * item-child click listener receives taps on it.
 */
package app.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.util.AppLog
import app.util.CornerPosition
import app.util.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.SendRemind

class SendRemindAdapter(data: MutableList<SendRemind>) :
    BaseQuickAdapter<SendRemind, BaseViewHolder>(R.layout.tccl_holder_item_send_remind, data) {
    override fun convert(holder: BaseViewHolder, item: SendRemind) {
        bindItem(holder, item)
    }

    protected fun bindItem(holder: BaseViewHolder, item: SendRemind) {
        AppLog.logDebug("提醒谁看用户参数 = ${item}")
        // An empty or null avatar skips loading and leaves the ImageView as it is.
        if (!TextUtils.isEmpty(item.avatar)) {
            ImageLoader.loadWithRadius(holder.getView<ImageView>(R.id.remindAvatar), item.avatar, CornerPosition.ALL, 3)
        }
        //昵称
        holder.setText(R.id.remindNick, item.nickname)
        //签名
        if (!TextUtils.isEmpty(item.signature)) {
            holder.getView<TextView>(R.id.remindSign).visibility = View.VISIBLE
            holder.setText(R.id.remindSign, item.signature)
        } else {
            // INVISIBLE rather than GONE keeps the signature's space, so rows keep the same layout
            // whether or not a signature exists.
            holder.getView<TextView>(R.id.remindSign).visibility = View.INVISIBLE
        }
        //亲密度
        if (item.intimacy > 0) {
            // Only a positive intimacy is shown, so 12 appears as "12℃"; zero or a negative value
            // hides the view but keeps its space.
            holder.getView<TextView>(R.id.remindIntimacy).visibility = View.VISIBLE
            holder.setText(R.id.remindIntimacy, "${item.intimacy}℃")
        } else {
            holder.getView<TextView>(R.id.remindIntimacy).visibility = View.INVISIBLE
        }
        //勾选/取消勾选
        if (item.isChose) {
            // The icon follows isChose on every bind, so the checked state lives in the data item,
            // not in the view.
            holder.setImageResource(R.id.remindChose, R.mipmap.tccl_app_conversation_manager_icon_check)
        } else {
            holder.setImageResource(R.id.remindChose, R.mipmap.tccl_app_conversation_manager_icon_un_check)
        }
        //勾选
        addChildClickViewIds(R.id.remindItem)
        // This runs after remindItem has been added to the adapter's child-click ids, so the child
        // click listener is attached to that view on this holder.
        bindViewClickListener(holder, R.id.remindItem)
    }


}
