package zyxd.fish.chat.data.bean

/**
 * Posted when a dating session has ended.
 */
class FinishDating
