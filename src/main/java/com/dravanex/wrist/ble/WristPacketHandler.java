/*
 * Callback contract: takes one raw packet and its device MAC, returns a boolean.
 */
package com.dravanex.wrist.ble;

public interface WristPacketHandler {

    boolean handlePacket(byte[] pack, String mac);
}
