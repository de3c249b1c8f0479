package ui.dialog

/**
 * Every label is empty, so the claim text is cleared in each state. The button's colours and
 * clickability are what tell the states apart.
 */
sealed class RewardState(val label: String) {
    object ClaimReadyState : RewardState("")         // 不可领取状态
    object ClaimAvailableState : RewardState("")     // 可领取状态
    object ClaimedTodayState : RewardState("")
    object ClaimedAllState : RewardState("")
}
