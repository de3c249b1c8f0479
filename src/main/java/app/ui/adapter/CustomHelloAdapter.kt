/*
 * Renders one row of the greeting picker in a dialog. The mode chooses between voice and text
 * greetings, and item.selected together with the current theme decides which selection marker
 * appears. convert casts each element and passes it to bindCustomHello, which sets all four views
 * on every bind, so recycled rows carry no stale state.
 */
package app.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.UserHelloContentVoV3
import app.theme.ThemeUtil
import app.ui.setGone
import app.ui.setVisible
import zyxd.ycm.live.utils.Preference

/**
 * 打招呼弹窗选择列表 适配器
 */
class CustomHelloAdapter(list: MutableList<Any?>?, private var mode: Int) : BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.tccl_hello_dialog_hi2_item, list) {

    private val mOssPath by Preference("oss_path", "")

    override fun convert(holder: BaseViewHolder, item: Any?) {
        bindCustomHello(holder, item as UserHelloContentVoV3)
    }

    protected fun bindCustomHello(holder: BaseViewHolder, item: UserHelloContentVoV3) {
        val choseIv = holder.getView<ImageView>(R.id.chatHiChose)
        val voiceImg = holder.getView<ImageView>(R.id.chatVoiceImg)
        val textView = holder.getView<TextView>(R.id.chatHiTxt)
        val selectIv = holder.getView<View>(R.id.selectIv)
        // Mode 1 shows the voice icon and voiceDesc. Any other mode, such as 0, hides the icon and
        // shows the text content.
        if (mode == 1) {
            voiceImg.visibility = View.VISIBLE
            textView.text = item.voiceDesc
        } else {
            voiceImg.visibility = View.GONE
            textView.text = item.content
        }
        if (item.selected) {
            choseIv.setImageResource(R.mipmap.tccl_lib_icon_send_remind_select)
        } else {
            choseIv.setImageResource(R.mipmap.tccl_lib_icon_send_remind_normal)
        }
        // Compact style shows choseIv with its selected or normal image and hides selectIv. Other
        // styles hide choseIv and show selectIv only for selected items.
        if (ThemeUtil.isCompactStyle()) {
            setVisible(choseIv)
            setGone(selectIv)
        } else {
            setGone(choseIv)
            holder.setVisible(R.id.selectIv, item.selected)
        }
    }
}
