package app.dynamic.event

class ConversationLoadAllFinishEvent
