/*
 * New messages arrive whole; a revoke gives only the message id, the user who revoked it and a
 * reason.
 */
package app.chat2;

import com.tencent.imsdk.relationship.UserInfo;
import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * Told of every new IM message and of every revoked one.
 */
public interface MessageListener {
    void onNewMessage(V2TIMMessage message);

    void onMessageRevoked(String msgID, UserInfo operateUser, String reason);
}
