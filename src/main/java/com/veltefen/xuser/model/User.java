/*
 * Friend model built on UserBase with contact, profile and health fields. It writes and reads a
 * compact JSON form with the same keys, turns blood and sex codes into labels, keeps namePy in
 * step with realName and caches a search string. A static accessor loads the service contact once
 * from the user DAO.
 */
package com.veltefen.xuser.model;

import android.text.TextUtils;

import com.veltefen.xuser.common.CnToSpell;
import com.veltefen.xuser.common.PinYin;
import com.veltefen.xuser.database.dao.DAOFactory;

import java.io.Serializable;

import org.json.JSONObject;

/***
 * 好友对象
 */
public class User extends UserBase implements Serializable {
    public static final int SERVICE_ID = 105239;
    public static final int SECTION_ID = -99;
    public static final int SEX_MALE = 1;
    public static final int SEX_FEMALE = 2;
    public static final int SEX_SECURITY = 3;

    private static final long serialVersionUID = -4670087617768418904L;
    /**
     * Cache for getService; it stays null until the DAO returns a user for SERVICE_ID.
     */
    private static User serviceUser = null;

    public boolean isFriend;
    public boolean inBlack;
    public String namePy;
    public boolean isLike;
    public int isForFriendSign = 0;
    public int dietitian = 0;
    public String dietitianName = "";

    public String height = "";
    public float weight = 0;  // 标准体重
    public float last_weight = 0; // 最新体重
    public long lastUpdate = 0;
    public long last_chat = 0;

    public String tel;
    public String qq;
    public String weixin;
    public String weibo;
    public String idNo;
    public String birthday;
    public String addr;
    public int provinceCode;
    public int cityCode;
    public int areaCode;
    public int blood;
    public String intro;
    public String promoCode;
    public String heatUnit = "1";
    public String userStyle = "";
    public String login;
    public boolean isAddAuth = true;
    public boolean isDnd = false;
    private String searchString;

    public static User getService() {
        // When the DAO has no such user the cache remains null, so every later call queries again.
        if (User.serviceUser == null) {
            User.serviceUser = DAOFactory.getInstance().getUserDAO().getUser(User.SERVICE_ID);
        }

        User user = User.serviceUser;
        // The fallback is built afresh on each call and is not cached, so callers get distinct
        // objects carrying SERVICE_ID and the fixed name.
        if (user == null) {
            user = new User();
            user.userId = User.SERVICE_ID;
            user.realName = "客服";
        }

        return (user);
    }

    public String getBloodName() {
        // Codes 1 to 4 map to A, B, O and AB; any other value, including 0, yields the catch-all
        // label.
        switch (blood) {
            case 1:
                return "A";
            case 2:
                return "B";
            case 3:
                return "O";
            case 4:
                return "AB";
            default:
                return "其他";

        }
    }

    public void parseCvf(JSONObject jobj) {
		/*
		 * {
		 * "uid":编号,
		 * "realname":姓名,
		 * "sex":性别,
		 * "photo":头像,
		 * "pmsg":个签,
		 * "province":省,
		 * "city":市,
		 * "area":地区,
		 * "role_id":整数, 角色
		 * "note_customer_type": 普通用户标签
		 * }
		 */
        try {
            // getInt and getString throw on a missing or mistyped key. Fields set before that
            // point keep their new values, later ones keep their old values, and the error is only
            // printed.
            userId = jobj.getInt("uid");
            realName = jobj.getString("realname");
            avatar = jobj.getString("photo");
            sex = jobj.getInt("sex");
            intro = jobj.getString("pmsg");
            provinceCode = jobj.getInt("province");
            cityCode = jobj.getInt("city");
            areaCode = jobj.getInt("area");
            // optInt returns 0 when the key is absent, so these two never cause a failure.
            userRole = jobj.optInt("role_id");
            noteCustomerType = jobj.optInt("note_customer_type");
        } catch (Exception e) {
            e.printStackTrace();
		}
    }

    public String toJsonStr() {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("uid", userId);
            jobj.put("realname", realName);
            // A null avatar or intro is written as an empty string; the keys match those parseCvf
            // reads.
            jobj.put("photo", avatar == null ? "" : avatar);
            jobj.put("sex", sex);
            jobj.put("pmsg", intro == null ? "" : intro);
            jobj.put("province", provinceCode);
            jobj.put("city", cityCode);
            jobj.put("area", areaCode);
            jobj.put("role_id", userRole);
            jobj.put("note_customer_type", noteCustomerType);

        } catch (Exception e) {
        }
        return jobj.toString();
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
        // namePy follows realName only while no remark is set; with a remark it is left as it was.
        if (TextUtils.isEmpty(remark)) {
            namePy = CnToSpell.getFullSpell(realName);
        }
    }

    public String getSexName() {
        return (sex == SEX_MALE) ? "男" : (sex == SEX_FEMALE) ? "女" : (sex == SEX_SECURITY) ? "保密" : "未知";
    }



    public String getSearchString() {
        // Computed once from getDisplayName; later changes to remark or names do not refresh it.
        if (null == searchString) {
            String name = PinYin.getInstance().getSelling(getDisplayName(), true);
            searchString = name;
        }
        return searchString;
    }

}
