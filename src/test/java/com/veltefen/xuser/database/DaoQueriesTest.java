package com.veltefen.xuser.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.CalendarEventDAOImpl;
import com.veltefen.xuser.database.dao.impl.MeetingRoomDAOImpl;
import com.veltefen.xuser.database.dao.impl.MsgDraftDAOImpl;
import com.veltefen.xuser.database.dao.impl.SystemMessageDaoImpl;
import com.veltefen.xuser.database.roomdb.AppDataBase;
import com.veltefen.xuser.database.roomdb.BloodSugarDao;
import com.veltefen.xuser.database.roomdb.DongTaiDao;
import com.veltefen.xuser.database.roomdb.DongtaiDataBase;
import com.veltefen.xuser.model.AuthMsg;
import com.veltefen.xuser.model.CalendarEvent;
import com.veltefen.xuser.model.DocLibDoc;
import com.veltefen.xuser.model.DocLibTag;
import com.veltefen.xuser.model.MeetingRoom;
import com.veltefen.xuser.model.MessageDraft;
import com.veltefen.xuser.model.SystemMessage;
import com.veltefen.xuser.model.cgm.BloodSugarBean;
import com.veltefen.xuser.model.cgm.DongTaiBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaoQueriesTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceHelper.init(app);
        PreferenceHelper.putInt("com.veltefen.xuser.userid", 7);
        DAOFactory.init(app);
    }

    @Test
    public void meetingRoomsBelongToTheSignedInUserAndForbidsRunOut() {
        MeetingRoomDAOImpl dao = DAOFactory.getInstance().getMeetingRoomDAO();
        MeetingRoom room = new MeetingRoom();
        room.groupId = 3;
        room.groupName = "A";
        dao.saveOrUpdate(room);
        room.groupName = "B";
        dao.saveOrUpdate(room);
        dao.updateParams(3, null, true, null, null);

        assertEquals(1, dao.getGroupList(null).size());
        assertEquals("B", dao.getGroup(3).groupName);
        assertTrue(dao.isStick(3));

        dao.forbidUser(3, 11, System.currentTimeMillis() + 60000);
        dao.forbidUser(4, 12, System.currentTimeMillis() - 1);
        assertTrue(dao.checkForbidUser(3, 11));
        assertFalse(dao.checkForbidUser(4, 12));
        dao.unForbidUser(3, 11);
        assertFalse(dao.checkForbidUser(3, 11));

        PreferenceHelper.putInt("com.veltefen.xuser.userid", 8);
        assertNull(dao.getGroup(3));
    }

    @Test
    public void aDraftPerConversationIsRewrittenAndDeleted() {
        MsgDraftDAOImpl dao = DAOFactory.getInstance().getMsgDraftDao();
        MessageDraft d = new MessageDraft();
        d.m_dst_id = 5;
        d.m_owner_id = 7;
        d.m_single_or_group = 1;
        d.m_content = "first";
        dao.saveOrUpdate(d);
        d.m_content = "second";
        dao.saveOrUpdate(d);

        assertEquals("second", dao.queryMessage(5, 7, 1).m_content);
        assertNull(dao.queryMessage(5, 7, 2));
        dao.deleteMessageDraft(5, 7, 1);
        assertNull(dao.queryMessage(5, 7, 1));
    }

    @Test
    public void remindersComeOnceForEventsInTheWindow() {
        CalendarEventDAOImpl dao = DAOFactory.getInstance().getCalendarEventDAO();
        long now = System.currentTimeMillis();
        CalendarEvent due = event(1, now, CalendarEvent.STATUS_CLOSE);
        dao.saveOrUpdate(due);
        dao.saveOrUpdate(event(2, now, CalendarEvent.STATUS_DEL));
        dao.saveOrUpdate(event(3, now + 3600000, CalendarEvent.STATUS_OPEN));

        ArrayList<CalendarEvent> list = dao.getEventsAfter(now - 1000, now + 1000);
        assertEquals(1, list.size());
        assertEquals(1, list.get(0).eventId);
        dao.setCalendarEventWarmStatus(list.get(0), 1);
        dao.saveOrUpdate(due);
        assertEquals(0, dao.getEventsAfter(now - 1000, now + 1000).size());

        dao.openClosedEvent();
        assertEquals(2, dao.query("owner_id=7 and event_status=1").size());
        dao.delCalEvent(3);
        assertEquals(1, dao.query("owner_id=7 and event_status<>2").size());
    }

    @Test
    public void authMessagesAndDocumentsAreStoredOncePerServerId() {
        AuthMsg msg = new AuthMsg();
        msg.serverId = 900;
        msg.senderId = 20;
        msg.msg = "hi";
        DAOFactory.getInstance().getAuthMsgDAO().insert(msg);
        msg.status = AuthMsg.STATUS_PASS;
        DAOFactory.getInstance().getAuthMsgDAO().update(msg);
        assertEquals(AuthMsg.STATUS_PASS, DAOFactory.getInstance().getAuthMsgDAO().getAuthMsg(900).status);
        assertEquals(1, DAOFactory.getInstance().getAuthMsgDAO().getMyAuthMsg().size());

        DocLibDoc doc = new DocLibDoc();
        doc.docid = 1;
        doc.tagid = 2;
        doc.desc = "d1";
        DAOFactory.getInstance().getDocLibDao().update(doc);
        doc.desc = "d2";
        DAOFactory.getInstance().getDocLibDao().update(doc);
        assertEquals(1, DAOFactory.getInstance().getDocLibDao().get(2).size());
        assertEquals("d2", DAOFactory.getInstance().getDocLibDao().get(2).get(0).desc);
    }

    /** An update over a database kept at version 3: its tables are rebuilt and the kept tag table gets its order. */
    @Test
    public void aDatabaseFromVersionThreeOpensAfterTheUpdate() {
        File file = RuntimeEnvironment.getApplication().getDatabasePath("ntwm_user.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("create table doc_lib_tag(_id INTEGER PRIMARY KEY AUTOINCREMENT,owner_id INTEGER,class_id INTEGER,"
                + "tag_id INTEGER,name TEXT,icon TEXT,images TEXT,last_use INTEGER DEFAULT 0,uses INTEGER DEFAULT 0,"
                + "UNIQUE (owner_id,tag_id));");
        old.setVersion(3);
        old.close();

        DocLibTag tag = new DocLibTag();
        tag.classid = 1;
        tag.tagid = 2;
        tag.name = "t";
        tag.list_order = 5;
        DAOFactory.getInstance().getDocTagDao().save(tag);
        assertEquals(1, DAOFactory.getInstance().getDocTagDao().get(1).size());
        assertEquals(5, DAOFactory.getInstance().getDocTagDao().get(1).get(0).list_order);
    }

    /** The mine tab's badge and the system message screen's "all read". */
    @Test
    public void unreadSystemMessagesAreCountedPerOwnerUntilAllAreRead() {
        SystemMessageDaoImpl dao = DAOFactory.getInstance().getSystemMessageDao();
        dao.save(message(7, 1, false));
        dao.save(message(7, 2, true));
        dao.save(message(7, 3, false));
        dao.save(message(8, 4, false));

        assertEquals(2, dao.unReadCount());
        assertTrue(dao.isUnReadExist());
        dao.setAllMsgRead();
        assertEquals(0, dao.unReadCount());
        PreferenceHelper.putInt("com.veltefen.xuser.userid", 8);
        assertEquals(1, dao.unReadCount());
    }

    /** The CGM tables' inserts replace on conflict, as their DAOs declare: a row inserted again under its id takes the stored one's place. */
    @Test
    public void aCgmRowInsertedAgainUnderItsIdReplacesTheStoredOne() {
        BloodSugarDao sugars = AppDataBase.getAppDatabase(RuntimeEnvironment.getApplication()).getBloodSugarDao();
        BloodSugarBean reading = new BloodSugarBean();
        reading.bid = 5;
        reading.packageNumber = "P1";
        reading.bloodBlucose = "5.6";
        sugars.insert(reading);
        reading.bloodBlucose = "7.8";
        sugars.insert(reading);
        assertEquals(1, sugars.getAll().size());
        assertEquals("7.8", sugars.getAll().get(0).bloodBlucose);

        DongTaiDao events = DongtaiDataBase.getAppDatabase(RuntimeEnvironment.getApplication()).getDongTaiDao();
        DongTaiBean event = new DongTaiBean();
        event.bid = 7;
        event.eventValue = "5.6";
        events.insert(event);
        event.eventValue = "7.8";
        events.insert(event);
        assertEquals(1, events.getAll().size());
        assertEquals("7.8", events.getAll().get(0).eventValue);
    }

    private static SystemMessage message(int owner, int id, boolean read) {
        SystemMessage m = new SystemMessage();
        m.m_owner_id = owner;
        m.m_id = id;
        m.m_title = "m" + id;
        m.m_isRead = read;
        return m;
    }

    private static CalendarEvent event(int id, long time, int status) {
        CalendarEvent e = new CalendarEvent();
        e.eventId = id;
        e.timems = time;
        e.status = status;
        e.eventTitle = "t" + id;
        e.imgTxtList = new ArrayList<>();
        return e;
    }
}
