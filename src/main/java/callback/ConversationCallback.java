/*
 * Single callback carrying an IMConversation from the Tencent IM SDK.
 */
package callback;

import com.tencent.imsdk.conversation.IMConversation;

/**
 * The conversation a query picked; null when there was none.
 */
public interface ConversationCallback {
    void onResult(IMConversation conversation);
}
