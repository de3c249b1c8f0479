/*
 * Room database implementation for the single table system_message. It creates and validates that
 * table, hands out one lazily built SystemMessageDao, clears the table on request and registers
 * the table with the invalidation tracker. createOpenHelper wires up a RoomOpenHelper delegate
 * whose createAllTables, onValidateSchema and identity hash must agree with one another. Callbacks
 * in mCallbacks are invoked on create, on open and on destructive migration.
 */
package zyxd.fish.chat.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import androidx.room.util.TableInfo;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.messages.SystemMessageDao;
import app.messages.SystemMessageDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDataBase_Impl extends AppDataBase {

    /**
     * volatile lets the double-checked creation below hand a fully built DAO to other threads.
     */
    private volatile SystemMessageDao _reportEventDao;
    @Override
    public SystemMessageDao getReportEventDao(){
        // The fast path skips locking once the DAO exists; the second null check inside the lock
        // stops two threads from each creating one.
        if (_reportEventDao!=null){
            return _reportEventDao;
        }else {
            synchronized (this){
                if (_reportEventDao == null){
                    _reportEventDao = new SystemMessageDaoImpl(this);
                }
                return _reportEventDao;
            }
        }
    }

    @Override
    public void clearAllTables() {
        // Room throws here when called on the main thread, unless main-thread queries were
        // allowed.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        // If execSQL throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // delete back.
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `system_message`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty: the table has no shadow tables and no views depend on it.
        HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "system_message");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // 1 is the schema version; when a stored database has a different version, Room looks for
        // a migration.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // These columns must match the TableInfo built in onValidateSchema; body is the
                // only nullable column.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `system_message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `replyMessage` TEXT NOT NULL, `uid` TEXT NOT NULL, `state` INTEGER NOT NULL, `type` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `body` TEXT, `timeStamp` INTEGER NOT NULL)");
                // The unique index allows at most one row per uid value.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_system_message_uid` ON `system_message` (`uid`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // When the file is opened, this stored hash is compared with the first hash passed
                // to RoomOpenHelper below; a mismatch means the schema changed without a version
                // change.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f1299bbe307ff91b53e301a845ab3406')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // After the table is dropped, each registered callback is told of the destructive
                // migration.
                _db.execSQL("DROP TABLE IF EXISTS `system_message`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set before the tracker is initialized, so user callbacks run
                // against a ready database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
                // Runs after migrations and drops any FTS sync triggers left in the file.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsSystemMessage = new HashMap<String, TableInfo.Column>(8);
                // Column arguments are name, type, not-null, primary key position, default value
                // and created-from. For example, id is not null and the first key column, while
                // body passes false because its column allows NULL.
                _columnsSystemMessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsSystemMessage.put("replyMessage", new TableInfo.Column("replyMessage", "TEXT", true, 0, null, 1));
                _columnsSystemMessage.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, null, 1));
                _columnsSystemMessage.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
                _columnsSystemMessage.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                _columnsSystemMessage.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, 1));
                _columnsSystemMessage.put("body", new TableInfo.Column("body", "TEXT", false, 0, null, 1));
                _columnsSystemMessage.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSystemMessage = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSystemMessage = new HashSet<TableInfo.Index>(1);
                _indicesSystemMessage.add(new TableInfo.Index("index_system_message_uid", true, Arrays.asList("uid")));
                final TableInfo _infoSystemMessage = new TableInfo("system_message", _columnsSystemMessage, _foreignKeysSystemMessage, _indicesSystemMessage);
                final TableInfo _existingSystemMessage = TableInfo.read(_db, "system_message");
                // TableInfo.read describes the table as it exists on disk. Any difference in
                // columns, keys or indices fails validation, with both descriptions in the
                // message.
                if (!_infoSystemMessage.equals(_existingSystemMessage)) {
                    return new RoomOpenHelper.ValidationResult(false, "system_message(zyxd.fish.chat.data.bean.SystemMessage).\n"
                            + " Expected:\n" + _infoSystemMessage + "\n"
                            + " Found:\n" + _existingSystemMessage);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "f1299bbe307ff91b53e301a845ab3406", "f99af6bf787e0740d077b536d756cb3d");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openHelper)
                .build();
        // The configured factory builds the SQLite helper with the RoomOpenHelper as its callback,
        // so the delegate above runs on create, upgrade and open.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // This records the type converters SystemMessageDao needs, so Room can check that they are
        // supplied when the database is built.
        _typeConvertersMap.put(SystemMessageDao.class, SystemMessageDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
