package com.veltefen.xuser.model;

/**
 * Category 0 notification 5: the user's calendar changed on the server. It carries nothing the app
 * reads; receiving it makes the app fetch the calendar again.
 */
public class NotifyCalendarUpdate extends MsgBase {
	public NotifyCalendarUpdate() {
		super(5);
	}

	@Override
	protected void onClone(MsgBase m) {
	}

	/** Nothing to read from the body, so any body is accepted. */
	@Override
	public boolean parseMsgBody() {
		return true;
	}
}
