package app.dynamic.event

/** The conversations are loaded; posted as its subclass ConversationLoadFinishEvent once the list is rebuilt. */
open class ConversationLoadAllFinishEvent
