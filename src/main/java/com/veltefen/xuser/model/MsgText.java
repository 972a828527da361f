/*
 * Plain text message whose body is the text itself; it starts out opened, and its text passes
 * through EmojiHandler both when set and when parsed.
 */
package com.veltefen.xuser.model;

import android.text.TextUtils;

import com.veltefen.xuser.widget.EmojiHandler;

public class MsgText extends MsgBase {
  public MsgText() {
    super(1);
    open_status = 1;
  }

  @Override
  public String getText() {
    return body;
  }

  public void setText(String s) {
    body = EmojiHandler.processOldIosEmoji(s);
  }

  @Override
  protected void onClone(MsgBase b) {
  }

  @Override
  public final boolean parseMsgBody() {
    // An empty or null body skips the conversion and still counts as parsed.
    if (!TextUtils.isEmpty(body))
      body = EmojiHandler.processOldIosEmoji(body);
    return true;
  }

}
