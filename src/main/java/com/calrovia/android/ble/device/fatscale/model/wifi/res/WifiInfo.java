/*
 * Parses three kinds of Wi-Fi response from a little-endian PDU, chosen by the unsigned 16-bit
 * type at offset 0. Scan responses fill ssid, bssid, auth mode, signal strength and the connected
 * flag. Connect and status responses set status, and the status response also replaces ssid. Reads
 * use absolute offsets from byte 4 on, so bytes 2 and 3 are never read, and fields a PDU does not
 * carry keep their earlier values; Lombok-generated equality and hash use only bssid.
 */
package com.calrovia.android.ble.device.fatscale.model.wifi.res;

import com.calrovia.android.ble.device.fatscale.command.WifiScaleCommand;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * @hide
 */
@Data
@EqualsAndHashCode(of = "bssid")
public class WifiInfo {
    private String ssid;
    private byte[] bssid;
    private int authMode;
    private int rssi;
    private WifiConnectState status;
    private int apConnected;

    public void decode(byte[] data) {
        ByteBuffer byteBuffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        int pdu_type = byteBuffer.getShort(0) & 0xFFFF;
        if (WifiScaleCommand.PDU_TYPE_EVT_SCAN_RSP.getCommandValue() == pdu_type) {

            // Lengths are signed bytes, so a length byte above 127 gives a negative array size and
            // throws, and offsets past the data throw IndexOutOfBoundsException.
            int ssid_len = byteBuffer.get(4);
            byte[] ssid_bits = new byte[ssid_len];
            for (int i = 0; i < ssid_len; i++) {
                ssid_bits[i] = byteBuffer.get(4 + 1 + i);
            }
            // Decoded with the platform default charset.
            this.ssid = new String(ssid_bits);

            // With ssid_len 4, the SSID is bytes 5 to 8, the BSSID 9 to 14, the auth mode 15, the
            // RSSI 16 and the connected flag 17.
            byte[] bssid_bits = new byte[6];
            for (int i = 0; i < 6; i++) {
                bssid_bits[i] = byteBuffer.get(4 + 1 + ssid_len + i);
            }
            this.bssid = bssid_bits;

            this.authMode = byteBuffer.get(4 + 1 + ssid_len + 6);
            // Read as a signed byte, so 0xC4 yields -60.
            this.rssi = byteBuffer.get(4 + 1 + ssid_len + 7);
            this.apConnected = byteBuffer.get(4 + 1 + ssid_len + 8);
        }
        if (WifiScaleCommand.PDU_TYPE_EVT_CONNECT_RSP.getCommandValue() == pdu_type) {
            int resp = byteBuffer.get(4);
            // Zero in byte 4 means connected, and any other value is treated as disconnected.
            if (resp == 0) {
                this.status = WifiConnectState.CONNECTED;
            } else {
                this.status = WifiConnectState.DISCONNECTED;
            }
        }
        if (WifiScaleCommand.PDU_TYPE_BLEWIFI_RSP_WIFI_STATUS.getCommandValue() == pdu_type) {
            // Here byte 4 is the error code and byte 5 the SSID length, so the name starts one
            // byte later than in a scan response, at offset 6.
            int sta_err = byteBuffer.get(4);
            int ssid_len = byteBuffer.get(5);
            if (sta_err == 0) {
                this.status = WifiConnectState.CONNECTED;
            } else {
                this.status = WifiConnectState.DISCONNECTED;
            }
            byte[] ssid_bits = new byte[ssid_len];
            for (int i = 0; i < ssid_len; i++) {
                ssid_bits[i] = byteBuffer.get(5 + 1 + i);
            }
            this.ssid = new String(ssid_bits);
        }
    }
}
