package event;

/** Asks the conversation list to load all remaining conversations. */
public class ConversationLoadAllEvent {
}
