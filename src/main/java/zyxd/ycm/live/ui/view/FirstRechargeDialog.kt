package zyxd.ycm.live.ui.view

/**
 * First-recharge gift dialog: the quick recharge dialog under the first-recharge title, shown to
 * users who have not recharged yet.
 */
class FirstRechargeDialog : RechargeBalanceDialog() {
    override val title: String? = "首充大礼包"
}
