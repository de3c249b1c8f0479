package zyxd.fish.chat.data.bean

/**
 * Reply of a question request.
 */
class SendQuestionBean
