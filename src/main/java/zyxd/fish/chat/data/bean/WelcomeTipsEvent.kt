package zyxd.fish.chat.data.bean

/**
 * A family welcome tip arrived for this user.
 */
class WelcomeTipsEvent(val userId: Long)
