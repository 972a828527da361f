/*
 * Favorite stores one saved message as a type code, a body string, timestamps and a JSON string
 * that describes its sender. It can be built from a live MsgBase or from a TIM snapshot, and the
 * snapshot path also hands the row to FavoriteTimMetadata.persist. toMsg and getDisplayMsgtype
 * branch on MT_TIM_SNAPSHOT: snapshot rows go to CollectionTimSnapshotBuilder, and other rows are
 * rebuilt through MsgFactory. getUser parses the sender JSON written by buildUserJson back into a
 * UserBase.
 */
package com.veltefen.xuser.model;

import android.text.TextUtils;

import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.message.forward.CollectionTimSnapshotBuilder;
import com.veltefen.xuser.message.forward.FavoriteTimMetadata;
import com.daltenex.utils.LogUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class Favorite implements Serializable {
	private static final long serialVersionUID = 761786509044899568L;
	public long favoriteId = 0;
	public int msgtype = 0;
	public String keywords = "";
	public long updatetime = 0;
	public long createtime = 0;
	public String content;
	public boolean sys = false;
	public String user = "{}";
	public String pinyin;
	public MsgBase mMsg = null;
	public int tencentElemType;
	public String tencentMsgId = "";
	public int busType;

	/**
	 * content comes from m.getBody(), which regenerates the body from the message's current
	 * fields; create and update time share one timestamp.
	 */
	public static Favorite createFa(MsgBase m, UserBase s) {
		Favorite fa = new Favorite();
		fa.msgtype = m.msgType;
		fa.content = m.getBody();
		fa.updatetime = fa.createtime = System.currentTimeMillis();
		fa.user = buildUserJson(s);
		return fa;
	}

	/**
	 * Creates a favorite row for a TIM message snapshot and persists its TIM metadata.
	 */
	public static Favorite createTimSnapshotFa(int displayMsgtype, String publicSummaryBody, int tencentElemType,
			String tencentMsgId, int busType, UserBase source) {
		Favorite fa = new Favorite();
		fa.msgtype = displayMsgtype;
		fa.content = publicSummaryBody;
		fa.tencentElemType = tencentElemType;
		fa.tencentMsgId = tencentMsgId != null ? tencentMsgId : "";
		fa.busType = busType;
		fa.updatetime = fa.createtime = System.currentTimeMillis();
		fa.user = buildUserJson(source);
		// Runs only after every field, including the defaulted message id, is set.
		FavoriteTimMetadata.persist(fa);
		return fa;
	}

	/**
	 * Writes the four keys getUser reads; if anything throws, such as a null source user, a fixed
	 * fallback with userid 1 is returned instead.
	 */
	private static String buildUserJson(UserBase s) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("userid", s.userId);
			jo.put("photo", s.avatar);
			jo.put("nickname", s.nickName);
			jo.put("realname", s.realName);
			return jo.toString();
		} catch (Exception e) {
		}
		return "{\"userid\":1,\"photo\":\"\",\"nickname\":\"???\",\"realname\":\"???\"}";
	}

	/**
	 * Returns null if the factory has no message for this type, if content is empty, or if
	 * createType is neither 1 nor 2; mMsg is set only on success. For createType 2 and srcId 500
	 * the message gets dstId 500, srcId 500, msgCategory 2 and createType 1.
	 */
	public MsgBase toMsg(int createType, int srcId) {
		if (msgtype == MsgBase.MT_TIM_SNAPSHOT) {
			return CollectionTimSnapshotBuilder.toLegacyDisplayMsg(this, createType, srcId);
		}
		int uid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
		MsgBase m = MsgFactory.newMsg(createType, msgtype);
		LogUtil.e("类型字段-",msgtype+"");
		if (m == null || TextUtils.isEmpty(content)) {
			LogUtil.e("类型字段1-",content+"");
			return null;
		}
		m.setBody(content);
		LogUtil.e("类型字段2-",content+"");
		LogUtil.e("类型字段3-",m.parseMsgBody()+"");
		m.setDstId(srcId);
		m.status = MsgBase.STATUS_SENDING;
		m.flags = 0;
		m.msgCategory = createType;
		m.createTime = System.currentTimeMillis();
		m.createId = uid;
		m.srcType = createType;
		if (createType == 1) {
			m.createType = 1;
			m.srcId = uid;
		} else if (createType == 2) {
			m.createType = 1;
			m.srcId = srcId;
		} else {
			return null;
		}
		mMsg = m;
		return m;
	}

	/** TIM snapshots take their display type from the snapshot data. */
	public int getDisplayMsgtype() {
		if (msgtype == MsgBase.MT_TIM_SNAPSHOT) {
			return CollectionTimSnapshotBuilder.getDisplayMsgtype(this);
		}
		return msgtype;
	}

	/**
	 * userid is required while the other keys fall back to defaults; any parse failure yields the
	 * User.SERVICE_ID account.
	 */
	public UserBase getUser() {
		UserBase s = new UserBase();
		try {
			JSONObject jo = new JSONObject(user);
			s.userId = jo.getInt("userid");
			s.avatar = jo.optString("photo", "");
			s.nickName = jo.optString("nickname", "???");
			s.realName = jo.optString("realname", "???");
		} catch (Exception e) {
			s.userId = User.SERVICE_ID;
			s.avatar = "";
			s.nickName = "示例助手";
			s.realName = "示例助手";
		}
		return s;
	}
}
