/*
 * Declares Room queries on blood_sugar_history: read every row, delete one bean, and insert a
 * bean, where a conflicting row is replaced rather than the insert failing.
 */
package com.veltefen.xuser.database.roomdb;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.veltefen.xuser.model.cgm.BloodSugarBean;

import java.util.List;

@Dao
public interface BloodSugarDao {
    @Query("SELECT * FROM blood_sugar_history")
    List<BloodSugarBean> getAll();

    @Delete
    void delete(BloodSugarBean bloodSugarBean);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(BloodSugarBean bloodSugarBean);
}
