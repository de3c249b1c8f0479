/*
 * onSuccess carries the V2TIMMessage, while onFail carries only an error code and a description.
 */
package app.chat2;

import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * Result of sending or storing one IM message.
 */
public interface MessageCallback {
    void onSuccess(V2TIMMessage message);

    void onFail(int code, String desc);
}
