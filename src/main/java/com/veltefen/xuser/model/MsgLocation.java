/*
 * Holds a location message as a longitude, a latitude and an address text, each with a fixed
 * default until a body is parsed, and maps them to and from the JSON keys lo, la and addr.
 */
package com.veltefen.xuser.model;

import org.json.JSONObject;

public class MsgLocation extends MsgBase {
  private double lo=120.013068;
  private double la=30.284956;
  private String addr="示例大厦1栋";
  public MsgLocation(){
    super(6);
  }

  @Override
  protected void onClone(MsgBase b) {
    MsgLocation m = (MsgLocation)b;
    this.lo=m.lo;
    this.la=m.la;
    this.addr=m.addr;
  }

  @Override
  public final boolean parseMsgBody() {
    try {
      JSONObject jsobj = new JSONObject(body);
      // lo and la are required; if only la is missing, lo has already been replaced while la and
      // addr keep their old values.
      this.lo=jsobj.getDouble("lo");
      this.la=jsobj.getDouble("la");
      // A missing address becomes the empty string, not the default address.
      this.addr=jsobj.optString("addr", "");
    } catch (Exception e) {
      return false;
    }
    return true;
  }

  @Override
  public final String genMsgBody() {
    String ret = "";
    JSONObject jsobj = new JSONObject();
    try {
      jsobj.put("lo", lo);
      jsobj.put("la", la);
      jsobj.put("addr", addr);    
    } catch (Exception e) {
      return ret;
    }
    ret = jsobj.toString();
    return ret;
  }


}
