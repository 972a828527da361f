/*
 * Stand-in device: a blood-pressure monitor with its own cellular link (no Bluetooth to the phone). It is known by
 * the serial number printed on it (its QR code), has two user buttons, "a" and "b", and uploads each reading it takes
 * over its link (CloudLink). A run or a test gives each reading.
 */
package com.veltefen.stub.device;

public class BloodPressureMonitor {

    private final String sn;

    public BloodPressureMonitor(String sn) {
        this.sn = sn;
    }

    /** The monitor measures its user "a" or "b" (systolic and diastolic mmHg, pulse per minute) and uploads it. */
    public void measure(String user, int systolic, int diastolic, int pulse) {
        CloudLink.post("device/bloodpresser/measure", "device_sn", sn, "user_type", user, "sbp", systolic,
                "dbp", diastolic, "pulse_rate", pulse, "measureTime", System.currentTimeMillis());
    }
}
