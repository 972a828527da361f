package com.veltefen.xuser.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.CalendarEventDAOImpl;
import com.veltefen.xuser.database.dao.impl.MsgDraftDAOImpl;
import com.veltefen.xuser.database.dao.impl.SystemMessageDaoImpl;
import com.veltefen.xuser.model.CalendarEvent;
import com.veltefen.xuser.model.MessageDraft;
import com.veltefen.xuser.model.SystemMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaoQueriesTest {

    @Test
    public void aDraftPerConversationIsRewrittenAndDeleted() {
        MsgDraftDAOImpl dao = new MsgDraftDAOImpl(new DbHelper(RuntimeEnvironment.getApplication()));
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

    /** The reminder service asks for the signed-in user's due events that have not rung yet (MyService, CommonUtils). */
    @Test
    public void dueRemindersAreTheOwnersOpenUnrungEventsInTheWindow() {
        PreferenceHelper.init(RuntimeEnvironment.getApplication());
        DAOFactory.init(RuntimeEnvironment.getApplication());
        CalendarEventDAOImpl dao = DAOFactory.getInstance().getCalendarEventDAO();
        PreferenceHelper.putInt("com.veltefen.xuser.userid", 9);
        dao.saveOrUpdate(event(1, 1_000, CalendarEvent.STATUS_OPEN));
        dao.saveOrUpdate(event(2, 2_000, CalendarEvent.STATUS_DEL));
        dao.saveOrUpdate(event(3, 9_000, CalendarEvent.STATUS_OPEN));
        dao.saveOrUpdate(event(4, 1_500, CalendarEvent.STATUS_CLOSE));
        dao.saveOrUpdate(event(1, 1_200, CalendarEvent.STATUS_OPEN));
        PreferenceHelper.putInt("com.veltefen.xuser.userid", 8);
        dao.saveOrUpdate(event(5, 1_100, CalendarEvent.STATUS_OPEN));
        PreferenceHelper.putInt("com.veltefen.xuser.userid", 9);

        ArrayList<CalendarEvent> due = dao.getEventsAfter(0, 5_000);
        assertEquals(2, due.size());
        assertEquals(1, due.get(0).eventId);
        assertEquals(1_200, due.get(0).timems);
        assertEquals(4, due.get(1).eventId);
        dao.setCalendarEventWarmStatus(due.get(0), 1);
        assertEquals(1, dao.getEventsAfter(0, 5_000).size());
    }

    /** The mine tab's badge and the system message screen's "all read". */
    @Test
    public void unreadSystemMessagesAreCountedPerOwnerUntilAllAreRead() {
        PreferenceHelper.init(RuntimeEnvironment.getApplication());
        SystemMessageDaoImpl dao = new SystemMessageDaoImpl(new DbHelper(RuntimeEnvironment.getApplication()));
        PreferenceHelper.putInt("com.veltefen.xuser.userid", 9);
        dao.save(message(9, 1, false));
        dao.save(message(9, 2, true));
        dao.save(message(9, 3, false));
        dao.save(message(8, 4, false));

        assertEquals(2, dao.unReadCount());
        assertTrue(dao.isUnReadExist());
        dao.setAllMsgRead();
        assertEquals(0, dao.unReadCount());
        PreferenceHelper.putInt("com.veltefen.xuser.userid", 8);
        assertEquals(1, dao.unReadCount());
    }

    private static CalendarEvent event(int id, long time, int status) {
        CalendarEvent e = new CalendarEvent();
        e.eventId = id;
        e.timems = time;
        e.status = status;
        e.eventTitle = "event " + id;
        return e;
    }

    private static SystemMessage message(int owner, int id, boolean read) {
        SystemMessage m = new SystemMessage();
        m.m_owner_id = owner;
        m.m_id = id;
        m.m_title = "message " + id;
        m.m_isRead = read;
        return m;
    }
}
