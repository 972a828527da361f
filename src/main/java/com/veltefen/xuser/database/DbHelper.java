/*
 * Creates and migrates the app's SQLite database file "ntwm_user.db". It holds users, single and
 * group messages, groups, meeting rooms, calendar events, comments, drafts, running records and
 * other local data. Tables are not built in onCreate: onOpen calls createAllTables on every open,
 * and each create statement uses "if not exists", so missing tables are added and existing ones
 * are left as they are. onUpgrade walks ordered version steps that add columns, or drops and
 * rebuilds most tables for databases below version 4. The create methods hold the full current
 * schema, so a column added by an upgrade step also has to appear in the matching create statement
 * for freshly built tables.
 */
package com.veltefen.xuser.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {
    /**
     * File name handed to SQLiteOpenHelper; the file lives in the app's database directory.
     */
    private static final String name = "ntwm_user.db";
    /**
     * Schema version stored in the database file; when the stored value is lower, SQLiteOpenHelper
     * calls onUpgrade with it as oldVersion. Raising this number needs a matching "oldVersion < N"
     * step in onUpgrade, and the newest step is currently 28.
     */
    private static final int version = 28;

    /**
     * A null CursorFactory makes queries on this database return the platform's default cursor
     * type.
     */
    public DbHelper(Context context) {
        super(context, name, null, version);
    }

    /**
     * SQLiteOpenHelper calls this after onCreate or onUpgrade and on every later open, so each
     * open reruns createAllTables. Missing tables are created, and the two comment tables may be
     * dropped and rebuilt when they have no index.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        createAllTables(db);
    }

    /**
     * Left empty because onOpen runs right after it on a new file and builds every table there.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Steps are separate "if" checks, not else-if, so an old database runs every step above its
     * version in ascending order. For example, oldVersion 20 runs the steps for 21, 22, 24, 25,
     * 26, 27 and 28. No step exists for 23, so databases at 22 and at 23 both resume at step 24.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Below version 4 the schema is rebuilt rather than migrated, which discards the rows of
        // every table that dropAllTables covers.
        if (oldVersion < 4) {
            dropAllTables(db);
            createAllTables(db);
            // The rebuilt tables already hold the full schema, so the later steps are skipped.
            // doc_lib_tag is not dropped, so it still needs the column from step 5.
            try {
                db.execSQL("ALTER TABLE doc_lib_tag ADD list_order INTEGER;");
            } catch (Exception e) {
                // Nothing to do
            }
            // Returning here also skips the transaction block at the end of this method.
            return;
        }

        // Steps 5 to 10 run without try/catch, so a failing statement, such as one adding a column
        // that already exists, throws out of onUpgrade. SQLiteOpenHelper runs onUpgrade inside its
        // own transaction, so after such a throw the stored version is not advanced.
        if (oldVersion < 5) {
            db.execSQL("ALTER TABLE doc_lib_tag ADD list_order INTEGER;");
        }

        if (oldVersion < 6) {
            // One step adds last_chat to both user and groups; if the first ALTER throws, the
            // second does not run.
            db.execSQL("ALTER TABLE user ADD last_chat INTEGER;");
            db.execSQL("ALTER TABLE groups ADD last_chat INTEGER;");
        }

        if (oldVersion < 7) {
            db.execSQL("ALTER TABLE user ADD note_customer_type INTEGER;");
        }

        if (oldVersion < 8) {
            db.execSQL("ALTER TABLE groups ADD notice TEXT;");
        }

        if (oldVersion < 9) {
            // With DEFAULT 0, rows that existed before the ALTER read 0 for stick rather than
            // NULL.
            db.execSQL("ALTER TABLE last_message ADD stick INTEGER DEFAULT 0;");
        }

        if (oldVersion < 10) {
            // Fills event_time_long from the text columns event_date and event_time.
            // strftime('%s', ...) gives whole seconds since the Unix epoch and the *1000 turns
            // that into milliseconds, so 1,700,000,000 becomes 1,700,000,000,000. The 'utc'
            // modifier treats the input as local time and shifts it to UTC. Rows that already hold
            // a value are left alone.
            db.execSQL("update calendar_event set event_time_long=strftime('%s',event_date,event_time,'utc')*1000 where event_time_long is null");
        }

        if (oldVersion < 11) {
            // From this step on, each ALTER sits in a try/catch, so a statement that fails, such
            // as one adding a column that already exists, is skipped and the upgrade goes on to
            // the next step.
            try {
                db.execSQL("ALTER TABLE my_comment ADD read_status INTEGER DEFAULT 0;");
            } catch (Exception e) {
                // Nothing to do
            }

            try {
                // A separate try lets circle_comment get its column even when the my_comment ALTER
                // above has failed.
                db.execSQL("ALTER TABLE circle_comment ADD read_status INTEGER DEFAULT 0;");
            } catch (Exception e) {
                // Nothing to do
            }
        }

        if (oldVersion < 12) {
            try {
                db.execSQL("ALTER TABLE user ADD is_for_friend_signs INTEGER;");
            } catch (Exception e) {
                // Nothing to do
            }
        }

        if (oldVersion < 13) {
            try {
                db.execSQL("ALTER TABLE circle_msg ADD open INTEGER;");
            } catch (Exception e) {
                // Nothing to do
            }
        }

        if (oldVersion < 14) {
            try {
                db.execSQL("ALTER TABLE user ADD app_install TEXT;");
            } catch (Exception e) {
                // Nothing to do
            }
        }

        if (oldVersion < 15) {
            try {
                db.execSQL("ALTER TABLE user ADD promo_code TEXT;");
            } catch (Exception e) {
                // Nothing to do
            }
        }

        if (oldVersion < 16) {
            // Both ALTERs share one try, so if the group_msg statement throws, last_message gets
            // no list column in this step.
            try {
                db.execSQL("ALTER TABLE group_msg ADD at_list TEXT;");
                db.execSQL("ALTER TABLE last_message ADD list TEXT;");
            } catch (Exception e) {
                // Nothing to do
            }
        }

        if (oldVersion < 17) {
            try {
                // The two tables share one try, so a failure on group_msg leaves single_msg
                // without audio_read from this step.
                db.execSQL("ALTER TABLE group_msg ADD audio_read INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE single_msg ADD audio_read INTEGER DEFAULT 0;");
            } catch (Exception e) {
                // Nothing to do
            }
        }

        if (oldVersion < 18) {
            try {
                db.execSQL("ALTER TABLE user ADD user_tag TEXT;");
            } catch (Exception e) {
                // Nothing to do
            }
        }

        if (oldVersion < 19) {
            try {
                db.execSQL("ALTER TABLE groups ADD dieter_userid TEXT;");
            } catch (Exception e) {
                // Nothing to do
            }
        }

        if (oldVersion < 20) {
            try {
                // Existing calendar rows read event_warm_status 0 after this ALTER.
                db.execSQL("ALTER TABLE calendar_event ADD event_warm_status INTEGER DEFAULT 0;");
            } catch (Exception e) {
                // Nothing to do
            }
        }

        if (oldVersion < 21) {
            // All three columns sit in one try, so a failure on share_state also skips
            // upload_state and add_state.
            try {
                db.execSQL("ALTER TABLE meeting_room ADD share_state INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE meeting_room ADD upload_state INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE meeting_room ADD add_state INTEGER DEFAULT 0;");
            } catch (Exception e) {
                // Nothing to do
            }
        }

        if (oldVersion < 22) {
            try {
                // Uses the same table name as createRunningRecordsTable and dropAllTables; every
                // statement touching this table has to keep that exact spelling.
                db.execSQL("ALTER TABLE running_reocrds ADD run_state INTEGER DEFAULT 0;");
            } catch (Exception e) {
                // Nothing to do
            }
        }

        if (oldVersion < 24) {
            try {
                // Versions 23 and 24 share this step, because only the "< 24" check exists between
                // 22 and 25.
                db.execSQL("ALTER TABLE user ADD user_belong TEXT;");
            } catch (Exception e) {
                // Nothing to do
            }
        }

        if (oldVersion < 25) {
            try {
                // Both user columns share one try, so if user_style fails, user_heat_unit is not
                // added in this step.
                db.execSQL("ALTER TABLE user ADD user_style TEXT;");
                db.execSQL("ALTER TABLE user ADD user_heat_unit TEXT;");
            } catch (Exception e) {
                // Nothing to do
            }
        }

        if (oldVersion < 26) {
            try {
                db.execSQL("ALTER TABLE running_reocrds ADD run_stars INTEGER DEFAULT 0;");
            } catch (Exception e) {
                // Nothing to do
            }
        }

        if (oldVersion < 27) {
            try {
                // Existing single_msg rows read other_read 0 after this step.
                db.execSQL("ALTER TABLE single_msg ADD other_read INTEGER DEFAULT 0;");
            } catch (Exception e) {
                // Nothing to do
            }
        }

        if (oldVersion < 28) {
            try {
                // Existing groups rows read co_management 0 and is_open 1 from these defaults. The
                // two statements share one try, so a failure on the first skips the second.
                db.execSQL("ALTER TABLE groups ADD co_management INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE groups ADD is_open INTEGER DEFAULT 1;");
            } catch (Exception e) {
                // Nothing to do
            }
        }

        // After the steps, a transaction is opened and marked successful with nothing run inside
        // it. A SQLiteException thrown by these calls ends the transaction and rebuilds the schema
        // with dropAllTables and createAllTables, discarding data. Any other Throwable ends the
        // transaction and is rethrown. Each catch calls endTransaction before leaving, so the
        // transaction is not left open.
        db.beginTransaction();
        try {
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            db.endTransaction();
            dropAllTables(db);
            createAllTables(db);
            return;
        } catch (Throwable e) {
            db.endTransaction();
            throw e;
        }
        // Reached only when neither catch ran; closes the transaction that was marked successful.
        db.endTransaction();
    }


    /**
     * Each (owner_id, user_id) pair holds one row. ON CONFLICT REPLACE deletes the old row and
     * inserts the new one, so a re-saved user gets a new _id, and any column left out of that
     * insert falls back to its default or NULL.
     */
    private void createUserTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists user(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "owner_id INTEGER," +
                "user_id INTEGER," +
                "avatar_url TEXT," +
                "blood INTEGER," +
                "city_code INTEGER," +
                "intro TEXT," +
                "is_friend INTEGER," +
                "name_py TEXT," +
                "provice_code INTEGER," +
                "qq TEXT," +
                "real_name TEXT," +
                "remark TEXT," +
                "role INTEGER," +
                "weibo TEXT," +
                "weixin TEXT," +
                "email TEXT," +
                "id_no TEXT," +
                "mobile TEXT," +
                "sex INTEGER," +
                "tel TEXT," +
                "area_code INTEGER," +
                "addr TEXT," +
                "birthday TEXT," +
                "_count INTEGER," +
                "in_black INTEGER," +
                "is_dnd INTEGER," +
                "is_like INTEGER," +
                "user_name TEXT," +
                "last_update INTEGER," +
                "last_chat INTEGER DEFAULT 0," +
                "note_customer_type INTEGER," +
                "is_for_friend_signs INTEGER," +
                "app_install TEXT," +
                "promo_code TEXT," +
                "user_tag TEXT," +
                "user_belong TEXT," +
                "user_style TEXT," +
                "user_heat_unit TEXT," +
                "UNIQUE (owner_id,user_id) ON CONFLICT REPLACE" +
                ");");
    }

    /**
     * ON CONFLICT IGNORE keeps the first stored row for an (owner_id, msg_id) pair and silently
     * drops later inserts with the same pair. Changing a stored message therefore takes an UPDATE,
     * not a second insert.
     */
    private void createSingleMsgTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists single_msg(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "owner_id INTEGER," +
                "msg_id INTEGER," +
                "msg_type INTEGER," +
                "dst_id INTEGER," +
                "src_id INTEGER," +
                "flags INTEGER," +
                "create_time INTEGER," +
                "msg_body TEXT," +
                "status INTEGER," +
                "filePath TEXT," +
                "read INTEGER," +
                "open INTEGER," +
                "audio_read INTEGER," +
                "other_read INTEGER," +
                "UNIQUE (owner_id,msg_id) ON CONFLICT IGNORE);");
    }

    /**
     * Keyed like single_msg, with gid in place of dst_id and an extra at_list column; repeated
     * (owner_id, msg_id) inserts are ignored.
     */
    private void createGroupMsgTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists group_msg(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "owner_id INTEGER," +
                "msg_id INTEGER," +
                "msg_type INTEGER," +
                "gid INTEGER," +
                "src_id INTEGER," +
                "flags INTEGER," +
                "create_time INTEGER," +
                "at_list TEXT," +
                "msg_body TEXT," +
                "status INTEGER," +
                "filePath TEXT," +
                "read INTEGER," +
                "open INTEGER," +
                "audio_read INTEGER," +
                "UNIQUE (owner_id,msg_id) ON CONFLICT IGNORE);");
    }

    /**
     * Rows are keyed by (owner_id, group_id) and replaced on conflict. is_open defaults to 1 and
     * co_management to 0 both here and in upgrade step 28, so new and upgraded rows start with the
     * same values.
     */
    private void createGroupTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists groups(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "owner_id INTEGER," +
                "group_id INTEGER," +
                "group_name TEXT," +
                "group_announcement TEXT," +
                "avatar_url TEXT," +
                "create_time INTEGER," +
                "creater_id INTEGER," +
                "group_intro TEXT," +
                "keywords TEXT," +
                "params TEXT," +
                "group_level INTEGER," +
                "last_chat INTEGER DEFAULT 0," +
                "notice TEXT," +
                "dieter_userid INTEGER," +
                "co_management INTEGER DEFAULT 0," +
                "is_open INTEGER DEFAULT 1," +
                "UNIQUE (owner_id,group_id) ON CONFLICT REPLACE);");
    }

    /**
     * Repeats the first columns of groups and adds room state, counts and guest ids, with the same
     * (owner_id, group_id) replace key.
     */
    private void createMeetingRoomTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists meeting_room(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "owner_id INTEGER," +
                "group_id INTEGER," +
                "group_name TEXT," +
                "group_announcement TEXT," +
                "avatar_url TEXT," +
                "create_time INTEGER," +
                "creater_id INTEGER," +
                "group_intro TEXT," +
                "keywords TEXT," +
                "params TEXT," +
                "group_level INTEGER," +
                "last_chat INTEGER DEFAULT 0," +
                "notice TEXT," +
                "dieter_userid INTEGER," +
                "room_auth INTEGER," +
                "room_state INTEGER," +
                "room_forbid INTEGER," +
                "user_size INTEGER," +
                "user_count INTEGER," +
                "guest_count INTEGER," +
                "guest_ids TEXT," +
                "update_time TEXT," +
                "share_state INTEGER," +
                "upload_state INTEGER," +
                "add_state INTEGER," +
                "UNIQUE (owner_id,group_id) ON CONFLICT REPLACE);");
    }

    /**
     * Keyed by (owner_id, group_id), so each group keeps only one forbid row; a new insert for the
     * same group replaces the previous one.
     */
    private void createMeetingRoomForbidTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists meeting_forbid(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "owner_id INTEGER," +
                "group_id INTEGER," +
                "forbid_id INTEGER," +
                "to_time TEXT," +
                "UNIQUE (owner_id,group_id) ON CONFLICT REPLACE);");
    }

    /**
     * Links groups to users; a repeated (group_id, user_id) insert is ignored, so adding a member
     * twice keeps a single row.
     */
    private void createGroupUserTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists group_user(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "group_id INTEGER," +
                "user_id INTEGER," +
                "UNIQUE (group_id,user_id) ON CONFLICT IGNORE);");
    }

    /**
     * Unique on label_id alone, not on owner_id, so saving the same label_id under a different
     * owner_id replaces the existing row.
     */
    private void createLabelTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists label(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "owner_id INTEGER," +
                "label_id INTEGER," +
                "label_name TEXT," +
                "label_user_cnt INTEGER," +
                "UNIQUE (label_id ) ON CONFLICT REPLACE);");
    }

    /**
     * Links labels to users; duplicates of (label_id, user_id) are ignored.
     */
    private void createLabelUserTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists label_user(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "label_id INTEGER," +
                "user_id INTEGER," +
                "UNIQUE (label_id,user_id) ON CONFLICT IGNORE);");
    }

    /**
     * Has no UNIQUE constraint, so every insert adds a row, even one that repeats the same
     * server_id.
     */
    private void createAuthMsgTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists auth_msg(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "owner_id INTEGER," +
                "group_id INTEGER," +
                "msg TEXT," +
                "sender_id INTEGER," +
                "server_id INTEGER," +
                "status INTEGER," +
                "type INTEGER," +
                "create_time INTEGER);");
    }

    /**
     * One row per (owner_id, sid, type): a new insert for the same conversation replaces the old
     * row, and a stick value left out of that insert falls back to 0.
     */
    private void createLastMsgTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists last_message(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "owner_id INTEGER," +
                "sid INTEGER," +
                "type INTEGER," +
                "uid INTEGER," +
                "list TEXT," +
                "text TEXT," +
                "ctime INTEGER," +
                "stick INTEGER DEFAULT 0," +
                "UNIQUE (owner_id,sid,type) ON CONFLICT REPLACE );");
    }

    /**
     * Keyed by event_id alone. event_time_long holds the millisecond value that upgrade step 10
     * derived for rows created before that step.
     */
    private void createCalendarEventTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists calendar_event(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "owner_id INTEGER," +
                "event_title TEXT," +
                "event_content TEXT," +
                "event_date TEXT," +
                "event_id INTEGER," +
                "event_pics TEXT," +
                "event_time TEXT," +
                "event_time_long INTEGER," +
                "event_status INTEGER," +
                "create_user_id INTEGER," +
                "img_txt TEXT," +
                "event_user_ids TEXT," +
                "event_warm_status INTEGER," +
                "UNIQUE (event_id) ON CONFLICT REPLACE )");
    }

    /**
     * uses and last_use_time default to 0, so a newly inserted reply starts with no recorded use;
     * a repeated (owner_id, server_id, type) replaces the row.
     */
    private void createQuickReplyTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists quick_reply(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "owner_id INTEGER," +
                "server_id INTEGER," +
                "type INTEGER," +
                "uses INTEGER DEFAULT 0," +
                "last_use_time INTEGER DEFAULT 0," +
                "content TEXT," +
                "UNIQUE (owner_id,server_id,type) ON CONFLICT REPLACE );");
    }

    /**
     * The UNIQUE clause names no ON CONFLICT action, so SQLite's default ABORT applies. A second
     * row with the same (owner_id, tag_id) fails with a constraint error unless the insert itself
     * picks a conflict mode.
     */
    private void createDocLibTagTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists doc_lib_tag(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "owner_id INTEGER," +
                "class_id INTEGER," +
                "tag_id INTEGER," +
                "name TEXT," +
                "icon TEXT," +
                "images TEXT," +
                "last_use INTEGER DEFAULT 0," +
                "list_order INTEGER DEFAULT 0," +
                "uses INTEGER DEFAULT 0," +
                "UNIQUE (owner_id,tag_id));");
    }

    /**
     * As with doc_lib_tag, a duplicate (owner_id, doc_id) aborts the insert by default.
     * dropAllTables does not list this table either, so its rows survive a rebuild.
     */
    private void createDocLibTable(SQLiteDatabase db) {

        db.execSQL("create table if not exists doc_lib(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "owner_id INTEGER," +
                "tag_id INTEGER," +
                "doc_id INTEGER," +
                "icon TEXT," +
                "title TEXT," +
                "desc TEXT," +
                "url TEXT," +
                "date INTEGER," +
                "last_use INTEGER DEFAULT 0," +
                "uses INTEGER DEFAULT 0," +
                "UNIQUE (owner_id,doc_id));");
    }

    /**
     * A repeated (owner_id, fa_id) replaces the older favorite row.
     */
    private void createFavoriteTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists favorite(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "owner_id INTEGER," +
                "fa_id INTEGER," +
                "msg_type INTEGER," +
                "update_time INTEGER," +
                "create_time INTEGER," +
                "keywords TEXT," +
                "msg_body TEXT," +
                "from_user TEXT," +
                "is_system INTEGER," +
                "UNIQUE (owner_id,fa_id) ON CONFLICT REPLACE );");
    }

    /**
     * Keyed by (owner_id, msgid) with REPLACE, so re-saving a message resets any column the new
     * insert does not set, such as open.
     */
    private void createCircleMsgTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists circle_msg(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "owner_id INTEGER," +
                "creator_id INTEGER," +
                "msgid INTEGER," +
                "time INTEGER," +
                "mt INTEGER," +
                "pos TEXT," +
                "hasupdate INTEGER," +
                "open INTEGER," +
                "text TEXT," +
                "UNIQUE (owner_id,msgid) ON CONFLICT REPLACE );");

    }

    private void createCircleCommentTable(SQLiteDatabase db) {
        // A table without indexes lacks the UNIQUE constraint, so it is recreated
        Cursor cursor = db.rawQuery("PRAGMA INDEX_LIST('circle_comment');", null);
        // When the table does not exist yet, the drop throws and the empty catch ignores it; the
        // create below then builds the table with its constraint.
        if (cursor == null || !cursor.moveToNext()) {
            try {
                db.execSQL("drop table circle_comment;");
            } catch (Exception e) {

            }
        }

        // The cursor is closed whether or not the drop ran.
        if (cursor != null) {
            cursor.close();
        }

        // read_status has the same default as upgrade step 11, which adds the column to tables
        // built before that step.
        db.execSQL("create table if not exists circle_comment(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "owner_id INTEGER," +
                "commid INTEGER," +
                "ctype INTEGER," +
                "msgid INTEGER," +
                "time INTEGER," +
                "userid INTEGER," +
                "cuserid INTEGER," +
                "ruserid INTEGER," +
                "text TEXT," +
                "read_status INTEGER DEFAULT 0," +
                "UNIQUE (owner_id,commid) ON CONFLICT IGNORE );");
    }

    /**
     * Same index check and rebuild as createCircleCommentTable, applied to my_comment; a drop here
     * discards the stored comments.
     */
    private void createMyCommentTable(SQLiteDatabase db) {
        // A table without indexes lacks the UNIQUE constraint, so it is recreated
        Cursor cursor = db.rawQuery("PRAGMA INDEX_LIST('my_comment');", null);
        if (cursor == null || !cursor.moveToNext()) {
            try {
                db.execSQL("drop table my_comment;");
            } catch (Exception e) {

            }
        }

        if (cursor != null) {
            cursor.close();
        }

        db.execSQL("create table if not exists my_comment(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "owner_id INTEGER," +
                "commid INTEGER," +
                "ctype INTEGER," +
                "msgid INTEGER," +
                "time INTEGER," +
                "userid INTEGER," +
                "cuserid INTEGER," +
                "ruserid INTEGER," +
                "text TEXT," +
                "read_status INTEGER DEFAULT 0," +
                "UNIQUE (owner_id,commid) ON CONFLICT IGNORE );");
    }

    /**
     * Unique on user_id alone with IGNORE, so the first saved name and photo for a followed user
     * stay until that row is updated or deleted.
     */
    private void creatFriendCircleFollowUserTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists my_follow_user(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "user_id INTEGER," +
                "user_name TEXT," +
                "user_photo TEXT," +
                "user_update_status TEXT," +
                "user_update_time TEXT," +
                "UNIQUE (user_id) ON CONFLICT IGNORE);");
    }

    /**
     * One draft row per dst_user_id, whatever owner_user_id is; a second insert for the same
     * destination is ignored, so changing a draft takes an UPDATE or a delete first.
     */
    private void createDraftMessageTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists my_message_draft(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "dst_user_id INTEGER," +
                "owner_user_id INTEGER," +
                "draft_message TEXT," +
                "draft_time TEXT," +
                "single_or_group INTEGER," +
                "message_or_diary INTEGER," +
                "UNIQUE (dst_user_id) ON CONFLICT IGNORE);");
    }

    /**
     * Keyed by (owner_id, end_time), where end_time is text, so two records with the same end_time
     * string for one owner replace each other.
     */
    private void createRunningRecordsTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists running_reocrds(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "owner_id INTEGER," +
                "record_id INTEGER," +
                "points_string TEXT," +
                "end_time TEXT," +
                "use_time TEXT," +
                "distance TEXT," +
                "steps INTEGER," +
                "heats INTEGER," +
                "run_type INTEGER," +
                "run_state INTEGER," +
                "run_stars INTEGER," +
                "UNIQUE (owner_id,end_time) ON CONFLICT REPLACE );");
    }

    /**
     * Keyed by (message_id, message_time) without owner_id, replacing the older row on conflict.
     */
    private void createSystemMessageTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists system_message(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "owner_id INTEGER," +
                "message_id INTEGER," +
                "message_url TEXT," +
                "jump_url TEXT," +
                "message_title TEXT," +
                "message_desc TEXT," +
                "message_time TEXT," +
                "message_detail TEXT," +
                "message_read INTEGER," +
                "UNIQUE (message_id,message_time) ON CONFLICT REPLACE );");
    }

    /**
     * Each drop has its own try, so an absent table does not stop the others. The two doc_lib
     * tables are not listed and keep their rows.
     */
    private void dropAllTables(SQLiteDatabase db) {
        try {
            db.execSQL("drop table user;");
        } catch (Exception e) {
            // Nothing to do
        }

        try {
            db.execSQL("drop table single_msg;");
        } catch (Exception e) {
            // Nothing to do
        }

        try {
            db.execSQL("drop table group_msg;");
        } catch (Exception e) {
            // Nothing to do
        }

        try {
            db.execSQL("drop table last_message;");
        } catch (Exception e) {
            // Nothing to do
        }

        try {
            db.execSQL("drop table calendar_event;");
        } catch (Exception e) {
            // Nothing to do
        }

        try {
            db.execSQL("drop table groups;");
        } catch (Exception e) {
            // Nothing to do
        }

        try {
            db.execSQL("drop table meeting_room;");
        } catch (Exception e) {
            // Nothing to do
        }

        try {
            db.execSQL("drop table meeting_forbid;");
        } catch (Exception e) {
            // Nothing to do
        }

        try {
            db.execSQL("drop table group_user;");
        } catch (Exception e) {
            // Nothing to do
        }

        try {
            db.execSQL("drop table auth_msg;");
        } catch (Exception e) {
            // Nothing to do
        }

        try {
            db.execSQL("drop table label;");
        } catch (Exception e) {
            // Nothing to do
        }

        try {
            db.execSQL("drop table label_user;");
        } catch (Exception e) {
            // Nothing to do
        }

        try {
            db.execSQL("drop table quick_reply;");
        } catch (Exception e) {
            // Nothing to do
        }

        try {
            db.execSQL("drop table favorite;");
        } catch (Exception e) {
            // Nothing to do
        }

        try {
            db.execSQL("drop table circle_msg;");
        } catch (Exception e) {
            // Nothing to do
        }

        try {
            db.execSQL("drop table circle_comment;");
        } catch (Exception e) {
            // Nothing to do
        }

        try {
            db.execSQL("drop table my_comment;");
        } catch (Exception e) {
            // Nothing to do
        }

        try {
            db.execSQL("drop table my_message_draft;");
        } catch (Exception e) {
            // Nothing to do
        }

        try {
            db.execSQL("drop table running_reocrds;");
        } catch (Exception e) {
            // Nothing to do
        }

        try {
            db.execSQL("drop table my_follow_user;");
        } catch (Exception e) {
            // Nothing to do
        }

        try {
            db.execSQL("drop table system_message;");
        } catch (Exception e) {
            // Nothing to do
        }
    }

    /**
     * No table declares a foreign key, so creation order does not affect the schema. Every
     * statement uses "if not exists", so running this on an existing database only adds missing
     * tables, apart from the index check that can rebuild the two comment tables.
     */
    private void createAllTables(SQLiteDatabase db) {
        createUserTable(db);
        createSingleMsgTable(db);
        createGroupMsgTable(db);
        createLastMsgTable(db);
        createCalendarEventTable(db);
        createGroupTable(db);
        createMeetingRoomTable(db);
        createMeetingRoomForbidTable(db);
        createGroupUserTable(db);
        createAuthMsgTable(db);
        createLabelTable(db);
        createLabelUserTable(db);
        createQuickReplyTable(db);
        createDocLibTagTable(db);
        createDocLibTable(db);
        createFavoriteTable(db);
        createCircleMsgTable(db);
        createCircleCommentTable(db);
        createMyCommentTable(db);
        creatFriendCircleFollowUserTable(db);
        createDraftMessageTable(db);
        createRunningRecordsTable(db);
        createSystemMessageTable(db);
    }
}
