package event;

/** Asks the conversation list to load its next page. */
public class ConversationLoadMoreEvent {
}
