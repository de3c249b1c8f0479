/*
 * Four fixed claim states, each pairing a private type code with its button label.
 */
package ui.dialog

sealed class RewardState(private val type: Int, val label: String) {
    object ClaimReadyState : RewardState(0, "领取奖励")
    object ClaimAvailableState : RewardState(1, "领取奖励")
    object ClaimedTodayState : RewardState(2, "今日已领取")
    object ClaimedAllState : RewardState(3, "已领完")
}
