/*
 * Holds a mutable list, empty by default; setDataList swaps in the caller's own list rather than
 * copying it.
 */
package com.tencent.imsdk.conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * A batch of conversations whose peers' profiles are to be fetched together.
 */
public class ConversationTask {
    private List<Conversation> dataList = new ArrayList<>();

    public List<Conversation> getDataList() {
        return dataList;
    }

    public void setDataList(List<Conversation> dataList) {
        this.dataList = dataList;
    }
}
