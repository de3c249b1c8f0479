/*
 * Registers one listener that forwards new and changed conversations to NewConversationTask, then
 * loads the first batch of conversations into the same task. Later updates come only through the
 * listener.
 */
package com.tencent.imsdk.conversation;

import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

/**
 * After login, keeps NewConversationTask in step with the IM's conversations.
 */
public class IMConversationManagerTwo {
    private static final IMConversationManagerTwo instance = new IMConversationManagerTwo();

    private final ConversationListener listener = new ConversationListener() {
        @Override
        public void onNewConversation(List<Conversation> conversations) {
            NewConversationTask.getInstance().update(conversations);
        }

        @Override
        public void onConversationChanged(List<Conversation> conversations) {
            NewConversationTask.getInstance().update(conversations);
        }
    };

    public static IMConversationManagerTwo getInstance() {
        return instance;
    }

    public void init() {
        ConversationManager manager = ConversationManager.getInstance();
        // Removing first keeps a repeated init from registering the listener twice.
        manager.removeConversationListener(listener);
        manager.addConversationListener(listener);
        // Asks for at most 200 conversations starting from 0.
        manager.getConversationList(0, 200, new V2TIMValueCallback<ConversationResult>() {
            @Override
            public void onSuccess(ConversationResult result) {
                // A null result is ignored, and on error nothing is loaded, so the task holds only
                // what the listener delivers.
                if (result != null) NewConversationTask.getInstance().update(result.getConversationList());
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }
}
