package com.veltefen.xuser.message;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.utils.ImageDisplay;

/**
 * Helpers of the chat rows.
 */
public class ChatUtil {

    /**
     * My own avatar comes from CommonUtils.getSelfInfo; anyone else's is looked up by createId. An
     * unknown user or empty avatar leaves the ImageView as it is.
     */
    public static void setAvatar(Context context, ImageView sign, MsgBase msg, int myid) {
        User user = msg.createId == myid ? CommonUtils.getSelfInfo()
                : DAOFactory.getInstance().getUserDAO().getUser(msg.createId);
        if (user != null && !TextUtils.isEmpty(user.avatar)) {
            ImageDisplay.display(sign, user.avatar);
        }
    }
}
