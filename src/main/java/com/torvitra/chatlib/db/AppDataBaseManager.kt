/*
 * Keeps one process-wide Room database with a single music-info table. The first init with a
 * non-null context builds it, and every later init returns early. Reading appDatabase before that
 * throws, as lateinit does.
 */
package com.torvitra.chatlib.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.torvitra.chatlib.db.dao.MusicInfoDao
import com.torvitra.chatlib.db.model.MusicInfoDBModel

/**
 * No schema file is exported; changing the entity means raising the version and giving Room a
 * migration.
 */
@Database(entities = [MusicInfoDBModel::class], version = 1, exportSchema = false)
abstract class AppDataBase : RoomDatabase() {
    abstract fun musicInfoDao(): MusicInfoDao
}

/**
 * Holds the SDK's one Room database, built when the content provider starts.
 */
class AppDataBaseManager private constructor() {
    lateinit var appDatabase: AppDataBase
        private set

    fun init(context: Context?) {
        if (context == null || ::appDatabase.isInitialized) return
        // The application context keeps the database from holding a screen.
        appDatabase = Room.databaseBuilder(context.applicationContext, AppDataBase::class.java, "torvitra_chat.db").build()
    }

    companion object {
        private val instance = AppDataBaseManager()

        fun getInstance(): AppDataBaseManager = instance
    }
}
