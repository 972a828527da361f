/*
 * Holds a scanned device's name, address and signal strength, and turns name and address into and
 * out of a small JSON text with name and addr keys. Getters turn a null name or address into an
 * empty string.
 */
package com.veltefen.xuser.ble;

import com.daltenex.utils.StringUtils;

import org.json.JSONObject;

public class BLEDevInfo {
    private String name;
    private String addr;
    private int rssi;


    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String n) {
        name = n;
    }

    public String getAddr() {
        return addr == null ? "" : addr;
    }

    public void setAddr(String a) {
        addr = a;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int r) {
        rssi = r;
    }

    /**
     * Returns null for empty input or for JSON without a non-empty name and addr. Text that does
     * not parse as JSON is kept whole as the address, with the fixed name QN-Band.
     */
    public static BLEDevInfo fromJson(String json) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        BLEDevInfo res = new BLEDevInfo();
        try {
            JSONObject o = new JSONObject(json);
            String sName = o.optString("name", "");
            String addr = o.optString("addr", "");
            if (StringUtils.isEmpty(sName) || StringUtils.isEmpty(addr)) {
                return null;
            }
            res.setName(sName);
            res.setAddr(addr);
        } catch (Exception e) {
            // 非JSON内容时按地址处理
            res.setName("QN-Band");
            res.setAddr(json);
        }
        return res;
    }

    /**
     * Returns null unless both name and address are set. RSSI is not written, so a device read
     * back by fromJson has RSSI 0.
     */
    public String toJson() {
        if (StringUtils.isEmpty(name) || StringUtils.isEmpty(addr)) {
            return null;
        }
        JSONObject o = new JSONObject();
        try {
            o.put("name", name);
            o.put("addr", addr);
        } catch (Exception e) {
            return null;
        }
        return o.toString();
    }
}
