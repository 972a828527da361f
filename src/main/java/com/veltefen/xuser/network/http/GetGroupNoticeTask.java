/*
 * Fetches one group's notice from /group/get_notice_new and writes it into the local group table.
 * syncGroupNotice adds a once-a-day limit per group id, using a static map that holds the minute
 * of each group's last successful sync. Its callback records that minute before it forwards the
 * finished task to the caller's observer.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.database.dao.DAOFactory;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步群公告
 */
public class GetGroupNoticeTask extends PlatformTask {
	public int groupid;
	public String notice = "";
	private static HashMap<Integer, Integer> groupNoticeSyncTime = new HashMap<Integer, Integer>();

	public GetGroupNoticeTask(int groupid) {
		this.groupid = groupid;
		bodyKv.put("group_id", groupid);
	}

	@Override
	protected void parseOk() throws JSONException {
		JSONObject groupNoticeJo = rspJo.getJSONObject("obj");
		// A missing "notice" field stores an empty string instead of keeping the old notice.
		notice = groupNoticeJo.optString("notice", "");
		DAOFactory.getInstance().getGroupDAO().updateNotice(groupid, notice);
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/group/get_notice_new");
	}

	public void applyTransportSuccess() {
		rspCode = 0;
		isNotifyUI = true;
		setResultCode(ResultCode.OK);
	}

	public void applyTransportFailure(int code, String err,
			ResultCode applyResultCode) {
		this.rspCode = code;
		if (err != null && err.length() > 0) {
			this.setErrorMsg(err);
		}
		this.isNotifyUI = true;
		if (applyResultCode == ResultCode.ERROR && code > 0) {
			this.setResultCode(applyResultCode.setCode(code));
		} else {
			this.setResultCode(applyResultCode);
		}
	}

	/**
	 * Returns true when a task was queued and false when the call was throttled. The time is
	 * recorded only when the task completes, so each call made while a task is still running
	 * queues another one. For example, a last sync at minute 1000 and a current minute of 2000
	 * give 1000 < 1440, so the call returns false.
	 */
	public static boolean syncGroupNotice(int gid, final HttpObserver observer) {
		Integer lastSyncTime = groupNoticeSyncTime.get(gid);
		// minutes since the last successful sync; at most once a day (1440 minutes)
		long diffMinutes = lastSyncTime != null ? System
				.currentTimeMillis() / 60000L - lastSyncTime : 1440L;
		if (diffMinutes < 1440L) {
			return false;
		}

		GetGroupNoticeTask ggnt = new GetGroupNoticeTask(gid);
		final int groupId = gid;
		ggnt.setCaller((HttpObserver) task -> {
			if (task instanceof GetGroupNoticeTask) {
				GetGroupNoticeTask noticeTask = (GetGroupNoticeTask) task;
				if (noticeTask.getCode() == 0) {
					groupNoticeSyncTime.put(groupId,
							(int) (System.currentTimeMillis() / 60000L));
				}
				if (observer != null) {
					observer.update(task);
				}
			}
		});
		HttpTaskQueue.getInstance().addTask(ggnt);
		return true;
	}
}
