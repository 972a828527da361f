package com.veltefen.xuser.common;

import android.content.Context;
import android.content.Intent;

import com.veltefen.xuser.contact.activity.CreateGroupActivity;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.message.forward.TimForwardPickerActivity;
import com.veltefen.xuser.model.Group;
import com.veltefen.xuser.model.MsgBase;

import java.util.ArrayList;

/**
 * Opens the contact-side screens that several pages share: the forward picker and group
 * creation.
 */
public class ContactActivityHelper {

    /**
     * Lets the user pick conversations and sends the messages to them; confirmMode 1 asks before
     * sending.
     */
    public static void forward(Context context, ArrayList<MsgBase> msgs, int confirmMode) {
        TimForwardPickerActivity.start(context, msgs, confirmMode);
    }

    /** Opens group creation; a positive groupId opens the stored group for editing instead. */
    public static void createGroup(Context context, int groupId) {
        Intent intent = new Intent(context, CreateGroupActivity.class);
        if (groupId > 0) {
            Group group = DAOFactory.getInstance().getGroupDAO().getGroup(groupId);
            if (group != null) {
                intent.putExtra("com.nu.extra.group", group);
            }
        }
        context.startActivity(intent);
    }
}
