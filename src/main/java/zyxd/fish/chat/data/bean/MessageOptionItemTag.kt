/*
 * Lists the long-press menu options for a message, each with the Chinese label it displays.
 */
package zyxd.fish.chat.data.bean

/**
 * Menu option of a long-pressed message, with the label shown for it.
 */
enum class MessageOptionItemTag(val title: String) {
    ADD_EMOTION("添加表情"),
    COPY("复制"),
    REPORT("举报"),
    RECALL("撤回"),
    FORCE_RECALL("强制撤回"),
    REPLY("回复")
}
