/*
 * Requests an IM auth token, sending the link id read from preferences, and stores the returned
 * token back in preferences on success. It also holds helpers that classify an account string as
 * an email address, a mobile number or a plain user id, with email checked first.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.common.PreferenceHelper;
import com.daltenex.utils.StringUtils;

import java.util.regex.Pattern;

import org.json.JSONException;

public class AuthTask extends IMTask {
    Pattern emailer = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
    public AuthTask(String userid, String pwd){
        nameValuePair.put("linkid",  PreferenceHelper.getInt("com.veltefen.xuser.linkid"));
    }
    @Override
    protected void parseOk() throws JSONException {
        String token = rspJo.getString("token");
        PreferenceHelper.putString("com.veltefen.xuser.token",token);
    }
    @Override
    public String getUrl() {
        return imServer.concat("/auth");
    }
    // 3 = email, 2 = mobile number, 1 = user id
    private int getTypeByAccount(String account) {
        int at =   1;

        if (isEmail(account)) {
            return 3;
        } else if (StringUtils.isMobileNo(account)) {
            return 2;
        }

        return at;
    }
    public boolean isEmail(String email) {
        if (email == null || "".equals(email)) {
            return false;
        }

        String mail = email.toLowerCase();
        // reject commonly mistyped domain endings
        if (mail.endsWith(".con")) {
            return false;
        }
        if(mail.endsWith(".cm")) {
            return false;
        }
        if (mail.endsWith("@gmial.com")) {
            return false;
        }
        if (mail.endsWith("@gamil.com")) {
            return false;
        }
        if (mail.endsWith("@gmai.com")) {
            return false;
        }

        return emailer.matcher(mail).matches();
    }
}
