package com.veltefen.xuser.message.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.ScreenTestSupport;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The earlier in-house chat screen: in a one-to-one chat with a stored user, a typed text is shown, stored and handed to the sender. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void aTypedTextIsShownAndStoredForTheChat() throws Exception {
        int me = ScreenTestSupport.logIn("13900000061", StubServer.createAccount("13900000061", "pw", 3), 3);
        User doctor = new User();
        doctor.userId = StubServer.createAccount("13900000062", "pw", 5);
        DAOFactory.getInstance().getUserDAO().save(doctor);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("com.nu.extra.user", doctor);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        ((EditText) chat.findViewById(R.id.chatEdit)).setText("今天空腹血糖6.1");
        chat.findViewById(R.id.sendBtn).performClick();

        ListView list = chat.findViewById(R.id.chatList);
        assertEquals(1, list.getAdapter().getCount());
        TextView row = list.getAdapter().getView(0, null, list).findViewById(R.id.text);
        assertEquals("今天空腹血糖6.1", row.getText().toString());
        assertEquals("", ((EditText) chat.findViewById(R.id.chatEdit)).getText().toString());
        ArrayList<MsgBase> stored = DAOFactory.getInstance().getMsgDAO().getMsgBySrcId(doctor.userId, 1, 0);
        MsgBase sent = stored.get(stored.size() - 1);
        assertEquals("今天空腹血糖6.1", sent.getBody());
        assertEquals(me, sent.createId);
        assertEquals(doctor.userId, sent.getDstId());
    }
}
