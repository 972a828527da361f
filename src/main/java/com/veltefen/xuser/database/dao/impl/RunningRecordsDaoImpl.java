/*
 * Persists RunningRecord objects in the running_reocrds SQLite table and answers per-user
 * summaries over them. Writes map a record to ContentValues through runningRecord2Values, and
 * reads map cursor rows back through values2runningRecord, so both mappers must name the same
 * columns. Most reads filter by the owner id that PreferenceHelper.getInt returns for the stored
 * user-id key, then scan the rows in Java. Month and year are found by formatting end_time, which
 * is held in seconds and multiplied by 1000 first. Rows whose record_id is 0 form a separate
 * group: the two queryNotUpdate methods select it and deleteYear leaves it in place.
 */
package com.veltefen.xuser.database.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.DbHelper;
import com.veltefen.xuser.database.dao.RunningRecordsDAO;
import com.veltefen.xuser.model.RunningRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RunningRecordsDaoImpl implements RunningRecordsDAO {

    /**
     * Supplies a writable database for inserts, deletes and updates and a readable one for
     * queries, fetched again on each call.
     */
    private DbHelper dbHelper;

    public RunningRecordsDaoImpl(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }


    @Override
    public long save(RunningRecord obj) {
        // The result is the new row id, or -1 when the insert fails, as SQLiteDatabase.insert
        // reports.
        ContentValues values = runningRecord2Values(obj);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        return database.insert("running_reocrds", null, values);
    }

    @Override
    public int delete(RunningRecord obj) {
        // The owner and end_time pair identifies a record here and in update; the number of
        // removed rows is returned, 0 when nothing matched.
        String whereClause = "owner_id" + "=" + obj.m_owner_id + " and " +
                "end_time" + "=" + obj.m_end_time;
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        return database.delete("running_reocrds", whereClause, null);
    }

    public int deleteRunningRecord(int recordId) {
        // Unlike delete, this takes the owner from CommonUtils.getSelfInfo() and matches record_id
        // instead of end_time.
        String whereClause = "owner_id" + "=" + CommonUtils.getSelfInfo().userId + " and " +
                "record_id" + "=" + recordId;
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        return database.delete("running_reocrds", whereClause, null);
    }

    public int deleteYear(int id, String year) {
        // The bounds are parsed in the default time zone and divided by 1000 to get epoch seconds,
        // the unit end_time uses; for a year string Y they are Y/01/01 00:00:00 and Y/12/31
        // 23:59:59.
        String time = year + "/01/01 00:00:00";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long start = date.getTime() / 1000;
        time = year + "/12/31 23:59:59";

        date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long end = date.getTime() / 1000;
        // between includes both ends, and record_id>0 keeps rows whose record_id is 0 out of the
        // delete; the owner comes from the id parameter, not from preferences.
        String whereClause = "owner_id" + "=" + id + " and " +
                "record_id" + ">0 and "
                + "end_time" + " between " + start + " and " + end;
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        return database.delete("running_reocrds", whereClause, null);
    }

    @Override
    public int update(RunningRecord obj) {
        ContentValues values = runningRecord2Values(obj);
        // Rewrites every mapped column of the row with the same owner and end_time, so end_time
        // itself cannot be changed through this method.
        String whereClause = "owner_id" + "=" + obj.m_owner_id + " and " +
                "end_time" + "=" + obj.m_end_time;
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        return database.update("running_reocrds", values, whereClause, null);
    }

    @Override
    public ArrayList<RunningRecord> query(RunningRecord condition) {
        ArrayList<RunningRecord> list = new ArrayList<>();
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        // There is no selection, so every row in the table is returned, whatever its owner.
        Cursor cursor = database.query("running_reocrds", null, null,
                null, null, null, null);
        if (null != cursor) {
            try {
                while (cursor.moveToNext()) {
                    list.add(values2runningRecord(cursor));
                }
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    public String queryLastRecodeYear() {
        String whereClause = "owner_id" + "=" + PreferenceHelper.getInt("com.veltefen.xuser.userid");
        // Because max starts at 0, an owner with no rows gets the year of epoch second 0 in the
        // default time zone.
        long max = 0;

        RunningRecord condition = new RunningRecord();
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = database.query("running_reocrds", null, whereClause, null, null, null, null);
        if (null != cursor) {
            try {
                while (cursor.moveToNext()) {
                    RunningRecord item = values2runningRecord(cursor);
                    if (max < item.m_end_time) {
                        max = item.m_end_time;
                    }
                }
            } finally {
                cursor.close();
            }
        }
        // end_time is in seconds, hence the *1000; the yyyy-MM text is cut to its first four
        // characters so only the year is returned.
        return new SimpleDateFormat("yyyy-MM").format(Long.valueOf(max * 1000)).substring(0, 4);
    }

    public ArrayList<RunningRecord> queryYear(String year) {
        // Uses the same year bounds as deleteYear, but the owner comes from preferences and rows
        // are returned whatever their record_id.
        String time = year + "/01/01 00:00:00";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long start = date.getTime() / 1000;
        time = year + "/12/31 23:59:59";

        date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long end = date.getTime() / 1000;

        ArrayList<RunningRecord> list = new ArrayList<>();
        String whereClause = "owner_id" + "=" + PreferenceHelper.getInt("com.veltefen.xuser.userid") +
                " and " + "end_time" + " between " + start + " and " + end;
        RunningRecord condition = new RunningRecord();
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = database.query("running_reocrds", null, whereClause, null, null, null, null);
        if (null != cursor) {
            try {
                while (cursor.moveToNext()) {
                    list.add(values2runningRecord(cursor));
                }
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    /*
    	当月的距离，总的距离
     */
    public float[] query(long tm_max) {
        // ret[0] receives the month part and ret[1] the overall total; only rows with m_state 0
        // count toward either.
        float[] ret = {0, 0};

        String whereClause = "owner_id" + "=" + PreferenceHelper.getInt("com.veltefen.xuser.userid");
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = database.query("running_reocrds", null, whereClause, null, null, null, null);
        if (null != cursor) {
            try {
                while (cursor.moveToNext()) {
                    RunningRecord item = values2runningRecord(cursor);
                    if (item.m_state == 0) {
                        ret[1] += item.m_distance;
                        // tm_max is in seconds like end_time, and a row joins the month sum when
                        // both format to the same yyyy-MM text, so the same month in another year
                        // does not count.
                        if (new SimpleDateFormat("yyyy-MM").format(Long.valueOf(tm_max * 1000)).
                                equals(new SimpleDateFormat("yyyy-MM").format(Long.valueOf(item.m_end_time * 1000)))) {
                            ret[0] += item.m_distance;
                        }
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return ret;
    }

    public RunningRecord queryEndTime(long tm) {
        RunningRecord ret = null;
        String whereClause = "owner_id" + "=" + PreferenceHelper.getInt("com.veltefen.xuser.userid") + " and " +
                "end_time" + "=" + tm;
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = database.query("running_reocrds", null, whereClause, null, null, null, null);
        if (null != cursor) {
            try {
                // If several rows share this owner and end_time, the last one the cursor yields is
                // returned; the result is null when none match.
                while (cursor.moveToNext()) {
                    ret = values2runningRecord(cursor);
                }
            } finally {
                cursor.close();
            }
        }
        return ret;
    }

    /*
    	按年查询
     */
    public float[] query(String year) {
        // ret[0] counts rows, ret[1] sums distance and ret[2] sums stars, over rows with m_state 0
        // whose end_time formats to the given year; for example, two such runs of 3000 and 2000
        // with 2 and 3 stars give {2, 5000, 5}.
        float[] ret = {0, 0, 0};

        String whereClause = "owner_id" + "=" + PreferenceHelper.getInt("com.veltefen.xuser.userid");
        RunningRecord condition = new RunningRecord();
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = database.query("running_reocrds", null, whereClause, null, null, null, null);
        if (null != cursor) {
            try {
                while (cursor.moveToNext()) {
                    RunningRecord item = values2runningRecord(cursor);
                    if (item.m_state == 0 && year.equals(new SimpleDateFormat("yyyy")
                            .format(Long.valueOf(item.m_end_time * 1000)))) {
                        ret[0]++;
                        ret[1] += item.m_distance;
                        ret[2] += item.m_stars;
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return ret;
    }

    /*
    	查询年份
     */
    public String[] queryYears() {
        // Years are kept in first-seen cursor order without sorting, and list.contains skips
        // repeats, so three runs spread over two years give a two-element array.
        ArrayList<String> list = new ArrayList<>();

        String whereClause = "owner_id" + "=" + PreferenceHelper.getInt("com.veltefen.xuser.userid");
        RunningRecord condition = new RunningRecord();
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = database.query("running_reocrds", null, whereClause, null, null, null, null);
        if (null != cursor) {
            try {
                while (cursor.moveToNext()) {
                    RunningRecord item = values2runningRecord(cursor);
                    String st = new SimpleDateFormat("yyyy-MM").format(Long.valueOf(item.m_end_time * 1000));
                    if (!list.contains(st.substring(0, 4)))
                        list.add(st.substring(0, 4));
                }
            } finally {
                cursor.close();
            }
        }
        String[] ret = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            ret[i] = list.get(i);
        }
        return ret;
    }

    public ArrayList<RunningRecord> queryNotUpdateRecordsNum() {
        ArrayList<RunningRecord> list = new ArrayList<>();
        // Returns the rows themselves, not a count: every row of the current owner whose record_id
        // is 0.
        String whereClause = "owner_id" + "=" + PreferenceHelper.getInt("com.veltefen.xuser.userid") + " and " + "record_id" + "=0";
        RunningRecord condition = new RunningRecord();
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = database.query("running_reocrds", null, whereClause, null, null, null, null);
        if (null != cursor) {
            try {
                while (cursor.moveToNext()) {
                    list.add(values2runningRecord(cursor));
                }
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    public float queryNotUpdateRecords() {
        float distance = 0;
        String whereClause = "owner_id" + "=" + PreferenceHelper.getInt("com.veltefen.xuser.userid") + " and " + "record_id" + "=0";
        RunningRecord condition = new RunningRecord();
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = database.query("running_reocrds", null, whereClause, null, null, null, null);
        if (null != cursor) {
            try {
                while (cursor.moveToNext()) {
                    // The distances of all rows with record_id 0 are summed and divided by 1000
                    // before CommonUtils.getTwo; for example, rows of 2500 and 1500 give 4000,
                    // which is passed on as 4.0.
                    distance += values2runningRecord(cursor).m_distance;
                }
            } finally {
                cursor.close();
            }
        }
        return CommonUtils.getTwo(distance / 1000);
    }

    private ContentValues runningRecord2Values(RunningRecord object) {
        ContentValues values = new ContentValues();
        // m_server_id is stored as record_id, the column that deleteRunningRecord, deleteYear and
        // the queryNotUpdate filters test.
        values.put("owner_id", object.m_owner_id);
        values.put("record_id", object.m_server_id);
        values.put("points_string", object.m_points);
        values.put("end_time", object.m_end_time);
        values.put("use_time", object.m_use_time);
        values.put("distance", object.m_distance);
        values.put("steps", object.m_steps);
        values.put("heats", object.m_heats);
        values.put("run_type", object.m_type);
        values.put("run_state", object.m_state);
        values.put("run_stars", object.m_stars);
        return values;
    }

    private RunningRecord values2runningRecord(Cursor cursor) {
        RunningRecord object = new RunningRecord();
        // Columns are looked up by name, which works because every query here requests all columns
        // by passing null as the column list.
        object.m_owner_id = cursor.getInt(cursor.getColumnIndex("owner_id"));
        object.m_server_id = cursor.getInt(cursor.getColumnIndex("record_id"));
        object.m_points = cursor.getString(cursor.getColumnIndex("points_string"));
        object.m_end_time = cursor.getLong(cursor.getColumnIndex("end_time"));
        object.m_use_time = cursor.getFloat(cursor.getColumnIndex("use_time"));
        object.m_distance = cursor.getFloat(cursor.getColumnIndex("distance"));
        object.m_steps = cursor.getInt(cursor.getColumnIndex("steps"));
        object.m_heats = cursor.getInt(cursor.getColumnIndex("heats"));
        object.m_type = cursor.getInt(cursor.getColumnIndex("run_type"));
        object.m_state = cursor.getInt(cursor.getColumnIndex("run_state"));
        object.m_stars = cursor.getInt(cursor.getColumnIndex("run_stars"));
        return object;
    }
}
