// Stands in for the Tencent IM SDK: hears the logged-in user's conversations appear and change.
package com.tencent.imsdk.conversation;

import java.util.List;

public class ConversationListener {
    public void onNewConversation(List<Conversation> conversations) {
    }

    public void onConversationChanged(List<Conversation> conversations) {
    }
}
