/*
 * Holds the parsed body of an answered question: its title and icons, the question, and the answer
 * the sender gave.
 */
package zyxd.fish.chat.data.bean

/**
 * Answered question message shown to the other side.
 */
data class AnsweredQuestionBean(val body: BodyBean? = null) {
    data class BodyBean(
        val title: String? = null,
        val icon: String? = null,
        val question: String? = null,
        val questionIcon: String? = null,
        val answerIcon: String? = null,
        val sendUserAnswer: String? = null
    )
}
