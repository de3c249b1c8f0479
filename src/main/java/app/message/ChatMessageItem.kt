/*
 * A mutable holder that is filled in field by field for one chat list row. Every field has a
 * default, so a new item can be used before anything is set.
 */
package app.message

/**
 * One row of a call or live room's message list: a user's text, a gift notice or a game move.
 */
class ChatMessageItem {
    var messageId: Long = 0
    var msgType = 0
    var userId: String = ""
    var senderId: String = ""
    var nickname: String = ""
    var msg: String = ""
    var level = 0
    var checkFlag = 0
    var isGiftMsg = false
    var isSpecialMsg = false
    var isReceived = false

    /** The finger-guessing move, or -1 before one is made. */
    var gesture = -1
    var isGesturePlayed = false
}
