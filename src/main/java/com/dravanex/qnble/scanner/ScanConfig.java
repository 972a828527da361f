package com.dravanex.qnble.scanner;

import android.bluetooth.le.ScanSettings;

/**
 * 扫描参数
 */
public class ScanConfig {

    private final int scanMode;

    private ScanConfig(Builder builder) {
        this.scanMode = builder.scanMode;
    }

    public static Builder builder() {
        return new Builder();
    }

    public int getScanMode() {
        return scanMode;
    }

    public static class Builder {

        private int scanMode = ScanSettings.SCAN_MODE_LOW_LATENCY;

        public ScanConfig build() {
            return new ScanConfig(this);
        }
    }
}
