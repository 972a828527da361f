/*
 * Public fields holding a band's model, its version text and its power value.
 */
package com.veltefen.xuser.ble;

public class WBandInfo {
    public String model;
    public String version;
    public int power;
}
