/*
 * Serializable quick-reply entry; every field has a default, so a new instance has zero ids and
 * non-null content.
 */
package com.veltefen.xuser.model;

import java.io.Serializable;

public class QuickReplyMsg implements Serializable {

	private static final long serialVersionUID = -3689151636840766436L;

	// 本地收藏标识
	public long id = 0;
	// 收藏所属
	public int owner_id = 0;
	public long svr_id = 0;
	// 消息类型、文字类型，图片类型，语音类型
	public int type = 0;
	// 收藏内容
	public String content = "";

}
