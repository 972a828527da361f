/*
 * Record filled by NotifySystemMsg.parseMsgBody from server JSON; m_isRead is not set there.
 */
package com.veltefen.xuser.model;

/**
 * 系统消息对象
 */
public class SystemMessage {

	public int m_owner_id;
	public int m_id;
	public String m_url;
	public String m_jump_url;
	public String m_title;
	public String m_desc;
	public long m_time;
	public String m_detail;
	// 本地
	public boolean m_isRead;
}
