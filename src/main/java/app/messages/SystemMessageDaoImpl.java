/*
 * Room-style data access for the system_message table, implementing SystemMessageDao against one
 * RoomDatabase. Writes go through two adapters built in the constructor, and each write runs in
 * its own transaction. Reads acquire a pooled RoomSQLiteQuery, bind the user id (and the type
 * where needed), run it through DBUtil.query and map each row into a new SystemMessage column by
 * column. The six readers share the same mapping code and differ only in their WHERE clause, their
 * ordering and whether they return a list or a single row. No state is kept between calls besides
 * the database and the two adapters.
 */
package app.messages;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zyxd.fish.chat.data.bean.SystemMessage;

/**
 * Every query maps columns by name, keeps SQL NULL text as Java null, and closes its cursor and
 * calls _statement.release() in finally even when mapping throws.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SystemMessageDaoImpl implements app.messages.SystemMessageDao {
  // Shared by both adapters and every query; insert and update open and close their transactions
  // on it, and each query checks it before running.
  private final RoomDatabase __db;

  // Built once in the constructor and reused for every insert call; it prepares its statement from
  // createQuery and fills it through bind.
  private final EntityInsertionAdapter<SystemMessage> __insertAdapterOfSystemMessage;

  // Used by update; its handle call binds the entity, runs the UPDATE from createQuery and returns
  // the count of changed rows, which update discards.
  private final EntityDeletionOrUpdateAdapter<SystemMessage> __updateAdapterOfSystemMessage;

  // Builds both adapters against the given database; no statement runs until a DAO method is
  // called.
  public SystemMessageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfSystemMessage = new EntityInsertionAdapter<SystemMessage>(__db) {
      @Override
      protected String createQuery() {
        // Placeholders follow the column list, one through eight. nullif(?, 0) turns an id of 0
        // into NULL, so an entity with id 0 is stored without an explicit id, while any other id
        // is written as given. OR IGNORE makes SQLite skip a row that breaks a constraint, such as
        // a duplicate key, instead of failing, so insert returns normally in that case too.
        return "INSERT OR IGNORE INTO `system_message` (`id`,`replyMessage`,`uid`,`state`,`type`,`userId`,`body`,`timeStamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, SystemMessage entity) {
        // Index 1 feeds nullif: an entity whose getId() is 0 reaches the table as NULL, and any
        // other value arrives unchanged.
        statement.bindLong(1, entity.getId());
        // replyMessage, uid and body may be null and are bound as NULL through bindNull; the numeric
        // columns are always bound.
        if (entity.getReplyMessage() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getReplyMessage());
        }
        if (entity.getUid() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getUid());
        }
        // Indexes 4 to 6 and 8 always receive a number, so a zero state or type is stored as 0,
        // not NULL. The bind indexes must stay in step with the column order in createQuery.
        statement.bindLong(4, entity.getState());
        statement.bindLong(5, entity.getType());
        statement.bindLong(6, entity.getUserId());
        if (entity.getBody() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getBody());
        }
        statement.bindLong(8, entity.getTimeStamp());
      }
    };
    this.__updateAdapterOfSystemMessage = new EntityDeletionOrUpdateAdapter<SystemMessage>(__db) {
      @Override
      protected String createQuery() {
        // Placeholders 1 to 8 set every column and 9 selects the row by id. OR ABORT makes a
        // constraint failure throw and undo this statement, and update then ends its transaction
        // without marking it successful.
        return "UPDATE OR ABORT `system_message` SET `id` = ?,`replyMessage` = ?,`uid` = ?,`state` = ?,`type` = ?,`userId` = ?,`body` = ?,`timeStamp` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, SystemMessage entity) {
        // Index 1 writes the id back onto itself; index 9 uses the same getId(), so the id column
        // never changes through this adapter.
        statement.bindLong(1, entity.getId());
        if (entity.getReplyMessage() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getReplyMessage());
        }
        if (entity.getUid() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getUid());
        }
        statement.bindLong(4, entity.getState());
        statement.bindLong(5, entity.getType());
        statement.bindLong(6, entity.getUserId());
        if (entity.getBody() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getBody());
        }
        statement.bindLong(8, entity.getTimeStamp());
        // Index 9 is the WHERE id: an entity whose id matches no row changes nothing and raises no
        // error.
        statement.bindLong(9, entity.getId());
      }
    };
  }

  // Every mapped field is an int, long or String, so no type converters are listed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final SystemMessage message) {
    // __db.endTransaction() sits in finally so it runs even when the adapter throws; __db.setTransactionSuccessful() only runs after insert
    // returns normally.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // With OR IGNORE, a row rejected by a constraint is skipped silently and the transaction
      // still commits, so the caller cannot tell it was dropped.
      __insertAdapterOfSystemMessage.insert(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final SystemMessage message) {
    // Same order as insert: setTransactionSuccessful() only on success, endTransaction() always.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count from handle is discarded, so update gives no sign whether any row
      // matched message's id.
      __updateAdapterOfSystemMessage.handle(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<SystemMessage> getTypeZeroForUser(final long userId) {
    // Oldest first: this user's rows of type 0, sorted by timeStamp ascending.
    final String _sql = "SELECT * FROM system_message WHERE type = 0 AND userId = ? ORDER BY timeStamp ASC";
    // Takes a statement with one argument slot from Room's shared pool; release() in finally hands
    // it back, so it must not be touched after this method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Slot 1 is the single ? in _sql, the userId filter.
    _statement.bindLong(_argIndex, userId);
    // Room's check that this blocking call is not running inside a suspending transaction; it
    // throws before any SQL runs.
    __db.assertNotSuspendingTransaction();
    // Runs the query with no cancellation signal; the cursor it returns is closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name, before the loop, so the mapping does not
      // depend on the column order of SELECT *. A missing column throws here, and the finally
      // block still closes the cursor.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfReplyMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "replyMessage");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      // Sized from the row count; with no matching rows the loop never runs and an empty list, not
      // null, is returned.
      final List<SystemMessage> _result = new ArrayList<SystemMessage>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SystemMessage _item;
        _item = new SystemMessage();
        final int _tmpId;
        // id, state and type are read with getInt, and userId and timeStamp with getLong, matching
        // the setter types of SystemMessage.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpReplyMessage;
        if (_cursor.isNull(_cursorIndexOfReplyMessage)) {
          _tmpReplyMessage = null;
        } else {
          _tmpReplyMessage = _cursor.getString(_cursorIndexOfReplyMessage);
        }
        _item.setReplyMessage(_tmpReplyMessage);
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        _item.setUid(_tmpUid);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item.setState(_tmpState);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpBody;
        if (_cursor.isNull(_cursorIndexOfBody)) {
          _tmpBody = null;
        } else {
          _tmpBody = _cursor.getString(_cursorIndexOfBody);
        }
        _item.setBody(_tmpBody);
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        _item.setTimeStamp(_tmpTimeStamp);
        // Each row becomes a new SystemMessage, so list entries never share an instance.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement it was built from is released.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SystemMessage> getTypeOneForUser(final long userId) {
    // Same as getTypeZeroForUser but with type = 1: this user's type 1 rows, oldest timeStamp
    // first, mapped column by column.
    final String _sql = "SELECT * FROM system_message WHERE type = 1 AND userId = ? ORDER BY timeStamp ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfReplyMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "replyMessage");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      // An empty result gives an empty list; the caller never receives null from this method.
      final List<SystemMessage> _result = new ArrayList<SystemMessage>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SystemMessage _item;
        _item = new SystemMessage();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpReplyMessage;
        if (_cursor.isNull(_cursorIndexOfReplyMessage)) {
          _tmpReplyMessage = null;
        } else {
          _tmpReplyMessage = _cursor.getString(_cursorIndexOfReplyMessage);
        }
        _item.setReplyMessage(_tmpReplyMessage);
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        _item.setUid(_tmpUid);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item.setState(_tmpState);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpBody;
        if (_cursor.isNull(_cursorIndexOfBody)) {
          _tmpBody = null;
        } else {
          _tmpBody = _cursor.getString(_cursorIndexOfBody);
        }
        _item.setBody(_tmpBody);
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        _item.setTimeStamp(_tmpTimeStamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SystemMessage> getPendingTypeZeroForUser(final long userId) {
    // Rows where both type and state are 0 for the user. There is no ORDER BY, so the row order is
    // whatever SQLite yields, and callers that need timeStamp order must sort the list themselves.
    final String _sql = "SELECT * FROM system_message WHERE type = 0 AND state = 0 AND userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    // The mapping here matches getTypeZeroForUser column for column; a change to the SystemMessage
    // fields has to be made in all six readers.
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfReplyMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "replyMessage");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final List<SystemMessage> _result = new ArrayList<SystemMessage>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SystemMessage _item;
        _item = new SystemMessage();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpReplyMessage;
        if (_cursor.isNull(_cursorIndexOfReplyMessage)) {
          _tmpReplyMessage = null;
        } else {
          _tmpReplyMessage = _cursor.getString(_cursorIndexOfReplyMessage);
        }
        _item.setReplyMessage(_tmpReplyMessage);
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        _item.setUid(_tmpUid);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item.setState(_tmpState);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpBody;
        if (_cursor.isNull(_cursorIndexOfBody)) {
          _tmpBody = null;
        } else {
          _tmpBody = _cursor.getString(_cursorIndexOfBody);
        }
        _item.setBody(_tmpBody);
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        _item.setTimeStamp(_tmpTimeStamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SystemMessage> getPendingTypeOneForUser(final long userId) {
    // Type 1 counterpart of getPendingTypeZeroForUser: state = 0 and type = 1 with no ORDER BY, so
    // the list order is not fixed.
    final String _sql = "SELECT * FROM system_message WHERE type = 1 AND state = 0 AND userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfReplyMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "replyMessage");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      // Capacity comes from getCount; a user with no pending type 1 rows gets an empty list.
      final List<SystemMessage> _result = new ArrayList<SystemMessage>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SystemMessage _item;
        _item = new SystemMessage();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpReplyMessage;
        if (_cursor.isNull(_cursorIndexOfReplyMessage)) {
          _tmpReplyMessage = null;
        } else {
          _tmpReplyMessage = _cursor.getString(_cursorIndexOfReplyMessage);
        }
        _item.setReplyMessage(_tmpReplyMessage);
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        _item.setUid(_tmpUid);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item.setState(_tmpState);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpBody;
        if (_cursor.isNull(_cursorIndexOfBody)) {
          _tmpBody = null;
        } else {
          _tmpBody = _cursor.getString(_cursorIndexOfBody);
        }
        _item.setBody(_tmpBody);
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        _item.setTimeStamp(_tmpTimeStamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SystemMessage getLatestOfType(final long userId, final int type) {
    // Newest row of one type: sorted by timeStamp descending and cut to one row. When the top
    // timeStamps are equal, SQL leaves open which row comes first. The placeholders are type and
    // then userId, so the bind order below must match.
    final String _sql = "SELECT * FROM system_message WHERE type = ? AND userId = ? ORDER BY timeStamp DESC LIMIT 1";
    // Two argument slots, one for each ? in _sql.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Slot 1 takes type, widened from int to long; for example, type 1 with userId 42 binds 1 and
    // then 42.
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    // Slot 2 takes userId; swapping it with slot 1 would compare type against the user id.
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfReplyMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "replyMessage");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final SystemMessage _result;
      // moveToFirst is false when no row matched, and the method then returns null rather than an
      // empty SystemMessage.
      if (_cursor.moveToFirst()) {
        _result = new SystemMessage();
        final int _tmpId;
        // Only the first row is read; LIMIT 1 means there is no second.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpReplyMessage;
        if (_cursor.isNull(_cursorIndexOfReplyMessage)) {
          _tmpReplyMessage = null;
        } else {
          _tmpReplyMessage = _cursor.getString(_cursorIndexOfReplyMessage);
        }
        _result.setReplyMessage(_tmpReplyMessage);
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        _result.setUid(_tmpUid);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _result.setState(_tmpState);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final String _tmpBody;
        if (_cursor.isNull(_cursorIndexOfBody)) {
          _tmpBody = null;
        } else {
          _tmpBody = _cursor.getString(_cursorIndexOfBody);
        }
        _result.setBody(_tmpBody);
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        _result.setTimeStamp(_tmpTimeStamp);
      } else {
        // Callers must handle null: it means this user has no row of the requested type.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SystemMessage> getMessagesForUser(final long userId) {
    // All of the user's messages of every type and state, oldest timeStamp first; unlike
    // getTypeZeroForUser and getTypeOneForUser, there is no type filter.
    final String _sql = "SELECT * FROM system_message WHERE userId = ? ORDER BY timeStamp ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfReplyMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "replyMessage");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      // With no rows for the user, the result is an empty list.
      final List<SystemMessage> _result = new ArrayList<SystemMessage>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SystemMessage _item;
        _item = new SystemMessage();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpReplyMessage;
        if (_cursor.isNull(_cursorIndexOfReplyMessage)) {
          _tmpReplyMessage = null;
        } else {
          _tmpReplyMessage = _cursor.getString(_cursorIndexOfReplyMessage);
        }
        _item.setReplyMessage(_tmpReplyMessage);
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        _item.setUid(_tmpUid);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item.setState(_tmpState);
        final int _tmpType;
        // type is read back from each row because this query mixes all types.
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpBody;
        if (_cursor.isNull(_cursorIndexOfBody)) {
          _tmpBody = null;
        } else {
          _tmpBody = _cursor.getString(_cursorIndexOfBody);
        }
        _item.setBody(_tmpBody);
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        _item.setTimeStamp(_tmpTimeStamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
