/*
 * Message draft record: owner and destination ids, content, time and two type ints.
 */
package com.veltefen.xuser.model;

public class MessageDraft {
	public int m_owner_id;
	public int m_msg_or_diaryreply;
	public int m_single_or_group;
	public int m_dst_id;
	public String m_content;
	public String m_time;
}
