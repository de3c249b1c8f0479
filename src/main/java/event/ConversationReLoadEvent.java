package event;

/** Asks the conversation list to reload from the start. */
public class ConversationReLoadEvent {
}
