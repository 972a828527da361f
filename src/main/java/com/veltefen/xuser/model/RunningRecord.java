/*
 * Plain mutable record of one running session; only m_stars has an explicit default, and the rest
 * start at Java defaults.
 */
package com.veltefen.xuser.model;

public class RunningRecord {
	public int m_owner_id;
	public int m_type;
	public int m_heats;
	public float m_distance;
	public long m_end_time;
	public int m_server_id;
	public String m_points;		// 轨迹经纬度
	public int m_steps;
	public float m_use_time;	// 单位：s
	public int m_state;			// 跑步状态，暂停、进行中、结束
	public int m_stars = 0;

}
