/*
 * Stand-in for the app's own server: the routes that devices online by themselves call (no user's token; the device
 * names itself): a Wi-Fi body-fat scale's weighing, kept for each user who bound the scale, to claim
 * (healthyPushWeight/waitGetList); a cellular blood-pressure monitor's reading, kept for the user who bound the
 * monitor, as its user "a" or "b" (/SignsExpand/get_bloodpresser).
 */
package com.veltefen.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static com.veltefen.stub.server.Routes.obj;
import static com.veltefen.stub.server.StubServer.open;

final class DeviceRoutes {

    private DeviceRoutes() {
    }

    static void install() {
        Records r = Records.get();

        // the scale's MAC is in the binding's deviceInfo (the bind page) or the binding itself
        open("device/scale/weigh", c -> {
            int kept = 0;
            for (JSONObject bound : r.all("device_user")) {
                JSONObject info = bound.getString("deviceInfo") == null ? bound : JSON.parseObject(bound.getString("deviceInfo"));
                if (!c.str("mac").equalsIgnoreCase(info.getString("mac"))) continue;
                r.add("pushed_weight", bound.getIntValue("userid"), obj("state", 0, "mac", c.str("mac"),
                        "detectTime", time(c, "yyyy-MM-dd HH:mm"), "weight", c.str("weight"),
                        "resistance50k", c.params.getIntValue("resistance50k"), "otherMap", new JSONObject()));
                kept++;
            }
            return obj("users", kept);
        });
        open("device/bloodpresser/measure", c -> {
            int kept = 0;
            for (JSONObject tool : r.all("bp_tool")) {
                if (!c.str("device_sn").equalsIgnoreCase(tool.getString("device_sn"))) continue;
                r.add("bp_reading", tool.getIntValue("userid"), obj("date", time(c, "yyyy-MM-dd"), "time", time(c, "HH:mm"),
                        "user_type", c.str("user_type"), "sbp", c.params.getIntValue("sbp"), "dbp", c.params.getIntValue("dbp"),
                        "pulse_rate", c.params.getIntValue("pulse_rate")));
                kept++;
            }
            return obj("users", kept);
        });
    }

    /** The call's measureTime (milliseconds) in the format. */
    private static String time(StubServer.Call c, String format) {
        return new SimpleDateFormat(format, Locale.ROOT).format(new Date(c.params.getLongValue("measureTime")));
    }
}
