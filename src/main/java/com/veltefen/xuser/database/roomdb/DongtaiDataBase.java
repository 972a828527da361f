/*
 * Keeps a second, separate Room database in the cgm-dongtai-db file for DongTaiBean rows, cached
 * lazily in a static field and handing out DongTaiDao; it mirrors AppDataBase but stays at version
 * 1 with no migrations.
 */
package com.veltefen.xuser.database.roomdb;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.veltefen.xuser.model.cgm.DongTaiBean;

@Database(entities = {DongTaiBean.class}, version = 1)
public abstract class DongtaiDataBase extends RoomDatabase {
    private static final String DATABASE_NAME = "cgm-dongtai-db";
    private static DongtaiDataBase INSTANCE;

    public static DongtaiDataBase getAppDatabase(Context context) {
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), DongtaiDataBase.class, DATABASE_NAME)
                    .allowMainThreadQueries()
                    .build();
        }
        return INSTANCE;
    }

    public static void destroyInstance() {
        // Only forgets the reference; the next getAppDatabase call builds a new one.
        INSTANCE = null;
    }

    public abstract DongTaiDao getDongTaiDao();
}
