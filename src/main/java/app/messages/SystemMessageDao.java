/*
 * Contract for storing SystemMessage records and reading them back per user, filtered by type, by
 * state or by latest timeStamp; SystemMessageDaoImpl supplies the SQL.
 */
package app.messages;

import java.util.List;

import zyxd.fish.chat.data.bean.SystemMessage;

public interface SystemMessageDao {

    void insert(SystemMessage message);

    void update(SystemMessage message);

    List<SystemMessage> getTypeZeroForUser(long userId);

    List<SystemMessage> getTypeOneForUser(long userId);

    List<SystemMessage> getPendingTypeZeroForUser(long userId);

    List<SystemMessage> getPendingTypeOneForUser(long userId);

    SystemMessage getLatestOfType(long userId, int type);

    List<SystemMessage> getMessagesForUser(long userId);
}
