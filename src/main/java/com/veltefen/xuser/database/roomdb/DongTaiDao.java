/*
 * Declares Room access to cgm_dongtai rows, which the custom queries match on post_id plus imgUrl;
 * callers can check whether a row exists, rewrite only its encrypeValue column, or insert, update
 * and delete whole beans.
 */
package com.veltefen.xuser.database.roomdb;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.veltefen.xuser.model.cgm.DongTaiBean;

import java.util.List;

@Dao
public interface DongTaiDao {
    @Query("SELECT * FROM cgm_dongtai")
    List<DongTaiBean> getAll();

    /**
     * Returns true as soon as any row matches both values, and false when none does.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM cgm_dongtai WHERE post_id == :post_id and imgUrl == :imgUrl Limit 1)")
    boolean isExist(String post_id, String imgUrl);

    @Query("UPDATE cgm_dongtai SET encrypeValue=:encrypeValue WHERE post_id == :post_id AND imgUrl == :imgUrl")
    void updateEncrypeValue(String post_id, String imgUrl, String encrypeValue);

    @Delete
    void delete(DongTaiBean dongTaiBean);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DongTaiBean dongTaiBean);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(DongTaiBean dongTaiBean);
}
