/*
 * Shows a doctor-accept message whose raw body is passed as a string in the intent. The body is
 * parsed into a MsgDoctorAccept, its content is shown, and up to three of its buttons are made
 * visible, each opening its link in the web view. A contact button opens a one-to-one chat with
 * the dietitian user looked up in the local DAO.
 */
package com.veltefen.xuser.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.im.nav.VeltefenImNav;
import com.veltefen.xuser.model.MsgDoctorAccept;
import com.veltefen.xuser.model.MsgFactory;
import com.veltefen.xuser.model.User;

public class DoctorAcceptActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_accept);
        TextView content = (TextView) findViewById(R.id.content);
        Button btnContact = (Button) findViewById(R.id.btnContact);
        Button[] buttons = new Button[] {
                (Button) findViewById(R.id.button1),
                (Button) findViewById(R.id.button2),
                (Button) findViewById(R.id.button3),
        };
        AppHeaderUi.setTitle(this, "示例应用");

        String msgBody = getIntent().getStringExtra(
                "com.veltefen.extra.msg");
        // The factory result is cast to MsgDoctorAccept. parseMsgBody fills content, buttons and
        // dietitian from the body set just before it.
        MsgDoctorAccept msg = (MsgDoctorAccept) MsgFactory.newMsg(
                1, 11);
        msg.setBody(msgBody);
        msg.parseMsgBody();
        // Copied to a final local so the contact listener can read it.
        final int dietitian = msg.dietitian;
        content.setText(msg.content);

        int len = msg.buttons.size();
        // At most three buttons are used; any further entries are ignored. When there are fewer,
        // the remaining buttons keep their layout visibility.
        for (int i = 0; i < len && i < 3; i ++) {
            Button btn = buttons[i];
            btn.setVisibility(View.VISIBLE);
            final String title = msg.buttons.get(i).label;
            final String url = msg.buttons.get(i).href;
            btn.setText(title);
            // A button with an empty href is still shown with its label but gets no click action.
            if (TextUtils.isEmpty(url))
                continue;
            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent it = new Intent(getBaseContext(), WebViewActivity.class);
                    it.putExtra("com.nu.extra.title", title);
                    it.putExtra("com.nu.extra.url", url);
                    startActivity(it);
                }
            });
        }
        btnContact.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A dietitian value below 1 means there is no contact target, so the tap is
                // ignored.
                if (dietitian < 1)
                    return;
                User u = DAOFactory.getInstance().getUserDAO().getUser(dietitian);
                VeltefenImNav.openC2CChat(getBaseContext(), u);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_doctor_accept, menu);
        // Returning false keeps the inflated menu from being displayed.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
