/*
 * Carries a plain-text message used verbatim: parsing copies the inherited body into text and
 * generating returns text, so content round-trips unchanged and parsing never fails.
 */
package com.veltefen.xuser.model;

public class NotifyMakeFriendResult extends MsgBase {
	public NotifyMakeFriendResult() {
		super(1);
	}

	
	private String text;
	@Override
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	
	@Override
	protected void onClone(MsgBase msg) {
		NotifyMakeFriendResult tmp = (NotifyMakeFriendResult) msg;
		text = tmp.text;
	}

	@Override
	public final boolean parseMsgBody() {
		text = body;
		return true;
	}

	@Override
	public final String genMsgBody() {
		return text;
	}
}
