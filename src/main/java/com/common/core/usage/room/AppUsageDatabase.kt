/*
 * Keeps one Room database for the whole process, which holds the session table and is built on
 * first request from the application context.
 */
package com.common.core.usage.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * APP 在线时长本地库。
 */
@Database(entities = [AppUsageSessionEntity::class], version = 1, exportSchema = false)
abstract class AppUsageDatabase : RoomDatabase() {
    abstract fun sessionDao(): AppUsageSessionDao

    companion object {
        private const val DB_NAME = "app_usage.db"
        @Volatile
        private var instance: AppUsageDatabase? = null

        fun get(context: Context): AppUsageDatabase {
            // The volatile read skips the lock once the database exists, and the second check
            // inside the lock stops two threads from each building one.
            return instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    AppUsageDatabase::class.java,
                    DB_NAME,
                ).build().also { instance = it }
            }
        }
    }
}
