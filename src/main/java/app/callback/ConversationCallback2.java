package app.callback;

import java.util.List;

/**
 * Receives the conversations that can be picked on the conversation manage page.
 */
public interface ConversationCallback2 {
    void onCallback(List conversations);
}
