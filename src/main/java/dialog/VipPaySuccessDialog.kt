/*
 * Confirms a completed VIP purchase. `setData` stores the price, privilege count and tier for
 * postInit to read. A `vipType` of 0 means VIP, and any other value means SVIP, for both the text
 * and the icon.
 */
package dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.dialog.BaseDialog
import app.ui.setTextSafely
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.VipPriceInfo

class VipPaySuccessDialog(activity: Activity) : BaseDialog(activity) {

    private var privilegeCount = 0
    private var vipType = 0
    private var vipPrice: VipPriceInfo? = null

    override val layoutId: Int get() = R.layout.tccl_dialog_vip_pay_success

    override fun postInit() {
        super.postInit()
        findViewById<View>(R.id.okTv)?.setOnClickListener { dismiss() }
        vipPrice?.also {
            // Built only when a price is set. For example, vipType 0, 30 days and 8 privileges
            // give "获得VIP会员*30天，尊享8项特权".
            val text = "获得" + (if (vipType == 0) "VIP" else "SVIP") +
                    "会员*" + it.day+ "天，尊享" + privilegeCount + "项特权"
            findViewById<TextView>(R.id.payContentTv).setTextSafely(text)
        }
        findViewById<ImageView>(R.id.payIconIv).apply {
            // Uses the same tier split as the text: 0 gets the VIP icon, anything else the SVIP
            // icon.
            if (vipType == 0) {
                setImageResource(R.mipmap.tccl_app_ic_vip_pay_success)
            } else {
                setImageResource(R.mipmap.tccl_app_ic_svip_pay_success)
            }
        }
    }

    /**
     * Only stores the values; the views are filled when postInit runs.
     */
    fun setData(vipPrice: VipPriceInfo?, privilegeCount: Int, vipType: Int) {
        this.privilegeCount = privilegeCount
        this.vipType = vipType
        this.vipPrice = vipPrice
    }
}
