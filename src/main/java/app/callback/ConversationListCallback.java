/*
 * The list is a raw List, so its elements arrive untyped and need casting.
 */
package app.callback;

import java.util.List;

/**
 * Receives the conversations that can be picked on the conversation manage page.
 */
public interface ConversationListCallback {
    void onCallback(List conversations);
}
