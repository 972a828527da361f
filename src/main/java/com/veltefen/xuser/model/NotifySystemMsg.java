/*
 * Parses a JSON array of system messages. Each entry is saved as a SystemMessage through the
 * system message DAO, and the first entry is also copied into the public fields. The owner of
 * every saved record is the user id read from preferences at parse time.
 */
package com.veltefen.xuser.model;

import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.SystemMessageDaoImpl;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotifySystemMsg extends MsgBase {
	public NotifySystemMsg() {
		super(16);
	}
	public int id;                                                          // 消息ID
	public String url;                                                      // 系统通知的摘要URL
	public String jumpUrl;                                                  // 点击后打开的内容URL
	public String title;                                                    // 标题
	public String desc;                                                     // 描述
	public float time;                                                      // 消息的时间戳，是一个单精度浮点
	public String detail;                                                   // 消息的具体内容

	/**
	 * Obtained from DAOFactory as each instance is constructed, so every construction calls into
	 * the factory.
	 */
	private SystemMessageDaoImpl systemMessageDao = DAOFactory.getInstance().getSystemMessageDao();

	@Override
	protected void onClone(MsgBase msg) {
		NotifySystemMsg tmp = (NotifySystemMsg) msg;
		id = tmp.id;
		url = tmp.url;
		jumpUrl = tmp.jumpUrl;
		title = tmp.title;
		desc = tmp.desc;
		time = tmp.time;
		detail = tmp.detail;
	}

	@Override
	public final boolean parseMsgBody() {
		try {
			JSONArray js_array = new JSONArray(body);
			for (int i = 0; i < js_array.length(); i++) {
				JSONObject js = js_array.getJSONObject(i);
				SystemMessage message = new SystemMessage();
				message.m_owner_id = PreferenceHelper.getInt("com.veltefen.xuser.userid");
				message.m_id = js.getInt("id");
				message.m_url = js.getString("desc_url");
				message.m_jump_url = js.getString("content_url");
				message.m_title = js.getString("title");
				message.m_desc = js.getString("desc");
				message.m_time = js.getLong("date");
				message.m_detail = js.getString("detail");
				// Each element is saved as soon as it is read. If a later element lacks a key, the
				// earlier ones are already stored while the method still returns false.
				systemMessageDao.save(message);
				// Only index 0 fills the public fields; an empty array returns true and leaves
				// them unchanged.
				if (i == 0) {
					id = js.getInt("id");
					url = js.getString("desc_url");
					jumpUrl = js.getString("content_url");
					title = js.getString("title");
					desc = js.getString("desc");
					time = js.getLong("date");
					detail = js.getString("detail");
				}
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

}
