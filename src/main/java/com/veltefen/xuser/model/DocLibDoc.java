/*
 * Serializable document-library entry that toMsg turns into an HTML message, copying its url,
 * title, icon and desc.
 */
package com.veltefen.xuser.model;

import com.veltefen.xuser.common.PreferenceHelper;

import java.io.Serializable;

public class DocLibDoc implements Serializable {
	private static final long serialVersionUID = 8752894665054371406L;

	public long id = -1;
	public int tagid = 0;
	public int docid = 0;
	public String icon = "";
	public String title = "";
	public String desc = "";
	public String url = "";
	public String bthumb = "";
	public long ctime = 0;
	public long last_use = 0;
	public int uses = 0;

	/**
	 * Category 1 makes the current user the source, and category 2 makes dstId the source. Other
	 * categories leave createType and srcId at the message defaults. The cast throws unless
	 * MsgFactory.newMsg(1, 5) returns a MsgHtml.
	 */
	public MsgHtml toMsg(int dstId, int category) {
		int uid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
		MsgHtml msg = (MsgHtml) MsgFactory.newMsg(1, 5);
		msg.setDstId(dstId);
		msg.status = 0;
		msg.flags = 0;
		msg.msgCategory = category;
		msg.createTime = System.currentTimeMillis();

		msg.createId = uid;
		msg.srcType = category;
		if (category == 1) {
			msg.createType = 1;
			msg.srcId = uid;
		} else if (category == 2) {
			msg.createType = 1;
			msg.srcId = dstId;
		}
		msg.setUrl(url);
		msg.setTitle(title);
		msg.setIcon(icon);
		msg.setIntro(desc);
		return msg;
	}
}
