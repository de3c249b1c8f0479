package zyxd.fish.chat.data.bean

/**
 * 直播间邀请卡片消息
 */
data class LiveInviteCardBean(val body: LiveInviteCardBeanBody?)
