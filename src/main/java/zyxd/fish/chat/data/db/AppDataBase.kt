/*
 * Provides a single, lazily built Room database for the app. The first read of instance builds it
 * from the app context with the 1-to-2 migration, and every later read returns that same object.
 * Queries are also allowed on the main thread.
 */
package zyxd.fish.chat.data.db

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.ui.getAppContext
import app.messages.SystemMessageDao as ReportEventDao

/**
 * Room 数据库。
 */
abstract class AppDataBase : RoomDatabase() {

    abstract fun getReportEventDao(): ReportEventDao

    companion object {

        private val databaseLazy = lazy {
            Room.databaseBuilder(
                getAppContext(),
                AppDataBase::class.java,
                "zysd_chat.db"
            ).allowMainThreadQueries()
                .addMigrations(MIGRATION_1_2)
                .build()
        }

        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing report_event rows get a status of 0, because the new column is not null
                // and has a default.
                database.execSQL("ALTER TABLE report_event ADD COLUMN status integer not null default 0")
            }
        }

        val instance: AppDataBase
            get() = getDatabase()

        private fun getDatabase(): AppDataBase {
            return databaseLazy.value
        }

    }

}
