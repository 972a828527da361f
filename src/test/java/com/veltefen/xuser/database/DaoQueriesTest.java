package com.veltefen.xuser.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.veltefen.xuser.database.dao.impl.MsgDraftDAOImpl;
import com.veltefen.xuser.model.MessageDraft;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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
}
