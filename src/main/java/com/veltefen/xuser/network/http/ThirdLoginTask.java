/*
 * Logs in through a QQ or WeChat account. The constructor reads the open id, nickname and sex
 * cached in preferences for the chosen open type, encrypts the open id and builds the body for
 * /user/openid_login. On a successful reply, parseOk stores the account and token and fills the
 * user field and its local record. It then queues follow-up fetches for the service user, groups,
 * friends and labels, hands the task to LoginHelper.login, and finally runs the queued temporary
 * tasks. height, weight and setPWD are public fields taken from the same reply.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;
import android.util.Base64;

import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.UserDAOImpl;
import com.veltefen.xuser.model.User;
import com.daltenex.utils.RsaUtil;
import com.daltenex.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdLoginTask extends PlatformTask {
    /**
     * QQ登录
     */
    public static final int OPEN_TYPE_QQ = 1;
    /**
     * 微信登录
     */
    public static final int OPEN_TYPE_WX = 2;
    public User user = new User();
    public int height;
    public float weight;
    public String setPWD;
    private String account;
    private String passwd;
    private UserDAOImpl userDAO = DAOFactory.getInstance().getUserDAO();

    public ThirdLoginTask(int opentype) {
        bodyKv.put("opentype", opentype);
        String openid;
        int sex;
        String nickname;
        switch (opentype) {
            case OPEN_TYPE_WX:
                openid = PreferenceHelper.getString("com.veltefen.wx.open.id");
                nickname = PreferenceHelper.getString("wx.nickname");
                sex = PreferenceHelper.getInt("wx.sex");
                break;
            case OPEN_TYPE_QQ:
                openid = PreferenceHelper.getString("qq.openid");
                nickname = PreferenceHelper.getString("qq.nickname");
                sex = PreferenceHelper.getInt("qq.sex");
                break;
            // Any other open type sends an empty openid and nickname with sex 3, and the empty
            // open id is still encrypted.
            default:
                openid = "";
                sex = 3;
                nickname = "";
                break;
        }
        // the open id is sent RSA-encrypted with the server's public key
        String openidEn = Base64.encodeToString(
                RsaUtil.encrypt(
                        Base64.decode("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvwp0XltT8/bzAFD9ZarW\nyvGIdL9gfziLp2/udd0jlZOk1j5Gdgup4j2VrBHGQsQ2PXtK+CBE43vQBo6jGMAI\nwwsrpRhbJBsvQSCZNKXomLbB1IXh6mctFN6wpWm0ykUDx346KT5ToARgXHr4n1ce\nsbkwEIQboZWNgusKWmA08jrEyzj3UGdjf+pd+uX2ZThkMaryQMwWot6QWCV7ahiS\nnucLRMwldVR8spPTfx4P82lonbwVWCkIVcE27Il8hEjl0PxTz9lnzQYWlqdA5Osy\ns5zlZIeDvdRV6OFAiAy8x0dB1c3A+WN4DPvmF4TAUindMGWrIq6pOwgWUf2z6jp3\ndQIDAQAB",
                                Base64.DEFAULT), openid),
                Base64.DEFAULT);
        // The Base64 ciphertext is URL-encoded as well, because Base64 output can contain '+', '/'
        // and '='.
        bodyKv.put("openid", StringUtils.urlEncode(openidEn));
        bodyKv.put("nickname", nickname);
        bodyKv.put("sex", sex);
        // The union id is read from the WeChat preference key whatever the opentype is, so a QQ
        // login sends whatever value that key holds.
        String unionid = PreferenceHelper.getString("com.veltefen.wx.unionid");
        bodyKv.put("unionid", unionid);
    }

    @Override
    protected void parseOk() throws JSONException {
        // Only userid and token are required here, and get* throws JSONException if either is
        // missing. The account is already stored before a missing token is detected.
        JSONObject info = rspJo.getJSONObject("obj");
        account = info.getString("userid");
        LoginHelper.instance().mPlatformStatus = 3;
        PreferenceHelper.putString("account", account);
        PreferenceHelper.putBoolean("first_use", false);
        String token = info.getString("token");
        PreferenceHelper.putString("com.veltefen.xuser.token", token);
        parseUserInfo(info);
        // This separate User has only SERVICE_ID set and is queued for an info fetch. It does not
        // touch the user field filled by parseUserInfo.
        User user = new User();
        user.userId = User.SERVICE_ID;
        HttpTaskQueue.getInstance().addTask(new GetUserInfoTask(user));

        getGroups();
        getFriends(info);
        HttpTaskQueue.getInstance().addTask(new GetLabelsTask());

        LoginHelper.instance().login(this, null);
        HttpTaskQueue.getInstance().executeTempTasks();
    }

    /**
     * Copies profile fields from the reply into the user field, where every field except userid
     * and token is read with opt* defaults. The user is then saved through the DAO and passed to
     * CommonUtils.setUserInfo. The token and role are written to preferences here as well.
     */
    private void parseUserInfo(JSONObject jo) throws JSONException {
        int uid = jo.getInt("userid");
        PreferenceHelper.putInt("com.veltefen.xuser.userid", uid);
        user.userId = uid;
        user.nickName = jo.optString("nickname");
        user.mobile = jo.optString("phone");
        user.sex = jo.optInt("sex");
        user.blood = jo.optInt("blood");
        user.idNo = jo.optString("cid");
        user.birthday = jo.optString("birthday");
        user.setRealName(jo.optString("realname"));
        user.weixin = jo.optString("weixin");
        user.qq = jo.optString("qq");
        user.weibo = jo.optString("weibo");
        user.email = jo.optString("email");
        user.tel = jo.optString("tel");
        user.provinceCode = jo.optInt("province");
        user.cityCode = jo.optInt("city");
        user.areaCode = jo.optInt("area");
        user.addr = jo.optString("addr");
        user.avatar = jo.optString("photo");
        user.intro = jo.optString("pmsg");
        user.userRole = jo.optInt("role_id");
        user.remark = jo.optString("remark");
        // Empty strings are skipped, so height and weight keep their prior values (0 on a new
        // task). height must parse as a whole number, such as "170".
        if(!TextUtils.isEmpty(jo.optString("height")))
        height = Integer.valueOf(jo.optString("height"));
        if(!TextUtils.isEmpty(jo.optString("weight")))
        weight = CommonUtils.toFloat(jo.optString("weight"));
        setPWD = jo.optString("set_pwd");
        user.isFriend =true;
        userDAO.saveOrUpdate(user);
        CommonUtils.setUserInfo(user);

        String token = jo.getString("token");
        PreferenceHelper.putString("com.veltefen.xuser.token", token);
        PreferenceHelper.putInt("com.veltefen.xuser.role", user.userRole);
    }

    /**
     * Friend sync starts from the timestamp stored under friend_version_last_t plus the user id,
     * such as friend_version_last_t1024 for user 1024. That time is passed with the fixed
     * arguments 500 and 0.
     */
    private void getFriends(JSONObject info) {
        int uid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        String friendVersionT = "friend_version_last_t" + uid;
        long makeFriendT = PreferenceHelper.getLong(friendVersionT);
        HttpTaskQueue.getInstance().addTask(
                new GetMyFriend2Task(makeFriendT, 500, 0));
    }

    private void getGroups() {
        HttpTaskQueue.getInstance().addTask(new GetGroupsTask());
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/user/openid_login");
    }

    /**
     * Besides marking OK, a transport success records the token in useToken, turning null into an
     * empty string.
     */
    public void applyTransportSuccess(String token) {
        rspCode = 0;
        useToken = token == null ? "" : token;
        isNotifyUI = true;
        setResultCode(ResultCode.OK);
    }

    /**
     * The raw code is kept in rspCode, and a message is set only when it is non-empty. A positive
     * code with ERROR is folded into ERROR.setCode(code); any other combination stores err as
     * given.
     */
    public void applyTransportFailure(int resultCode, String msg, ResultCode err) {
        rspCode = resultCode;
        if (!TextUtils.isEmpty(msg))
            setErrorMsg(msg);
        isNotifyUI = true;
        if (err == ResultCode.ERROR && resultCode > 0) {
            setResultCode(err.setCode(resultCode));
        } else {
            setResultCode(err);
        }
    }
}
