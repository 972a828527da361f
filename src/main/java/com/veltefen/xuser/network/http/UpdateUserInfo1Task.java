/*
 * Updates selected profile fields and then saves the result locally. It starts from the cached
 * self User, or from a new User carrying only the saved user id. Each setter changes that User and
 * adds the field to bodyKv, so only fields set before sending are uploaded. On success parseOk
 * writes the User to the database, the in-memory user info and the profile preferences, then reads
 * an optional assess_url into jumpUrl.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ProfileSetupHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.utils.StringParser;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserInfo1Task extends PlatformTask {
    public User user;
    public String jumpUrl = "";

    public UpdateUserInfo1Task() {
        user = CommonUtils.getSelfInfo();
        if (user == null) {
            user = new User();
            user.userId = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        }
    }

    public void setRealname(String name) {
        user.realName = name;
        bodyKv.put("realname", name);
    }

    public void setBirthday(String birthday) {
        user.birthday = birthday;
        bodyKv.put("birthday", birthday);
    }

    public void setPhoto(String photo) {
        user.avatar = photo;
        bodyKv.put("photo", photo);
    }

    public void setSex(int sex) {
        user.sex = sex;
        bodyKv.put("sex", sex);
    }

    /**
     * If StringParser.toFloat throws, neither the User nor bodyKv changes, so an unparsable weight
     * is left out of the request without any error.
     */
    public void setWeight(String weight) {
        try {
            user.weight = StringParser.toFloat(weight);
            bodyKv.put("weight", weight);
        } catch (Exception e) {
        }
    }

    /**
     * The promo code is only sent; the local User does not change.
     */
    public void setPromoCode(String code) {
        bodyKv.put("promo_code", code);
    }

    public void setHeight(String height) {
        user.height = height;
        bodyKv.put("height", height);
    }


    @Override
    protected void parseOk() throws JSONException {
        DAOFactory.getInstance().getUserDAO().update(user);
        CommonUtils.setUserInfo(user);
        ProfileSetupHelper.persistProfileMetricsPrefs(user);

        // jumpUrl stays empty unless the response has obj.assess_url. A missing obj or key is not
        // treated as an error.
        if(rspJo.has("obj")){
            JSONObject objJO=rspJo.getJSONObject("obj");
            if(objJO.has("assess_url")){
                jumpUrl=objJO.getString("assess_url");
            }
        }


    }

    @Override
    public String getUrl() {
        return platformServer + "/user/updateinfo1";
    }

    /**
     * Unlike parseOk, this takes jumpUrl from the argument, turning null into an empty string, and
     * does not save the User anywhere.
     */
    public void applyTransportSuccess(String jumpUrl) {
        rspCode = 0;
        this.jumpUrl= jumpUrl==null?"":jumpUrl;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int errorCode, String errorMsg, ResultCode resultCode) {
        rspCode = errorCode;
        if (!TextUtils.isEmpty(errorMsg))
            setErrorMsg(errorMsg);
        isNotifyUI = true;
        if (resultCode == ResultCode.ERROR && errorCode > 0) {
            setResultCode(resultCode.setCode(errorCode));
        } else {
            setResultCode(resultCode);
        }
    }

}
