// Stands in for the Tencent IM SDK: the conversation manager instance.
package com.tencent.imsdk.v2;

public class V2TIMConversationManagerImpl extends V2TIMConversationManager {
    private static final V2TIMConversationManagerImpl INSTANCE = new V2TIMConversationManagerImpl();

    public static V2TIMConversationManagerImpl getInstance() {
        return INSTANCE;
    }
}
