/*
 * Keeps one process-wide Room database over the cgm-db file, built lazily by getAppDatabase and
 * handing out BloodSugarDao; destroyInstance drops the cached reference so the next call builds
 * anew.
 */
package com.veltefen.xuser.database.roomdb;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.veltefen.xuser.model.cgm.BloodSugarBean;

@Database(entities = {BloodSugarBean.class}, version = 2)
public abstract class AppDataBase extends RoomDatabase {
    private static final String DATABASE_NAME = "cgm-db";
    private static AppDataBase INSTANCE;

    public static AppDataBase getAppDatabase(Context context) {
        if (INSTANCE == null) {
            // The application context keeps the cached instance from holding the caller's
            // activity, and without the registered 1-to-2 migration Room would refuse to open a
            // version-1 file.
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDataBase.class, DATABASE_NAME)
                    .allowMainThreadQueries()
                    .addMigrations(MIGRATION_1_2)
                    .build();
        }
        return INSTANCE;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    public abstract BloodSugarDao getBloodSugarDao();

    // Schema is unchanged between versions 1 and 2
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
        }
    };

}
